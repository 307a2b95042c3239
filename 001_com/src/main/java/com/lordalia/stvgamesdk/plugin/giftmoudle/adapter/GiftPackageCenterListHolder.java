package com.lordalia.stvgamesdk.plugin.giftmoudle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;

/**
 * One row of the gift package lists: icon, title, content and what a click does.
 */
public class GiftPackageCenterListHolder {

    /**
     * The list a package was opened from: all packages of the game, or the ones claimed.
     */
    public enum LIST_TYPE {
        GIFT_PACKAGE_LIST, MY_GIFT_PACKAGE_LIST
    }

    /**
     * Result of the detail dialog's button: 1 the package is claimed elsewhere (on the phone), 2 it
     * has been claimed here.
     */
    public interface OnButtonClick {
        void onReceive(int code);
    }

    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvAction;

    public GiftPackageCenterListHolder(View itemView) {
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_gift_package_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_gift_package_title);
        tvContent = (TextView) itemView.findViewById(R.id.tv_gift_package_item_content);
        tvAction = (TextView) itemView.findViewById(R.id.tv_gift_package_action);
    }

    public void bind(GiftPackageBean bean, LIST_TYPE listType) {
        GlideUtils.loadImage(ivIcon.getContext(), bean.getPackageImg(), ivIcon);
        tvTitle.setText(bean.getPackageTitle());
        tvContent.setText(bean.getPackageContent());
        tvAction.setText(listType == LIST_TYPE.MY_GIFT_PACKAGE_LIST ? "查看" : "领取");
    }
}
