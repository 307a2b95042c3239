/*
 * Loads the "mainConfig" online parameter, a JSON object keyed by config name, into an ordered map
 * when the singleton is built. It then answers whether each entry is enabled for the running
 * channel, device type and system. getCurrentChannelOpenConfig runs every entry through
 * isConfigOpen and returns the enabled ones sorted by MainConfigComparator via SortUtil.
 * cloudShowItem applies the same gate with a streaming-app device rule and no coupon exception.
 * The channel is read from Launcher.mChannel on every call, while the map is reloaded only by
 * getCurrentChannelOpenConfig and only when it is empty.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;
import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.SortUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.genericity.ParameterizedTypeImpl;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainConfigManager {

    /**
     * Created lazily by getIns; concurrent first callers synchronize on the class before the
     * constructor runs.
     */
    private static MainConfigManager mIns;

    /**
     * Maps config name to config in the order the parsed map yields; it is empty when the online
     * parameter was missing or empty at load time.
     */
    private LinkedHashMap<String, MainConfig> mMainConfigs=new LinkedHashMap<>();
    private MainConfigComparator mComparator;

    public static MainConfigManager getIns() {
        if (mIns == null) {
            synchronized (MainConfigManager.class) {
                if (mIns == null) {
                    mIns = new MainConfigManager();
                }
            }
        }
        return mIns;
    }

    /**
     * The parse runs here, so whatever OnlineConfigHelper holds at the first getIns call decides
     * the initial contents.
     */
    private MainConfigManager() {
        mComparator=new MainConfigComparator();
        LinkedHashMap<String, MainConfig> temp = initMainConfigsInternal();
        mMainConfigs.clear();
        mMainConfigs.putAll(temp);
    }

    /**
     * Returns an empty map rather than null when the parameter is null or empty. Otherwise the
     * JSON is parsed as a LinkedHashMap<String, MainConfig> type, so entry order follows the
     * parser's output.
     */
    private LinkedHashMap<String, MainConfig> initMainConfigsInternal() {
        String mainConfig = OnlineConfigHelper.getInstance().getOnlineConfigParams("mainConfig") == null ? "" : OnlineConfigHelper.getInstance().getOnlineConfigParams("mainConfig") ;
        Log.e("侧边栏在线参数",""+mainConfig);
        LinkedHashMap<String, MainConfig> allConfigs=new LinkedHashMap<>();
        if(!StringUtils.isEmpty(mainConfig)){
            Map<String, MainConfig> map = GsonUtil.json2ModelByType(mainConfig,
                    new ParameterizedTypeImpl(LinkedHashMap.class,new Class<?>[]{String.class,MainConfig.class}));
            allConfigs.putAll(map);
        }
        return allConfigs;
    }

    /**
     * Returns null when Launcher.mChannel is empty, and an empty sorted result when no entry
     * passes isConfigOpen.
     */
    public Map<String,MainConfig> getCurrentChannelOpenConfig(Context context){
        String currentChannel=Launcher.mChannel;
        if(StringUtil.isEmpty(currentChannel)){
            return null;
        }
        // Re-reading on each call while empty lets configs that were absent at construction show
        // up later; the field is replaced by the new map.
        if(mMainConfigs.size()==0){
            mMainConfigs = initMainConfigsInternal();
        }
        Map<String,MainConfig> mapTemp=new LinkedHashMap<>();
        if(mMainConfigs.size()>0){
            for(Map.Entry<String,MainConfig> entry:mMainConfigs.entrySet()){
                String configName=entry.getKey();
                MainConfig config=entry.getValue();
                Log.e("侧边栏在线参数具体对象",configName+"："+config.toString());
                boolean isOpen=isConfigOpen(context,configName);
                if(isOpen){
                    mapTemp.put(configName,config);
                }
            }
        }
        return SortUtil.sortMapByValue(mapTemp,mComparator);
    }

    /**
     * Missing data, a status other than "open" (case-insensitive), or the channel being listed in
     * ignoreChannels each return false first. Next, a phone asking for "coupon" is enabled
     * outright. Otherwise channel, device and system must all match, and "all" in a list matches
     * anything.
     */
    public boolean isConfigOpen(Context context,String configName){
        String currentChannel=Launcher.mChannel;
        if(mMainConfigs.size()==0){
            return false;
        }
        MainConfig mainConfig=mMainConfigs.get(configName);
        if(mainConfig==null){
            return false;
        }
        Log.e("mainConfig.toString: " , mainConfig.toString());
        boolean isTv = DensityUtil.isTvOption(context);
        String status=mainConfig.getStatus();
        List<String> allowChannel=mainConfig.getAllowChannels();
        List<String> ignoreChannels=mainConfig.getIgnoreChannels();
        List<String> devicePlatform=mainConfig.getDevicePlatform();
        List<String> systemPlatform=mainConfig.getSystemPlatform();
        boolean isOpen= "open".equalsIgnoreCase(status);
        if(!isOpen||ignoreChannels.contains(currentChannel)){
            return false;
        }
        // Example: an open "coupon" entry with devicePlatform ["tv"] still returns true on a
        // phone, because this check runs before any list except ignoreChannels is consulted.
        if(DensityUtil.isPhone(context) && "coupon".equalsIgnoreCase(configName)){
            return true;
        }

        boolean isChannelEnabled=allowChannel.contains("all")||allowChannel.
                contains(currentChannel);

        boolean isDeviceEnabled;
        if(isTv){
            isDeviceEnabled=devicePlatform.contains("all")||devicePlatform.
                    contains("tv");
        }else {
            isDeviceEnabled=devicePlatform.contains("all")||devicePlatform.
                    contains("phone");
        }

        boolean isSystemEnabled=systemPlatform.contains("all")||systemPlatform.
                contains("android");

        LOG.i("MainCfg", "isConfigOpen, configName: " + configName);
        LOG.i("MainCfg", "isChannelEnable: " + isChannelEnabled);
        LOG.i("MainCfg", "isDeviceEnable: " + isDeviceEnabled);
        LOG.i("MainCfg", "isSystemEnable: " + isSystemEnabled);

        return isChannelEnabled && isDeviceEnabled && isSystemEnabled;

    }

    /**
     * Same gate as isConfigOpen but without the coupon exception.
     */
    public boolean cloudShowItem(Context context, String configName){
        String currentChannel=Launcher.mChannel;
        if(mMainConfigs.size()==0){
            return false;
        }
        MainConfig mainConfig=mMainConfigs.get(configName);
        if(mainConfig==null){
            return false;
        }
        Log.e("mainConfig.toString: " , mainConfig.toString());
        boolean isTv = DensityUtil.isTvOption(context);
        String status=mainConfig.getStatus();
        List<String> allowChannel=mainConfig.getAllowChannels();
        List<String> ignoreChannels=mainConfig.getIgnoreChannels();
        List<String> devicePlatform=mainConfig.getDevicePlatform();
        List<String> systemPlatform=mainConfig.getSystemPlatform();
        boolean isOpen= "open".equalsIgnoreCase(status);
        if(!isOpen||ignoreChannels.contains(currentChannel)){
            return false;
        }

        boolean isChannelEnabled=allowChannel.contains("all")||allowChannel.
                contains(currentChannel);

        boolean isDeviceEnabled;
        // Inside a streaming app "all" does not count. An entry with devicePlatform ["all"]
        // returns false there, but true on a phone or TV outside one.
        if(CloudUtil.isStreamApp()){
            isDeviceEnabled=devicePlatform.contains("cloud");
        }else {
            if(isTv){
                isDeviceEnabled=devicePlatform.contains("all")||devicePlatform.
                        contains("tv");
            }else {
                isDeviceEnabled=devicePlatform.contains("all")||devicePlatform.
                        contains("phone");
            }
        }

        boolean isSystemEnabled=systemPlatform.contains("all")||systemPlatform.
                contains("android");

        LOG.i("MainCfg", "isConfigOpen, configName: " + configName);
        LOG.i("MainCfg", "isChannelEnable: " + isChannelEnabled);
        LOG.i("MainCfg", "isDeviceEnable: " + isDeviceEnabled);
        LOG.i("MainCfg", "isSystemEnable: " + isSystemEnabled);

        return isChannelEnabled && isDeviceEnabled && isSystemEnabled;
    }

}
