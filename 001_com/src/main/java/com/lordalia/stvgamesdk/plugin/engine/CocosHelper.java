/*
 * Delivers a named string message to the Cocos2d-x JavaScript layer by reflection, so no Cocos2d-x
 * classes are needed at compile time. The singleton looks up Cocos2dxHelper.runOnGLThread once, at
 * construction. sendMessage wraps the name and message in a Runnable and hands it to that method.
 * On the GL thread, the Runnable builds a postEvent call and evaluates it through
 * Cocos2dxJavascriptJavaBridge.evalString.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosHelper {
    private static final String TAG = "CocosHelper";
    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge";
    private static CocosHelper cocosHelper = new CocosHelper();
    private Method helperMethod;

    public static CocosHelper getInstance() {
        return cocosHelper;
    }

    /**
     * Any failure here, such as the Cocos2d-x classes being absent from the app, is caught and
     * ignored. That leaves helperMethod null, so every later sendMessage does nothing.
     */
    private CocosHelper() {
        try {
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
            Log.i(TAG, "helperMethod:" + helperMethod);
        } catch (Throwable e) {
        }
    }

    public void sendMessage(String name, String message) {
        try {
            if (helperMethod != null) {
                CocosHelper.MessageRunable messageRunable = new CocosHelper.MessageRunable(name, message);
                helperMethod.invoke(null, messageRunable);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * evalString is looked up again on every call rather than cached. Its exceptions propagate to
     * MessageRunable.run, which prints them.
     */
    private boolean send(String name, String para) throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        Method method = getStaticMethod(COCOS2DX_JAVA_BRIDGE, "evalString", String.class);

        // Arguments are placed inside single-quoted JS string literals, so they are escaped first
        String command = "TVEventMgr.Instance().postEvent('" + escapeJsString(name) + "','"+ escapeJsString(para) + "' )";
        Log.i(TAG, "command:" + para);

        method.invoke(null, command);
        return true;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, it's becomes it\'s, while doing the quote first would give
        // it\\'s and end the literal early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private Method getStaticMethod(String className, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clazz = Class.forName(className);
        return clazz.getMethod(methodName, parameterTypes);
    }

    private class MessageRunable implements Runnable {
        private String mName;
        private String mMessage;

        public MessageRunable(String name, String message) {
            mName = name;
            mMessage = message;
        }

        @Override
        public void run() {
            try {
                 boolean result = send(mName, mMessage);

                Log.i(TAG, "send:" + result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
