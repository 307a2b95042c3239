/*
 * Shows a dialog of gamepad buttons, sticks and a direction pad, from which the user picks one to
 * add as a virtual control. A single click handler maps the tapped view to a key, code, type and
 * size and passes them to createViewBean. That method either appends the key to the inherited
 * combo list, which holds at most three, or builds a complete HmVirtualViewBean centred at 0.5,
 * 0.5. In the second case it reports the bean to the AddListener and closes the dialog. The
 * direction pad is expanded there into four keys instead of one.
 */
package com.privilin.hmcp.virtual.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privilin.hmcp.R;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;

import java.util.ArrayList;
import java.util.List;

public class HmAddXboxDialog extends HmBaseAddDialog {

    private final String TAG = getClass().getSimpleName();

    /**
     * The defaults give a 108 by 108 type-1 button; only the pad and the two sticks change type
     * and size.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String key = "";
            int code = 0;
            int keyType = 1;
            int keyWidth = 108;
            int keyHeight = 108;
            if (view.getId() == R.id.imgDirection) {
                // The pad and sticks are multi-key or analog controls, so combo mode rejects them
                // with a toast before anything is added.
                if (isMoreKeyMode) {
                    showToast("此类型不支持组合键");
                    return;
                }
                key = "Direction";
                keyType = 3;
                keyWidth = 240;
                keyHeight = 240;
                code = 1;
            } else if (view.getId() == R.id.imgRRocker) {
                if (isMoreKeyMode) {
                    showToast("此类型不支持组合键");
                    return;
                }
                key = "RRocker";
                code = 1;
                keyType = 5;
                keyWidth = 240;
                keyHeight = 240;
            } else if (view.getId() == R.id.imgLRocker) {
                if (isMoreKeyMode) {
                    showToast("此类型不支持组合键");
                    return;
                }
                key = "LRocker";
                code = 1;
                keyType = 4;
                keyWidth = 380;
                keyHeight = 380;
            } else if (view.getId() == R.id.imgA) {
                key = "A";
                code = 4096;
            } else if (view.getId() == R.id.imgB) {
                key = "B";
                code = 8192;
            } else if (view.getId() == R.id.imgX) {
                key = "X";
                code = 16384;
            } else if (view.getId() == R.id.imgY) {
                key = "Y";
                code = 32768;
            } else if (view.getId() == R.id.imgLT) {
                key = "LT";
                code = 1025;
            } else if (view.getId() == R.id.imgRT) {
                key = "RT";
                code = 1026;
            } else if (view.getId() == R.id.imgLB) {
                key = "LB";
                code = 256;
            } else if (view.getId() == R.id.imgRB) {
                key = "RB";
                code = 512;
            } else if (view.getId() == R.id.imgLS) {
                key = "LS";
                code = 64;
            } else if (view.getId() == R.id.imgRS) {
                key = "RS";
                code = 128;
            } else if (view.getId() == R.id.imgStart) {
                key = "START";
                code = 16;
            } else if (view.getId() == R.id.imgSelect) {
                key = "SELECT";
                code = 32;
            }
            // An id not matched above leaves key empty, so nothing is added.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            createViewBean(key, code, keyType, keyWidth, keyHeight);
        }
    };

    public HmAddXboxDialog(@NonNull Context context, boolean isMoreKeyMode, AddListener addListener) {
        super(context, R.style.privilin_hmcp_virtual_dialog);
        mListener = addListener;
        // A fresh list per dialog, so each combo starts empty.
        keyList = new ArrayList<>();
        this.isMoreKeyMode = isMoreKeyMode;
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.hm_dialog_add_xbox,
                null, false);
        setContentView(contentView);
        TextView tvBack = (TextView) contentView.findViewById(R.id.tvBack);
        tvBack.setText(" < 返回");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The combo bar stays hidden unless combo mode is on; initMoreViews from the base class
        // then runs on the same content view.
        if (isMoreKeyMode) {
            contentView.findViewById(R.id.llMoreBtn).setVisibility(View.VISIBLE);
        }
        initMoreViews(contentView);
        // Lookups go through the dialog, which finds these views because setContentView has
        // already run; each view gets the same handler.
        findViewById(R.id.imgDirection).setOnClickListener(clickListener);
        findViewById(R.id.imgRRocker).setOnClickListener(clickListener);
        findViewById(R.id.imgLRocker).setOnClickListener(clickListener);
        findViewById(R.id.imgA).setOnClickListener(clickListener);
        findViewById(R.id.imgB).setOnClickListener(clickListener);
        findViewById(R.id.imgX).setOnClickListener(clickListener);
        findViewById(R.id.imgY).setOnClickListener(clickListener);
        findViewById(R.id.imgLT).setOnClickListener(clickListener);
        findViewById(R.id.imgRT).setOnClickListener(clickListener);
        findViewById(R.id.imgLS).setOnClickListener(clickListener);
        findViewById(R.id.imgLB).setOnClickListener(clickListener);
        findViewById(R.id.imgRB).setOnClickListener(clickListener);
        findViewById(R.id.imgRS).setOnClickListener(clickListener);
        findViewById(R.id.imgSelect).setOnClickListener(clickListener);
        findViewById(R.id.imgStart).setOnClickListener(clickListener);
    }

    private void createViewBean(String key, int code, int type, int widthDp, int heightDp) {
        // Same cap as the keyboard dialog: with three keys held, the third is replaced, so [A, B,
        // C] plus X becomes [A, B, X].
        if (isMoreKeyMode) {
            if (keyList.size() >= 3) {
                keyList.remove(2);
            }
            HmVirtualViewBean.KeysDTO keysDTO = new HmVirtualViewBean.KeysDTO(key, code);
            keyList.add(keysDTO);
            refreshMoreKeyUI();
            return;
        }
        if (mListener != null) {
            // The bean is built here with scale 1.0, the passed width and height, and x and y of
            // 0.5.
            HmVirtualViewBean hmVirtualViewBean = new HmVirtualViewBean();
            hmVirtualViewBean.setScale(1.0f);
            HmVirtualViewBean.PositionDTO positionDTO = new HmVirtualViewBean.PositionDTO();
            positionDTO.setW(widthDp);
            positionDTO.setH(heightDp);
            positionDTO.setX(0.5);
            positionDTO.setY(0.5);
            hmVirtualViewBean.setPosition(positionDTO);
            List<HmVirtualViewBean.KeysDTO> keysDTO = new ArrayList<>();
            HmVirtualViewBean.KeysDTO keyDTO = new HmVirtualViewBean.KeysDTO();
            // Type 3 ignores the passed key and code and adds UP, DOWN and LEFT with codes 1, 2
            // and 4. RIGHT with code 8 goes in a new keyDTO, which is added after the branch, as
            // on every path.
            if (type == 3) {
                // 十字方向键

                keyDTO.setKey("UP");
                keyDTO.setCode(1);
                keysDTO.add(keyDTO);
                HmVirtualViewBean.KeysDTO bottom = new HmVirtualViewBean.KeysDTO();
                bottom.setKey("DOWN");
                bottom.setCode(2);
                keysDTO.add(bottom);
                HmVirtualViewBean.KeysDTO left = new HmVirtualViewBean.KeysDTO();
                left.setKey("LEFT");
                left.setCode(4);
                keysDTO.add(left);
                keyDTO = new HmVirtualViewBean.KeysDTO();
                keyDTO.setKey("RIGHT");
                keyDTO.setCode(8);
            } else {
                keyDTO.setKey(key);
                keyDTO.setCode(code);
            }
            keysDTO.add(keyDTO);
            hmVirtualViewBean.setKeys(keysDTO);
            hmVirtualViewBean.setKeyType(type);
            // Reports the finished bean and closes; with no listener nothing is reported and the
            // dialog stays open.
            mListener.onAdd(hmVirtualViewBean);
            dismiss();
        }
    }

}
