package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;

/**
 * Endpoints of the game-server stand-in (not the real server): logout (USER_EXIT_LOGIN) and the
 * real-name / anti-addiction API of the plugin's ApiConstant ("syhd-anti-addiction/"): GET_SWITCH,
 * CERTIFICATION_STATE, CERTIFICATION_REAL_NAME, GET_USER_REAL_NAME_INFO, POST_LOGIN_STATE and
 * PAY_CHECK. Accounts are named by the request's xyAccount.
 *
 * The switches are all on, as the rules ask, until a test's own call to {@link #setSwitches}
 * changes them. An account is uncertified until it submits a name and an 18-digit id card whose
 * check digit and birth date hold (or a test's own call certifies it, as the web page would);
 * it then stays certified. The age from the id card decides: a minor plays only the minutes left
 * to it today (none, unless a test's own call to {@link #setPlayMinutesLeft} grants some, as in the
 * allowed holiday hour); each timed report (reportedType 2) uses 5 of them and answers
 * userLoginStatus 2 once none are left, any other report with none left answers 3; a minor may not
 * pay (payWarrant 2). An uncertified account may not pay (payWarrant 3); an adult plays and pays
 * freely.
 */
public final class RealNameRoutes {

    private static final String BASE = "/syhd-anti-addiction/";

    public static final String MINOR_LOGIN = "根据健康系统规则，未成年玩家仅可在周五、周六、周日和法定节假日的20时至21时登录游戏";
    public static final String MINOR_TIME = "您今日的游戏时长已用完，请合理安排游戏时间，劳逸结合";
    public static final String MINOR_PAY = "根据国家规定，未成年人不能充值";
    public static final String NOT_CERTIFIED_PAY = "您的账号还未实名认证，请先完成实名认证";

    private static volatile int certificationSwitch = 1;
    private static volatile int paySwitch = 1;
    private static volatile int limitLoginTimeSwitch = 1;
    private static volatile int reportSwitch = 1;

    /** account -> {name, id card, modifications left} */
    private static final Map<String, String[]> CERTIFIED = new ConcurrentHashMap<>();
    /** minor's account -> the minutes of play left to it today */
    private static final Map<String, Integer> MINUTES_LEFT = new ConcurrentHashMap<>();
    /** account -> the reportedType values it reported, in order */
    private static final Map<String, List<String>> REPORTS = new ConcurrentHashMap<>();

    private RealNameRoutes() {
    }

    /** A test's own setting of the server's anti-addiction switches (1 on, 0 off). */
    public static void setSwitches(int certification, int pay, int limitLoginTime, int report) {
        certificationSwitch = certification;
        paySwitch = pay;
        limitLoginTimeSwitch = limitLoginTime;
        reportSwitch = report;
    }

    /** A certification made elsewhere (the web page the QR code opens), by a test's own call. */
    public static void certify(String account, String name, String idCard) {
        CERTIFIED.put(account, new String[]{name, idCard, "1"});
    }

    /** A test's own grant of play time to a minor's account for today. */
    public static void setPlayMinutesLeft(String account, int minutes) {
        MINUTES_LEFT.put(account, minutes);
    }

    /** The account's certification state: 0 none, 1 adult, 2 minor. */
    static int certification(String account) {
        String[] info = CERTIFIED.get(account);
        return info == null ? 0 : age(info[1]) >= 18 ? 1 : 2;
    }

    public static boolean isCertified(String account) {
        return CERTIFIED.containsKey(account);
    }

    /** The login states the account reported (reportedType values), in order. */
    public static List<String> reports(String account) {
        List<String> reports = REPORTS.get(account);
        return reports == null ? Collections.<String>emptyList() : new ArrayList<>(reports);
    }

