/*
 * Turns resource names into runtime IDs so code can find layouts, strings, styles and other
 * resources by name. The typed getters pass a fixed type string to getResId, which asks the
 * context's Resources for the identifier within the context's own package. The styleable methods
 * instead read R$styleable fields by reflection, trying the host package first and the SDK package
 * second.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;

public class ResourceUtil {
    private static final String SDK_PACKAGE_NAME = "com.lordalia.ysdk";
    private static final String TAG = "ResourceUtil";
    private static final String RES_STRING = "string";
    private static final String RES_ID = "id";
    private static final String RES_ATTR = "attr";
    private static final String RES_LAYOUT = "layout";
    private static final String RES_STYLE = "style";
    private static final String RES_DRAWABLE = "drawable";
    private static final String RES_COLOR = "color";
    private static final String RES_DIMEN = "dimen";
    private static final String RES_ANIM = "anim";
    private static final String RES_MENU = "menu";

    public static int getId(Context context, String resID) {
        return getResId(context, resID, RES_ID);
    }

    public static int getStringId(Context context, String resID) {
        return getResId(context, resID, RES_STRING);
    }

    public static int getAttrId(Context context, String resID) {
        // Same lookup as the other typed getters, but also logs the result.
        int attrID = getResId(context, resID, RES_ATTR);
        LOG.i(TAG, "attrID:" + attrID);
        return attrID;
    }

    public static int getDrableId(Context context, String resID) {
        return getResId(context, resID, RES_DRAWABLE);
    }

    public static int getLayoutId(Context context, String resID) {
        return getResId(context, resID, RES_LAYOUT);
    }

    public static int getStyleId(Context context, String resID) {
        return getResId(context, resID, RES_STYLE);
    }

    public static int getColorId(Context context, String resID) {
        return getResId(context, resID, RES_COLOR);
    }

    public static int getDimenId(Context context, String resID) {
        return getResId(context, resID, RES_DIMEN);
    }

    public static int getAnimId(Context context, String resID) {
        return getResId(context, resID, RES_ANIM);
    }

    public static int getMenuId(Context context, String resID) {
        return getResId(context, resID, RES_MENU);
    }

    public static int getResId(Context context, String resID, String resType) {
        // Searches only the context's package, so the resources must be merged into the host app.
        // getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(resID, resType, context.getPackageName());
    }

    // looks up the styleable in the host app's R first, then in the SDK's R
    public static final int[] getStyleableIntArray(Context context, String styleableName) {
        if (context == null) {
            return null;
        }
        Log.i(TAG, "packageName:" + context.getPackageName() + " styleableName:" + styleableName);
        try {
            Field field = Class.forName(context.getPackageName() + ".R$styleable")
                    .getDeclaredField(styleableName);
            // The field is static, so get(null) reads it. A missing class or field, or a value
            // that isn't an int[], drops into the SDK fallback.
            return (int[]) field.get(null);
        } catch (Throwable t) {
            Log.i(TAG, "IntArray 异常:" + t.getMessage());

            try {
                // Covers builds where the SDK keeps its own R class; any failure here ends in
                // null, as does a null context.
                Field field = Class.forName(SDK_PACKAGE_NAME + ".R$styleable")
                        .getDeclaredField(styleableName);
                return (int[]) field.get(null);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * Mirrors getStyleableIntArray for the int index fields of a styleable, unboxing the static
     * value. A null context, or a name found in neither class, gives 0.
     */
    public static int getStyleableIntArrayIndex(Context context, String name) {
        if (context == null) {
            return 0;
        }
        try {
            Field field = Class.forName(context.getPackageName() + ".R$styleable")
                    .getDeclaredField(name);
            return (Integer) field.get(null);
        } catch (Throwable t) {
            Log.i(TAG, "ArrayIndex 异常:" + t.getMessage());
            try {
                Field field = Class.forName(SDK_PACKAGE_NAME + ".R$styleable").getDeclaredField(name);
                return (Integer) field.get(null);
            } catch (Throwable e) {
                return 0;
            }
        }
    }
}
