package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Unity engine's player (not Unity): the one static method the plugin's
 * GameEngine finds by reflection. It plays the engine's part in tests and only records each
 * message as "object function message".
 */
public final class UnityPlayer {

    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String function, String message) {
        RECEIVED.add(gameObject + " " + function + " " + message);
    }
}
