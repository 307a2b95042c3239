/*
 * Shows a blocking dialog that either ends the game or, when certification is optional, can simply
 * be closed, and it offers a way into real-name certification. The layout follows the orientation
 * read when the layout is chosen, and the background follows the orientation read on each show. On
 * each show, two things are worked out from the cancellable flag and CertificationHelper's state:
 * whether the certification button is visible and whether the main button exits the game. Each
 * show also subscribes to RxBus so that an EventCertification closes the dialog, and the dismiss
 * listener releases that subscription. A confirmed certification closes the dialog and asks
 * PostStateThread to start reporting again.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.addication.contract.AddictionContract;
import com.lordalia.stvgamesdk.plugin.addication.presenter.AddictionPresenter;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCertification;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import rx.Subscription;
import rx.functions.Action1;

public class AddictionDialog extends BaseMvpDialog<AddictionContract.View, AddictionPresenter> implements AddictionContract.View {

    private final static String TAG = "AddictionDialog";
    private TextView tvTips;
    private PercentRelativeLayout rlAddicationLayout;
    public Button btuAddiction;
    private Button btuCertification;
    /**
     * Set through isCancellable; when true, the certification button stays hidden on each show.
     */
    private boolean cancellable;
    /**
     * Created on the first click of the certification button and reused afterwards, so the same
     * callback serves every later click.
     */
    private CertificationDialog certificationDialog;
    /**
     * Replaced on every show and released in onDismiss; without the release, each show would leave
     * another live bus listener behind.
     */
    private Subscription subscription;
    /**
     * Public so PostStateThread can reset it to true before each show; onShow turns it off only
     * when certification is optional and the user is not yet certified.
     */
    public boolean exitGame = true;
    private String userName;

    public AddictionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected AddictionPresenter createPresenter() {
        return new AddictionPresenter(this);
    }

    @Override
    public int getLayout() {
        // A portrait device gets the portrait layout; any other orientation gets the landscape
        // one.
        return DeviceState.getOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT?R.layout.layout_addiction_portrait:R.layout.layout_addiction;
    }

    @Override
    public void initView(View view) {
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        rlAddicationLayout = (PercentRelativeLayout) view.findViewById(R.id.rl_addiction_layout);
        btuAddiction = (Button) view.findViewById(R.id.btu_addiction);
        btuCertification = (Button) view.findViewById(R.id.btu_certification);
        btuAddiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes in both cases; only when exitGame is true does the click also
                // call onExit and then exitSystem on the Launcher.
                dismiss();
                if (exitGame) {
                    Log.i(TAG, "exitGame: ");
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }
        });
        btuCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
                        @Override
                        public void ok() {
                            // After a confirmed certification, reporting is asked to restart;
                            // startLoginLimit does nothing if a timer is still running or the
                            // login-limit switch is off.
                            dismiss();
                            PostStateThread.getInstance().startLoginLimit();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                // The user name is pushed on every click, so a setUserName made after the first
                // click still reaches the reused dialog.
                certificationDialog.setUserName(userName);
                certificationDialog.show();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(DeviceState.getOrientation(mContext)==Configuration.ORIENTATION_PORTRAIT){
                    rlAddicationLayout.setBackgroundResource(R.drawable.addiction_portrait_bg);
                }else {
                    rlAddicationLayout.setBackgroundResource(R.drawable.addiction_bg);
                }
                // Same rule as in isCancellable, run again here so the button reflects the
                // certification state at the moment of showing.
                if (cancellable || CertificationHelper.getInstance().getRealNameAuthentication()) {
                    btuCertification.setVisibility(View.GONE);
                } else {
                    btuCertification.setVisibility(View.VISIBLE);
                }
                // Example: a certification switch of 2 (open, not mandatory) with an uncertified
                // user makes mustCertification false, so the button becomes a plain close and
                // exitGame becomes false; with switch 1 it stays an exit button.
                if (!CertificationHelper.getInstance().mustCertification() && !CertificationHelper.getInstance().getRealNameAuthentication()) {
                    btuAddiction.setText("取消");
                    exitGame = false;
                }
                FloatMenuBtnWindow.priority();

                // Any EventCertification closes the dialog, but only if it is still showing.
                subscription = RxBus.getDefault().toObservable(EventCertification.class).subscribe(new Action1<EventCertification>() {
                    @Override
                    public void call(EventCertification eventBean) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }


    public void setTips(String tips) {
        // Ignored while tvTips is still null, that is before initView has bound the views; the
        // text is parsed as HTML.
        if (tvTips != null) {
            tvTips.setText(Html.fromHtml(tips));
        }
    }

    /**
     * Unlike setTips, this has no null check, so initView must have bound btuCertification before
     * it is called.
     */
    public void isCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (cancellable || CertificationHelper.getInstance().getRealNameAuthentication()) {
            btuCertification.setVisibility(View.GONE);
        } else {
            btuCertification.setVisibility(View.VISIBLE);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // On the menu key, the user center opens only when the float box is enabled; the key event
        // is always passed on to the base handler afterwards.
        if(keyCode== KeyEvent.KEYCODE_MENU){
            boolean floatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
            if (floatBoxOpen) {
                KeyEventInvocationHandler handler = new KeyEventInvocationHandler();
                handler.showUserCenter();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
