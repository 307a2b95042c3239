/*
 * Hosts the SDK plugin inside a test activity. onCreate saves the run type, builds a
 * LaunchParameter from the saved app id and channel, sets up Analysis from it and then passes it
 * to Launcher.launch. A list menu then triggers single SDK features by hand. The LaunchParameter
 * carries the shared Observable and the sdkInterface callback object, which lets the SDK report
 * login, logout and payment events back into this activity. Menu rows open dialogs and windows,
 * send a scripted scene change, place a test payment or install an apk. The SDK is released in
 * onDestroy, and the menu key opens the user center.
 */
package com.lordalia.stvgamesdk.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lordalia.analysis.Analysis;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.RetrofitManager;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindow;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.v.dialog.CounterpartConfigDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.SDKInterface;

import java.io.File;
import java.util.Map;
import java.util.Observable;

import retrofit.Response;

/**
 * Implements CloudVipManager.OnVipChargeListener. Its two callbacks at the end of the class only
 * show a toast with the outcome of a VIP purchase.
 */
public class MainActivity extends Activity implements CloudVipManager.OnVipChargeListener{
    /**
     * Passed to the SDK as the first extra object of the LaunchParameter. Nothing in this activity
     * calls notifyObservers on it.
     */
    private Observable observable = new Observable();

    SyncCloudGame syncCloudGame;

    private static final String MENU_AUTO_FIGHT = "自动挂机";
    private static final String MENU_QUESTION = "问卷";
    private static final String MENU_DEVICE_INFO = "设备信息";
    private static final String MENU_GAME_GIFT_PACKAGE = "游戏礼包";
    private static final String MENU_INSTALL = "测试安装apk";
    private static final String MENU_EXCHANGE = "积分兑换";
    private static final String MENU_PAY = "测试支付";
    private static final String MENU_LOGOUT = "测试注销";
    private static final String MENU_EXIT = "测试退出";
    private static final String MENU_VIDEO = "测试视频播放";
    private static final String MENU_LOG = "日志";
    /**
     * The order of this array is the order of the rows in the list. The click handler picks a
     * row's label by position but switches on the label text, so reordering the array moves rows
     * without changing which action each label runs.
     */
    private String[] data = new String[]{
            MENU_AUTO_FIGHT,
            MENU_QUESTION,
            MENU_DEVICE_INFO,
            MENU_GAME_GIFT_PACKAGE,
            MENU_EXCHANGE,
            MENU_LOG,
            MENU_PAY,
            MENU_EXIT,
            MENU_LOGOUT,
            MENU_INSTALL,
            MENU_VIDEO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        // Lays the content out as if the navigation bar were hidden, so the root view can extend
        // under it. The flag on its own does not hide the bar.
        findViewById(R.id.activity_main).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        //设置启动方式为小Y启动
        splash();
        //判断启动时大屏幕还是小屏幕
        boolean isTV = DensityUtil.isTvOption(this);
        //获取传过来的参数
        int appid = PreferenceUitl.getInstance(this).getInt("initAppid", 0);
        // The app id read above defaults to 0 and the channel defaults to "test" when no earlier
        // run saved them. A first run therefore launches with app id 0.
        String channel = PreferenceUitl.getInstance(this).getString("initChannel", "test");
        // The app name is looked up with the numeric id turned into a string. With the default id
        // the lookup key is "0".
        String appName = CloudUtil.getAppNameByAppId(String.valueOf(appid));

        // The extras carry the shared Observable and then sdkInterface. This lets the SDK publish
        // events and call back into this activity.
        LaunchParameter pa = new LaunchParameter(this, appid, channel, appName, isTV, new Object[]{
                observable,
                sdkInterface
        });
        // Gives the launch parameters this activity's own class loader.
        pa.setClassLoader(getClassLoader());
        //初始化日志信息
        initOnlineConfig(pa);
        //正式启动SDK代码
        Launcher.launch(pa);


        //测试用户登录
        if (!CloudUtil.isStreamApp()) {
            // Runs only when CloudUtil.isStreamApp() is false. For a streaming app, no login is
            // started from here.
            UserLoginEvent userLoginEvent = new UserLoginEvent();
            userLoginEvent.run();
        }

        // Builds the test menu. Its rows call into Launcher, which has already been launched
        // above.
        testCode();
        DensityUtil.getScreenLargeSize(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return super.onTouchEvent(event);
    }

    private void splash() {
        // Stores the run type in preferences before Launcher.launch is called in onCreate.
        PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");
    }

    private void initOnlineConfig(LaunchParameter pa) {
        //添加上报模块
        Analysis.setAppID(String.valueOf(pa.getAppId()));
        Analysis.setChannel(pa.getChannel());
        Analysis.setExceptionAnalysis(false);
        Analysis.init(pa.getActivity());
        Analysis.setDebug(true);
    }


    private void testCode() {
        btnAction();
    }

    private ListView lv_menu;

    /**
     * TargetApi only tells lint the method targets API 16. It adds no runtime version check.
     */
    @TargetApi(16)
    private void btnAction() {
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        // simple_list_item_1 shows each label from data as a single text row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);
        lv_menu.setAdapter(adapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from data at the clicked position and matched against the menu
                // constants, so dispatch depends on the text and not the index. A label with no
                // matching case does nothing.
                String menu = MainActivity.this.data[position];
                switch (menu){
                    case MENU_AUTO_FIGHT:
                        autoFight();
                        break;
                    case MENU_QUESTION:
                        // Both callbacks are empty, so this activity takes no action on the
                        // dialog's outcome.
                        new CertificationDialog(MainActivity.this, new CertificationDialog.CertificationDialogCallback() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                        break;
                    case MENU_DEVICE_INFO:
                        QueueDialog queueDialog = new QueueDialog(MainActivity.this);
                        // The queue number shown is the fixed string "20".
                        queueDialog.setTvQueueNum("20");
                        queueDialog.show();
                        break;
                    case MENU_GAME_GIFT_PACKAGE:
                        new CountSyncWindow(MainActivity.this).show();
                        break;
                    case MENU_EXCHANGE:
                        ExchangeWindow exchangeWindow = new ExchangeWindow(MainActivity.this);
                        exchangeWindow.show();
                        break;
                    case MENU_LOG:
                        LogWindow.show(MainActivity.this,null);
                        break;
                    case MENU_PAY:
                        payTest();
                        break;
                    case MENU_EXIT:
                        // showExit gets 0 from the exit row and 1 from the logout row. These are
                        // the only two values passed in this class.
                        Launcher.getInstance().showExit(0);
                        break;
                    case MENU_LOGOUT:
                        Launcher.getInstance().showExit(1);
                        break;
                    case MENU_INSTALL:
                        testInstall();
                        break;
                    case MENU_VIDEO:
                        showPlayerDialog();
                        break;

                }
            }
        });
    }

