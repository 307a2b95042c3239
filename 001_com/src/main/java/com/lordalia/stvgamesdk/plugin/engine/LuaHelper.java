/*
 * Passes a named string message into Cocos2d-x Lua by reflection. The constructor caches
 * Cocos2dxHelper.runOnGLThread, and sendMessage schedules a MessageRunable through it. On the GL
 * thread, send calls Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString with the name and
 * message as its two string arguments. If runOnGLThread cannot be found, sendMessage does nothing,
 * and failures inside the Runnable are dropped without logging.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LuaHelper {
    private static final String TAG = "LuaHelper";
    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxLuaJavaBridge";
    private static LuaHelper luaHelper = new LuaHelper();
    private Method helperMethod;

    public static LuaHelper getInstance() {
        return luaHelper;
    }

    private LuaHelper() {
        try {
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
        } catch (Throwable e) {
        }
    }

    public void sendMessage(String name, String message) {
        try {
            if (helperMethod != null) {
                MessageRunable messageRunable = new MessageRunable(name, message);
                helperMethod.invoke(null, messageRunable);
                // This is logged once the task is scheduled, not once it is delivered; delivery
                // happens later on the GL thread.
                Log.i(TAG, "sendMessage: run onGLThread");
            }
        } catch (Throwable e) {
        }
    }

    private boolean send(String name, String para) throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {

        // The bridge method is looked up on every send. A missing class or method throws here, and
        // run swallows the exception.
        Method method = getStaticMethod(COCOS2DX_JAVA_BRIDGE, "callLuaGlobalFunctionWithString", String.class, String.class);
        method.invoke(null, name, para);
        Log.i(TAG, "send: message " + para);
        return true;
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

            }

        }
    }
}
