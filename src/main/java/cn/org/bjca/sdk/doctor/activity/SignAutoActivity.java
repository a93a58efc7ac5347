/*
 * Lets the user query, start and stop automatic signing through three BJCASDK calls. Each call
 * uses the stored client ID and the tag typed in the text box. Every reply is shown as raw text in
 * the result view.
 */
package cn.org.bjca.sdk.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanvelio.minddoctor.R;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.doctor.activity.base.BaseActivity;
import cn.org.bjca.sdk.doctor.utils.DemoValues;

public class SignAutoActivity extends BaseActivity implements View.OnClickListener {

	Button                 mBtnGetInfo;   //获取当前AutoSign信息
	Button                 mBtnStart;     //签名
	Button                 mBtnStop;      //关闭签名
	TextView               mTvResult;
	EditText               mEtSysTag;
	String                 mClientId = "";

	@Override
	public void onClick(View view) {
		// The tag is read once per click and shared by the start and stop calls. The info call
		// does not use it.
		String sysTag = String.valueOf(mEtSysTag.getText());
		// Clears the previous reply so an old result is not mistaken for the new one.
		mTvResult.setText("");
		switch (view.getId()) {
			case R.id.id_sign_auto_btn_info:
				// The client ID is fetched from DemoValues again on each click rather than taken
				// from mClientId, so a changed stored ID is picked up without reopening the
				// screen.
				BJCASDK.getInstance().signAutoInfo(this, DemoValues.getClientId(this),
						new YWXListener() {
							@Override
							public void callback(String result) {
								mTvResult.setText(result);
							}
						});
				break;
			case R.id.id_sign_auto_btn_sign:
				// Start and stop both take the same tag, so stopping is meant to use the tag that
				// signing was started with.
				BJCASDK.getInstance().signForSignAuto(this, DemoValues.getClientId(this), sysTag, new YWXListener() {
					@Override
					public void callback(String result) {
						mTvResult.setText(result);
					}
				});
				break;
			case R.id.id_sign_auto_btn_quit:
				BJCASDK.getInstance().stopSignAuto(this, DemoValues.getClientId(this), sysTag, new YWXListener() {
					@Override
					public void callback(String result) {
						mTvResult.setText(result);
					}
				});
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_auto);

		mBtnGetInfo = (Button) findViewById(R.id.id_sign_auto_btn_info);
		mBtnStart = (Button) findViewById(R.id.id_sign_auto_btn_sign);
		mBtnStop = (Button) findViewById(R.id.id_sign_auto_btn_quit);
		mEtSysTag = (EditText) findViewById(R.id.id_sign_auto_et_sysTag);
		mTvResult = (TextView) findViewById(R.id.id_sign_auto_tv_result);

		mBtnGetInfo.setOnClickListener(this);
		mBtnStart.setOnClickListener(this);
		mBtnStop.setOnClickListener(this);



		// Read once at creation. The click handlers read the stored value again themselves.
		mClientId = DemoValues.getClientId(this);


	}
}
