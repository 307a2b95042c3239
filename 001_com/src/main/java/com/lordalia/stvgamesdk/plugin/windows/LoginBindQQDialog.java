/*
 * Shows a dialog where the user scans a QR code to bind a QQ account, then polls the server until
 * the binding resolves. When the dialog is shown it fetches a QR payload with Api.getQQLoginQr and
 * renders it on a background thread into a temporary image file. It then displays that image and
 * starts a Handler-driven poll through PollRunnable, which calls Api.getQQBind with the session id
 * from the QR response. Each QR fetch resets the poll counter and delay. hideRefresh and
 * showRefresh switch between the loading spinner and the refresh overlay. Dismissing the dialog
 * removes pending polls, stops the loader, calls onUMEventEnd and detaches the OAuth object.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QQQrInfo;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginBindQQDialog extends BaseDialog {

    private static final String TAG = "LoginByQQDialog";
    /**
     * The poll delay starts at CHECK_LOGIN_DURATION and switches to CHECK_LOGIN_DURATION2 after 21
     * checks. The constructor and getQrInfo set it back to the short value.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    /**
     * Number of poll requests allowed per QR code; the check uses "greater than", so counts 0
     * through 60 each send a request (61 in all) before the refresh state is shown.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    private MyHandler myHandler;
    /**
     * Incremented once per request sent and compared against 20 and CHECK_LOGIN_TIMES; reset to 0
     * by getQrInfo and when the limit is reached.
     */
    private int checkLoginCount;
    private PollRunnable pollRunnable;
    private SlideShowView slide_show_view;
    private QQQrInfo qqQrInfo;
    private TextView tv_left_welfare;
    private TextView tv_subject_desc;
    private InitInfo initInfo;
    private PageIndicator page_indicator;
    private ScoreTopBarLayout back;
    private LoadingViewSmall loading_small;
    private PercentRelativeLayout qr_box;
    /**
     * Holds the QR response; its session id is what every bind poll sends, so it must be set
     * before the first poll is posted, which getQrInfo does before calling showQrCodePic.
     */
    private AccountBindBean accountBindBean;
    private ImageView iv_qr_pic;
    private CheckBox cb_agree_agreement;
    private TextView tv_privacy;
    private TextView tv_check_privacy_selected;
    private PercentLinearLayout ll_toast;
    private LoginTvDialog.LoginCompleteListener listener;
    /**
     * Current delay in milliseconds passed to every postDelayed call for the poll.
     */
    private int duration;
    private IDiffDevOAuth diffDevOAuth;

    public LoginBindQQDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
        duration = CHECK_LOGIN_DURATION;
    }

    public int getLayout() {
        // Picks the portrait layout only when Launcher.activity reports portrait orientation; any
        // other value, including undefined, uses the landscape layout.
        return DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_login_by_qq_portrait : R.layout.layout_login_by_qq;
    }

    @Override
    public void initView(View rooView) {
        // The handler binds to the looper of the thread running initView; every poll is posted and
        // removed through this one instance, so endPoll can cancel it.
        myHandler = new MyHandler();
        pollRunnable=new PollRunnable();
        page_indicator = (PageIndicator) rooView.findViewById(R.id.page_indicator);//指示图标（幻灯片下方的小圆点）
        PercentRelativeLayout rl_qr_root = (PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_root);
        // The QR root gets a white drawable whose size value is scaled by DisplayHelper from the
        // screen's minimum width.
        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(
                DisplayHelper.getInstance(mContext).getSizeByMinWidth(6), Color.WHITE));
        iv_qr_pic = (ImageView) rooView.findViewById(R.id.iv_qr_pic);
        setQrViewMargin();
        slide_show_view = (SlideShowView) rooView.findViewById(R.id.slide_show_view);
        tv_left_welfare = (TextView) rooView.findViewById(R.id.tv_left_welfare);
        // Both text views are filled with the same login tips string.
        tv_left_welfare.setText(SubjectManager.getInstance().getLoginTips());
        tv_subject_desc = (TextView) rooView.findViewById(R.id.tv_subject_desc);
        tv_subject_desc.setText(SubjectManager.getInstance().getLoginTips());
        ll_toast = (PercentLinearLayout) rooView.findViewById(R.id.ll_toast);
        loading_small = (LoadingViewSmall) rooView.findViewById(R.id.loading_small);
        Button btn_refresh = (Button) rooView.findViewById(R.id.btn_refresh);
        qr_box = (PercentRelativeLayout) rooView.findViewById(R.id.qr_box);
        back = (ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_qq_tips);
        tv_privacy = (TextView) rooView.findViewById(R.id.tv_privacy);
        tv_check_privacy_selected = (TextView) rooView.findViewById(R.id.tv_check_privacy_selected);
        TextView tv_company_name = (TextView) rooView.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(rooView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = (CheckBox) rooView.findViewById(R.id.cb_agree_agreement);
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The privacy hint is visible whenever the agreement box is unchecked and hidden
                // once it is checked.
                tv_check_privacy_selected.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
        back.setTitleAndAction("QQ绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //重新获取二维码，并外层显示Loading
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRefresh();
                getQrInfo();
            }
        });
        // All network work starts on show rather than in initView, so the spinner is set up by
        // hideRefresh before getQrInfo runs.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initInfo = Launcher.getInstance().getInitInfo();
                hideRefresh();
                getQrInfo();
                initCarousel();
                onUMEventStart();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending poll first keeps a queued PollRunnable from firing;
                // PollRunnable also checks isShowing for runs already under way.
                endPoll();
                loading_small.stop();
                onUMEventEnd();
                diffDevOAuth.detach();
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        rooView.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });

        // Created here so the dismiss listener above can detach it; initView always runs before
        // the dialog can be dismissed.
        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();

        // The checkbox listener is already registered, so restoring true hides the privacy hint;
        // restoring false changes nothing, and the hint keeps its layout visibility.
        checkUserSelectedPrivacy(rooView.getContext());
    }

    /**
     * Reads the agreement flag that a successful bind stores, defaulting to unchecked on first
     * use.
     */
    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    private void setQrViewMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams();
        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(10);
        // The QR image fills its box with no margin for that channel; every other channel gets the
        // same scaled margin on all four sides.
        if (isWxAppQr()) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
        }
        iv_qr_pic.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only when Launcher.mChannel equals that exact literal; a null channel gives
     * false because equals is called on the literal.
     */
    public static boolean isWxAppQr() {
        boolean result = false;
        if ("tengxunjiwan".equals(Launcher.mChannel)){
            result = true;
        }
        return result;
    }

    /**
     * Puts the dialog in its loading state: the spinner runs and the QR box stays laid out but
     * fully transparent.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0);
    }

    //获取幻灯片的图片ID
    private void initCarousel() {
        // imageIds and data get the same three drawables in the same order, so the indicator has
        // one entry per slide.
        List<Integer> imageIds = new ArrayList<>();
        List<ScrollImageBean> data = new ArrayList<>();
        ScrollImageBean bean1;
        ScrollImageBean bean2;
        ScrollImageBean bean3;
        // The guide image set depends only on SubjectManager.isYouHao; each branch supplies
        // exactly three images.
        if (SubjectManager.getInstance().isYouHao()) {
            bean1 = new ScrollImageBean(R.drawable.jw_qq_guide1);
            bean2 = new ScrollImageBean(R.drawable.jw_qq_guide2);
            bean3 = new ScrollImageBean(R.drawable.jw_qq_guide3);
            imageIds.add(R.drawable.jw_qq_guide1);
            imageIds.add(R.drawable.jw_qq_guide2);
            imageIds.add(R.drawable.jw_qq_guide3);
        } else {
            bean1 = new ScrollImageBean(R.drawable.qq_guide1);
            bean2 = new ScrollImageBean(R.drawable.qq_guide2);
            bean3 = new ScrollImageBean(R.drawable.qq_guide3);
            imageIds.add(R.drawable.qq_guide1);
            imageIds.add(R.drawable.qq_guide2);
            imageIds.add(R.drawable.qq_guide3);
        }
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        slide_show_view.setImages(data);
        page_indicator.setGuideImage(imageIds);
    }

    private void endPoll() {
        // Removes only callbacks not yet run; a bind request already sent can still call back
        // afterwards.
        myHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Puts the dialog in its refresh state: the spinner stops and hides, the QR box becomes opaque
     * and visible, and the old QR image is cleared so a used code cannot be scanned.
     */
    private void showRefresh() {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        iv_qr_pic.setImageBitmap(null);
    }

    /**
     * Each run sends at most one bind request; the next run is posted only from that request's
     * callback, so no two polls overlap.
     */
    private class PollRunnable implements Runnable
    {
        @Override
        public void run() {
            if (LoginBindQQDialog.this.isShowing()) {
                    checkLoginStatus();
            }
        }
    }

    /**
     * Empty subclass whose only use is posting and removing pollRunnable.
     */
    private static class MyHandler extends Handler
    {
    }

    @Override
    public void onBackPressed() {
        // Goes through dismiss so the dismiss listener's cleanup runs.
        dismiss();
    }

    //轮询查询QQ绑定状态
    private void checkLoginStatus() {
        // With no network, a toast and the refresh state are shown and nothing is re-posted, so
        // polling stops until a new QR code is fetched.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            // Example: requests go out with the counter at 0 through 60; on the next run the
            // counter is 61, which resets it to 0 and shows refresh without sending a request.
            if (checkLoginCount > CHECK_LOGIN_TIMES)//连续请求了60次，就需要重新获取qr码了
            {
                checkLoginCount = 0;
                showRefresh();
            } else {
                // Runs with the counter at 0 through 20 keep the 3000 ms delay; the run with the
                // counter at 21 switches to 5000 ms for every later repost until getQrInfo resets
                // it.
                if (checkLoginCount > 20)//请求20次后，轮询变慢
                {
                    duration = CHECK_LOGIN_DURATION2;
                }
                checkLoginCount++;
                // The stored account may be null when the preference was never saved; it is passed
                // through as is.
                String xyAccount = PreferenceUitl.getInstance(getContext()).getString("xyAccount", null);
                // The next poll is reposted only on an error, a null response or code 201; the
                // other outcomes end polling.
                Api.getQQBind(accountBindBean.getSessionId(), xyAccount, new JsonCallback<AccountBindBean>() {
                    @Override
                    public void onError(Exception e) {
                        myHandler.postDelayed(pollRunnable, duration);
                    }

                    @Override
                    public void onResponse(AccountBindBean response) {
                        LOG.i("gxl","qq bind onResponse: "+response);
                        if (response != null) {
                            if (response.getCode() == 200) {
                                if (listener != null) {
                                    // The listener runs before dismiss, so it fires while the
                                    // dialog is still showing.
                                    listener.onComplete();
                                }
                                endPoll();
                                dismiss();
                                ToastUtil.show(getContext(), "绑定成功");
                                PreferenceUitl.getInstance(getContext()).saveInt("loginType", 5);
                                RecordStatusUtil.getInstance().setVisitorStatus(true);
                                // Saves the current checkbox state so checkUserSelectedPrivacy
                                // restores it when the dialog opens again.
                                PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", cb_agree_agreement.isChecked());
                            } else if (response.getCode() == 201) {
                                myHandler.postDelayed(pollRunnable, duration);
                            } else if (response.getCode() == 4004) {
                                // For this code the server message is shown to the user before the
                                // refresh state.
                                ToastUtil.show(getContext(), response.getMessage());
                                showRefresh();
                                endPoll();
                            } else {
                                showRefresh();
                                endPoll();
                            }
                        } else {
                            myHandler.postDelayed(pollRunnable, duration);
                        }
                    }
                });
            }
        }
    }

    //获取二维码
    private void getQrInfo() {
        // Resets the counter and delay so each new QR code gets the full poll budget, starting
        // with short intervals.
        checkLoginCount = 0;
        duration = CHECK_LOGIN_DURATION;
        // Without a network connection no request is sent and the refresh button is the only way
        // to retry.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
        } else {
            Api.getQQLoginQr(getContext(),"binding", new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception e) {
                    showRefresh();
                }

                @Override
                public void onResponse(AccountBindBean response) {
                    LOG.i("gxl","qq qr  =====onResponse: "+response);
                    if (response != null) {
                        // Stored before rendering, so the session id is in place when
                        // showQrCodePic starts the first poll.
                        accountBindBean = response;
                        // Catches anything thrown by the synchronous part of showQrCodePic, such
                        // as URL decoding or loading the centre image, and falls back to refresh.
                        try {
                            showQrCodePic(response.getCodeUrl());
                        } catch (Throwable e) {
                            LOG.i("showQrCodePic onResponse", e.getMessage());
                            e.printStackTrace();
                            showRefresh();
                        }
                    } else {
                        showRefresh();
                    }
                }
            });
        }
    }

    private void showQrCodePic(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
        } else {
            // The server sends the QR content URL-encoded; the decoded text is what gets encoded
            // into the image.
            final String decodeUrl = URLDecoder.decode(url);
            LOG.e("showQrCodePic decodeUrl", decodeUrl);
            // Adding the current time gives each generated file its own name, so a new render
            // never collides with an earlier file.
            final String filePath = mContext.getFilesDir() +
                    File.separator + "qr_qq_login" + System.currentTimeMillis() + ".jpg";//用当前时间为二维码个性化
            LOG.i("showQrCodePic", "获取二维码中间图片");
            // The centre image is decoded on the calling thread and captured for the background
            // task.
            final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
            LOG.i("showQrCodePic", "获取二维码中间图片 end");
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    LOG.i("生成二维码图片", "start");
                    // Renders an 800 by 800 QR image with the centre bitmap and writes it to
                    // filePath; the result only says whether writing succeeded.
                    boolean success = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
                    LOG.i("生成二维码图片", "end");

                    if (success)
                        subscriber.onNext(true);
                    else
                        subscriber.onNext(false);
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showRefresh();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                LOG.i("设置二维码bitmap", String.valueOf(aBoolean));
                                // The file is decoded into memory before it is deleted, so the
                                // image view keeps its bitmap after the file is gone.
                                iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                new File(filePath).delete();
                                loading_small.stop();
                                loading_small.setVisibility(View.INVISIBLE);
                                // Hiding the QR box exposes the freshly rendered code.
                                qr_box.setVisibility(View.INVISIBLE);
                                // Polling starts only if the dialog is still open, since rendering
                                // may finish after it has been dismissed.
                                if (LoginBindQQDialog.this.isShowing()) {
                                    myHandler.postDelayed(pollRunnable, duration);
                                }
                            } else {
                                LOG.e("Launcher", "展示二维码失败！");
                                showRefresh();
                            }
                        }
                    });


        }
    }


}
