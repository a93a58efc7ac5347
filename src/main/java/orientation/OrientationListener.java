/*
 * Turns three-axis sensor readings into a screen angle in degrees and reports a rotation code to
 * the subclass whenever the angle enters a different 30-degree band. onSensorChanged negates the
 * axes and computes the angle unless the device lies nearly flat. Under a lock it then compares
 * the band with lastRotation and calls onRotationChanged when they differ.
 */
package orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

abstract public class OrientationListener implements SensorEventListener {
    private static final int ROTATION_0 = 0;
    private static final int ROTATION_90 = 1;
    private static final int ROTATION_180 = 2;

    public static final int UNKNOWN_ROTATION = -1;

    private boolean enabled = true;
    /**
     * Starts as ROTATION_90 (1), the same code the 345–15 degree band reports, so a first reading
     * in that band triggers no callback.
     */
    private int lastRotation = ROTATION_90;

    abstract public void onRotationChanged(int rotation);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        int newOrientation = UNKNOWN_ROTATION;

        // Only compute an angle when the device is not lying nearly flat
        if (4 * (x * x + y * y) >= z * z) {
            // 57.29578 turns radians into degrees. For example, values (9.8, 0, 0) give x = -9.8
            // and y = 0, so atan2 is 180 degrees and degrees = -90, which wraps to 270 and falls
            // in the 255–285 band, reporting ROTATION_0.
            int degrees = 90 - Math.round((float) Math.atan2(-y, x) * 57.29578F);
            while (degrees >= 360) degrees -= 360;
            while (degrees < 0) degrees += 360;
            newOrientation = degrees;
        }

        if (!enabled)
            return;

        synchronized (this) {
            // enabled is cleared while the band check and callback run, and a reading that finds
            // it false returns before reaching the lock.
            enabled = false;

            // All bounds are exclusive, so angles of exactly 75, 105, 0 and the like fall between
            // bands and leave lastRotation unchanged.
            if (newOrientation > 75 && newOrientation < 105) {
                if (lastRotation != 8) {
                    lastRotation = 8;
                    onRotationChanged(8);
                }
            } else if (newOrientation > 165 && newOrientation < 195) {
                if (lastRotation != 9) {
                    lastRotation = 9;
                    onRotationChanged(9);
                }
            } else if (newOrientation > 255 && newOrientation < 285) {
                if (lastRotation != ROTATION_0) {
                    lastRotation = ROTATION_0;
                    onRotationChanged(ROTATION_0);
                }
            } else if ((newOrientation > 345 && newOrientation < 360) || (newOrientation > 0 && newOrientation < 15)) {
                if (lastRotation != 1) {
                    lastRotation = 1;
                    onRotationChanged(1);
                }
            }
            enabled = true;
        }

    }
}
