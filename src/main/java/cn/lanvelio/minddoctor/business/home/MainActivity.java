/*
 * Hosts the home screen: a ViewPager with clinic, message and mine pages, driven by a bottom tab
 * bar whose selection and icons follow onPageSelected. onCreate handles launch extras for push and
 * ad jumps, then builds the tabs, starts the protocol load and wires the tab clicks. Users whose
 * doctorType is above 2 get a different mine page and no tab bar, both at start and whenever a new
 * intent arrives. Version and protocol callbacks refresh the unread badges, and authorityChecked
 * stops onResume from repeating the version check once it has answered. The activity also shows
 * permission popups, routes to chat conversations and turns back presses into a two-press exit.
 */
package cn.lanvelio.minddoctor.business.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.push.PushManager;
import cn.lanvelio.minddoctor.assistant.start.ad.AdCacheManager;
import cn.lanvelio.minddoctor.business.mine.MineFragment;
import cn.lanvelio.minddoctor.business.mine.other.PersonalCenterOtherFragment;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.business.patient.PatientFragment;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import app.util2.StringUtils;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoViewListener;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MainView, RongPageInfoViewListener {

    /**
     * Page positions; they match the order in which initTabs adds pages to the adapter.
     */
    private static final int TAB_INDEX_CLINIC = 0;
    private static final int TAB_INDEX_MESSAGE = 1;
    private static final int TAB_INDEX_ME = 2;

    /**
     * Time of the back press that showed the exit hint; a second press within 2000 ms of it sends
     * the task to the background.
     */
    private long lastBackPressTime;

    private ViewPager viewPager;
    private FragmentPageAdapter tabAdapter;
    private View clinicTab;
    private View messageTab;
    private View meTab;
    private View unreadMessageFlag;
    private View unreadFlag;
    private ViewGroup decorView;
    /**
     * View laid over the top of the decor view, as tall as the status bar, whose background paints
     * the status bar area.
     */
    private View statusBarPlaceholder;
    /**
     * Last page index seen in onPause or onResume; onNewIntent uses it when the intent carries no
     * tab index.
     */
    private int currentTabIndex = TAB_INDEX_CLINIC;

    private PopupWindow authorityPopup;
    private PopupWindow authorityOthersPopup;
    /**
     * Becomes true once onVersionChecked is called; while it is false, onResume requests a version
     * check.
     */
    private boolean authorityChecked = false;

    /**
     * Returns whether the launch intent asked for an ad jump, and starts the jump first when it
     * did.
     */
    private boolean handleAdJump(Intent intent) {
        boolean needJump = intent.getBooleanExtra("ad_jump", false);
        if (needJump) {
            AdCacheManager.getInstance().jumpToAdTarget();
        }

        return needJump;
    }

    /**
     * Push data is passed on only when the flag is set and the payload is not empty.
     */
    private void handlePushNotification(Intent intent) {
        boolean isPush = intent.getBooleanExtra("push_notification", false);
        if (isPush) {
            String data = intent.getStringExtra("push_data");
            if (!StringUtils.isEmpty(data)) {
                PushManager.handlePushMessage(data);
            }
        }
    }

    private void initTabs() {
        User user = BaseApplication.getInstance().getLoginUser();
        // The tab bar is inflated from a stub, and the tab views are looked up in it afterwards
        // because they exist only after inflation.
        View tabLayout = ((ViewStub) findViewById(R.id.tab_normal_layout)).inflate();
        unreadFlag = findViewById(R.id.unread_flag);
        unreadMessageFlag = findViewById(R.id.unread_flag_message);
        viewPager = (ViewPager) viewHelper.getView(R.id.home_viewpager);
        clinicTab = tabLayout.findViewById(R.id.home_tab_clinic_layout);
        messageTab = tabLayout.findViewById(R.id.home_tab_message_layout);
        meTab = tabLayout.findViewById(R.id.home_tab_me_layout);

        // 设置ViewPagerAdapter
        tabAdapter = new FragmentPageAdapter<>(getSupportFragmentManager());
        // Page order fixes the tab indexes: clinic 0, message 1, mine 2.
        tabAdapter.addPage(getString(R.string.home_tab_text_clinic), new HomeNewFragment());
        tabAdapter.addPage(getString(R.string.home_tab_text_message), new PatientFragment());
        // doctorType 3 or above gets the other personal-center page; a null user or type falls
        // back to MineFragment.
        if (user != null && user.doctorType != null && user.doctorType >= 3) {
            tabAdapter.addPage(getString(R.string.mine), new PersonalCenterOtherFragment());
        } else {
            tabAdapter.addPage(getString(R.string.mine), new MineFragment());
        }

        viewPager.setAdapter(tabAdapter);
        // Keeping as many offscreen pages as there are pages leaves all three attached rather than
        // recreated while paging.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        viewPager.addOnPageChangeListener(this);
        viewHelper.setImageResource(R.id.home_tab_icon_id_clinic, R.drawable.home_select_icon);


        // Adds a view as high as the status bar to the top of the decor view, so its color shows
        // behind the status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarPlaceholder = new View(window.getContext());
        statusBarPlaceholder.setLayoutParams(layoutParams);
        decorView.addView(statusBarPlaceholder);
        setStatusBarColor(true);
        DeviceUtils.setStatusBarMode(this, false);

        // For integers this is the same split as above: those users see only the mine page, with
        // no tab bar.
        if (user != null && user.doctorType != null && user.doctorType > 2) {
            viewHelper.setVisibility(R.id.tab_layout, View.GONE);
            viewPager.setCurrentItem(TAB_INDEX_ME);
            meTab.setSelected(true);
        } else {
            viewHelper.setVisibility(R.id.tab_layout, View.VISIBLE);
            viewPager.setCurrentItem(TAB_INDEX_CLINIC);
            clinicTab.setSelected(true);
        }
    }

    /**
     * Clears the image cache, then requests the protocol with the app's check key, passing this
     * activity as the view that receives the result.
     */
    private void initData() {
        ImageUtils.clearImageCache();
        MainResponseCallback.loadProtocol(BaseApplication.getInstance().getApkCheckKey(), this);
    }

    private void initListener() {
        clinicTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
    }

    /**
     * Refreshes the badges and marks the version check as done, so onResume does not request it
     * again.
     */
    @Override
    public void onVersionChecked() {
        updateUnreadFlags();
        authorityChecked = true;
    }

    @Override
    public void onProtocolLoaded() {
        updateUnreadFlags();
    }

    /**
     * A failed request changes nothing here; the badges keep their last state.
     */
    @Override
    public void onRequestFailed() {

    }

    /**
     * Both badges are hidden first and shown only for a logged-in user, judged by a non-empty
     * token: the message badge when global read messages are enabled, the other badge when an
     * upgrade is needed.
     */
    public void updateUnreadFlags() {
        unreadMessageFlag.setVisibility(View.GONE);
        unreadFlag.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            if (InputValidator.isGlobalReadMessageEnabled()) {
                unreadMessageFlag.setVisibility(View.VISIBLE);
            } else {
                unreadMessageFlag.setVisibility(View.GONE);
            }

            if (InputValidator.needsUpgrade()) {
                unreadFlag.setVisibility(View.VISIBLE);
            } else {
                unreadFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the push extras and then the ad jump of the launch intent; the result is true only
     * when an ad jump was requested.
     */
    public boolean handleLaunchIntent() {
        if (getIntent() != null) {
            handlePushNotification(getIntent());
            return handleAdJump(getIntent());
        }
        return false;
    }

    /**
     * Records that the tip was shown, then opens a full-screen popup with a transparent background
     * over main_home and dims the window to half alpha. The button closes the popup and opens the
     * permission settings; the close view or an outside touch only closes it.
     */
    public void showAuthorityOthersPopup() {
        BaseApplication.getInstance().setAuthorityTipShown(true);
        View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_authority_layout_others, null);
        View close_view = popLayout.findViewById(R.id.close);
        TextView button = (TextView) popLayout.findViewById(R.id.button);

        authorityOthersPopup = new PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        authorityOthersPopup.setOutsideTouchable(true);
        authorityOthersPopup.setOnDismissListener(new PopupUtils.DismissCallbackListener(this, null));
        authorityOthersPopup.setTouchable(true);
        authorityOthersPopup.setFocusable(true);
        authorityOthersPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        authorityOthersPopup.showAtLocation((View) findViewById(R.id.main_home), Gravity.CENTER, 0, 0);
        authorityOthersPopup.update();
        PopupUtils.setWindowAlpha(this, .5f);
        // 触摸弹窗外部区域时关闭
        authorityOthersPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch after dismissing; other events pass on
                // to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    authorityOthersPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorityOthersPopup.dismiss();
                DialogUtils2.openPermissionSettings(MainActivity.this);
            }
        });

        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != authorityOthersPopup) {
                    authorityOthersPopup.dismiss();
                }
            }
        });

    }

    /**
     * Same flow as showAuthorityOthersPopup, using the pop_authority_layout layout and the
     * authorityPopup field.
     */
    public void showAuthorityPopup() {
        BaseApplication.getInstance().setAuthorityTipShown(true);
        View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_authority_layout, null);
        View close_view = popLayout.findViewById(R.id.close);
        TextView button = (TextView) popLayout.findViewById(R.id.button);

        authorityPopup = new PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        authorityPopup.setOutsideTouchable(true);
        authorityPopup.setOnDismissListener(new PopupUtils.DismissCallbackListener(this, null));
        authorityPopup.setTouchable(true);
        authorityPopup.setFocusable(true);
        authorityPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        authorityPopup.showAtLocation((View) findViewById(R.id.main_home), Gravity.CENTER, 0, 0);
        authorityPopup.update();
        PopupUtils.setWindowAlpha(this, .5f);
        // 触摸弹窗外部区域时关闭
        authorityPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    authorityPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorityPopup.dismiss();
                DialogUtils2.openPermissionSettings(MainActivity.this);
            }
        });

        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != authorityPopup) {
                    authorityPopup.dismiss();
                }
            }
        });

    }

    //融云消息跳转 事件
    @Override
    public void fillPageInfo(RongPageInfo pageInfo) {
        // A name that StringUtils treats as empty is normalized to "" before it becomes the
        // conversation title.
        if (StringUtils.isEmpty(pageInfo.patient.name)) {
            pageInfo.patient.name = "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", pageInfo.patient.name);
        bundle.putParcelable("rongPageInfo", pageInfo);
        // Opens a private conversation whose target id is the patient user's openId, carrying the
        // title and the whole page info in the bundle.
        RouteUtils.routeToConversationActivity(MainActivity.this, Conversation.ConversationType.PRIVATE, String.valueOf(pageInfo.patientUser.openId), false, bundle, "ConversationActivity");
    }

    /**
     * Tab clicks jump without animation and log one analytics event per tab; the page-change
     * listener then updates the tab visuals.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_clinic_layout:
                viewPager.setCurrentItem(TAB_INDEX_CLINIC, false);
                MobclickAgent.onEvent(this, "home_tab_clinic");
                break;
            case R.id.home_tab_me_layout:
                viewPager.setCurrentItem(TAB_INDEX_ME, false);
                MobclickAgent.onEvent(this, "home_tab_me");
                break;
            case R.id.home_tab_message_layout:
                viewPager.setCurrentItem(TAB_INDEX_MESSAGE, false);
                MobclickAgent.onEvent(this, "home_tab_message");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handleLaunchIntent()) {
            authorityChecked = false;
        }
        setContentView(R.layout.activity_home);
        viewHelper = ViewHelper.create(this);
        initTabs();
        initData();
        initListener();
        if (!BaseApplication.getInstance().isSdkInitialized()) {
            BaseApplication.getInstance().initSdk();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();//结束当前页，显示上一个页面
                return true;
            }
            // With no fragment to pop, a press within 2000 ms of the last hint moves the task to
            // the background instead of finishing. Example: a hint at 10000 followed by a press at
            // 11500 differs by 1500, so the app goes to the background; a press at 12500 would
            // differ by 2500 and only show the hint again.
            long currentPressTime = System.currentTimeMillis();
            if (currentPressTime - lastBackPressTime < 2000) {
                moveTaskToBack(true);
            } else {
                lastBackPressTime = currentPressTime;
                showToastShort(StringUtils.getStringById(R.string.home_exit_next_press));
            }
            // The back key is always consumed here, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // The tab index extra defaults to the page seen on the last pause or resume.
        int position = intent.getIntExtra("home_indx", currentTabIndex);

        User user = BaseApplication.getInstance().getLoginUser();
        // The user type is read again on every new intent: for doctorType above 2, the mine page
        // is replaced, the tab bar is hidden and the mine page is shown.
        if (user != null && user.doctorType != null && user.doctorType > 2) {
            tabAdapter.replacePage(TAB_INDEX_ME, getString(R.string.mine), new PersonalCenterOtherFragment());
            viewHelper.setVisibility(R.id.tab_layout, View.GONE);
            viewPager.setCurrentItem(TAB_INDEX_ME);
            meTab.setSelected(true);
            tabAdapter.notifyDataSetChanged();
        } else {
            LinearLayout tabLayout = (LinearLayout) viewHelper.getView(R.id.tab_layout);
            // A hidden tab bar means the mine page is the other variant, so it is swapped back to
            // MineFragment before the bar is shown again.
            if (tabLayout.getVisibility() == View.GONE) {
                tabAdapter.replacePage(TAB_INDEX_ME, getString(R.string.mine), new MineFragment());
            }
            viewPager.setCurrentItem(position, false);
            // onPageSelected is called directly, so the tab visuals follow the requested page even
            // when that page is already current.
            onPageSelected(position);
            if (tabLayout.getVisibility() == View.GONE) {
                // The adapter is notified only when a page was replaced above.
                tabAdapter.notifyDataSetChanged();
            }
            viewHelper.setVisibility(R.id.tab_layout, View.VISIBLE);
        }
        // New intents get only the push handling; the ad jump flag is not read here.
        handlePushNotification(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Clears every tab's selected state and icon, then marks the chosen one. Selecting the message
     * tab casts page 1 to PatientFragment, as added in initTabs, and reloads its data on every
     * selection.
     */
    @Override
    public void onPageSelected(int arg0) {
        clinicTab.setSelected(false);
        messageTab.setSelected(false);
        meTab.setSelected(false);

        viewHelper.setImageResource(R.id.home_tab_icon_id_clinic, R.drawable.home_normal_icon);
        viewHelper.setImageResource(R.id.home_tab_icon_id_message, R.drawable.message_normal_icon);
        viewHelper.setImageResource(R.id.home_tab_icon_id_me, R.drawable.me_normal_icon);


        switch (arg0) {
            case TAB_INDEX_CLINIC:
                clinicTab.setSelected(true);
                viewHelper.setImageResource(R.id.home_tab_icon_id_clinic, R.drawable.home_select_icon);
                setStatusBarColor(true);
                break;
            case TAB_INDEX_MESSAGE:
                messageTab.setSelected(true);
                viewHelper.setImageResource(R.id.home_tab_icon_id_message, R.drawable.message_select_icon);
                setStatusBarColor(true);
                PatientFragment patientFragment = (PatientFragment) tabAdapter.getItem(arg0);
                patientFragment.initData();
                break;
            case TAB_INDEX_ME:
                meTab.setSelected(true);
                viewHelper.setImageResource(R.id.home_tab_icon_id_me, R.drawable.me_select_icon);
                setStatusBarColor(false);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stored so that onNewIntent falls back to this page.
        currentTabIndex = viewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check is requested only while this activity is the app's current one and no
        // check has answered yet.
        if (BaseApplication.getInstance().getCurrentActivity() instanceof MainActivity) {
            if (!authorityChecked) {
                MainResponseCallback.checkAppVersion(true, this);
            }
        }
        updateUnreadFlags();
        currentTabIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus is reported; losing focus leaves the application flag as it was.
        if (hasFocus) {
            BaseApplication.getInstance().setMainActivityFocused(hasFocus);
        }
    }

    private void setStatusBarColor(boolean whiteStatus) {
        if (whiteStatus) {
            statusBarPlaceholder.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            statusBarPlaceholder.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
