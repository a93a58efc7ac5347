/*
 * A comment input bar that lets the user either type text or hold a button to record a voice clip,
 * then passes the text or the recording to a CommentListener or uploads the audio itself. Touches
 * on the record button post messages to a Handler, which drives an AudioRecorder, a one-second
 * tick timer capped at 90 seconds, and the send, cancel or abort outcome. The flags recording,
 * idle, cancelling and permissionGranted are shared by the touch handlers, the recorder callbacks
 * and the handler, and both startRecord and resetRecordView rewrite them. Upload results arrive
 * through EventBus as AudioUploadEvent, so register must be called before they can be received and
 * unregister when finished.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.comment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.business.common.CommonAbstractImp;
import cn.lanvelio.minddoctor.framework.load.upload.AudioUploadEvent;
import cn.lanvelio.minddoctor.framework.load.upload.AudioUploader;
import cn.lanvelio.minddoctor.framework.media.audio.AudioRecorder;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;
import de.greenrobot.event.EventBus;
import log.Logger;
import network.NetworkUtils;
import app.util2.StringUtils;

/**
 * Acts as its own click listener for the mask, sound, keyboard and send views, and as the touch
 * listener for the record button; all three constructors end in initView.
 */
public class CommentInputView2 extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**语音消息的最大录制时长，单位是秒*/
    private final static int MAX_RECORD_SECONDS = 90;

    /**开始录制操作*/
    private static final int MSG_START_RECORD = 1000;
    /**显示录制中的UI*/
    private static final int MSG_SHOW_RECORDING = 1001;
    /**取消录制*/
    private static final int MSG_CANCEL_RECORD = 1002;
    /**发送语音*/
    private static final int MSG_SEND_RECORD = 1003;
    /**录制计时（每一秒发送一次）*/
    private static final int MSG_TICK = 1004;
    /**没有RECORD_AUDIO的权限*/
    private static final int MSG_PERMISSION_DENIED = 1006;
    /**开始录制操作失败*/
    private static final int MSG_STOP_RECORD = 1007;
    /**放弃录制*/
    private static final int MSG_ABORT = 1008;

    /**
     * Passed to AudioUploader with each upload and compared with the event's page flag in
     * onEventMainThread; while it is null, every upload event is handled.
     */
    private String pageFlag;

    private EditText editContent;

    private TextView sendView;

    private IconfontTextView soundButton;

    private IconfontTextView keyboardButton;

    // 录音的UI
    private LinearLayout recordContainer;
    private Button recordButton;
    private TextView recordTextView;

    private Button deleteButton;
    private ImageView deleteLine;

    private View maskingView;

    /**
     * Writes into the "record_audios" folder under the cache directory; its output path is read
     * after stop2 for the listener and the uploader, and again when an upload fails.
     */
    private AudioRecorder audioRecorder;

    /**是否正在录制语音*/
    private boolean recording = false;

    /**开始录制时为 false；录制结束为 true*/
    private boolean idle = true;

    /**是否显示语音记录*/
    private boolean isShowRecorderView = false;

    /**是否取消录制*/
    private boolean cancelling = false;

    /**判断是否有权限*/
    private boolean permissionGranted = true;

    /**
     * Incremented once per tick, so it stays 0 if the finger lifts within the first second;
     * resetRecordView does not clear it, which lets a send message that is already queued still
     * see the duration.
     */
    private long recordSeconds = 0L;

    /**
     * Every call site checks this for null; without a listener, recordings go to AudioUploader and
     * a missing permission shows a toast instead.
     */
    private CommentListener commentListener;

    /**
     * Turns AudioRecorder callbacks into handler messages instead of changing views directly, so
     * all UI changes for recording run in the handler.
     */
    private class RecorderEventHandler implements AudioRecorder.RecordListener {

        @Override
        public void onPermission(boolean granted) {
            // On M and later, startRecord has already checked the runtime permission and set
            // permissionGranted, so the recorder's report is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                return;
            }
            if ( !granted ) {
                handler.sendEmptyMessage(MSG_PERMISSION_DENIED);
                // The touch handlers read this flag, so once it is false, later move, lift and
                // cancel events take the abort path.
                permissionGranted = false;
            } else {
                permissionGranted = true;
            }
        }

        @Override
        public boolean wellPrepared() {
            // 这里的if条件判断是为了确保----录音计时的同时松开手指
            if (!permissionGranted || idle) {
                return true;
            }
            handler.sendEmptyMessage(MSG_SHOW_RECORDING);
            return false;
        }

        @Override
        public void volumeChanged(int volume) {

        }

        @Override
        public void onStartFailed() {
            // Routed through MSG_STOP_RECORD to handleStartFailed, which drops pending ticks and
            // resets the view.
            handler.sendEmptyMessage(MSG_STOP_RECORD);
        }
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the view;
     * the recording steps run here in the order they were posted.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    handlePrepare();
                    break;
                case MSG_SHOW_RECORDING:
                    handleShowRecording();
                    break;
                case MSG_TICK:
                    handleTick();
                    break;
                case MSG_PERMISSION_DENIED:
                    handlePermissionDenied();
                    break;
                case MSG_CANCEL_RECORD:
                    handleCancel();
                    break;
                case MSG_SEND_RECORD:
                    handleSend();
                    break;
                case MSG_STOP_RECORD:
                    handleStartFailed();
                    break;
                case MSG_ABORT:
                    // Used when the gesture ends before recording was shown: the output is
                    // discarded and queued ticks are dropped, but the input mode is left as it is.
                    audioRecorder.discard();
                    removeCallbacksAndMessages(null);
                    break;
            }
        }

        // The listener is told before start2 runs; a false result or an exception only shows a
        // toast, and the flags stay as startRecord set them.
        private void handlePrepare() {
            if (null != commentListener){
                commentListener.onRecordStart();
            }

            try {
                boolean isStart = audioRecorder.start2();
                if (!isStart){
                    Toast.makeText(getContext(),R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getContext(),R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
            }
        }

        private void handleStartFailed(){
            removeCallbacksAndMessages(null);
            Toast.makeText(getContext(),R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
            resetRecordView();
        }

        // Reached only through wellPrepared while the finger is still down; it marks recording,
        // resets the count and schedules the first tick one second later.
        private void handleShowRecording() {
            recording = true;
            recordSeconds = 0;
            recordTextView.setText("00:00");
            deleteLine.setVisibility(VISIBLE);
            recordButton.setBackgroundResource(R.drawable.audio_voice_pressed_icon);
            // 开始计时
            sendEmptyMessageDelayed(MSG_TICK, 1000L);
        }

        // Each tick adds one second; the label is not updated while cancelling, so the cancel hint
        // stays visible. At the 90th tick, recordSeconds equals MAX_RECORD_SECONDS, so the view is
        // reset and the clip is sent with duration 90; otherwise the next tick is scheduled.
        private void handleTick() {
            recordSeconds++;
            if (!cancelling) {
                recordTextView.setText(DateUtils.formatTime(recordSeconds * 1000l, "mm:ss"));
            }
            if (recordSeconds == MAX_RECORD_SECONDS) {
                // Clearing recording before sending makes the touch handlers treat the gesture as
                // ended when the finger later lifts.
                resetRecordView();
                handleSend();
            } else {
                sendEmptyMessageDelayed(MSG_TICK, 1000L);
            }
        }

        private void handlePermissionDenied() {
            removeCallbacksAndMessages(null);
            Toast.makeText(getContext(), R.string.record_audio_deny_tip, Toast.LENGTH_SHORT).show();
            resetRecordView();
        }

        // Besides discarding, setInputMode(false, false) closes the record panel without opening
        // the keyboard, because the panel is visible at this point.
        private void handleCancel() {
            removeCallbacksAndMessages(null);
            audioRecorder.discard();
            setInputMode(false, false);
        }

        // Clearing the queue first stops further ticks. A count of 0 means the finger lifted
        // before the first tick, so the clip is discarded as too short.
        private void handleSend() {
            removeCallbacksAndMessages(null);
            if ( recordSeconds == 0 ) {
                audioRecorder.discard();
                Toast.makeText(getContext(), R.string.record_audio_too_short, Toast.LENGTH_SHORT).show();
            } else {
                audioRecorder.stop2();
                boolean result = false;
                if(commentListener!=null){
                    // If the listener returns true, it takes over the upload; false, or no
                    // listener, falls back to AudioUploader, whose result comes back as an
                    // AudioUploadEvent tagged with pageFlag.
                    result = commentListener.onRecordFinish(audioRecorder.getOutputPath(), (int) recordSeconds);
                }
                if(!result){
                    new AudioUploader().startUpload(audioRecorder.getOutputPath(), pageFlag, recordSeconds);
                }
                setInputMode(false, false);
            }
        }
    };

    public CommentInputView2(Context context) {
        this(context, null);
    }

    public CommentInputView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view is built and wired in the constructor, so the child views exist before any setter
     * below is called.
     */
    public CommentInputView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 注册事件监听
     */
    public void register(){
        // Subscribes this view so onEventMainThread receives upload results; each call must be
        // paired with unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * 取消事件监听
     */
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }

    public EditText getEditText() {
        return editContent;
    }

    public void setCommentPublishListener(CommentListener listener){
        this.commentListener = listener;
    }

    /**
     * 设置页面标识，用于匹配上传事件
     */
    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

    /**
     * @param isShowRecorderView 为 true 则显示语音按钮
     */
    public void setIsShowRecorderView(boolean isShowRecorderView) {
        // Resets the recording UI first. When enabling, the sound button is shown only if the
        // record panel is closed; when disabling, the panel is closed at once.
        this.isShowRecorderView = isShowRecorderView;
        resetRecordView();
        if (isShowRecorderView){
            if (recordContainer.getVisibility() != VISIBLE){
                soundButton.setVisibility(VISIBLE);
                keyboardButton.setVisibility(GONE);
            }
        } else {
            // 取消录音
            setInputMode(true,false);
            // Must come after setInputMode, which makes the sound button visible again.
            soundButton.setVisibility(GONE);
        }
    }

    /**
     * Inflation must come before findViews, and the recorder must exist before bindListeners
     * attaches its listener.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_send, this);
        String dirPath = FileUtil.getCacheDirPath(getContext()) + "/record_audios/";
        audioRecorder = new AudioRecorder(dirPath);
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        audioRecorder.setListener(new RecorderEventHandler());
        maskingView.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        recordButton.setOnTouchListener(this);
        // While recording, every touch on the text field is consumed, so it cannot take focus.
        // When not recording, a press by a logged-out user opens login and is consumed; otherwise
        // it switches from voice to text with the keyboard and returns false, so the field handles
        // the touch normally.
        editContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!recording){
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        // 录音判断登录
                        if (checkLogin()){
                            return true;
                        } else {
                            // 如果录音菜单在弹起来 点击输入则换成文字
                            if (isShowRecorderView)
                                setInputMode(true, true);
                        }
                    }
                    return false;
                }
                return true;
            }
        });
    }

    private void findViews() {
        soundButton = (IconfontTextView) findViewById(R.id.btn_sound);
        keyboardButton = (IconfontTextView) findViewById(R.id.btn_keyboard);
        editContent = (EditText) findViewById(R.id.edit_content);

        sendView = (TextView) findViewById(R.id.tv_send);
        recordContainer = (LinearLayout) findViewById(R.id.ll_record_container);
        recordTextView = (TextView) findViewById(R.id.tv_record_txt);
        recordButton = (Button) findViewById(R.id.btn_record_voice);
        deleteButton = (Button) findViewById(R.id.btn_del_voice);
        deleteLine = (ImageView) findViewById(R.id.iv_del_line);

        maskingView = findViewById(R.id.masking);
        // Stays hidden until setIsShowRecorderView(true).
        soundButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any of the views are ignored while a clip is recording.
        if (recording) {
            return;
        }
        switch (v.getId()) {
            // The mask is shown only while the record panel is open; tapping it closes the panel.
            case R.id.masking:
                if (recordContainer.getVisibility() == VISIBLE)
                    setInputMode(false, false);
                break;
            case R.id.btn_sound:
                if (checkLogin()){
                    return;
                }
                // 点击显示录音菜单
                editContent.setText("");
                // With the panel closed, this hides the keyboard and slides the panel in.
                setInputMode(false, false);
                break;
            case R.id.btn_keyboard:
                if (checkLogin()){
                    return;
                }
                // Hides the record panel at once without animation, then focuses the field and
                // opens the keyboard.
                setInputMode(true, true);
                break;
            case R.id.tv_send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread. Events for another page are skipped only when
     * pageFlag is set.
     */
    public void onEventMainThread(AudioUploadEvent event) {
        if(pageFlag!=null && !pageFlag.equals(event.getPageFlag2())){
            return;
        }
        switch (event.getRet()) {
            // Progress events are only logged.
            case 7:
                // 上传进度
                Logger.debug("totalSize=" + event.getTotalSize() + ", uploadedSize="+event.getUploadedSize());
                break;
            // A non-positive audio length is treated as a failure, with a toast and no callback.
            // Otherwise the length is appended as a query value: for example, URL u with length 12
            // becomes "u?t=12".
            case 0:
                // 上传成功
                if(event.getAudioLength() <= 0){//获取时长失败
                    Toast.makeText(getContext(), R.string.audio_upload_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(commentListener!=null){
                    String fullAudioPath = event.getUrl() + "?t=" + event.getAudioLength();
                    commentListener.onUploadSuccess(fullAudioPath);
                }
                break;
            // Reports the recorder's output path and recordSeconds as they are now, not values
            // carried by the event, then shows the event's message.
            case -11:
            case -1:
            case 2:
            case 3:
                // 上传失败
                if (null != commentListener){
                    commentListener.onUploadFailed(audioRecorder.getOutputPath(), (int) recordSeconds);
                }
                Toast.makeText(getContext(), event.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (startRecord()) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                updateRecordingView(event);
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                break;
        }
        return false;
    }

    /**
     * 取消录制
     */
    private void cancelRecord() {
        // Before the recording UI is shown, this only aborts; once recording, the cancel message
        // also closes the panel. The view is reset immediately, so idle is already true when
        // wellPrepared checks it.
        if (!permissionGranted || !recording ) {
            handler.sendEmptyMessage(MSG_ABORT);
        } else {
            handler.sendEmptyMessage(MSG_CANCEL_RECORD);
        }
        resetRecordView();
    }

    /**
     * 录音过程中，滑动
     */
    private void updateRecordingView(MotionEvent e) {
        // Moves are ignored until recording starts. Raw screen coordinates are hit-tested against
        // the delete button, and the result is stored in cancelling for handleTick.
        if (!permissionGranted || !recording) {
            return;
        }
        boolean cancelling = DeviceUtils.isPointInView(deleteButton, (int) e.getRawX(), (int) e.getRawY());
        if (cancelling) {
            this.cancelling = true;
            deleteButton.setBackgroundResource(R.drawable.audio_voice_del_pressed_icon);
            recordTextView.setText(getResources().getString(R.string.btn_recorder_want_cancel));
        } else {
            deleteButton.setBackgroundResource(R.drawable.audio_voice_del_normal_icon);
            recordTextView.setText(DateUtils.formatTime(recordSeconds * 1000l, "mm:ss"));
            this.cancelling = false;
        }
    }

    /**
     * 录音完成
     */
    private void finishRecord(MotionEvent e) {
        // Lifting over the delete button cancels, and lifting anywhere else sends. The message
        // runs after the reset below, so handleSend relies on recordSeconds, which the reset
        // leaves unchanged.
        if (!permissionGranted || !recording) {
            handler.sendEmptyMessage(MSG_ABORT);
        } else {
            boolean cancelling = DeviceUtils.isPointInView(deleteButton, (int) e.getRawX(), (int) e.getRawY());
            if (cancelling) {
                handler.sendEmptyMessage(MSG_CANCEL_RECORD);
            } else {
                handler.sendEmptyMessage(MSG_SEND_RECORD);
            }
        }
        resetRecordView();
    }

    /**
     * 初始化录音界面
     */
    private void resetRecordView() {
        // Setting idle to true tells wellPrepared that the finger is up. Clearing
        // permissionGranted makes move and lift events do nothing useful until the next
        // startRecord.
        recording = false;
        permissionGranted = false;
        cancelling = false;
        idle = true;
        recordTextView.setText(getResources().getString(R.string.btn_recorder_normal));
        recordButton.setBackgroundResource(R.drawable.audio_voice_normal_icon);
        deleteButton.setBackgroundResource(R.drawable.audio_voice_del_normal_icon);
        deleteLine.setVisibility(GONE);
    }

    /**
     * Marks a gesture in progress (idle false) and clears the count. It returns true only when
     * RECORD_AUDIO is not granted, in which case nothing is started. Below M, permissionGranted
     * stays false until the recorder's onPermission reports.
     */
    private boolean startRecord(){

        recording = false;
        permissionGranted = false;
        cancelling = false;
        idle = false;
        recordSeconds = 0L;

        // 检查RECORD_AUDIO权限
        if ( ContextCompat.checkSelfPermission( getContext(), Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED ) {
            if(commentListener!=null){
                commentListener.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
            }else{
                Toast.makeText(getContext(), R.string.record_audio_deny_tip, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionGranted = true;
        }
        handler.sendEmptyMessage(MSG_START_RECORD);
        return false;
    }

    /**
     * 未登录时跳转登录页
     */
    private boolean checkLogin() {
        // Returns true when the token is empty, after launching LoginActivity; callers return
        // early on true.
        if (StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            Intent toLoginIntent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(toLoginIntent);
            return true;
        }
        return false;
    }

    /**
     * 键盘和录音切换
     * @param onlyHideRecordContainer 是否关闭录音
     */
    private void setInputMode(boolean onlyHideRecordContainer, boolean needinputMehtod) {
        // The first branch picks the buttons: if the panel is being closed or is already open, the
        // sound button shows and the mask hides; otherwise the keyboard button and mask show. For
        // example, with the panel closed, (false, false) shows the keyboard button and mask, hides
        // the keyboard and slides the panel in. A second (false, false) call slides it out.
        if(onlyHideRecordContainer || recordContainer.getVisibility() == VISIBLE){
            soundButton.setVisibility(VISIBLE);
            keyboardButton.setVisibility(GONE);
            maskingView.setVisibility(GONE);
        }else{
            keyboardButton.setVisibility(VISIBLE);
            soundButton.setVisibility(GONE);
            maskingView.setVisibility(VISIBLE);
        }
        if (onlyHideRecordContainer) {
            recordContainer.setVisibility(GONE);
            if (needinputMehtod) {
                //弹出键盘
                editContent.requestFocus();
                DeviceUtils.showSoftInput(editContent);
            }
        } else {
            if (recordContainer.getVisibility() == VISIBLE) {
                //关闭录制框
                hideRecordPanel(needinputMehtod);
                //打开键盘
            } else {
                //打开录制框
                hideKeyboard();
                showRecordPanel();
            }
        }
    }

    /**
     * 展开语音输入框
     */
    private void showRecordPanel() {
        // Moves from a downward offset of screen height times 260 back to 0 over 300 ms. It runs
        // 50 ms after hideKeyboard has been requested by setInputMode.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, (DeviceUtils.getScreenHeight(getContext()) * 260.0F), 0);
        animation.setDuration(300);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animation is attached to this whole view, not only to the record container;
                // any earlier animation is cleared first.
                clearAnimation();
                recordContainer.setVisibility(VISIBLE);
                setAnimation(animation);
                animation.start();
            }
        }, 50);
    }

    /**
     * @param isOpenIm true 打开软键盘
     */
    public void hideRecordPanel(final boolean isOpenIm) {
        // The container stays visible for the 300 ms animation, so setInputMode calls made during
        // that time still see it as open.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, (DeviceUtils.getScreenHeight(getContext()) * 260.0F));
        animation.setDuration(300);
        setAnimation(animation);
        animation.setAnimationListener(new CommonAbstractImp.AnimationImp(){
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                recordContainer.setVisibility(GONE);
                if (isOpenIm){
                    editContent.requestFocus();
                    DeviceUtils.showSoftInput(editContent);
                }
            }
        });
        // Starts immediately; the end listener hides the container and, if asked, opens the
        // keyboard.
        animation.startNow();
    }

    /**
     * 点击"发送"，进行"发送"评论
     */
    private void sendComment() {
        // Checks run in order: login, blank text, then network type 0, which shows the no-network
        // toast. The listener gets the raw text, surrounding spaces included, and the field is not
        // cleared here.
        if (checkLogin())
            return;
        String comment = editContent.getText().toString();
        if (StringUtils.isNullOrBlank(comment)) {
            ToastUtils2.show(getContext(), R.string.topic_publish_comment_is_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (NetworkUtils.getNetworkType() == 0) {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        //发送文字
        if(commentListener!=null){
            commentListener.onSend(comment);
        }
        hideKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Uses the application context for the input method service and this view's window token.
        InputMethodManager imeManager = (InputMethodManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * 设置输入框文字和hint
     * @param needinputMehtod true 则打开输入法
     */
    public void setInputText(String text, String hint, boolean needinputMehtod){
        // Blocked entirely for logged-out users; a null text or hint leaves the current value in
        // place.
        if (checkLogin()) return;

        if(text!=null) {
            editContent.setText(text);
        }
        if(hint!=null){
            editContent.setHint(hint);
        }
        if(needinputMehtod){
            editContent.requestFocus();
            DeviceUtils.showSoftInput(editContent);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording(){
        // Acts only after the recording UI has been shown; between press and prepare it does
        // nothing. Exceptions from discard are caught and printed.
        if (recording) {
            if(handler!=null){
                handler.removeCallbacksAndMessages(null);
            }
            resetRecordView();
            if(audioRecorder!=null){
                try {
                    audioRecorder.discard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 外部上传录制好的音频
     */
    public void uploadVoice(String path, int recordTime){
        // Skips the listener and the handler; the result comes back as an AudioUploadEvent
        // carrying this view's pageFlag.
        new AudioUploader().startUpload(path, pageFlag, recordTime);
    }

    /**
     * 跳输入框
     */
    public void focusInput(){
        // Unlike setInputText, this does not check login first.
        editContent.requestFocus();
        DeviceUtils.showSoftInput(editContent);
    }

    /**
     * sendComment calls onSend with the typed text. onRecordStart runs before the recorder starts,
     * and onRecordFinish decides who uploads. The upload callbacks come from AudioUploadEvent, and
     * onPermissionDenied receives the RECORD_AUDIO permission name.
     */
    public interface CommentListener{
        /**
         * 录制开始时回调
         */
        public void onSend(String text);
        /**
         * 录制完成时回调
         * @param duration 单位：秒
         * @return true：调用外部音频上传方法；false：走默认上传
         */
        public boolean onRecordFinish(String path, int duration);
        /**
         * 录制开始时回调
         */
        public void onRecordStart();
        /**
         * 音频上传失败之后的回调
         * @param duration 单位：秒
         */
        public void onUploadFailed(String path, int duration);
        /**
         * 音频上传成功之后的回调
         * @param url 音频地址
         */
        public void onUploadSuccess(String url);

        /**
         * 没有录音权限回调
         */
        public void onPermissionDenied(String deniedPermission);
    }

}
