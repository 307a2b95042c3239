package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.ok;
import static stubs.server.GameServer.toInt;

/**
 * Endpoints of the game-server stand-in for what the game's operators publish (not the real
 * servers): game notices and the drainage QR, the marquee, the game guide, the user's system and
 * campaign messages, the questionnaire and its Y-coin reward, the FAQ and the user's invitation code
 * (constant.ApiConstant GET_NOTICE, GET_MARQUEE, GAME_GUIDE_DESCRIPTION, MESSAGE_QUERY,
 * NOTICE_MESSAGE_HAVE_UNREAD, NOTICE_MESSAGE_LIST, NOTICE_MESSAGE_REPORT, GET_QUESTION_INFO,
 * SUBMIT_QUESTIONNAIRE, RECEIVE_YCOIN, GET_QUESTION_LIST, GET_INVIATION_CODE), and the account sync
 * to a phone by QR code (INFO_QRCODE, QUERY_SYNC_RESULT: an event per QR code, done once the phone has
 * scanned it: APP_QR_CODE_SCAN logs the phone in as the event's account, or a test calls
 * {@link #scanSync}), and the code that plays a cloud game on a
 * phone (APP_QR_CODE_INFO). What is published is
 * kept per game (appId) or account in memory; a test publishes it as an operator would, and each
 * answer is built from it and the request. Notice images are served as PNGs under /notice/img/.
 */
public final class NoticeRoutes {

    private static final Map<String, List<JsonObject>> NOTICES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> DRAINAGES = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> MARQUEES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> GUIDES = new ConcurrentHashMap<>();
    /** xyAccount -> its system messages, in the order sent */
    private static final Map<String, List<JsonObject>> MESSAGES = new ConcurrentHashMap<>();
    /** xyAccount -> its new campaign messages */
    private static final Map<String, List<JsonObject>> CAMPAIGNS = new ConcurrentHashMap<>();
    /** account -> its questionnaire state: answers given, reward received */
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> REWARDED = new ConcurrentHashMap<>();
    private static final List<JsonObject> FAQ = new CopyOnWriteArrayList<>();
    private static volatile JsonObject questionnaire;
    /** sync eventId -> the user name it was issued for, and the events the phone has scanned */
    private static final Map<String, String> SYNC_EVENTS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> SYNC_SCANNED = new ConcurrentHashMap<>();
    /** xyAccount -> the last code issued for playing the cloud game on a phone */
    private static final Map<String, String> CLOUD_PLAY_CODES = new ConcurrentHashMap<>();

    private NoticeRoutes() {
    }

    /** Publishes an image notice for the game; the image is served at the returned URL. */
    public static String publishNotice(String appId, String name) {
        JsonObject notice = new JsonObject();
        notice.addProperty("tittle", name);
        notice.addProperty("noticeType", 1);
        notice.addProperty("imageUrl", image(name));
        notice.addProperty("noticeDisplay", 1);
        notice.addProperty("supportPlatform", "all");
        list(NOTICES, appId).add(notice);
        return notice.get("imageUrl").getAsString();
    }

    /** Publishes the game's drainage notice: an image with a QR code that leads to qrCodeUrl. */
    public static void publishDrainage(String appId, String name, String qrCodeUrl) {
        JsonObject drainage = new JsonObject();
        drainage.addProperty("tittle", name);
        drainage.addProperty("imageUrl", image(name));
        drainage.addProperty("qrCodeUrl", qrCodeUrl);
        drainage.addProperty("noticeDisplay", 1);
        DRAINAGES.put(appId, drainage);
    }

    /** Publishes a marquee line for the game: flag 1 before login, 2 after login, 3 cusTime minutes after login. */
    public static void publishMarquee(String appId, int availableFlag, String content, int cusTime) {
        JsonObject marquee = new JsonObject();
        marquee.addProperty("availableFlag", availableFlag);
        marquee.addProperty("content", content);
        marquee.addProperty("cusTime", cusTime);
        list(MARQUEES, appId).add(marquee);
    }

    /** Publishes the game's guide. */
    public static void publishGuide(String appId, String title, String description) {
        JsonObject guidance = new JsonObject();
        guidance.addProperty("title", title);
        guidance.addProperty("description", description);
        guidance.addProperty("imageUrl", image(title));
        GUIDES.put(appId, guidance);
    }

