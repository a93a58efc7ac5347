/*
 * Provides a text-only comment input bar with an edit box, a title, a clear button and a send
 * button, all inflated from a layout and titled from an XML attribute. A send tap runs
 * submitComment, which checks the login token, non-blank text and the network before handing the
 * text to the publish listener and hiding the keyboard. While the token is empty, touching the box
 * or calling setContent opens the login screen instead. A clear tap is only forwarded to the clear
 * listener, and either listener may be left unset.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.framework.ui.widget.ToastUtils2;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import network.NetworkUtils;
import app.util2.StringUtils;

/**
 * 评论输入控件
 */
public class CommentPublishTextOnlyView extends LinearLayout implements View.OnClickListener {

    private EditText editText;

    private TextView sendButton;

    private TextView clearButton;

    private CommentPublishListener publishListener;

    private ClearClickListener clearListener;

    private String title;

    public CommentPublishTextOnlyView(Context context) {
        this(context, null);
    }

    public CommentPublishTextOnlyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads index 0 of the view's styleable, its first attribute, as the title, and recycles the
     * array before inflating so the title is ready when findViews assigns it.
     */
    public CommentPublishTextOnlyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CommentPublishTextOnlyView);
        if (array == null) {
            return;
        }
        title = array.getString(0);
        array.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children here, so findViewById
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_publish_text_only, this);
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A logged-out ACTION_DOWN returns true to consume the event, so the edit box gets
                // no focus or keyboard and the login screen opens instead; any other event, or a
                // logged-in user, returns false and the box behaves normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return redirectToLoginIfNeeded();
                }
                return false;
            }
        });
    }

    private void findViews() {
        editText = (EditText) findViewById(R.id.edit_content);
        clearButton = (TextView) findViewById(R.id.btn_clear);
        sendButton = (TextView) findViewById(R.id.tv_send);
        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(title);
    }

    /**
     * Checks run in order (login, blank text, network) and each failure returns early, so the
     * listener only ever sees non-blank text from a logged-in user with a network.
     */
    private void submitComment() {
        if (redirectToLoginIfNeeded()) {
            return;
        }

        String comment = editText.getText().toString();
        if (StringUtils.isNullOrBlank(comment)) {
            ToastUtils2.show(getContext(), R.string.topic_publish_comment_is_empty, Toast.LENGTH_SHORT);
            return;
        }

        // 0 表示无网络
        if (NetworkUtils.getNetworkType() == 0) {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // The text passes as typed, not trimmed, and the box is not cleared here, so clearing is
        // left to the listener or the caller.
        if (publishListener != null) {
            publishListener.onCommentPublish(comment);
        }
        // The keyboard hides even when no listener is set.
        hideKeyboard();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setCommentPublishListener(CommentPublishListener listener) {
        publishListener = listener;
    }

    /**
     * 设置评论输入框内容
     *
     * @param content          内容
     * @param hint             提示
     * @param isShowInputMethod 是否显示输入法
     */
    public void setContent(String content, String hint, boolean isShowInputMethod) {
        if (redirectToLoginIfNeeded()) {
            // 未登录时跳转登录，不设置内容
            return;
        }
        // A null content or hint leaves the current value alone; an empty string does replace it.
        if (content != null) {
            editText.setText(content);
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        if (isShowInputMethod) {
            showInputMethod();
        }
    }

    public void showInputMethod() {
        editText.requestFocus();
        DeviceUtils.showKeyboard(editText);
    }

    /**
     * Returns true when the application's token is empty, meaning the caller must stop; each such
     * call starts a new login activity from this view's context.
     */
    private boolean redirectToLoginIfNeeded() {
        if (StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    // 隐藏虚拟键盘
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses this view's own window token with no flags.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because one listener serves both buttons.
        switch (v.getId()) {
            case R.id.btn_clear:
                if (clearListener != null) {
                    clearListener.onClearClick();
                }
                break;
            case R.id.tv_send:
                submitComment();
                break;
            default:
                break;
        }
    }

    /**
     * 监听评论发布
     */
    public interface CommentPublishListener {

        /**
         * Receives the raw, non-blank comment text.
         */
        void onCommentPublish(String comment);

    }

    public void setOnButtonClearClickListener(ClearClickListener onButtonClearClickListener) {
        this.clearListener = onButtonClearClickListener;
    }

    public interface ClearClickListener {

        void onClearClick();

    }

}
