/*
 * Collects a new patient's name, mobile, gender, birth date, referral channel and emergency
 * contact, validates them and submits them through BasePatientInfoLoader. onCreate runs initView,
 * onInitData and initListener in that order, because the birth picker reads text through the view
 * helper that initView creates. onInitData starts the relationship and channel requests, whose
 * results come back through the BasePatientInfoCallback methods and fill two lists used by the
 * pickers. Gender, birth and relationship picks write into the shared patientBean as they happen.
 * Submit adds the typed fields and checks everything before sending, and success posts an
 * EventNewPatient and returns to AppointmentAssistActivity.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.start.sex.SexListCache;
import cn.lanvelio.minddoctor.business.appointment.add.AppointmentAssistActivity;
import cn.lanvelio.minddoctor.business.appointment.patient.channel.ChannelListMainActivity;
import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientBean;
import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientModel;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelModel;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.ui.widget.text.PhoneEditText;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.bigkoo.pickerview.TimePickerView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util2.StringUtils;

public class BasePatientInfoActivity extends BaseActivity
        implements View.OnClickListener, BasePatientInfoCallback {
    private ViewTitle titleView;
    private EditText nameEdit;
    private PhoneEditText mobileEdit;
    private TextView genderOneText;
    private TextView genderTwoText;
    private TextView genderThreeText;
    private EditText contactNameEdit;
    private PhoneEditText contactMobileEdit;
    /**
     * Gender options from SexListCache; index i belongs to the i-th gender button, and each
     * option's val must parse as an integer because selectGender stores it in patientBean.sex.
     */
    private List<SelectableOption> sexTypes;
    /**
     * Organisation id read from the "data" long extra in initView; stays -1 when the extra is
     * absent and is sent as-is with the new patient.
     */
    private Long orgId = -1l;
    private TimePickerView birthPicker;
    /**
     * Accumulates the form while the user works: gender, birth and relationship are written by
     * their pickers as soon as they are chosen, the text fields and channel only on submit.
     */
    private AddBasePatientBean patientBean = new AddBasePatientBean();

    /**
     * Filled by onRelationshipsLoaded; the relationship popup is offered only once this holds
     * entries.
     */
    private List<SelectableOption> relationshipTypes = new ArrayList<>();
    /**
     * Filled by onChannelsLoaded and handed to the channel list screen; while it is empty a tap on
     * the channel row only starts a new load.
     */
    private List<PatientChannelModel> channels = new ArrayList<>();
    /**
     * Code returned by the channel list screen; submit stops with a prompt while it is empty.
     */
    private String channelCode = "";
    /**
     * Applied through a LengthFilter to both the patient and the contact name fields.
     */
    private static final int MAX_NAME_LENGTH = 35;

    /**
     * Produces the yyyy-MM-dd form that the birth-date parsing below splits on "-"; for example 12
     * May 1990 becomes "1990-05-12".
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds the picker once; its initial date is whatever the birth field shows, falling back to
     * the current day.
     */
    private void initBirthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        String dateTimeText = viewHelper.getText(R.id.birth);
        // Parsing is skipped while the field is empty or still shows the placeholder prompt.
        if (!TextUtils.isEmpty(dateTimeText) && !"请选择".equals(dateTimeText)) {
            String[] dateSplit = dateTimeText.split("-");
            // Calendar months are zero-based, so "1990-05-12" becomes set(1990, 4, 12).
            selectedDate.set(Integer.valueOf(dateSplit[0]), Integer.valueOf(dateSplit[1]) - 1,
                    Integer.valueOf(dateSplit[2]));
        }

        // The selectable range runs from this fixed start day up to the current moment, so a
        // future birth date cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 0, 30);
        Calendar endDate = Calendar.getInstance();
        // The boolean array enables only the year, month and day wheels, so the picker returns a
        // date without a usable time of day.
        birthPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d, View view) {
                ((TextView) view).setText(formatDate(d));
                patientBean.birth = formatDate(d);
            }
        }).setType(new boolean[] { true, true, true, false, false, false }).setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false).setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df)).setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333)).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null).build();
    }

    /**
     * Restyles all three buttons as unselected and then highlights the one at position, so exactly
     * one is highlighted after each tap on positions 0 to 2.
     */
    private void selectGender(int position) {
        genderOneText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        genderTwoText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        genderThreeText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));

        genderOneText.setBackgroundResource(R.drawable.corner_radius_5_stroke_d6d6d6);
        genderTwoText.setBackgroundResource(R.drawable.corner_radius_5_stroke_d6d6d6);
        genderThreeText.setBackgroundResource(R.drawable.corner_radius_5_stroke_d6d6d6);

        if(position == 0) {
            genderOneText.setTextColor(ContextCompat.getColor(this, R.color.white));
            genderOneText.setBackgroundResource(R.drawable.corner_solid_39bc65_radius_5);
        }else if(position == 1) {
            genderTwoText.setTextColor(ContextCompat.getColor(this, R.color.white));
            genderTwoText.setBackgroundResource(R.drawable.corner_solid_39bc65_radius_5);
        }else if(position == 2 ) {
            genderThreeText.setTextColor(ContextCompat.getColor(this, R.color.white));
            genderThreeText.setBackgroundResource(R.drawable.corner_solid_39bc65_radius_5);
        }

        // position indexes sexTypes directly, so a button is usable only when the list has that
        // many entries; updateGenderButtons hides the buttons beyond its size.
        patientBean.sex = Integer.valueOf(sexTypes.get(position).val);
    }

    /**
     * Shows the first min(size, 3) buttons with their labels: with two options the third is GONE,
     * and an empty list leaves the buttons as the layout defines them.
     */
    private void updateGenderButtons() {
        if(sexTypes.size() >= 3) {
            genderOneText.setVisibility(View.VISIBLE);
            genderTwoText.setVisibility(View.VISIBLE);
            genderThreeText.setVisibility(View.VISIBLE);

            genderOneText.setText(sexTypes.get(0).label);
            genderTwoText.setText(sexTypes.get(1).label);
            genderThreeText.setText(sexTypes.get(2).label);
        }else if(sexTypes.size() >= 2){
            genderOneText.setVisibility(View.VISIBLE);
            genderTwoText.setVisibility(View.VISIBLE);
            genderThreeText.setVisibility(View.GONE);

            genderOneText.setText(sexTypes.get(0).label);
            genderTwoText.setText(sexTypes.get(1).label);
        }else if(sexTypes.size() >= 1){
            genderOneText.setVisibility(View.VISIBLE);
            genderTwoText.setVisibility(View.GONE);
            genderThreeText.setVisibility(View.GONE);

            genderOneText.setText(sexTypes.get(0).label);
        }


    }

    /**
     * Routes taps on the gender, birth, channel, relationship and submit rows to onClick, and
     * attaches the input filters and watchers to the text fields.
     */
    private void initListener() {
        viewHelper.setOnClickListener(R.id.gender_one, this);
        viewHelper.setOnClickListener(R.id.gender_two, this);
        viewHelper.setOnClickListener(R.id.gender_three, this);

        viewHelper.setOnClickListener(R.id.birth_layout, this);

        viewHelper.setOnClickListener(R.id.channel_layout, this);

        viewHelper.setOnClickListener(R.id.submit, this);

        // A tap anywhere on the title bar acts as back.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Filters run in array order, so a chunk rejected by nameInputFilter reaches the length
        // limit already emptied.
        nameEdit.setFilters(new InputFilter[] { nameInputFilter, new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        mobileEdit.addTextChangedListener(new EmptyTextWatcher());

        contactNameEdit.setFilters(new InputFilter[] { nameInputFilter, new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        contactMobileEdit.addTextChangedListener(new EmptyTextWatcher());
        viewHelper.setOnClickListener(R.id.contact_relationship_layout, this);
    }

    /**
     * Keeps or drops each inserted chunk as a whole: null keeps the input, "" discards it. Pasting
     * "Li3" is dropped entirely because "3" is outside the class, while "Li Lei" is kept. A
     * deletion passes an empty source, which fails the "+" pattern, but returning "" still
     * deletes, since the replacement is empty either way.
     */
    private InputFilter nameInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The class allows CJK ideographs from U+4E00 to U+9FA5, Latin letters, the ASCII dot,
            // the middle dot and space; submit checks the same pattern again.
            if(source.toString().matches("[\u4E00-\u9FA5a-zA-Z.· ]+")){
                return null;
            }else{
                return "";
            }
        }
    };

    /**
     * Looks up the form views and reads the organisation id; it must run before onInitData, which
     * reads the birth field through viewHelper.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);
        titleView = (ViewTitle) viewHelper.getView(R.id.title);
        nameEdit = (EditText) viewHelper.getView(R.id.name);
        mobileEdit = (PhoneEditText) viewHelper.getView(R.id.mobile);
        genderOneText = (TextView) viewHelper.getView(R.id.gender_one);
        genderTwoText = (TextView) viewHelper.getView(R.id.gender_two);
        genderThreeText = (TextView) viewHelper.getView(R.id.gender_three);

        contactNameEdit = (EditText) viewHelper.getView(R.id.contact_text);
        contactMobileEdit = (PhoneEditText) viewHelper.getView(R.id.contact_mobile);

        // transparent view laid over the status bar area
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = this.getWindow();
        ViewGroup testView = (ViewGroup) window.getDecorView();
        // Full width, status-bar height and gravity TOP place the view exactly over the bar inside
        // the decor view's frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        testView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, false);

        // Falls back to -1 when the launching intent carries no "data" extra.
        orgId = getIntent().getLongExtra("data", -1L);
    }

    @Override
    public void onRelationshipsLoaded(List<SelectableOption> types) {
        // The list is replaced rather than appended to, so a repeated load does not duplicate
        // entries.
        relationshipTypes.clear();
        relationshipTypes.addAll(types);
    }

    @Override
    public void onPatientAdded(AddBasePatientModel patientModel) {
        Toast.makeText(this, "已添加新用户", Toast.LENGTH_SHORT).show();
        // Broadcasts the created patient so that screens subscribed on EventBus can pick it up.
        EventNewPatient event = new EventNewPatient();
        event.model = patientModel;
        EventBus.getDefault().post(event);

        Intent intent = new Intent(BasePatientInfoActivity.this, AppointmentAssistActivity.class);
        // With CLEAR_TOP, if AppointmentAssistActivity is already in the task, every activity
        // above it, including this form, is finished and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the channel list, started with request code 2356, is
        // handled; other results are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == 2356){
                channelCode = data.getStringExtra("channel");
                String channelName = data.getStringExtra("channelName");
                // An empty code leaves the channel text as it was, and submit will still ask for a
                // channel.
                if(!channelCode.isEmpty()) {
                    viewHelper.setText(R.id.channel, channelName);
                }
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        // The keyboard is hidden before every action so it does not cover the pickers and popups.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.gender_one:
                selectGender(0);
                break;
            case R.id.gender_two:
                selectGender(1);
                break;
            case R.id.gender_three:
                selectGender(2);
                break;
            case R.id.channel_layout:
                // Channels normally arrive from the load in onInitData; if they have not, this tap
                // only starts another load, and the user must tap again once onChannelsLoaded has
                // filled the list.
                if(channels.isEmpty()) {
                    BasePatientInfoLoader.loadChannels(this);
                } else {
                    Intent channelIntent = new Intent(BasePatientInfoActivity.this, ChannelListMainActivity.class);
                    // The cast holds because the field is created as an ArrayList.
                    channelIntent.putParcelableArrayListExtra("data_list", (ArrayList<? extends Parcelable>) channels);
                    startActivityForResult(channelIntent, 2356);
                }
                break;
            case R.id.birth_layout:
                // The displayed date is parsed again on each tap so the picker opens on the
                // current value rather than on the one it was built with.
                Calendar selectedDate = Calendar.getInstance();
                String dateTimeText = viewHelper.getText(R.id.birth);
                if (!TextUtils.isEmpty(dateTimeText) && !"请选择".equals(dateTimeText)) {
                    String[] dateSplit = dateTimeText.split("-");
                    selectedDate.set(Integer.valueOf(dateSplit[0]), Integer.valueOf(dateSplit[1]) - 1,
                            Integer.valueOf(dateSplit[2]));
                }
                birthPicker.setDate(selectedDate);
                birthPicker.show(viewHelper.getView(R.id.birth));
                break;
            case R.id.contact_relationship_layout:
                // Same pattern as for channels: an empty list triggers a load instead of the
                // popup.
                if (this.relationshipTypes.isEmpty()) {
                    BasePatientInfoLoader.loadRelationships(this);
                } else {
                    String relationshipText = viewHelper.getText(R.id.contact_relationship);

                    if(relationshipTypes.size()>0){
                        // -1 means no preselection; when labels repeat, the last match wins.
                        int position = -1;
                        if(!TextUtils.isEmpty(relationshipText)){
                            for(int i = 0; i<relationshipTypes.size(); i++){
                                if(relationshipText.equals(relationshipTypes.get(i).label)){
                                    position = i;
                                }
                            }
                        }
                        PopupUtils.showRelationshipPicker(BasePatientInfoActivity.this, position,relationshipTypes, new PopupUtils.PopupResultCallback() {
                            @Override
                            public void onResult(String result, int pos) {
                                BasePatientInfoActivity.this.viewHelper.setText(R.id.contact_relationship, result);
                                // pos indexes relationshipTypes; the option's val goes into the
                                // request, and the label is what submit checks for a choice.
                                patientBean.contactRelationship = relationshipTypes.get(pos).val;
                                patientBean.contactRelationshipValue = result;
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }else{
                        BasePatientInfoLoader.loadRelationships(this);
                    }
                }
                break;
            case R.id.submit:
                // The contact fields are read here but validated only after all patient checks
                // pass.
                patientBean.contact = contactNameEdit.getText().toString().trim();
                patientBean.contactMobile = contactMobileEdit.getPhoneText();

                patientBean.name = nameEdit.getText().toString().trim();
                patientBean.mobile = mobileEdit.getPhoneText();

                patientBean.mobile = mobileEdit.getPhoneText();

                // Checks run in form order and stop at the first failure with a toast, so each tap
                // reports a single problem.
                if (StringUtils.isEmpty(patientBean.name)) {
                    Toast.makeText(this, "请填写用户姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if(!patientBean.name.matches("[\u4E00-\u9FA5a-zA-Z.· ]+")){
                    Toast.makeText(this, "姓名只能包含汉字、大小写英文、空格和点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtils.isEmpty(patientBean.name) && -1 != patientBean.name.indexOf("*")) {
                    Toast.makeText(this, "姓名只能包含汉字、大小写英文、空格和点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (patientBean.sex == -1) {
                    // -1 means no gender button has been tapped yet, because selectGender
                    // overwrites it.
                    showToastShort("请选择性别");
                    return;
                } else if (TextUtils.isEmpty(patientBean.birth)) {
                    showToastShort("请选择出生日期");
                    return;
                } else if (TextUtils.isEmpty(patientBean.mobile)) {
                    showToastShort("请填写手机号");
                    return;
                } else if (!TextUtils.isEmpty(patientBean.mobile) && (patientBean.mobile.length() != 11
                        || !patientBean.mobile.matches("^[1][3,4,5,6,7,8,9][0-9]{9}"))) {
                    // Reached when the number is not 11 characters or fails the pattern: it must
                    // start with 1, its second character must come from the bracketed set, and
                    // nine digits follow. For example 13812345678 passes and 12812345678 fails.
                    showToastShort("请正确填写手机号");
                    return;
                } else if(TextUtils.isEmpty(channelCode)) {
                    showToastShort("请选择推荐渠道");
                    return;
                } else {
                    // The channel is copied into the bean only once every patient check has
                    // passed.
                    patientBean.channel = channelCode;
                }

                // The contact checks mirror the patient ones; the relationship counts as chosen
                // only through the popup, since nothing else fills contactRelationshipValue.
                if (StringUtils.isEmpty(patientBean.contact)) {
                    Toast.makeText(this, "请填写紧急联系人", Toast.LENGTH_SHORT).show();
                    return;
                } else if(!patientBean.contact.matches("[\u4E00-\u9FA5a-zA-Z.· ]+")){
                    Toast.makeText(this, "姓名只能包含汉字、大小写英文、空格和点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtils.isEmpty(patientBean.contact) && -1 != patientBean.contact.indexOf("*")) {
                    Toast.makeText(this, "姓名只能包含汉字、大小写英文和点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (StringUtils.isEmpty(patientBean.contactRelationshipValue)) {
                    Toast.makeText(this, "请选择与紧急联系人关系", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    patientBean.contactMobile = contactMobileEdit.getPhoneText();

                    if (StringUtils.isEmpty(patientBean.contactMobile)) {
                        Toast.makeText(this, "请填写紧急联系人手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (patientBean.contactMobile.length() != 11
                            || !patientBean.contactMobile.matches("^[1][3,4,5,6,7,8,9][0-9]{9}")) {
                        showToastShort("请正确填写紧急联系人手机号码");
                        return;
                    } else {
                        // The outcome arrives asynchronously in onPatientAdded through the loader.
                        BasePatientInfoLoader.addPatient(patientBean, orgId, BasePatientInfoActivity.this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the guarded register in onStart; the check avoids unregistering when
        // registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onInitData() {
        // -1 equals RESULT_OK, so this screen reports success to its caller from the start.
        setResult(-1);

        initBirthPicker();
        // The gender buttons are labelled only when the cache has entries.
        sexTypes = SexListCache.getInstance().getSexList();
        if(sexTypes.size()<=0){
            sexTypes = SexListCache.getInstance().getSexList();
        }
        if(sexTypes.size()>0){
            updateGenderButtons();
        }
        // Both lists are requested up front so the pickers usually open on the first tap.
        BasePatientInfoLoader.loadRelationships(this);
        BasePatientInfoLoader.loadChannels(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onChannelsLoaded(List<PatientChannelModel> patientChannelModels) {
        // The list is replaced, so reloads started from onClick do not duplicate channels.
        channels.clear();
        channels.addAll(patientChannelModels);
    }

    /**
     * Greenrobot EventBus finds subscriber methods by their onEvent prefix; this handler is what
     * the registration in onStart binds to, and it ignores the EventNewPatient this screen posts
     * itself.
     */
    public void onEventMainThread(EventNewPatient event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_patient_info_activity_layout);
        // initView must come before onInitData, which builds the birth picker through viewHelper;
        // initListener runs last so the handlers attach to views that have already been looked up.
        initView();
        onInitData();
        initListener();
    }

    /**
     * Watcher that reacts to no change; it is attached to both mobile fields.
     */
    private class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