    /** Sends the account a system message, unread; returns its id. */
    public static String sendMessage(String xyAccount, String title, String content) {
        List<JsonObject> messages = list(MESSAGES, xyAccount);
        JsonObject message = new JsonObject();
        message.addProperty("id", xyAccount + "-" + (messages.size() + 1));
        message.addProperty("isRead", 0);
        message.addProperty("messageTitle", title);
        message.addProperty("messageContent", content);
        message.addProperty("messageHtmlContent", "<p>" + content + "</p>");
        message.addProperty("startTime", "2024-01-01 10:00:00");
        messages.add(message);
        return message.get("id").getAsString();
    }

    /** Sends the account a campaign message (a coupon offer, say) that the next query reports. */
    public static void sendCampaign(String xyAccount, String content) {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("content", content);
        list(CAMPAIGNS, xyAccount).add(campaign);
    }

    /** Publishes the questionnaire, worth yCount Y coins. */
    public static void publishQuestionnaire(String id, String question, int yCount) {
        JsonObject q = new JsonObject();
        q.addProperty("sQuestionnaireId", id);
        q.addProperty("message", question);
        q.addProperty("yCount", String.valueOf(yCount));
        questionnaire = q;
    }

    /** The account's answer to the questionnaire, or null. */
    public static String answerOf(String account) {
        return ANSWERS.get(account);
    }

    /** Whether the account has received the questionnaire's Y coins. */
    public static boolean rewarded(String account) {
        return REWARDED.containsKey(account);
    }

    /** Publishes a FAQ group: a title and its answers. */
    public static void publishFaq(String title, String... answers) {
        JsonObject group = new JsonObject();
        group.addProperty("infoTitle", title);
        JsonArray subs = new JsonArray();
        for (String answer : answers) {
            JsonObject sub = new JsonObject();
            sub.addProperty("contentStr", answer);
            subs.add(sub);
        }
        group.add("subs", subs);
        FAQ.add(group);
    }

    /** The invitation code the account is given. */
    public static String invitationCode(String account) {
        return Integer.toString(Math.abs(account.hashCode()) % 900000 + 100000);
    }

    /** The last sync event issued for the user name, or null. */
    public static String syncEvent(String userName) {
        String last = null;
        for (Map.Entry<String, String> e : SYNC_EVENTS.entrySet()) {
            if (e.getValue().equals(userName) && (last == null || e.getKey().compareTo(last) > 0)) {
                last = e.getKey();
            }
        }
        return last;
    }

    /** The phone has scanned the sync QR code of the event and taken the account over. */
    public static void scanSync(String eventId) {
        SYNC_SCANNED.put(eventId, true);
    }

    /** The last code issued to the account for playing the cloud game on a phone, or null. */
    public static String cloudPlayCode(String xyAccount) {
        return CLOUD_PLAY_CODES.get(xyAccount);
    }

    /** Whether the account's message with that id has been reported read. */
    public static boolean isRead(String id) {
        JsonObject message = message(id);
        return message != null && message.get("isRead").getAsInt() == 1;
    }

