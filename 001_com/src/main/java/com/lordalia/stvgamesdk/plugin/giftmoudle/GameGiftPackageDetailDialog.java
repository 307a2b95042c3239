/*
 * Shows one gift package's details and lets the user claim it or copy its code. The constructor
 * stores the package id and list type and registers with CopyBoardDialog. show sets the initial
 * visibility from the list type and asks the presenter for the detail; getPackageDetailSuccess
 * stores that detail and lays out the views by receiving status. Clicks act on the stored detail:
 * a claim goes through the presenter, whose getPackageSuccess reloads the detail with copying
 * enabled and notifies callBack. dismiss unregisters from CopyBoardDialog and clears the id and
 * callback, so showing a dismissed instance again would request an empty id.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.presenter.PackageDetailPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class GameGiftPackageDetailDialog extends BaseMvpDialog<PackageDetailContract.View, PackageDetailPresenter> implements PackageDetailContract.View, View.OnClickListener, CopyBoardDialog.CloseListener {

    private static final String TAG = "GameGiftPackageDetailDialog";
    private Button btuCopyGiftPackageCode, btuGetGiftPackage;
    private TextView tvGiftPackageDetailGameTitle, tvGiftPackageDetailTaskDes, tvGiftPackageContent, tvGiftPackageValidityDate, tvGiftPackageUserMethod, tvGiftPackageCode;
    private ImageView ivGameGiftPackageIcon;
    private String packageId;
    private ProgressBar pbGameGiftPackageProgressbar;
    /**
     * Sets the starting layout in show: MY_GIFT_PACKAGE_LIST starts in the claimed state with the
     * code visible, and any other type starts in the unclaimed state with progress shown.
     */
    private GiftPackageCenterListHolder.LIST_TYPE listType;
    /**
     * Held per instance. onClick acts on the most recent detail loaded by this dialog.
     */
    private GiftPackageDetailBean response;
    /**
     * Receives 1 when a "Y" package is handed back and 2 after a successful claim. dismiss clears
     * it.
     */
    private GiftPackageCenterListHolder.OnButtonClick callBack;
    private ImageView ivGetGiftPackageStateIcon;

    GameGiftPackageDetailDialog(@NonNull Context context, String packageId, GiftPackageCenterListHolder.LIST_TYPE listType) {
        super(context);
        this.packageId = packageId;
        this.listType = listType;
        // Closing the copy board also closes this dialog, until dismiss takes it off the static
        // listener list.
        CopyBoardDialog.setOnCloseListener(this);
    }


    /**
     * Passing null, as dismiss does, turns off both callback notifications.
     */
    void setBtuClickCallBack(GiftPackageCenterListHolder.OnButtonClick callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_detail;
    }

    @Override
    public void initView(View rooView) {

        PercentRelativeLayout rlGiftPackageRightTopLayout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_gift_package_right_top_layout);
        PercentRelativeLayout rlGiftPackageDetailContentLayout = (PercentRelativeLayout) rooView.findViewById(R.id.rl_gift_package_detail_layout);
        btuCopyGiftPackageCode = (Button) rooView.findViewById(R.id.tv_copy_gift_package_code);
        btuGetGiftPackage = (Button) rooView.findViewById(R.id.tv_get_game_gift_package);
        ivGameGiftPackageIcon = (ImageView) rooView.findViewById(R.id.tv_gift_package_detail_game_icon);
        tvGiftPackageDetailGameTitle = (TextView) rooView.findViewById(R.id.tv_gift_package_detail_game_title);
        tvGiftPackageDetailTaskDes = (TextView) rooView.findViewById(R.id.tv_gift_package_task_des);
        tvGiftPackageContent = (TextView) rooView.findViewById(R.id.tv_gift_package_content);
        tvGiftPackageValidityDate = (TextView) rooView.findViewById(R.id.tv_validity_date);
        tvGiftPackageUserMethod = (TextView) rooView.findViewById(R.id.tv_user_method);
        tvGiftPackageCode = (TextView) rooView.findViewById(R.id.tv_gift_package_code);
        pbGameGiftPackageProgressbar = (ProgressBar) rooView.findViewById(R.id.pb_game_gift_package_progress);
        ivGetGiftPackageStateIcon = (ImageView) rooView.findViewById(R.id.iv_get_gift_package_state_icon);

        btuGetGiftPackage.setOnClickListener(this);
        btuCopyGiftPackageCode.setOnClickListener(this);

        ScoreTopBarLayout giftPackageTopBar = (ScoreTopBarLayout) rooView.findViewById(R.id.top_gift_package_layout);
        giftPackageTopBar.setTitleAndAction(mContext.getString(R.string.gift_detail), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setLayoutShape(rlGiftPackageRightTopLayout, 12, "#FF2E2F40");
        setLayoutShape(rlGiftPackageDetailContentLayout, 12, "#FF2E2F40");


    }

    @Override
    public void show() {
        super.show();
        // These visibilities only hold until the detail arrives; getPackageDetailSuccess then sets
        // them again from the receiving status.
        if (listType == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
            presenter.setViewState(View.VISIBLE, tvGiftPackageCode, btuCopyGiftPackageCode);
            presenter.setViewState(View.GONE, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes, btuGetGiftPackage);
        } else {
            presenter.setViewState(View.GONE, tvGiftPackageCode, btuCopyGiftPackageCode);
            presenter.setViewState(View.VISIBLE, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes, btuGetGiftPackage);
        }

        // Passing false means the serial number is not copied on this first load.
        presenter.getGiftPackageDetail(packageId, false);


    }


    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Dismisses on the back key's down event, then still lets the base class handle the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Removing the listener here keeps the static list in CopyBoardDialog from holding this
        // dialog after it closes.
        super.dismiss();
        CopyBoardDialog.removeOnCloseListener(this);
        // With the id cleared, a later claim click or reload asks the presenter about an empty id.
        packageId = "";
        setBtuClickCallBack(null);
    }

    @Override
    public void onClick(View v) {

        // Clicks before the first detail arrives are ignored, since every branch needs the loaded
        // values.
        if (response == null) {
            return;
        }

        if (v.getId() == R.id.tv_copy_gift_package_code) {
            GameGiftPackageDialog.copeString(mContext, response.getSerialNum());

        } else if (v.getId() == R.id.tv_get_game_gift_package) {

            // For drainage "Y", the claim is handed back through callBack with code 1 and the
            // dialog closes; without a callback, the click does nothing. Drainage values other
            // than Y, N, 4 and 3 also do nothing.
            if ("Y".equals(response.getPackageDrainage())) {
                if (callBack != null) {
                    callBack.onReceive(1);
                    setBtuClickCallBack(null);
                    dismiss();
                }
            } else if ("N".equals(response.getPackageDrainage()) || "4".equals(response.getPackageDrainage())) {
                presenter.getGiftPackage(packageId);
            } else if ("3".equals(response.getPackageDrainage())) {
                // For drainage "3", phones claim directly, while other devices get a QR code
                // dialog instead.
                if(DensityUtil.isPhone(getContext())){
                    presenter.getGiftPackage(packageId);
                }else {
                    // 当前设备为tv
                    new H5CloudQrCodeDialog(getContext()).show();
                }
            }



        }
    }


    @Override
    protected PackageDetailPresenter createPresenter() {
        return new PackageDetailPresenter(this);
    }


    @Override
    public void onError(String reason) {

        ToastUtil.show(mContext, reason);
    }

    @Override
    public void getPackageSuccess() {
        // After the success toast, the detail is reloaded with copyPackageNum true, so the newly
        // issued serial number is copied when it arrives. The callback then gets code 2 without
        // waiting for that reload.
        ToastUtil.getInstance(mContext).showToast(true, "");
        // 领取成功
        presenter.getGiftPackageDetail(packageId, true);
        if(callBack != null){
            callBack.onReceive(2);
        }
    }

    @Override
    public void getPackageDetailSuccess(GiftPackageDetailBean detail, boolean copyPackageNum) {
        response = detail;
        // The serial number is copied only when the caller asks for it, as after a successful
        // claim.
        if (copyPackageNum &&  response != null) {
            GameGiftPackageDialog.copeString(mContext, detail.getSerialNum());
        }

        LOG.i(TAG, "print get gift package detail result = " + response.toString());

        // 领取状态(0.未领取，1.已领取可复制礼包激活码，2.已领取)
        int packageState = response.getReceivingStatus();
        // Status 1 switches to the code view: the code text and copy button are shown, and the
        // claim button and progress are hidden.
        if(1 == packageState) {
            tvGiftPackageCode.setText(mContext.getString(R.string.gift_code, detail.getSerialNum()));

            presenter.setViewState(View.VISIBLE, btuCopyGiftPackageCode,tvGiftPackageCode);
            presenter.setViewState(View.GONE, btuGetGiftPackage, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes);
        }else if(packageState == 0){

            presenter.setViewState(View.GONE, btuCopyGiftPackageCode,tvGiftPackageCode);
            presenter.setViewState(View.VISIBLE, btuGetGiftPackage, pbGameGiftPackageProgressbar, tvGiftPackageDetailTaskDes);

            // The exchange rate must be a numeric string. It is rounded up for the bar, so "37.2"
            // gives progress 38, while the text shows the raw 37.2 followed by a percent sign.
            double aDouble = Double.parseDouble(detail.getExchangeRate());
            double ceil = Math.ceil(aDouble);
            pbGameGiftPackageProgressbar.setProgress((int) ceil);

            tvGiftPackageDetailTaskDes.setText(String.format("%s%%", mContext.getString(R.string.gift_geted, detail.getExchangeRate())));
        }else if(2 == packageState){
            // Status 2 pins the bar at 100, hides both buttons and shows the state icon. Any other
            // status value keeps the visibility set in show.
            pbGameGiftPackageProgressbar.setProgress(100);
            tvGiftPackageDetailTaskDes.setText(String.format("%s%%",  mContext.getString(R.string.gift_geted, "100")));
            presenter.setViewState(View.GONE, btuCopyGiftPackageCode,btuGetGiftPackage);
            ivGetGiftPackageStateIcon.setVisibility(View.VISIBLE);
        }


        tvGiftPackageDetailGameTitle.setText(detail.getPackageTitle());
        GlideUtils.loadImage(mContext, detail.getPackageImg(), ivGameGiftPackageIcon);
        tvGiftPackageContent.setText(detail.getPackageContent());
        // The validity dates and the remarks share one text view, separated by a blank line.
        tvGiftPackageValidityDate.setText(mContext.getString(R.string.validity_date, detail.getBeginTimeStr(), detail.getEndTimeStr()) + "\n\n" + detail.getRemarks());

    }

    @Override
    public void close() {
        // Each registered listener is called when the copy board closes; only a dialog that is
        // showing dismisses itself.
        if(isShowing()){
            dismiss();
        }
    }
}
