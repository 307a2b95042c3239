package com.lordalia.paylib.net;

/**
 * ApiTask 请求结果回调
 *
 * @param <T> 返回内容类型
 */
public interface TaskCallback<T> {

    /**
     * 请求成功，服务端 status 为 0 或 1（或 flag 为 success）
     */
    void onSuccess(T t);

    /**
     * 服务端返回失败，参数为服务端的 msg
     */
    void onFail(String t);

    /**
     * 网络或解析错误，参数为错误码
     */
    void onError(int code);
}
