/*
 * Saves one account string and reads it back. When external storage is mounted, it is written to a
 * fixed-name file at the storage root. It is also written through PreferenceUitl under the key
 * "xyAccount", whether or not storage is mounted. Reads try the file first and fall back to
 * preferences when storage is unmounted or the file is missing. All callers share one lazily
 * created instance.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Environment;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class VisitorStoreUtil {
    private static VisitorStoreUtil instance;
    /**
     * Resolved once when the class loads. Both save and read build the same path from this
     * directory and fileName.
     */
    public static File SDCARDPATH= Environment.getExternalStorageDirectory();
    private static String fileName = "visitor_xyAccount";

    private VisitorStoreUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static VisitorStoreUtil getInstance(){
        if (instance==null){
            instance=new VisitorStoreUtil();
        }
        return instance;
    }
    /**
     * 判断SD卡是否可以用
     */
    private boolean existSDCard(){
        // Only MEDIA_MOUNTED counts as usable. Any other state, including read-only, sends save
        // and read to preferences alone.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存小y账号
     */
    public void saveXyAccount(String xyAccount){
        Log.d("gxl", "getXyAccount: 是否存在sd存储功能 == "+existSDCard());
        if(existSDCard()){
            File file=new File(SDCARDPATH,fileName);
            try {
                // Opening without append truncates the file, so it only ever holds the latest
                // account.
                FileOutputStream fileOutputStream=new FileOutputStream(file);
                try {
                    // Written in the platform default charset, which matches the InputStreamReader
                    // used when reading.
                    fileOutputStream.write(xyAccount.getBytes());
                } finally {
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 也存一份到 sp里
            PreferenceUitl.getInstance(Launcher.activity).saveString("xyAccount",xyAccount);
        }else{
            // Without mounted storage only preferences keep the value, so getXyAccount reads it
            // from there.
            PreferenceUitl.getInstance(Launcher.activity).saveString("xyAccount",xyAccount);
        }
    }

    /**
     * 获取小y账号
     */
    public String getXyAccount(){
        Log.d("gxl", "getXyAccount: 是否存在sd存储功能 == "+existSDCard());
        String result="";
        if(existSDCard()){
            try {
                File file=new File(SDCARDPATH,fileName);
                FileInputStream is = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                try {
                    String str="";
                    // readLine drops line breaks and the lines are concatenated, so stored
                    // "ab\ncd" comes back as "abcd".
                    while ((str= reader.readLine()) != null) {
                        result += str;
                    }
                } finally {
                    reader.close();
                    is.close();
                }
                Log.d("gxl", "getXyAccount: sd卡获取的云账号 = ");
                // The file's content is returned as is, even if empty, and preferences are not
                // consulted.
                return result;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("gxl", "getXyAccount: 未找到存储文件 ");
                // A missing file falls back to the preference copy, with "" as the default.
                result=PreferenceUitl.getInstance(Launcher.activity).
                        getString("xyAccount","");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("gxl", "getXyAccount: 输入流异常 ");
                // Any other read error yields "" and skips the preference copy.
                result="";
            }

        }else{
            Log.d("gxl", "getXyAccount:  从sp里面的获取 小y云账号====");
             // This lookup defaults to null rather than "", so callers can get null when storage
             // is not mounted and nothing was saved.
             result=PreferenceUitl.getInstance(Launcher.activity).
                    getString("xyAccount",null);
        }
        return result;
    }
}
