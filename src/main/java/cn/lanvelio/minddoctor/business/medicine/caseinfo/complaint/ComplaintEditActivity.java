/*
 * Screen for editing a record's chief complaint. onCreate reads the record id and the current text
 * from the intent, then builds the view, which loads that text, keeps a live "n/150" counter and
 * limits which characters can be typed. Tapping the title's right action sends the text through
 * ComplaintCommitRequest under the key "chiefComplaint". The reply comes back to onCommitSuccess,
 * which returns RESULT_OK, posts a RefreshMedicalEvent and closes the screen. The text watcher,
 * the input filter and the submit handler all work on the same complaintEditText field.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.patient.detail.RefreshMedicalEvent;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主诉编辑页面
 */
public class ComplaintEditActivity extends BaseActivity implements ComplaintCommitCallback{
    /**
     * Limit in String length (chars), used for the truncation, the counter and the warning toast.
     */
    private static final int MAX_CHIEF_COMPLAINT_LENGTH = 150;

    private String diseaseOpenId;
    private String initialText;
    private EditText complaintEditText;

    private void initView() {
        viewHelper = ViewHelper.create(this);
        //在顶部动态添加状态栏背景View
        int statusBarHeight1 = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // A view the height of the status bar, pinned to the top of the decor view, paints the
        // area behind the status bar in the app's green.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight1);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
        //输入控件
        complaintEditText = (EditText) findViewById(R.id.complaint_edittext);
        complaintEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Text longer than the limit is cut back to its first 150 characters; for
                        // example, a paste that brings it to 160 characters keeps the first 150.
                        if (s.toString().length() > MAX_CHIEF_COMPLAINT_LENGTH) {
                            String s1 = s.toString().substring(0, MAX_CHIEF_COMPLAINT_LENGTH);
                            // The filters are cleared while the cut text is set. Otherwise the
                            // filter would test the whole 150-character string as one inserted
                            // chunk and drop all of it if any character fails the pattern.
                            complaintEditText.setFilters(new InputFilter[0]);
                            viewHelper.setText(R.id.complaint_edittext, s1);
                            complaintEditText.setFilters(new InputFilter[] {inputFilter});
                            // Setting the text moves the cursor, so it is put back at the end. The
                            // nested setText also runs this watcher again, and that run takes the
                            // else branch.
                            complaintEditText.setSelection(viewHelper.getText(R.id.complaint_edittext).length());
                            viewHelper.setText(R.id.inputed_number, MAX_CHIEF_COMPLAINT_LENGTH + "/" + MAX_CHIEF_COMPLAINT_LENGTH);
                            showToastShort("主诉不能超过" + MAX_CHIEF_COMPLAINT_LENGTH + "字");
                        }else{
                            // The counter shows the current length against the limit, for example
                            // "42/150".
                            viewHelper.setText(R.id.inputed_number, s.toString().length() + "/" + MAX_CHIEF_COMPLAINT_LENGTH);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
        // This is set after the watcher is added, so the counter starts at the length of the
        // passed-in text, and before the filter, so the stored text is loaded whole. The filter
        // replaces any set on the field before; each inserted chunk passes or is dropped whole.
        viewHelper.setText(R.id.complaint_edittext, initialText);
        complaintEditText.setFilters(new InputFilter[] {inputFilter});
        //事件监听
        ViewTitle treatViewTitle = (ViewTitle) viewHelper.findView(R.id.title);
        treatViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Empty text is refused with a toast, and nothing is sent.
                if (TextUtils.isEmpty(complaintEditText.getText().toString())) {
                    showToastShort("请输入主诉内容");
                    return;
                }
                // The field key "chiefComplaint" selects which record field the service updates
                // for this disease id.
                ComplaintCommitRequest.commitChiefComplaint(diseaseOpenId, "chiefComplaint", complaintEditText.getText().toString(), ComplaintEditActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_edit_activity_layout);
        // onInitData must run first so that initialText is already set when initView loads it into
        // the field.
        onInitData();
        initView();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        diseaseOpenId = intent.getStringExtra("disease_openid");
        initialText = intent.getStringExtra("flag");
    }

    /**
     * The pattern tests the whole inserted chunk against a set of allowed characters. Returning
     * null keeps the chunk as typed, and returning "" discards it. A deletion has an empty source,
     * which matches the star, so deletions always pass.
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String regEx = "[\u4e00-\u9fa5A-Za-z0-9?~!,.#&@$¥%()（）|{}<>'+*\\-:;^_`。、“”【】《》^_^/—]*";
            // The pattern is compiled again on every call to filter.
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source.toString());
            if (m.matches()) {
                return null;
            }
            return "";
        }
    };

    @Override
    public void onCommitSuccess() {
        // The keyboard is hidden before the screen finishes. The posted event lets subscribers
        // reload the record, and RESULT_OK tells the screen that started this one that the save
        // went through.
        hideSoftInput();
        setResult(RESULT_OK);
        EventBus.getDefault().post(new RefreshMedicalEvent());
        finish();
    }
}
