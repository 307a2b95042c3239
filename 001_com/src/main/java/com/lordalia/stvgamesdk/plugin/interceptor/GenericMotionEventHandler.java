/*
 * Serves as the InvocationHandler of a dynamic proxy for a generic motion callback. Every call on
 * the proxy reads its first argument as a MotionEvent. The handler samples both sticks and the hat
 * axes from that event and passes all six values to PluginMessage.pushGenericMessage. The boolean
 * result is true unless the app is a stream app.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GenericMotionEventHandler implements InvocationHandler {
    /**
     * X axis of the first stick, read from AXIS_X.
     */
    private float lx;
    /**
     * y轴距离
     */
    private float ly;
    /**
     * 第二组x轴
     */
    private float rx;
    /**
     * 第二组y轴
     */
    private float ry;
    /**
     * 十字键 x 轴方向（-1表示左方向，+1表示右方向，也就是表示左右方向）
     */
    private float crossKeysX;
    /**
     * 十字键 y 轴方向（-1表示上方向，+1表示下方向，也就是表示上下方向）
     */
    private float crossKeysY;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MotionEvent motionEvent = null;
        if (args != null && args.length > 0) {
            motionEvent = (MotionEvent) args[0];
        }
        return dispatchGenericMotionEvent(motionEvent);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        this.lx = motionEvent.getAxisValue(MotionEvent.AXIS_X);
        this.ly = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
        this.rx = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
        this.ry = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
        this.crossKeysX = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
        this.crossKeysY = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
        PluginMessage.pushGenericMessage(lx, ly, rx, ry, crossKeysX, crossKeysY);
        // Returns false for stream apps and true otherwise, after the axis values have already
        // been pushed.
        return !CloudUtil.isStreamApp();
    }
}
