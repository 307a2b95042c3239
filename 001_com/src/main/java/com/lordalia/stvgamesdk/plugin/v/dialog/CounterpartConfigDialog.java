/*
 * Configures an auto-play run in a dialog by filling three spinners (mode, chapter, checkpoint)
 * from a HangUpInformation object. show() starts the presenter created in createPresenters with
 * this dialog as its view, and the configuration reaches the spinners through onGetConfigData.
 * Later spinner selections never use that argument again: they read the presenter's stored copy
 * through getData(). Every lookup goes through the same string key, so createPresenters, show,
 * onItemSelected and getPoints must agree on it. The layout also holds a count field, an
 * auto-plant switch and a start button, whose clicks are passed on to ConfirmDialog.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogConfig;
import com.lordalia.stvgamesdk.plugin.m.model.CheckPoint;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpTaskModel;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.p.GetHangUpInformationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;
import com.lordalia.stvgamesdk.plugin.widgets.SwitchButton;
import com.lordalia.stvgamesdk.plugin.widgets.YSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view through IHangUpConfigView and as the one selection listener shared
 * by all three spinners.
 */
public class CounterpartConfigDialog extends ConfirmDialog implements IHangUpConfigView, YSpinner.OnItemSelectedListener {


    private EditText mEtCount;
    private Button mBtnStartHangup;
    private SwitchButton mSwitchAutoPlant;
    private YSpinner mSpinnerCounterpart;
    private YSpinner mSpinnerChapter;
    private YSpinner mSpinnerCheckPoint;
    private TextView mTxtCheckpoint;
    private TextView mTxtTitle;

    private MapInformation mMapInformation;
    private HangUpTaskModel mHangUpMode;
    private boolean isStart;


    public CounterpartConfigDialog(Context context) {
        super(context);
    }

    public HangUpTaskModel getHangUpMode() {
        return mHangUpMode;
    }

    public void setHangUpMode(HangUpTaskModel mHangUpMode) {
        this.mHangUpMode = mHangUpMode;
    }

    public MapInformation getMapInformation() {
        return mMapInformation;
    }

    public void setMapInformation(MapInformation mMapInformation) {
        this.mMapInformation = mMapInformation;
    }

    // 创建Presenter映射
    @Override
    public Map<String, BasePresenter> createPresenters() {
        // The casts to GetHangUpInformationPresenter elsewhere in this class depend on this entry
        // being stored under exactly this key.
        Map<String, BasePresenter> presenters = new HashMap<>();
        presenters.put("presenter_get_hang_up_config", new GetHangUpInformationPresenter(this));
        return presenters;
    }

