/*
 * Runnable that runs one request built from both paramsMap and jsonStr and reports the outcome to
 * callBack.alicga, converting the response through callBack.alicgb only when its code is 200.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import java.util.Map;

class RequestUtil$2 implements Runnable {
    final alicgd outer;
    final String url;
    final String ip;
    final Map paramsMap;
    final String jsonStr;
    final Map headerMap;
    final alicga_2 callBack;

    RequestUtil$2(alicgd outer, String url, String ip, Map paramsMap, String jsonStr, Map headerMap, alicga_2 callBack) {
        this.outer = outer;
        this.url = url;
        this.ip = ip;
        this.paramsMap = paramsMap;
        this.jsonStr = jsonStr;
        this.headerMap = headerMap;
        this.callBack = callBack;
    }

    public void run() {
        // The same paramsMap and jsonStr pair is handed to two separate outer methods, alicga and
        // access$13400, and both results go to alicgb's alicga with url, ip and headerMap.
        alicgc response = new alicgb().alicga(this.url, this.ip, this.outer.alicga(this.paramsMap, this.jsonStr), alicgd.access$13400(this.outer, this.paramsMap, this.jsonStr), this.headerMap);
        // As in the sibling runnable, a non-200 code skips callBack.alicgb, so the caller sees the
        // raw alicgc.
        if (response.code == 200) {
            alicga_2 callBack = this.callBack;
            callBack.alicga(callBack.alicgb(response));
            return;
        }
        this.callBack.alicga(response);
    }
}
