package stubs.hmcp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.virtual.HmVirtualDeviceManager;
import com.privilin.hmcp.virtual.bean.HmVirtualViewBean;
import com.privilin.hmcp.virtual.listeners.HmVirtualViewListener;
import com.privilin.hmcp.virtual.listeners.OperateListener;
import com.privilin.hmcp.virtual.views.HmBaseVirtualView;
import com.privilin.hmcp.virtual.views.HmVirtualHandle;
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
 * exit close the editor. Under the bar, a layer over the stream holds the keys added: a direction
 * pad or stick (keyType 3..7) is placed as the project's HmVirtualHandle, which the layer draws and
 * hands the touches; a tapped key is handed to the editor (selectVirtualView), and a deleted one
 * leaves the layer. Keys of other types are only kept in EDITS.
 */
public final class KeyEditor {

    public static final List<String> EDITS = new CopyOnWriteArrayList<>();

    private KeyEditor() {
    }

    public static HmVirtualOperatorView open(final HmcpVideoView stream, int virType) {
        HmVirtualDeviceManager.editMode = true;
        final HmVirtualOperatorView editor = new HmVirtualOperatorView(stream.getContext());
        final Keys keys = new Keys(stream.getContext(), editor, virType);
        editor.setVirType(virType);
        editor.setOperateListener(new OperateListener() {
            @Override
            public void onAdd(HmVirtualViewBean bean) {
                EDITS.add("onAdd " + describe(bean));
                keys.place(bean);
            }

            @Override
            public void onDelete(HmVirtualViewBean bean) {
                EDITS.add("onDelete " + describe(bean));
                keys.remove(bean);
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
                stream.removeView(keys);
                HmVirtualDeviceManager.editMode = false;
            }
        });
        stream.addView(keys, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        stream.addView(editor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return editor;
    }

    /** The layer of keys over the stream: draws them and hands them the touches. */
    private static final class Keys extends View implements HmVirtualViewListener {
        private final List<HmBaseVirtualView> placed = new CopyOnWriteArrayList<>();
        private final HmVirtualOperatorView editor;
        private final int sourceType;

        Keys(Context context, HmVirtualOperatorView editor, int sourceType) {
            super(context);
            this.editor = editor;
            this.sourceType = sourceType;
        }

        void place(HmVirtualViewBean bean) {
            if (bean.getKeyType() >= 3 && bean.getKeyType() <= 7) {
                placed.add(new HmVirtualHandle(bean, getContext(), this, sourceType));
                invalidate();
            }
        }

        void remove(HmVirtualViewBean bean) {
            for (HmBaseVirtualView view : placed) {
                if (view.getViewBean() == bean) {
                    placed.remove(view);
                    editor.selectVirtualView(null);
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (HmBaseVirtualView view : placed) {
                view.draw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean taken = false;
            for (HmBaseVirtualView view : placed) {
                taken |= view.onTouchEvent(event);
            }
            invalidate();
            return taken;
        }

        @Override
        public void onClickListener(HmBaseVirtualView view) {
            editor.selectVirtualView(view);
        }

        @Override
        public void onRockerTouchEvent(int action, List<HmVirtualViewBean.KeysDTO> keys, int sourceType, int keyType,
                                       int direction, int lastDirection, float offsetX, float offsetY) {
            // only while playing; the layer is there only while editing
        }

        @Override
        public void onViewEdit() {
        }

        @Override
        public void onBtnMoveEvent(HmBaseVirtualView view) {
            // the key moves itself
        }
    }

    private static String describe(HmVirtualViewBean bean) {
        StringBuilder text = new StringBuilder().append(bean.getKeyType());
        for (HmVirtualViewBean.KeysDTO key : bean.getKeys()) {
            text.append(' ').append(key.getKey()).append(':').append(key.getCode());
        }
        return text.toString();
    }
}
