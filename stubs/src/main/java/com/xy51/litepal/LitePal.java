package com.xy51.litepal;

import android.content.Context;

import com.xy51.litepal.crud.FluentQuery;

/**
 * Stand-in for the LitePal ORM copy (not the real library): the entry point. Models live in one
 * SQLite database, litepal.db, one table per model class; see {@link com.xy51.litepal.crud.LitePalSupport}.
 */
public class LitePal {

    /** Gives LitePal the context its database is opened with. */
    public static void initialize(Context context) {
        LitePalApplication.sContext = context;
    }

    /**
     * conditions[0] is the WHERE clause over lower-case column names, with ? for each value; the
     * values follow, e.g. where("groupid = ? AND resmd5 = ?", "3", md5).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
