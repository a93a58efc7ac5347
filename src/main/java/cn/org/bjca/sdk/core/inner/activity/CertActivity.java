/*
 * Shows a certificate holder's details in portrait orientation. onCreate sets the layout and
 * builds the header from a custom action bar layout. It then binds six TextViews and fills them
 * from the CertBean passed in the "certBean" serializable extra. The layout must be set before
 * views are bound, and views must be bound before initDataView runs.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class CertActivity extends BaseYwxActivity {

    private Activity mActivity;
    private String mClientId;
    private String mUserId;
    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvType;
    private TextView mTvUnit;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;

    private void initDataView() {
        // Without this extra the cast yields null, and the first getter call throws
        // NullPointerException, so every launcher must supply it.
        CertBean certBean = (CertBean) getIntent().getSerializableExtra("certBean");

        // Each value is appended to the label text from the layout, so a label "Name: " plus "Li"
        // shows "Name: Li". A null value appends "null", and calling this twice would append
        // twice.
        mTvName.setText(mTvName.getText() + certBean.getName());
        mTvSex.setText(mTvSex.getText() + certBean.getSex());
        mTvType.setText(mTvType.getText() + certBean.getIdTypeDes());
        mTvUnit.setText(mTvUnit.getText() + certBean.getUnit());
        mTvTimeStart.setText(mTvTimeStart.getText() + certBean.getStartTime());
        mTvTimeEnd.setText(mTvTimeEnd.getText() + certBean.getEndTime());
    }

    private void initView() {
        mTvName = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_name"));
        mTvSex = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_sex"));
        mTvType = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_type"));
        mTvUnit = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_unit"));
        mTvTimeStart = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_time_start"));
        mTvTimeEnd = findViewById(ResUtil.getId(CertActivity.this, "mo_ywx_module_id_tv_time_end"));
    }

    /**
     * It is public and takes a View, the signature an XML onClick handler needs.
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = CertActivity.this;

        setContentView(ResUtil.getLayoutId(CertActivity.this, "mo_ywx_module_activity_cert"));
		initHeaderView();
        initView();
        initDataView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection reaches the superclass handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected int getHeaderCustomLayoutId() {
        // A non-zero id sends initHeaderView down the custom-layout path, so the global
        // ActionbarBean styling is not applied to this screen.
        return ResUtil.getLayoutId(CertActivity.this, "mo_ywx_module_actionbar_cert");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
