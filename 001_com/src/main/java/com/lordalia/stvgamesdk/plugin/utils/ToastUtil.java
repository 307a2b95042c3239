/*
 * Shows toasts through one shared instance that keeps the first Context it is given. Plain text
 * and resource toasts go through makeText, which throttles repeats of the same message using a map
 * from message to its last show time. The custom variants inflate layout_toast, fill its icon,
 * title and description, round its background through setLayoutShape and show it centred for a
 * short duration.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;

public class ToastUtil {

	/**
	 * Single shared instance; its context comes from the first getInstance call, and contexts
	 * passed later are ignored.
	 */
	private static ToastUtil toast;
	Context context;
	/** 保存提示内容以显示时间就行判断 */
	private HashMap<Object, Long> map = new HashMap<>();

	/**
	 * Static shortcut: short duration, throttled by the string rule.
	 */
	public static void show(Context context, String msg) {
		ToastUtil.getInstance(context).makeText(msg);
	}

	private ToastUtil(Context context) {
		this.context = context;
	}

	public static ToastUtil getInstance(Context context) {
		if (toast == null) {
			toast = new ToastUtil(context);
		}
		return toast;
	}

	public void makeText(int resId) {
		makeText(resId, Toast.LENGTH_SHORT);
	}

	public void makeText(String str) {
		makeText(str, Toast.LENGTH_SHORT);
	}

	/**
	 * A repeat of the same text within 3000 ms is dropped. Shown at t=0, a call at t=2500 does
	 * nothing and leaves the stored time alone, while a call at t=3001 shows it and resets the
	 * time.
	 */
	public void makeText(String str, int timer) {
		if (map.get(str) == null) {
			Toast.makeText(context, str, timer).show();
			map.put(str, System.currentTimeMillis());
		} else {
			long preTime = map.get(str);
			if (System.currentTimeMillis() - preTime > 3000) {
				Toast.makeText(context, str, timer).show();
				map.put(str, System.currentTimeMillis());
			}
		}
	}

	/**
	 * Same rule keyed by the boxed resource id, with a 2000 ms window.
	 */
	public void makeText(int resId, int timer) {
		if (map.get(resId) == null) {
			Toast.makeText(context, resId, timer).show();
			map.put(resId, System.currentTimeMillis());
		} else {

			long preTime = map.get(resId);
			if (System.currentTimeMillis() - preTime > 2000) {
				Toast.makeText(context, resId, timer).show();
				map.put(resId, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 自定义toast
	 */
	public void showToast(boolean isSuccess, String con) {
		Toast mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		View view = View.inflate(context, R.layout.layout_toast, null);
		PercentRelativeLayout rlToastLayout = view.findViewById(R.id.rl_toast_layout);
		TextView tvToastTitle = view.findViewById(R.id.tv_toast_title);
		TextView tvToastDis = view.findViewById(R.id.tv_toast_dis);
		ImageView ivDoneIcon = view.findViewById(R.id.iv_done_icon);
		// On success con is ignored and a fixed hint is shown; on failure con becomes the
		// description.
		if (isSuccess) {
			ivDoneIcon.setImageResource(R.drawable.icon_done);
			String hint = "请到游戏礼包-我的礼包中查看";
			// The span covers indices 2 to 10 of the 14-character hint, since the end index 11 is
			// exclusive.
			setTextColor(hint, tvToastDis, 2, 11);
			tvToastTitle.setText("领取成功!");
		} else {
			ivDoneIcon.setImageResource(R.drawable.err_icon);
			tvToastDis.setText(con);
			tvToastTitle.setText("领取失败!");
		}
		setLayoutShape(rlToastLayout, 12, "#FF3A3C59");
		mToast.setView(view);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void showToastCoupon(boolean isSuccess, String con) {
		Toast mToast = new Toast(context);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		View view = View.inflate(context, R.layout.layout_toast, null);
		PercentRelativeLayout rlToastLayout = view.findViewById(R.id.rl_toast_layout);
		TextView tvToastTitle = view.findViewById(R.id.tv_toast_title);
		TextView tvToastDis = view.findViewById(R.id.tv_toast_dis);
		ImageView ivDoneIcon = view.findViewById(R.id.iv_done_icon);
		if (isSuccess) {
			ivDoneIcon.setImageResource(R.drawable.icon_done);
			String hint = "请到代金券-我的代金券中查看";
			// The same indices fit because this hint has the same length and shape as the
			// gift-pack hint.
			setTextColor(hint, tvToastDis, 2, 11);
			tvToastTitle.setText("领取成功!");
		} else {
			ivDoneIcon.setImageResource(R.drawable.err_icon);
			tvToastDis.setText(con);
			tvToastTitle.setText("领取失败!");
		}
		setLayoutShape(rlToastLayout, 12, "#FF3A3C59");
		mToast.setView(view);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void showToast(String title, boolean isSuccess) {
		Toast mToast = new Toast(context);

		mToast.setGravity(Gravity.CENTER, 0, 0);
		View view = View.inflate(context, R.layout.layout_toast, null);
		PercentRelativeLayout rlToastLayout = view.findViewById(R.id.rl_toast_layout);
		TextView tvToastTitle = view.findViewById(R.id.tv_toast_title);
		TextView tvToastDis = view.findViewById(R.id.tv_toast_dis);
		ImageView ivDoneIcon = view.findViewById(R.id.iv_done_icon);
		// The description is hidden, so only the icon and the caller's title appear.
		tvToastDis.setVisibility(View.GONE);
		if (isSuccess) {
			ivDoneIcon.setImageResource(R.drawable.icon_done);
		} else {
			ivDoneIcon.setImageResource(R.drawable.err_icon);
		}
		tvToastTitle.setText(title);
		setLayoutShape(rlToastLayout, 12, "#FF3A3C59");
		mToast.setView(view);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}


	/**
	 * 布局shape
	 */
	protected void setLayoutShape(View layout, int radius, String color) {
		// The radius is given in design units and scaled through DisplayHelper before the rounded
		// drawable is built.
		int radiusNew = DisplayHelper.getInstance(context).getSizeByMinWidth(radius);
		GradientDrawable drawable = SelectorUtil.getDrawable(radiusNew, Color.parseColor(color), 0, 0);
		layout.setBackgroundDrawable(drawable);
	}
	/**
	 * 设置文字颜色
	 */
	private void setTextColor(String content, TextView tv, int start, int end) {
		SpannableString spannableString = new SpannableString(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().
				getColor(R.color.score_select_color));
		// INCLUSIVE_INCLUSIVE lets text later inserted at either edge of the span take the colour
		// too.
		spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(spannableString);
	}
}