    void showPlayerDialog(){
        PlayerDialog dialog = new PlayerDialog(this);
        dialog.show();
    }

    /**
     * Asks the server for a questionnaire using the stored user token. A flag of "1" only shows
     * the server message as a toast. Any other flag, including a null one since "1".equals(null)
     * is false, opens the questionnaire window with the Y coin count from the response. Errors are
     * dropped silently.
     */
    public void showQuestion() {
        String userTk = InitInfo.getUserTk(this);
        Api.getQuestionInfo(userTk, new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(Questionnaire response) {
                if ("1".equals(response.getFlag())) {
                    ToastUtil.getInstance(MainActivity.this).makeText(response.getMessage());
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(MainActivity.this, response);
                    questionnaireWindow.setYCoin(response.getYCount());
                    questionnaireWindow.show();
                }
            }
        });
    }

    private void startScanner() {
        Launcher.getInstance().startScanner("");
    }

    private DebugDialog mDebugDialog;

    private void debugger() {
        if (mDebugDialog == null) {
            mDebugDialog = new DebugDialog(this);
        }
        mDebugDialog.show();
    }

    private void getCouponMallTip() {
        ToastUtil.show(this, "左侧的按钮");
        Api.getCouponMallTip(this, new JsonCallback<CouponMallTip>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getCouponMallTip失败：" + e.getMessage());
            }

            @Override
            public void onResponse(CouponMallTip response) {
            }
        });
    }

    private void checkYGameHallUpdate() {
        new Thread() {
            @Override
            public void run() {
                Response<YGameHallDownloadInfo> response = RetrofitManager.getIns().checkYGameHallUpdate();
                Logger.i("返回数据=" + (response.body() != null ? response.body().getUpdateUrl() : null));
            }
        }.start();
    }


    /**
     * 执行自动挂机
     */
    private void autoFight() {
        // Turns hang-up mode on first. The same JSON then drives both the Launcher scene change
        // and the configuration dialog.
        PluginMessage.onCounterpartHangup(true);

        // The scene JSON holds a UIName, a ScanFrom value and a GameObjects list. Each object has
        // a Name, a BtnName that may be empty, and PX/PY coordinates. Names such as 507_413 repeat
        // that object's own PX and PY.
        String mapJson = "{\"UIName\":\"power_layer_4\",\"ScanFrom\":2,\"GameObjects\":[{\"Name\":\"btn_pow_10\",\"BtnName\":\"btn_pow_10\",\"PX\":831,\"PY\":432},{\"Name\":\"btn_pow_4\",\"BtnName\":\"btn_pow_4\",\"PX\":468,\"PY\":423},{\"Name\":\"507_413\",\"BtnName\":\"\",\"PX\":507,\"PY\":413},{\"Name\":\"btn_pow_3\",\"BtnName\":\"btn_pow_3\",\"PX\":296,\"PY\":418},{\"Name\":\"btn_pow_9\",\"BtnName\":\"btn_pow_9\",\"PX\":686,\"PY\":396},{\"Name\":\"btn_pow_2\",\"BtnName\":\"btn_pow_2\",\"PX\":174,\"PY\":365},{\"Name\":\"213_355\",\"BtnName\":\"\",\"PX\":213,\"PY\":355},{\"Name\":\"btn_pow_5\",\"BtnName\":\"btn_pow_5\",\"PX\":406,\"PY\":304},{\"Name\":\"btn_pow_8\",\"BtnName\":\"btn_pow_8\",\"PX\":543,\"PY\":304},{\"Name\":\"btn_pow_11\",\"BtnName\":\"btn_pow_11\",\"PX\":941,\"PY\":267},{\"Name\":\"btn_pow_12\",\"BtnName\":\"btn_pow_12\",\"PX\":757,\"PY\":202},{\"Name\":\"btn_pow_6\",\"BtnName\":\"btn_pow_6\",\"PX\":307,\"PY\":183},{\"Name\":\"343_167\",\"BtnName\":\"\",\"PX\":343,\"PY\":167},{\"Name\":\"btn_pow_1\",\"BtnName\":\"btn_pow_1\",\"PX\":165,\"PY\":155},{\"Name\":\"btn_pow_7\",\"BtnName\":\"btn_pow_7\",\"PX\":467,\"PY\":154},{\"Name\":\"49_294\",\"BtnName\":\"btn_prev\",\"PX\":49,\"PY\":294},{\"Name\":\"47_138\",\"BtnName\":\"btn_chat\",\"PX\":47,\"PY\":138},{\"Name\":\"122_53\",\"BtnName\":\"button_chat_tips\",\"PX\":122,\"PY\":53},{\"Name\":\"822_610\",\"BtnName\":\"bar_diam\",\"PX\":822,\"PY\":610},{\"Name\":\"1024_610\",\"BtnName\":\"bar_energy\",\"PX\":1024,\"PY\":610},{\"Name\":\"943_56\",\"BtnName\":\"btn_hero\",\"PX\":943,\"PY\":56},{\"Name\":\"846_56\",\"BtnName\":\"btn_friend\",\"PX\":846,\"PY\":56},{\"Name\":\"1065_62\",\"BtnName\":\"btn_farm\",\"PX\":1065,\"PY\":62},{\"Name\":\"652_56\",\"BtnName\":\"btn_activity\",\"PX\":652,\"PY\":56},{\"Name\":\"749_56\",\"BtnName\":\"btn_task\",\"PX\":749,\"PY\":56},{\"Name\":\"371_592\",\"BtnName\":\"btn_present\",\"PX\":371,\"PY\":592},{\"Name\":\"46_486\",\"BtnName\":\"btn_star_treature\",\"PX\":46,\"PY\":486},{\"Name\":\"135_588\",\"BtnName\":\"panel_mine\",\"PX\":135,\"PY\":588},{\"Name\":\"44_411\",\"BtnName\":\"btn_mail\",\"PX\":44,\"PY\":411},{\"Name\":\"291_519\",\"BtnName\":\"btn_jika\",\"PX\":291,\"PY\":519},{\"Name\":\"291_592\",\"BtnName\":\"btn_tree\",\"PX\":291,\"PY\":592},{\"Name\":\"451_592\",\"BtnName\":\"btn_pre2stad\",\"PX\":451,\"PY\":592}]}\n";
        Launcher.getInstance().onSceneChange(mapJson);

        CounterpartConfigDialog mConfigDialog = new CounterpartConfigDialog(MainActivity.this);
        // Parses the same string into MapInformation, so the dialog sees exactly the objects that
        // were sent to Launcher.
        MapInformation mapInformation = GsonUtil.getInstance().json2Model(mapJson, MapInformation.class);
        mConfigDialog.setMapInformation(mapInformation);
        mConfigDialog.show();
    }

    private void testInstall(){
        // The target path is under the app's private files directory. createDirs runs before any
        // copy so the copy has a folder to write into.
        String downloadDir = getFilesDir().getAbsolutePath()+ "/xiaoy/sdk/download/apks/";
        String downLoadFilePath =  downloadDir+ "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk";
        FileUtil.createDirs(new File(downloadDir));
        File file = new File(downLoadFilePath);
        // An apk already present at the path is installed directly. Otherwise it is first copied
        // from assets to that same path, so both branches install the same file. The copy uses the
        // utils FileUtil, a different class from the framework FileUtil that install comes from.
        if(file.exists()){
            FileUtil.install(downLoadFilePath);
        } else {
            //从assets目录拷贝安装包
            com.lordalia.stvgamesdk.plugin.utils.FileUtil.copyFileFromAssets(this, "XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk", downLoadFilePath);
            FileUtil.install(downLoadFilePath);
        }
    }

    private void copySo() {
    }

    /*测试支付*/
    private void payTest() {
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setDetail("测试支付");
        Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());
        // Both ids come from two separate reads of System.currentTimeMillis(). They are usually
        // equal, but they can differ by one millisecond, for example 1000 and 1001. The amount is
        // a fixed 6.
        String goodsId = String.valueOf(System.currentTimeMillis());
        String orderId = String.valueOf(System.currentTimeMillis());
        double orderAmount = 6d;
        toPay(goodsId,orderId,orderAmount);
    }

    private void toPay(String productId,String oderId,double money) {
        // Builds the payment request from these values: the order and goods ids from the caller,
        // the CP name from SubjectManager, the launched app id as the attach value, and "Phone" or
        // "TV" depending on DensityUtil.isPhone. Pay type is 0.
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setOrderId(oderId); // cp orderId;
        stvPayInfo.setGoodsId(productId);
        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
        stvPayInfo.setBody("测试下单支付项测试下单支付项");
        stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));  // privateParam
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(this) ? "Phone" : "TV");
        stvPayInfo.setPayType(0);
        stvPayInfo.setDetail("测试下单支付项测试下单支付项");
        stvPayInfo.setTotalFee(money);
        // The payment event receives the order as JSON from the utils GsonUtil.bean2Json, and
        // run() starts it.
        StvPayEvent stvPayEvent = new StvPayEvent();
        stvPayEvent.setData(com.lordalia.stvgamesdk.plugin.utils.GsonUtil.bean2Json(stvPayInfo));
        stvPayEvent.run();
    }

    /**
     * These are the callbacks handed to the SDK through the LaunchParameter in onCreate. Only
     * loginCompleted and logoutSuccess do more than log.
     */
    public SDKInterface sdkInterface = new SDKInterface() {

        @Override
        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            LOG.self().hzw("=====login======" + userName);
            // Posted on the decor view, so the scene change runs on the UI thread one second (1000
            // ms) after login. It runs whatever loginType reports.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Launcher.getInstance().onSceneChange("Country");
                }
            }, 1000);
        }

        public void logout() {

        }

        @Override
        public void onExit() {

        }

        @Override
        public void logoutSuccess() {
            // After a successful logout, the host logs in again at once through
            // Launcher.userLogin().
            LOG.i("宿主注销登录", "success");

            // 注销后重新登录
            Launcher.getInstance();
            Launcher.userLogin();
        }

        @Override
        public void logoutFailed() {
            LOG.i("宿主注销登录", "failed");

        }

        @Override
        public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String userNickName) {
            // Logs the login fields except the access token and the nickname.
            LOG.i("thirdLoginGame:", "fastLogin:" + fastLogin + " vMacNum:" + vMacNum+ " uuidInt:" + uuidInt+ " userType:" + userType+ " userName:" + userName);
        }

        @Override
        public void thirdLoginComplete(boolean b) {

        }

        @Override
        public void payCallBack(int errorId, int payType, String result) {

        }

        @Override
        public void onEventValue(String name, String data, Map<String, String> map, int number) {

        }

        @Override
        public void onPluginMessage(String data) {

        }

        public Observable getEventObservable() {
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK that Launcher.launch started in onCreate.
        Launcher.releaseSDK();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the menu key opens the user center. The event still goes on to
        // super, so the default key handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
            keyEventInvocationHandler.showUserCenter();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes before passing the result to the default handling.
        LOG.i("MainActivity", "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRechargeSuccess() {
        // Reports a successful VIP purchase to the user as a toast.
        ToastUtil.show(this, "购买会员成功");
    }

    @Override
    public void onRechargeFailure(int code, String message) {
        // The failure toast includes the code and message exactly as received.
        ToastUtil.show(this, "购买会员失败:" + " code: " + code + " message:" + message);
    }
}
