package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in (not the real server) for the plugin's user centre and the
 * screens its rows open (com.lordalia.stvgamesdk.plugin constant.ApiConstant): the user's profile,
 * wallet, score, gift packages and the mine screen's forms. Each account's profile is kept in
 * memory, made on its first request from the account its token was issued to (Accounts), and
 * changed by the forms sent.
 */
public final class UserCenterRoutes {

    /** account -> profile, in the shape of the plugin's UCUserInfo */
    public static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();

    private UserCenterRoutes() {
    }

    private static final int SIGN_IN_POINTS = 10;
    private static final int POINTS_PER_YCOIN = 1;
    private static final List<String> PACKAGES = Arrays.asList("1", "2");
    /** packageId -> how it is claimed (packageDrainage) as the operator set it: "Y" or "3" on the phone, else "N" */
    public static final Map<String, String> DRAINAGES = new ConcurrentHashMap<>();

    static void register() {
        registerScoreAndWallet();
        registerGiftPackages();
        // UC_GET_USER_INFO (Api.ucGetUserInfo): the profile of the token's account.
        GameServer.route("/syhd/user/getUserInfo", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                return ok(profile);
            }
        });

        // UC_ICON_LIST (Api.ucGetIconList): the avatars to choose from.
        GameServer.route("/syhd/user/listImg", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonArray icons = new JsonArray();
                for (int i = 1; i <= 4; i++) {
                    JsonObject icon = new JsonObject();
                    icon.addProperty("imgUrl", "https://portal.gamehost.example/head/" + i + ".png");
                    icons.add(icon);
                }
                return ok(icons);
            }
        });

        // UC_UPDATE_USER_INFO (Api.ucUpdateUserInfo): the nickname and avatar sent are kept.
        GameServer.route("/syhd/user/upUserInfo", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                if (request.param("nickName").isEmpty()) {
                    return fail(400, "昵称不能为空");
                }
                profile.addProperty("nickName", request.param("nickName"));
                profile.addProperty("headPortrait", request.param("headPortrait"));
                return ok(new JsonPrimitive("success"));
            }
        });

        // UPDATE_PWD_BY_XYACCOUNT (Api.updatePWDByXYAccount): the new password (MD5) replaces the
        // old one when the old one sent matches; an account without a password sends none.
        GameServer.route("/syhd/user/updatePasswordByXYAccount", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xYAccount");
                if (!Accounts.PASSWORDS.containsKey(account) && account(account) == null) {
                    return fail(400, "账号不存在");
                }
                JsonObject result = new JsonObject();
                String password = Accounts.PASSWORDS.get(account);
                String source = request.param("sourcePassword");
                if (password != null && !password.isEmpty() && !source.equals(password) && !source.equals(md5(password))) {
                    result.addProperty("flag", "fail");
                    result.addProperty("resultMessage", "原密码错误");
                } else {
                    Accounts.PASSWORDS.put(account, request.param("newPassword"));
                    profileOf(account).addProperty("isSetPwd", "Y");
                    result.addProperty("flag", "success");
                    result.addProperty("resultMessage", "密码修改成功");
                }
                return ok(result);
            }
        });

        // GET_UPORT_BY_XY_ACCOUNT (Api.getUserInfo): the personal info the account filled in (flag "0").
        GameServer.route("/syhd-user/user/getUPortByXyAccount", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject profile = profileOf(request.param("xyAccount"));
                if (profile == null) {
                    return fail(400, "账号不存在");
                }
                JsonObject info = new JsonObject();
                info.addProperty("flag", "0");
                info.addProperty("qq", profile.get("qq").getAsString());
                info.addProperty("provinceCity", has(profile, "provinceCity") ? profile.get("provinceCity").getAsString() : "");
                info.addProperty("birthday", has(profile, "birthday") ? profile.get("birthday").getAsInt() : 0);
                info.addProperty("school", has(profile, "school") ? profile.get("school").getAsString() : "");
                return ok(info);
            }
        });

        // SUBMIT_USER_INFO (Api.submitUserInfo): keeps the QQ, or the birthday, city and school
        // sent; all three of these complete the personal info.
        GameServer.route("/syhd-user/user/saveAndUpdate", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject profile = profileOf(request.param("xyAccount"));
                if (profile == null) {
                    return fail(400, "账号不存在");
                }
                if (!request.param("qq").isEmpty()) {
                    profile.addProperty("qq", request.param("qq"));
                }
                if (!request.param("birthday").isEmpty()) {
                    profile.addProperty("birthday", Integer.parseInt(request.param("birthday")));
                    profile.addProperty("provinceCity", request.param("provinceCity"));
                    profile.addProperty("school", request.param("school"));
                    profile.addProperty("isCompletePersonInfo", 1);
                }
                JsonObject info = new JsonObject();
                info.addProperty("flag", "0");
                info.addProperty("qq", profile.get("qq").getAsString());
                return ok(info);
            }
        });

        // GET_GIFT_STATE (Api.getGiftState): the gift tasks (1 real name, 2 phone, 3 QQ, 4 personal
        // info) with their state: 1 to do, 2 done and its gift to claim, 3 claimed.
        GameServer.route("/syhd-user/completeTaskRewards/queryRewardsStatus", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                String[] names = {"实名认证", "绑定手机", "添加QQ", "完善信息"};
                JsonArray tasks = new JsonArray();
                for (int type = 1; type <= names.length; type++) {
                    int status = claimed(profile, type) ? 3 : done(profile, type) ? 2 : 1;
                    JsonObject task = new JsonObject();
                    task.addProperty("taskType", type);
                    task.addProperty("taskTypeName", names[type - 1]);
                    task.addProperty("taskStatus", status);
                    task.addProperty("taskStatusName", status == 3 ? "已领取" : status == 2 ? "领取" : "去完成");
                    tasks.add(task);
                }
                return ok(tasks);
            }
        });

        // GET_GIFT_AWARD (Api.getGiftAward): the gift of a done task is claimed once; the answer
        // carries "status" 1 when it was.
        GameServer.route("/syhd-user/completeTaskRewards/receiveRewards", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                int type = Integer.parseInt(request.param("taskType"));
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                if (done(profile, type) && !claimed(profile, type)) {
                    profile.addProperty("claimed" + type, true);
                    answer.addProperty("message", "领取成功");
                    answer.addProperty("status", 1);
                } else {
                    answer.addProperty("message", claimed(profile, type) ? "礼包已领取" : "任务未完成");
                    answer.addProperty("status", 0);
                }
                return answer.toString();
            }
        });
    }

    /** The score screens' and the wallet's endpoints. */
    private static void registerScoreAndWallet() {
        // GET_WALLET_INFO (Api.getWalletInfo): the Y-coin recharge choices.
        GameServer.route("/syhd/fund/getWalletInfo", new SignedIn("userTk") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonArray recharges = new JsonArray();
                int[] prices = {6, 30, 98};
                for (int price : prices) {
                    JsonObject recharge = new JsonObject();
                    recharge.addProperty("commodCode", "Y" + price);
                    recharge.addProperty("commodName", price * 10 + "Y币");
                    recharge.addProperty("price", price);
                    recharges.add(recharge);
                }
                return ok(recharges);
            }
        });

        // GET_MY_SCORE (Api.getMyScore): the account's points.
        GameServer.route("/syhd-integral/integral/getByIntegralToken", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                return ok(new JsonPrimitive(String.valueOf(score(profile))));
            }
        });

        // GET_SCORE_TASK (Api.getScoreTask): today's tasks; the sign-in is one of them.
        GameServer.route("/syhd-integral/integral/integralRecommend", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonObject signInTask = new JsonObject();
                signInTask.addProperty("taskName", "每日签到");
                signInTask.addProperty("integral", SIGN_IN_POINTS);
                signInTask.addProperty("finished", has(profile, "signIn"));
                JsonArray taskList = new JsonArray();
                taskList.add(signInTask);
                JsonObject tasks = new JsonObject();
                tasks.addProperty("signIn", has(profile, "signIn"));
                tasks.add("taskList", taskList);
                return ok(tasks);
            }
        });

        // GET_SCORE_DETAIL (Api.getScoreDetail): the changes of the account's points, newest first.
        GameServer.route("/syhd-integral/integral/querySyhdIntegrallDetail", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                return ok(has(profile, "scoreDetail") ? profile.get("scoreDetail") : new JsonArray());
            }
        });

        // INTEGRAL_ADDSYHDINTEGRALLDETAIL (Api.addSyhdIntegrallDetail, id "0"): today's sign-in, once.
        GameServer.route("/syhd-integral/integral/addSyhdIntegrallDetail", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                if (has(profile, "signIn")) {
                    return fail(400, "今日已签到");
                }
                profile.addProperty("signIn", true);
                addScore(profile, SIGN_IN_POINTS, "每日签到");
                JsonObject added = new JsonObject();
                added.addProperty("integral", SIGN_IN_POINTS);
                return ok(added);
            }
        });

        // INTEGRAL_RULE_LIST (Api.getIntegralRuleList): points for Y coins, per choice.
        GameServer.route("/syhd-integral/integral/getIntegralRuleList", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonArray list = new JsonArray();
                for (int id = 1; id <= 2; id++) {
                    JsonObject rule = new JsonObject();
                    rule.addProperty("id", id);
                    rule.addProperty("integralNumber", id * POINTS_PER_YCOIN * 10);
                    rule.addProperty("yNumber", id * 10);
                    list.add(rule);
                }
                JsonObject rules = new JsonObject();
                rules.add("list", list);
                return ok(rules);
            }
        });

        // INTEGRAL_EXCHANGE_YCOIN (Api.integralExchangeYcoin): the choice's points become Y coins
        // when the account has them.
        GameServer.route("/syhd-integral/integral/integralExchangeYcoin", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                int id = Integer.parseInt(request.param("integralId"));
                int points = id * POINTS_PER_YCOIN * 10;
                if (score(profile) < points) {
                    return fail(400, "积分不足");
                }
                addScore(profile, -points, "兑换" + id * 10 + "Y币");
                profile.addProperty("yCoin", profile.get("yCoin").getAsDouble() + id * 10);
                return ok(new JsonObject());
            }
        });
    }

    /** The gift-package screens' endpoints: the game's packages, each claimed once per account for its code. */
    private static void registerGiftPackages() {
        // GET_GIFT_PACKAGE_LIST (Api.getGiftPackageList): the game's packages not yet claimed.
        GameServer.route("/syhd-integral/packageAction/queryPackageDetaileList", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonArray packages = new JsonArray();
                for (String id : PACKAGES) {
                    if (!has(profile, "package" + id)) {
                        packages.add(giftPackage(id));
                    }
                }
                return ok(packages);
            }
        });

        // MY_GIFT_PACKAGE_LIST (Api.getMyGiftPackageList): the packages the account claimed.
        GameServer.route("/syhd-integral/integralGift/getIntegGiftList", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                JsonArray packages = new JsonArray();
                for (String id : PACKAGES) {
                    if (has(profile, "package" + id)) {
                        packages.add(giftPackage(id));
                    }
                }
                JsonObject mine = new JsonObject();
                mine.add("packageList", packages);
                return ok(mine);
            }
        });

        // GIFT_PACKAGE_DETAIL (Api.getGiftPackageDetail): a package, with its code once claimed
        // (receivingStatus 1).
        GameServer.route("/syhd-integral/integralGift/getIntegGiftDetail", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                String id = request.param("packageId");
                if (!PACKAGES.contains(id)) {
                    return fail(400, "礼包不存在");
                }
                JsonObject detail = giftPackage(id);
                boolean claimed = has(profile, "package" + id);
                detail.addProperty("receivingStatus", claimed ? 1 : 0);
                detail.addProperty("serialNum", claimed ? profile.get("package" + id).getAsString() : "");
                detail.addProperty("packageDrainage", DRAINAGES.containsKey(id) ? DRAINAGES.get(id) : "N");
                detail.addProperty("exchangeRate", "0");
                detail.addProperty("beginTimeStr", "2026-01-01");
                detail.addProperty("endTimeStr", "2026-12-31");
                detail.addProperty("remarks", "在游戏中输入兑换码领取");
                return ok(detail);
            }
        });

        // EXCHANGE_GIFT_PACKAGE (Api.exchangeGiftPackage): claims the package; its code is kept.
        GameServer.route("/syhd-integral/packageAction/exchange", new SignedIn("token") {
            @Override
            String answer(GameServer.Request request, JsonObject profile) {
                String id = request.param("packageId");
                if (!PACKAGES.contains(id)) {
                    return fail(400, "礼包不存在");
                }
                if (has(profile, "package" + id)) {
                    return fail(400, "礼包已领取");
                }
                profile.addProperty("package" + id, "CODE-" + id + "-" + Accounts.accountForToken(request.param("token")).toUpperCase());
                return ok(new JsonPrimitive(1));
            }
        });
    }

    /** An endpoint for the profile of the account a token names; an unknown token is refused (574). */
    private abstract static class SignedIn extends GameServer.SignedIn {
        SignedIn(String tokenParam) {
            super(tokenParam);
        }

        @Override
        protected String answer(GameServer.Request request, String account) {
            return answer(request, profileFor(account));
        }

        abstract String answer(GameServer.Request request, JsonObject profile);
    }

    private static JsonObject giftPackage(String id) {
        JsonObject giftPackage = new JsonObject();
        giftPackage.addProperty("packageId", id);
        giftPackage.addProperty("packageTitle", "新手礼包" + id);
        giftPackage.addProperty("packageImg", "");
        giftPackage.addProperty("packageContent", "金币x" + id + "00");
        return giftPackage;
    }

    private static int score(JsonObject profile) {
        return has(profile, "score") ? profile.get("score").getAsInt() : 0;
    }

    private static void addScore(JsonObject profile, int points, String description) {
        profile.addProperty("score", score(profile) + points);
        JsonArray details = has(profile, "scoreDetail") ? profile.getAsJsonArray("scoreDetail") : new JsonArray();
        JsonObject detail = new JsonObject();
        detail.addProperty("description", description);
        detail.addProperty("integral", points);
        detail.addProperty("createTime", "今天");
        JsonArray newest = new JsonArray();
        newest.add(detail);
        newest.addAll(details);
        profile.add("scoreDetail", newest);
    }

    private static boolean done(JsonObject profile, int taskType) {
        switch (taskType) {
            case 1:
                return profile.get("isReal").getAsInt() != 0;
            case 2:
                return !profile.get("phone").getAsString().isEmpty();
            case 3:
                return !profile.get("qq").getAsString().isEmpty();
            case 4:
                return profile.get("isCompletePersonInfo").getAsInt() == 1;
            default:
                return false;
        }
    }

    private static boolean claimed(JsonObject profile, int taskType) {
        return has(profile, "claimed" + taskType);
    }

    private static boolean has(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    /** The account a token or an account name names, if it is known. */
    private static String account(String name) {
        return Accounts.TOKENS.containsValue(name) || Accounts.PASSWORDS.containsKey(name) ? name : null;
    }

    /** The profile of a known account (one a token was issued to), by its name; null for another. */
    private static JsonObject profileOf(String account) {
        return Accounts.TOKENS.containsValue(account) ? profileFor(account) : null;
    }

    /** The account's profile, made on first use. */
    private static JsonObject profileFor(String account) {
        JsonObject profile = PROFILES.get(account);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("nickName", account);
            profile.addProperty("headPortrait", "https://portal.gamehost.example/head/1.png");
            profile.addProperty("yCoin", 0);
            profile.addProperty("qq", "");
            profile.addProperty("isCompletePersonInfo", 0);
            profile.addProperty("isReceiveGiftBag", 0);
            PROFILES.put(account, profile);
        }
        boolean hasPassword = Accounts.PASSWORDS.containsKey(account) || Accounts.NAMES.containsValue(account);
        profile.addProperty("isSetPwd", hasPassword ? "Y" : "N");
        profile.addProperty("phone", Accounts.phoneOf(account));
        profile.addProperty("isReal", RealNameRoutes.certification(account));
        return profile;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