    static void register() {
        // GET_NOTICE (NoticeManager): the game's notices for this device type, and its drainage notice.
        GameServer.route("/syhd-game-sdk/noticeDrainage/queryNoticeDrainage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String appId = request.param("appId");
                if (appId.isEmpty()) {
                    return fail(400, "appId is required");
                }
                String platform = "2".equals(request.param("deviceType")) ? "phone" : "tv";
                JsonArray notices = new JsonArray();
                for (JsonObject notice : list(NOTICES, appId)) {
                    String support = notice.get("supportPlatform").getAsString();
                    if ("all".equals(support) || platform.equals(support)) {
                        notices.add(notice);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("notices", notices);
                data.add("drainage", DRAINAGES.get(appId));
                return ok(data);
            }
        });

        // GET_MARQUEE (Launcher.marqueeRunning): the marquee lines of the game.
        GameServer.route("/game-center/banner/bannerList", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("gameId").isEmpty()) {
                    return fail(400, "gameId is required");
                }
                JsonArray marquees = new JsonArray();
                for (JsonObject marquee : list(MARQUEES, request.param("gameId"))) {
                    marquees.add(marquee);
                }
                return ok(marquees);
            }
        });

        // GAME_GUIDE_DESCRIPTION (GameHandbookWindow): the game's guide; an empty one when none is published.
        GameServer.route("/syhd-game-sdk/appGuidance/getAppGuidance", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("appId").isEmpty()) {
                    return fail(400, "appId is required");
                }
                JsonObject data = new JsonObject();
                data.add("appGuidance", GUIDES.get(request.param("appId")));
                return ok(data);
            }
        });

        // MESSAGE_QUERY (MessageQueryUtils): the logged-in user's new campaign messages, taken once.
        GameServer.route("/syhd/campaign/messageQuery", new GameServer.SignedIn("userTk") {
            @Override
            protected String answer(GameServer.Request request, String account) {
                List<JsonObject> campaigns = CAMPAIGNS.remove(account);
                if (campaigns == null || campaigns.isEmpty()) {
                    return fail(201, "no new message");
                }
                JsonArray list = new JsonArray();
                for (JsonObject campaign : campaigns) {
                    list.add(campaign);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
        });

        // GET_QUESTION_INFO (UserCenterDialog.showQuestion): flag 0 with the questions when not
        // answered, 1 when answered and the reward is waiting, 2 when the reward was received.
        GameServer.route("/syhd-user-system/api/getQuestionInfo", new GameServer.SignedIn("userTk") {
            @Override
            protected String answer(GameServer.Request request, String account) {
                if (questionnaire == null) {
                    return fail(404, "暂无问卷");
                }
                JsonObject data = questionnaire.deepCopy();
                data.addProperty("flag", REWARDED.containsKey(account) ? "2" : ANSWERS.containsKey(account) ? "1" : "0");
                return ok(data);
            }
        });

        // SUBMIT_QUESTIONNAIRE (QuestionnaireWindow): keeps the answer.
        GameServer.route("/syhd-user-system/api/submitQuestionnaire", new GameServer.SignedIn("userTk") {
            @Override
            protected String answer(GameServer.Request request, String account) {
                JsonObject data = new JsonObject();
                if (request.param("userAnswer").isEmpty()) {
                    data.addProperty("flag", "fail");
                    data.addProperty("resultMessage", "请填写问卷内容");
                } else {
                    ANSWERS.put(account, request.param("userAnswer"));
                    data.addProperty("flag", "success");
                }
                return ok(data);
            }
        });

        // RECEIVE_YCOIN (QuestionGiftWindow): the reward, once, for an answered questionnaire.
        GameServer.route("/syhd-user-system/api/receiveYCoin", new GameServer.SignedIn("userTk") {
            @Override
            protected String answer(GameServer.Request request, String account) {
                JsonObject data = new JsonObject();
                if (questionnaire == null || !ANSWERS.containsKey(account)
                        || !questionnaire.get("sQuestionnaireId").getAsString().equals(request.param("syhdQuestionnaireId"))) {
                    data.addProperty("flag", "fail");
                    data.addProperty("message", "请先完成问卷");
                } else if (REWARDED.putIfAbsent(account, true) != null) {
                    data.addProperty("flag", "fail");
                    data.addProperty("message", "您已参与过此次问卷");
                } else {
                    data.addProperty("flag", "success");
                    data.addProperty("message", "领取成功，" + questionnaire.get("yCount").getAsString() + "y币已到账");
                }
                return ok(data);
            }
        });

        // GET_QUESTION_LIST (UserQuestionDialog): the FAQ groups.
        GameServer.route("/syhd/user/getInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                if (request.param("infoType").isEmpty()) {
                    return fail(400, "infoType is required");
                }
                JsonArray groups = new JsonArray();
                for (JsonObject group : FAQ) {
                    groups.add(group);
                }
                return ok(groups);
            }
        });

        // INFO_QRCODE (QrViewManager): a sync event for the logged-in user (info is the sealed user
        // info, passed on to the phone as is); code 0 with the event, 1011 without a user.
        GameServer.route("/syhd-login/gameSdkAction_appQrcodeInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject answer = new JsonObject();
                if (request.param("uname").isEmpty() || request.param("info").isEmpty()) {
                    answer.addProperty("code", 1011);
                    return answer.toString();
                }
                String eventId = String.format("%013d%04d", System.currentTimeMillis(), SYNC_EVENTS.size());
                SYNC_EVENTS.put(eventId, request.param("uname"));
                answer.addProperty("code", 0);
                answer.addProperty("eventId", eventId);
                return answer.toString();
            }
        });

        // QUERY_SYNC_RESULT (QrViewManager): "0" once the phone scanned the event, "1013" while
        // waiting, "1011" for an unknown event.
        GameServer.route("/syhd-login/gameSdkAction_appQrcodeQuery", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String eventId = request.param("eventId");
                JsonObject answer = new JsonObject();
                if (!SYNC_EVENTS.containsKey(eventId)) {
                    answer.addProperty("code", "1011");
                } else {
                    answer.addProperty("code", SYNC_SCANNED.containsKey(eventId) ? "0" : "1013");
                }
                return answer.toString();
            }
        });

        // APP_QR_CODE_SCAN (Launcher, a phone scanned the sync QR code): the event is scanned and the
        // phone logs in as its account; an unknown or used event is refused.
        GameServer.route("/game-center/login/appQrcodeScan", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String eventId = request.param("eventId");
                String account = SYNC_EVENTS.get(eventId);
                if (account == null || SYNC_SCANNED.putIfAbsent(eventId, true) != null) {
                    return fail(1011, "二维码已失效，请在电视上刷新后重新扫码");
                }
                return ok(Accounts.loginResult(account, Accounts.issueToken(account)));
            }
        });

        // APP_QR_CODE_INFO (QrViewManager, a cloud game): the code a phone scans to play the game in the
        // cloud as the account (the player ids the TV made up); refused for a token not issued to xyAccount.
        GameServer.route("/syhd-cloud-game-api/gameSdk/appQrcodeInfo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                if (account.isEmpty() || !account.equals(Accounts.accountForToken(request.param("accessToken")))) {
                    return fail(574, "登录已失效，请重新登录");
                }
                String code = "https://m.gamehost.example/cloudplay?appId=" + request.param("appId")
                        + "&pkgName=" + request.param("pkgName") + "&userId=" + request.param("userId");
                CLOUD_PLAY_CODES.put(account, code);
                JsonObject data = new JsonObject();
                data.addProperty("qrCodeUrl", code);
                return ok(data);
            }
        });

        // GET_INVIATION_CODE (ShareDialog): the account's invitation code.
        GameServer.route("/syhd-user/invitation/getInvitationCode", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                String account = request.param("xyAccount");
                if (!Accounts.exists(account)) {
                    return fail(404, "账号不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("userInvitationCode", invitationCode(account));
                return ok(data);
            }
        });

        // NOTICE_MESSAGE_HAVE_UNREAD (FloatMenuBtnWindow, UserCenterDialog): 1 when the account has an unread message.
        GameServer.route("/syhd-game-sdk/systemMessage/haveUnReadMessage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                int unread = 0;
                for (JsonObject message : list(MESSAGES, request.param("xyAccount"))) {
                    unread = Math.max(unread, 1 - message.get("isRead").getAsInt());
                }
                JsonObject data = new JsonObject();
                data.addProperty("haveUnRead", unread);
                return ok(data);
            }
        });

        // NOTICE_MESSAGE_LIST (NoticeMessageDialog): the account's messages, one page (pageNumber from 0).
        GameServer.route("/syhd-game-sdk/systemMessage/messageList", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                List<JsonObject> messages = list(MESSAGES, request.param("xyAccount"));
                int page = Math.max(0, toInt(request.param("pageNumber")));
                int size = Math.max(1, toInt(request.param("pageSize")));
                JsonArray list = new JsonArray();
                for (int i = page * size; i < Math.min(messages.size(), (page + 1) * size); i++) {
                    list.add(messages.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ok(data);
            }
        });

        // NOTICE_MESSAGE_REPORT (NoticeMessageDialog): marks the message read.
        GameServer.route("/syhd-game-sdk/systemMessage/readMessage", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                JsonObject message = message(request.param("id"));
                if (message == null) {
                    return fail(404, "消息不存在");
                }
                message.addProperty("isRead", 1);
                JsonObject data = new JsonObject();
                data.addProperty("read", 1);
                return ok(data);
            }
        });
    }

    private static JsonObject message(String id) {
        for (List<JsonObject> messages : MESSAGES.values()) {
            for (JsonObject message : messages) {
                if (message.get("id").getAsString().equals(id)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Serves a plain PNG under the name and returns its URL. */
    private static String image(String name) {
        String path = "/notice/img/" + Integer.toHexString(name.hashCode()) + ".png";
        try {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x3A3C59));
            g.fillRect(0, 0, 64, 36);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            GameServer.file(path, png.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "https://unified.gamehost.example" + path;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> lists, String key) {
        List<JsonObject> list = lists.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            lists.put(key, list);
        }
        return list;
    }
}
