/*
 * Lets a consultant fill in or edit a profile (avatar, name, gender, birth date, work start date
 * and years of practice) and submit it. onUserLoaded fills the views and the sentinel fields from
 * the loaded user, and the picker and fragment callbacks then update those fields. Date picks and
 * avatar uploads are each sent on their own through ProfileUpdateCallback, while submitInfo
 * validates everything and sends one DoctorFillInfo. The avatar path runs from storage permission
 * to image selection, cropping, upload and then uploadSuccess. After a successful commit,
 * needRefresh makes onResume reload the user, and an EventCertificateSuccess event from EventBus
 * closes the screen.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.gender.GenderFragment;
import cn.lanvelio.minddoctor.assistant.login.event.info.name.NameSetActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.years.YearsFragment;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.mine.MineInfoCallback;
import cn.lanvelio.minddoctor.business.mine.MineUserCallback;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.ConsultorCertificatePreviewActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.ConsultorHintActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.EventCertificateSuccess;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.fillinfo.DoctorFillInfo;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorYearOption;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.UiUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util2.StringUtils;

/**
 * 医生端完善信息界面
 */
public class FillInfoActivityConsultor extends BaseActivity implements InfoCallback, MineUserCallback, UploadCallback, View.OnClickListener {


    /**
     * Sex code taken from the loaded user or from the gender fragment; -1 means nothing is chosen
     * yet, and submitInfo then stops with a prompt.
     */
    private int sexValue = -1;
    /**
     * Years of practice, using the same -1 sentinel as sexValue; it is set from user.workYear or
     * from the years fragment selection.
     */
    private int workYearValue = -1;

    private TextView nameView;
    private TextView genderView;
    private TextView workYearsView;
    /**
     * Both dates are kept as yyyy-MM-dd text, and null or an empty string means not chosen, which
     * submitInfo rejects. They are set from the loaded user and from the picker callbacks.
     */
    private String birthDate;
    private String startWorkDate;

    private static final int MAX_INPUT_LENGTH = 500;

    /**
     * Current selections handed to the gender and years fragments so the fragment can mark them;
     * each is replaced by whatever its fragment reports back.
     */
    private SelectableOption selectedGender = new SelectableOption();
    private FindDoctorYearOption selectedYears = new FindDoctorYearOption();

    /**
     * Starts as an empty User and is replaced wholesale in onUserLoaded. Its certified value gates
     * name and gender edits and chooses the path after a commit, and its head must be non-empty
     * for submitInfo to proceed.
     */
    private User user = new User();

    // Fragment Tag
    private String currentFragmentTag;

    // Fragment列表
    private GenderFragment genderFragment;
    /**
     * Each fragment is created on first show and reused after that; currentFragmentTag records
     * which one is open so the back key can hide it instead of leaving.
     */
    private YearsFragment yearsFragment;

    // 头像
    private RoundedImageView headImage;

    private ViewTitle titleView;

    /**
     * Request codes for onActivityResult. REQUEST_MANAGE_STORAGE is checked first,
     * REQUEST_NAME_SET carries the edited name back, and other successful results fall into the
     * image-selection branch.
     */
    public static final int REQUEST_PICK_IMAGE = 10001;
    private static final int REQUEST_MANAGE_STORAGE = 10240;

    public static final int REQUEST_NAME_SET = 10002;

    /**
     * Both pickers are built once in onInitData; updateBirthPicker and updateStartWorkPicker move
     * them to the currently shown date before each display.
     */
    private TimePickerView birthPicker, startWorkPicker;