    @Override
    public void showStateSwitcher(int state) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The view is inflated with a null parent, so the root's layout params in the XML are not
        // applied, and the dialog's size is set by onCreateDialogConfig instead.
        View view = inflater.inflate(R.layout.dialog_counterpart_config, null);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_counterpart_config_title);
        mTxtCheckpoint = (TextView) view.findViewById(R.id.txt_checkpoint);
        mSpinnerCounterpart = (YSpinner) view.findViewById(R.id.spinner_counterpart);
        mSpinnerChapter = (YSpinner) view.findViewById(R.id.spinner_chapter);
        mSpinnerCheckPoint = (YSpinner) view.findViewById(R.id.spinner_checkpoint);
        mEtCount = (EditText) view.findViewById(R.id.et_count);
        mSwitchAutoPlant = (SwitchButton) view.findViewById(R.id.switch_auto_plant);
        mBtnStartHangup = (Button) view.findViewById(R.id.btn_start_hang_up);
        // One listener serves all three spinners, and onItemSelected tells them apart by
        // reference.
        mSpinnerCounterpart.setOnItemSelectedListener(this);
        mSpinnerChapter.setOnItemSelectedListener(this);
        mSpinnerCheckPoint.setOnItemSelectedListener(this);
        // Clicks on the start button arrive at onClick below, which only forwards them to
        // ConfirmDialog.
        mBtnStartHangup.setOnClickListener(this);
        // A new selector is built for each inflation, so the field's corner size follows the
        // screen size at that moment.
        mEtCount.setBackgroundDrawable(getBgSelector(inflater.getContext()));
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Converts the elapsed milliseconds since UserCenterDialog.startAutoFight into whole seconds,
     * for example 90500 ms gives 90. It reports that value under a TV-specific or mobile-specific
     * event name, chosen by DensityUtil.isTvOption, and then always under the shared name as well.
     */
    private void UMSendEvent() {
        if (DensityUtil.isTvOption(getContext())) {
            UMEvent.onEvent(getContext(), "duplicate_hang_up_tvstaytime",
                    (int) (System.currentTimeMillis() - com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog.startAutoFight) / 1000);
        } else {
            UMEvent.onEvent(getContext(), "duplicate_hang_up_mstaytime",
                    (int) (System.currentTimeMillis() - com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog.startAutoFight) / 1000);
        }
        UMEvent.onEvent(getContext(), "duplicate_hang_up_staytime",
                (int) (System.currentTimeMillis() - com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog.startAutoFight) / 1000);
    }

    /**
     * Records the wall-clock time in milliseconds at which show() last ran.
     */
    private long startAutoDialog;


    /**
     * Builds a state drawable for the count field from four values passed unchanged to
     * SelectorUtil.getDrawable. The first value is half of 1.25% of the first element of
     * getRealScreenSize, so 1920 gives 1920 × 0.0125 = 24, halved to 12. The pressed, focused and
     * default states all receive identical drawables, so the field looks the same in every state.
     */
    public static StateListDrawable getBgSelector(Context context) {

        StateListDrawable selector = new StateListDrawable();

        int r = (int) (DisplayHelper.getRealScreenSize(context)[0] * 0.0125f / 2);
        int[] args = {
                r,
                0x33575A60,
                1,
                0x66FFFFFF
        };
        selector.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(args[0], args[1], args[2], args[3]));
        selector.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(args[0], args[1], args[2], args[3]));
        // The empty state set matches any state, so it has to be added last. StateListDrawable
        // uses the first state set that matches, and this entry placed earlier would hide the
        // pressed and focused entries.
        selector.addState(new int[]{}, SelectorUtil.getDrawable(args[0], args[1], args[2], args[3]));
        return selector;
    }

    @Override
    public void show() {
        // The dialog is shown before the presenter starts, so the view already exists when the
        // configuration data arrive.
        super.show();
        startAutoDialog = System.currentTimeMillis();
        BasePresenter presenter = getPresenter("presenter_get_hang_up_config");
        presenter.start();
    }

    @Override
    public DialogConfig onCreateDialogConfig() {
        // The dialog is centred and not full screen, and both cancel flags are set to true.
        DialogConfig config = new DialogConfig();
        config.setGravity(Gravity.CENTER);
        config.setBaseHeight(true);
        config.setWidthPercentRelativeScreen(1.12f);
        config.setHeightPercentRelativeScreen(0.73f);
        config.setFullScreen(false);
        config.setCancelableOutside(true);
        config.setCancelable(true);
        return config;
    }

    @Override
    public void onGetConfigData(HangUpInformation result) {
        // A null result returns early and leaves all three spinners without data.
        if (result == null)
            return;


        List<String> counterpartTypes = result.getCounterpartMode();
        List<String> chapters = result.getChapters();

        mSpinnerCounterpart.setData(counterpartTypes);
        mSpinnerChapter.setData(chapters);
        // The checkpoints for chapter index 0 are loaded directly. getPoints reads
        // presenter.getData() rather than result, so it loads nothing when that returns null.
        getPoints(0);
    }

    /**
     * Choosing a checkpoint leaves the checkpoint list as it is; the list is reloaded when the
     * chapter changes.
     */
    @Override
    public void onItemSelected(YSpinner parent, int position, long id) {
        // The spinner position indexes getCounterpartMode(), which is the same list given to the
        // spinner in onGetConfigData, so position and name line up.
        if (parent == mSpinnerCounterpart) {
            GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
            HangUpInformation information = presenter.getData();
            if (information == null)
                return;
            List<String> counterparts = information.getCounterpartMode();

            String name = counterparts.get(position);

            // The checkpoint spinner and its label are visible only when the chosen mode's text
            // equals this literal exactly. Any other mode hides both with GONE, so they take up no
            // layout space.
            if (name.equals("单人副本")) {
                mSpinnerCheckPoint.setVisibility(View.VISIBLE);
                mTxtCheckpoint.setVisibility(View.VISIBLE);
            } else {
                mSpinnerCheckPoint.setVisibility(View.GONE);
                mTxtCheckpoint.setVisibility(View.GONE);
            }
        } else if (parent == mSpinnerChapter) {
            GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
            HangUpInformation information = presenter.getData();
            if (information == null)
                return;
            List<CheckPoint> checkPoints = information.getCheckPoints();
            // The chapter position is used as an index into getCheckPoints(), which assumes one
            // CheckPoint per chapter in the same order. A shorter list throws
            // IndexOutOfBoundsException.
            CheckPoint point = checkPoints.get(position);
            List<String> points = point.getCheckPoint();
            mSpinnerCheckPoint.setData(points);
        } else if (parent != mSpinnerCheckPoint) {
            int select = mSpinnerChapter.getSelectedItemPosition();
            getPoints(select);
        }
    }

    /**
     * Replaces the checkpoint spinner's data with the names stored for the chapter at the given
     * position. It fills nothing when the presenter has no data, and throws if the position is
     * outside getCheckPoints().
     */
    private void getPoints(int position) {
        GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
        HangUpInformation information = presenter.getData();
        if (information == null)
            return;
        List<CheckPoint> checkPoints = information.getCheckPoints();
        CheckPoint point = checkPoints.get(position);
        List<String> points = point.getCheckPoint();
        mSpinnerCheckPoint.setData(points);
    }
}
