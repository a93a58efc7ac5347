/*
 * Handles replies for the main screen's app-open and version-check requests. The static helpers at
 * the bottom start an AppService call with a callback tagged by a flag, and onSuccess uses the
 * flag to decide what to store. The app-open reply carries protocol texts and settings, which are
 * written to SpUtils preferences. The version reply is cached and may lead to an upgrade dialog, a
 * storage permission step and finally UpgradeService started with the download URL. Failures end
 * in onRequestFailed when a listener is set.
 */
package cn.lanvelio.minddoctor.business.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeService;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeUtils;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.litepal.LitePalApplication;

import appconfig.ProtocolInfo;
import appversion.AppVersionInfo;
import app.util2.StringUtils;

public class MainResponseCallback extends BaseRequestCallback {

	private MainViewListener mainViewListener;
	/**
	 * Stays false unless the three-argument constructor sets it. It gates the upgrade dialog, so a
	 * check with it off only caches the version info.
	 */
	private boolean showDialog; // 处于主页面时提示弹窗

	/**
	 * Used as a switch label in onSuccess, so it must stay a compile-time constant.
	 */
	public static final String APP_VERSION_INFO_FLAG = "getAppVersionInfo";

	protected MainResponseCallback(String request, MainViewListener viewListener) {
		super(viewListener);
		mRequestFlag = request;
		mainViewListener = viewListener;
	}

	protected MainResponseCallback(boolean showDialog, String request, MainViewListener viewListener) {
		super(viewListener);
		mRequestFlag = request;
		mainViewListener = viewListener;
		this.showDialog = showDialog;
	}

	@Override
	public void onFailed(int stateCode, String failedInfo) {
		super.onFailed(stateCode, failedInfo);
		// The listener can be null, as with loadProtocolSilently.
		if (mainViewListener != null) {
			mainViewListener.onRequestFailed();
		}
	}

	@Override
	public void onSuccess(JSONObject jobj) throws JSONException {
		super.onSuccess(jobj);
		switch (mRequestFlag) {
			case "catlike":
			// Both flags come from the same openApp request and share one handler.
			case "commit":
				// 每次请求协议，重新存储
				ProtocolInfo protocolInfo = JSON.parseObject(jobj.getString("data"), ProtocolInfo.class);
				// Every key is overwritten on each successful reply, so the stored copies follow
				// the latest reply.
				SpUtils.getInstance().putString("pre_global_protocol", protocolInfo.protocol, Boolean.FALSE);
                SpUtils.getInstance().putString("pre_global_privacyPolicy", protocolInfo.privacyPolicy, Boolean.FALSE);
				SpUtils.getInstance().putString("pre_global_protocolAndPrivacyPolicy", protocolInfo.protocolAndPrivacyPolicy, Boolean.FALSE);
				SpUtils.getInstance().putString("pre_global_yixin_protocol", protocolInfo.yixinProtocol, Boolean.FALSE);
				SpUtils.getInstance().putBoolean("pre_apk_integrity_verification", protocolInfo.intact, Boolean.FALSE);
				SpUtils.getInstance().putString("pre_default_copyright", protocolInfo.copyright, Boolean.FALSE);

				if(mainViewListener != null){
					mainViewListener.onProtocolLoaded();
				}
				break;
			case APP_VERSION_INFO_FLAG: // 根据服务器返回数据，决定是否提示版本更新
				AppVersionInfo appInfo = JSON.parseObject(jobj.getString("data"), AppVersionInfo.class);
				// 记录返回的app版本信息
				SpUtils.getInstance().putString("upgrade_version", JSON.toJSONString(appInfo), Boolean.FALSE);
				// The dialog needs both a newer version and showDialog. For example,
				// checkAppVersion(false, l) stores the info and calls onVersionChecked but never
				// shows a dialog.
				if (UpgradeUtils.isNewerVersion(appInfo.appVersion) && showDialog) {
					showUpgradeDialog(appInfo);
				}
				mainViewListener.onVersionChecked();
				break;
		}
	}

	private void showUpgradeDialog(final AppVersionInfo appInfo) {
		BaseActivity current = BaseApplication.getInstance().getCurrentActivity();
		// The dialog is shown only over a MainActivity that is not finishing; otherwise the reply
		// shows nothing.
		if (current != null && !current.isFinishing() && current instanceof MainActivity) {
			String describe = current.getString(R.string.find_new_version);
			if (appInfo.required == 1) {
				// 强制更新
				if (!StringUtils.isEmpty(appInfo.describe)) {
					describe = appInfo.describe;
				}
			} else {
				// 可选更新
				if (!StringUtils.isEmpty(appInfo.describe)) {
					describe = appInfo.describe;
				}
			}
			// required is passed on to the popup. The click listener runs the permission and
			// download chain and prints any exception instead of throwing it.
			PopupUtils.showUpgradeDialog(current, describe, appInfo.required, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						checkStoragePermissionAndDownload(current, appInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void checkStoragePermissionAndDownload(final BaseActivity activity, final AppVersionInfo appInfo) {
		//针对android 11
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			if(Environment.isExternalStorageManager()){
				startDownload(activity, appInfo);
			}else{
				// 去请求权限
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(intent);
			}
		}else{ // 检查写入权限
			if (ContextCompat.checkSelfPermission(LitePalApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				if(activity != null){
					// The callback is registered on the activity before the request is made. Both
					// handlers act only on request code 2, the same code passed to
					// requestPermissions below.
					activity.setRequestPermissionsResult(new BaseActivity.PermissionCallback(){
						@Override
						public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
							if(requestCode ==2){
								startDownload(activity, appInfo);
							}
						}

						@Override
						public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
							if(requestCode ==2) {
								Toast.makeText(LitePalApplication.getContext(), "权限被拒绝，无法完成安装包的下载", Toast.LENGTH_SHORT).show();
							}
						}
					});
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
			} else {
				startDownload(activity, appInfo);
			}
		}
	}

	private void startDownload(BaseActivity activity, AppVersionInfo appInfo) {
		if (activity != null) {
			Intent intent = new Intent(BaseApplication.getInstance(), UpgradeService.class);
			// UpgradeService receives only the URL, under the extra download_url.
			intent.putExtra("download_url", appInfo.downloadUrl);
			activity.startService(intent);
		}
	}

	@Override
	public void onFailed(int stateCode, String returnCode, String failedInfo) {
		if (mainViewListener != null) {
			mainViewListener.onRequestFailed();
		}
	}

	// --------------------------- 服务接口 ------------------------------------

	public static void loadProtocol(String clientId, MainViewListener viewListener) {
		AppService appService = new AppService();
		appService.openApp(clientId, new MainResponseCallback("catlike", viewListener));
	}

	/**
	 * With a null listener the protocol values are still stored, but no one is told of success or
	 * failure.
	 */
	public static void loadProtocolSilently(String clientId) {
		AppService appService = new AppService();
		appService.openApp(clientId, new MainResponseCallback("catlike", null));
	}

	public static void submitAppSign(String clientId, MainViewListener viewListener) {
		AppService appService = new AppService();
		appService.openApp(clientId, new MainResponseCallback("commit", viewListener));
	}

	/**
	 * showDialog decides whether a newer version triggers the dialog; the version info is cached
	 * either way.
	 */
	public static void checkAppVersion(boolean showDialog, MainViewListener viewListener) {
		AppService appService = new AppService();
		appService.fetchAppVersion(new MainResponseCallback(showDialog, APP_VERSION_INFO_FLAG, viewListener));
	}

}
