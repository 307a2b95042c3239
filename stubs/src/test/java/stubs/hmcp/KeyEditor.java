package stubs.hmcp;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.OperateListener;
import com.privilin.hmcp.virtual.views.HmVirtualOperatorView;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Example of the cloud-gaming SDK's part (not the real SDK) in the on-screen keyboard/gamepad
 * editor: when the player asks to edit the keys of the streamed game, the SDK goes into edit mode
 * and lays the project's editor bar (HmVirtualOperatorView) over the top of its stream view, for a
 * keyboard-and-mouse layout (virType 1) or a gamepad one. What the editor hands the SDK is kept in
 * EDITS ("onAdd keyType KEY:code ...", "onDelete ...", "onReset", "onSave", "onExit"); save and
 * exit close the editor.
 */
public final class KeyEditor {

    public static final List<String> EDITS = new CopyOnWriteArrayList<>();

    private KeyEditor() {
    }

    public static HmVirtualOperatorView open(final HmcpVideoView stream, int virType) {
        HmVirtualDeviceManager.editMode = true;
        final HmVirtualOperatorView editor = new HmVirtualOperatorView(stream.getContext());
        editor.setVirType(virType);
        editor.setOperateListener(new OperateListener() {
            @Override
            public void onAdd(HmVirtualViewBean bean) {
                EDITS.add("onAdd " + describe(bean));
            }

            @Override
            public void onDelete(HmVirtualViewBean bean) {
                EDITS.add("onDelete " + describe(bean));
            }

            @Override
            public void onExit() {
                EDITS.add("onExit");
                close();
            }

            @Override
            public void onReset() {
                EDITS.add("onReset");
                editor.reSet();
            }

            @Override
            public void onSave() {
                EDITS.add("onSave");
                close();
            }

            private void close() {
                stream.removeView(editor);
                HmVirtualDeviceManager.editMode = false;
            }
        });
        stream.addView(editor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return editor;
    }

    private static String describe(HmVirtualViewBean bean) {
        StringBuilder text = new StringBuilder().append(bean.getKeyType());
        for (HmVirtualViewBean.KeysDTO key : bean.getKeys()) {
            text.append(' ').append(key.getKey()).append(':').append(key.getCode());
        }
        return text.toString();
    }
}
