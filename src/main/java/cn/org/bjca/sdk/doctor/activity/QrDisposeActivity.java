/*
 * Runs a scan-and-process flow for QR codes. A click checks the camera permission and either asks
 * for it or opens QRActivity for a result; the permission callback opens the same scanner once
 * granted. When the scanner returns, the text in its qrText extra goes with the stored client id
 * to the SDK's qrDispose, and the SDK reply is shown.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.activity.base.QRActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;
import cn.org.bjca.sdk.doctor.utils.PermissionHelper;

/**
 * 二维码业务处理页
 *
 */
public class QrDisposeActivity extends BaseActivity {

    /**
     * Request code tying the startActivityForResult calls for QRActivity to the branch in
     * onActivityResult.
     */
    private static final int CODE_QR = 2018;
    public static final int QRSIGN_FLAG = 2016;
    private String mClientId;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED; it is checked before the request code,
        // so any cancelled result shows the cancel message.
        if (resultCode == 0) {
            showMessage("操作取消！");
            return;
        }
        if (requestCode == CODE_QR) {
            String codeStr = data.getStringExtra("qrText");
            BJCASDK.getInstance().qrDispose(this, mClientId, codeStr, new YWXListener() {
                @Override
                public void callback(String result) {
                    showMessage(result);
                }
            });
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_dispose_btn:

                // The request code 100 used here must match the case in
                // onRequestPermissionsResult, which resumes the scan after a grant.
                if (PermissionHelper.islacksOfPermission(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    startActivityForResult(new Intent(QrDisposeActivity.this, QRActivity.class), CODE_QR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("二维码业务集成");
        }

        setContentView(R.layout.activity_qr_dispose);
        mClientId = DemoValues.getClientId(this);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: // 权限
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied and shows the dialog that points to the app settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, QRActivity.class), CODE_QR);
                } else {
                    DialogUtils2.showPermissionDialog(this,
                        "此操作需要调用摄像头，所以需要开启摄像头权限！请到应用详情页面中进行设置",
                        "取消","去设置");
                }
                break;
            default:
                break;
        }
    }
}
