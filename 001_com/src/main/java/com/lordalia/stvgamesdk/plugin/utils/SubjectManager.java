/*
 * Chooses branding strings and drawable resource ids by comparing the app id read from
 * Launcher.mAppId against KDYG. Each getter returns one variant when they match and another
 * otherwise. getSubjectType, isYouHao and filterYCoin expose the same switch as a number, a
 * boolean and a text rewrite.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import java.util.Arrays;

public class SubjectManager {
	
	public static final int KDYG = 117025;

	private SubjectManager() {
		
	}
	private String[] subjects = new String[]{"星河娱乐","星河网络","云帆网络"};
	/**
	 * Read once when the singleton is constructed, so later changes to Launcher.mAppId are not
	 * seen.
	 */
	private int mAppid = Launcher.mAppId;

	public static SubjectManager getInstance() {
		return instance;
	}

	/**
	 * Created eagerly when the class is first loaded, which is also when mAppid above is captured.
	 */
	public static SubjectManager instance = new SubjectManager();
	
	/**
	 * The argument only matters when it is non-empty and not in subjects: then the non-KDYG name
	 * is returned even if mAppid equals KDYG. Null, empty or listed names all follow the KDYG
	 * switch.
	 */
	public String getSubjectName(String subject) {
		String result = null;
		if(TextUtils.isEmpty(subject)) {
			if(mAppid == KDYG) {
				result = "云帆网络";
			}else {
				result = "星河网络";
			}
		}else if(Arrays.asList(subjects).contains(subject)){
			if(mAppid == KDYG) {
				result = "云帆网络";
			}else {
				result = "星河网络";
			}
		}else {
			result = "星河网络";
		}
		return result;
	}
	
	public String getSubjectName() {
		return getSubjectName(null);
	}

	public String getAccountDesc() {
		String desc;
		if(mAppid == KDYG) {
			desc = "账号";
		}else {
			desc = "星河账号";
		}
		return desc;
	}

	public String getLoginTips() {
		String desc;
		if(mAppid == KDYG) {
			desc = "使用账号登录，享受更多游戏福利";
		}else {
			desc = "使用星河账号登录，享受更多游戏福利";
		}
		return desc;
	}

	public String getShortSubject() {
		String shortSUbject;
		if(mAppid == KDYG) {
			shortSUbject = "云帆";
		}else {
			shortSUbject = "星河";
		}
		return shortSUbject;
	}

	/**
	 * Returns 1 for KDYG and 0 for any other id; isYouHao tests for 1.
	 */
	public int getSubjectType() {
		int type;
		if(mAppid == KDYG){
			type = 1;
		}else {
			type = 0;
		}
		return type;
	}

	public boolean isYouHao() {
		return getSubjectType() == 1;
	}

	public String getPayDesc(){
		String payDesc;
		if(mAppid == KDYG){
			payDesc = "金币";
		}else {
			payDesc = "y币";
		}
		return payDesc;
	}

	public int getPaySrc(){
		int paySrc;
		if (mAppid == KDYG){
			paySrc = R.drawable.jw_plugin_ycoin_desc;
		}else{
			paySrc = R.drawable.plugin_ycoin_desc;
		}
		return paySrc;
	}

	public int getPayGold(){
		int payGoldRes;
	  if(mAppid == KDYG){
		  payGoldRes = R.drawable.jw_gold_bg;
	  }else {
		  payGoldRes = R.drawable.y_glod_bg;
	  }
	  return payGoldRes;
	}

	public int getXyLogo(){
		int logoRes;
		if(mAppid == KDYG){
			logoRes = R.drawable.jw_logo;
		}else {
			logoRes = R.drawable.xy_logo;
		}
		return logoRes;
	}

	public int getQrCenterImg(){
		int qrCenterImg;
		if(mAppid == KDYG){
			qrCenterImg = R.drawable.jw_qr_center_img;
		}else{
			qrCenterImg = R.drawable.qr_center_img;
		}
		return qrCenterImg;
	}

	public int getLoginIcon(){
		int icon;
		if(mAppid == KDYG){
			icon = R.drawable.jw_icon;
		}else{
			icon = R.drawable.icon_ph_account;
		}
		return icon;
	}

	public int getFloatIcon(){
		int icon;
		if(mAppid == KDYG){
			icon = R.drawable.jw_float_menu_btn_img;
		}else{
			icon = R.drawable.float_menu_btn_img;
		}
		return icon;
	}

	public String filterYCoin(String ori) {
		if (isYouHao() && !TextUtils.isEmpty(ori)) {
			// For KDYG, replaces every occurrence of the non-KDYG pay word from getPayDesc with
			// the KDYG one; for other ids, or for null or empty input, ori is returned unchanged.
			return ori.replace("y币", "金币");
		}
		return ori;
	}
}
