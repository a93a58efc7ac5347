/*
 * Test screen that shows the Umeng test device info in a single text view.
 */
package cn.rongcloud.im.ui.test;

import android.os.Bundle;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;

import com.umeng.commonsdk.UMConfigure;

public class DeviceInfoActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_info);
    TextView rc_device_info = (TextView) findViewById(R.id.rc_device_info);
    // Indexes 0 and 1 are read without a length check, so the array must hold at least two
    // entries.
    String[] strings = UMConfigure.getTestDeviceInfo(this);
    StringBuilder sb = new StringBuilder();
    // Each non-null value is appended with its label and no separator, so both together read
    // "deviceId=…mac=…" on one line.
    if (strings[0] != null) {
      sb.append("deviceId=" + strings[0]);
    }
    if (strings[1] != null) {
      sb.append("mac=" + strings[1]);
    }
    rc_device_info.setText(sb.toString());
  }
}
