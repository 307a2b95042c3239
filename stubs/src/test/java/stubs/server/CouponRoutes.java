package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in: the plugin's coupons (com.lordalia.stvgamesdk.plugin
 * constant.ApiConstant GET_COUPON_LIST, GET_COUPON_RECEIVE, GET_MINE_COUPON, GET_AVAILABLE_COUPON,
 * GET_DISCOUNT_INFO), in the JsonCallback envelope {"code":200,"message":...,"data":...}.
 *
 * The coupon mall of every game offers one coupon, 1 yuan off an order of 6 yuan or more. An account
 * (the one the login token was issued for) holds the coupons received from the mall; a discount
 * query offers the held coupons that the order's price reaches, or none ("N").
 */
public final class CouponRoutes {

    private static final double COUPON_AMOUNT = 1;
    private static final double MIN_CONSUME = 6;

    /** account -> codes of the coupons received */
    private static final Map<String, List<String>> HELD = new ConcurrentHashMap<>();

    private CouponRoutes() {
    }

    /** A test's own grant of the game's mall coupon to the account. */
    public static void give(String account, String gameCode) {
        if (!held(account).contains(couponCode(gameCode))) {
            held(account).add(couponCode(gameCode));
        }
    }

    static void register() {
        // GET_COUPON_LIST (the coupon mall): the coupons the game's mall offers.
        GameServer.route("/syhd/fund/couponMall", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("userTk").isEmpty()) {
                    return fail(574, "未登录");
                }
                JsonArray coupons = new JsonArray();
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponCode", couponCode(request.header("gameCode")));
                coupon.addProperty("couponName", "满6元减1元");
                coupon.addProperty("couponAmount", COUPON_AMOUNT);
                coupon.addProperty("minConsumeAmout", MIN_CONSUME);
                coupons.add(coupon);
                return ok(coupons);
            }
        });

        // GET_COUPON_RECEIVE: the user receives a coupon of the mall.
        GameServer.route("/syhd/fund/couponReceive", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = Accounts.accountForToken(request.param("userTk"));
                if (account == null) {
                    return fail(574, "未登录");
                }
                String code = request.param("couponCode");
                if (!code.startsWith("CPN-")) {
                    return fail(400, "代金券不存在");
                }
                List<String> held = held(account);
                if (held.contains(code)) {
                    return fail(400, "已领取过该代金券");
                }
                held.add(code);
                return ok(new JsonObject());
            }
        });

        // GET_MINE_COUPON: the coupons the user holds.
        GameServer.route("/syhd/fund/myCoupon", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = Accounts.accountForToken(request.param("userTk"));
                if (account == null) {
                    return fail(574, "未登录");
                }
                JsonArray coupons = new JsonArray();
                for (String code : held(account)) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("couponCode", code);
                    coupon.addProperty("couponName", "满6元减1元");
                    coupon.addProperty("couponAmount", COUPON_AMOUNT);
                    coupon.addProperty("minConsumeAmout", MIN_CONSUME);
                    coupon.addProperty("couponFlag", "1");
                    coupon.addProperty("effectStartStr", java.time.LocalDate.now().toString());
                    coupon.addProperty("effectEndStr", "2099-12-31");
                    coupons.add(coupon);
                }
                return ok(coupons);
            }
        });

        // GET_AVAILABLE_COUPON (after login): available 1 when the user holds a coupon, else 0.
        GameServer.route("/syhd-fund/fund/availableCoupon", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = Accounts.accountForToken(request.param("userTk"));
                if (account == null) {
                    return fail(574, "未登录");
                }
                JsonObject data = new JsonObject();
                data.addProperty("available", held(account).isEmpty() ? 0 : 1);
                return ok(data);
            }
        });

        // GET_DISCOUNT_INFO (before a TV payment): the held coupons the price reaches.
        GameServer.route("/syhd-fund/fund/usableCoupon", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = Accounts.accountForToken(request.param("userTk"));
                if (account == null) {
                    return fail(574, "未登录");
                }
                double price = Double.parseDouble(request.param("price"));
                JsonObject total = new JsonObject();
                total.addProperty("totalAmount", price);
                JsonArray usable = new JsonArray();
                for (String code : held(account)) {
                    if (price >= MIN_CONSUME) {
                        JsonObject coupon = new JsonObject();
                        coupon.addProperty("couponCode", code);
                        coupon.addProperty("couponAmount", COUPON_AMOUNT);
                        coupon.addProperty("actualAmount", price - COUPON_AMOUNT);
                        coupon.addProperty("mark", "C");
                        usable.add(coupon);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("discountFlag", usable.size() == 0 ? "N" : "Y");
                data.add("defaultDiscount", total);
                if (usable.size() > 0) {
                    JsonObject optimum = new JsonObject();
                    optimum.addProperty("discountType", "C");
                    optimum.add("usableCoupon", usable.get(0));
                    data.add("optimum", optimum);
                }
                data.add("usableCoupon", usable);
                data.add("rebate", new JsonArray());
                data.addProperty("udTotalNumber", usable.size());
                return ok(data);
            }
        });
    }

    private static String couponCode(String gameCode) {
        return "CPN-" + gameCode + "-6-1";
    }

    private static List<String> held(String account) {
        List<String> held = HELD.get(account);
        if (held == null) {
            HELD.putIfAbsent(account, new CopyOnWriteArrayList<String>());
            held = HELD.get(account);
        }
        return held;
    }
}