    private MineInfoCallback consultorManager;

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale; with pattern
     * yyyy-MM-dd, the 20th of May 1990 becomes 1990-05-20.
     */
    private String formatDate(Date date, String d) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(d);
        return dateFormat.format(date);
    }

    /**
     * Builds the birth picker with year, month and day columns only, limited to 30 January 1900
     * through today. If the birth view already shows a date other than the placeholder, that date
     * is preselected: the text 1990-05-20 gives set(1990, 4, 20), because Calendar months start at
     * 0. The text must be in yyyy-MM-dd form, or the split and parse throw.
     */
    private void initBirthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        String initDate = viewHelper.getText(R.id.birth);
        if (!TextUtils.isEmpty(initDate) && !"请选择".equals(initDate)) {
            String[] date = initDate.split("-");
            selectedDate.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 30);
        Calendar endDate = Calendar.getInstance();

        // On selection, the view passed to show in onClick gets the formatted date and the field
        // is updated. The new birth date is then sent at once rather than waiting for submitInfo.
        birthPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(formatDate(date, "yyyy-MM-dd"));
                birthDate = formatDate(date, "yyyy-MM-dd");
                ProfileUpdateCallback.updateBirth(birthDate, FillInfoActivityConsultor.this);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null).build();
    }

    /**
     * Built the same way as initBirthPicker, but it reads and writes the work start date and sends
     * it through updateWorkStartDate.
     */
    private void initStartWorkPicker() {
        Calendar selectedDate = Calendar.getInstance();
        String initDate = viewHelper.getText(R.id.start_work_date);
        if (!TextUtils.isEmpty(initDate) && !"请选择".equals(initDate)) {
            String[] date = initDate.split("-");
            selectedDate.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 30);
        Calendar endDate = Calendar.getInstance();

        startWorkPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(formatDate(date, "yyyy-MM-dd"));
                startWorkDate = formatDate(date, "yyyy-MM-dd");
                ProfileUpdateCallback.updateWorkStartDate(startWorkDate, FillInfoActivityConsultor.this);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null).build();
    }


    /**
     * Blocks edits while certified is 1 or 2, with a separate toast for each case. Only the name
     * and gender rows consult this, so years of practice and both dates stay editable.
     */
    private boolean checkProfileEditable() {
        if (user.certified == 1) {
            Toast.makeText(this, "互联网医院备案中，不支持修改", Toast.LENGTH_SHORT).show();
            return false;
        } else if (user.certified == 2) {
            Toast.makeText(this, "已完成互联网医院备案，不支持修改", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * initView must run first, because onInitData uses titleView and viewHelper; click listeners
     * are attached only after data loading has been started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_personal_info_layout_consultor);
        initView();
        onInitData();
        initListener();
    }

    /**
     * Sizes the top_layout spacer to the status bar height and overlays a transparent view of that
     * height at the top of the decor view. It then sets the status bar mode and caches the rows
     * that onUserLoaded fills.
     */
    private void initView() {
        // 状态栏高度
        viewHelper = ViewHelper.from(this);
        View view = viewHelper.getView(R.id.top_layout);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = statusBarHeight;
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        decorView.addView(statusView);

        DeviceUtils.setStatusBarMode(this, true);
        titleView = (ViewTitle) viewHelper.getView(R.id.info_header);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        nameView = (TextView) viewHelper.getView(R.id.name);
        genderView = (TextView) viewHelper.getView(R.id.gender);
        workYearsView = (TextView) viewHelper.getView(R.id.entire_work_time);
    }

    /**
     * Every tappable row and the buttons of both layouts share onClick, which dispatches on the
     * view id.
     */
    private void initListener() {
        viewHelper.setOnClickListener(R.id.head_portrait_layout, this);
        viewHelper.setOnClickListener(R.id.name_layout, this);
        viewHelper.setOnClickListener(R.id.gender_layout, this);
        viewHelper.setOnClickListener(R.id.entire_work_time_layout, this);
        viewHelper.setOnClickListener(R.id.birth_layout, this);
        viewHelper.setOnClickListener(R.id.start_work_date_layout, this);
        viewHelper.setOnClickListener(R.id.ok_button, this);
        viewHelper.setOnClickListener(R.id.see_detail_button, this);
        viewHelper.setOnClickListener(R.id.ok_button_back, this);
    }

    /**
     * Adds the gender fragment on first use and shows the same instance later, passing the current
     * selection each time. The listener is set again on each call. Both outcomes clear
     * currentFragmentTag and hide the fragment, and a selection also updates sexValue and the
     * gender text.
     */
    private void showGenderFragment() {
        if (genderFragment == null) {
            genderFragment = new GenderFragment();
            genderFragment.setSelectedModel(selectedGender);
            FragmentHelper.addFragment(getSupportFragmentManager(), genderFragment, "GenderFragment");
        } else {
            genderFragment.setSelectedModel(selectedGender);
            FragmentHelper.showFragment(getSupportFragmentManager(), "GenderFragment", genderFragment, true);
        }
        currentFragmentTag = "GenderFragment";
        genderFragment.setGenderListener(new GenderFragment.GenderListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), genderFragment);
            }

            @Override
            public void onGenderSelected(SelectableOption genderModel) {
                selectedGender = genderModel;
                // val must be a numeric string, because Integer.valueOf throws otherwise.
                sexValue = Integer.valueOf(selectedGender.val);
                viewHelper.setText(R.id.gender, selectedGender.label);
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), genderFragment);
            }
        });
    }

    /**
     * Works like showGenderFragment but for years of practice; the chosen yearNumber becomes
     * workYearValue and is shown with the 年 suffix.
     */
    private void showYearsFragment() {
        if (yearsFragment == null) {
            yearsFragment = new YearsFragment();
            yearsFragment.setSelectedYears(selectedYears);
            FragmentHelper.addFragment(getSupportFragmentManager(), yearsFragment, "YearsFragment");
        } else {
            yearsFragment.setSelectedYears(selectedYears);
            FragmentHelper.showFragment(getSupportFragmentManager(), "YearsFragment", yearsFragment, true);
        }
        currentFragmentTag = "YearsFragment";
        yearsFragment.setYearsListener(new YearsFragment.YearsListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), yearsFragment);
            }

            @Override
            public void onSelected(FindDoctorYearOption yearsModel) {
                selectedYears = yearsModel;
                workYearValue = selectedYears.yearNumber;
                viewHelper.setText(R.id.entire_work_time, yearsModel.yearNumber.toString() + "年");
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), yearsFragment);
            }
        });
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Checks run in a fixed order and stop at the first failure with a toast: avatar, name,
        // name placeholder, name characters, gender, birth date, work start date, then years.
        if (StringUtils.isEmpty(user.head)) {
            Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(nameView.getText().toString())) {
            Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // The placeholder text that onUserLoaded shows when there is no real name counts as an
        // empty name.
        if (!StringUtils.isEmpty(nameView.getText().toString()) && "点此输入".equals(nameView.getText().toString())) {
            Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepts one or more characters from the CJK range U+4E00 to U+9FA5, ASCII letters, '.',
        // '·' and space. For example, "Li Ming" passes, but any name containing a digit fails.
        if (!nameView.getText().toString().matches("[\\u4e00-\\u9fa5[a-zA-Z.· ]]+")) {
            Toast.makeText(this, "姓名只能包含汉字、大小写英文、空格和点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (sexValue == -1) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(birthDate)) {
            Toast.makeText(this, "请选择出生年月", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(startWorkDate)) {
            Toast.makeText(this, "请选择参加工作时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (workYearValue == -1) {
            Toast.makeText(this, "请选择从业年限", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when every check has passed; all six values are sent together through
        // commitBasicInfo, with this activity as the callback.
        DoctorFillInfo info = new DoctorFillInfo();
        info.head = user.head;
        info.name = nameView.getText().toString();
        info.sex = sexValue;
        info.workYear = workYearValue;
        info.birth = birthDate;
        info.workStartDate = startWorkDate;
        InfoCommitCallback.commitBasicInfo(info, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Taps that isRapidClick judges too quick are ignored entirely, so no branch below runs
        // for them.
        if (!InputValidator.isRapidClick()) {
            switch (v.getId()) {
                case R.id.head_portrait_layout:
                    hideSoftInput();
                    dismissKeyboardAndFocus();
                    requestStoragePermission();
                    break;
                case R.id.name_layout:
                    hideSoftInput();
                    dismissKeyboardAndFocus();
                    if (checkProfileEditable()) {
                        Intent intent = new Intent(this, NameSetActivity.class);
                        if ("点此输入".equals(nameView.getText().toString())) {
                            intent.putExtra("fill_name_text", "");
                        } else {
                            intent.putExtra("fill_name_text", nameView.getText().toString());
                        }
                        startActivityForResult(intent, REQUEST_NAME_SET);
                    }
                    break;
                case R.id.gender_layout:
                    hideSoftInput();
                    dismissKeyboardAndFocus();
                    if (checkProfileEditable()) {
                        showGenderFragment();
                    }
                    break;
                case R.id.entire_work_time_layout:
                    hideSoftInput();
                    dismissKeyboardAndFocus();
                    // Unlike the name and gender rows, this row opens without
                    // checkProfileEditable.
                    showYearsFragment();
                    break;
                case R.id.birth_layout:
                    // The picker is resynced with the view text before it is shown, because loaded
                    // data may have changed that text since the picker was built.
                    updateBirthPicker();
                    birthPicker.show(viewHelper.getView(R.id.birth));
                    break;
                case R.id.start_work_date_layout:
                    updateStartWorkPicker();
                    startWorkPicker.show(viewHelper.getView(R.id.start_work_date));
                    break;
                case R.id.ok_button:
                // The single-button layout and the two-button layout both submit through
                // submitInfo.
                case R.id.ok_button_back:
                    hideSoftInput();
                    dismissKeyboardAndFocus();
                    submitInfo();
                    break;
                case R.id.see_detail_button:
                    hideSoftInput();
                    Intent intent = new Intent(this, ConsultorCertificatePreviewActivity.class);
                    startActivity(intent);
                default:
                    break;
            }
        }
    }

    /**
     * The boolean extra data marks arrival from registration. In that case back is hidden and a
     * right-side skip action opens MainActivity at tab index 0 and finishes this screen. User info
     * is requested only when a token exists, and both pickers are built afterwards.
     */
    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (null != intent) {
            // 来自注册,不显示返回
            fromRegister = intent.getBooleanExtra("data", false);
            if (fromRegister) {
                titleView.setLeftViewVisibility(View.GONE);
                titleView.setRightText("跳过");
                titleView.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(FillInfoActivityConsultor.this, MainActivity.class);
                        intent.putExtra("home_indx", 0);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                titleView.setLeftViewVisibility(View.VISIBLE);
                titleView.setRightViewVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            MineInfoCallback.loadUserInfo(this);
        }
        initBirthPicker();
        initStartWorkPicker();
    }

    private void dismissKeyboardAndFocus() {
    }


    /**
     * Fills every row from the loaded user and resets the sentinels. sexValue and workYearValue
     * become -1 when the server values are null, and the dates become empty strings when missing.
     * A name that isMaskedPhone accepts is shown as the input placeholder, so submitInfo will
     * still ask for a real name.
     */
    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        if (this.user.sex != null) {
            selectedGender.val = "" + this.user.sex;
        } else {
            selectedGender.val = "-1";
        }
        // The label is cleared; the visible gender text comes from sexName further down.
        selectedGender.label = "";

        loadHeadImage(user.head);
        if (!StringUtils.isEmpty(user.name)) {
            if (StringUtils.isMaskedPhone(user.name)) {
                nameView.setText("点此输入");
            } else {
                nameView.setText(user.name);
            }
        } else {
            nameView.setText("点此输入");
        }
        sexValue = user.sex != null ? user.sex : -1;
        if (!StringUtils.isEmpty(user.sexName)) {
            genderView.setText(user.sexName);
        } else {
            genderView.setText("请选择");
        }


        workYearValue = user.workYear != null ? user.workYear : -1;
        if (user.workYear != null) {
            workYearsView.setText(user.workYear.toString() + "年");
            selectedYears.yearNumber = this.user.workYear;
            selectedYears.isSelected = true;
        } else {
            workYearsView.setText("请选择");
        }
        if (!TextUtils.isEmpty(user.birth)) {
            viewHelper.setText(R.id.birth, user.birthStr);
            birthDate = user.birthStr;
        } else {
            viewHelper.setText(R.id.birth, "请选择");
            birthDate = "";
        }

        // Certified users (1 or 2) get the two-button layout with the details button; everyone
        // else gets the single submit button.
        if (user.certified == 1 || user.certified == 2) {
            viewHelper.setVisibility(R.id.two_button_layout, View.VISIBLE);
        } else {
            viewHelper.setVisibility(R.id.one_button_layout, View.VISIBLE);
        }

        if (!TextUtils.isEmpty(user.workStartDate)) {
            viewHelper.setText(R.id.start_work_date, user.workStartDate);
            startWorkDate = user.workStartDate;
        } else {
            viewHelper.setText(R.id.start_work_date, "请选择");
            startWorkDate = "";
        }

        // Moves both pickers to the dates just written into the views.
        updateBirthPicker();
        updateStartWorkPicker();
    }

    @Override
    public void onUserDataChanged(DoctorQualification userTypeStatus) {

    }

    /**
     * 加载头像
     */
    public void loadHeadImage(String url) {
        // An empty URL hides the avatar. Otherwise the image loads with the counselor head
        // drawable as both placeholder and error image, and -1 is passed for both size arguments.
        if (StringUtils.isEmpty(url)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.head_counselor, R.drawable.head_counselor);
        }
    }

    /**
     * From API 30, all-files access is required: if it is held, the selector opens for one image;
     * otherwise the settings page for this package opens with REQUEST_MANAGE_STORAGE. Below API
     * 30, write permission is asked first (code 2), then read (code 1), and the selector opens
     * only when both are held. Each tap therefore advances just one step.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            }
        }
    }

    /**
     * Ignores the request code and the result array and rechecks both storage permissions, showing
     * the settings dialog if either is missing. A grant does not open the selector here, so the
     * avatar row must be tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        // 只要有一项没有权限，都弹窗
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
        }
    }

    /**
     * Set from the intent in onInitData; it decides whether back, skip and certificate success
     * route to MainActivity.
     */
    private boolean fromRegister;

    @Override
    protected void onResume() {
        super.onResume();
        // Set by onCommitSuccess and cleared before reloading, so later resumes do not reload
        // again.
        if (needRefresh) {
            needRefresh = false;
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                MineInfoCallback.loadUserInfo(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the all-files settings page, success does nothing more, so the user taps
        // the avatar row again; failure shows a toast. Below API 30 this request code falls
        // through to the result-code branch.
        if (requestCode == REQUEST_MANAGE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // 授权成功
            } else {
                // 授权失败
                Toast.makeText(this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Any successful result other than 2803 and REQUEST_NAME_SET is treated as an image
            // selection; Java matches the explicit cases before default whatever their order.
            switch (requestCode) {
                default:
                    List<String> path = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
                    if (path != null && path.size() > 0) {
                        // When several paths come back, only the last one is cropped, and a file
                        // that no longer exists is skipped without a message.
                        File f = new File(path.get(path.size() - 1));
                        if (f.exists()) {
                            PopupUtils.startCropActivity(f, this);
                        }
                    }
                    break;
                case 2803:
                    // 处理后的头像文件，显示并上传
                    if (resultCode == Activity.RESULT_OK) {
                        // The cropped file is shown locally at once and then uploaded with this
                        // activity as UploadCallback, which leads to uploadSuccess or uploadFail.
                        headImage.setImageURI(Uri.fromFile(PopupUtils.getCropTempFile()));
                        ImageUploadTask.uploadFile(this, null, PopupUtils.getCropTempFile().getAbsolutePath(), this);
                    }
                    break;
                case REQUEST_NAME_SET:
                    // NameSetActivity returns the edited name in the data extra. It is only
                    // displayed here and is sent later when submitInfo runs.
                    String name = data.getStringExtra("data");
                    nameView.setText(name);
                    break;
            }
        }
    }

    /**
     * Stores the uploaded URL on user, which satisfies the avatar check in submitInfo. It then
     * redisplays the avatar from the URL and sends the avatar update right away.
     */
    @Override
    public void uploadSuccess(String url) {
        user.head = url;
        loadHeadImage(url);
        ProfileUpdateCallback.updateHead(user.head, this);
    }

    @Override
    public void uploadFail(String errMsg) {
        // Upload failures are passed to onCommitEnd with a false flag and the error message.
        onCommitEnd(false, errMsg);
    }

    /**
     * Registration is guarded because onStart runs on every return to the foreground, while
     * unregistering happens only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Posts EventMineRefresh and flags a reload for the next onResume. Certified users just get a
     * saved toast and stay on this screen; others go to ConsultorHintActivity, which receives the
     * fromRegister flag.
     */
    @Override
    public void onCommitSuccess() {
        EventBus.getDefault().post(new EventMineRefresh());
        needRefresh = true;
        if (user.certified == 1 || user.certified == 2) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ConsultorHintActivity.class);
            intent.putExtra("data", fromRegister);
            startActivity(intent);
        }
    }

    private boolean needRefresh = false;

    /**
     * After registration, back always opens MainActivity at tab 0 and finishes this screen.
     * Otherwise, with entries on the back stack, an open gender or years fragment is hidden
     * instead of leaving, and any other tag finishes. With an empty back stack the activity
     * finishes and the key still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            if (fromRegister) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("home_indx", 0);
                startActivity(intent);
                finish();
                return true;
            }
            hideSoftInput();
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The tag is empty after a cancel or a selection, which lands in default and
                // finishes the activity.
                switch (currentFragmentTag) {
                    case "GenderFragment":
                        FragmentHelper.hideFragment(getSupportFragmentManager(), genderFragment);
                        currentFragmentTag = "";
                        break;
                    case "YearsFragment":
                        FragmentHelper.hideFragment(getSupportFragmentManager(), yearsFragment);
                        currentFragmentTag = "";
                        break;
                    default:
                        finish();
                        break;
                }
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from EventBus before the superclass teardown, pairing with the guarded register
     * in onStart.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onProfileUpdated() {
    }

    /**
     * EventBus calls this on the main thread, by its method-name convention, while the activity is
     * registered and EventCertificateSuccess is posted. It closes this screen, first opening
     * MainActivity at tab 0 if the user came from registration.
     */
    public void onEventMainThread(EventCertificateSuccess event) {
        if (fromRegister) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("home_indx", 0);
            startActivity(intent);
        }

        this.finish();
    }


    /**
     * 解决scrollView与editext的手势滑动冲突
     */
    private class DisallowInterceptTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Works only on EditText views, since the cast throws for anything else; returning
            // false leaves the touch to the EditText itself.
            EditText editText = (EditText) view;
            if (UiUtils.canScroll(editText)) {   //当Edittext可以滚动的时候
                view.getParent().requestDisallowInterceptTouchEvent(true);  //通知父控件不要拦截自己的事件
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {   //finger up了,该父控件可以继续拦截事件
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }
    }

    /**
     * 刷新生日日期
     */
    private void updateBirthPicker() {
        // Re-parses the birth text the same way initBirthPicker does and moves the picker to that
        // date, or to today for the placeholder; birthPicker must already be built.
        Calendar selectedDate = Calendar.getInstance();
        String initDate = viewHelper.getText(R.id.birth);
        if (!TextUtils.isEmpty(initDate) && !"请选择".equals(initDate)) {
            String[] date = initDate.split("-");
            selectedDate.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }
        birthPicker.setDate(selectedDate);
    }


    /**
     * 刷新参加工作日期
     */
    private void updateStartWorkPicker() {
        // Same resync for the work start picker; today is used when the view is empty or shows the
        // placeholder.
        Calendar selectedDate = Calendar.getInstance();
        String initDate = viewHelper.getText(R.id.start_work_date);
        if (!TextUtils.isEmpty(initDate) && !"请选择".equals(initDate)) {
            String[] date = initDate.split("-");
            selectedDate.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        }
        startWorkPicker.setDate(selectedDate);
    }
}
