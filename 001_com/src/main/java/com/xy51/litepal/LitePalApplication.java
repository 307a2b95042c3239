package com.xy51.litepal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xy51.litepal.exceptions.GlobalException;

/**
 * Simple android Application to initialize the global LitePal object.<br>
 */
public class LitePalApplication extends Application {

    /**
     * A global variable to cache application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    /**
     * A handler for MainThread.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is cached at construction, before onCreate, so getContext works as soon as this
     * Application is instantiated.
     */
    public LitePalApplication() {
        sContext = LitePalApplication.this;
    }

    /**
     * Get the context of Application.<br>
     * If {@link android.content.Context} is null, that probably means user neither configured
     * their own application name nor called initialize method.
     *
     * @return Context of Application.
     */
    public static Context getContext() {
        // Null means this class never ran as the Application and no context was set through
        // initialize.
        if (sContext == null) {
            throw new GlobalException(
                    "Application context is null. Maybe you neither configured your application"
                            + " name with \"" + LitePalApplication.class.getName()
                            + "\" in your AndroidManifest.xml, nor called LitePal.initialize"
                            + "(Context) method."
            );
        }
        return sContext;
    }

}