    static void register() {
        // USER_EXIT_LOGIN (UserLogin.userLogoutFromServer): the token no longer names an account.
        GameServer.route("/game-center/login/userExitLogin", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject data = new JsonObject();
                boolean known = Accounts.dropToken(request.param("userTk"));
                data.addProperty("flag", known ? "200" : "401");
                return ok(data, known ? "success" : "用户未登录");
            }
        });

        GameServer.route(BASE + "switch/getSwitch", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appid").isEmpty()) {
                    return fail(400, "appid is required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("certificationSwitch", certificationSwitch);
                data.addProperty("paySwitch", paySwitch);
                data.addProperty("limitLoginTimeSwitch", limitLoginTimeSwitch);
                data.addProperty("reportSwitch", reportSwitch);
                data.addProperty("mustCertificationNote", "根据国家防沉迷规定，游戏用户须实名认证，未实名的账号不能进入游戏，请点击“去认证”完成实名认证");
                data.addProperty("notMustCertificationNote", "");
                return ok(data, "success");
            }
        });

        GameServer.route(BASE + "certification/findByXyAccount", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("xyAccount").isEmpty()) {
                    return fail(400, "xyAccount is required");
                }
                JsonObject data = new JsonObject();
                data.addProperty("certification", certification(request.param("xyAccount")));
                return ok(data, "success");
            }
        });

        // CERTIFICATION_REAL_NAME (CertificationDialog): read as raw JSON, status 1 certified.
        GameServer.route(BASE + "certification/realNameAuth", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                String name = request.param("name");
                String idCard = request.param("idcard").toUpperCase();
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                String[] info = CERTIFIED.get(account);
                String refused = null;
                if (account.isEmpty()) {
                    refused = "用户未登录";
                } else if (name.trim().length() < 2) {
                    refused = "请输入真实姓名";
                } else if (age(idCard) < 0) {
                    refused = "身份证号码有误，请重新输入";
                } else if (info != null && "0".equals(info[2])) {
                    refused = "实名信息已修改过，不能再次修改";
                }
                if (refused != null) {
                    answer.addProperty("status", 0);
                    answer.addProperty("message", refused);
                } else {
                    CERTIFIED.put(account, new String[]{name.trim(), idCard, info == null ? "1" : "0"});
                    answer.addProperty("status", 1);
                    answer.addProperty("message", "实名认证成功");
                }
                return answer.toString();
            }
        });

        GameServer.route(BASE + "certification/getUserRealNameInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String[] info = CERTIFIED.get(request.param("xyAccount"));
                if (info == null) {
                    return ok(new JsonObject(), "未实名认证");
                }
                JsonObject data = new JsonObject();
                data.addProperty("name", info[0].charAt(0) + "*" + (info[0].length() > 2 ? info[0].substring(2) : ""));
                data.addProperty("idcard", info[1].substring(0, 4) + "**********" + info[1].substring(14));
                data.addProperty("isUpd", Integer.parseInt(info[2]));
                return ok(data, "success");
            }
        });

        // POST_LOGIN_STATE (PostStateThread): reportedType 1 login, 2 timed, 3 logout or exit.
        GameServer.route(BASE + "reported/activeReported", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                String type = request.param("reportedType");
                if (account.isEmpty() || type.isEmpty()) {
                    return fail(400, "xyAccount and reportedType are required");
                }
                List<String> reports = REPORTS.get(account);
                if (reports == null) {
                    reports = Collections.synchronizedList(new ArrayList<String>());
                    REPORTS.put(account, reports);
                }
                reports.add(type);
                String[] info = CERTIFIED.get(account);
                boolean minor = info != null && age(info[1]) < 18 && limitLoginTimeSwitch != 0;
                int left = MINUTES_LEFT.containsKey(account) ? MINUTES_LEFT.get(account) : 0;
                if (minor && "2".equals(type)) {
                    left = Math.max(0, left - 5);
                    MINUTES_LEFT.put(account, left);
                }
                JsonObject data = new JsonObject();
                if (minor && left == 0 && "2".equals(type)) {
                    data.addProperty("userLoginStatus", 2);
                    data.addProperty("message", MINOR_TIME);
                } else if (minor && left == 0) {
                    data.addProperty("userLoginStatus", 3);
                    data.addProperty("message", MINOR_LOGIN);
                } else {
                    data.addProperty("userLoginStatus", 1);
                    data.addProperty("message", "");
                }
                return ok(data, "success");
            }
        });

        GameServer.route(BASE + "pay/payCheck", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String[] info = CERTIFIED.get(request.param("xyAccount"));
                JsonObject data = new JsonObject();
                if (info == null) {
                    data.addProperty("payWarrant", 3);
                    data.addProperty("message", NOT_CERTIFIED_PAY);
                } else if (age(info[1]) < 18) {
                    data.addProperty("payWarrant", 2);
                    data.addProperty("message", MINOR_PAY);
                } else {
                    data.addProperty("payWarrant", 1);
                    data.addProperty("message", "");
                }
                return ok(data, "success");
            }
        });
    }

    /** The age by the id card's birth date, or -1 when it is no valid 18-digit id card. */
    static int age(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9X]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            return birth.isAfter(today) ? -1 : Period.between(birth, today).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }
}
