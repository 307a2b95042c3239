package com.privilin.hmcp.virtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.hmcp.R;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): base of the add-key dialogs. In combo
 * mode the picked keys (keyList) are shown in tvMoreKeys, and tvMoreSure adds them as one
 * combination key (keyType 2).
 */
public class HmBaseAddDialog extends Dialog {

    public interface AddListener {
        void onAdd(HmVirtualViewBean bean);
    }

    public interface KeyboardListener extends AddListener {
    }

    protected AddListener mListener;
    protected List<HmVirtualViewBean.KeysDTO> keyList;
    protected boolean isMoreKeyMode;
    private TextView tvMoreKeys;

    public HmBaseAddDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void initMoreViews(View contentView) {
        tvMoreKeys = contentView.findViewById(R.id.tvMoreKeys);
        contentView.findViewById(R.id.tvMoreSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.isEmpty()) {
                    showToast("请先选择按键");
                    return;
                }
                if (mListener != null) {
                    HmVirtualViewBean bean = createNoKeyBean(108, 108, 2);
                    bean.getKeys().addAll(keyList);
                    mListener.onAdd(bean);
                    dismiss();
                }
            }
        });
    }

    protected void refreshMoreKeyUI() {
        StringBuilder keys = new StringBuilder();
        for (HmVirtualViewBean.KeysDTO key : keyList) {
            if (keys.length() > 0) {
                keys.append(" + ");
            }
            keys.append(key.getKey());
        }
        tvMoreKeys.setText(keys);
    }

    /** a new control of this type and size, at scale 1.0 in the middle of the screen, without keys */
    protected HmVirtualViewBean createNoKeyBean(int widthDp, int heightDp, int type) {
        HmVirtualViewBean bean = new HmVirtualViewBean();
        bean.setScale(1.0f);
        HmVirtualViewBean.PositionDTO position = new HmVirtualViewBean.PositionDTO();
        position.setW(widthDp);
        position.setH(heightDp);
        position.setX(0.5);
        position.setY(0.5);
        bean.setPosition(position);
        bean.setKeys(new ArrayList<HmVirtualViewBean.KeysDTO>());
        bean.setKeyType(type);
        return bean;
    }

    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
