/*
 * Holds input-method switching settings: parseConfig reads a string map of server config into the
 * switch flag, acknowledgement timeout and default instance IME, and records them as an event.
 * setIMEList then supplies the available IMEs. isSupportSwitchIME combines the type set by the
 * app, the configured type and that list, and getInstanceIMEName picks the entry flagged as
 * default. Because parseConfig clears the list, setIMEList has to follow it for switching to be
 * reported as supported.
 */
package com.privilin.hmcp.beans;

import android.text.TextUtils;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IMEConfig {

   public static final int IME_TYPE_INSTANCE = 0;
   public static final int IME_TYPE_LOCAL = 1;

   public static final int IME_SWITCH_OFF = 0;
   public static final int IME_SWITCH_ON = 1;

   public static final int IME_SWITCH_NOT_SUPPORT = 0;
   public static final int IME_SWITCH_SUPPORT = 1;

   public static final String LOCAL_IME = "com.heshle.holderime/.HMHolderKeyboard";

   public static final int IME_SWITCH_TIME_OUT = 5; //默认输入法切换超时时间


   private ArrayList<IMEBean> mIMEList;
   private int currentIMEType;

   private String instanceIMEConfig = "com.sohu.inputmethod.sogou/.SogouIME";//实例输入法默认输入法。

   private int switchIMEAckTimeout = IME_SWITCH_TIME_OUT; //输入法切换超时时间(s)
   private boolean enableSwitchIME = true; //输入法开关
   /**
    * -1 means the app has not set a type; any other value makes isSupportSwitchIME skip the
    * configured type check.
    */
   private int clientImeType = -1; //app设置  -1: 未设置


   /**
    * configs must be non-null. The switch flag, list and current type are reset on every call, but
    * switchIMEAckTimeout and instanceIMEConfig keep their earlier values when their keys are
    * absent.
    */
   public void parseConfig(HashMap<String, String> configs) {
      // update
      enableSwitchIME = true;
      mIMEList = null;
      currentIMEType = Constants.CONFIG_IME_TYPE;

      final String ime_sw_enable = configs.get("ime_switch_enable");
      if (!TextUtils.isEmpty(ime_sw_enable)) {
         try {
            // Any number below 1 disables switching: "0" or "-1" gives false, "2" gives true. A
            // value that is not a number also gives false.
            enableSwitchIME = Integer.parseInt(ime_sw_enable) < 1 ? false : true;
         } catch (NumberFormatException e) {
            enableSwitchIME = false;
         }
      }

      final String ime_sw_ack_timeout = configs.get("ime_switch_ack_timeout");
      if (!TextUtils.isEmpty(ime_sw_ack_timeout)) {
         try {
            switchIMEAckTimeout = Integer.parseInt(ime_sw_ack_timeout);
            // The timeout has a floor of IME_SWITCH_TIME_OUT: "3" becomes 5, "10" stays 10.
            switchIMEAckTimeout = Math.max(switchIMEAckTimeout, IME_SWITCH_TIME_OUT);
         } catch (NumberFormatException e) {
            LogUtils.d(HmIMEManager.TAG, "parse act timeout error and set default value: " + IME_SWITCH_TIME_OUT);
            switchIMEAckTimeout = IME_SWITCH_TIME_OUT;
         }
      }

      LogUtils.d(HmIMEManager.TAG, "config->ime_type: " + Constants.CONFIG_IME_TYPE + "; enable: " + enableSwitchIME + "; ack_time_out: " + switchIMEAckTimeout);

      String instance_ime_config = configs.get("instance_ime_default");
      // The event records the resulting state, after the parsed values have replaced the defaults.
      JSONObject object = new JSONObject();
      try {
         object.put("ime_type",Constants.CONFIG_IME_TYPE);
         object.put("enable",enableSwitchIME);
         object.put("ack_time_out",switchIMEAckTimeout);
      } catch (JSONException e) {
      }

      CountlyUtil.recordEvent("12704",object.toString());

      if (!TextUtils.isEmpty(instance_ime_config)) {
         instanceIMEConfig = instance_ime_config;
         LogUtils.d(HmIMEManager.TAG, "config->instance_ime_default =>" + instance_ime_config);
      } else {
         LogUtils.d(HmIMEManager.TAG, "config->instance_ime_default is null! Use default ime:" + instanceIMEConfig);
      }
   }

   public boolean isEnableSwitchIME() {
      return enableSwitchIME;
   }

   /**
    * True only when a type is known, either set by the app or a configured type of 1, and the IME
    * list holds at least one entry.
    */
   public boolean isSupportSwitchIME() {

      boolean isSupportSwitchIME = false;

      if (this.clientImeType != -1) {
         isSupportSwitchIME = true;
         LogUtils.d(HmIMEManager.TAG, "client_ime_type-> check ime switch support, app set ime type: " + clientImeType + " and support ime switch");
      } else {
         isSupportSwitchIME = Constants.CONFIG_IME_TYPE == 1;
         LogUtils.d(HmIMEManager.TAG, "client_ime_type-> check ime switch support，108 config is: " + Constants.CONFIG_IME_TYPE + " and is support: " + isSupportSwitchIME);
      }

      boolean has_ime_list = mIMEList != null && mIMEList.size() > 0;
      return isSupportSwitchIME && has_ime_list;
   }

   public ArrayList<IMEBean> getIMEList() {
      return mIMEList;
   }

   public void setIMEList(ArrayList<IMEBean> mIMEList) {
      this.mIMEList = mIMEList;
      // A null or empty list disables switching, but a non-empty list never turns the flag back
      // on.
      if (mIMEList == null || mIMEList.size() == 0) {
         this.enableSwitchIME = false;
      }
   }

   public int getCurrentIMEType() {
      return currentIMEType;
   }

   public void setCurrentIMEType(int mCurrentIMEType) {
      this.currentIMEType = mCurrentIMEType;
   }

   public int getSwitchIMEAckTimeout() {
      return switchIMEAckTimeout;
   }

   /**
    * Returns the name of the first non-null entry whose isDefault is 1, or null when there is none
    * or the list is empty.
    */
   public String getInstanceIMEName() {
      String result = null;
      if (mIMEList == null || mIMEList.size() == 0)
         return null;
      for (IMEBean ime : mIMEList) {
         if (ime == null)
            continue;
         if (ime.isDefault == 1) {
            result = ime.name;
            break;
         }
      }
      return result;
   }

   public String getInstanceDefaultIMEConfig() {
      return instanceIMEConfig;
   }

   public String getLocalIMEName() {
      return LOCAL_IME;
   }

   public void setClientImeType(int clientImeType) {
      this.clientImeType = clientImeType;
   }
}
