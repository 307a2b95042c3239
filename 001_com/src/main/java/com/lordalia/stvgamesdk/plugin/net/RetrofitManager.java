/*
 * Builds one Retrofit client on ApiConstant.HOST_XIAOY with a Gson converter, created by getIns
 * under a lock. checkYGameHallUpdate runs the update check synchronously and hands back only the
 * data inside the BaseModel envelope.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Blocking calls made through Retrofit; the caller runs them off the main thread.
 */
public class RetrofitManager {

    private static RetrofitManager ins;

    private final YGameHallApi yGameHallApi;

    interface YGameHallApi {
        /**
         * A relative path joined to the base URL, with appId and channel sent as query parameters.
         */
        @GET("wshouyou/appUpdateAction_appUpdateProm")
        Call<BaseModel<YGameHallDownloadInfo>> checkYGameHallUpdate(@Query("appId") String appId, @Query("channel") String channel);
    }

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.HOST_XIAOY)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        yGameHallApi = retrofit.create(YGameHallApi.class);
    }

    public static synchronized RetrofitManager getIns() {
        if (ins == null) {
            ins = new RetrofitManager();
        }
        return ins;
    }

    /**
     * 查询小Y游戏大厅的更新信息. The body is the data of the answer's envelope; a failed request
     * throws.
     */
    public Response<YGameHallDownloadInfo> checkYGameHallUpdate() {
        try {
            Response<BaseModel<YGameHallDownloadInfo>> response = yGameHallApi
                    .checkYGameHallUpdate(String.valueOf(Launcher.mAppId), Launcher.mChannel).execute();
            BaseModel<YGameHallDownloadInfo> model = response.body();
            // The envelope's code is not checked here; when there is no parsed body the returned
            // body is null, and raw() still carries the real HTTP status.
            return Response.success(model == null ? null : model.getData(), response.raw());
        } catch (IOException e) {
            // An IOException becomes an unchecked IllegalStateException, so callers need not
            // declare it but must catch it.
            throw new IllegalStateException("checkYGameHallUpdate failed", e);
        }
    }
}
