/*
 * Debug window that lists runtime log entries and offers developer toggles. When shown, it loads
 * LogRuntime's logs into a LogAdapter, and selecting or clicking a row shows that entry's content
 * in a scrollable text view. Three check boxes control the cloud low-power cache flag, an HTTP log
 * flag stored in preferences under openLog, and the domain type in DatConfigManager; each change
 * takes effect as soon as it happens. Two buttons save the logs through LogRuntime or log out by
 * dismissing the window and calling an exit method found by reflection.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.ui.adapter.LogAdapter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.lang.reflect.Method;

public class LogWindow extends BaseDialog {

    private Button btn_save;
    private Button btn_logout;
    private ListView lv_url;
    private TextView tv_log_content;
    private LogAdapter logAdapter;
    private static final String TAG = "LogWindow";
    private CheckBox cb_stream;
    private CheckBox cb_open_http;
    private CheckBox cb_domain_name;
    private static final String LOG_KEY="openLog";
    /**
     * keyEvent is never read; each call builds and shows a new window.
     */
    public static void show(Context context, KeyEvent keyEvent) {
        LogWindow logWindow = new LogWindow(context);
        logWindow.show();
    }

    public LogWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_log_window;
    }

    @Override
    public void initView(View rooView) {
        lv_url = (ListView) rooView.findViewById(R.id.lv_url);
        tv_log_content = (TextView) rooView.findViewById(R.id.tv_log_content);
        tv_log_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_save = (Button) rooView.findViewById(R.id.btn_save);
        btn_logout = (Button) rooView.findViewById(R.id.btn_logout);
        cb_stream = (CheckBox) rooView.findViewById(R.id.cb_stream);
        cb_open_http = (CheckBox) rooView.findViewById(R.id.cb_open_http);
        cb_domain_name = (CheckBox) rooView.findViewById(R.id.cb_domain_name);

        logAdapter = new LogAdapter(mContext);
        lv_url.setAdapter(logAdapter);

        // Both selection (focus moving through the list) and click show the entry, so the content
        // follows focus without a press.
        lv_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setContent(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_url.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setContent(position);
            }
        });

        // Each box's checked state is set before its listener is attached, so the starting value
        // is not written back; checkStream is called directly to give cb_stream its label.
        boolean isLowPowerCache = CloudUtil.isLowPowerCache();
        cb_stream.setChecked(isLowPowerCache);
        checkStream(isLowPowerCache);

        cb_stream.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LOG.i("wj","cb_stream:"+isChecked);
                CloudUtil.setLowPowerCache(isChecked);
                checkStream(isChecked);
            }
        });

        cb_open_http.setChecked(isLogOpen(getContext()));
        cb_open_http.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LOG.i(TAG,"isChecked:"+isChecked);
                setLogOpen(isChecked);
            }
        });

        // Checked means domain type 2. Unchecking writes 0, so any other stored type shows as
        // unchecked and becomes 0 once the box is toggled on and off.
        cb_domain_name.setChecked(DatConfigManager.getInstance().getDomainType() == 2);
        cb_domain_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LOG.i(TAG,"domain isChecked:"+isChecked);
                DatConfigManager.getInstance().setDomainType(isChecked ? 2 : 0);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogRuntime.getInstance().save();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // The list is filled when the window is shown, so it holds the logs collected up to that
        // moment.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                logAdapter.addAll(LogRuntime.getInstance().getLogs());
                logAdapter.notifyDataSetChanged();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void checkStream(boolean isChecked) {
        if (isChecked) {
            // The label names the action the next tap performs, so a checked box offers to turn
            // cloud gaming off.
            cb_stream.setText("关闭云游戏");
        } else {
            cb_stream.setText("开启云游戏");
        }
    }
    
    /**
     * Static so callers can read the flag without a window; it returns false when nothing has been
     * saved yet.
     */
    public static boolean isLogOpen(Context context){
        boolean status = PreferenceUitl.getInstance(context).getBoolean(LOG_KEY, false);
        LOG.i(TAG,"isLogOpen:"+status);
        return status;
    }

    public void setLogOpen(boolean isOpen){
        PreferenceUitl.getInstance(getContext()).saveBoolean(LOG_KEY,isOpen);
    }

    private void setContent(int position) {
        // position indexes the adapter, matching the row that was selected or clicked.
        LogBean log = logAdapter.get(position);
        tv_log_content.setText(log.getContent());
        // Resets any scroll left over from the previously shown entry.
        tv_log_content.scrollTo(0, 0);
    }

    private void logout() {
        dismiss();

        exit(1);
    }

    // Invoked by reflection since SdkHelper is not always on the classpath
    private void exit(int code) {
        try {
            // The class is looked up by name and its exit(int) is invoked with a null target,
            // which requires the method to be static; any Throwable, including a missing class or
            // method, is caught and only logged.
            Class<?> cl = Class.forName("com.lordalia.ysdk.business.SdkHelper");
            Method method = cl.getMethod("exit", Integer.TYPE);
            method.invoke(null, code);
            LOG.i("log", "反射 exit成功");
        } catch (Throwable e) {
            LOG.i("log", "反射 exit失败");
            e.printStackTrace();
        }
    }


    @Override
    public int getBackGroundColor() {
        // Fixed dark color parsed from a hex string.
        return Color.parseColor("#22252F");
    }

    @Override
    public void onBackPressed() {
        // dismiss is called after the default back handling has run.
        super.onBackPressed();
        dismiss();
    }
}
