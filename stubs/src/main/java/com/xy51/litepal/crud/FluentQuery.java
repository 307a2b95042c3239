package com.xy51.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the LitePal ORM copy (not the real library): a query built by
 * {@link com.xy51.litepal.LitePal#where(String...)}.
 */
public class FluentQuery {

    private final String selection;
    private final String[] selectionArgs;

    public FluentQuery(String[] conditions) {
        selection = conditions.length > 0 ? conditions[0] : null;
        selectionArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** Every saved row of the model's table that matches, in the order saved. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = LitePalSupport.openTable(modelClass)
                .query(LitePalSupport.tableName(modelClass), null, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
