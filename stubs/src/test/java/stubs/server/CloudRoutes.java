package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in: the plugin's cloud-game API (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant CLOUD_BASE_URL). Play time is the server's own record per account: an account
 * with none recorded has no remaining time found (haveRemainDuration 0), one whose time is used up
 * is told so (2); the stand-in grants nothing by itself.
 *
 * VIP: two products (id 1: 30 days, id 2: 90 days); a placed order stays unpaid (statu 0) until a
 * test's own call pays it, which makes the account a VIP for the product's days. An account is a VIP
 * only by such a payment or a membership a test records, expired or not.
 */
public final class CloudRoutes {

    private static final String BASE = "/syhd-cloud-game-api/";
    /** account -> remaining play time in minutes, as recorded by the server */
    private static final Map<String, Integer> PLAY_TIME = new ConcurrentHashMap<>();

    /** account -> VIP membership end (ms); a past end is an expired VIP */
    private static final Map<String, Long> VIP_UNTIL = new ConcurrentHashMap<>();
    /** order number -> {account, productId, paid} */
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    private static volatile String lastOrder;
    /** accounts that left a game's queue */
    private static final Set<String> LEFT_QUEUE = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private CloudRoutes() {
    }

    /** The server's own record: the account's VIP membership ends (or ended) at that time (ms). */
    public static void vipUntil(String account, long endMillis) {
        VIP_UNTIL.put(account, endMillis);
    }

    /** Whether the account left a game's queue. */
    public static boolean leftQueue(String account) {
        return LEFT_QUEUE.contains(account);
    }

    /** The number of the last VIP order placed, or null. */
    public static String lastOrder() {
        return lastOrder;
    }

    /** A test pays the order: the account becomes a VIP for the product's days from now. */
    public static void pay(String orderNo) {
        String[] order = ORDERS.get(orderNo);
        order[2] = "1";
        long days = "2".equals(order[1]) ? 90 : 30;
        VIP_UNTIL.put(order[0], System.currentTimeMillis() + days * 24 * 3600 * 1000L);
    }

    /** The server's own record: minutes of play left to the account today. */
    public static void playTime(String account, int minutes) {
        PLAY_TIME.put(account, minutes);
    }

