/*
 * Runs an editing toolbar over on-screen virtual controls: a panel of action buttons plus an arrow
 * below it that collapses or expands the panel. Exit, save, reset and delete actions go to an
 * OperateListener after a confirm dialog, and the add buttons open an add dialog whose result goes
 * to the same listener. The host calls selectVirtualView to pick the control being edited. That
 * call puts the control into edit mode and copies its scale and name into the seek bar and name
 * field, and edits to those write back to the selected control. consumeThisEvent reports whether a
 * down-touch landed on a clickable view of the panel, and reSet returns to the expanded,
 * nothing-selected state.
 */
package com.privilin.hmcp.virtual.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privilin.hmcp.R;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.dialogs.EnsureDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddKeyboardDialog;
import com.privilin.hmcp.virtual.dialogs.HmAddXboxDialog;
import com.privilin.hmcp.virtual.dialogs.HmBaseAddDialog;
import com.privilin.hmcp.virtual.listeners.OperateListener;

import java.util.ArrayList;
import java.util.List;

public class HmVirtualOperatorView extends HmVirtualOperatorViewBase {
    final String TAG = getClass().getSimpleName();

    private TextView tvExit;
    private TextView tvDelete;
    private TextView tvReset;
    private TextView tvAddBtn;
    private TextView tvSave;
    private TextView tvTip;
    private TextView tvAddMoreBtn;
    private TextView tvSeekBar;
    private TextView tvSeekBarPercent;
    private View viewEdit;
    private EditText editName;
    private SeekBar scaleSeekBar;
    OperateListener mOperateListener;
    /**
     * The control currently in edit mode. When it is null, the tip is shown and the llBtnOperate
     * row is hidden.
     */
    HmBaseVirtualView nowVirtualView;
    private LinearLayout llBtnOperate;
    /**
     * Set through setVirType. The value 1 picks the keyboard add dialog, and any other value picks
     * the Xbox add dialog.
     */
    int virtualBtnType;

    /**
     * Holds the most recently created add dialog so reSet can dismiss it. Opening a new add dialog
     * replaces this reference without dismissing the previous one.
     */
    HmBaseAddDialog currentAddDialog;

    private RelativeLayout rlOperate;
    private LinearLayout.LayoutParams rlOperateLayoutParams;
    private ImageView imgChange;

    /**
     * Collapse distance in pixels, fixed at 83dp in init. Collapsing moves the panel's top margin
     * to minus this value, and consumeThisEvent adds the arrow height to it to get the touch band
     * it checks.
     */
    int rlOperateHeight = 0;
    private boolean isCollapse;//收起
    private boolean animRunning;//是否在执行动画

