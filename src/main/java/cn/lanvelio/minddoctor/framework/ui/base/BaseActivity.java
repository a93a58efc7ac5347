/*
 * Base screen for the app that ties the RequestListener load, commit, update, refresh and
 * load-more callbacks to shared loading, error-hint, body-visibility and toast handling. onCreate
 * records this activity as the application's current one and restores an optional Parcelable
 * bundle stored under DATA_KEY, from saved state first and otherwise from the launching intent's
 * extras. The navigation helpers put caller data under that same key, and onSaveInstanceState
 * writes it back. A broadcast receiver is registered in onResume and unregistered in onPause, so
 * only the resumed screen reacts to a forced logout. Permission results are forwarded to one
 * optional callback.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeUtils;
import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public class BaseActivity extends AppCompatActivity implements RequestListener {

    public boolean isAutoCheckUpdate = true;    // 是否自动检测更新
    /**
     * Key for the Parcelable carrying caller data: goNextActivity(cls, bundle) and the
     * four-argument goNextActivityForResult write it into intent extras, onCreate reads it into
     * mExtraData, and onSaveInstanceState writes it again so it survives recreation.
     */
    public static final String DATA_KEY = "huitiBaseFragmentKey";
    /**
     * Holds the saved state when the activity is recreated, otherwise the launching intent's
     * extras; it is null when neither exists, and then mExtraData stays null.
     */
    protected Bundle mSaveInstanceBundle;
    protected Bundle mExtraData;

    ProgressDialog pBar;

    private UserStatusReceiver userStatusReceiver;

    public ViewHelper viewHelper;

    /**
     * One toast shared by all showToast methods, so a new message replaces the text of the one on
     * screen instead of stacking a new toast.
     */
    private Toast mToast = null;

    /**
     * Set true in onStart and onRestart and false in onStop, so it is true only while the activity
     * is visible.
     */
    private boolean isActivityShowing = false;// Activity可视状态

    /**
     * Clicking the error hint calls onInitData, so a subclass that loads its data there gets a
     * retry for free.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onInitData();
        }
    };

    /**
     * Handles the forced-logout popup; only the button with id sure_btn opens the login screen,
     * and any other id does nothing.
     */
    private View.OnClickListener mPopMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View mView) {

            switch (mView.getId()) {
                case R.id.sure_btn:
                    Intent LoginIntent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                    startActivity(LoginIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 递归调用，找到RecyclerView取消刷新状态
     */
    private void findRecyclerView(ViewGroup rootView) {
        // Depth-first walk: an LYRecyclerView has its refresh finished and ends the scan of its
        // own level, while a SwipeRefreshLayout is stopped and the scan goes on. Neither one is
        // searched inside, because recursion happens only for other ViewGroups.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View rootChildView = rootView.getChildAt(i);
            if (rootChildView instanceof LYRecyclerView) {
                ((LYRecyclerView) rootChildView).finishRefresh();
                break;
            } else if (rootChildView instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) rootChildView)
                        .setRefreshing(false);
            } else if (rootChildView instanceof ViewGroup) {
                findRecyclerView((ViewGroup) rootChildView);
            }
        }
    }

    /**
     * 修复InputMethodManager内存泄漏
     */
    private void fixInputMethodManagerLeak() {
        // Reads private input-method fields by reflection and clears each one that still points at
        // a view of this activity, so the destroyed activity is not held by the system-wide
        // manager.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] needFixViewNames = {
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };
        for (String needFixViewName : needFixViewNames) {
            try {
                Field temp = imm.getClass().getDeclaredField(needFixViewName);

                if (!temp.isAccessible()) {
                    temp.setAccessible(true);
                }

                Object obj = temp.get(imm);
                if (obj != null && obj instanceof View) {
                    View currentView = (View) obj;

                    // A view owned by another context means another screen now holds input, so the
                    // whole method returns and the remaining field names are not checked.
                    if (currentView.getContext() != this) {
                        return;
                    } else {
                        temp.set(imm, null);
                    }
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }

    }

    /**
     * Shows or hides the view with id body if the layout has one; layouts without it are left as
     * they are.
     */
    private void setBodyVisibility(boolean mIsSuccess) {
        if (findViewById(R.id.body) != null) {
            findViewById(R.id.body).setVisibility(mIsSuccess ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies a default Configuration before returning the resources; setToDefaults sets fontScale
     * to 1, so text sizes ignore the user's system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void goNextActivity(Class<?> cls) {
        Intent mIntent = new Intent(BaseActivity.this, cls);
        startActivity(mIntent);
    }

    public void goNextActivityForResult(Class<?> cls, int requestCode) {
        goNextActivityForResult(null, cls, requestCode);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        IMMResult result = new IMMResult();
        // Hides the keyboard only when the input method is active and some view has focus, because
        // the focused view supplies the window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2019 installs the downloaded upgrade, and only if
        // UpgradeUtils already holds an apk file; every other result goes to the UMeng share API,
        // which receives third-party login replies.
        if (resultCode == RESULT_OK && requestCode == 2019) {
            if (UpgradeUtils.apkFile != null) {
                UpgradeUtils.installApk(this, UpgradeUtils.apkFile);
            }
        } else {
            //第三（qq、微信、微博等）登录返回信息在此处接收
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCommitEnd(boolean isSuccess, String errorInfo) {
        setProgreBarVisibility(false);
        isToast(isSuccess, errorInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen as current at creation; onResume repeats it so the value follows
        // whichever screen comes back to the front.
        BaseApplication.getInstance().setCurrentActivity(this);
        this.getWindow().setBackgroundDrawable(null);
        viewHelper = ViewHelper.create(this);
        // Saved state wins over intent extras. For example, after recreation the bundle from
        // onSaveInstanceState supplies DATA_KEY even if the original intent also had one.
        if (savedInstanceState != null) {
            this.mSaveInstanceBundle = savedInstanceState;
        } else {
            this.mSaveInstanceBundle = getIntent().getExtras();
        }
        if (mSaveInstanceBundle != null) {
            this.mExtraData = mSaveInstanceBundle.getParcelable(DATA_KEY);
        }
        // 友盟消息推送统计
        PushAgent.getInstance(this).onAppStart();
        DeviceUtils.setStatusBarColor(this, 0xFFFFFFFF,true);
        // Created here but registered only in onResume, so no broadcast arrives before the first
        // resume.
        userStatusReceiver = new UserStatusReceiver();
    }

    @Override
    protected void onDestroy() {
        // onPause has normally unregistered the receiver already, and unregisterReceiver throws
        // for a receiver that is not registered, so the exception is caught and printed.
        try {
            if (userStatusReceiver != null) {
                unregisterReceiver(userStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fixInputMethodManagerLeak();
        // Clears the application's current activity only when it reports at most one created
        // activity, so that an older screen still alive is not dropped as current.
        if (BaseApplication.getInstance().getCreatedActivityCount() <= 1)
            BaseApplication.getInstance().setCurrentActivity(null);
        super.onDestroy();
    }

    @Override
    public void onInitEnd(boolean isSuccess, String errorInfo) {
        // Success shows the body and hides the error hint; failure does the reverse and toasts
        // errorInfo. The loading view is removed in both cases.
        setBodyVisibility(isSuccess);
        setErrorHintVisibility(!isSuccess);
        isToast(isSuccess, errorInfo);
        setProgreBarVisibility(false);
    }

    @Override
    public void onInitStart() {
        // Hides the body and any earlier error hint while loading, so only the loading view shows
        // until onInitEnd.
        setBodyVisibility(false);
        setErrorHintVisibility(false);
        setProgreBarVisibility(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            hideSoftInput();
            // Back pops a fragment only while more than one entry is on the back stack; with one
            // or none left the activity finishes, so the last fragment is never popped on its own.
            // The key is always consumed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoadMoreEnd(boolean isSuccess, String errorInfo) {
        // Refresh and load-more share the same finish path: every spinner found under the decor
        // view is stopped, whichever list started it.
        if (getWindow().getDecorView() instanceof ViewGroup) {
            findRecyclerView((ViewGroup) getWindow().getDecorView());
        }
        isToast(isSuccess, errorInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            if (userStatusReceiver != null) {
                unregisterReceiver(userStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefreshEnd(boolean isSuccess, String errorInfo) {
        if (getWindow().getDecorView() instanceof ViewGroup) {
            findRecyclerView((ViewGroup) getWindow().getDecorView());
        }
        isToast(isSuccess, errorInfo);
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * One callback for all permission requests; a later setRequestPermissionsResult call replaces
     * the earlier one.
     */
    private PermissionCallback mRequestPermissionsResult;

    public void setRequestPermissionsResult(PermissionCallback iface) {
        mRequestPermissionsResult = iface;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mRequestPermissionsResult != null) {
            // Only the first result decides. For example, {GRANTED, DENIED} reports granted, and
            // an empty array, such as a cancelled request, reports denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mRequestPermissionsResult.onPermissionGranted(requestCode, permissions, grantResults);
            } else {
                mRequestPermissionsResult.onPermissionDenied(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isActivityShowing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().setCurrentActivity(this);
        MobclickAgent.onResume(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("KICKED_OFFLINE_BY_OTHER_CLIENT");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach the
        // receiver, and only between onResume and onPause.
        registerReceiver(userStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes mExtraData back under DATA_KEY so that onCreate finds it again in
        // savedInstanceState after recreation.
        if (savedInstanceState != null && this.mExtraData != null) {
            savedInstanceState.putParcelable(DATA_KEY, this.mExtraData);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityShowing = false;
    }

    @Override
    public void onUpdateEnd(boolean isSuccess, String errorInfo) {
        setProgreBarVisibility(false);
        isToast(isSuccess, errorInfo);
    }

    protected void onInitData() {
    }


    protected void setErrorHintVisibility(boolean isVisibility) {
        if (isVisibility) {
            // Both the error hint and the loading view are added to or removed from
            // android.R.id.content by ViewStateHelper, over whatever layout the subclass set.
            ViewStateHelper.showErrorHint(this, (ViewGroup) this.findViewById(android.R.id.content), mOnClickListener);
        } else {
            ViewStateHelper.hideErrorHint((ViewGroup) this.findViewById(android.R.id.content));
        }
    }


    protected void setProgreBarVisibility(boolean isVisibility) {
        if (isVisibility) {
            ViewStateHelper.showLoading(BaseActivity.this, (ViewGroup) this.findViewById(android.R.id.content));
        } else {
            ViewStateHelper.removeLoading((ViewGroup) this.findViewById(android.R.id.content));
        }
    }

    @Override
    public void onCommitStart() {
        setProgreBarVisibility(true);
    }

@Override
    public void onUpdateStart() {
        setProgreBarVisibility(true);
    }

    /**
     * The duration is fixed when the shared toast is first created. For example, after
     * showToastShort, a later showToastLong only changes the text and still shows for the short
     * duration.
     */
    public void showToastLong(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void showToastShort(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void showToastLong(int msg) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void showToastShort(int msg) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public void goNextActivityForResult(BaseFragment mFragment, Class<?> cls, int requestCode) {
        Intent mIntent = new Intent(BaseActivity.this, cls);
        Bundle bundle = new Bundle();
        // The intent gets an empty extras bundle, so the target's onCreate sees non-null extras
        // but no DATA_KEY, and mExtraData stays null.
        mIntent.putExtras(bundle);
        if (mFragment == null) {
            startActivityForResult(mIntent, requestCode);
        } else {
            // With a fragment, the result is delivered back to that fragment's onActivityResult
            // instead of this activity's.
            startActivityFromFragment(mFragment, mIntent, requestCode);
        }
    }

    protected void goNextActivity(Class<?> cls, Bundle mData) {
        Intent mIntent = new Intent(BaseActivity.this, cls);
        Bundle bundle = new Bundle();
        // Wraps the caller's bundle as one Parcelable under DATA_KEY, so the target activity reads
        // it as mExtraData rather than as separate extras.
        bundle.putParcelable(DATA_KEY, mData);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    /*
     *没网络或者接口返回错误时的弹窗
     */
    private void isToast(boolean isSuccess, String errorInfo) {
        // Shows a toast only on failure, with errorInfo as its text; success stays silent.
        if (!isSuccess) {
            showToastShort(errorInfo);
        }
    }

    public boolean getIsActivityShowing() {
        return isActivityShowing;
    }


    public void goNextActivityForResult(BaseFragment mFragment, Bundle bundle, Class<?> cls, int requestCode) {
        Intent mIntent = new Intent(BaseActivity.this, cls);

        Bundle b = new Bundle();
        // Same wrapping as goNextActivity(cls, bundle): the bundle arrives in the target as
        // mExtraData.
        b.putParcelable(DATA_KEY, bundle);
        mIntent.putExtras(b);
        if (mFragment == null) {
            startActivityForResult(mIntent, requestCode);
        } else {
            startActivityFromFragment(mFragment, mIntent, requestCode);
        }

    }

    public class UserStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {

            BaseActivity currentActivity = BaseApplication.getInstance().getCurrentActivity();

            // Reacts only to the forced-logout action. It logs out through the application and
            // then shows a popup with one confirm button, whose click mPopMenuOnClickListener
            // turns into the login screen.
            if (intent != null && "KICKED_OFFLINE_BY_OTHER_CLIENT".equals(intent.getAction())) {
                //处理用户在另一台设备上登录
                BaseApplication.getInstance().logout2();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
                String msg = "您的账号在另一台设备登录\n如非本人请及时修改密码";
                PopupUtils.showOneButtonPopup(BaseActivity.this, msg, "确定", false, false, mPopMenuOnClickListener);

            }

        }

    }

}