    static void register() {
        // GET_AVAILABLE_TIME (UserLogin.availableTime): the remaining time of the account asked for.
        GameServer.route(BASE + "durationLimit/queryRemainDuration", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty() || request.param("queryType").isEmpty()) {
                    return fail(400, "appId and queryType are required");
                }
                Integer minutes = PLAY_TIME.get(request.param("userName"));
                JsonObject data = new JsonObject();
                data.addProperty("haveRemainDuration", minutes == null ? 0 : minutes > 0 ? 1 : 2);
                data.addProperty("isPrompt", 0);
                data.addProperty("singleDayRemain", minutes == null ? 0 : minutes);
                data.addProperty("singleTimeRemain", minutes == null ? 0 : minutes);
                if (minutes != null && minutes <= 0) {
                    data.addProperty("msg", "今日的游戏时长已用完");
                }
                return ok(data);
            }
        });
        // GET_HMY_INIT_PARAMS (PriviLinPlayerWindow): the cloud-gaming player's start values for the
        // logged-in account, its play time as recorded; an account with no time left gets none.
        GameServer.route(BASE + "gameConfig/getHmyInitParam", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                if (account.isEmpty() || !account.equals(Accounts.accountForToken(request.param("token")))) {
                    return fail(401, "请先登录");
                }
                Integer minutes = PLAY_TIME.get(account);
                if (minutes == null || minutes <= 0) {
                    return fail(403, "今日的游戏时长已用完");
                }
                JsonObject data = new JsonObject();
                data.addProperty("bid", "bid" + request.param("appId"));
                data.addProperty("channelId", "01");
                data.addProperty("appChannel", request.param("channel"));
                data.addProperty("userId", account);
                data.addProperty("userToken", request.param("token"));
                data.addProperty("ctoken", Integer.toHexString((account + request.param("token")).hashCode()));
                data.addProperty("extraId", "TV");
                data.addProperty("protoData", "");
                data.addProperty("priority", 0);
                data.addProperty("playTime", minutes * 60 * 1000);
                data.addProperty("noInputLimitTime", 6 * 60);
                return ok(data);
            }
        });
        // CANCEL_SERVER_NUM_QUEUE (QueueDialog): the account leaves the queue.
        GameServer.route(BASE + "serverNumConfig/cancelServerNumQueue", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("xyAccount").isEmpty() || request.param("appId").isEmpty()) {
                    return fail(400, "xyAccount and appId are required");
                }
                LEFT_QUEUE.add(request.param("xyAccount"));
                return ok(new JsonObject());
            }
        });
        registerVip();
    }

    private static void registerVip() {
        // GOODS_LIST (CloudVipManager.getVipGoodsInfo): the VIP products.
        GameServer.route(BASE + "product/goodsList", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonArray goods = new JsonArray();
                goods.add(product(1, "月卡会员", "30.00", "1.00"));
                goods.add(product(2, "季卡会员", "78.00", "0.87"));
                return ok(goods);
            }
        });

        // PLACE_ORDER (CloudVipManager.order, JSON body): an unpaid order for the account and product.
        GameServer.route(BASE + "order/placeOrder", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject params = JsonParser.parseString(request.body).getAsJsonObject();
                String account = params.has("xyAcount") ? params.get("xyAcount").getAsString() : "";
                int productId = params.has("productId") ? params.get("productId").getAsInt() : 0;
                if (account.isEmpty() || (productId != 1 && productId != 2)) {
                    return fail(400, "xyAcount and a product are required");
                }
                String orderNo = "VIP" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                ORDERS.put(orderNo, new String[]{account, String.valueOf(productId), "0"});
                lastOrder = orderNo;
                String price = productId == 1 ? "30.00" : "78.00";
                JsonObject data = new JsonObject();
                data.addProperty("orderNo", orderNo);
                data.addProperty("productId", productId);
                data.addProperty("orderPrice", price);
                data.addProperty("payPrice", price);
                data.addProperty("discountPrice", "0.00");
                data.addProperty("notifyUrl", "https://cloud.cloudplay.example/syhd-cloud-game-api/order/notify");
                data.addProperty("giftDesc", "");
                return ok(data);
            }
        });

        // GET_ORDER_INFO (CloudVipManager polling): statu 1 once paid.
        GameServer.route(BASE + "order/getOrderInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String[] order = ORDERS.get(request.param("orderNo"));
                if (order == null) {
                    return fail(404, "订单不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("statu", "1".equals(order[2]) ? 1 : 0);
                return ok(data);
            }
        });

        // VIP_USER_INFO (CloudVipManager.refreshVipInfo): VIP (1) until the recorded end, then expired.
        GameServer.route(BASE + "vipUser/userInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("xyAcount").isEmpty()) {
                    return fail(400, "xyAcount is required");
                }
                Long until = VIP_UNTIL.get(request.param("xyAcount"));
                boolean vip = until != null && until > System.currentTimeMillis();
                JsonObject data = new JsonObject();
                data.addProperty("userType", vip ? 1 : 0);
                data.addProperty("expireDate", until == null ? 0 : until);
                data.addProperty("expireVipUser", until != null && !vip ? 1 : 0);
                return ok(data);
            }
        });

        // GAME_GUIDE_LIST (CloudVipDialog banners): none.
        GameServer.route(BASE + "gameGuide/list", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return ok(new JsonArray());
            }
        });
    }

    private static JsonObject product(int id, String name, String price, String dayPrice) {
        JsonObject goods = new JsonObject();
        goods.addProperty("id", id);
        goods.addProperty("productName", name);
        goods.addProperty("productDesc", name);
        goods.addProperty("finalPrice", price);
        goods.addProperty("finalPayPrice", price);
        goods.addProperty("dayPrice", dayPrice);
        goods.addProperty("onSale", 0);
        goods.addProperty("giftType", 0);
        goods.addProperty("giftDesc", "");
        return goods;
    }
}
