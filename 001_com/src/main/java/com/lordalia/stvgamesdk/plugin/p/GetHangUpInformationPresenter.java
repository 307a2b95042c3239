/*
 * Reads the hang-up configuration JSON from the app's assets, parses it into a HangUpInformation
 * and passes it to the config view. run reads the file and returns the parsed object. onRefreshUi
 * forwards the result it is given to the view. The last parsed value also stays in data, where
 * getData can read it.
 */
package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.PluginApplication;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取副本挂机配置（游戏放在 assets 的 hang_up_information.json：副本模式、章节、关卡），
 * 交给配置界面。没有该文件时结果为 null，界面保持不变。
 */
public class GetHangUpInformationPresenter extends BasePresenter<IHangUpConfigView, HangUpInformation> {
    private static final String CONFIG_FILE = "hang_up_information.json";
    /**
     * This field is never reset. If a later read fails, run returns the value from the last
     * successful parse, or null if no parse has succeeded.
     */
    private HangUpInformation data;

    public GetHangUpInformationPresenter(IHangUpConfigView view) {
        super(view);
    }

    @Override
    public HangUpInformation run() {
        try {
            InputStream in = PluginApplication.getApplication().getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The asset is copied in 4096-byte chunks until read returns -1, so the whole file is
            // in memory before it is parsed.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            data = GsonUtil.parseJsonToBean(out.toString("UTF-8"), HangUpInformation.class);
        } catch (Exception e) {
            // Any failure is only logged and not rethrown, whether a missing asset, a read error
            // or bad JSON.
            Logger.i("GetHangUpInformationPresenter: " + e.getMessage());
        }
        return data;
    }

    @Override
    public void onProgressChange(int progress, int max) {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRefreshUi(IHangUpConfigView view, HangUpInformation result) {
        // result may be null when no configuration could be read, so the view must accept null.
        view.onGetConfigData(result);
    }

    public HangUpInformation getData() {
        return data;
    }
}
