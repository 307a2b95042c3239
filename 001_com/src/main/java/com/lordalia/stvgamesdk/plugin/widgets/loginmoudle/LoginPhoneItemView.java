/*
 * A focusable row for a saved phone login, showing an icon, a phone number, an id label and a
 * delete button. The constructor inflates the row layout and wires the delete button to an
 * optional DeleteOnClickListener. The icon comes either from a URL loaded through Picasso with a
 * rounding transform or from a local resource. The id and delete views are toggled with
 * visibility-checked helpers.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PicassoRoundTransform;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginPhoneItemView extends PercentRelativeLayout {
    private Context mContext;
    private PercentRelativeLayout item_root;
    private ImageView iv_icon;
    private TextView tv_phone_id;
    private TextView tv_phone_number;
    private TextView btn_phone_delete;
    /**
     * The listener can be replaced or cleared at any time, because the click handler reads this
     * field on each click rather than capturing it once.
     */
    private DeleteOnClickListener listener;

    public LoginPhoneItemView(Context context) {
        this(context, null);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor ends here, so any instance has its views inflated and found before
        // use.
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_login_phone_item_view, this, false);
        item_root = (PercentRelativeLayout) view.findViewById(R.id.item_root);
        // Unlike the login tiles, this row always uses the resource selector, whatever the
        // orientation.
        setBackgroundResource(R.drawable.mine_item_selector);
        addView(view);
        init(view);
        setFocusable(true);
    }

    private void init(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_phone_id = (TextView) view.findViewById(R.id.tv_phone_id);
        tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        btn_phone_delete = (TextView) view.findViewById(R.id.btn_phone_delete);
        btn_phone_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, a tap on the delete button is silently ignored.
                if (null != listener) {
                    listener.onDeleteClick();
                }
            }
        });
    }

    /**
     * Picasso loads the image asynchronously and applies the rounding transform, created with 20,
     * before the result is set into iv_icon.
     */
    public void setIcon(String url) {
        Picasso.with(getContext()).load(url)
                .transform(new PicassoRoundTransform(20))
                .into(iv_icon);
    }

    public void setIcon(int resource) {
        iv_icon.setImageResource(resource);
    }

    /**
     * The title text goes into the phone-number label, not a separate title view.
     */
    public void setTitle(String title) {
        tv_phone_number.setText(title);
    }

    /**
     * The value goes into the id label, which may be hidden; showID and hideID control whether it
     * is seen.
     */
    public void setGameID(String title) {
        tv_phone_id.setText(title);
    }

    public void showID() {
        if (tv_phone_id != null) {
            tv_phone_id.setVisibility(View.VISIBLE);
        }
    }

    public void showDeleteView() {
        // Only a GONE button is made visible; an INVISIBLE one stays hidden.
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.GONE) {
            btn_phone_delete.setVisibility(View.VISIBLE);
        }
    }

    public void hideID() {
        // Only a VISIBLE label is hidden; an INVISIBLE one is left unchanged.
        if (tv_phone_id != null && tv_phone_id.getVisibility() == View.VISIBLE) {
            tv_phone_id.setVisibility(View.GONE);
        }
    }

    public void setDeleteOnClickListener(DeleteOnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    private StateListDrawable getToastSelector() {
        StateListDrawable drawable = new StateListDrawable();
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);

        drawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(radii, Color.parseColor("#D5D5D5")));

        drawable.addState(new int[]{
                        -android.R.attr.state_pressed,
                        android.R.attr.state_focused},
                SelectorUtil.getDrawable(radii, Color.parseColor("#D5D5D5")));

        drawable.addState(new int[]{},
                SelectorUtil.getDrawable(radii, Color.parseColor("#cc353647")));
        return drawable;
    }


    /**
     * Package-private, so only classes in this package can implement it and receive delete clicks.
     */
    interface DeleteOnClickListener {
        public void onDeleteClick();
    }

}
