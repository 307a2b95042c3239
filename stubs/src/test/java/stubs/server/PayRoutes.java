package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of the game-server stand-in: paylib's pay gateway (com.lordalia.paylib.net.ApiConstant,
 * "syhd-pay-gateway/"). ApiTask posts the parameters as a JSON body (the order post sends them in the
 * query string). Every answer has status "0", the gateway's success.
 *
 * A pre-order gets a new gateway order number (xiaoyTradeNo) and starts unpaid; a query answers
 * payStatus "1" (unpaid) for it, or "2" (paid) once a test's own call to {@link #pay} paid the
 * game's order (outTradeNo) it was made for.
 * No real wallet is behind this: the app-pay data in "msg" only carries the request's own values.
 */
public final class PayRoutes {

    private static final String BASE = "/syhd-pay-gateway/";

    /** gateway order number -> paid */
    private static final Map<String, Boolean> ORDERS = new ConcurrentHashMap<>();
    /** gateway order number -> the game's order number (outTradeNo) */
    private static final Map<String, String> OUT_TRADE_NOS = new ConcurrentHashMap<>();
    /** the game's order number -> pay type (or pay channel) of each pre-order made for it */
    private static final Map<String, List<String>> PAY_TYPES = new ConcurrentHashMap<>();

    private PayRoutes() {
    }

    /** A test's own payment of the game's order: every gateway order made for it is paid. */
    public static void pay(String outTradeNo) {
        for (Map.Entry<String, String> order : OUT_TRADE_NOS.entrySet()) {
            if (order.getValue().equals(outTradeNo)) {
                ORDERS.replace(order.getKey(), Boolean.TRUE);
            }
        }
    }

    /** The pay types (or, without one, the pay channels) of the pre-orders made for the game's order. */
    public static List<String> payTypes(String outTradeNo) {
        List<String> types = PAY_TYPES.get(outTradeNo);
        return types == null ? new ArrayList<String>() : new ArrayList<>(types);
    }

    static void register() {
        GameServer.route(BASE + "backupAction_exchange", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject answer = ok("success");
                answer.addProperty("shortOrderNo", request.param("shortOrderNo"));
                answer.addProperty("longOrderNo", request.param("longOrderNo"));
                return answer.toString();
            }
        });

        GameServer.route(BASE + "gatewayAction_prePay.action", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject params = JsonParser.parseString(request.body).getAsJsonObject();
                String tradeNo = "XY" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                ORDERS.put(tradeNo, Boolean.FALSE);
                OUT_TRADE_NOS.put(tradeNo, value(params, "outTradeNo"));
                PAY_TYPES.putIfAbsent(value(params, "outTradeNo"), new CopyOnWriteArrayList<String>());
                PAY_TYPES.get(value(params, "outTradeNo")).add(params.has("payType") ? value(params, "payType") : value(params, "payChannel"));

                JsonObject answer = ok("success");
                answer.addProperty("xiaoyTradeNo", tradeNo);
                answer.addProperty("outTradeNo", value(params, "outTradeNo"));
                answer.addProperty("thirdTradeNo", "Y" + tradeNo);
                answer.addProperty("codeUrl", "http://pay.vendor.example" + BASE + "qrPay?xiaoyTradeNo=" + tradeNo
                        + "&payChannel=" + value(params, "payChannel"));
                answer.add("msg", appPayData(value(params, "payType"), tradeNo, params));
                return answer.toString();
            }
        });

        // ORDER_NOTIFY_JSON (the plugin's fund API; Y-coin pay of a gateway order from the user's
        // balance): no wallet here holds Y coins, so every such payment is refused and stays unpaid.
        GameServer.route("/syhd/fund/orderNotifyJson", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject answer = new JsonObject();
                if (!ORDERS.containsKey(request.param("exterOrderNo"))) {
                    answer.addProperty("code", 400);
                    answer.addProperty("message", "订单不存在");
                } else {
                    answer.addProperty("code", 501);
                    answer.addProperty("message", "Y币余额不足");
                }
                return answer.toString();
            }
        });

        GameServer.route(BASE + "gatewayAction_query.action", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject params = JsonParser.parseString(request.body).getAsJsonObject();
                String tradeNo = value(params, "xiaoyTradeNo");
                Boolean paid = ORDERS.get(tradeNo);
                if (paid == null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", "2");
                    answer.addProperty("msg", "订单不存在");
                    return answer.toString();
                }
                JsonObject answer = ok("success");
                answer.addProperty("xiaoyTradeNo", tradeNo);
                answer.addProperty("outTradeNo", value(params, "outTradeNo"));
                answer.addProperty("payStatus", paid ? "2" : "1");
                return answer.toString();
            }
        });
    }

    /**
     * What StvPay hands to the app-pay SDK for the chosen pay type: WeChat (05, also the CMB
     * mini-program fields) and QQ wallet (103) read a JSON "msg", Alipay (06, 75, 76) an order
     * string, UnionPay (203, 204) the request data as text; the QR and Y-coin types read none.
     */
    private static JsonElement appPayData(String payType, String tradeNo, JsonObject params) {
        JsonObject msg = new JsonObject();
        if ("05".equals(payType) || "103".equals(payType)) {
            JsonObject call = new JsonObject();
            call.addProperty("appid", value(params, "appId"));
            call.addProperty("partnerid", value(params, "corpId"));
            call.addProperty("bargainorId", value(params, "corpId"));
            call.addProperty("tokenId", tradeNo);
            call.addProperty("noncestr", value(params, "transID"));
            call.addProperty("nonce", value(params, "transID"));
            call.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            call.addProperty("pubAcc", "");
            call.addProperty("sign", "SIGN-" + tradeNo);
            msg.addProperty("prepayid", tradeNo);
            msg.addProperty("callPayParams", call.toString());
            msg.addProperty("appId", value(params, "appId"));
            msg.addProperty("appInfo", "orderNo=" + tradeNo);
        } else if ("06".equals(payType) || "75".equals(payType) || "76".equals(payType)) {
            long fee = Long.parseLong(value(params, "totalFee")) - Long.parseLong(value(params, "discountFee"));
            return new JsonPrimitive("out_trade_no=" + tradeNo + "&total_fee=" + fee);
        } else if ("203".equals(payType) || "204".equals(payType)) {
            msg.addProperty("tn", tradeNo);
            return new JsonPrimitive(msg.toString());
        }
        return msg;
    }

    private static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String value(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : "";
    }
}
