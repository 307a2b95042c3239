package com.privilin.hmcp.business;

import android.content.res.Resources;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): the SDK's resources. The stand-in has
 * no resources of its own (its views' resources are the app's), so it answers the system
 * resources, whose display metrics are the device's.
 */
public class ResourceManager {
    private static ResourceManager instance;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public Resources getResources() {
        return Resources.getSystem();
    }
}
