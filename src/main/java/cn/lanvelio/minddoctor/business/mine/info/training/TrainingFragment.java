/*
 * Lets the user edit a free-text qualification and training statement of up to 500 characters,
 * with a running counter. A value given to setContent fills the box once initListener runs. Save
 * (button2) keeps the text in content and submits it with
 * ProfileUpdateCallback.updateQualification. The listener's onSave and onCancel fire only after
 * onProfileUpdated arrives. Cancel (button1) calls onCancel directly.
 */
package cn.lanvelio.minddoctor.business.mine.info.training;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import app.util2.StringUtils;

/**
 *资质培训
 *
 */
public class TrainingFragment extends BaseFragment implements View.OnClickListener, InfoCallback {
    private static final String PAGE_KEY = "TrainingFragment";
    private EditText editText;
    private static final int MAX_LENGTH = 500;
    /**
     * Starts as the prefill passed to setContent and is replaced by the submitted text, which
     * onProfileUpdated forwards to onSave.
     */
    private String content;

    @Override
    protected String getPageKey() {
        return PAGE_KEY;
    }

    public TrainingFragment() {
        super(R.layout.pop_edit_text_layout);
    }

    @Override
    public void initView() {
        editText = (EditText) viewHelper.findViewById(R.id.edittext);
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.button1, this);
        viewHelper.setOnClickListener(R.id.button2, this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 500 characters is trimmed to its first 500, e.g. 510 becomes
                // 500. The resulting setText re-enters this watcher with exactly 500 characters
                // and lands in the else branch. The selection is moved to the end.
                if (s.toString().length() > MAX_LENGTH) {
                    String temp = s.toString().substring(0, MAX_LENGTH);
                    editText.setText(temp);
                    editText.setSelection(editText.getText().length());
                    viewHelper.setText(R.id.inputed_number, MAX_LENGTH + "/" + MAX_LENGTH);
                    showToastShort("不能超过500字哦");
                } else {
                    viewHelper.setText(R.id.inputed_number, s.toString().length() + "/" + MAX_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Done after the watcher exists so the counter starts from the prefilled length, and an
        // empty prefill shows 0/500.
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCommitSuccess() {
    }

    @Override
    public void onProfileUpdated() {
        // onSave receives the submitted text first, then onCancel runs, so a successful save also
        // triggers the caller's cancel path.
        if (listener != null) {
            listener.onSave(content);
            listener.onCancel();
        }
    }

    // 监听
    public interface TrainingListener {
        void onCancel();

        void onSave(String content);
    }

    public TrainingListener listener;

    public void setListener(TrainingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                listener.onCancel();
                break;
            case R.id.button2:
                content = editText.getText().toString();
                // Blank text only shows a toast and stops here, but content still ends up holding
                // that blank value.
                if (StringUtils.isNullOrBlank(content)) {
                    Toast.makeText(getActivity(), "请填写资质培训", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 发请求
                ProfileUpdateCallback.updateQualification(content, this);
                break;
            default:
                break;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }
}
