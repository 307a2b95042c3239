/*
 * Lets the player pick a 1x, 2x or 3x game speed from a radio group. initView reads the saved
 * multiplier from preferences, then checks and focuses the matching button. Each later change
 * saves the new value, pushes it to the game through PluginMessage and shows a toast naming the
 * speed.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 游戏加速：选择 1/2/3 倍速，通过 PluginMessage 发给游戏并记住选择（偏好 "gameBooster"）。
 */
public class GameBoosterWindow extends BaseDialog {
    /**
     * Preference key used by both the read in initView and the write in the change listener. The
     * saved choice only comes back if both use the same key.
     */
    private static final String GAME_BOOSTER = "gameBooster";

    public GameBoosterWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_booster;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("游戏加速", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RadioGroup rg_booster = (RadioGroup) rooView.findViewById(R.id.rg_booster);
        int current = PreferenceUitl.getInstance(mContext).getInt(GAME_BOOSTER, 1);
        // Any stored value other than 2 or 3 falls back to the 1x button. For example, a stored 5
        // checks rb_booster_1.
        int checkedId = current == 3 ? R.id.rb_booster_3 : current == 2 ? R.id.rb_booster_2 : R.id.rb_booster_1;
        ((RadioButton) rooView.findViewById(checkedId)).setChecked(true);
        rooView.findViewById(checkedId).requestFocus();
        rg_booster.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to a multiplier. Any id other than the 2x or 3x buttons
                // yields 1.
                int booster = checkedId == R.id.rb_booster_3 ? 3 : checkedId == R.id.rb_booster_2 ? 2 : 1;
                PreferenceUitl.getInstance(mContext).saveInt(GAME_BOOSTER, booster);
                PluginMessage.pushGameBooster(booster);
                ToastUtil.show(mContext, "已切换为" + booster + "倍速");
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
