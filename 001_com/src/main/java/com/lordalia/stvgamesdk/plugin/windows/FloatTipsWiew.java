/*
 * Places a tips image as an overlay on the launcher activity's window through WindowManager, with
 * its position and image chosen from a static JSON object. tipsAnalysis stores that JSON and then
 * shows or hides the single shared instance. The constructor reads the stored JSON, so a newly
 * built instance reflects whatever data arrived last. hide() clears the shared instance, so the
 * next show builds the view again from the latest data.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌面提示框
 */
public class FloatTipsWiew {

    private boolean showing;
    private Context mContext;
    private View contentView;
    private ImageView iv_tips;

    private int flags;

    private WindowManager.LayoutParams params;
    private WindowManager windowManager;

    private int showPosX;
    private int showPosY;
    private String showType;

    /**
     * Maps each showType string to a drawable; setTips looks up the image to display here.
     */
    private Map<String,Integer> tipsMap;

    /**
     * Set by tipsAnalysis before any instance is built; setTips reads position and type from it.
     */
    private static JSONObject tips;
    private static FloatTipsWiew floatTipsWiew;

    public FloatTipsWiew() {

        setTipsMap();
        initWindowManager();
    }

    private void initWindowManager() {

        // With no launcher activity, windowManager stays null, and show() and hide() do nothing.
        mContext = Launcher.activity;
        if (mContext != null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            //单个悬浮球的方位大小
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //设置flags
            flags = 0;

            // These flags let touches outside the tip pass through to the window behind it, keep
            // key focus away from the overlay, and allow it to extend beyond the screen bounds.
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

            params.flags = flags;
            setTips();
        }

    }

    private void setTips() {

        try {
            // If a key is missing, the JSONException is logged and the fields keep their earlier
            // values (0 or null) for the rest of this method.
            showType = tips.getString("showType");
            showPosX = tips.getInt("showPosX");
            showPosY = tips.getInt("showPosY");
        } catch (JSONException e) {
            Log.d("gxl", "setTips: --------未获取到数据---------");
            e.printStackTrace();
        }

        params.format= PixelFormat.TRANSLUCENT;
        // Offsets are measured from half the real screen size: on a 1920x1080 screen, showPosX
        // 1200 gives x = 1200 - 960 = 240, and showPosY 300 gives y = -300 + 540 = 240.
        params.x = showPosX - DensityUtil.getRealScreenWidthOfPx(Launcher.activity) / 2;
        params.y = -showPosY + DensityUtil.getRealScreenHeightOfPx(Launcher.activity) / 2;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_float_tips_view, null);
        iv_tips = (ImageView) contentView.findViewById(R.id.iv_tips);
        Log.d("gxl", "setTips:  === " + tipsMap.get(showType) + "     " + showType);
        iv_tips.setImageResource(tipsMap.get(showType));
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public void setTipsMap() {

        tipsMap = new HashMap<>();
        tipsMap.put("tipsCatch",R.drawable.icon_driection_key_up_catch);
        tipsMap.put("tipsSynthesize",R.drawable.icon_synthesize_key);
        tipsMap.put("tipsReopen",R.drawable.icon_driection_key_up_reopen);
        tipsMap.put("tipsExit",R.drawable.icon_return_key_exit);
        tipsMap.put("tipsContince",R.drawable.icon_ok_continue_game);
        tipsMap.put("tipsSkipPlot",R.drawable.icon_return_key_skip_plot);
    }

    /**
     * showTips checks isShowing before calling this, so the same view is not added twice.
     */
    public void show(){

        if(windowManager != null){
            windowManager.addView(contentView,params);
            showing = true;
        }
    }

    public void hide() {

        if(windowManager != null) {
            windowManager.removeView(contentView);
            // Clearing the shared instance makes the next showTips construct a new view from the
            // stored JSON.
            floatTipsWiew = null;
            showing = false;
        }
    }

    public boolean isShowing(){
        return showing;
    }

    public static void showTips(){

        // Tips are shown only when CloudUtil.isStreamApp() returns false.
        if(!CloudUtil.isStreamApp()) {

            if (floatTipsWiew == null) {
                floatTipsWiew = new FloatTipsWiew();
            }
            if (!floatTipsWiew.isShowing()) {
                floatTipsWiew.show();
            }
        }
    }

    public static void hideTips(){

        if(floatTipsWiew != null){
            floatTipsWiew.hide();
        }
    }

    public static void tipsAnalysis(String data){

        try {

            Log.d("gxl", "tipsAnalysis: 显示内容 ===== " + data);
            // The object is stored before showTips runs, so a newly built instance reads it. A
            // showTips value of 1 shows the tip, any other value hides it, and a missing key only
            // stores the data. Exceptions from parsing or from building the view are caught and
            // printed.
            tips = new JSONObject(data);
            if (tips.has("showTips")) {
                if (tips.getInt("showTips") == 1) {
                    showTips();
                } else {
                    hideTips();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
