/*
 * Runs the doctor's side of a video or audio consultation. It loads the consultation details, asks
 * whether to start a new one, joins a real-time room named by the meeting number, publishes the
 * local camera and microphone, and subscribes to the streams of the other members. Local and
 * remote streams are held as VideoViewWrapper entries: one sits in the main window
 * (mFullScreenViewWrapper) and the rest go in a side list drawn by MeetingVideoAdapter. Room
 * callbacks and button clicks change these wrappers and then redraw through helpers that post to
 * the UI thread. The activity is the click listener for its own controls and for every popup, and
 * closeActivity is the exit path that leaves the room and unregisters the receiver and the status
 * listener.
 */
package cn.rongcloud.im.ui.activity.meeting;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;
import cn.lanvelio.minddoctor.business.patient.detail.describe.PatientDescFragment;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.rongcloud.im.im.IMManager;
import cn.rongcloud.im.ui.activity.meeting.conversation.ConversationFragmentMeeting;
import cn.rongcloud.im.ui.activity.meeting.guage.WebFragmentMeeting;
import cn.rongcloud.im.ui.activity.meeting.guage.history.GaugeHistoryFragment;
import cn.rongcloud.im.ui.activity.meeting.meetinginfo.MyMeetingPageInfoCallBack;
import cn.rongcloud.im.ui.activity.meeting.meetinginfo.MyMeetingPageInfoPresenter;
import cn.rongcloud.im.ui.activity.meeting.startcounsultation.StartConsultationCallback;
import cn.rongcloud.im.ui.activity.meeting.startcounsultation.StartConsultationPresenter;
import cn.rongcloud.im.ui.presenter.close.meeting.MeetingClosePresenter;
import cn.rongcloud.im.ui.presenter.close.meeting.MeetingCloseViewListener;
import cn.rongcloud.im.utils.CheckPermissionUtils;
import cn.rongcloud.im.utils.ToastUtils;
import cn.rongcloud.rtc.api.RCRTCAudioRouteManager;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.report.StatusBean;
import cn.rongcloud.rtc.api.report.StatusReport;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.RendererCommon;

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.event.Event;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;
import app.util2.StringUtils;

