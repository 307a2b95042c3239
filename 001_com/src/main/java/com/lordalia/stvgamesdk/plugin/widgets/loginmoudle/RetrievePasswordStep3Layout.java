/*
 * The last step of password recovery, which shows customer-service contact details and offers no
 * further action besides going back. The one-argument constructor inflates the layout and fills in
 * the phone and QQ labels from DatConfigManager. A fixed fallback is used when either value is
 * empty, and one app id overrides both values with string resources. The top bar and the back key
 * both close the page through finish.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Layout extends BaseFragmentLayout {
    public RetrievePasswordStep3Layout(Context context) {
        // Only this constructor inflates the layout; the attribute-set constructors produce an
        // empty page.
        this(context, null);
        View view = View.inflate(getContext(), R.layout.layout_retrieve_password_step_3, null);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        ScoreTopBarLayout back = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step3_tips);
        back.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PercentRelativeLayout rl_retrieve_password_by_number_con_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_number_con_layout);
        PercentRelativeLayout rl_retrieve_password_by_person_con_layout = (PercentRelativeLayout) view.findViewById(R.id.rl_retrieve_password_by_person_con_layout);
        TextView mServerPhone = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        // Read once during construction, so later config changes do not update the label.
        String serverPhoneNum = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("ABC 客服电话 ： " + serverPhoneNum);
        // TextUtils.isEmpty treats null and "" alike, so a missing config value also gets the
        // fallback.
        if (TextUtils.isEmpty(serverPhoneNum)) {
            serverPhoneNum = "400-000-0000";
        }
        mServerPhone.setText(serverPhoneNum);
        TextView mServerQQ = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        String serverQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("ABC 客服QQ ： " + serverQQ);
        // The QQ value is handled the same way as the phone number, with its own fixed fallback
        // when empty or null.
        if (TextUtils.isEmpty(serverQQ)) {
            serverQQ = "1000000000";
        }
        mServerQQ.setText(serverQQ);

        // This app id shows its own contact details from resources
        if (Launcher.mAppId == 117025) {
            // The app id check runs after the config lookups, so it overrides both the config
            // values and the fallbacks.
            mServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));

            mServerQQ.setText(getContext().getResources().getString(R.string.find_password_server_qq));

        }

        // Both contact sections can take focus even in touch mode, so the first tap gives them
        // focus rather than a click.
        rl_retrieve_password_by_number_con_layout.setFocusableInTouchMode(true);
        rl_retrieve_password_by_person_con_layout.setFocusableInTouchMode(true);


    }

    public RetrievePasswordStep3Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RetrievePasswordStep3Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandle = false;
        // The back key is consumed on ACTION_DOWN and closes the page. Its ACTION_UP and all other
        // keys go to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            isHandle = true;
        } else {
            isHandle = super.dispatchKeyEvent(event);
        }
        return isHandle;
    }
}
