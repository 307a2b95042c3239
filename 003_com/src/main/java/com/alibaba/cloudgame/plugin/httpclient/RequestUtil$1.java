/*
 * Runnable that runs one request and reports the outcome: it passes url and paramsMap through the
 * outer alicgd's access$13000, sends that result with ip and headerMap to a new alicgb's alicga,
 * and then calls callBack.alicga.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import java.util.Map;

class RequestUtil$1 implements Runnable {
    final alicgd outer;
    final String url;
    final Map paramsMap;
    final String ip;
    final Map headerMap;
    final alicga_2 callBack;

    RequestUtil$1(alicgd outer, String url, Map paramsMap, String ip, Map headerMap, alicga_2 callBack) {
        this.outer = outer;
        this.url = url;
        this.paramsMap = paramsMap;
        this.ip = ip;
        this.headerMap = headerMap;
        this.callBack = callBack;
    }

    public void run() {
        alicgc response = new alicgb().alicga(alicgd.access$13000(this.outer, this.url, this.paramsMap), this.ip, this.headerMap);
        // Only a code of 200 is first passed through callBack.alicgb; any other code reaches
        // callBack.alicga unchanged, so alicga runs exactly once either way.
        if (response.code == 200) {
            alicga_2 callBack = this.callBack;
            callBack.alicga(callBack.alicgb(response));
            return;
        }
        this.callBack.alicga(response);
    }
}
