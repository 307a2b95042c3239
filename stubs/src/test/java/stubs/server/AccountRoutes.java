package stubs.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in for the account screens (not the real user centre): password
 * login, account registration and password retrieval by SMS code (constant.ApiConstant
 * XY_PASSWORD_LOGIN, XY_ACCOUNT_REG, IS_XY_ACCOUNT_EXIT, SEND_MESSAGE, CHECK_SMS_CODE,
 * SET_NEW_PWD_BY_CODE). Accounts live in {@link Accounts}; the SMS code is the one PhoneRoutes'
 * SEND_MESSAGE "sent" to the phone.
 */
public final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
        // XY_PASSWORD_LOGIN (LoginAccountPresenter; LoginPhonePresenter with loginType "phone": userName is
        // the phone of the account): userName and md5 password; LoginResult with a new token.
        GameServer.route("/game-center/login/xyPasswordLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                boolean byPhone = "phone".equals(request.param("loginType"));
                String account = byPhone ? Accounts.accountForPhone(request.param("userName")) : request.param("userName");
                if (account == null || !Accounts.exists(account)) {
                    return fail(404, "账号不存在");
                }
                if (!Accounts.checkPassword(account, request.param("password"))) {
                    return fail(401, "账号或密码错误");
                }
                JsonObject data = new JsonObject();
                data.addProperty("xyAccount", account);
                data.addProperty("gameAccount", account);
                data.addProperty("gameNickName", account);
                data.addProperty("userTk", Accounts.issueToken(account));
                data.addProperty("loginType", byPhone ? 2 : 6);
                return ok(data);
            }
        });

        // XY_ACCOUNT_REG (RegisterPresenter): AccountRegResult code 200 registered, 401 taken, 400 bad parameters.
        GameServer.route("/game-center/login/xyAccountReg", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("userName");
                JsonObject data = new JsonObject();
                if (account.isEmpty() || request.param("password").isEmpty() || !"1".equals(request.param("reg"))) {
                    data.addProperty("code", 400);
                    data.addProperty("message", "参数错误");
                } else if (!Accounts.register(account, request.param("password"))) {
                    data.addProperty("code", 401);
                    data.addProperty("message", "账号已存在");
                } else {
                    data.addProperty("code", 200);
                    data.addProperty("message", "注册成功");
                }
                return ok(data);
            }
        });

        // IS_XY_ACCOUNT_EXIT (RetrievePasswordPresenter): the account (or a bound phone) and its bound phone.
        GameServer.route("/syhd/user/getPhoneBindByXYAccount", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xYAccount");
                if (!Accounts.exists(account) && Accounts.accountForPhone(account) != null) {
                    account = Accounts.accountForPhone(account);
                }
                JsonObject data = new JsonObject();
                if (!Accounts.exists(account)) {
                    data.addProperty("flag", "fail");
                    data.addProperty("isExist", false);
                    return ok(data);
                }
                String phone = Accounts.phoneOf(account);
                data.addProperty("flag", "success");
                data.addProperty("isExist", !phone.isEmpty());
                data.addProperty("phone", phone);
                return ok(data);
            }
        });

        // CHECK_SMS_CODE (RetrievePhonePresenter): the phone comes as userName; BaseResult flag.
        GameServer.route("/syhd-user/user/checkSmsCode", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject data = new JsonObject();
                if (codeMatches(request.param("userName"), request.param("code"))) {
                    data.addProperty("flag", "success");
                } else {
                    data.addProperty("flag", "fail");
                    data.addProperty("resultMessage", "验证码错误");
                }
                return ok(data);
            }
        });

        // SET_NEW_PWD_BYCODE (UserRePWDDialog after PhoneConfirmDialog): the bound phone's code and the
        // new md5 password; RePWDResult flag. The path is the one the code sends, with its double slash.
        GameServer.route("/syhd-user//user/setNewPassworByCode", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String phone = request.param("phone");
                String account = Accounts.accountForPhone(phone);
                JsonObject data = new JsonObject();
                if (account == null || !codeMatches(phone, request.param("code")) || request.param("password").isEmpty()) {
                    data.addProperty("flag", "fail");
                    data.addProperty("resultMessage", "验证码错误");
                } else {
                    Accounts.setPassword(account, request.param("password"));
                    PhoneRoutes.CODES.remove(phone);
                    data.addProperty("flag", "success");
                }
                return ok(data);
            }
        });

        // SET_NEW_PWD_BY_CODE (RetrievePasswordStep2Dialog): the phone's code again, then the new md5 password.
        GameServer.route("/game-center/user/setNewPasswordByCode", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String phone = request.param("phone");
                String account = Accounts.accountForPhone(phone);
                if (!codeMatches(phone, request.param("code"))) {
                    return fail(403, "验证码错误");
                }
                // step 1 takes the account or its bound phone
                boolean named = request.param("xyAccount").equals(account) || request.param("xyAccount").equals(phone);
                if (account == null || !named || request.param("password").isEmpty()) {
                    return fail(400, "参数错误");
                }
                Accounts.setPassword(account, request.param("password"));
                PhoneRoutes.CODES.remove(phone);
                return ok(JsonNull.INSTANCE);
            }
        });
    }

    private static boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(PhoneRoutes.CODES.get(phone));
    }
}
