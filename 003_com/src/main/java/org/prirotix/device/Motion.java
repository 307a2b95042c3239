/*
 * Turns Android motion sensor readings into the arrays passed to Device.handleNativeOnMotion. The
 * constructor looks up five default sensors, start registers this object for all of them, and stop
 * unregisters it. Each onSensorChanged call stores the newest reading of its sensor in a fixed
 * array. Accelerometer and magnetic events also recompute the Euler angles, and all four arrays
 * are forwarded at most once per interval. The yaw reference is kept in a static field, so it
 * outlives stop, start and new instances.
 */
package org.prirotix.device;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 运动传感器
 */
public class Motion implements SensorEventListener
{
    /**
     * Multiplying a nanosecond difference by this gives seconds, e.g. 250,000,000 ns becomes 0.25
     * s.
     */
    private static final float NS2S        = 1.0F / 1000000000;   // 纳秒转秒
    /**
     * Divisor that turns m/s^2 readings into multiples of g.
     */
    private static final float EARCH_G        = 9.81f; //地球表面的重力加速度

    /**
     * Float.MAX_VALUE marks that no reference yaw, in degrees, has been taken yet; being static,
     * it is shared by every instance.
     */
    private static float mInitYaw = Float.MAX_VALUE; // 初始偏航角

    private Activity mActivity = null;
    /**
     * Compared against elapsed seconds in onSensorChanged; a value of 0 or less lets every event
     * through.
     */
    private double mInterval = 0.1f;					//刷新间隔，默认是0.1秒
    /**
     * Starts at 0, so the first event's elapsed time is the whole System.nanoTime value and that
     * event is forwarded.
     */
    private long mLastCallBackTime = 0;					//上次回调时间

    private final SensorManager mSensorManager; 			//传感器管理器
    private final Sensor mAccelerometer;
    private final Sensor mGyroscope;					//陀螺仪
    private final Sensor mCompass; 				//地磁场感应
    private final Sensor mGravity; 				//重力加速度
    private final Sensor mLineAccelerometer; 	    //线性加速度

    private final float[] accelerometerValues = new float[3];		//加速度传感器的值
    private final float[] compassFieldValues  = new float[3];		//地磁场传感器的值
    private final float[] gyroscopeValues     = new float[3];		//陀螺仪的值
    private final float[] gravityValues       = new float[3];		//重力加速的值
    private final float[] lineAccelerValues   = new float[3];     //线性加速度的值
    /**
     * Holds azimuth, pitch and roll in radians as written by SensorManager.getOrientation. Once a
     * reference exists, azimuth is replaced by the yaw relative to mInitYaw.
     */
    private final float[] eulorValues     	  = new float[3];		//欧拉角的值

    private boolean isFirstEulor = false;

