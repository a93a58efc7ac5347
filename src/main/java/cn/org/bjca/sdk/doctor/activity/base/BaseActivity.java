/*
 * Base screen that points the SDK at a server on creation: onCreate reads the environment type
 * from the DemoValues singleton and passes it to the SDK singleton's setServerUrl. It also hides
 * the soft keyboard on taps outside a focused EditText, finishes on the toolbar home button, and
 * shows messages through one reused Toast.
 */
package cn.org.bjca.sdk.doctor.activity.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

public class BaseActivity extends AppCompatActivity {
    private Toast mToast;

    /**
     * DemoValues is initialised before getEnvType because that call reads from it.
     */
    private void initData() {
        DemoValues.getInstance().init(this);

        final EnvType envType = DemoValues.getInstance().getEnvType();
        BJCASDK.getInstance().setServerUrl(envType);
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; other actions go to the window first and fall
        // back to onTouchEvent if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event is still dispatched after hiding, so the tap reaches the view under
            // it.
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its bounds, with edges counted as outside
     * because the comparisons are strict; for a field at (100, 200) sized 300x50, a touch at (50,
     * 220) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /* -------展示基本的Toast--------*/
    protected synchronized void showMessage(final String message) {
        // The toast is created once and reused, so a new message replaces the text on screen
        // instead of queuing another toast.
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setText(message);
        mToast.show();
    }

}
