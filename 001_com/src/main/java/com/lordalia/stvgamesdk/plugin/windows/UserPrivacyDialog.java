/*
 * Builds and shows an in-app privacy policy dialog. The policy is one long text assembled at
 * runtime: the product's full and short names from SubjectManager are spliced in throughout, and
 * the customer-service phone number from DatConfigManager goes into the contact section. initView
 * expects a root view from the layout that getLayout names, and looks up the text area and the top
 * bar in it. It fills the scrollable text, titles the bar with the product name, and makes both a
 * tap on the bar and the back key close the dialog. The class keeps no state of its own; every
 * value is read again from the two singletons each time the text is built.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

/**
 * 用户隐私协议界面
 *
 */
public class UserPrivacyDialog extends BaseDialog {
    /**
     * Passes the context straight to BaseDialog and adds no setup of its own; all view work waits
     * for initView.
     */
    public UserPrivacyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The layout named here must contain a TextView with id tv_agreement and a ScoreTopBarLayout
     * with id back. initView casts both lookups without checking.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    /**
     * Wires the views found under the root: it fills the policy text, sets the bar title and adds
     * the close-on-tap listener. The root is the only input; the text and title come from the
     * singletons, not from parameters.
     */
    @Override
    public void initView(View rooView) {
        // The cast assumes tv_agreement is a TextView. A different view type throws
        // ClassCastException here, and a missing id gives null, which fails on the next line.
        TextView tvAgreement = (TextView) rooView.findViewById(R.id.tv_agreement);
        // Lets the TextView scroll its own content in response to touch. The policy runs to many
        // screens, so without a movement method the part past the view's height could not be
        // reached inside this view.
        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The whole policy string, including the phone-number lookup, is built at this point. A
        // subject name or phone number that changes in the singletons afterwards only shows up the
        // next time initView runs.
        tvAgreement.setText(agreementContent());
        ScoreTopBarLayout scoreTopBarLayout = (ScoreTopBarLayout) rooView.findViewById(R.id.back);
        // Java string concatenation turns a null subject name into the literal text "null" ahead
        // of the suffix, so the title is never empty even when SubjectManager has no name.
        scoreTopBarLayout.setTitle(SubjectManager.getInstance().getSubjectName() + "隐私政策");
        // The listener is attached to the whole top bar, so a tap anywhere on the bar closes the
        // dialog, not only a tap on a back icon inside it.
        scoreTopBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs the superclass back handling first and then dismisses explicitly. The back key
     * therefore closes the dialog even if the dialog was made non-cancelable. Dismissing an
     * already dismissed Android dialog has no further effect, so the double close is harmless.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Returns the service phone number for the contact section. TextUtils.isEmpty is true for both
     * null and "", so either result from DatConfigManager is replaced with the fixed default. For
     * example, a configured "" yields the default, while any non-empty value, even one with only
     * spaces, is returned unchanged.
     */
    private String getServerPhoneNum() {
        String serverPhoneNum = DatConfigManager.getInstance().getServicePhoneNumber();
        // Logs the raw configured value before the fallback is applied, so the log can show null
        // or an empty string while the dialog shows the default.
        LOG.CC("ABC 客服电话 ： " + serverPhoneNum);
        if (TextUtils.isEmpty(serverPhoneNum)) {
            // Replaces a missing or empty configured number with this fixed default, so the
            // contact line in the policy always has some number after its label.
            serverPhoneNum = "400-000-0000";
        }
        return serverPhoneNum;
    }

    /**
     * Reads the full subject name and the short subject name once each, then returns one
     * concatenated policy text. The full name fills the places that refer to the product being
     * used. The short name fills the places that refer to the account, the operator and its other
     * products. Either value being null appears as the word "null" wherever it is spliced in.
     * getServerPhoneNum is called inside the expression, so the configuration lookup and its log
     * line happen on every call.
     */
    private String agreementContent() {
        String subject = SubjectManager.getInstance().getSubjectName();
        String shortSubject = SubjectManager.getInstance().getShortSubject();
        // A single concatenation expression produces the whole policy, numbered sections one to
        // ten, with blank lines between paragraphs made of paired line breaks. As a trace, with a
        // subject of "A" and a short subject of "B", the registration sentence reads
        // "当您注册B账号时，B需要收集…", and the contact section ends with the label followed by the result of
        // getServerPhoneNum. Apart from these splices the wording is fixed text, so any change to
        // the policy content means editing this literal.
        return "我们希望通过本隐私政策向您说明，在您使用" + subject + "时，我们如何收集、使用、存储、分享和转让您的个人信息，以及我们为您提供的访问、更新、删除和保护这些信息的方式。请在使用"
                + subject + "前，务必仔细阅读并了解本隐私政策，在确认充分理解并同意后使用我们的产品或服务。一旦您开始使用"
                + subject + "，即表示您已充分理解并同意本政策，并同意我们按照本隐私政策收集、使用、储存和分享您的相关信息。如对本政策内容有任何疑问、意见或建议，您可通过本隐私政策提供的各种联系方式与我们联系。\n" +
                "\n" +
                "一、我们如何收集和使用您的个人信息\n" +
                "\n" +
                "我们会出于本隐私政策所述的以下目的，收集和使用您的个人信息：\n" +
                "\n" +
                "（一）账号注册和登录相关的信息收集\n" +
                "\n" +
                "1、通过注册账号收集的信息。您需要注册账号才能够登录并使用" + subject + "玩游戏。当您注册" + shortSubject + "账号时，" + shortSubject + "需要收集您的手机号码、邮箱、用户名、密码，以帮助您完成" + shortSubject + "账号注册，保护您的账号安全。如果您拒绝提供这些信息，您将无法注册" + shortSubject + "账号，这会导致您无法登录和使用" + subject + "。\n" +
                "\n" +
                "在您注册" + shortSubject + "账号的过程中，您可以向我们提供您的性别、生日、爱好、婚姻状况、教育程度、职业、毕业院校、收入水平等信息，这些信息有助于我们向您提供更加个性化的服务和推荐，但拒绝提供这些信息您正常注册" + shortSubject + "账号，也不会影响您正常登录和使用" + subject + "。您亦可以通过“" + shortSubject + "个人中心->账号信息->详细资料”界面更改这些信息。\n" +
                "\n" +
                "2、通过第三方账号登录收集的信息。为方便您登录" + shortSubject + "账号，您可以通过微博等第三方账号登录" + subject + "及" + shortSubject + "的其他产品和服务。您通过第三方账号登录" + subject + "时，您可以注册或绑定一个" + shortSubject + "账号。如果您不注册或绑定" + shortSubject + "账号，您亦可体验" + subject + "，但无法进行防沉迷实名认证（详见第3段）。为实现第三方账号登录目的，我们可能需要从第三方获取并收集您的第三方账号信息，如昵称、头像。除上述情况外，目前" + shortSubject + "不会主动从第三方获取您的个人信息。如果未来业务发展需要从第三方间接获取您的个人信息，我们会在获取前向您明示个人信息的来源、类型及使用范围。如果" + shortSubject + "开展业务需要进行的个人信息处理活动超出了您向第三方授权同意的处理范围，我们将在处理您的个人信息前征得您的明示同意。我们亦将严格遵守相关法律规定，要求第三方保障其提供的信息的合法性。\n" +
                "\n" +
                "3、网游防沉迷实名信息收集。根据2010年8月1日实施的《网络游戏管理暂行办法》，网络游戏用户需使用有效身份证进行实名注册。为保证流畅游戏体验，享受健康游戏生活，您需要到游戏中心“防沉迷设置”界面提供您的姓名和身份证号码进行身份信息实名验证。如果您没有主动进行设置，" + subject + "会在您首次玩游戏后超过疲劳时间（例如1小时以上）要求您提供上述实名信息进行防沉迷设置，否则您将无法继续游戏。我们收集您的前述实名信息是为判定您是否为未成年，限制未成年用户的游戏时间，从而保护未成年人的权益。\n" +
                "\n" +
                "（二）使用游戏中心服务过程中的信息收集\n" +
                "\n" +
                "1、充值。在游戏的过程，您可以选择充值以提升等级、购买武器装备等。在充值界面，我们需要收集您体验的游戏名称、体验的游戏区服信息、支付方式（例如，微信二维码支付、支付宝二维码等支付方式）。" + subject + "提供多种支付方式，当您确定选择其中一种支付方式后，" + subject + "将跳转到您所选择的第三方支付平台完成支付验证，" + shortSubject + "不会从第三方支付平台获得与您支付账户相关的个人信息。\n" +
                "\n" +
                "2、积分管理。您在游戏中完成规定的任务后，可能获得积分。您可以在" + subject + "的积分商城中将积分兑换实物或其他虚拟物品。为向您配送实物，您需要向我们提供您的姓名、收货地址、邮政编码、手机或固定电话等信息。\n" +
                "\n" +
                "3、账号安全管理。您可以通过绑定保密邮箱、手机号、防沉迷设置来加强您账号的安全性。同时，我们会收集您的账号近期访问" + subject + "的IP地址，以加强您的账号的安全性检测，防止您账号被盗给您造成的损失。\n" +
                "\n" +
                "4、个性化服务。为了向您提供区别于其他游戏玩家的游戏体验，我们提供精彩活动信息告知、游戏账号找回、在线客服服务、第三方账号绑定。为此目的，我们可能需要您提供性别、出生日期、QQ号、家庭地址、手机号码等信息。如果您拒绝提供这些信息，仅会影响您使用相关个性化服务，不会影响您使用" + subject + "的基本功能。\n" +
                "\n" +
                "（三）我们如何使用Cookie和同类技术\n" +
                "\n" +
                subject + "页面可能使用Cookie和同类技术以优化我们的服务。Cookie是我们在您计算机上存储的小数据文件，通常包含标识符、站点名称以及一些号码和字符。每个网站发给您的Cookie是唯一的，它只能被发给您Cookie的Web服务器读取，常用来简化您重复登录的步骤、帮助我们记住您的设备和使用服务的偏好、分析您使用我们软件的情况，从而帮助您获得更轻松的访问体验，并向您推荐您可能感兴趣的内容（例如进行个性化游戏推荐）。\n" +
                "\n" +
                "我们不会将Cookies用于本隐私政策所述目的之外的任何用途。你可以根据自己的偏好通过浏览器的Cookie设置管理或清除Cookie。如果" + subject + "的Cookie，在您每次通登录" + shortSubject + "账号时，都需要您重新登录并手动更改相关设置，而且您之前所记录的相应信息也均会被删除，这可能会对您所使用" + subject + "的安全性和便捷性有影响。\n" +
                "\n" +
                "（四）安全保障\n" +
                "\n" +
                "为提高您使用我们及我们关联公司、合作伙伴提供服务的安全性，保护您或其他用户或公众的人身财产安全免遭侵害，更好地预防钓鱼网站、欺诈、网络漏洞、计算机病毒、网络攻击、网络侵入等安全风险，更准确地识别违反法律法规或" + shortSubject + "相关协议规则的情况。我们可能使用或整合您的账号信息、设备信息、软件使用信息以及我们关联公司、合作伙伴取得您授权或依据法律共享的信息，用于进行身份验证、检测及防范安全事件，并依法采取必要的记录、审计、分析、处置措施。\n" +
                "\n" +
                "（五）其他用途\n" +
                "\n" +
                "在符合法律法规的前提下，我们可能会将您的个人信息在匿名化、汇总、脱敏和加密处理后，形成统计信息或用户画像（但画像无法识别任何用户个人），为您展示和推送相关服务、产品或功能。\n" +
                "\n" +
                "（六）征得授权同意的例外\n" +
                "\n" +
                "根据相关法律法规规定，以下情形中收集您的个人信息无需征得您的授权同意：\n" +
                "\n" +
                "1. 与国家安全、国防安全有关的；\n" +
                "\n" +
                "2. 与公共安全、公共卫生、重大公共利益有关的；\n" +
                "\n" +
                "3. 与犯罪侦查、起诉、审判和判决执行等有关的；\n" +
                "\n" +
                "4. 出于维护个人信息主体或其他个人的生命、财产等重大合法权益但又很难得到您本人同意的；\n" +
                "\n" +
                "5. 所收集的个人信息是您自行向社会公众公开的；\n" +
                "\n" +
                "6. 从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道；\n" +
                "\n" +
                "7. 根据您的要求签订合同所必需的；\n" +
                "\n" +
                "8. 用于维护所提供的产品或服务的安全稳定运行所必需的，例如发现、处置产品或服务的故障；\n" +
                "\n" +
                "9. 为合法的新闻报道所必需的；\n" +
                "\n" +
                "10. 学术研究机构基于公共利益开展统计或学术研究所必要，且对外提供学术研究或描述的结果时，对结果中所包含的个人信息进行去标识化处理的；\n" +
                "\n" +
                "11. 法律法规规定的其他情形。\n" +
                "\n" +
                "二、我们如何存储您的个人信息\n" +
                "\n" +
                "我们在中华人民共和国境内收集和产生的个人信息将存储在中华人民共和国境内。\n" +
                "\n" +
                "若为处理跨境业务，确需向境外机构传输境内收集的相关个人信息的，我们会按照法律、行政法规和相关监管部门的规定执行。我们会确保您的个人信息得到足够的保护，例如匿名化、加密存储等。\n" +
                "\n" +
                "在您注册并使用" + shortSubject + "账号期间内，我们在本政策所属目的的所必须期间和法律法规要求的时限内存储您的个人信息。\n" +
                "\n" +
                "如我们停止运营" + shortSubject + "的产品或服务，我们将及时停止继续收集您个人信息的活动，将停止运营的通知以逐一送达或公告的形式通知您，并对我们存储的个人信息进行删除或匿名化处理。\n" +
                "\n" +
                "三、我们如何共享、转让、公开披露您的个人信息\n" +
                "\n" +
                "（一）共享\n" +
                "\n" +
                "我们不会与任何公司、组织和个人共享您的个人信息，但以下情况除外：\n" +
                "\n" +
                "1. 在获取您明确同意的情况下，我们会与其他方共享您的个人信息。\n" +
                "\n" +
                "2. 我们可能会根据法律法规规定、诉讼争议解决需要，或按行政、司法机关依法提出的要求，对外共享您的个人信息。\n" +
                "\n" +
                "3. 在法律法规允许的范围内，为维护" + shortSubject + "、" + shortSubject + "的关联方或合作伙伴、您或其他" + shortSubject + "用户或社会公众利益、财产或安全免遭损害而有必要共享您的个人信息。\n" +
                "\n" +
                "4. 在我们的关联方向您或向我们提供服务的情况下，我们可能与我们的关联公司共享您的个人信息。但我们仅共享必要的个人信息，且关联方对您信息的处理受本隐私政策的约束。关联公司如要改变您个人信息的处理目的，将再次征求您的授权和同意。\n" +
                "\n" +
                "5. 除非获得您的明确授权和同意，否则我们不会与第三方广告商、应用程序开发者、开放平台或其他合作伙伴共享您的个人信息。我们可能会为这些合作伙伴提供汇总后的信息、匿名化后的信息或者其他不会识别到您个人身份的信息。\n" +
                "\n" +
                "6. 仅为实现本隐私政策中声明的目的，我们可能会与我们的供应商、服务提供商、顾问或代理人共享您的个人信息，以提供更好的客户服务和用户体验。这些供应商、服务提供商、顾问、代理人可能为我们提供技术基础设施服务，分析我们服务的使用方式，衡量广告和服务的有效性，提供客户服务和支付服务，进行学术研究和调查，或提供法律、财务与技术顾问服务。\n" +
                "\n" +
                "您在使用游戏时，同时会使用到为我们提供部分其他服务的第三方SDK。上述SDK可能为提供上述服务之目的，收集您的个人信息。SDK列表如附件。具体情况受SDK运营方的隐私政策约束；\n" +
                "\n" +
                "1) 微信登录 （深圳市腾讯计算机系统有限公司）\n" +
                "\n" +
                "    游戏内使用场景：用于微信账号登录游戏,应用内使用微信支付\n" +
                "\n" +
                "    SDK申请的权限：获取手机信息（获取设备识别码）\n" +
                "\n" +
                "    SDK收集的用户数据类型：设备标识信息\n" +
                "\n" +
                "    SDK隐私协议：  https://privacy.qq.com/\n" +
                "\n" +
                "2）QQ登录 （深圳市腾讯计算机系统有限公司）\n" +
                "\n" +
                "    游戏内使用场景：用于QQ账号登录游戏，应用内使用QQ支付\n" +
                "\n" +
                "    SDK申请的权限：获取手机信息（获取设备识别码）\n" +
                "\n" +
                "    SDK收集的用户数据类型：设备标识信息\n" +
                "\n" +
                "    SDK隐私协议：https://privacy.qq.com/\n" +
                "\n" +
                "3）支付宝支付（支付宝（中国）网络技术有限公司）\n" +
                "\n" +
                "    游戏内使用场景：帮助用户在应用内使用支付宝支付\n" +
                "\n" +
                "    SDK申请的权限：获取手机信息（获取设备识别码）\n" +
                "\n" +
                "    SDK收集的用户数据类型：设备标识信息\n" +
                "\n" +
                "    SDK隐私协议：https://render.alipay.com/p/c/k2cx0tg8\n" +
                "\n" +
                "4）友盟SDK（友盟同欣（北京）科技有限公司）\n" +
                "\n" +
                "    游戏内使用场景：帮助企业进行统计分析\n" +
                "\n" +
                "    SDK申请的权限：获取设备信息（获取设备识别码）\n" +
                "\n" +
                "    SDK收集的用户数据类型：设备标识信息\n" +
                "\n" +
                "    SDK隐私协议：https://www.umeng.com/page/policy\n" +
                "\n" +
                "5）Bugly（深圳市腾讯计算机系统有限公司）\n" +
                "\n" +
                "    游戏内使用场景：程序异常问题日志反馈\n" +
                "\n" +
                "    SDK申请的权限：获取手机信息（获取设备识别码）、读写手机存储\n" +
                "\n" +
                "    SDK收集的用户数据类型：设备信息、应用程序日志\n" +
                "\n" +
                "    SDK隐私政策：https://static.bugly.qq.com/bugly-sdk-privacy-statement.pdf\n" +
                "\n" +
                "对我们与之共享个人信息的公司、组织和个人，我们会与其签署严格的数据保护协定，要求其按照我们的说明、本隐私政策以及其他任何相关的保密和安全措施来处理个人信息。\n" +
                "\n" +
                "（二）转让\n" +
                "\n" +
                "我们不会将您的个人信息转让给任何公司、组织和个人，但以下情形除外：\n" +
                "\n" +
                "1. 随着" + shortSubject + "公司业务的发展，我们及我们的关联公司有可能进行合并、收购、资产转让或其他类似的交易。如相关交易涉及到您的个人信息转让，我们会要求新持有您个人信息的公司、组织和个人继续受此政策约束，否则我们将要求该公司、组织和个人重新征得您的授权同意。\n" +
                "\n" +
                "2. 在获得您明确同意的情形下转让，亦即获得您明确同意后，我们会向其他方转让我们已经获取的您的个人信息。\n" +
                "\n" +
                "（三）披露\n" +
                "\n" +
                "我们仅会在以下情况下，公开披露您的个人信息：\n" +
                "\n" +
                "1. 已经获得您明确同意。\n" +
                "\n" +
                "2. 在法律、法律程序、诉讼或政府主管部门强制性要求的情况下，我们可能会公开披露您的个人信息。\n" +
                "\n" +
                "3. 在法律法规允许的范围内，为维护" + shortSubject + "、" + shortSubject + "的关联方或合作伙伴、您或其他" + shortSubject + "用户或社会公众利益、财产或安全免遭损害而有必要披露您的个人信息。\n" +
                "\n" +
                "4. 法律法规规定的其他情形。\n" +
                "\n" +
                "根据法律规定，共享、转让经去标识化处理的个人信息，且确保数据接收方无法复原并重新识别个人信息主体的，不属于个人信息的对外共享、转让及公开披露行为，对此类数据的保存及处理将无需另行向您通知并征得您的同意。\n" +
                "\n" +
                "四、我们如何保护您的个人信息\n" +
                "\n" +
                "我们已采取符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。\n" +
                "\n" +
                "1. 我们会对可识别的个人身份信息进行加密传输和存储，以确保数据的保密性。\n" +
                "\n" +
                "2. 如果用户注册了" + shortSubject + "账号，我们可能通过对" + shortSubject + "用户的登录时间、IP、登录次数等信息进行分析，妥善做好风控管理。如有疑似非本人登录操作的情况，我们将通过短信提醒用户，避免" + shortSubject + "账号被非本人登录操作。\n" +
                "\n" +
                "3. 我们存储用户个人信息的服务器系统均为安全加固后的操作系统。我们会对服务器操作进行账户审计及监控。如果发现外部公告有安全问题的服务器操作系统，" + shortSubject + "会在第一时间会进行服务器安全升级，确保" + shortSubject + "所有服务器系统及应用安全。\n" +
                "\n" +
                "4. 我们为工作人员定期举办个人信息保护相关法律法规培训，以加强工作人员的用户个人隐私保护意识。\n" +
                "\n" +
                "5. 如果不幸发生我们的物理、技术或管理防护措施遭到破坏的事件，我们会及时启动应急预案，防止安全事件扩大，按照法律法规的要求上报国家主管机关，并及时采取推送、公告等合理、有效的方式向您告知安全事件的基本情况、可能的影响、已经采取的措施或将要采取的措施等。\n" +
                "\n" +
                "五、您管理个人信息的权利\n" +
                "\n" +
                "在您使用" + subject + "期间，您可以通过以下方式访问并管理您的个人信息：\n" +
                "\n" +
                "（一）访问和更正您的个人信息\n" +
                "\n" +
                "您可以通过" + shortSubject + "用户中心查询和更正您的" + shortSubject + "账号信息以及您提供的信息，包括密码、性别、年龄、生日、爱好、婚姻状况等信息。\n" +
                "\n" +
                "（二）删除您的个人信息\n" +
                "\n" +
                "以下情况发生时，您有权要求" + shortSubject + "公司删除您的个人信息：\n" +
                "\n" +
                "1. 我们没有征求您的明确同意，收集了您的个人信息。\n" +
                "\n" +
                "2. 我们处理您的个人信息违反了法律法规要求。\n" +
                "\n" +
                "3. 我们违反了与您的约定来使用和处理您的个人信息。\n" +
                "\n" +
                "4. 您注销了" + shortSubject + "账号、卸载或者不再使用我们的产品（或服务）。\n" +
                "\n" +
                "5. 我们停止对您提供服务。\n" +
                "\n" +
                "您可以通过本隐私政策第九节提供的方式联系我们要求删除您的个人信息，我们会第一时间给予答复。当我们从服务器中删除您的个人信息后，我们可能不会立即从备份系统中删除相应的数据，但会在备份更新的时候删除这些信息。\n" +
                "\n" +
                "（三）注销您的个人账号\n" +
                "\n" +
                "您可以登录" + shortSubject + "用户中心随时注销您的 " + shortSubject + "账号。请您注意，如果您选择注销" + shortSubject + "账号，那么您的" + shortSubject + "账号将不可被使用且相关账号信息将被删除，您将\n" +
                "\n" +
                "无法再通过" + shortSubject + "账号登录" + subject + "及" + shortSubject + "的其他服务（但不会影响您使用无需账号登录即可使用的服务和功能）。\n" +
                "\n" +
                "我们保留在下列情况下注销您账号的权利：\n" +
                "\n" +
                "1. 您提交的注册信息不真实、完整，经过" + shortSubject + "页游平台通知后仍不改正的；\n" +
                "\n" +
                "2. 在您注册账号后，超过365天一直不使用账号；\n" +
                "\n" +
                "3. 您不具备注册账号所需的年龄条件；\n" +
                "\n" +
                "4. 存在违法情形或根据国家机关要求必须注销账号的。\n" +
                "\n" +
                "对于以上情形，" + subject + "将采取暂停提供服务、封禁账号直至注销账号处理。\n" +
                "\n" +
                "在您的账号注销后，除法律法规要求我们保存相关信息的情况外，我们将停止为您提供相应的产品（或服务），并删除或匿名化您的个人信息。\n" +
                "\n" +
                "六、未成年人个人信息保护\n" +
                "\n" +
                "未成年人在使用" + shortSubject + "产品（或服务）时，需要监护人同意和授权。我们建议未成年父母或监护人为其阅读本隐私政策，并建议未成年人在提交个人信息之前寻求父母或监护人的同意和指导。若您是未成年人的监护人，当您对您所监护的未成年人的个人信息有疑问时，您可以通过联系客服与我们联系。\n" +
                "\n" +
                "七、隐私政策的适用范围\n" +
                "\n" +
                "本隐私政策仅适用于" + subject + "。" + shortSubject + "的其他产品和服务将使用相关产品或服务的隐私政策。特别需要说明的是，本隐私政策不适用以下情况：\n" +
                "\n" +
                "1. 将" + shortSubject + "产品（或服务）嵌入到第三方产品（或服务），第三方产品（或服务）收集的信息。\n" +
                "\n" +
                "2. 在" + shortSubject + "产品（或服务）中接入的第三方服务、广告或其他公司、组织或个人所收集的信息。\n" +
                "\n" +
                "八、隐私政策的变更和修订\n" +
                "\n" +
                "我们的隐私政策可能变更。未经您明确同意，我们不会限制您按照本隐私政策所应享有的权利。\n" +
                "\n" +
                "对于本隐私政策的重大变更，我们还会提供显著的通知（例如，在软件改版或升级、或您重新登录时，以弹窗形式对您进行及时通知）。\n" +
                "\n" +
                "本政策所指的重大变更包括但不限于：\n" +
                "\n" +
                "1. 我们的服务模式发生重大变化。如处理个人信息的目的、处理的个人信息类型、个人信息的使用方式等；\n" +
                "\n" +
                "2. 我们在控制权等方面发生重大变化。如并购重组等引起的所有者变更等；\n" +
                "\n" +
                "3. 个人信息共享、转让或公开披露的主要对象发生变化；\n" +
                "\n" +
                "4. 您参与个人信息处理方面的权利及其行使方式发生重大变化；\n" +
                "\n" +
                "5. 我们负责处理个人信息安全的责任部门、联络方式及投诉渠道发生变化时；\n" +
                "\n" +
                "6. 个人信息安全影响评估报告表明存在高风险时。\n" +
                "\n" +
                "九、如何联系我们\n" +
                "\n" +
                "如果您对我们的隐私政策及对您个人信息的处理有任何疑问、意见、建议或投诉，请通过以下方式与我们联系。\n" +
                "\n" +
                "客服电话：" + getServerPhoneNum() + "\n" +
                "\n" +
                "十、隐私政策的生效\n" +
                "\n" +
                "本隐私政策版本更新日期为2020年【1】月【1】日。\n" +
                "\n";
    }
}
