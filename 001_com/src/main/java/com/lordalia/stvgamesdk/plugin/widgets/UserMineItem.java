/*
 * A clickable row view that inflates a left label, a right label and a right arrow image into
 * itself, fills both labels from the UserMineItem XML attributes, and lets callers change texts,
 * colours and the arrow later. The two-argument constructor inflates the layout, reads the
 * attributes and then calls initViews, which looks up the child views that every setter and getter
 * here uses.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

public class UserMineItem extends PercentRelativeLayout {
    private static final String TAG = "UserMineItem";
    private PercentRelativeLayout rl_root;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_right_arrow;
    private Context mContext;

    public UserMineItem(Context context) {
        super(context);
    }

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with no parent and then added as a child, so the findViewById calls in
        // initViews can reach its views.
        View view = View.inflate(context, R.layout.layout_user_mine_item, null);
        addView(view);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.UserMineItem);
        // Focus is enabled only when DensityUtil does not report a phone, so key-driven navigation
        // can land on the row; on phones the row is click-only.
        if (!DensityUtil.isPhone(getContext())) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        setClickable(true);
        setBackgroundResource(R.drawable.mine_item_selector);
        // This must run after addView, because findViewById only searches views already attached
        // to this layout.
        initViews(typeArray);


    }


    private void initViews(TypedArray typedArray) {
        rl_root = (PercentRelativeLayout) findViewById(R.id.rl_root);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);

        // 分别设置 leftText, leftTextColor, rightText
        String leftText = typedArray.getString(R.styleable.UserMineItem_mine_leftText);
        tv_left.setText(leftText);

        // Without the attribute the left text is white.
        int leftTextColor = typedArray.getColor(R.styleable.UserMineItem_mine_leftTextColor, Color.WHITE);
        tv_left.setTextColor(leftTextColor);

        String rightText = typedArray.getString(R.styleable.UserMineItem_mine_rightText);
        tv_right.setText(rightText);
        // Recycled after the last read, so the TypedArray must not be used after this.
        typedArray.recycle();

    }





    public void setLeftText(String text) {
        tv_left.setText(text);
    }

    public void setLeftTextColor(int textColor) {
        tv_left.setTextColor(textColor);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
    }

    public String getRightText() {
        // Returns the shown right text with surrounding whitespace trimmed, so " 12 " gives "12".
        return tv_right.getText().toString().trim();
    }

    public void setRightTextColor(int textColor) {
        tv_right.setTextColor(textColor);
    }

    public void setRightArrow(int imageRes) {
        iv_right_arrow.setImageResource(imageRes);
    }


    /**
     * Replaces any earlier click listener. On each click the listener gets the view passed here,
     * not this item, and listener must be non-null because it is called without a check.
     */
    public void setOnItemClickListener(final View view, final OnItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(view);
            }
        });
    }

    public interface OnItemClickListener {
        public void onItemClick(View view);
    }

    public PercentRelativeLayout getRl_root() {
        return rl_root;
    }
}
