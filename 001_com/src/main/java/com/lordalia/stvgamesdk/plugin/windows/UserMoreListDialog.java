/*
 * A side dialog lists center items and closes on the back row, the back key, or a tap on the right
 * part of the screen. The same moreCenterItemList feeds two views. setMoreCenterItemList appends
 * item views straight into list_container, and MyAdapter serves rows to the gv_more_game ListView.
 * list_container is assigned only in initView, so initView must run before setMoreCenterItemList.
 * Every dismissal passes through the dismiss listener installed in initView, which forwards it to
 * the listener given to setOnMoreDissListener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;

import java.util.List;

public class UserMoreListDialog extends BaseDialog {
    private static final String TAG = "UserMoreGameDialog";
    private ImageView   iv_back_icon;
    private TextView    tv_back;
    private TextView    tv_version;
    private TextView    tv_user_name;
    private PercentLinearLayout list_container;
    private PercentLinearLayout ll_back;
    /**
     * Shared by setMoreCenterItemList and MyAdapter. While it is null the adapter reports zero
     * rows.
     */
    private List<CenterItemModel> moreCenterItemList;
    private ListView    gv_more_game;
    /**
     * Pixel width taken once in the constructor from the first element of getRealScreenSize.
     * onTouchEvent uses it for its dismiss threshold.
     */
    private int screenWidth;
    /**
     * Optional outside listener that the dialog's own dismiss listener calls. When it is null,
     * nothing is forwarded.
     */
    private DialogInterface.OnDismissListener onMoreDissListener;

    public List<CenterItemModel> getMoreCenterItemList() {
        return moreCenterItemList;
    }

    /**
     * Stores the list and appends one UserCenterItemView per item to list_container. Earlier views
     * are never removed, so a second call adds a second set. A null list throws at the loop.
     */
    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        this.moreCenterItemList = moreCenterItemList;
        for (CenterItemModel item : moreCenterItemList) {
            final UserCenterItemView itemView = new UserCenterItemView(mContext);
            // Only non-phone devices make the item focusable, so focus navigation can reach it
            // while phones stay touch-only.
            if (!DensityUtil.isPhone(mContext)) itemView.setFocusable(true);
            itemView.setCenterItemModel(item);
            itemView.setOnClickListener(item.getOnClickListener());
            // getTag() is checked for null first so equals cannot throw. Items with other tags get
            // no focus listener at all.
            if (item.getTag()!=null&&item.getTag().equals("h5_cloud")) { //h5_cloud 项把焦点变化交给模型处理
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        item.onFocusChange(b);
                    }
                });
            }
            // The red point is set explicitly both ways, so the view always matches the model's
            // flag.
            if (item.isShowRedPoint()) {
                itemView.showRedPoint();
            } else {
                itemView.hideRedPoint();
            }
            list_container.addView(itemView);
        }

    }

    public UserMoreListDialog(@NonNull Context context) {
        super(context);
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
        // This listener only logs the old and new focused views, to trace focus moving through the
        // list.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("moreList", "oldFocus:"+oldFocus+" newFocus:"+newFocus);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog;
    }

    @Override
    public void initView(View rootView) {
        ll_back = (PercentLinearLayout) rootView.findViewById(R.id.ll_back);
        list_container = (PercentLinearLayout)rootView.findViewById(R.id.list_container);
        tv_version = (TextView)rootView.findViewById(R.id.tv_version);
        tv_user_name = (TextView)rootView.findViewById(R.id.tv_user_name);
        // The user name is read once from the SubjectManager singleton while the view is built and
        // is not refreshed afterwards.
        tv_user_name.setText(SubjectManager.getInstance().getSubjectName());
        tv_back = (TextView)rootView.findViewById(R.id.tv_back);
        iv_back_icon = (ImageView)rootView.findViewById(R.id.iv_back_icon);
        tv_version.setText("v"+ PluginConstants.SDK_VERSION_NAME);
        gv_more_game = (ListView)rootView.findViewById(R.id.gv_more_game);
        // The adapter reads moreCenterItemList on each call rather than keeping a copy.
        MyAdapter adapter = new MyAdapter();
        gv_more_game.setAdapter(adapter);
        ll_back = (PercentLinearLayout) rootView.findViewById(R.id.ll_back);
        // On non-phone devices the back row also takes focus in touch mode, so key navigation can
        // land on it.
        if (!DensityUtil.isPhone(mContext)) {
            ll_back.setFocusable(true);
            ll_back.setFocusableInTouchMode(true);
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Selection mirrors focus, so the back text and icon highlight together.
        ll_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                tv_back.setSelected(b);
                iv_back_icon.setSelected(b);
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });

        // Dialog keeps a single dismiss listener, so a later setOnDismissListener call would
        // replace this one and stop the forwarding. Callers should use setOnMoreDissListener
        // instead.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onMoreDissListener != null) {
                    onMoreDissListener.onDismiss(dialogInterface);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses on key down, and the event still goes to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //获取按键的键值
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A down touch reaching the dialog closes it when its raw X passes 43% of the width. For
        // example, with screenWidth 1920 the threshold is (int)825.6 = 825, so x=900 dismisses and
        // x=800 does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float x = event.getRawX();
            if (x > (int)(screenWidth*0.43)){
                dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setOnMoreDissListener(OnDismissListener onDissListener) {
        this.onMoreDissListener = onDissListener;
    }

    /**
     * Caches the row's UserCenterItemView in the recycled view's tag, avoiding findViewById on
     * reuse.
     */
    private static class ViewHolder {
        private UserCenterItemView uc_item;

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView is only reached with a non-null list.
            return moreCenterItemList == null ? 0 : moreCenterItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreCenterItemList == null ? null : moreCenterItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its tag, then rebinds the model, click listener, optional
         * h5_cloud focus listener and red point for this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_list_item, parent, false);
                viewHolder.uc_item = (UserCenterItemView) convertView.findViewById(R.id.uc_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CenterItemModel centerItemModel = moreCenterItemList.get(position);
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.uc_item.setFocusable(true);
            }
            viewHolder.uc_item.setCenterItemModel(centerItemModel);
            viewHolder.uc_item.setOnClickListener(centerItemModel.getOnClickListener());
            if (centerItemModel.getTag()!=null&&centerItemModel.getTag().equals("h5_cloud")) { //h5_cloud 项把焦点变化交给模型处理
                viewHolder.uc_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        centerItemModel.onFocusChange(b);
                    }
                });
            }
            if (centerItemModel.isShowRedPoint()) {
                viewHolder.uc_item.showRedPoint();
            } else {
                viewHolder.uc_item.hideRedPoint();
            }
            return convertView;
        }
    }
}
