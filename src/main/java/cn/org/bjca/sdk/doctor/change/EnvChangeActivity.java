/*
 * Lets the user choose one of four server environments and restarts the app on the chosen one.
 * onCreate sets the layout, initView wires the radio group and buttons, and initUrl checks the
 * radio that matches the current base URL. Each radio change updates mEnvType and the URL label.
 * The sure button compares mEnvType with the current URL and asks for confirmation. On confirm it
 * saves "envType" in DemoValues, optionally clears certificates, relaunches the app and exits the
 * process.
 */
package cn.org.bjca.sdk.doctor.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

public class EnvChangeActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox mCboxClean;
    private Button mBtnSure;
    private Button mBtnCancel;
    private RadioGroup mRadioGroup;
    private TextView mTvUrl;


    /**
     * The environment the user has selected, read by doChangeUrl and saved on confirm. It starts
     * as TEST and changes only in the radio listener.
     */
    private EnvType mEnvType = EnvType.TEST;

    private boolean mShouldRestart;

    /**
     * Maps the checked radio id to an EnvType. An unknown id keeps the previous value, but the
     * label is still refreshed with it.
     */
    private RadioGroup.OnCheckedChangeListener mRadioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {


            switch (checkedId) {
                case R.id.id_radio_dev:
                    mEnvType = EnvType.DEV;
                    break;
                case R.id.id_radio_integrate:
                    mEnvType = EnvType.INTEGRATE;
                    break;
                case R.id.id_radio_public:
                    mEnvType = EnvType.PUBLIC;
                    break;
                case R.id.id_radio_test:
                    mEnvType = EnvType.TEST;
                    break;
                default:
                    break;
            }

            showUrlByEnvId(mEnvType);
        }
    };

    private String mCurUrl;

    /**
     * Checking a radio fires the group listener when the selection changes, and that listener
     * updates mEnvType. The explicit label refresh afterwards still runs when the radio was
     * already checked and no change event fires.
     */
    private void changeRadioCheck(EnvType envType) {
        switch (envType) {
            case DEV:
                mRadioGroup.check(R.id.id_radio_dev);
                break;
            case TEST:
                mRadioGroup.check(R.id.id_radio_test);
                break;
            case INTEGRATE:
                mRadioGroup.check(R.id.id_radio_integrate);
                break;
            case PUBLIC:
                mRadioGroup.check(R.id.id_radio_public);
                break;
            default:
                break;
        }

        showUrlByEnvId(envType);
    }


    private void doChangeUrl() {

        DoctorUrl doctorUrl = DoctorUrl.getInstance(this);


        // If the selection already matches the current URL, a message is shown and no dialog
        // appears, so no restart happens.
        if (EnvCheck.equalUrl(doctorUrl, mEnvType)) {
            showMessage("环境没有变更！");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("切换环境后将会重启应用，确认操作吗？\n");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });

        // The choice is stored and certificates are optionally cleared before restartApplication,
        // because that call ends the process.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean clean = mCboxClean.isChecked();

                DemoValues.getInstance().set("envType", mEnvType.toString());

                if (clean) {
                    BJCASDK.getInstance().clearCert(EnvChangeActivity.this);
                }

                if (dialogInterface != null) {
                    dialogInterface.dismiss();

                }

                restartApplication();
            }
        });
        builder.create().show();
    }


    private void initUrl() {

        // Used only in the label written at the end of this method.
        EnvType serverEnvType = BJCASDK.getInstance().getServerEnvType();

        DoctorUrl doctorUrl = DoctorUrl.getInstance(this);
        mCurUrl = doctorUrl.getBaseUrl();

        // Maps the base URL to a radio. An unmatched URL leaves the radio group untouched, and
        // mEnvType then keeps its TEST default.
        switch (mCurUrl) {
            case "http://dev.51trust.com/":
                changeRadioCheck(EnvType.DEV);
                break;
            case "http://test.51trust.com/":
                changeRadioCheck(EnvType.INTEGRATE);
                break;
            case "http://beta.51trust.com/":
                changeRadioCheck(EnvType.TEST);
                break;
            case "https://www.51trust.com/":
                changeRadioCheck(EnvType.PUBLIC);
                break;
            default:
                break;

        }

        // Overwrites the label that changeRadioCheck just set, so it shows the SDK's server
        // environment name with the current URL rather than the URL of the selected environment.
        mTvUrl.setText(serverEnvType.name() + "\t\t" + mCurUrl);
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.id_radio_group);
        mBtnSure = (Button) findViewById(R.id.id_btn_sure);
        mBtnCancel = (Button) findViewById(R.id.id_btn_cancle);
        mCboxClean = (CheckBox) findViewById(R.id.id_check_box_clean);
        mTvUrl = (TextView) findViewById(R.id.id_tv_url);

        mRadioGroup.setOnCheckedChangeListener(mRadioGroupChangeListener);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then System.exit ends the
     * current process, so the app comes up again in a new process.
     */
    private void restartApplication() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);   //返回值为0代表正常退出
    }

    /**
     * The label is the enum name, two tabs, then the URL that EnvCheck returns for that type.
     */
    private void showUrlByEnvId(EnvType envId) {
        String url = EnvCheck.getUrlByEnvType(envId);
        mTvUrl.setText(envId.name() + "\t\t" + url);
    }


    @Override
    public void onClick(View view) {

        // Sure starts the change flow; cancel closes the screen without saving anything.
        switch (view.getId()) {
            case R.id.id_btn_sure:

                doChangeUrl();

                break;
            case R.id.id_btn_cancle:

                finish();

                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before initView looks up views. initView must run before initUrl,
        // which uses the radio group and the label.
        setContentView(R.layout.activity_envir_check);
        initView();

        initUrl();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The action-bar up arrow closes the screen, and the item is still passed to the
        // superclass.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
