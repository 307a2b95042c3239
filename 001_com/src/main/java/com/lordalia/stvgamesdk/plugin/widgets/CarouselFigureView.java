/*
 * Shows an endlessly paging image carousel with a row of dots, a description title bar and a
 * step-tip image. setCarouselFigureData copies the beans and builds the whole view; the title
 * action and back button dismiss the SyncAccountWindow passed to setDialog, so setDialog has to be
 * called before either can be clicked. Auto-advance runs through a handler: startTime posts
 * message 1 after 6 seconds, and handling it moves the pager one page forward. That page change
 * reaches onPageSelected, which calls startTime again, so the cycle keeps going on its own. A
 * touch-down cancels the pending message, and lifting the finger restarts it.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.SyncAccountWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CarouselFigureView extends FrameLayout {
    /**
     * The adapter is given this same list object, so the contents of advPics are exactly what the
     * pager shows.
     */
    private List<ScrollImageBean> advPics = new ArrayList<>();
    //顶部广告布局
    private ViewPager advPager;
    private LinearLayout group;//圆点组
    private Context mContext;
    private ScoreTopBarLayout tv_current_desc;
    private TextView tv_account_desc;
    private SyncAccountWindow dialog;
    private ImageView ivStepTips;

    /**
     * MyHandler is static and keeps only a weak reference to this view, so a pending delayed
     * message does not hold the view strongly.
     */
    private final Handler handler = new MyHandler(CarouselFigureView.this);

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CarouselFigureView(Context context) {
        this(context, null);
    }

    public void setDialog(SyncAccountWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * The data must not be empty, because initViewPager reads element 0 and the first dot. Each
     * call inflates the layout into this view again.
     */
    public void setCarouselFigureData(List<ScrollImageBean> data) {
        advPics.clear();
        advPics.addAll(data);
        initViewPager();
    }


    private void initViewPager() {
        // The layout is chosen from the orientation of Launcher.activity, not from mContext.
        if (DeviceState.getOrientation(Launcher.activity) == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(mContext).inflate(R.layout.view_carousel_figure, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_carousel_figure_landscape, this);
        }
        advPager = (ViewPager) findViewById(R.id.viewPager);
        //小圆点
        group = (LinearLayout) findViewById(R.id.dotLayout);
        tv_current_desc = (ScoreTopBarLayout) findViewById(R.id.tv_current_desc);
        tv_account_desc = (TextView) findViewById(R.id.tv_account_desc);
        tv_account_desc.setText("使用" + SubjectManager.getInstance().getAccountDesc() + "登录\n享受更多游戏福利");
        int screenHeight = DensityUtil.getScreenHeight(mContext);
        DensityUtil.getScreenWidth(mContext);

        tv_current_desc.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivStepTips = (ImageView) findViewById(R.id.iv_step_tips);
        // The dot size is 2% of the screen height and the padding is 0.46%. For a screen height of
        // 1080 that gives (int) 21.6 = 21 px and (int) 4.968 = 4 px.
        int width = (int) (screenHeight * 0.02);
        int padding = (int) (screenHeight * 0.0046);
        for (int i = 0; i < advPics.size(); i++) {
            ImageView imageView = new ImageView(mContext);//创建小圆点
            imageView.setImageResource(R.drawable.icon_page_normal);
            LayoutParams layoutParams = new LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);//设置大小

            imageView.setPadding(padding, padding, padding, padding);//设置间隔
            group.addView(imageView);//将小圆点加载
        }


        // With an effectively unlimited page count, starting at item 0 means there are no pages to
        // the left of the first image.
        advPager.setAdapter(new AdvAdapter(advPics));
        advPager.setCurrentItem(0);
        advPager.addOnPageChangeListener(new GuidePageChangeListener());
        ((ImageView) group.getChildAt(0)).setImageResource(R.drawable.icon_page_selected);
        // Page 0 is current without a page change, so its description and step tip are set here.
        tv_current_desc.setTitle(StringUtils.isEmpty(advPics.get(0).getDesc()) ? "" : advPics.get(0).getDesc());
        ivStepTips.setImageResource(R.drawable.step_one_tips);
        // Returning false lets the ViewPager still handle the swipe; the listener only pauses the
        // timer during the touch and restarts it afterwards.
        advPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelTime();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        startTime();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Maps a virtually unlimited range of pages onto the images by taking the position modulo the
     * list size.
     */
    private class AdvAdapter extends PagerAdapter {
        private List<ScrollImageBean> mImgs = null;

        public AdvAdapter(List<ScrollImageBean> images) {
            mImgs = images;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets the user and the timer keep paging forward without any
            // wrap-around logic.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 images, position 7 maps to 7 % 3 = 1. An empty list makes the modulo throw
            // ArithmeticException.
            ScrollImageBean data = mImgs.get(position % mImgs.size());
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(mParams);
            iv.setPadding(0, 0, 0, 2);
            ResImageLoad.getInstance().displayImage(iv, data.getDrawableId());
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 刷新时，移除View释放内存
            container.removeView((View) object);
        }
    }

    //顶部轮播图页面滑动监听
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The 6-second countdown restarts on every selection, including the selections the
            // timer itself makes.
            startTime();
            // The pager position is reduced modulo the image count so that it indexes both the
            // dots and the beans.
            int currentPage = position % advPics.size();
            // 设置图片滚动指示器背景
            setImageBackground(currentPage);
            String text = advPics.get(currentPage).getDesc();
            tv_current_desc.setTitle(StringUtils.isEmpty(text) ? "" : text);

            // This test is equivalent to position % 2 == 0, because 0 is even. The step tip
            // therefore alternates with the raw page position, not with the image index: with 3
            // images, position 3 shows image 0 together with step_tips_2.
            if (position == 0 || (position != 0 && position % 2 == 0)) {
                ivStepTips.setImageResource(R.drawable.step_one_tips);
            } else {
                ivStepTips.setImageResource(R.drawable.step_tips_2);
            }
        }

        /**
         * Dot i is assumed to belong to image i, because initViewPager adds exactly one dot per
         * bean.
         */
        private void setImageBackground(int selectItems) {
            for (int i = 0; i < advPics.size(); i++) {
                if (i == selectItems) {
                    ((ImageView) group.getChildAt(i)).setImageResource(R.drawable.icon_page_selected);
                } else {
                    if (group.getChildAt(i) instanceof ImageView) {
                        ((ImageView) group.getChildAt(i)).setImageResource(R.drawable.icon_page_normal);
                    }
                }
            }
        }
    }

    /**
     * 处理轮播图
     */
    private static class MyHandler extends Handler {
        WeakReference<CarouselFigureView> weakReference;

        public MyHandler(CarouselFigureView bannerWidget) {
            weakReference = new WeakReference<>(bannerWidget);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message code 1 is the only code that is acted on. Messages arriving after the
                // view has been collected are dropped.
                case 1:
                    if (weakReference.get() != null)
                        weakReference.get().setMyCurrentItem();
                    break;
                default:
                    break;
            }
        }
    }

    private void setMyCurrentItem() {
        // The pager scrolls smoothly to the next page, and the next onPageSelected schedules the
        // following advance.
        advPager.setCurrentItem(advPager.getCurrentItem() + 1, true);
    }

    public void cancelTime() {
        if (handler != null) {
            handler.removeMessages(1);
        }

    }


    public void startTime() {
        // Nothing is posted before advPager exists, that is, before setCarouselFigureData has
        // built the pager. Removing any queued message first keeps at most one advance pending.
        if (handler != null && advPager != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 6 * 1000);
        }

    }
}