    public Motion(final Activity activity)
    {
        mActivity = activity;

        // getDefaultSensor returns null where a device lacks a sensor type; isAvailable reports
        // whether all five exist.
        this.mSensorManager = (SensorManager)this.mActivity.getSystemService(Activity.SENSOR_SERVICE);
        this.mAccelerometer = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.mGyroscope 	= this.mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.mCompass 	    = this.mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.mGravity   	= this.mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.mLineAccelerometer = this.mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    /**
     * 兼容性检查
     */
    public boolean isAvailable()
    {
        // Stays false when the sensor manager is missing or a lookup throws.
        boolean bAllSensor = false;

        try
        {
            if( this.mSensorManager != null )
            {
                boolean bAccelerometer = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
                boolean bCompass 	  = this.mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
                boolean bGyroscope 	  = this.mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
                boolean bGravity 	  = this.mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
                boolean bLineAccelerom 	  = this.mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null;


                bAllSensor = bAccelerometer && bCompass && bGyroscope && bGravity && bLineAccelerom;
            }
        }
        catch( Exception e )
        {
            bAllSensor = false;
        }

        return bAllSensor;
    }

    /**
     * 启动
     */
    public void start()
    {
        try
        {
            // Each sensor is registered separately with the same listener; stop removes all of
            // them in one call.
            this.mSensorManager.registerListener(this,
                    this.mAccelerometer,
                    SensorManager.SENSOR_DELAY_GAME);

            this.mSensorManager.registerListener(this,
                    this.mCompass,
                    SensorManager.SENSOR_DELAY_GAME);

            this.mSensorManager.registerListener(this,
                    this.mGyroscope,
                    SensorManager.SENSOR_DELAY_GAME);

            this.mSensorManager.registerListener(this,
                    this.mGravity,
                    SensorManager.SENSOR_DELAY_GAME);

            this.mSensorManager.registerListener(this,
                    this.mLineAccelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop()
    {
        try
        {
            this.mSensorManager.unregisterListener(this);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * 设定间隔
     */
    public void setInterval(double interval)
    {
        try
        {
            this.mInterval = interval;
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * 返回间隔
     */
    public double getInterval()
    {
        return this.mInterval;
    }

    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        // Set only by accelerometer or magnetic events, the two inputs of the rotation matrix.
        boolean bEulor = false;

        if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER )
        {
            this.accelerometerValues[0] = event.values[0];
            this.accelerometerValues[1] = event.values[1];
            this.accelerometerValues[2] = event.values[2];

            bEulor = true;
        }

        if( event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD )
        {
            this.compassFieldValues[0] = event.values[0];
            this.compassFieldValues[1] = event.values[1];
            this.compassFieldValues[2] = event.values[2];

            bEulor = true;
        }

        if( bEulor )
        {
            float[] R = new float[9];
            // Uses the latest stored value of each input, so the other array may still hold zeros
            // or an older reading. The inclination matrix is not requested, hence null.
            SensorManager.getRotationMatrix(R,
                    null,
                    this.accelerometerValues,
                    this.compassFieldValues);
            SensorManager.getOrientation(R, this.eulorValues);

            // Takes the first nonzero yaw as the reference and reports that sample's yaw as 0; a
            // yaw of exactly 0 is not taken. isFirstEulor keeps this instance from taking it
            // again.
            if(mInitYaw == Float.MAX_VALUE && !this.isFirstEulor && this.eulorValues[0] != 0) //设定初始偏航角
            {
                mInitYaw = (float)Math.toDegrees(this.eulorValues[0]);
                this.eulorValues[0] = 0;

                this.isFirstEulor = true;
            }
            else if(mInitYaw != Float.MAX_VALUE)
            {
                float yaw = (float)Math.toDegrees(this.eulorValues[0]);
                // The difference is wrapped to -180..180 degrees. Example: reference 170 and
                // current -170 give -340, which wraps to 20 and is stored as -20 degrees, about
                // -0.349 rad.
                float yawToInit = yaw - mInitYaw;

                if(yawToInit < -180)
                    yawToInit += 360;
                else if(yawToInit > 180)
                    yawToInit -= 360;

                // Negated, so the reported yaw turns opposite to getOrientation's azimuth.
                this.eulorValues[0] = -1 * (float)Math.toRadians(yawToInit);
            }
        }

        if( event.sensor.getType() == Sensor.TYPE_GYROSCOPE )
        {
            this.gyroscopeValues[0] = event.values[0];
            this.gyroscopeValues[1] = event.values[1];
            this.gyroscopeValues[2] = event.values[2];
        }
        // Gravity is negated and scaled to g, so a reading of 9.81 becomes -1.0.
        if( event.sensor.getType() == Sensor.TYPE_GRAVITY )
        {
            //重力加速度单位是米/秒平方（m/s^2）
            this.gravityValues[0] = (float)(-1.0 * event.values[0] / EARCH_G);
            this.gravityValues[1] = (float)(-1.0 * event.values[1] / EARCH_G);
            this.gravityValues[2] = (float)(-1.0 * event.values[2] / EARCH_G);
        }

        // Linear acceleration is scaled to g the same way but keeps its sign.
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            this.lineAccelerValues[0] = event.values[0] / EARCH_G;
            this.lineAccelerValues[1] = event.values[1] / EARCH_G;
            this.lineAccelerValues[2] = event.values[2] / EARCH_G;
        }

        // 这里频率比较高，作时间控制
        long timestamp = System.nanoTime();
        // Elapsed seconds since the last forwarded event; events arriving within mInterval only
        // update the arrays.
        float dt = (float)(timestamp - this.mLastCallBackTime) * NS2S;
        if (dt >= this.mInterval)
        {
            // Passes the instance arrays themselves, which later events keep overwriting.
            Device.handleNativeOnMotion(this.eulorValues,
                    this.gyroscopeValues,
                    this.gravityValues,
                    this.lineAccelerValues);

            // Reads the clock again rather than reusing timestamp, so time spent in the native
            // call counts toward the next interval.
            this.mLastCallBackTime = System.nanoTime();
        }
    }

    /**
     * Accuracy changes are ignored; the SensorEventListener interface requires this method.
     */
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }
}
