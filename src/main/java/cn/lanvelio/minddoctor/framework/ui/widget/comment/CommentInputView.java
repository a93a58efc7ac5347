/*
 * Builds a comment bar that takes either typed text, through a bottom popup editor, or
 * press-and-hold voice clips, and passes the results to a CommentPublishListener or to
 * AudioUploader. Typed text flows from the popup EditText through the TextWatcher into tvAnswer
 * and inputText, and leaves through publishComment. Voice input is driven by touches on
 * tvRecordText: onTouch calls startRecording, updateCancelState and stopRecording, which post
 * messages to recordHandler, and AudioRecordCallback reports recorder progress back through the
 * same handler. The flags recording, permissionGranted, recordReady and cancelPending are shared
 * by both sides and are restored together by resetRecordingUi. Upload results reach
 * onEventMainThread only after registerEventBus has been called, and the context must be a
 * BaseActivity because the popup and keyboard code cast it.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;
import log.Logger;
import network.NetworkUtils;
import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.framework.load.upload.AudioUploadEvent;
import cn.lanvelio.minddoctor.framework.load.upload.AudioUploader;
import cn.lanvelio.minddoctor.framework.media.audio.AudioRecorder;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;

public class CommentInputView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, TextWatcher {

    /**
     * Runs each recording state change as a message, so touch handlers and recorder callbacks only
     * post. Built with the no-argument constructor, it handles messages on the looper of the
     * thread that created the view. The end states call removeCallbacksAndMessages(null), which
     * also drops the pending MSG_TICK so the one-second counter stops.
     */
    protected Handler recordHandler = new Handler() {

        // Notifies the listener before starting the recorder. A false return from start2 or any
        // exception only shows a toast. The switch to the recording UI waits for MSG_START_RECORD,
        // which wellPrepared posts.
        private void prepareRecord() {
            if (publishListener != null) {
                publishListener.onRecordStart();
            }
            try {
                if (!audioRecorder.start2()) {
                    Toast.makeText(getContext(), R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
            }
        }

        // Marks the press as live and starts the per-second count. The first MSG_TICK arrives one
        // second later, so a release before then leaves recordDuration at 0.
        private void startRecord() {
            recording = true;
            recordDuration = 0;
            tvRecordText.setText(R.string.comment_btn_send_tip);
            tvRecordText.setBackgroundResource(R.drawable.audio_recorder_recording);
            setRecordOverlayVisible(true);
            // 1秒自增1
            sendEmptyMessageDelayed(MSG_TICK, 1000);
        }

        // Counts whole seconds. When recordDuration reaches MAX_RECORD_SECONDS (after 90 ticks,
        // about 90 seconds), the UI is reset and the clip is finished as if the finger had been
        // lifted. Otherwise the next tick is queued.
        private void tick() {
            recordDuration++;
            if (recordDuration == MAX_RECORD_SECONDS) {
                resetRecordingUi();
                finishRecord();
            } else {
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }

        // A zero duration means the finger was released before the first tick, so the file is
        // discarded as too short. Otherwise a listener can take over the upload by returning true
        // from onVoiceUploadRequest. With no listener or a false return, AudioUploader uploads the
        // file tagged with pageFlag so onEventMainThread can match the result.
        private void finishRecord() {
            removeCallbacksAndMessages(null);
            if (recordDuration == 0) {
                audioRecorder.discard();
                Toast.makeText(getContext(), R.string.record_audio_too_short, Toast.LENGTH_SHORT).show();
            } else {
                audioRecorder.stop2();
                boolean unhandled = true;
                if (publishListener != null) {
                    unhandled = !publishListener.onVoiceUploadRequest(audioRecorder.getOutputPath(), (int)recordDuration);
                }
                if(unhandled){
                    AudioUploader audioUpload = new AudioUploader();
                    audioUpload.startUpload(audioRecorder.getOutputPath(), pageFlag, recordDuration);
                }


            }
            setRecordOverlayVisible(false);
        }

        // Drops the clip in progress without uploading it and removes the overlay.
        private void cancelRecord() {
            removeCallbacksAndMessages(null);
            audioRecorder.discard();
            setRecordOverlayVisible(false);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARE_RECORD:
                    prepareRecord();
                    break;
                case MSG_START_RECORD:
                    startRecord();
                    break;
                case MSG_CANCEL_RECORD:
                    cancelRecord();
                    break;
                case MSG_FINISH_RECORD:
                    finishRecord();
                    break;
                // Sent when a press ends before recording went live: the recorder output is
                // discarded and queued messages are cleared, without touching the overlay.
                case MSG_RESET:
                    audioRecorder.discard();
                    removeCallbacksAndMessages(null);
                    break;
                case MSG_TICK:
                    tick();
                    break;
                // Posted by onPermission, below Android M only, when the recorder reports that
                // permission is missing.
                case MSG_PERMISSION_DENIED:
                    removeCallbacksAndMessages(null);
                    Toast.makeText(getContext(), R.string.record_audio_deny_tip, Toast.LENGTH_SHORT).show();
                    resetRecordingUi();
                    break;
                case MSG_RECORD_ERROR:
                    removeCallbacksAndMessages(null);
                    Toast.makeText(getContext(), R.string.record_audio_exception, Toast.LENGTH_SHORT).show();
                    resetRecordingUi();
                    break;
            }
        }
    };
    /**
     * Writes clips under the cache directory's record_audios folder; see initView.
     */
    private AudioRecorder audioRecorder;
    /**
     * Whole seconds counted by tick for the current press. It is also reported with failed uploads
     * in onEventMainThread.
     */
    private long recordDuration = 0;
    /**
     * Must be true, together with recording, for move and release to cancel or finish a clip. On M
     * and above, startRecording sets it after the runtime check passes; below M, onPermission sets
     * it.
     */
    private boolean permissionGranted = true;
    /**
     * Cleared by startRecording and set again by resetRecordingUi. wellPrepared starts recording
     * only while it is false, so recorder readiness that arrives after the press has ended starts
     * nothing.
     */
    private boolean recordReady = true;
    /**
     * True from MSG_START_RECORD until resetRecordingUi. onClick ignores every click while it is
     * set.
     */
    private boolean recording = false;
    /**
     * Set while the finger is more than 200 pixels above its starting point. This keeps
     * volumeChanged from overwriting the cancel icon.
     */
    private boolean cancelPending = false;

    /**
     * Message codes for recordHandler; each case in handleMessage matches one of them.
     */
    private static final int MSG_PREPARE_RECORD = 1000;
    private static final int MSG_START_RECORD = 1001;
    private static final int MSG_CANCEL_RECORD = 1002;
    private static final int MSG_FINISH_RECORD = 1003;
    private static final int MSG_TICK = 1004;
    private static final int MSG_PERMISSION_DENIED = 1006;
    private static final int MSG_RECORD_ERROR = 1007;
    private static final int MSG_RESET = 1008;

    /**
     * Limit checked by tick, counted in one-second ticks.
     */
    private static final int MAX_RECORD_SECONDS = 90;
    
    private LinearLayout llAnswers;
    private TextView tvAnswer;
    private IconfontTextView itvShare;
    private IconfontTextView itvCollect;
    private IconfontTextView btnSound;

    private IconfontTextView btnKeyboard;

    private TextView tvSend;
    private TextView tvRecordText;
    private TextView tvCancelTip;
    private ImageView ivVoiceIcon;// 录音音量图标

    /**
     * Set to false when switching to record mode and to true when switching to text mode. It can
     * also be set from outside and is read only through isInputButtonClicked.
     */
    private boolean inputButtonClicked;

    /**
     * Y of the ACTION_DOWN on tvRecordText, in the view's pixel coordinates. It is the origin for
     * the slide-up-to-cancel distance.
     */
    private float recordStartY;

    /**
     * Recreated on each showPopupWindow call. publishComment and the popup cancel button dismiss
     * it, so they assume it has been shown.
     */
    private PopupWindow commentPopup;
    
    /**
     * Lives in popupView, not in this layout, so it exists before the popup is ever shown.
     */
    private EditText etContent;
    /**
     * Last text typed into etContent, kept by onTextChanged and put back into the editor when the
     * popup is shown again.
     */
    private String inputText;
    private TextView tvPopupCancel;
    private TextView tvPopupSend;
    private View popupView;

    /** 用于区分上传事件所属的页面 */
    private String pageFlag;

    public CommentInputView(Context context) {
        this(context,null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors delegate here, so every instance goes through initView once.
     */
    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Subscribes this view so onEventMainThread receives AudioUploadEvent. The isRegistered check
     * stops repeated calls from registering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Uploads a given file tagged with this view's pageFlag, the same way finishRecord does when
     * no listener handles the clip.
     */
    public void uploadVoice(String recorderPath, int duration){
        new AudioUploader().startUpload(recorderPath, pageFlag, duration);
    }

    public void setInputContent(String text, String hint, boolean isShowInputMethod){
        // Without a token, opens login and changes nothing. A null text leaves the editor alone,
        // while an empty string clears it. showPopupWindow later replaces any hint set here with
        // tvAnswer's hint.
        if (checkLoginAndRedirect()) {
            return;
        }
        if (!TextUtils.isEmpty(hint)) {
            etContent.setHint(hint);
        }
        if (text != null) {
            etContent.setText(text);
        }
        if (isShowInputMethod) {
            focusInput();
        }
        
    }
    
    public void showCommentInputWithoutAnswers(){
        // Hides the bar row while the popup is open. The popup's dismiss listener, the cancel
        // button and publishComment make it visible again.
        llAnswers.setVisibility(GONE);
        showPopupWindow();
    }

    public void showPopupWindow() {

        // Builds a new popup around the shared popupView on every call, so the same editor and
        // buttons are reused.
        commentPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvPopupCancel.setOnClickListener(this);
        tvPopupSend.setOnClickListener(this);

        etContent.addTextChangedListener(this);
        String inputHint = tvAnswer.getHint().toString();
        etContent.setHint(inputHint);
        // The title follows tvAnswer's hint: a hint containing "回答" gives "回答", a hint exactly
        // equal to "评论" gives "评论", and anything else gives "讨论".
        if (inputHint.contains("回答")) {
            ((TextView) popupView.findViewById(R.id.tvTitle)).setText("回答");
        } else if (inputHint.equals("评论")) {
            ((TextView) popupView.findViewById(R.id.tvTitle)).setText("评论");
        } else {
            ((TextView) popupView.findViewById(R.id.tvTitle)).setText("讨论");
        }
        // Restores unsent text from an earlier opening, with the cursor placed at its end.
        if (!TextUtils.isEmpty(inputText)) {
            etContent.setText(inputText);
            etContent.setSelection(inputText.length());
        }
        // Lets the soft keyboard resize the layout around the popup and stay visible while it is
        // open.
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setTouchable(true);
        // A non-null background lets PopupWindow dismiss on outside touches. Colour 0 keeps that
        // background transparent.
        commentPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Runs on every dismissal, including outside taps: it shows the bar row again and hides
        // the keyboard.
        commentPopup.setOnDismissListener(new PopupUtils.DismissCallbackListener((BaseActivity) getContext(),
                new PopupUtils.PopupResultCallback() {

                    @Override
                    public void onResult(String restult, int requestCode) {

                    }

                    @Override
                    public void onDismiss() {
                        llAnswers.setVisibility(VISIBLE);
                        hideKeyboard();
                    }
                }));
        // Anchors the popup at the bottom of the activity's decor view, then dims the activity
        // window to half alpha through PopupUtils.
        commentPopup.showAtLocation(((BaseActivity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        PopupUtils.setWindowAlpha((BaseActivity) getContext(), 0.5f);
    }

    public void focusInput(){
        // Gives the editor focus first, so DeviceUtils opens the keyboard for it.
        etContent.requestFocus();
        DeviceUtils.showSoftInput(etContent);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * While recording, every click is ignored so the mode cannot change mid-press. Entering voice
     * mode and sending both need a token, and when a listener is set they also need canComment;
     * otherwise a subscribe toast is shown. In record mode tvSend reads cancel, so the send
     * buttons switch back to text mode there instead of publishing. tvAnswer needs no checks here
     * because its touch listener already consumes blocked presses.
     */
    @Override
    public void onClick(View v) {
        //录音过程中不允许切换模式
        if(!recording) {
            switch (v.getId()) {
                case R.id.btn_sound:    // 点击录音模式按钮
                    if (checkLoginAndRedirect()) {
                        return;
                    }
                    CommentPublishListener commentPublishListener = publishListener;
                    if (commentPublishListener != null) {
                        if (commentPublishListener.canComment()) {
                            switchInputMode(true);
                        } else {
                            ToastUtils2.show(getContext(), R.string.common_subscibe, Toast.LENGTH_SHORT);
                        }
                    }else{
                        switchInputMode(true);
                    }
                    break;
                case R.id.btn_keyboard:    // 点击键盘模式按钮
                    if (checkLoginAndRedirect()) {
                        return;
                    }
                    switchInputMode(false);
                    break;
                case R.id.tvAnswer:// 点击回答
                    showCommentInputWithoutAnswers();
                    break;
                case R.id.tvCancel:
                    commentPopup.dismiss();
                    llAnswers.setVisibility(VISIBLE);
                    hideKeyboard();
                    break;
                case R.id.tv_send:
                case R.id.tvSend:    // 点击发送
                    if (checkLoginAndRedirect()) {
                        return;
                    }
                    CommentPublishListener commentPublishListener2 = publishListener;
                    if(commentPublishListener2 != null){
                        if(commentPublishListener2.canComment()) {
                            if (tvRecordText.getVisibility() == VISIBLE) {
                                switchInputMode(false);
                            } else {
                                publishComment();
                            }
                        } else {
                            ToastUtils2.show(getContext(), R.string.common_subscibe, Toast.LENGTH_SHORT);
                        }
                    }else{
                        publishComment();
                    }
                    break;
            }
        }
    }

    /**
     * Handles ACTION_CANCEL. A live clip is cancelled through MSG_CANCEL_RECORD; otherwise
     * MSG_RESET discards whatever the recorder began. The UI is reset at once in both cases,
     * before the handler runs.
     */
    private void cancelRecording() {
        if (permissionGranted && recording) {
            recordHandler.sendEmptyMessage(MSG_CANCEL_RECORD);
        } else {
            recordHandler.sendEmptyMessage(MSG_RESET);
        }
        resetRecordingUi();
    }

    private boolean startRecording() {
        // Clears stale messages and state for a new press. Returns true only when RECORD_AUDIO is
        // not granted, after telling the listener or showing a toast, so onTouch consumes the
        // touch without recording. Below M, permissionGranted stays false until onPermission
        // reports back.
        recordHandler.removeCallbacksAndMessages(null);
        recording = false;
        permissionGranted = false;
        recordReady = false;
        recordDuration = 0;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            CommentPublishListener commentPublishListener = publishListener;
            if(commentPublishListener != null){
                commentPublishListener.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
            } else {
                Toast.makeText(getContext(), R.string.record_audio_deny_tip, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0+在此直接视为已授权
            permissionGranted = true;
        }
        recordHandler.sendEmptyMessage(MSG_PREPARE_RECORD);
        return false;
    }

    private void updateCancelState(MotionEvent event) {
        // Does nothing unless recording is live. The distance is measured upward from the press
        // point: a start at y=150 and a move to y=-60 gives 210, which is above 200, so the cancel
        // text and icons are shown. Moving down gives a negative distance and never cancels.
        if (permissionGranted && recording) {
            boolean cancel = (recordStartY - event.getY()) > 200;
            if (cancel) {
                cancelPending = true;
                tvRecordText.setText(getResources().getString(R.string.btn_recorder_want_cancel));
                tvCancelTip.setText(getResources().getString(R.string.btn_recorder_want_cancel));
                tvCancelTip.setBackgroundResource(R.drawable.record_cancel_tip_bg_cancel);
                ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_cancel);

            } else {
                cancelPending = false;
                tvRecordText.setText(R.string.comment_btn_send_tip);
                tvCancelTip.setText(R.string.comment_move_cancel_tip);
                tvCancelTip.setBackgroundResource(R.drawable.record_cancel_tip_bg_normal);
                ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_1);
            }
        }
    }

    private void stopRecording(MotionEvent event) {
        // On release, the same 200-pixel rule chooses between MSG_CANCEL_RECORD and
        // MSG_FINISH_RECORD. If recording never went live, MSG_RESET is sent instead. The UI reset
        // runs immediately, before the handler runs.
        if (permissionGranted && recording) {
            boolean cancel = (recordStartY - event.getY()) > 200;
            if (cancel) {
                recordHandler.sendEmptyMessage(MSG_CANCEL_RECORD);
            } else {
                recordHandler.sendEmptyMessage(MSG_FINISH_RECORD);
            }
        } else {
            recordHandler.sendEmptyMessage(MSG_RESET);
        }
        resetRecordingUi();
    }

    private void resetRecordingUi() {
        // Returns every flag and every recorder view to idle. recordReady goes back to true, so a
        // late wellPrepared call starts nothing. recordDuration is left unchanged, which lets
        // finishRecord still read the counted seconds after a release or the 90-second limit.
        recording = false;
        permissionGranted = false;
        recordReady = true;
        cancelPending = false;
        tvRecordText.setText(R.string.btn_recorder_normal);
        tvRecordText.setBackgroundResource(R.drawable.shape_bg_corners_stroke_8392a9_solid_fafafa);
        tvCancelTip.setText(R.string.comment_move_cancel_tip);
        tvCancelTip.setBackgroundResource(R.drawable.record_cancel_tip_bg_normal);
        ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_1);
        setRecordOverlayVisible(false);
    }

    public boolean isRecordTextVisible(){
        return tvRecordText.getVisibility() == VISIBLE;
    }

    public boolean isInputButtonClicked(){
        return inputButtonClicked;
    }

    //发布评论
    private void publishComment() {
        // Requires a token, text that is neither blank nor exactly filterContent, and a network
        // type other than 0. The listener receives the text untrimmed. Afterwards the editor is
        // cleared, which through onTextChanged also clears inputText and tvAnswer.
        if (checkLoginAndRedirect()) {
            return;
        }
        String content = etContent.getText().toString();
        if (StringUtils.isNullOrBlank(content) ||  content.equals(filterContent)) {
            ToastUtils2.show(getContext(),R.string.topic_publish_comment_is_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (NetworkUtils.getNetworkType() == 0) {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        CommentPublishListener cachedListener = publishListener;
        if (cachedListener != null) {
            cachedListener.onCommentSubmit(content);
        }

        hideKeyboard();
        commentPopup.dismiss();
        etContent.setText("");
        llAnswers.setVisibility(VISIBLE);
    }

    private void switchInputMode(boolean showRecord) {
        // Record mode hides the keyboard, swaps tvAnswer for tvRecordText and relabels tvSend as
        // cancel; text mode reverses this. Only one of btnSound and btnKeyboard is visible: the
        // one leading to the other mode.
        if (showRecord) {
            hideKeyboard();
            llAnswers.setVisibility(VISIBLE);
            btnSound.setVisibility(GONE);
            btnKeyboard.setVisibility(View.VISIBLE);
            inputButtonClicked = false;
            tvRecordText.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(GONE);
            tvSend.setText(R.string.cancel);
        } else {
            btnSound.setVisibility(View.VISIBLE);
            btnKeyboard.setVisibility(GONE);
            inputButtonClicked = true;
            
            tvRecordText.setVisibility(GONE);
            tvAnswer.setVisibility(VISIBLE);
            tvSend.setText(R.string.send);
        }
    }

    private void setRecordOverlayVisible(boolean show) {
        // Removes voiceTipView from the activity's content view first, so the overlay is attached
        // at most once and is never added while it still has a parent. When shown, it covers the
        // screen width and the screen height minus 50dp. The context must be an Activity.
        ViewGroup rootView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.removeView(voiceTipView);
        if (show) {
            int w = DeviceUtils.getScreenWidth(getContext());
            int h = DeviceUtils.getScreenHeight(getContext()) - DeviceUtils.dp2px(50);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(w, h);
            rootView.addView(voiceTipView, param);
        }
    }

    /**
     * Text that counts as no content: publishComment rejects it, and onTextChanged greys the send
     * button for it.
     */
    private String filterContent;// 过滤字符串，默认为空

    /**
     * 设置输入框的过滤字符串
     */
    public void setFilterContent(String content){
        filterContent = content;
    }

    private boolean checkLoginAndRedirect() {
        // Starts LoginActivity and returns true when the application token is empty. Callers
        // return immediately in that case.
        if (StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        //获取InputMethodManager类的大管家对象
        InputMethodManager im = (InputMethodManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard against this view's window token, then also sets the activity
        // window's soft input mode to a hidden state.
        if (im != null) {
            im.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        ((BaseActivity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public void setInputText(String text){
        // Sets only the editor's hint, not its text. showPopupWindow overwrites it with tvAnswer's
        // hint when the popup opens.
        etContent.setHint(text);
    }



    /**
     * Turns AudioRecorder events into handler messages or posted runnables, so view updates run on
     * the handler's thread.
     */
    private class AudioRecordCallback implements AudioRecorder.RecordListener {

        @Override
        public void onPermission(boolean granted) {
            // 仅在6.0以下处理录音器返回的权限结果
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!granted) {
                    recordHandler.sendEmptyMessage(MSG_PERMISSION_DENIED);
                    permissionGranted = false;
                } else {
                    permissionGranted = true;
                }
            }
        }

        @Override
        public void volumeChanged(final int volume) {
            // Ignored while cancelPending, so the cancel icon stays in place. Levels 1 to 6 pick
            // the matching icon, values above 6 show level 6, and 0 or negative values show level
            // 1; for example, 9 shows audio_voice_6.
            if(cancelPending){
                return;
            }
            recordHandler.post(new Runnable() {

                @Override
                public void run() {
                    switch (volume) {
                        case 1:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_1);
                            break;
                        case 2:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_2);
                            break;
                        case 3:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_3);
                            break;
                        case 4:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_4);
                            break;
                        case 5:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_5);
                            break;
                        case 6:
                            ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_6);
                            break;
                        default:
                            if (volume > 6) {
                                ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_6);
                            } else {
                                ivVoiceIcon.setBackgroundResource(R.drawable.audio_voice_1);
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public boolean wellPrepared() {
            // Posts MSG_START_RECORD and returns false only when permission is known and the press
            // is still pending (recordReady false). Otherwise it returns true and starts nothing.
            if (!permissionGranted || recordReady) {
                return true;
            }
            recordHandler.sendEmptyMessage(MSG_START_RECORD);
            return false;
        }

        @Override
        public void onStartFailed() {
            // A failed recorder start shows an error toast and resets the UI through
            // MSG_RECORD_ERROR.
            recordHandler.sendEmptyMessage(MSG_RECORD_ERROR);
        }
    }

    private void initView() {

        // Inflates the bar into this layout and the popup content separately. The recorder is
        // created before initListeners gives it a callback, and views are found before listeners
        // are attached to them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_publish, this);

        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_common_edit_layout, null);
        tvPopupCancel = (TextView) popupView.findViewById(R.id.tvCancel);
        tvPopupSend = (TextView) popupView.findViewById(R.id.tvSend);
        etContent = (EditText) popupView.findViewById(R.id.etContent);

        String path = FileUtil.getCacheDirPath(getContext()) + "/record_audios/";
        audioRecorder = new AudioRecorder(path);
        findViews();

        initListeners();
    }

    private void initListeners() {
        audioRecorder.setListener(new AudioRecordCallback());

        btnSound.setOnClickListener(this);
        btnKeyboard.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvRecordText.setOnTouchListener(this);
        // On ACTION_DOWN, a missing token opens login and consumes the touch. A listener that
        // refuses comments also consumes it, showing a subscribe toast only when logged in.
        // Consuming the down event stops the click that would open the popup.
        tvAnswer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean shouldConsume = false;
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    shouldConsume = checkLoginAndRedirect();
                }
                CommentPublishListener commentPublishListener = publishListener;
                if (commentPublishListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!commentPublishListener.canComment()) {
                        if (!StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                            ToastUtils2.show(getContext(), R.string.common_subscibe, Toast.LENGTH_SHORT);
                        }
                        return true;
                    }
                }
                return shouldConsume;
            }
        });
    }

    private void findViews() {
        llAnswers = (LinearLayout)findViewById(R.id.llAnswers);
        tvAnswer = (TextView)findViewById(R.id.tvAnswer);
        itvShare = (IconfontTextView)findViewById(R.id.itvShare);
        itvCollect = (IconfontTextView)findViewById(R.id.itvCollect);
        btnSound = (IconfontTextView) findViewById(R.id.btn_sound);
        btnKeyboard = (IconfontTextView) findViewById(R.id.btn_keyboard);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvRecordText = (TextView) findViewById(R.id.tv_record_txt);

        // Inflated unattached; it reaches the screen only through setRecordOverlayVisible.
        voiceTipView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_vioce_tip, null);
        tvCancelTip = (TextView) voiceTipView.findViewById(R.id.tv_cancel_tip);
        ivVoiceIcon = (ImageView) voiceTipView.findViewById(R.id.iv_voice_icon);

        // Starts without the voice button, so voice mode cannot be entered until
        // setIsShowRecorderView(true) shows it.
        btnSound.setVisibility(GONE);//显示键盘输入
        tvAnswer.setOnClickListener(this);
    }

    /**
     * 设置页面标识，用于过滤非本页面的上传事件
     * @param pageFlag
     */
    public void setPageFlag(String pageFlag){
        // With a null pageFlag, onEventMainThread accepts upload events from every page.
        this.pageFlag = pageFlag;
    }

    /**
     * 评论发布与录音相关的回调
     */
    public interface CommentPublishListener {

        /**
         * 未授予录音权限时回调
         */
        void onPermissionDenied(String permission);

        /**
         * 录音开始前回调
         */
        void onRecordStart();

        /**
         * 录音结束后回调，返回true时不再自动上传
         */
        boolean onVoiceUploadRequest(String recorderPath, int duration);

        /**
         * 录音上传成功回调
         */
        void onVoiceUploaded(String audioInfo);

        /**
         * 录音上传失败时回调，带录音文件路径和时长
         */
        void onVoiceSend(String audioPath, int duration);

        /**
         * 发布文本回调
         * 注意：content前后无空格处理
         */
        void onCommentSubmit(String content);

        /**
         * 用于判断是否可以讨论
         */
        boolean canComment();
    }


    
    /**
     * Optional. Each use checks for null; without a listener, clips upload automatically and
     * publishComment clears the text without submitting it.
     */
    private CommentPublishListener publishListener;
    private View voiceTipView;
    private String titleHint;

    public void setCommentPublishListener(CommentPublishListener publishListener) {
        this.publishListener = publishListener;
    }

    /**
     * EventBus delivers AudioUploadEvent here on the main thread. ret 7 only logs progress. ret
     * -11, -1, 2 and 3 pass the recorder's current output path and recordDuration to onVoiceSend,
     * then show the event's message. Any other ret is ignored.
     */
    public void onEventMainThread(AudioUploadEvent event) {
        // 过滤掉非本页面上传的录音
        if (pageFlag != null && !pageFlag.equals(event.getPageFlag2())) {
            return;
        }
        int ret = event.getRet();
        switch (ret) {
            case 0:
                if (event.getAudioLength() <= 0) {
                    Toast.makeText(getContext(), R.string.audio_upload_failed, Toast.LENGTH_SHORT).show();
                } else if (publishListener != null) {
                    // For url "u" and length "12" the result is "u?t=12".
                    String audioInfo = event.getUrl() + "?t=" + event.getAudioLength();
                    publishListener.onVoiceUploaded(audioInfo);
                }
                break;
            case 7:

                Logger.debug("totalSize=" + event.getTotalSize() + ", uploadedSize=" + event.getUploadedSize());
                break;
            case -11:
            case -1:
            case 2:
            case 3:
                if (publishListener != null) {
                    publishListener.onVoiceSend(audioRecorder.getOutputPath(), (int) recordDuration);
                }
                Toast.makeText(getContext(), event.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
    
    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
    }

    public void setIsShowRecorderView(boolean showRecorderView) {
        // Resets recording state first. When true, it keeps the current mode but reveals the
        // matching toggle: text mode shows btnSound, record mode shows btnKeyboard. When false,
        // both toggles and tvRecordText are hidden and text mode is forced.
        resetRecordingUi();
        if (showRecorderView) {
            if (tvRecordText.getVisibility() != View.VISIBLE) {
                btnSound.setVisibility(View.VISIBLE);
                btnKeyboard.setVisibility(GONE);
                tvRecordText.setVisibility(GONE);
                tvAnswer.setVisibility(VISIBLE);
                tvSend.setText(R.string.send);
            } else {
                btnSound.setVisibility(GONE);
                btnKeyboard.setVisibility(View.VISIBLE);
                tvRecordText.setVisibility(View.VISIBLE);
                tvAnswer.setVisibility(GONE);
                tvSend.setText(R.string.cancel);
            }

        } else {
            btnSound.setVisibility(GONE);
            btnKeyboard.setVisibility(GONE);
            tvRecordText.setVisibility(GONE);
            tvAnswer.setVisibility(VISIBLE);
            tvSend.setText(R.string.send);
        }
    }

    public void releaseRecorder() {
        // Acts only while recording is live: it stops the tick and other pending messages, resets
        // the UI and discards the recorder output, printing any exception from discard.
        if (recording) {
            if (recordHandler != null) {
                recordHandler.removeCallbacksAndMessages(null);
            }
            resetRecordingUi();
            if (audioRecorder != null) {
                try {
                    audioRecorder.discard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public EditText getEditText() {
        return etContent;
    }
    
    public void setShareOnClickListener(OnClickListener listener){
        itvShare.setOnClickListener(listener);
    }

    public void setIsShowInputButtonClicked(boolean isShowInputButtonClicked) {
        // Overwrites the same flag that switchInputMode sets.
        this.inputButtonClicked = isShowInputButtonClicked;
    }

    public void setCollectOnClickListener(OnClickListener listener) {
        itvCollect.setOnClickListener(listener);

    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Mirrors the editor into inputText and tvAnswer. The popup's send button turns grey for empty
     * text, for text equal to filterContent, or for text equal to filterContent with spaces
     * removed; for example, a filter of "a b" greys both "a b" and "ab". Any other text gets the
     * active colour.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence != null && charSequence.length()>0) {
            if(!TextUtils.isEmpty(filterContent) && (charSequence.toString().equals(filterContent) || charSequence.toString().equals(filterContent.replace(" ","")))){
                tvPopupSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            }else{
                tvPopupSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_006e60));
            }
            inputText = charSequence.toString();
            tvAnswer.setText(charSequence);
        } else {
            inputText = "";
            tvAnswer.setText("");
            tvPopupSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Drives press-and-hold recording on tvRecordText: down starts, move updates the cancel state,
     * up finishes or cancels, and cancel drops the clip. Only a refused start because of missing
     * permission returns true; every other path returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent me) {
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (startRecording()) {
                    return true;
                }
                recordStartY = me.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelState(me);
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(me);
                break;
            case MotionEvent.ACTION_CANCEL:
                //父布局拦截touch或屏幕旋转
                cancelRecording();
                break;
        }
        return false;
    }

}
