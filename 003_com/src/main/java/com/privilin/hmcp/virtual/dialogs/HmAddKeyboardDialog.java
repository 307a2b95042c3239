/*
 * Shows a dialog with three swipeable pages, two keyboard layouts and a mouse/rocker panel, from
 * which the user picks a key to add as a virtual control. Picks from either source go to
 * createViewBean. In combo mode it appends the key to the inherited keyList, which holds at most
 * three, and refreshes the combo UI. Otherwise it builds a single-key HmVirtualViewBean, hands it
 * to the AddListener and closes the dialog. Tab labels switch pages, and a page-change listener
 * slides an underline beneath the tabs; its starting margin is measured only after layout, through
 * a posted runnable.
 */
package com.privilin.hmcp.virtual.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.hmcp.R;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.virtual.HmVirtualDeviceUtils;
import com.privilin.hmcp.virtual.bean.HmVirKeyboardInfoBean;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.views.HmVirKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

public class HmAddKeyboardDialog extends HmBaseAddDialog {

    private final String TAG = getClass().getSimpleName();
    private ViewPager viewPager;
    private TextView tvKeyBoard, tvNumber, tvRocker;
    private View viewLine;
    private LinearLayout llTabs;
    /**
     * Layout params of the underline, mutated on every scroll and then reassigned to viewLine so
     * the new margin takes effect.
     */
    private FrameLayout.LayoutParams viewLayoutParams;
    /**
     * Underline margin for page 0, measured once after layout; scroll positions are added on top
     * of it.
     */
    private int startOffset;
    /**
     * Page views in tab order (keyboard 0, keyboard 1, mouse/rocker), built once in the
     * constructor so the adapter reuses the same views.
     */
    private List<View> viewList;
    /**
     * Maps a tapped mouse or rocker image to key name, code, key type and size by view id; mouse
     * buttons keep the default 108 by 108 size but get their own type.
     */
    private final View.OnClickListener keyMouseRockerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String key = "";
            int code = 0;
            int keyType = 1;
            int keyWidth = 108;
            int keyHeight = 108;
            if (view.getId() == R.id.imgRockerWASD) {
                // Rockers are whole controls rather than single keys, so combo mode refuses them
                // with a toast before anything is added.
                if (isMoreKeyMode) {
                    showToast("此类型不支持组合键");
                    return;
                }
                key = "WASD";
                keyType = 6;
                keyWidth = 320;
                keyHeight = 320;
                code = 7;
            } else if (view.getId() == R.id.imgRockerTBLR) {
                if (isMoreKeyMode) {
                    showToast("此类型不支持组合键");
                    return;
                }
                key = "UDLR";
                keyType = 7;
                keyWidth = 320;
                keyHeight = 320;
                code = 0;
            } else if (view.getId() == R.id.imgMouseMid) {
                key = "MM";
                keyType = 10;
                code = 513;
            } else if (view.getId() == R.id.imgMouseLeft) {
                key = "ML";
                keyType = 8;
                code = 512;
            } else if (view.getId() == R.id.imgMouseRight) {
                key = "MR";
                code = 514;
                keyType = 9;
            } else if (view.getId() == R.id.imgMouseWheelUp) {
                key = "WU";
                code = 515;
                keyType = 11;
            } else if (view.getId() == R.id.imgMouseWheelDown) {
                key = "WD";
                code = 515;
                keyType = 12;
            }
            // An id not matched above leaves key empty, so nothing is added.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            createViewBean(key, code, keyType, keyWidth, keyHeight);
        }
    };
    /**
     * Keys picked on either keyboard page arrive here and are added as type 1, 108 by 108.
     */
    private final HmVirKeyboardLayout.SelectListener selectListener = new HmVirKeyboardLayout.SelectListener() {
        @Override
        public void onSelect(HmVirKeyboardInfoBean bean, View keyView) {
            // With no listener nothing is added in either mode; a toast is shown instead.
            if (mListener != null) {
                createViewBean(bean.getKey(), bean.getCode(), 1, 108, 108);
            } else {
                Toast.makeText(getContext(), "add error , please register listener", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public HmAddKeyboardDialog(@NonNull Context context, boolean isMoreKeyMode, AddListener addListener) {
        super(context, R.style.privilin_hmcp_virtual_dialog);
        mListener = addListener;
        this.isMoreKeyMode = isMoreKeyMode;
        // A fresh list per dialog, so each combo starts empty.
        keyList = new ArrayList<>();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.hm_dialog_add_keyboard,
                null, false);
        setContentView(contentView);
        TextView tvBack = (TextView) contentView.findViewById(R.id.tvBack);
        tvBack.setText("< 返回");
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
        viewPager = contentView.findViewById(R.id.viewPager);
        tvKeyBoard = contentView.findViewById(R.id.tvKeyBoard);
        tvNumber = contentView.findViewById(R.id.tvNumber);
        tvRocker = contentView.findViewById(R.id.tvRocker);
        viewLine = contentView.findViewById(R.id.viewLine);
        llTabs = contentView.findViewById(R.id.llTabs);
        viewLayoutParams = (FrameLayout.LayoutParams) viewLine.getLayoutParams();

        // Page order here must match the indices passed to setCurrentItem by the tab listeners.
        viewList = new ArrayList<>();
        viewList.add(createKeyboardLayout(0));
        viewList.add(createKeyboardLayout(1));
        viewList.add(createMouseRockerView());
        MyPageAdapter mAdapter = new MyPageAdapter(viewList);
        viewPager.setAdapter(mAdapter);

        HmVirKeyboardLayout virKeyboardLayout = contentView.findViewById(R.id.hmKeyboard);

        initListener();

        // Posted so it runs after layout, when llTabs.getLeft() has its real value; the tabs' left
        // edge plus 21dp becomes both the underline margin and startOffset.
        viewLine.post(new Runnable() {
            @Override
            public void run() {
                viewLayoutParams.leftMargin = llTabs.getLeft() + HmVirtualDeviceUtils.dp2px(21, getContext());
                startOffset = viewLayoutParams.leftMargin;
                viewLine.setLayoutParams(viewLayoutParams);
            }
        });
    }

    /**
     * Inflates the mouse/rocker page and routes all seven images to one shared click handler,
     * which tells them apart by view id.
     */
    private View createMouseRockerView() {
        View mouseView = LayoutInflater.from(getContext()).inflate(R.layout.hm_include_mouse, null, false);
        ImageView imgRockerWASD = mouseView.findViewById(R.id.imgRockerWASD);
        ImageView imgRockerTBLR = mouseView.findViewById(R.id.imgRockerTBLR);
        ImageView imgMouseMid = mouseView.findViewById(R.id.imgMouseMid);
        ImageView imgMouseLeft = mouseView.findViewById(R.id.imgMouseLeft);
        ImageView imgMouseRight = mouseView.findViewById(R.id.imgMouseRight);
        ImageView imgMouseWheelUp = mouseView.findViewById(R.id.imgMouseWheelUp);
        ImageView imgMouseWheelDown = mouseView.findViewById(R.id.imgMouseWheelDown);

        imgRockerWASD.setOnClickListener(keyMouseRockerClick);
        imgRockerTBLR.setOnClickListener(keyMouseRockerClick);
        imgMouseMid.setOnClickListener(keyMouseRockerClick);
        imgMouseLeft.setOnClickListener(keyMouseRockerClick);
        imgMouseRight.setOnClickListener(keyMouseRockerClick);
        imgMouseWheelUp.setOnClickListener(keyMouseRockerClick);
        imgMouseWheelDown.setOnClickListener(keyMouseRockerClick);
        return mouseView;

    }

    /**
     * @param key       key
     * @param code      code
     * @param type      1= key,3=up/right/left/bottom,4=left rocker,5=right rocker,6=WASD,7=TBLR,8=mouse LEFT
     * @param widthDp   dp
     * @param heightDP  dp
     */
    private void createViewBean(String key, int code, int type, int widthDp, int heightDP) {
        // Combo mode keeps at most three keys: once three are held, the third is removed before
        // the new one is appended, so [A, B, C] plus D becomes [A, B, D].
        if (isMoreKeyMode) {
            if (keyList.size() >= 3) {
                keyList.remove(2);
            }
            HmVirtualViewBean.KeysDTO keysDTO = new HmVirtualViewBean.KeysDTO(key, code);
            keyList.add(keysDTO);

            refreshMoreKeyUI();

            return;
        }

        // Single mode builds a bean of the given size and type holding this one key, reports it
        // and closes the dialog; with no listener nothing happens and the dialog stays open.
        if (mListener != null) {
            HmVirtualViewBean hmVirtualViewBean = createNoKeyBean(widthDp, heightDP, type);
            HmVirtualViewBean.KeysDTO keysDTO = new HmVirtualViewBean.KeysDTO(key, code);
            hmVirtualViewBean.getKeys().add(keysDTO);
            mListener.onAdd(hmVirtualViewBean);
            dismiss();
        }
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.i(TAG, "onPageScrolled = " + position + ";" + positionOffset + ";" + positionOffsetPixels);
                // Moves the underline 82dp per page in step with the swipe: position 1 with offset
                // 0.5 gives startOffset plus 1.5 times 82dp in pixels.
                viewLayoutParams.leftMargin = (int) (startOffset + (position + positionOffset) * HmVirtualDeviceUtils.dp2px(82, getContext()));
                viewLine.setLayoutParams(viewLayoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.i(TAG, "onPageSelected = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.i(TAG, "onPageScrollStateChanged = " + state);
            }
        });

        // Each tab label jumps straight to its page, and the scroll callback above then moves the
        // underline.
        tvKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        tvRocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * Wraps a keyboard layout for the given page index in a FrameLayout and sends its key picks to
     * selectListener.
     */
    protected View createKeyboardLayout(int keyBoardIndex) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        HmVirKeyboardLayout keyboardLayout = new HmVirKeyboardLayout(getContext());
        frameLayout.addView(keyboardLayout);
        keyboardLayout.initChild(keyBoardIndex, selectListener);
        return frameLayout;
    }

    /**
     * Adapter over the prebuilt page views. Each page object is the view itself, so
     * instantiateItem adds and returns it, destroyItem detaches the same view, and
     * isViewFromObject compares by identity.
     */
    private class MyPageAdapter extends PagerAdapter {

        private List<View> data;

        public MyPageAdapter(List<View> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(data.get(position));
            return data.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(data.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
