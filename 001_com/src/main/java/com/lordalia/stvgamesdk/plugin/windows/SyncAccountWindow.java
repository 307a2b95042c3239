/*
 * Two-step guide dialog that shows a carousel of help images with captions.
 * SubjectManager.isYouHao picks one of two image sets. The carousel timer starts when the dialog
 * is shown and is cancelled when it is dismissed. The back icon routes through onBackPressed.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CarouselFigureView;

import java.util.ArrayList;
import java.util.List;

public class SyncAccountWindow extends BaseDialog {


    private ImageView iv_back;
    private CarouselFigureView carouselFigureView;


    public SyncAccountWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_sync_account;
    }

    @Override
    public void initView(View rooView) {
        carouselFigureView = (CarouselFigureView) rooView.findViewById(R.id.carousel_view);
        // Gives the carousel a reference to this dialog.
        carouselFigureView.setDialog(this);
        iv_back = (ImageView) rooView.findViewById(R.id.iv_back);
        initCarousel();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The timer start and cancel are tied to show and dismiss, so each showing restarts it.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                carouselFigureView.startTime();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                carouselFigureView.cancelTime();
            }
        });

    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    private void initCarousel() {
        ScrollImageBean bean1;
        ScrollImageBean bean2;
        // The two branches differ only in the help images; the indicator images and captions are
        // identical.
        if (SubjectManager.getInstance().isYouHao()) {
            bean1 = new ScrollImageBean(R.drawable.jw_phone_scan_help1, R.drawable.guide_point1, "1.登录游戏");
            bean2 = new ScrollImageBean(R.drawable.jw_phone_scan_help2, R.drawable.guide_point2, "2.按遥控器【菜单】键");
        } else {
            bean1 = new ScrollImageBean(R.drawable.phone_scan_help1, R.drawable.guide_point1, "1.登录游戏");
            bean2 = new ScrollImageBean(R.drawable.phone_scan_help2, R.drawable.guide_point2, "2.按遥控器【菜单】键");
        }
        List<ScrollImageBean> data = new ArrayList<>();
        data.add(bean1);
        data.add(bean2);
        carouselFigureView.setCarouselFigureData(data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }


}
