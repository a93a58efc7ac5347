/*
 * Edits one text field of a medical record, starting from the "value" extra and saving to the
 * record named by "disease_openid". The "key" extra chooses the field. onCreate reads the extras
 * first, then initView builds the colored status bar, the editor, the counter and the title. The
 * Save button checks required fields and hands the text to MedicalEditPresenter.submit. When the
 * save succeeds, onSaveSuccess hides the keyboard, posts a RefreshMedicalEvent on the default
 * EventBus and closes the activity.
 */
package cn.lanvelio.minddoctor.business.patient.detail.edit;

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

public class MedicalEditActivity extends BaseActivity implements MedicalEditView {

    public static final String KEY_EXTRA = "key";
    public static final String VALUE_EXTRA = "value";

    private String diseaseOpenId;
    /**
     * Must not be null, because getKeyLabel and the save check both switch on it and a String
     * switch on null throws.
     */
    private String key;
    private String value;

    private EditText editText;

    /**
     * Counted in Java chars, so a character outside the basic plane uses two of them.
     */
    private static final int MAX_LENGTH = 1000;

    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[\u4E00-\u9FA5A-Za-z0-9?~!,.#&@$¥%()（）|{}<>\'+*\\-:;^_`。、“”【】《》^_^/—]*";
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if(!matcher.matches()) {
                return "";
            }
            return null;
        }
    };

    private void initView() {
        viewHelper = ViewHelper.from(this);

        // 设置状态栏
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);// 获取状态栏高度
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lParam.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(lParam);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        // 输入过滤，只允许中文，英文，数字和符合
        editText = (EditText)findViewById(R.id.complaint_edittext);

        // 输入限制
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 最大输入字数为1000个
                if(s.toString().length() > MAX_LENGTH){
                    String str = s.toString().substring(0,MAX_LENGTH);
                    // Filters are cleared so the truncated text is set whole, even if it holds
                    // loaded characters the filter would reject; the filter is put back right
                    // after. Setting the text fires this watcher again, now within the limit.
                    editText.setFilters(new InputFilter[0]);
                    viewHelper.setText(R.id.complaint_edittext, str);
                    editText.setFilters(new InputFilter[]{inputFilter});
                    editText.setSelection(viewHelper.getText(R.id.complaint_edittext).length());
                    viewHelper.setText(R.id.inputed_number, MAX_LENGTH+"/"+MAX_LENGTH);
                    showToastShort(getKeyLabel(key) + "不能超过" + MAX_LENGTH + "字");
                }
                else{
                    // Any length at or under the limit just updates the counter; for example, 12
                    // chars shows 12/1000.
                    viewHelper.setText(R.id.inputed_number, s.toString().length()+"/"+MAX_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置提示文字
        editText.setHint("请输入" + getKeyLabel(key));
        // Runs after the watcher is attached, so the counter is filled in, and before the filter is
        // attached, so the stored value is loaded whole.
        editText.setText(value);
        // From this point typed and pasted text is filtered, but the value loaded just above is
        // not.
        editText.setFilters(new InputFilter[]{inputFilter});

        // 导航
        ViewTitle title = (ViewTitle) viewHelper.findView(R.id.title);
        title.setCenterText(getKeyLabel(key));
        title.setRightText("保存");
        title.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                String content = editText.getText().toString();
                // Only these three fields must be non-empty; any other key can be saved as an
                // empty string.
                switch (key) {
                    case "chiefComplaint" :
                        if(TextUtils.isEmpty(content)) {
                            showToastShort("请填写主诉");
                            return;
                        }
                        break;
                    case "currentMedicalHistory" :
                        if(TextUtils.isEmpty(content)) {
                            showToastShort("请填写现病史");
                            return;
                        }
                        break;
                    case "treatmentAdvice" :
                        if(TextUtils.isEmpty(content)) {
                            showToastShort("请填写治疗意见");
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // 提交
                MedicalEditPresenter.submit(diseaseOpenId, key, content, MedicalEditActivity.this);
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        hideSoftInput();
        // 通知刷新详情
        EventBus.getDefault().post(new RefreshMedicalEvent());
        // 关闭
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_edit_activity_layout);
        // Must come before initView, which reads key and value.
        onInitData();
        initView();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        diseaseOpenId = intent.getStringExtra("disease_openid");
        key = intent.getStringExtra(KEY_EXTRA);
        value = intent.getStringExtra(VALUE_EXTRA);
    }

    /**
     * Maps each record field key to its on-screen label, which is used for the title, the hint and
     * the length toast.
     */
    private String getKeyLabel(String key) {
        switch (key) {
            case "chiefComplaint":
                return "主诉";
            case "currentMedicalHistory":
                return "现病史";
            case "pastHistory":
                return "既往史";
            case "familyHistory":
                return "家族史";
            case "personalHistory":
                return "个人史";
            case "marriageChildbearingHis":
                return "月经/婚育史";
            case "treatmentAdvice":
                return "治疗意见";
            case "medicalCheck":
                return "体格检查";
            case "mentalCheck":
                return "精神检查";
            default:
                return "";
        }
    }
}
