/*
 * Shows a dialog that fetches a login QR code from the server, draws it as an image with a center
 * picture on a background thread, and then polls on a Handler until the server returns a login
 * result. Each time the dialog is shown it requests a code and starts the guide carousel. A
 * successful scan hands the result to the Launcher, saves the login type and agreement state, and
 * dismisses the dialog. The fields pollRunnable, myHandler, checkLoginCount and duration are
 * shared by checkLoginStatus and showQrCodePic; showing a new code resets the count and delay and
 * posts the first poll. Network loss, a failed or empty QR request and a failed image all show the
 * refresh state, while failed or null poll answers are retried after the current delay.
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
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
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

public class LoginByQQDialog extends BaseDialog {


    /**
     * The delay starts at CHECK_LOGIN_DURATION. The listener may be null, because checkLoginStatus
     * tests it before calling onComplete.
     */
    public LoginByQQDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        duration = CHECK_LOGIN_DURATION;
        this.listener = listener;
    }

    private static final String TAG = "LoginByQQDialog";
    /**
     * Poll delay in milliseconds for the early polls of each code.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    /**
     * Limit on polls per code. A request still goes out when the count is 60, so 61 requests are
     * sent before the next call passes the limit and shows the refresh state.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * Slower poll delay in milliseconds, used once more than 20 polls have run.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    @Override
    public int getLayout() {
        // Chooses the portrait or landscape layout from the launcher activity's orientation.
        // initView runs the same check to decide whether xy_logo exists.
        return DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_login_by_qq_portrait : R.layout.layout_login_by_qq;
    }

    private InitInfo refreshInitInfo;
    /**
     * Read again from the Launcher each time the dialog is shown.
     */
    private InitInfo initInfo;
    private QQQrInfo qqQrInfo;
    /**
     * Runs pollRunnable. It is created with no looper argument, so it posts to the looper of the
     * thread that calls initView.
     */
    private MyHandler myHandler;
    private ScoreTopBarLayout back;
    private PollRunnable pollRunnable;
    private CheckBox cb_agree_agreement;
    private IDiffDevOAuth diffDevOAuth;
    private ImageView iv_qr_pic;
    private LoginTvDialog.LoginCompleteListener listener;
    /**
     * Current poll delay in milliseconds. It rises to CHECK_LOGIN_DURATION2 after 20 polls and is
     * set back when a new code is shown.
     */
    private int duration;
    @Override
    public void initView(View rooView) {
        myHandler = new MyHandler();
        pollRunnable = new PollRunnable();
        page_indicator = ((PageIndicator) rooView.findViewById(R.id.page_indicator));

        PercentRelativeLayout rl_qr_root = ((PercentRelativeLayout) rooView.findViewById(R.id.rl_qr_root));
        rl_qr_root.setBackgroundDrawable((SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(6), Color.WHITE)));
        iv_qr_pic = ((ImageView) rooView.findViewById(R.id.iv_qr_pic));
        setQrViewMargin();
        slide_show_view = ((SlideShowView) rooView.findViewById(R.id.slide_show_view));
         tv_left_welfare = ((TextView) rooView.findViewById(R.id.tv_left_welfare));

        // xy_logo exists only in the portrait layout, so in landscape it stays null and must not
        // be used.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT){
            xy_logo = ((ImageView) rooView.findViewById(R.id.xy_logo));
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }

        tv_privacy = ((TextView) rooView.findViewById(R.id.tv_privacy));
        tv_check_privacy_selected = ((TextView) rooView.findViewById(R.id.tv_check_privacy_selected));
        TextView tv_company_name = ((TextView) rooView.findViewById(R.id.tv_company_name));
        tv_company_name.setText(String.format(rooView.getContext().getResources().getString(R.string.user_privacy),SubjectManager.getInstance().getSubjectName()));

        cb_agree_agreement = ((CheckBox) rooView.findViewById(R.id.cb_agree_agreement));
        // The warning text is shown only while the box is unchecked. This listener is registered
        // before checkUserSelectedPrivacy runs, so a restored state that differs from the layout
        // default also updates the warning.
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                tv_check_privacy_selected.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
        loading_small = ((LoadingViewSmall) rooView.findViewById(R.id.loading_small));
        Button btn_refresh = ((Button) rooView.findViewById(R.id.btn_refresh));
        qr_box = ((PercentRelativeLayout) rooView.findViewById(R.id.qr_box));
        back = ((ScoreTopBarLayout) rooView.findViewById(R.id.tv_login_by_qq_tips));
        // The action dismisses the dialog, and the dismiss listener then stops polling.
        back.setTitleAndAction("",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts back the loading state before requesting a new code. checkLoginCount is
                // reset when the new code is shown.
                hideRefresh();
                getQrInfo();
            }
        });
        // Each show reloads initInfo, enters the loading state and asks for a new code, so the
        // poll cycle restarts from showQrCodePic.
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
                // This removes only the pending poll. A request already sent can still repost
                // pollRunnable, but PollRunnable checks isShowing and does nothing once the dialog
                // is dismissed.
                endPoll();
                loading_small.stop();
                onUMEventEnd();
                // diffDevOAuth is assigned at the end of initView, so it is set here once initView
                // has run.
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
        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        checkUserSelectedPrivacy(rooView.getContext());
    }

    /**
     * Restores the agreement box from the has_checked_privacy preference, which reads as false if
     * it was never saved.
     */
    private void checkUserSelectedPrivacy(Context context) {
        boolean has_checked_privacy = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(has_checked_privacy);
    }

    /**
     * Puts an equal margin, scaled by DisplayHelper from 10, on all four sides of the QR image.
     */
    private void setQrViewMargin() {
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams());
        int margin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(10);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        iv_qr_pic.setLayoutParams(layoutParams);
    }

    /**
     * Enters the loading state while a code is requested: the spinner is visible and running, and
     * qr_box is fully transparent with alpha 0.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0);
    }

    private SlideShowView slide_show_view;
    private ImageView xy_logo;
    private TextView tv_left_welfare;
    private PageIndicator page_indicator;
    private TextView tv_privacy;
    private TextView tv_check_privacy_selected;
    private LoadingViewSmall loading_small;
    private PercentRelativeLayout qr_box;
    /**
     * Builds the same three guide images twice, as ScrollImageBean items for the slide show and as
     * raw ids for the page indicator, in matching order. isYouHao selects which image set is used.
     */
    private void initCarousel() {
        List<Integer> imageIds = new ArrayList<>();
        List<ScrollImageBean> data = new ArrayList<>();
        ScrollImageBean item1;
        ScrollImageBean item2;
        ScrollImageBean item3;
        if(SubjectManager.getInstance().isYouHao()){
            item1 = new ScrollImageBean(R.drawable.jw_qq_guide1);
            item2 = new ScrollImageBean(R.drawable.jw_qq_guide2);
            item3 = new ScrollImageBean(R.drawable.jw_qq_guide3);
            imageIds.add(R.drawable.jw_qq_guide1);
            imageIds.add(R.drawable.jw_qq_guide2);
            imageIds.add(R.drawable.jw_qq_guide3);
        }else{
            item1 = new ScrollImageBean(R.drawable.qq_guide1);
            item2 = new ScrollImageBean(R.drawable.qq_guide2);
            item3 = new ScrollImageBean(R.drawable.qq_guide3);
            imageIds.add(R.drawable.qq_guide1);
            imageIds.add(R.drawable.qq_guide2);
            imageIds.add(R.drawable.qq_guide3);
        }
        data.add(item1);
        data.add(item2);
        data.add(item3);
        slide_show_view.setImages(data);
        page_indicator.setGuideImage(imageIds);
    }

    /**
     * Holds the result of the last QR request. checkLoginStatus polls with its session id, so
     * polling must not start before getQrInfo stores it.
     */
    private AccountBindBean accountBindBean;
    /**
     * Cancels only the delayed poll that is waiting. It does not cancel a request already in
     * flight.
     */
    private void endPoll() {
        myHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Refresh state: the spinner is stopped and hidden, qr_box is opaque and visible, and the QR
     * image is cleared. Nothing is posted from here, so polling stays stopped until the refresh
     * button loads a new code.
     */
    private void showRefresh() {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        iv_qr_pic.setImageBitmap(null);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * One delayed poll step. The isShowing check ends the chain once the dialog is gone.
     */
    private class PollRunnable implements Runnable {
        @Override
        public void run() {
            if (isShowing()) {
                checkLoginStatus();
            }
        }
    }

    /**
     * A plain Handler with no overrides. As a static nested class it holds no reference to the
     * dialog.
     */
    private static class MyHandler extends Handler {
    }

    /**
     * Number of polls made for the current code. It is reset to 0 when a code is shown and when
     * the limit is passed.
     */
    private int checkLoginCount;
    // 检查登录
    private void checkLoginStatus() {
        // Returning here posts no new poll, so polling stops until a new QR code is loaded.
        // The refresh state is shown so a new code can be requested.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
            return;
        }
        // Example: after 61 requests the count is 61, which is more than 60, so the count resets
        // and the refresh state is shown without sending another request.
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            checkLoginCount = 0;
            showRefresh();
        } else {
            // Counts 0 to 20 use the 3000 ms delay and 21 to 60 use 5000 ms. That is about 3 +
            // 21×3 + 40×5 = 266 s of polling per code, plus request time. The delay is set
            // back to 3000 when a new code is shown.
            if (checkLoginCount > 20) {
                duration = CHECK_LOGIN_DURATION2;
            }
            checkLoginCount++;
            // The next poll is scheduled only from these callbacks. If a request never answers,
            // the chain stops.
            Api.getQQLogin(accountBindBean.getSessionId(), new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    myHandler.postDelayed(pollRunnable, duration);
                }
                @Override
                public void onResponse(LoginResult response) {
                    // A non-null result finishes the login. A null result is treated as not yet
                    // scanned and is polled again after the current delay.
                    if (response != null) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                        // Polling is stopped and the dialog dismissed before callNativeLogin, so
                        // no further poll runs after the login is handed off.
                        endPoll();
                        dismiss();
                        Launcher.getInstance().callNativeLogin(response);
                        RecordStatusUtil.getInstance().setVisitorStatus(true);
                        PreferenceUitl.getInstance(getContext()).saveInt("loginType", 5);
                        // Stored so checkUserSelectedPrivacy starts with the agreement box as the
                        // user left it the next time this dialog is built.
                        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", cb_agree_agreement.isChecked());
                    } else {
                        myHandler.postDelayed(pollRunnable, duration);
                    }
                }
            });
        }
    }
    // 获取二维码login pic
    private void getQrInfo() {
        // With no network a toast and the refresh state are shown.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefresh();
            return;
        }
        // Requests a new code of type "login". On success the response is stored in
        // accountBindBean before the image is built, because polling needs it.
        Api.getQQLoginQr(getContext(), "login",new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: " +e.getMessage());
                showRefresh();
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("gxl", "onResponse: " + response);
                if (response == null) {
                    showRefresh();
                } else {
                    accountBindBean = response;
                    // Any throw while starting the image work falls back to the refresh state, so
                    // the spinner does not keep running.
                    try {
                        showQrCodePic(response.getCodeUrl());
                    } catch (Throwable e) {
                        LOG.i("showQrCodePic onResponse",e.getMessage());
                        e.printStackTrace();
                        showRefresh();
                    }
                }
            }
        });
    }

    /**
     * Renders the decoded URL with the center picture into an 800 by 800 JPEG file on a new
     * thread. On the main thread it then loads that file into iv_qr_pic, deletes the file and
     * starts polling.
     */
    private void showQrCodePic(String url) {
        // An empty or null URL shows the refresh state instead of a code.
        if (TextUtils.isEmpty(url)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
            return;
        }
        // URLDecoder.decode without a charset argument uses the platform default charset.
        final String decodeUrl = URLDecoder.decode(url);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);
        // The timestamp in the file name keeps each code's image file separate from earlier ones.
        final String filePath = mContext.getFilesDir() + File.separator + "qr_qq_login" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        // The center picture is decoded on the calling thread before the background work starts.
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LOG.i("生成二维码图片", "start");
                boolean b = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
                LOG.i("生成二维码图片", "end");
                if (b) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // An exception thrown during image creation shows the refresh state.
                showRefresh();
            }
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    LOG.i("设置二维码bitmap", String.valueOf(aBoolean));
                    // The file is read into a Bitmap before it is deleted, so the image stays on
                    // screen after the deletion.
                    iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    new File(filePath).delete();
                    loading_small.stop();
                    loading_small.setVisibility(View.INVISIBLE);
                    // qr_box stays invisible while a code is on screen. showRefresh makes it
                    // visible again.
                    qr_box.setVisibility(View.INVISIBLE);
                    // Polling starts only if the dialog is still showing. Resetting the count and
                    // delay gives each new code the full schedule, with its first poll 3000 ms
                    // after display.
                    if (isShowing()) {
                        checkLoginCount = 0;
                        duration = CHECK_LOGIN_DURATION;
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