/**
 * 问诊相关页面
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MeetingActivity extends BaseActivity implements View.OnClickListener, MyMeetingPageInfoCallBack, StartConsultationCallback {
    /**
     * Intent extra keys. Only KEY_MEETING_NUMBER is written by startActivity and read by initValue
     * and onNewIntent. The meeting number is also the real-time room id that initRoom passes to
     * joinRoom.
     */
    public static final String KEY_MEETING_NUMBER = "KEY_MEETING_NUMBER";
    public static final String KEY_MEETING_TITLE = "KEY_MEETING_TITLE";
    public static final String KEY_MEETING_MODEL = "KEY_MEETING_MODEL";

    /**
     * mMeetingNumber starts as an empty string, so onNewIntent can call equals on it before
     * initValue has run. fillViewModel sets mMeetingTitle and mMeetingToast from the module type;
     * they feed the title bar and the centre hint text.
     */
    private String mMeetingNumber = "";
    private String mMeetingTitle = "";
    private String mMeetingToast = "";

    private static final String TAG = MeetingActivity.class.getName();
    //桌面共享流服务是否绑定成功
    private volatile boolean isBindDesktopShareService = false;
    //是否正在屏幕共享
    private volatile boolean isDesktopSharing = false;

    /**
     * Operation names passed to onFiledCallBack after an RTC failure. The join, leave, start-share
     * and stop-share names have cases there. The push and subscribe names have none, so the switch
     * ignores them and any feedback must come from the caller.
     */
    public final static String INTERFACE_NAME_JOIN_ROOM = "INTERFACE_NAME_JOIN_ROOM";
    public final static String INTERFACE_NAME_PUSH_STREAM = "INTERFACE_NAME_PUSH_STREAM";
    public final static String INTERFACE_NAME_SUBSCRIBE_STREAM = "INTERFACE_NAME_SUBSCRIBE_STREAM";
    public final static String INTERFACE_NAME_LEAVE_ROOM = "INTERFACE_NAME_LEAVE_ROOM";
    public final static String INTERFACE_NAME_START_DESKTOP_STREAM = "INTERFACE_NAME_START_DESKTOP_STREAM";
    public final static String INTERFACE_NAME_STOP_DESKTOP_STREAM = "INTERFACE_NAME_STOP_DESKTOP_STREAM";

    /**
     * Values for mCurrentPopFlag. Every popup gets this activity as its click listener, so the
     * button1 and button2 cases in onClick read the flag to decide what to do. The choices are:
     * end the consultation, go to login after a kick-out, or leave or retry after a failed join or
     * publish. The value 0 means no popup is flagged.
     */
    private final static int OVER_POPUP = 11000;
    private final static int KICK_OUT_POPUP = 11001;
    private final static int JOIN_ROOM_FAIL_POPUP = 11002;
    private final static int PUSH_STREAM_FAIL_POPUP = 11003;

    /**
     * 标题栏
     */
    private ViewTitle mViewTitle;

    private LinearLayout consult_center_hint_layout; //诊室状态提示View
    private TextView consult_center_hint_text;

    private TextView bad_network_hint; // 有网络情况弱网提示

    /**
     * fl_video_main holds the main window's render view. fl_audio_main shows a head image, a name
     * and a mute icon when the main wrapper is audio-only. onShowMainVideoView makes one of the
     * two visible and hides the other.
     */
    private FrameLayout fl_video_main;
    private FrameLayout fl_main_bg;

    private LinearLayout fl_audio_main;
    private RoundedImageView head_img_main;
    private ImageView sound_image_main;
    private TextView sound_patient_name;

    /**
     * Toggles between the normal layout (full main window plus a narrow side column) and a split
     * layout where the main window and the list each take half the height. refreshAllVideoWrapper
     * and changeVideoMuteStatus hide it and reset the layout unless both the first side tile and
     * the main wrapper pass the video check.
     */
    private ImageView mChangeUIImg;

    private LYRecyclerView video_list;
    private MeetingVideoAdapter mVideoListAdapter;

    private LinearLayout top_bar_layout;             //顶部工具条
    private LinearLayout mute_layout;
    private View mute_icon;
    private TextView mute_text;
    private LinearLayout open_video_layout;
    private View open_video_icon;
    private TextView open_video_text;

    private LinearLayout chat_layout;                //会话
    private LinearLayout bottom_bar_layout;          //底部工具条
    private LinearLayout more_info_layout;           //更多
    private LinearLayout appointment_info_layout;    //问诊
    private LinearLayout gauge_info_layout;          //量表

    /**
     * Screen-share stream, created in startDesktopSharing and unpublished in stopDesktopSharing.
     * stopDesktopSharing does nothing while this is null.
     */
    private RCRTCVideoOutputStream mDesktopShareStream;

    // 会话群聊Fragment
    private ConversationFragmentMeeting mFragment;
    // 量表Fragment
    private WebFragmentMeeting mFragmentGauge;
    // 量表历史Fragment
    private GaugeHistoryFragment mFragmentGaugeHistory;
    // 问诊（预约信息 患者病历）Fragment
    private PatientDescFragment mAppointFragment;


    /**
     * mFullScreenViewWrapper is what the main window shows, normally the patient's stream. An
     * empty stream type on it marks the main window as vacant: onRemoveMainVideoView sets this,
     * and setCenterHintUI then shows the other party as offline. mLocalScreenViewWrapper is this
     * device's camera view; its stream type switches between stream_video and stream_audio as the
     * camera is turned on or off.
     */
    private VideoViewWrapper mFullScreenViewWrapper;
    private VideoViewWrapper mLocalScreenViewWrapper;
    /**
     * 关闭问诊结束
     */
    private MeetingClosePresenter mMeetingClosePresenter;
    /**
     * 问诊详情数据
     */
    private MyMeetingPageInfoModel mMyMeetingPageInfoModel;
    /**
     * 屏幕录制
     */
    private ScreenShareUtil mScreenShareUtil;
    /**
     * 屏幕共享服务连接
     */
    private ServiceConnection serviceConnection;
    /**
     * 当前加入的房间
     */
    private RCRTCRoom mRoom;
    /**
     * 用户状态广播
     */
    private UserStatusReceiver userStatusReceiver;
    /**
     * 监听房间变化
     */
    private MyIRCRTCRoomEventsListener mMyIRCRTCRoomEventsListener;
    /**
     * 存储所有在视频开启（包含关闭）的视频流
     */
    private final List<VideoViewWrapper> mVideoViewList = new ArrayList<>();
    /**
     * Request code for the screen-capture consent screen. onActivityResult starts sharing only for
     * this code together with RESULT_OK. The runtime camera and microphone request uses the
     * separate code 123.
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * 当前弹窗标识，0为无
     */
    private int mCurrentPopFlag = 0;
    /**
     * 是否正在显示开始接诊弹窗
     */
    private boolean mIsStartConsultationPopMenu;

    /**
     * Makes the setup sequence (initValue, initMediaConfig, initView, initListener) run once.
     * onCreate runs it when IM is already connected; otherwise getMyMeetingPageInfoDataSuccess
     * runs it when the details arrive.
     */
    private boolean mIsInitConfigExeOnce = false;
    /**
     * 是否加入房间成功
     */
    private boolean mIsJoinedRoomOk = false;
    /**
     * 切换问诊后是否需要刷新问诊详情
     */
    private boolean mIsNeedRefresh = false;
    /**
     * 是否正在显示权限设置弹窗
     */
    private boolean mIsShowPermissionPopMenu;
    /**
     * 初始化权限后，onResume是否已经EXE过了
     */
    private boolean mIsOnResumeExeOnce = false;

    /**
     * 发送者网络状态 （1 弱网 / 0 正常）
     */
    private int mSenderBadNet = 0;

    /**
     * 本地发送丢包过高的连续次数
     */
    private int mMyBadNet = 0;

    /**
     * 当前是否是半屏
     */
    private boolean mIsHalfScreen = false;


    /**
     * Opens the consultation screen for one meeting number. If the system delivers this intent to
     * an existing instance, onNewIntent takes the number instead of onCreate.
     */
    public static void startActivity(@NonNull Context context, @NonNull String meetingNumber) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra(KEY_MEETING_NUMBER, meetingNumber);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
        // With no stored token, LoginActivity is started and finish is called.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            Intent intentLogin = new Intent();
            intentLogin.setClass(this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
        }
        // Setup depends on the IM connection. When connected, everything is initialised here and
        // the once-flag is set. Otherwise a reconnect with the saved token is requested, the user
        // is asked to try again, and the same setup is left to getMyMeetingPageInfoDataSuccess.
        if (IMManager.getInstance().getConnectStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            initValue();
            initMediaConfig();
            mIsInitConfigExeOnce = true;
            initView();
            initListener();
        } else {
            BaseApplication.getInstance().connectImWithSavedToken();
            Toast.makeText(MeetingActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, and EventBus rejects registering a subscriber that
        // is already registered, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Tears down the RTC engine that initMediaConfig set up. This runs after closeActivity, or
        // the system, has already finished the screen.
        RCRTCEngine.getInstance().unInit();
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread when a GaugeHistoryEvent is posted. A new
     * GaugeHistoryFragment for the current meeting is added under the tag that onNewIntent hides
     * on a meeting switch.
     */
    public final void onEventMainThread(final Event.GaugeHistoryEvent event) {
        mFragmentGaugeHistory = new GaugeHistoryFragment(mMeetingNumber);
        FragmentHelper.addFragment(getSupportFragmentManager(), mFragmentGaugeHistory, "FragmentGaugeHistory");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With no fragment on the back stack, the screen closes
        // through closeActivity, so the room is left. With fragments open, one is popped, except
        // while the start-consultation prompt is showing; in that case back also closes the whole
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            getSupportFragmentManager().getBackStackEntryCount();
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                closeActivity();
            } else {
                if (mIsStartConsultationPopMenu) {
                    closeActivity();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent returns the new extras. Only a different meeting
        // number triggers a switch. The overlay fragments are hidden, the side tiles dropped, the
        // room left, and mIsNeedRefresh makes getMyMeetingPageInfoDataSuccess accept the next
        // details instead of keeping the old model.
        setIntent(intent);
        if (intent != null) {
            String meetingNumber = getIntent().getStringExtra(KEY_MEETING_NUMBER);
            if (!mMeetingNumber.equals(meetingNumber)) {
                // 切换到另一个问诊：移除已打开的页面，退出房间并重新获取问诊详情
                if (mFragment != null) {
                    FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "ConversationFragmentMeeting");
                }
                if (mFragmentGauge != null) {
                    FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "WebFragmentMeeting");
                }
                if (mFragmentGaugeHistory != null) {
                    FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "FragmentGaugeHistory");
                }
                if (mAppointFragment != null) {
                    FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "PatientDescAndFileFragment");
                }
                mVideoViewList.clear();
                mVideoListAdapter.notifyDataSetChanged();
                leaveRoom();
                mIsNeedRefresh = true;
                mMeetingNumber = meetingNumber;
                MyMeetingPageInfoPresenter.Companion.getMyMeetingPageInfoData(meetingNumber, this);
            }
        }
    }

    /**
     * 创建屏幕共享的虚拟显示器
     */
    private void createVirtualDisplay(final Intent data) {
        // On Android P and later, sharing starts only once ScreenCastService is bound, inside
        // onServiceConnected. Below P it starts at once. isBindDesktopShareService records the
        // bind so that unbindDesktopShare only unbinds a service this screen bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Intent intent = new Intent(MeetingActivity.this, ScreenCastService.class);
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.d(TAG, "onServiceConnected: ");
                    startDesktopSharing(data);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.d(TAG, "onServiceDisconnected: ");
                }
            };
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBindDesktopShareService = true;
        } else {
            startDesktopSharing(data);
        }
    }

    /**
     * 开启屏幕共享
     */
    private void startDesktopSharing(@NonNull Intent data) {
        //开启等待对话框
        UiUtils.showWaitingDialog(this);
        //设置屏幕录制参数
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        // The share stream uses the same settings as the default camera config in initMediaConfig:
        // 480x640 at 15 fps, with a rate between 350 and 1000.
        videoConfigBuilder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640);
        videoConfigBuilder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15);
        videoConfigBuilder.setMinRate(350);
        videoConfigBuilder.setMaxRate(1000);
        //创建屏幕共享流
        mDesktopShareStream = RCRTCEngine.getInstance().createVideoStream("ScreenShare", videoConfigBuilder.build());
        //初始化屏幕录制工具类
        mScreenShareUtil = new ScreenShareUtil();
        // ScreenShareUtil gets the activity, the new stream, the projection result and the sizes
        // 720 and 1080. Publishing then needs mRoom from a successful joinRoom. isDesktopSharing
        // becomes true only in the success callback, so after a failed publish the next menu tap
        // asks for capture again.
        mScreenShareUtil.init(MeetingActivity.this, mDesktopShareStream, data, 720, 1080);
        //将屏幕共享流添加到房间中
        mRoom.getLocalUser().publishStream(mDesktopShareStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                onDesktopShareSuccess();
                isDesktopSharing = true;
                UiUtils.hideWaitingDialog();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                Log.d(TAG, "startDesktopSharing:onFailed: ");
                UiUtils.hideWaitingDialog();
                MeetingActivity.this.onFiledCallBack(INTERFACE_NAME_START_DESKTOP_STREAM, errorCode);
            }
        });
    }

    /**
     * 停止屏幕共享
     */
    private void stopDesktopSharing() {
        // Both callbacks release the screen recorder. On success, onDesktopShareStopSuccess
        // unbinds the service and isDesktopSharing is cleared. On failure, the stop case in
        // onFiledCallBack also runs onDesktopShareStopSuccess, but isDesktopSharing keeps its
        // value, so the next menu tap tries to stop again.
        if (mDesktopShareStream != null) {
            UiUtils.showWaitingDialog(this);
            //取消发布屏幕共享流
            mRoom.getLocalUser().unpublishStream(mDesktopShareStream, new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    releaseScreenShareUtil();
                    onDesktopShareStopSuccess();
                    isDesktopSharing = false;
                    UiUtils.hideWaitingDialog();
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    releaseScreenShareUtil();
                    Log.d(TAG, "stopDesktopSharing:onFailed: " + errorCode.getReason());
                    UiUtils.hideWaitingDialog();
                    onFiledCallBack(INTERFACE_NAME_STOP_DESKTOP_STREAM, errorCode);
                }
            });
        }
    }

    /**
     * 关闭屏幕录制
     */
    private void releaseScreenShareUtil() {
        if (mScreenShareUtil != null) {
            mScreenShareUtil.release();
        }
    }

    /**
     * 屏幕共享成功回调
     */
    private void onDesktopShareSuccess() {
        // The toast is posted through runOnUiThread so the publish callback can call this whatever
        // thread it runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("屏幕共享成功");
            }
        });
    }

    /**
     * 屏幕共享结束回调
     */
    private void onDesktopShareStopSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unbindDesktopShare();
                showToast("屏幕共享结束");
            }
        });
    }

    /**
     * 解绑屏幕共享服务
     */
    private void unbindDesktopShare() {
        if (serviceConnection != null && isBindDesktopShareService) {
            unbindService(serviceConnection);
            isBindDesktopShareService = false;
        }
    }

    /**
     * 请求屏幕录制权限
     */
    private void requestScreenCapture() {
        // Opens the system consent screen for screen capture. The answer comes back to
        // onActivityResult under REQUEST_CODE.
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /**
     * 处理屏幕共享
     */
    private void handlerDesktopSharing() {
        // isDesktopSharing picks the direction of the menu toggle: stop when a share is published,
        // otherwise ask for capture consent first.
        if (isDesktopSharing) {
            stopDesktopSharing();
        } else {
            requestScreenCapture();
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home arrow calls finish directly rather than closeActivity. The desktop_share item
        // toggles sharing and then still reaches the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.desktop_share) {
            handlerDesktopSharing();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            createVirtualDisplay(data);
        }
    }

    private void initListener() {
        // The title's right action marks the popup as OVER_POPUP before showing it. Its close item
        // then opens a confirmation whose confirm button reaches the OVER_POPUP case in onClick.
        mViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                mCurrentPopFlag = OVER_POPUP;
                PopupUtils.showCloseConsultPopup(MeetingActivity.this, MeetingActivity.this);
            }
        });
        fl_video_main.setOnClickListener(this);
        fl_main_bg.setOnClickListener(this);
        mute_layout.setOnClickListener(this);
        open_video_layout.setOnClickListener(this);
        chat_layout.setOnClickListener(this);
        more_info_layout.setOnClickListener(this);
        appointment_info_layout.setOnClickListener(this);
        gauge_info_layout.setOnClickListener(this);
        mChangeUIImg.setOnClickListener(this);
        // In the normal layout, a tapped side tile swaps places with the main window. In the split
        // layout, a tap only shows or hides the toolbars, the same as a tap on the main area.
        mVideoListAdapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener() {
            @Override
            public void onItemClickPosition(int viewId, Object object, int dataSourcePosition) {
                if (!mIsHalfScreen) {
                    // A swap needs a main wrapper and happens with two or more side tiles, or with
                    // exactly one when the main window still holds a live stream. An empty stream
                    // type on the main wrapper means it was cleared by onRemoveMainVideoView, and
                    // swapping it into the list would show an empty tile.
                    if (mFullScreenViewWrapper != null && (mVideoViewList.size() > 1 || (mVideoViewList.size() == 1 && !mFullScreenViewWrapper.getStreamType().isEmpty()))) {
                        // 点击的小窗与主窗口互换
                        VideoViewWrapper viewWrapper = mVideoViewList.get(dataSourcePosition);
                        // Example: the list is [A, B] with main M, and position 1 is tapped. B is
                        // taken out, M is stored at index 1 giving [A, M], and B becomes the main
                        // window and is redrawn.
                        mVideoViewList.set(dataSourcePosition, mFullScreenViewWrapper);
                        refreshList();
                        mFullScreenViewWrapper = viewWrapper;
                        onShowMainVideoView(mFullScreenViewWrapper);
                    }
                } else {
                    if (bottom_bar_layout.getVisibility() == View.VISIBLE) {
                        bottom_bar_layout.setVisibility(View.GONE);
                        top_bar_layout.setVisibility(View.GONE);
                    } else {
                        bottom_bar_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initValue() {
        // The meeting number from the launch intent is the room id for joinRoom and the key for
        // every details request. The receiver listens for the kick-out broadcast until
        // closeActivity or closeConsult unregisters it.
        mMeetingNumber = getIntent().getStringExtra(KEY_MEETING_NUMBER);
        BaseApplication.getInstance().connectImWithSavedToken();
        userStatusReceiver = new MeetingActivity.UserStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("KICKED_OFFLINE_BY_OTHER_CLIENT");
        registerReceiver(userStatusReceiver, filter);
    }

    private void initView() {
        // The end-consultation action starts hidden; fillViewModel shows it only for status 2. The
        // adapter below is given mVideoViewList, and every change to that list is followed by
        // refreshList.
        mViewTitle = findViewById(R.id.title_layout);
        //隐藏问诊结束按钮
        mViewTitle.setRightViewVisibility(View.INVISIBLE);
        mChangeUIImg = findViewById(R.id.change_ui_img);


        consult_center_hint_layout = findViewById(R.id.consult_center_hint_layout);
        consult_center_hint_text = findViewById(R.id.consult_center_hint_text);
        bad_network_hint = findViewById(R.id.bad_network_hint);

        fl_video_main = findViewById(R.id.fl_video_main);
        fl_main_bg = findViewById(R.id.fl_main_bg);

        fl_audio_main = findViewById(R.id.fl_audio_main);
        head_img_main = findViewById(R.id.head_img_main);
        sound_image_main = findViewById(R.id.sound_image_main);
        sound_patient_name = findViewById(R.id.sound_patient_name);

        video_list = findViewById(R.id.video_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        video_list.setLayoutManager(layoutManager);
        mVideoListAdapter = new MeetingVideoAdapter(this, mVideoViewList);
        video_list.setAdapter2(mVideoListAdapter);

        top_bar_layout = findViewById(R.id.top_bar_layout);
        mute_layout = findViewById(R.id.mute_layout);
        mute_icon = findViewById(R.id.mute_icon);
        mute_text = findViewById(R.id.mute_text);
        open_video_layout = findViewById(R.id.open_video_layout);
        open_video_icon = findViewById(R.id.open_video_icon);
        open_video_text = findViewById(R.id.open_video_text);

        chat_layout = findViewById(R.id.chat_layout);
        bottom_bar_layout = findViewById(R.id.bottom_bar_layout);
        more_info_layout = findViewById(R.id.more_info_layout);
        appointment_info_layout = findViewById(R.id.appointment_info_layout);
        gauge_info_layout = findViewById(R.id.gauge_info_layout);

    }

    private void initMediaConfig() {

        Build.MANUFACTURER.trim();

        // Must run before any stream is touched. It initialises the engine with hardware encoding
        // and decoding and a 32000 audio sample rate, then sets the default camera stream to
        // 480x640 at 15 fps with a 350–1000 rate range, plus the default audio mode. Audio starts
        // on the earpiece; publishDefaultAVStream moves it to the speaker once publishing
        // succeeds.
        RCRTCConfig config = RCRTCConfig.Builder.create()
                .enableHardwareDecoder(true)
                .enableHardwareEncoder(true)
                .setAudioSampleRate(32000)
                .setAudioSource(1)
                .build();

        //初始化融云 SDK
        RCRTCEngine.getInstance().init(getApplicationContext(), config);

        //设置默认视频流配置
        RCRTCVideoStreamConfig tinyConfig = RCRTCVideoStreamConfig.Builder.create()
                .setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640)
                .setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
                .setMinRate(350)
                .setMaxRate(1000)
                .build();
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(tinyConfig);

        //配置默认Audio流配置 默认构造出来即是默认配置
        RCRTCAudioStreamConfig audioConfig = RCRTCAudioStreamConfig.Builder.create().buildDefaultMode();
        RCRTCEngine.getInstance().getDefaultAudioStream().setAudioConfig(audioConfig);
        // 设置默认听筒播放
        RCRTCEngine.getInstance().enableSpeaker(false);
        //初始化音频路由管理
        RCRTCAudioRouteManager.getInstance().init(getApplicationContext());
    }

    /**
     * Status 0 shows "not started" and status 1 shows "ended". Status 2 shows "other party
     * offline" only when the main wrapper is null or has an empty stream type, and hides the hint
     * otherwise. Other status values and a null model leave the hint as it is. mMeetingToast must
     * already be set by fillViewModel.
     */
    private void setCenterHintUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMyMeetingPageInfoModel != null) {
                    switch (mMyMeetingPageInfoModel.status) {
                        case 0:
                            consult_center_hint_layout.setVisibility(View.VISIBLE);
                            consult_center_hint_text.setText("本次" + mMeetingToast + "暂未开始");
                            break;
                        case 1:
                            consult_center_hint_layout.setVisibility(View.VISIBLE);
                            consult_center_hint_text.setText("本次" + mMeetingToast + "已结束...");
                            break;
                        case 2:
                            if (mFullScreenViewWrapper == null || StringUtils.isEmpty(mFullScreenViewWrapper.getStreamType())) {
                                consult_center_hint_layout.setVisibility(View.VISIBLE);
                                consult_center_hint_text.setText("对方不在线");
                            } else {
                                consult_center_hint_layout.setVisibility(View.GONE);
                                consult_center_hint_text.setText("");
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 根据问诊详情刷新界面
     */
    private void fillViewModel() {
        // Status 0 with no prompt showing asks whether to start. Back or close finishes the
        // screen. Confirm calls the medical or the consultation start request, depending on
        // moduleType, and on success diseaseRecordMedicalSuccess sets status 2 and calls this
        // method again. The early return skips the title, local view and hint until then.
        if (mMyMeetingPageInfoModel != null) {
            /**
             * 新申请的问诊
             */
            if (mMyMeetingPageInfoModel.status == 0 && !mIsStartConsultationPopMenu) {
                // The flag is set before the prompt shows, so a second call while it is open takes
                // the disabled-controls branch instead of stacking another prompt. onKeyDown also
                // reads this flag.
                mIsStartConsultationPopMenu = true;
                PopupUtils.showConfirmPopup(MeetingActivity.this, "是否开始接诊？",
                        "返回", "确定", true, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.button1:
                                    case R.id.close:
                                        finish();
                                        mIsStartConsultationPopMenu = false;
                                        break;
                                    case R.id.button2:
                                        mIsStartConsultationPopMenu = false;
                                        if ("medical".equals(mMyMeetingPageInfoModel.moduleType)) {
                                            StartConsultationPresenter.diseaseRecordMedical(mMeetingNumber, MeetingActivity.this);
                                        } else {
                                            StartConsultationPresenter.diseaseRecordConsultation(mMeetingNumber, MeetingActivity.this);
                                        }
                                        break;
                                }
                            }
                        });
                return;
            } else if (mMyMeetingPageInfoModel.status == 0 || mMyMeetingPageInfoModel.status == 1) {
                mViewTitle.setRightViewVisibility(View.INVISIBLE);
                mute_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_mute_disable));
                mute_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, R.color.white_p30));
                mute_text.setText("静音");
                open_video_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_video_disable));
                open_video_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, R.color.white_p30));
                open_video_text.setText("开启视频");
                video_list.setVisibility(View.INVISIBLE);
            } else if (mMyMeetingPageInfoModel.status == 2) {
                mViewTitle.setRightViewVisibility(View.VISIBLE);
                mute_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_mute_normal));
                mute_text.setText("静音");
                mute_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, com.zf.myzxing.R.color.white));
                open_video_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_video_normal));
                open_video_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, com.zf.myzxing.R.color.white));
                video_list.setVisibility(View.VISIBLE);
            }
            // The model is stored on the application with the meeting number filled in;
            // closeConsult reads it back from there.
            mMyMeetingPageInfoModel.meetingNumber = mMeetingNumber;
            BaseApplication.getInstance().setMyMeetingPageInfo(mMyMeetingPageInfoModel);

            // moduleType "medical" selects the clinic wording (诊室 and 问诊). Any other value,
            // including null, selects the consulting-room wording (咨询室 and 咨询).
            if ("medical".equals(mMyMeetingPageInfoModel.moduleType)) {
                mMeetingTitle = "诊室";
                mMeetingToast = "问诊";
            } else {
                mMeetingTitle = "咨询室";
                mMeetingToast = "咨询";
            }
            if (mMyMeetingPageInfoModel.patient != null && (!StringUtils.isEmpty(mMyMeetingPageInfoModel.patient.name))) {
                mViewTitle.setCenterText(mMeetingTitle + "—" + mMyMeetingPageInfoModel.patient.name);
            } else {
                mViewTitle.setCenterText(mMeetingTitle);
            }
            // Each call that gets past the prompt builds a new local wrapper with the same
            // arguments. addVideoViewToList replaces entries by stream id, so repeated calls
            // overwrite the old local tile instead of adding another.
            initLocalVideoView();
            setCenterHintUI();
        }
    }

    /**
     * Each patient field falls back to an empty string when the model, the patient or the field is
     * null. groupOpenId is read directly, so callers check the model first, as the chat_layout
     * case does. The group id is the conversation target, with type GROUP.
     */
    private void gotoMeetingConversationFragment() {
        Bundle bundle = new Bundle();
        String ptUserId = (mMyMeetingPageInfoModel == null || mMyMeetingPageInfoModel.patient == null || mMyMeetingPageInfoModel.patient.userOpenId == null) ? "" : mMyMeetingPageInfoModel.patient.userOpenId;
        String ptTitle = mMyMeetingPageInfoModel == null || (mMyMeetingPageInfoModel.patient == null) || (mMyMeetingPageInfoModel.patient.name == null) ? "" : mMyMeetingPageInfoModel.patient.name;
        String ptHead = mMyMeetingPageInfoModel == null || (mMyMeetingPageInfoModel.patient == null) || (mMyMeetingPageInfoModel.patient.head == null) ? "" : mMyMeetingPageInfoModel.patient.head;
        bundle.putString("ptUserId", ptUserId);
        bundle.putString("ptTitle", ptTitle);
        bundle.putString("ptHead", ptHead);
        bundle.putString("target", mMyMeetingPageInfoModel.groupOpenId);
        bundle.putString("type", "GROUP");

        mMyMeetingPageInfoModel.meetingNumber = mMeetingNumber;
        BaseApplication.getInstance().setMyMeetingPageInfo(mMyMeetingPageInfoModel);

        mFragment = new ConversationFragmentMeeting(bundle);
        FragmentHelper.addFragment(getSupportFragmentManager(), mFragment, "ConversationFragmentMeeting");
    }

    /**
     * 初始化一个Android显示对象
     */
    private void initLocalVideoView() {
        // A new render view is created from the application context on each call, and its
        // aspect-fill scaling is set on the UI thread. Attaching it to the engine's default video
        // stream is what gives the local camera somewhere to render.
        RCRTCVideoView defaultVideoView = new RCRTCVideoView(getApplicationContext());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                defaultVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            }
        });

        mLocalScreenViewWrapper = new VideoViewWrapper(
                "stream_video",
                "",
                RongIMClient.getInstance().getCurrentUserId(),
                defaultVideoView);
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoView(defaultVideoView);

        User user = BaseApplication.getInstance().getLoginUser();

        if (user != null) {
            mLocalScreenViewWrapper.setHead(user.head);
            mLocalScreenViewWrapper.setName(user.name);
            mLocalScreenViewWrapper.setUserType("user_doctor");
        }

        mLocalScreenViewWrapper.setMuteType("voice_open");
        addVideoViewToList(mLocalScreenViewWrapper);

        // 如果本地有视频需要创建连接，对视频进行采集
        if (mMyMeetingPageInfoModel != null && mMyMeetingPageInfoModel.status == 2) {
            if (RCRTCEngine.getInstance().getDefaultVideoStream() != null)
                RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(new IRCRTCResultDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean stateResult) {
                        open_video_layout.setSelected(true);
                        setVideoBtnUI();
                        initRoom();
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {

                    }
                });
        }

        setCenterHintUI();
    }

    /**
     * 存储所有在视频开启（包含关闭）的视频流
     * 存一样的Key时，去掉之前的，取最新的
     */
    private synchronized void addVideoViewToList(VideoViewWrapper videoViewWrapper) {
        // Entries are keyed by stream id: every entry with an equal id is overwritten, otherwise
        // the wrapper is appended. Example: with ids [s1, s2], a new wrapper with s2 gives [s1,
        // new], and one with s3 gives [s1, s2, s3]. The method shares the activity lock with
        // removeVideoVideoByUserId.
        boolean isHaveEqualsKey = false;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            if (mVideoViewList.get(i).getStreamId().equals(videoViewWrapper.getStreamId())) {
                mVideoViewList.set(i, videoViewWrapper);
                isHaveEqualsKey = true;
            }
        }
        if (!isHaveEqualsKey) {
            mVideoViewList.add(videoViewWrapper);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查权限
        List<String> permissionList = new ArrayList<>();
        // 检测是否有权限  这里我们先判断是否有权限没有则申请权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        // When both permissions are held there are three cases. With no details yet, they are
        // fetched, which leads to fillViewModel. On the first resume after the details exist, only
        // mIsOnResumeExeOnce is set. On later resumes the camera is restarted for an in-progress
        // consultation whose local wrapper is still in video mode.
        if (permissionList.size() == 0) {
            if (mMyMeetingPageInfoModel == null) {
                MyMeetingPageInfoPresenter.Companion.getMyMeetingPageInfoData(mMeetingNumber, this);
            } else {
                if (!mIsOnResumeExeOnce) {
                    mIsOnResumeExeOnce = true;
                    return;
                }
                if (mMyMeetingPageInfoModel != null && mMyMeetingPageInfoModel.status == 2) {
                    if ("stream_video".equals(mLocalScreenViewWrapper.getStreamType())) {
                        if (RCRTCEngine.getInstance().getDefaultVideoStream() != null)
                            RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(new IRCRTCResultDataCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean stateResult) {
                                    mLocalScreenViewWrapper.setStreamType("stream_video");
                                    setVideoBtnUI();

                                    refreshAllVideoWrapper();
                                }

                                @Override
                                public void onFailed(RTCErrorCode errorCode) {

                                }
                            });
                    }
                }
            }
        } else {
            // When a permission is missing, the first resume makes the system request under code
            // 123. Later resumes open the settings popup, unless it is already showing.
            if (!mIsOnResumeExeOnce) {
                mIsOnResumeExeOnce = true;
                //有权限没有通过，需要申请
                this.requestPermissions(permissionList.toArray(new String[permissionList.size()]), 123);
            } else {
                if (!mIsShowPermissionPopMenu) {
                    gotoPermissionSetting(MeetingActivity.this,
                            "您将使用音视频功能，需要开启相机和录音权限", "取消", "去设置");
                }
            }
        }
    }

    /**
     * 权限设置
     */
    public void gotoPermissionSetting(final Activity activity, String textHide, String lButtonHide, String rButtonHide) {
        // mIsShowPermissionPopMenu is set before the popup shows and cleared by each of its
        // buttons, so onResume and onRequestPermissionsResult never open a second copy. Cancel
        // (button1) finishes the screen. "Go to settings" opens the app settings page and shows a
        // toast if that throws.
        mIsShowPermissionPopMenu = true;
        PopupUtils.showTwoButtonPopup(activity, textHide, lButtonHide, rButtonHide, false, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close:
                        mIsShowPermissionPopMenu = false;
                        break;
                    case R.id.button1:
                        finish();
                        mIsShowPermissionPopMenu = false;
                        break;
                    case R.id.button2:
                        mIsShowPermissionPopMenu = false;
                        try {
                            CheckPermissionUtils.startAppSetting(activity);
                        } catch (Exception e) {
                            ToastUtils.showToast(R.string.new_friend_no_permission_can_not_to_setting, Toast.LENGTH_LONG);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permissions count as granted only when the result array is non-empty and every entry
        // is granted. An empty array, which Android returns when the request is cancelled, counts
        // as refused and leads to the settings popup.
        if (requestCode == 123) {
            boolean isAllGranted = false;
            if (grantResults.length > 0) {
                isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }
            // After a grant, the details are requested again only if a model is already held.
            if (isAllGranted) {
                // 权限都通过后 继续进行问诊详情获取
                if (mMyMeetingPageInfoModel != null)
                    MyMeetingPageInfoPresenter.Companion.getMyMeetingPageInfoData(mMeetingNumber, this);
            } else {
                if (!mIsShowPermissionPopMenu) {
                    gotoPermissionSetting(MeetingActivity.this,
                            "您将使用音视频功能，需要开启相机和录音权限", "取消", "去设置");
                }
            }
        }
    }

    /**
     * Handles the KICKED_OFFLINE_BY_OTHER_CLIENT broadcast registered in initValue. It clears the
     * application login, the stored user column info and the IM session, then shows a one-button
     * popup flagged KICK_OUT_POPUP. The confirm button (button2) of that popup closes the screen
     * and opens LoginActivity.
     */
    public class UserStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().getCurrentActivity();
            if (intent != null) {
                if ("KICKED_OFFLINE_BY_OTHER_CLIENT".equals(intent.getAction())) {
                    BaseApplication.getInstance().logout2();
                    SpUtils.getInstance().remove("user_column_info");
                    IMManager.getInstance().logout();
                    mCurrentPopFlag = KICK_OUT_POPUP;
                    PopupUtils.showMeetingOneButtonPopup(MeetingActivity.this, "其他设备登录提示",
                            "有人在其他设备登录您的账号，本设备已被强制退出！\n 如果这不是你本人操作，您的密码已经泄露。", "", "确认", true, false, MeetingActivity.this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the screen's own controls and also the buttons of every popup, since each popup
        // is given this activity as its listener.
        switch (v.getId()) {
            // The end item of the title popup asks for a second confirmation. mCurrentPopFlag is
            // still OVER_POPUP from the title click, so this popup's confirm ends the
            // consultation.
            case R.id.pop_item_close_consult:
                PopupUtils.showMeetingTwoButtonPopup(MeetingActivity.this,
                        "结束确认", "结束咨询后将无法再次开启音视频通话。",
                        "请确认是否结束？", "取消", "确认", true, false, this);
                break;
            case R.id.mute_layout:
                // Works only while the consultation is in progress. The selected state is the mute
                // state: selected disables the microphone and marks the local wrapper voice_mute.
                // A redraw matters only when the local wrapper is audio-only. If it is also the
                // main window, the main audio panel is redrawn; otherwise setCenterHintUI runs and
                // the list may be refreshed.
                if (mMyMeetingPageInfoModel != null && mMyMeetingPageInfoModel.status == 2) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        mute_icon.setBackground(getDrawable(R.drawable.meeting_mute_selected));
                        mute_text.setText("取消静音");
                        mLocalScreenViewWrapper.setMuteType("voice_mute");
                        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(true);
                    } else {
                        mute_icon.setBackground(getDrawable(R.drawable.meeting_mute_normal));
                        mute_text.setText("静音");
                        mLocalScreenViewWrapper.setMuteType("voice_open");
                        RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(false);
                    }

                    if ("stream_audio".equals(mLocalScreenViewWrapper.getStreamType())) {
                        if (mFullScreenViewWrapper != null && mLocalScreenViewWrapper.getUserId().equals(mFullScreenViewWrapper.getUserId())) {

                            setCenterHintUI();
                            onShowMainVideoView(mFullScreenViewWrapper);

                        } else {

                            setCenterHintUI();
                            if (mLocalScreenViewWrapper.getStreamType() == "stream_audio") refreshList();

                        }
                    } else {

                        setCenterHintUI();
                        if (mLocalScreenViewWrapper.getStreamType() == "stream_audio") refreshList();

                    }
                }
                break;
            case R.id.change_ui_img:
                // Switches between the split and normal layouts, then redraws.
                // refreshAllVideoWrapper may force the normal layout again if the video check on
                // the first tile and the main wrapper fails.
                if (mIsHalfScreen) {
                    mChangeUIImg.setImageResource(R.drawable.video_equal);
                    setListLayout(false);
                } else {
                    mChangeUIImg.setImageResource(R.drawable.video_big_small);
                    setListLayout(true);
                }
                refreshAllVideoWrapper();
                break;
            case R.id.open_video_layout:
                // Needs an in-progress consultation. Without a joined room, the tap only joins
                // through initRoom. Turning video off stops the camera at once and marks the local
                // wrapper audio-only. Turning it on waits for startCamera to succeed before
                // marking video and selecting the button, so a failed start leaves the button off.
                if (mMyMeetingPageInfoModel != null && mMyMeetingPageInfoModel.status == 2) {
                    if (mIsJoinedRoomOk && mRoom != null) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            setVideoBtnUI();
                            if (RCRTCEngine.getInstance().getDefaultVideoStream() != null) {
                                RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
                                mLocalScreenViewWrapper.setStreamType("stream_audio");

                                refreshAllVideoWrapper();
                            }
                        } else {
                            // 如果本地没有视频需要创建连接，对视频进行采集
                            if (RCRTCEngine.getInstance().getDefaultVideoStream() != null) {
                                RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(new IRCRTCResultDataCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean stateResult) {
                                        mLocalScreenViewWrapper.setStreamType("stream_video");
                                        v.setSelected(true);
                                        setVideoBtnUI();

                                        refreshAllVideoWrapper();
                                    }

                                    @Override
                                    public void onFailed(RTCErrorCode errorCode) {

                                    }
                                });
                            }
                        }
                    } else {
                        initRoom();
                    }
                }
                break;
            case R.id.chat_layout:
                // The check is needed because gotoMeetingConversationFragment reads the group id
                // from the model.
                if (mMyMeetingPageInfoModel != null) {
                    gotoMeetingConversationFragment();
                }
                break;
            case R.id.fl_video_main:
            case R.id.fl_main_bg:
                // A tap on the main area hides both toolbars when the bottom bar is visible, and
                // otherwise shows only the bottom bar. The top bar opens separately through the
                // "more" button.
                if (bottom_bar_layout.getVisibility() == View.VISIBLE) {
                    bottom_bar_layout.setVisibility(View.GONE);
                    top_bar_layout.setVisibility(View.GONE);
                } else {
                    bottom_bar_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.more_info_layout:
                if (top_bar_layout.getVisibility() == View.VISIBLE) {
                    top_bar_layout.setVisibility(View.GONE);
                } else {
                    top_bar_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.appointment_info_layout:
                // Unlike chat and gauge, this opens without checking for details; the fragment is
                // given only the meeting number.
                mAppointFragment = new PatientDescFragment(mMeetingNumber);
                FragmentHelper.addFragment(getSupportFragmentManager(), mAppointFragment, "PatientDescAndFileFragment");
                break;
            case R.id.gauge_info_layout:
                if (mMyMeetingPageInfoModel != null) {
                    mFragmentGaugeHistory = new GaugeHistoryFragment(mMeetingNumber);
                    FragmentHelper.addFragment(getSupportFragmentManager(), mFragmentGaugeHistory, "FragmentGaugeHistory");
                }
                break;
            case R.id.pop_item_leave:
                closeActivity();
                break;
            // button1 is the left button of the two-button popups. After a failed join or publish
            // it means "leave", handled by closeActivity. Other flags do nothing here.
            case R.id.button1:
                switch (mCurrentPopFlag) {
                    case JOIN_ROOM_FAIL_POPUP:
                    case PUSH_STREAM_FAIL_POPUP:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeActivity();
                            }
                        });
                        break;

                }
                break;
            case R.id.button2:
                switch (mCurrentPopFlag) {
                    // The presenter is created on first use and then reused. initData sends the
                    // close request for this module type and meeting; of its listener's callbacks,
                    // only closeConsult does any work.
                    case OVER_POPUP:
                        if (mMyMeetingPageInfoModel != null) {
                            if (mMeetingClosePresenter == null) {
                                mMeetingClosePresenter = new MeetingClosePresenter("commit", new MeetingCloseViewListener() {


                                    @Override
                                    public void onInitStart() {

                                    }

                                    @Override
                                    public void onInitEnd(boolean isSuccess, String failInfo) {
                                    }

                                    @Override
                                    public void onRefreshEnd(boolean isSuccess, String failInfo) {

                                    }

                                    @Override
                                    public void onLoadMoreEnd(boolean isSuccess, String failInfo) {

                                    }

                                    @Override
                                    public void onUpdateStart() {

                                    }

                                    @Override
                                    public void onUpdateEnd(boolean isSuccess, String failInfo) {

                                    }

                                    @Override
                                    public void onCommitStart() {

                                    }

                                    @Override
                                    public void onCommitEnd(boolean isSuccess, String failInfo) {

                                    }

                                    @Override
                                    public void closeConsult() {

                                        // Sends a closing system notice into the group
                                        // conversation, worded by module type. It then leaves the
                                        // room, unbinds screen sharing and clears the application
                                        // model and the receiver. Finally it sets the local status
                                        // to 1, so the screen stays open in the ended state with
                                        // its controls disabled.
                                        String selfAllWarmingText = "本次咨询已结束！";

                                        MyMeetingPageInfoModel myMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo();
                                        if (myMeetingPageInfoModel != null) {
                                            if ("medical".equals(myMeetingPageInfoModel.moduleType)) {
                                                // 改成问诊
                                                selfAllWarmingText = "本次问诊已结束，请遵医嘱！";
                                            }

                                            // Ending also hides the split-layout toggle and clears
                                            // mIsHalfScreen.
                                            mChangeUIImg.setVisibility(View.GONE);
                                            mIsHalfScreen = false;
                                        }

                                        // The notice's target group id is read from the
                                        // application model before setMyMeetingPageInfo(null)
                                        // below clears it, so this order has to stay.
                                        YGSystemNoticeMessage okObj = YGSystemNoticeMessage.obtain(selfAllWarmingText, "closed");
                                        //咨询结束发送消息
                                        Message infoMessage = Message.obtain(BaseApplication.getInstance().getMyMeetingPageInfo().groupOpenId, Conversation.ConversationType.GROUP, okObj);
                                        RongIM.getInstance().sendMessage(infoMessage, null, null, null);

                                        // 退出房间
                                        leaveRoom();
                                        // 取消录屏
                                        unbindDesktopShare();
                                        BaseApplication.getInstance().setMyMeetingPageInfo(null);
                                        // unregisterReceiver throws when the receiver is not
                                        // registered, so it is wrapped. A later closeActivity call
                                        // lands in the same kind of catch.
                                        try {
                                            if (userStatusReceiver != null) {
                                                unregisterReceiver(userStatusReceiver);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // 问诊结束
                                        mMyMeetingPageInfoModel.status = 1;
                                        // 显示悬浮UI
                                        video_list.setVisibility(View.GONE);
                                        setCenterHintUI();
                                        fl_video_main.setVisibility(View.GONE);
                                        fl_audio_main.setVisibility(View.GONE);
                                        // 咨询结束不显示结束咨询
                                        mViewTitle.setRightViewVisibility(View.INVISIBLE);
                                        mute_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_mute_disable));
                                        mute_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, R.color.white_p30));
                                        mute_text.setText("静音");
                                        open_video_icon.setBackground(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.meeting_video_disable));
                                        open_video_text.setTextColor(ContextCompat.getColor(MeetingActivity.this, R.color.white_p30));
                                        open_video_text.setText("开启视频");
                                        // 关闭更多按钮弹出菜单
                                        top_bar_layout.setVisibility(View.GONE);
                                    }
                                });
                            }
                            mMeetingClosePresenter.initData(mMyMeetingPageInfoModel.moduleType, mMeetingNumber);
                        }
                        break;
                    // After a kick-out, closeActivity runs first and LoginActivity is then started
                    // with an intent built from the application context.
                    case KICK_OUT_POPUP:
                        closeActivity();
                        startActivity(new Intent(BaseApplication.getInstance(), LoginActivity.class));
                        break;
                    case JOIN_ROOM_FAIL_POPUP:
                    case PUSH_STREAM_FAIL_POPUP:
                        // Retry after a failed join or publish leaves the room, restarts the
                        // camera when the consultation is in progress, and joins again. Here
                        // initRoom is called straight away without waiting for the camera
                        // callback, unlike in initLocalVideoView.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                leaveRoom();
                                if (mMyMeetingPageInfoModel != null && mMyMeetingPageInfoModel.status == 2) {
                                    if (RCRTCEngine.getInstance().getDefaultVideoStream() != null)
                                        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(new IRCRTCResultDataCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean stateResult) {
                                                open_video_layout.setSelected(true);
                                                setVideoBtnUI();
                                            }

                                            @Override
                                            public void onFailed(RTCErrorCode errorCode) {

                                            }
                                        });
                                }
                                initRoom();
                            }
                        });
                        break;
                }
                break;

        }
    }


    /**
     * The full exit path. It posts MessageHasReadEvent for the group when details exist, leaves
     * the room, unbinds screen sharing, clears the application model, unregisters the kick-out
     * receiver and the status report listener, and then finishes. The try block lets finish run
     * even if closeConsult already unregistered the receiver.
     */
    private void closeActivity() {
        if (mMyMeetingPageInfoModel != null) {
            EventBus.getDefault().post(Event.MessageHasReadEvent.obtain(mMyMeetingPageInfoModel.groupOpenId));
        }
        // 退出房间
        leaveRoom();
        // 取消录屏
        unbindDesktopShare();
        BaseApplication.getInstance().setMyMeetingPageInfo(null);
        try {
            if (userStatusReceiver != null) {
                unregisterReceiver(userStatusReceiver);
            }
            RCRTCEngine.getInstance().unregisterStatusReportListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 根据参会人加入房间并订阅音视频流
     */
    private void initRoom() {
        joinRoom(mMeetingNumber);
    }

    /**
     * Stores the room id as the meeting number, and never starts a join once the activity is
     * finishing. Success keeps the room, sets mIsJoinedRoomOk (which the video button checks) and
     * continues in afterJoinRoomSuccess. Failure clears the flag, shows a toast through
     * onFiledCallBack, and shows a leave/retry popup flagged JOIN_ROOM_FAIL_POPUP.
     */
    private void joinRoom(@NonNull String roomId) {
        mMeetingNumber = roomId;

        if (isFinishing()) {
            return;
        }
        UiUtils.showWaitingDialog(MeetingActivity.this);
        RCRTCEngine.getInstance().joinRoom(roomId, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(RCRTCRoom rtcRoom) {
                UiUtils.hideWaitingDialog();
                mRoom = rtcRoom;
                mIsJoinedRoomOk = true;
                afterJoinRoomSuccess(rtcRoom);
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                Log.e(TAG, "joinRoom:onFailed: " + errorCode.getReason());
                UiUtils.hideWaitingDialog();
                mIsJoinedRoomOk = false;
                MeetingActivity.this.onFiledCallBack(INTERFACE_NAME_JOIN_ROOM, errorCode);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPopFlag = JOIN_ROOM_FAIL_POPUP;
                        PopupUtils.showTwoButtonPopup(MeetingActivity.this, "加入房间失败", "离开", "重试",
                                true, false, MeetingActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Maps the failed operation name to a log line plus side effects. A join failure shows a
     * toast. A start-share failure unbinds the service. A stop-share failure still runs the
     * stop-success path, which unbinds and shows a toast. Names without a case are ignored.
     */
    private void onFiledCallBack(@NonNull String functionName, @NonNull RTCErrorCode errorCode) {
        switch (functionName) {
            case INTERFACE_NAME_JOIN_ROOM:
                Log.d(TAG, "加入房间失败 : " + errorCode.getReason());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加入房间失败");
                    }
                });
                break;
            case INTERFACE_NAME_LEAVE_ROOM:
                Log.d(TAG, "离开房间失败 : " + errorCode.getReason());
                break;
            case INTERFACE_NAME_START_DESKTOP_STREAM:
                Log.d(TAG, "屏幕共享失败 : " + errorCode.getReason());
                unbindDesktopShare();
                break;
            case INTERFACE_NAME_STOP_DESKTOP_STREAM:
                Log.d(TAG, "屏幕共享结束失败 : " + errorCode.getReason());
                onDesktopShareStopSuccess();
                break;
        }
    }

    /**
     * Both outcomes clear mIsJoinedRoomOk, so the video button joins again next time. On success,
     * the camera is stopped and the application model is replaced by an empty
     * MyMeetingPageInfoModel rather than null.
     */
    private void leaveRoom() {
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                if (RCRTCEngine.getInstance().getDefaultVideoStream() != null)
                    RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
                BaseApplication.getInstance().setMyMeetingPageInfo(new MyMeetingPageInfoModel());
                mIsJoinedRoomOk = false;
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                Log.e(TAG, "leaveRoom:onFailed: " + errorCode.getReason());
                MeetingActivity.this.onFiledCallBack(INTERFACE_NAME_LEAVE_ROOM, errorCode);
                mIsJoinedRoomOk = false;
            }
        });
    }

    /**
     * The room listener is registered before publishing. Streams published by others after this
     * point arrive through onRemoteUserPublishResource. Streams already in the room are picked up
     * by subscribeAVStream once the local publish succeeds.
     */
    private void afterJoinRoomSuccess(RCRTCRoom rtcRoom) {
        //房间添加监听
        mMyIRCRTCRoomEventsListener = new MyIRCRTCRoomEventsListener();
        rtcRoom.registerRoomListener(mMyIRCRTCRoomEventsListener);
        publishDefaultAVStream(rtcRoom);
    }

    /**
     * 房间事件监听
     */
    private class MyIRCRTCRoomEventsListener extends IRCRTCRoomEventsListener {
        /**
         * Builds wrappers for one user the same way subscribeAVStream does. Each video stream gets
         * a render view and becomes audio-only when its resource is disabled. An audio stream
         * earlier in the list sets the mute type of the video tiles after it. Example: [audio
         * disabled, video] gives a muted tile, while [video, audio disabled] leaves the tile's
         * mute type as created. All the given streams are then subscribed, and failures are only
         * logged.
         */
        @Override
        public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            String lastMuneType = "";
            for (RCRTCStream commonStream : streams) {
                if (commonStream.getMediaType() == RCRTCMediaType.VIDEO) {
                    RCRTCVideoInputStream videoInputStream = (RCRTCVideoInputStream) commonStream;
                    videoInputStream.setStreamType(RCRTCStreamType.NORMAL);
                    String streamType = "stream_video";
                    if (videoInputStream.getResourceState() == RCRTCResourceState.DISABLED) {
                        streamType = "stream_audio";
                    }
                    VideoViewWrapper videoViewWrapper = createVideoViewByStreamId(streamType,
                            commonStream.getStreamId(),
                            remoteUser.getUserId());
                    videoInputStream.setVideoView(videoViewWrapper.getRCRTCVideoView());
                    // Each remote video is labelled with the patient's head, name and the
                    // user_patient type whenever the details carry a patient.
                    if (mMyMeetingPageInfoModel.patient != null) {
                        videoViewWrapper.setHead(mMyMeetingPageInfoModel.patient.head);
                        videoViewWrapper.setName(mMyMeetingPageInfoModel.patient.name);
                        videoViewWrapper.setUserType("user_patient");
                    }
                    if (!lastMuneType.isEmpty()) {
                        if (lastMuneType.equals("voice_mute")) {
                            videoViewWrapper.setMuteType("voice_mute");
                        } else {
                            videoViewWrapper.setMuteType("voice_open");
                        }
                    }
                    // The patient's stream goes to the main window when the main wrapper is null
                    // or vacant. It becomes a side tile when the main wrapper is live and the
                    // stream id comparison finds them different. Streams of any other user become
                    // side tiles. Every placement ends in a full redraw.
                    if (mMyMeetingPageInfoModel != null && (mMyMeetingPageInfoModel.patient != null) && mMyMeetingPageInfoModel.patient.userOpenId.equals(videoViewWrapper.getUserId())) {
                        if (mFullScreenViewWrapper != null && !StringUtils.isEmpty(mFullScreenViewWrapper.getStreamType()) && (mFullScreenViewWrapper.getStreamId() != videoViewWrapper.getStreamId())) {
                            addVideoViewToList(videoViewWrapper);
                        } else {
                            mFullScreenViewWrapper = videoViewWrapper;
                        }
                    } else {
                        addVideoViewToList(videoViewWrapper);
                    }
                    refreshAllVideoWrapper();
                } else if (commonStream.getMediaType() == RCRTCMediaType.AUDIO) {
                    if (commonStream.getResourceState() == RCRTCResourceState.DISABLED) {
                        lastMuneType = "voice_mute";
                    } else {
                        lastMuneType = "voice_open";
                    }
                }
            }

            mRoom.getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "subscribeStreams:onSuccess: ");
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    Log.d(TAG, "subscribeStreams:onFailed: " + errorCode.getReason());
                }
            });
        }

        @Override
        public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> unPublishStreams) {
            // Each withdrawn stream id is removed from the list and vacates the main window if it
            // matches; then everything is redrawn.
            Log.d(TAG, "onRemoteUserUnpublishResource: ");
            for (RCRTCStream stream : unPublishStreams) {
                removeVideoByStreamId(stream.getStreamId());
            }
            refreshAllVideoWrapper();
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser remoteUser) {
            Log.d(TAG, "onUserLeft: ");
            removeVideoByRemoteUser(remoteUser);
        }

        @Override
        public void onUserJoined(RCRTCRemoteUser remoteUser) {

        }

        @Override
        public void onPublishLiveStreams(List<RCRTCInputStream> publishStreams) {
        }

        @Override
        public void onUnpublishLiveStreams(List<RCRTCInputStream> unpublishStreams) {

        }

        @Override
        public void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream commonStream, boolean mute) {
            // A remote camera turned off or on is shown by switching the stream type of that
            // user's wrappers between audio and video.
            changeVideoMuteStatus(remoteUser, mute);
        }

        @Override
        public void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream commonStream, boolean mute) {
            changeAudioMuteStatus(remoteUser, mute);
        }

        @Override
        public void onLeaveRoom(int reason) {
        }

        /**
         * An offline user is handled the same way as a user who left.
         */
        @Override
        public void onUserOffline(RCRTCRemoteUser remoteUser) {
            removeVideoByRemoteUser(remoteUser);
        }
    }

    // 同改变音频类似
    private void changeVideoMuteStatus(RCRTCRemoteUser remoteUser, boolean muted) {
        // Only the first list tile with the user's id is changed, plus the main wrapper if it
        // belongs to that user. Afterwards the split-layout toggle stays visible only when the
        // first tile and the main wrapper both pass the video check. Otherwise the layout is
        // forced back to normal and the main window and the list are redrawn.
        if (mVideoViewList != null && mVideoViewList.size() > 0) {
            for (VideoViewWrapper wrapper : mVideoViewList) {
                if (wrapper.getUserId().equals(remoteUser.getUserId())) {
                    if (muted) {
                        wrapper.setStreamType("stream_audio");
                    } else {
                        wrapper.setStreamType("stream_video");
                    }
                    refreshList();
                    break;
                }
            }
        }
        if (mFullScreenViewWrapper != null && (mFullScreenViewWrapper.getUserId().equals(remoteUser.getUserId()))) {
            if (muted) {
                mFullScreenViewWrapper.setStreamType("stream_audio");
            } else {
                mFullScreenViewWrapper.setStreamType("stream_video");
            }
            refreshAllVideoWrapper();
        }
        if ((mVideoViewList != null && mVideoViewList.size() > 0 && mVideoViewList.get(0).getStreamType() == "stream_video") &&
                (mFullScreenViewWrapper != null && mFullScreenViewWrapper.getStreamType() == "stream_video")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChangeUIImg.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChangeUIImg.setVisibility(View.GONE);
                    mIsHalfScreen = false;
                    mChangeUIImg.setImageResource(R.drawable.video_equal);
                }
            });
            setListLayout(false);
            setCenterHintUI();
            onShowMainVideoView(mFullScreenViewWrapper);

            refreshList();

            bringViewToFront();
        }
    }

    /**
     * Updates the mute type on the user's first list tile and on the main wrapper. A redraw
     * happens only where that wrapper is audio-only, because the mute icon is drawn for audio-only
     * wrappers.
     */
    private void changeAudioMuteStatus(RCRTCRemoteUser remoteUser, boolean muted) {

        if (mVideoViewList != null && mVideoViewList.size() > 0) {
            for (VideoViewWrapper wrapper : mVideoViewList) {
                if (wrapper.getUserId().equals(remoteUser.getUserId())) {
                    if (muted) {
                        wrapper.setMuteType("voice_mute");
                    } else {
                        wrapper.setMuteType("voice_open");
                    }
                    if ("stream_audio".equals(wrapper.getStreamType())) {
                        // 纯音频窗口显示静音状态，需要刷新右侧列表
                        refreshList();
                    }
                    break;
                }
            }
        }
        if (mFullScreenViewWrapper != null && (mFullScreenViewWrapper.getUserId().equals(remoteUser.getUserId()))) {
            if (muted) {
                mFullScreenViewWrapper.setMuteType("voice_mute");
            } else {
                mFullScreenViewWrapper.setMuteType("voice_open");
            }
            if ("stream_audio".equals(mFullScreenViewWrapper.getStreamType())) {
                setCenterHintUI();
                onShowMainVideoView(mFullScreenViewWrapper);
            }
        }
    }

    /**
     * The central redraw after any wrapper change. It decides whether the split-layout toggle may
     * show, falling back to the normal layout when it may not. It then updates the centre hint,
     * re-attaches the main window's view and redraws the list. Each step posts its own work with
     * runOnUiThread, so RTC callbacks can call this.
     */
    private void refreshAllVideoWrapper() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mVideoViewList != null && mVideoViewList.size() > 0 && mVideoViewList.get(0).getStreamType() == "stream_video") &&
                        (mFullScreenViewWrapper != null && mFullScreenViewWrapper.getStreamType() == "stream_video")) {
                    mChangeUIImg.setVisibility(View.VISIBLE);
                } else {
                    mChangeUIImg.setVisibility(View.GONE);
                    mIsHalfScreen = false;
                    mChangeUIImg.setImageResource(R.drawable.video_equal);
                    setListLayout(false);
                }
            }
        });
        setCenterHintUI();
        onShowMainVideoView(mFullScreenViewWrapper);
        refreshList();
        bringViewToFront();
    }

    /**
     * Removes the user's side tiles and vacates the main window if it shows that user. If the list
     * is then empty while a main wrapper still exists, the main view is detached from its parent,
     * mFullScreenViewWrapper becomes null, and the local wrapper is put back into the list.
     */
    private synchronized void removeVideoVideoByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < mVideoViewList.size(); i++) {
            if (mVideoViewList.get(i).getUserId() != null && mVideoViewList.get(i).getUserId().equals(userId)) {
                mVideoViewList.remove(i);
                refreshAllVideoWrapper();
            }
        }
        if (mFullScreenViewWrapper != null && (userId.equals(mFullScreenViewWrapper.getUserId()))) {
            onRemoveMainVideoView();
        }
        if (mVideoViewList.size() == 0 && mLocalScreenViewWrapper != null) {
            if (mFullScreenViewWrapper != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFullScreenViewWrapper != null) {
                            ViewGroup mVideoView = fl_video_main;
                            ViewParent viewParent = mFullScreenViewWrapper.getRCRTCVideoView().getParent();
                            if (viewParent != null) {
                                ((ViewGroup) viewParent).removeView(mFullScreenViewWrapper.getRCRTCVideoView());
                            }
                            mVideoView.removeAllViews();
                            mFullScreenViewWrapper = null;
                            fl_video_main.setVisibility(View.GONE);
                            fl_audio_main.setVisibility(View.GONE);
                        }
                        mVideoViewList.add(mLocalScreenViewWrapper);
                        refreshAllVideoWrapper();
                    }
                });
            }
        }
    }

    /**
     * Used when a remote user unpublishes. Matching tiles are dropped, each with a redraw. When
     * the main window shows the stream, it is vacated by onRemoveMainVideoView rather than set to
     * null.
     */
    private void removeVideoByStreamId(String streamId) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            if (mVideoViewList.get(i).getStreamId() != null && mVideoViewList.get(i).getStreamId().equals(streamId)) {
                mVideoViewList.remove(i);
                refreshAllVideoWrapper();
            }
        }
        if (mFullScreenViewWrapper != null && (streamId.equals(mFullScreenViewWrapper.getStreamId()))) {
            onRemoveMainVideoView();
        }
    }

    private synchronized void removeVideoViewByStreamId(String streamId) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            if (mVideoViewList.get(i).getStreamId() != null && mVideoViewList.get(i).getStreamId().equals(streamId)) {
                mVideoViewList.remove(i);
                refreshAllVideoWrapper();
            }
        }
        if (mFullScreenViewWrapper != null && (streamId.equals(mFullScreenViewWrapper.getStreamId()))) {
            onRemoveMainVideoView();
        }
    }


    /**
     * Each remote video gets its own render view, built from the application context, with
     * aspect-fill scaling set on the UI thread. The wrapper constructor receives userId before
     * streamId, the reverse of this method's parameter order.
     */
    private VideoViewWrapper createVideoViewByStreamId(String streamType, String streamId, String userId) {
        final RCRTCVideoView remoteVideoView = new RCRTCVideoView(getApplicationContext());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            }
        });
        return new VideoViewWrapper(streamType, userId, streamId, remoteVideoView);
    }

    private VideoViewWrapper createAudioViewByStreamId(String streamId, String userId) {
        return new VideoViewWrapper("stream_audio", userId, streamId, null);
    }

    /**
     * Null users are ignored. The extra redraw runs even when no tile matched the user.
     */
    private void removeVideoByRemoteUser(RCRTCRemoteUser remoteUser) {
        if (remoteUser != null) {
            removeVideoVideoByUserId(remoteUser.getUserId());
            refreshAllVideoWrapper();
        }
    }

    /**
     * Null wrappers are ignored. A video wrapper's view is removed from any current parent,
     * because an Android view can have only one parent, and then added to fl_video_main at full
     * size. An audio wrapper fills the audio panel instead: a head image with a patient or doctor
     * placeholder chosen by user type, the name or an empty string, and the mute icon.
     */
    private void onShowMainVideoView(final VideoViewWrapper wrapper) {
        if (wrapper != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wrapper.getStreamType().equals("stream_video")) {
                        ViewGroup mVideoView = fl_video_main;
                        ViewParent viewParent = wrapper.getRCRTCVideoView().getParent();
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeView(wrapper.getRCRTCVideoView());
                        }

                        mVideoView.removeAllViews();
                        mVideoView.addView(wrapper.getRCRTCVideoView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        if (mIsHalfScreen) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fl_video_main.getLayoutParams();
                            params.width = DeviceUtils.getScreenWidth(MeetingActivity.this);
                            // Example: with a screen height of 2340 px, 50 dp as 150 px and a 90
                            // px status bar, the height is (2340 − 150 − 90) / 2 = 1050 px, and
                            // the top margin is 90 px. setListLayout gives the list this same 1050
                            // px as both its height and its top margin.
                            params.height = (DeviceUtils.getScreenHeight(MeetingActivity.this) - DeviceUtils.dp2px(50) - DeviceUtils.getStatusBarHeight(MeetingActivity.this)) / 2;
                            params.setMargins(0, DeviceUtils.getStatusBarHeight(MeetingActivity.this), 0, 0);
                            fl_video_main.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fl_video_main.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.setMargins(0, DeviceUtils.dp2px(50), 0, 0);
                            fl_video_main.setLayoutParams(params);
                        }

                        fl_video_main.setVisibility(View.VISIBLE);
                        fl_audio_main.setVisibility(View.GONE);
                    } else if (wrapper.getStreamType().equals("stream_audio")) {
                        if (wrapper.getUserType().equals("user_patient")) {
                            if (wrapper.getHead() != null) {
                                ImageUtils.loadImageWithPlaceholders(MeetingActivity.this, head_img_main, wrapper.getHead(), -1, -1, R.drawable.patient_head_unknown, R.drawable.patient_head_unknown);
                            } else {
                                head_img_main.setImageDrawable(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.patient_head_unknown));
                            }
                        } else {
                            if (wrapper.getHead() != null) {
                                ImageUtils.loadImageWithPlaceholders(MeetingActivity.this, head_img_main, wrapper.getHead(), -1, -1, R.drawable.head_doctor, R.drawable.head_doctor);
                            } else {
                                head_img_main.setImageDrawable(ContextCompat.getDrawable(MeetingActivity.this, R.drawable.head_doctor));
                            }
                        }
                        if (wrapper.getName() != null) {
                            sound_patient_name.setText(wrapper.getName());
                        } else {
                            sound_patient_name.setText("");
                        }
                        if (wrapper.getMuteType().equals("voice_mute")) {
                            sound_image_main.setImageResource(R.drawable.meeting_mute_selected);
                        } else {
                            sound_image_main.setImageResource(R.drawable.meeting_mute_normal);
                        }
                        fl_video_main.setVisibility(View.GONE);
                        fl_audio_main.setVisibility(View.VISIBLE);
                    }
                    bringViewToFront();
                }
            });
        }
    }


    /**
     * Vacates the main window without dropping the wrapper. The stream type becomes empty, which
     * setCenterHintUI reads as "other party offline" and which the swap check in initListener uses
     * to refuse a swap when the list has a single tile. A video view is also detached from
     * fl_video_main.
     */
    private void onRemoveMainVideoView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenViewWrapper != null && "stream_video".equals(mFullScreenViewWrapper.getStreamType())) {
                    ViewGroup mVideoView = fl_video_main;
                    ViewParent viewParent = mFullScreenViewWrapper.getRCRTCVideoView().getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(mFullScreenViewWrapper.getRCRTCVideoView());
                    }
                    mVideoView.removeAllViews();
                    mFullScreenViewWrapper.setStreamType("");
                    fl_video_main.setVisibility(View.GONE);
                    fl_audio_main.setVisibility(View.GONE);
                } else if (mFullScreenViewWrapper != null && "stream_audio".equals(mFullScreenViewWrapper.getStreamType())) {
                    mFullScreenViewWrapper.setStreamType("");
                    fl_video_main.setVisibility(View.GONE);
                    fl_audio_main.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 发布默认摄像头和麦克风采集的音视频流
     */
    private void publishDefaultAVStream(final RCRTCRoom newRoom) {
        // After the local camera and microphone are published, the remote streams already present
        // are subscribed, the video button is selected, audio moves to the speaker, and a status
        // report listener is registered for the bad-network hint. A failure shows a leave/retry
        // popup flagged PUSH_STREAM_FAIL_POPUP, unless the screen is finishing.
        newRoom.getLocalUser().publishDefaultStreams(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                subscribeAVStream(newRoom);

                open_video_layout.setSelected(true);
                RCRTCEngine.getInstance().enableSpeaker(true);
                setVideoBtnUI();

                refreshList();
                RCRTCEngine.getInstance().registerStatusReportListener(new IRCRTCStatusReportListener() {
                    @Override
                    public void onConnectionStats(final StatusReport statusReport) {
                        // 丢包率大于30%时提示弱网
                        for (Map.Entry<String, StatusBean> s : statusReport.statusVideoSends.entrySet()) {
                            StatusBean bean = s.getValue();
                            String uid = bean.uid;
                            long packetLostRate = bean.packetLostRate;
                            // Each send entry above 30 counts once toward mMyBadNet, and any entry
                            // at 30 or below resets it and hides the hint. Starting from 0, seven
                            // bad entries raise it to 7. The eighth sees 7 > 6, clamps it to 6 and
                            // shows the hint. After that, every second bad entry shows it again.
                            if (packetLostRate > 30) {
                                if (mMyBadNet > 6) {
                                    mMyBadNet = 6;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bad_network_hint.setVisibility(View.VISIBLE);
                                            bad_network_hint.setText("您的网络不稳定！");
                                        }
                                    });
                                } else {
                                    mMyBadNet = mMyBadNet + 1;
                                }
                            } else {
                                // 网络恢复，立即隐藏提示
                                mMyBadNet = 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bad_network_hint.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                Log.e(TAG, "publishDefaultAVStream:publishDefaultStreams:onFailed: " + errorCode.getReason());
                MeetingActivity.this.onFiledCallBack(INTERFACE_NAME_PUSH_STREAM, errorCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPopFlag = PUSH_STREAM_FAIL_POPUP;
                        if (isFinishing()) {
                            return;
                        }
                        PopupUtils.showTwoButtonPopup(MeetingActivity.this, "推流失败", "离开", "重试",
                                true, false, MeetingActivity.this);
                    }
                });
            }
        });
    }

    /**
     * List redraws go through here so that notifyDataSetChanged runs on the UI thread.
     */
    private void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The flag, the adapter's mode and the list geometry are all set in one posted runnable. The
     * split layout gives the list the full width and half the area below the 50 dp bar. The normal
     * layout is a 90 dp column with margins of 60 dp at the top, 10 dp on the right and 75 dp at
     * the bottom.
     */
    private void setListLayout(final boolean isHalfScreen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsHalfScreen = isHalfScreen;
                mVideoListAdapter.setmIsHalfScreen(isHalfScreen);
                if (mIsHalfScreen) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_list.getLayoutParams();
                    params.width = DeviceUtils.getScreenWidth(MeetingActivity.this);
                    params.height = (DeviceUtils.getScreenHeight(MeetingActivity.this) - DeviceUtils.dp2px(50) - DeviceUtils.getStatusBarHeight(MeetingActivity.this)) / 2;
                    params.setMargins(0, (DeviceUtils.getScreenHeight(MeetingActivity.this) - DeviceUtils.dp2px(50) - DeviceUtils.getStatusBarHeight(MeetingActivity.this)) / 2, 0, 0);
                    video_list.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_list.getLayoutParams();
                    params.width = DeviceUtils.dp2px(90);
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.setMargins(0, DeviceUtils.dp2px(60), DeviceUtils.dp2px(10), DeviceUtils.dp2px(75));
                    video_list.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * The video button's selected state means the camera is on. Selected shows the normal icon
     * with "turn off video"; unselected shows the selected icon with "turn on video".
     */
    private void setVideoBtnUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (open_video_layout.isSelected()) {
                    open_video_icon.setBackground(MeetingActivity.this.getDrawable(R.drawable.meeting_video_normal));
                    open_video_text.setText("关闭视频");
                } else {
                    open_video_icon.setBackground(MeetingActivity.this.getDrawable(R.drawable.meeting_video_selected));
                    open_video_text.setText("开启视频");
                }
            }
        });
    }

    /**
     * Marks the main render view as a media overlay. It runs after each main-window redraw and is
     * skipped when there is no main wrapper or it has no view.
     */
    private void bringViewToFront() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenViewWrapper != null && mFullScreenViewWrapper.getRCRTCVideoView() != null) {
                    mFullScreenViewWrapper.getRCRTCVideoView().setZOrderMediaOverlay(true);
                }
            }
        });
    }


    /**
     * 订阅房间内其他已经成员发布的音视频流
     */
    private void subscribeAVStream(RCRTCRoom newRoom) {
        // Called after publishing to pick up members who were already in the room. Users without
        // streams are skipped. Every stream of the others, audio and video alike, is subscribed in
        // one call. A failure is logged and passed to onFiledCallBack, which has no case for the
        // subscribe name.
        if (newRoom == null || newRoom.getRemoteUsers() == null) {
            return;
        }

        List<RCRTCInputStream> subscribeList = new ArrayList<>();
        // 订阅所有需要订阅的音视频流
        for (RCRTCRemoteUser remoteUser : newRoom.getRemoteUsers()) {
            if (remoteUser.getStreams().size() == 0) {
                continue;
            }
            // Reset for each user so that one user's audio state never labels another user's
            // video.
            String lastMuneType = "";
            for (RCRTCStream commonStream : remoteUser.getStreams()) {
                if (commonStream.getMediaType() == RCRTCMediaType.VIDEO) {
                    RCRTCVideoInputStream videoInputStream = (RCRTCVideoInputStream) commonStream;
                    videoInputStream.setStreamType(RCRTCStreamType.NORMAL);
                    // remoteVideoView显示对象，当接收开始对应音视频流的数据时，SDK会将数据在回调对象显示在remoteVideoView上
                    String streamType = "stream_video";
                    if (videoInputStream.getResourceState() == RCRTCResourceState.DISABLED) {
                        streamType = "stream_audio";
                    }
                    VideoViewWrapper videoViewWrapper = createVideoViewByStreamId(streamType,
                            commonStream.getStreamId(),
                            remoteUser.getUserId());
                    videoInputStream.setVideoView(videoViewWrapper.getRCRTCVideoView());
                    if (mMyMeetingPageInfoModel.patient != null) {
                        videoViewWrapper.setHead(mMyMeetingPageInfoModel.patient.head);
                        videoViewWrapper.setName(mMyMeetingPageInfoModel.patient.name);
                        videoViewWrapper.setUserType("user_patient");
                    }
                    if (!lastMuneType.isEmpty()) {
                        if (lastMuneType.equals("voice_mute")) {
                            videoViewWrapper.setMuteType("voice_mute");
                        } else {
                            videoViewWrapper.setMuteType("voice_open");
                        }
                    }

                    if (mMyMeetingPageInfoModel != null && (mMyMeetingPageInfoModel.patient != null) && mMyMeetingPageInfoModel.patient.userOpenId.equals(videoViewWrapper.getUserId())) {
                        if (mFullScreenViewWrapper != null && !StringUtils.isEmpty(mFullScreenViewWrapper.getStreamType()) && (mFullScreenViewWrapper.getStreamId() != videoViewWrapper.getStreamId())) {
                            addVideoViewToList(videoViewWrapper);
                        } else {
                            mFullScreenViewWrapper = videoViewWrapper;
                        }
                    } else {
                        addVideoViewToList(videoViewWrapper);
                    }

                    refreshAllVideoWrapper();
                } else if (commonStream.getMediaType() == RCRTCMediaType.AUDIO) {
                    if (commonStream.getResourceState() == RCRTCResourceState.DISABLED) {
                        lastMuneType = "voice_mute";
                    } else {
                        lastMuneType = "voice_open";
                    }
                }
            }
            subscribeList.addAll(remoteUser.getStreams());
        }
        if (subscribeList.size() > 0) {
            // 调用 SDK 接口进行订阅音视频流
            newRoom.getLocalUser().subscribeStreams(subscribeList, new IRCRTCResultCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "subscribeStreams:onSuccess: ");
                }

                @Override
                public void onFailed(RTCErrorCode errorCode) {
                    Log.d(TAG, "subscribeStreams:onFailed: " + errorCode.getReason());
                    MeetingActivity.this.onFiledCallBack(INTERFACE_NAME_SUBSCRIBE_STREAM, errorCode);
                }
            });
        }
    }

    /**
     * 开始接诊成功回调
     *
     * @param openId openId
     */
    @Override
    public void diseaseRecordMedicalSuccess(String openId) {
        // Called by StartConsultationPresenter on success. Setting status 2 and refilling the
        // screen enables the controls and shows the end action, and initLocalVideoView then starts
        // the camera and joins the room.
        mMyMeetingPageInfoModel.status = 2;
        fillViewModel();
    }

    /**
     * 获取会议信息接口监听
     *
     * @param myMeetingPageInfoModel myMeetingPageInfoModel
     */
    @Override
    public void getMyMeetingPageInfoDataSuccess(@Nullable MyMeetingPageInfoModel myMeetingPageInfoModel) {
        // Runs the deferred setup when onCreate could not. A result is applied only when no model
        // is held yet or a meeting switch has set mIsNeedRefresh; later fetches otherwise leave
        // the current model alone. Applying a result marks the group's messages as read and
        // rebuilds the screen through fillViewModel.
        if (!mIsInitConfigExeOnce) {
            initValue();
            initMediaConfig();
            mIsInitConfigExeOnce = true;
            initView();
            initListener();
        }
        if (mMyMeetingPageInfoModel == null || mIsNeedRefresh) {
            mMyMeetingPageInfoModel = myMeetingPageInfoModel;
            EventBus.getDefault().post(Event.MessageHasReadEvent.obtain(mMyMeetingPageInfoModel.groupOpenId));
            fillViewModel();
            if (mIsNeedRefresh) {
                mIsNeedRefresh = false;
            }
        }
    }

}
