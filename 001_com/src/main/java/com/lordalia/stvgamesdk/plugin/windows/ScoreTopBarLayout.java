/*
 * A reusable bar that inflates its own layout into itself and keeps references to the back view
 * and the title text. Dialogs call setTitleAndAction once in initView, which sets the title and
 * makes the back view dismiss them, and may later call setTitle again to replace the title.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 顶部标题栏：左侧返回键 + 标题
 */
public class ScoreTopBarLayout extends LinearLayout {
    private View iv_top_bar_back;
    private TextView tv_top_bar_title;

    public ScoreTopBarLayout(Context context) {
        this(context, null);
    }

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true adds the inflated children to the bar and returns
        // the bar itself, so the lookups below search the bar's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_score_top_bar, this, true);
        iv_top_bar_back = view.findViewById(R.id.iv_top_bar_back);
        tv_top_bar_title = (TextView) view.findViewById(R.id.tv_top_bar_title);
    }

    public void setTitle(String title) {
        tv_top_bar_title.setText(title);
    }

    /**
     * 设置标题，返回键点击执行 action
     */
    public void setTitleAndAction(String title, OnClickListener action) {
        setTitle(title);
        // Replaces any back listener set earlier, so only the most recent action runs.
        iv_top_bar_back.setOnClickListener(action);
    }
}
