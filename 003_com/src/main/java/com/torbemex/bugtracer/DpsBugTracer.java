/*
 * Static bridge to the Bugly crash reporter and its game agent. startup takes the activity from
 * GameAgent, stores the log level and initialises crash reporting with a channel and a callback
 * that attaches native-side details to native crashes. The user-data, version and scene-tag calls
 * fetch the same activity first and return quietly when it is null. Every method catches and
 * prints exceptions, so callers never see a failure. getUserValue answers with an empty string
 * when the activity is null or the lookup throws.
 */
package com.torbemex.bugtracer;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class DpsBugTracer {
    public static Context mActivity = null;
    /**
     * Levels run from 0 for off up to 5 for verbose.
     */
    private static int LOG_Off = 0;
    private static int LOG_Verbose = 5;
    private static int LOG_Debug = 4;
    private static int LOG_Info = 3;
    private static int LOG_Warning = 2;
    private static int LOG_Error = 1;

    private static int mLogLevel = LOG_Off;

    public static String LogTag = "DpsBugTracer";

    /**
     * Each method below that needs a context treats null from here as not ready and does nothing.
     */
    public static Context getActivity() {
        return GameAgent.getCocosActivity();
    }

    public static void startup(String appId, String channel, int logLevel, boolean debug) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                Log.v(LogTag, "activityContext is null call in startWithAppId");
                return;
            }

            // Stored only after the activity check, so a null activity leaves the level unchanged.
            mLogLevel = logLevel;

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activityContext);
            strategy.setAppChannel(channel);
            // Bugly calls these methods while it handles a crash, before the report is sent.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                              String errorMessage, String errorStack) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    // The native info is fetched for every crash but kept only for type 2, so
                    // other crashes get an empty map.
                    String cxxInfo = DpsBugTracer.nativeGetCrashReportInfo();
                    // 2: native crash
                    if (crashType == 2) {
                        map.put("crashInfo", cxxInfo);
                    }
                    return map;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                               String errorMessage, String errorStack) {
                    try {
                        StringBuffer sb = new StringBuffer();
                        // The extra data is four newline-terminated lines: the type number, error
                        // type, message and stack; type 2 gives "2\n" followed by the three
                        // strings.
                        sb.append(((Integer) crashType).toString() + "\n");
                        sb.append(errorType + "\n");
                        sb.append(errorMessage + "\n");
                        sb.append(errorStack + "\n");
                        // Native crashes keep the text; any other type swaps in an empty buffer,
                        // so the result is a zero-length array.
                        if (crashType == 2) {
                        } else {
                            sb = new StringBuffer();
                        }

                        return sb.toString().getBytes("UTF-8");

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Null is returned only when building or encoding the text throws.
                        return null;
                    }
                }
            });
            // The debug flag passes straight through to Bugly.
            CrashReport.initCrashReport(activityContext, appId, debug, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserValue(String key, String value) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                Log.v(LogTag, "activityContext is null call in setUserValue");
                return;
            }

            CrashReport.putUserData(activityContext, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserValue(String key) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                Log.v(LogTag, "activityContext is null call in getUserValue");
                // Returned when the activity is null; the catch below also returns an empty
                // string.
                return "";
            }

            return CrashReport.getUserData(activityContext, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void removeUserValue(String key) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                Log.v(LogTag, "activityContext is null call in removeUserValue");
                return;
            }

            CrashReport.removeUserData(activityContext, key);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppVersion(String version) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                Log.v(LogTag, "activityContext is null call in setAppVersion");
                return;
            }

            CrashReport.setAppVersion(activityContext, version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTag(int tag) {
        try {
            Context activityContext = getActivity();
            if (activityContext == null) {
                // Unlike the other methods, this log message is only the method name.
                Log.v(LogTag, "setTag");
                return;
            }

            CrashReport.setUserSceneTag(activityContext, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
        try {
            // No activity lookup here, so the user id is set even before the game activity exists.
            CrashReport.setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GameAgent receives type 6, which marks a Lua exception, and the quit flag as given.
     */
    public static void reportLuaError(String name, String msg, String traceback, boolean quit) {
        try {
            // 6: Lua exception type
            GameAgent.postException(6, name, msg, traceback, quit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(int level, String tag, String content) {
        try {
            // The level is passed straight to GameAgent without being checked against mLogLevel.
            GameAgent.setLog(level, tag, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in native code and called only from the crash callback above.
     */
    private static native String nativeGetCrashReportInfo();

}
