/*
 * Routes one message to whichever game engine is present. Each sendMessage tries the Cocos2d-x
 * JavaScript bridge, the Cocos2d-x Lua bridge and Unity's UnitySendMessage, each by reflection and
 * each skipped when unavailable. The Unity route needs a target object name and method name, which
 * init reads from JSON, so init must run before Unity can receive anything.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class GameEngine {

    private static GameEngine gameEngine = new GameEngine();
    private String gameObjectName;
    private String functionName;
    public static GameEngine getInstance() {
        return gameEngine;
    }

    private GameEngine() {

    }

    /**
     * A key absent from the JSON leaves the earlier value in place. A parse error is printed and
     * changes neither field.
     */
    public void init(String json) {
        try {
            LOG.i("gameEngine", json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("gameObjectName")) {
                gameObjectName = jsonObject.getString("gameObjectName");
            }
            if (jsonObject.has("functionName")) {
                functionName = jsonObject.getString("functionName");
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }


    }

    public void sendMessage(String message) {

        CocosHelper.getInstance().sendMessage("AndroidMsg", message);

        LuaHelper.getInstance().sendMessage("NativeAndroidMessage", message);

        unitySendMessage(message);
    }

    private void unitySendMessage(String message){
        unitySendMessage(message, gameObjectName, functionName);
    }
    public void unitySendMessage(String message, String objectName, String funName){
        // Both names are required; if either is empty or null, nothing is sent to Unity.
        if(TextUtils.isEmpty(objectName) || TextUtils.isEmpty(funName)){
            return;
        }
        try {
            Class<?> unitPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Method sendMessageMethod = unitPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
            sendMessageMethod.invoke(null, objectName,funName, message);

        } catch (Throwable e) {

        }
    }

}