    /**
     * Views in the first list are hit-tested whenever the panel is expanded; views in the second
     * list only while llBtnOperate is visible.
     */
    private List<View> firstViewList;//第一页可点击的事件
    private List<View> secondViewList;//第二页可点击事件

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() == null) {
                LogUtils.e(TAG, "top act null");
                return;
            }

            // Exit, save, reset and delete each show an EnsureDialog and call the listener only on
            // confirm. If no listener is set, confirming does nothing.
            if (v.getId() == R.id.tvExit) {//退出
                new EnsureDialog(getContext(), "确定要退出编辑页面？", new EnsureDialog.OnEnsureClickListener() {
                    @Override
                    public void onEnsure() {//确定
                        if (mOperateListener != null) {
                            mOperateListener.onExit();
                        }
                    }
                }).show();
            } else if (v.getId() == R.id.tvAddBtn) {
                //虚拟按键弹窗
                if (virtualBtnType == 1) {
                    currentAddDialog = new HmAddKeyboardDialog(getContext(), false, new HmAddKeyboardDialog.KeyboardListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean bean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(bean);
                            }
                        }
                    });
                    currentAddDialog.show();
                } else {
                    currentAddDialog = new HmAddXboxDialog(getContext(), false, new HmAddXboxDialog.KeyboardListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean bean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(bean);
                            }
                        }
                    });
                    currentAddDialog.show();
                }
            } else if (v.getId() == R.id.tvSave) {//保存
                new EnsureDialog(getContext(), "保存当前方案并返回游戏？", new EnsureDialog.OnEnsureClickListener() {
                    @Override
                    public void onEnsure() {
                        if (mOperateListener != null) {
                            mOperateListener.onSave();
                        }
                    }
                }).show();
            } else if (v.getId() == R.id.tvReset) {//恢复默认
                new EnsureDialog(getContext(), "确定要恢复默认方案？", new EnsureDialog.OnEnsureClickListener() {
                    @Override
                    public void onEnsure() {//确定
                        if (mOperateListener != null) {
                            mOperateListener.onReset();
                        }
                    }
                }).show();
            } else if (v.getId() == R.id.tvDelete) {
                new EnsureDialog(getContext(), "确定删除此按钮吗？", new EnsureDialog.OnEnsureClickListener() {
                    @Override
                    public void onEnsure() {//确定
                        if (mOperateListener != null) {
                            mOperateListener.onDelete(nowVirtualView.getViewBean());
                        }
                    }
                }).show();
            } else if (v.getId() == R.id.tvAddMoreBtn) {
                // Builds the same dialog as tvAddBtn, except the dialog constructor gets true
                // instead of false.
                if (virtualBtnType == 1) {
                    currentAddDialog = new HmAddKeyboardDialog(getContext(), true, new HmAddKeyboardDialog.KeyboardListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean bean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(bean);
                            }
                        }
                    });
                    currentAddDialog.show();
                } else {
                    currentAddDialog = new HmAddXboxDialog(getContext(), true, new HmAddXboxDialog.KeyboardListener() {
                        @Override
                        public void onAdd(HmVirtualViewBean bean) {
                            if (mOperateListener != null) {
                                mOperateListener.onAdd(bean);
                            }
                        }
                    });
                    currentAddDialog.show();
                }
            }
        }
    };

    public HmVirtualOperatorView(Context context) {
        super(context);
        init();
    }

    public HmVirtualOperatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HmVirtualOperatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void init() {
        // The lists must exist before initViews, which fills them.
        firstViewList = new ArrayList<>();
        secondViewList = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // dp2px depends on ResourceManager's resources, so they must be available when the view is
        // constructed.
        rlOperateHeight = dp2px(83);

        initViews();
        // Progress 0..150 maps to a scale percentage of 50 + progress, so the range is 50%..200%
        // and progress 50 means 100%.
        scaleSeekBar.setMax(150);
        // The change listener is attached later in initListeners, so this call does not update
        // tvSeekBarPercent.
        scaleSeekBar.setProgress(50);/*初始进度 对应100%的缩放*/
        initListeners();
    }

    private void initViews() {
        // Inflated with attachToRoot false so this LinearLayout generates the layout params, then
        // added explicitly. Those params are LinearLayout params whose topMargin drives the
        // collapse.
        rlOperate = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.hm_virtual_operate, this, false);
        tvAddBtn = rlOperate.findViewById(R.id.tvAddBtn);/*添加按键*/
        tvAddMoreBtn = rlOperate.findViewById(R.id.tvAddMoreBtn);/*连点添加按键*/
        tvExit = rlOperate.findViewById(R.id.tvExit);
        tvSave = rlOperate.findViewById(R.id.tvSave);
        tvTip = rlOperate.findViewById(R.id.tvTip);
        editName = rlOperate.findViewById(R.id.editName);/*按键备注名称*/
        viewEdit = rlOperate.findViewById(R.id.viewEdit);
        tvDelete = rlOperate.findViewById(R.id.tvDelete);/*删除按键*/
        tvReset = rlOperate.findViewById(R.id.tvReset);
        tvSeekBar = rlOperate.findViewById(R.id.tvSeekBar);/*缩放按键*/
        scaleSeekBar = rlOperate.findViewById(R.id.scaleSeekBar);/*缩放按钮的SeekBar*/
        llBtnOperate = rlOperate.findViewById(R.id.llBtnOperate);
        tvSeekBarPercent = rlOperate.findViewById(R.id.tvSeekBarPercent);/*缩放按钮的百分比*/

        addView(rlOperate);
        // Kept as a field so startAnim and reSet can change topMargin in place and reapply it.
        rlOperateLayoutParams = (LayoutParams) rlOperate.getLayoutParams();
        //收起和展开的箭头
        imgChange = new ImageView(getContext());
        imgChange.setScaleType(ImageView.ScaleType.FIT_XY);
        imgChange.setLayoutParams(new LinearLayout.LayoutParams(dp2px(48), dp2px(12)));
        imgChange.setBackgroundColor(Color.parseColor("#88000000"));
        imgChange.setPadding(dp2px(17), dp2px(3), dp2px(17), dp2px(3));
        imgChange.setImageResource(R.mipmap.hm_vir_operate_up);
        addView(imgChange);

        firstViewList.add(tvAddBtn);
        firstViewList.add(tvAddMoreBtn);
        firstViewList.add(tvSave);
        firstViewList.add(tvExit);
        firstViewList.add(tvReset);
        secondViewList.add(scaleSeekBar);
        secondViewList.add(editName);
        secondViewList.add(tvDelete);
    }

    private void initListeners() {
        tvExit.setOnClickListener(onClickListener);
        tvAddBtn.setOnClickListener(onClickListener);
        tvReset.setOnClickListener(onClickListener);
        tvDelete.setOnClickListener(onClickListener);
        tvAddMoreBtn.setOnClickListener(onClickListener);
        tvSave.setOnClickListener(onClickListener);

        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rescale the control, while the percent text always updates. The
                // setProgress call in changeUiByData refreshes the text without rescaling. For
                // example, progress 30 gives changeScale(0.8f) and "80%".
                if (nowVirtualView != null && fromUser) {
                    nowVirtualView.changeScale(((50 + progress) * 1.0f / 100));
                }
                tvSeekBarPercent.setText((50 + progress) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imgChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while an animation runs, so two animations never fight over
                // topMargin.
                if (animRunning) return;
                if (isCollapse == false) {/*展开 --> 收起*/
                    // Animating the top margin from 0 to -rlOperateHeight pulls the panel up out
                    // of view, leaving the arrow at the top.
                    startAnim(0, -rlOperateHeight);
                    imgChange.setImageResource(R.mipmap.hm_vir_operate_down);
                    isCollapse = true;
                } else {/*收起 --> 展开*/
                    startAnim(-rlOperateHeight, 0);
                    imgChange.setImageResource(R.mipmap.hm_vir_operate_up);
                    isCollapse = false;
                }
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits apply only to the selected control, and null or empty text becomes "".
                // setText in changeUiByData also triggers this watcher, which writes the same name
                // back.
                if (nowVirtualView == null) return;

                if (s != null && (!s.toString().isEmpty())) {
                    nowVirtualView.changeName(s.toString());
                } else {
                    nowVirtualView.changeName("");
                }
            }
        });
    }

    @Override
    public void setOperateListener(OperateListener operateListener) {
        mOperateListener = operateListener;
    }

    private Rect getViewRect(View view) {
        // Builds a rect from child offsets and always adds this view's left edge horizontally, but
        // not its top vertically. Views nested in llBtnOperate also add that row's offsets. For
        // example, a button at left 10 in a row at left 100, with this view at left 20, gives a
        // rect starting at x 130.
        if (view.getParent() != llBtnOperate) {
            return new Rect(getLeft() + view.getLeft(), view.getTop(), getLeft() + view.getLeft() + view.getWidth(), view.getTop() + view.getHeight());
        } else {
            return new Rect(getLeft() + view.getLeft() + llBtnOperate.getLeft(), view.getTop() + llBtnOperate.getTop(), getLeft() + view.getLeft() + view.getWidth() + llBtnOperate.getLeft(), llBtnOperate.getTop() + view.getTop() + view.getHeight());
        }
    }

    /**
     * animRunning is set here and cleared on end or cancel. Each frame writes the animated int
     * into topMargin and reapplies the params over 200 ms.
     */
    private synchronized void startAnim(int fromValue, int toValue) {
        animRunning = true;
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlOperateLayoutParams.topMargin = (int) animation.getAnimatedValue();
                rlOperate.setLayoutParams(rlOperateLayoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animRunning = false;
            }
        });
        animator.start();
    }

    /**
     * 根据按下的位置，确定是否消费本次触控
     */
    @Override
    public boolean consumeThisEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        /**
         * 如果展开 则关键区域为 下拉控件区域
         * 如果收起 则关键区域为 收起按钮区域
         */
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < (rlOperateHeight + imgChange.getHeight())) {
            if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(imgChange))) {/*如果按下的位置在收起、展开按钮上面 则消耗事件*/
                return true;
            }
            // When collapsed, only the arrow hit above can consume the touch.
            if (isCollapse == false) {
                // 收起时什么都不操作
                for (View view : firstViewList) {
                    if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(view))) {
                        return true;
                    }
                }

                // The second list is tested only while a control is selected, since
                // selectVirtualView shows llBtnOperate only then.
                if (llBtnOperate.getVisibility() == View.VISIBLE) {//有selectView时
                    for (View view : secondViewList) {
                        if (HmVirtualDeviceUtils.isInRect(x, y, getViewRect(view))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void setVirType(int vidType) {
        virtualBtnType = vidType;
    }

    @Override
    public void selectVirtualView(HmBaseVirtualView viewBo) {
        LogUtils.d(TAG, "selectVirtualView = " + viewBo);
        // Nothing happens when both are null or the same view is selected again. Otherwise the old
        // control leaves edit mode before the new one enters it, so at most one is in edit mode at
        // a time.
        if (viewBo == null && nowVirtualView == null) return;

        if (nowVirtualView == viewBo) return;

        if (nowVirtualView != null) {
            nowVirtualView.exitEditMode();
        }
        nowVirtualView = viewBo;

        if (nowVirtualView != null) {
            nowVirtualView.enterEditMode();
            changeUiByData(nowVirtualView.getViewBean());
            tvTip.setVisibility(GONE);
            llBtnOperate.setVisibility(VISIBLE);
        } else {
            tvTip.setVisibility(VISIBLE);
            llBtnOperate.setVisibility(GONE);
        }
    }

    /**
     * Inverse of the seek bar mapping: progress = scale*100 - 50, so scale 1.2 gives 70. Scales
     * below 0.5 clamp to 0, and values above 2.0 are clamped to the max of 150 by SeekBar.
     */
    private void changeUiByData(HmVirtualViewBean virtualViewBean) {
        float scale = 0;
        scale = virtualViewBean.getScale();
        int progress = (int) (scale * 100 - 50);
        if (progress < 0) progress = 0;

        scaleSeekBar.setProgress(progress);
        // The name field and viewEdit are shown only for key types below 3; otherwise both are
        // hidden.
        if (virtualViewBean.getKeyType() < 3) {
            //按键类型小于3时 需要显示编辑名称
            editName.setVisibility(VISIBLE);
            viewEdit.setVisibility(VISIBLE);
            if (virtualViewBean.getName().isEmpty()) {
                editName.setText("");
            } else {
                editName.setText(virtualViewBean.getName());
            }
        } else {
            editName.setVisibility(GONE);
            viewEdit.setVisibility(GONE);
        }
    }

    @Override
    public void reSet() {
        // Snaps straight back to expanded without animating, and shows the tip in place of the
        // per-control row.
        rlOperateLayoutParams.topMargin = 0;
        rlOperate.setLayoutParams(rlOperateLayoutParams);
        isCollapse = false;
        imgChange.setImageResource(R.mipmap.hm_vir_operate_up);
        tvTip.setVisibility(VISIBLE);
        llBtnOperate.setVisibility(GONE);
        // The selected control leaves edit mode and is cleared, so the next selectVirtualView
        // always enters edit mode again.
        if (nowVirtualView != null) {
            nowVirtualView.exitEditMode();
            nowVirtualView = null;
        }

        if (currentAddDialog != null) {
            currentAddDialog.dismiss();
        }
    }

    private int dp2px(int dp) {
        // Converts using the display metrics from ResourceManager's resources and truncates toward
        // zero. For example, 48dp at density 2.75 gives 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ResourceManager.getInstance().getResources().getDisplayMetrics());
    }
}
