/*
 * Sends an LRULinkedHashMap of phone accounts through FileUtil's file named PHACCOUNT_FILE_NAME
 * and reads it back. Before anything is saved, the read gives an empty map. After the round trip,
 * the map's capacity of ten and its access order are still in place.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Test
    public void savedPhoneAccountsKeepTheTenMostRecentlyUsed() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue("nothing saved yet reads as an empty list",
                FileUtil.getObjectFromFile(context, FileUtil.PHACCOUNT_FILE_NAME).isEmpty());

        LRULinkedHashMap<String, String> accounts = new LRULinkedHashMap<>(10);
        for (int i = 0; i < 11; i++) {
            accounts.put("1380000000" + i, "pwd" + i + "_GAME");
            // Trace: puts 0 to 5 give the order 0,1,2,3,4,5, and reading 0 moves it last, giving
            // 1,2,3,4,5,0. Puts 6 to 9 fill the ten places. Put 10 then drops the eldest, number
            // 1, so 2 comes first and 0 fifth.
            if (i == 5) {
                accounts.get("13800000000");
            }
        }
        FileUtil.saveObjectToFile(context, accounts, FileUtil.PHACCOUNT_FILE_NAME);

        LRULinkedHashMap<String, String> read = FileUtil.getObjectFromFile(context, FileUtil.PHACCOUNT_FILE_NAME);
        assertEquals(10, read.size());
        ArrayList<String> numbers = new ArrayList<>(read.keySet());
        assertEquals("the least recently used number was dropped", "13800000002", numbers.get(0));
        assertEquals("13800000000", numbers.get(4));
        // Index 10 adds two digits to the prefix, so its key has twelve characters, where every
        // other key has eleven.
        assertEquals("pwd10_GAME", read.get("138000000010"));
    }
}
