/*
 * Collects and submits a doctor's profile: avatar, name, gender, birth date, department, post and
 * the date work started. onCreate runs initView, then onInitData, then initListener. onInitData
 * reads the skip flag from the launching intent, passes this activity to
 * MineInfoCallback.loadUserInfo when a token exists, and builds both date pickers. onUserLoaded
 * copies a User into the on-screen text and into selection state kept in fields. The gender,
 * department and post selector fragments write their choices back into that state, and submitInfo
 * validates it and sends one DoctorFillInfo. Avatar URLs and both dates are also pushed
 * individually through ProfileUpdateCallback as soon as they are picked, and an EventBus
 * EventCertificateSuccess closes the screen.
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
import com.bigkoo.pickerview.TimePickerView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.info.department.DepartmentFragment;
import cn.lanvelio.minddoctor.assistant.login.event.info.gender.GenderFragment;
import cn.lanvelio.minddoctor.assistant.login.event.info.name.NameSetActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.post.PostFragment;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.mine.MineInfoCallback;
import cn.lanvelio.minddoctor.business.mine.MineUserCallback;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.CertificateIDActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.DocCertificatePreviewActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.doctor.EventCertificateSuccess;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.fillinfo.DoctorFillInfo;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptGroup;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorPostGroup;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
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

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import app.util2.StringUtils;

import personalinfo.PersonalInfoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FillInfoActivityDoctor extends BaseActivity implements View.OnClickListener, PersonalInfoView, MineUserCallback, InfoCallback, UploadCallback {

    /**
     * Tag of the selector fragment currently open: "GenderFragment", "PostFragment" or
     * "DepartmentFragment". It is set when a selector opens and reset to "" when that selector
     * confirms or cancels, and onKeyDown switches on it to decide which fragment a back press
     * hides.
     */
    private String currentFragmentTag;
    /**
     * Starts as an empty User and is replaced wholesale in onUserLoaded. Its head is overwritten
     * by uploadSuccess, and its certified value decides whether fields may be edited and what
     * happens after a commit.
     */
    private User user = new User(); // 资料
    private GenderFragment genderFragment; // 性别选择器
    private DepartmentFragment departmentFragment; // 科室选择器
    private PostFragment postFragment; // 职称选择器
    /**
     * Passed to GenderFragment so the current choice is preselected. Its val string is kept in
     * step with genderValue, with "-1" when no sex is known.
     */
    private SelectableOption genderModel = new SelectableOption(); // 用户选择性别
    /**
     * -1 means no gender has been chosen, and submitInfo refuses to submit while it stays -1.
     */
    private int genderValue = -1; // 用户选择性别
    /**
     * The id works as a marker. -2 means no department, which onUserLoaded sets first and
     * submitInfo rejects. -1 is an entry shown as "其他（name)". Positive ids are ordinary
     * departments.
     */
    private FindDoctorDeptGroup departmentModel = new FindDoctorDeptGroup(); // 用户选择科室
    /**
     * Free text sent as hosDeptName on submit. It comes either from user.hosDeptName or from the
     * second argument of DepartmentFragment's onConfirm.
     */
    private String departmentName;
    /**
     * An id of -1 means no post is chosen. onUserLoaded resets it to -1, and submitInfo rejects
     * it.
     */
    private FindDoctorPostGroup postModel = new FindDoctorPostGroup(); // 职称model

    /**
     * 接口调用接口
     */
    private MineInfoCallback mineInfoPresenter;

    /**
     * 组件
     */
    private TextView departmentText;
    private TextView postText;
    private TextView genderText;
    private RoundedImageView headImage;
    private TextView nameText;
    private ViewTitle titleView;
    /**
     * Read from the "data" boolean extra. When true, the title shows a skip action, back and
     * certificate success lead to MainActivity, and the flag is forwarded to
     * CertificateIDActivity.
     */
    private boolean skipEnabled; // 是否启用【暂时跳过】

    /**
     * 常量
     */
    public static final int REQUEST_CODE_ID_CARD = 10001;
    /**
     * Matched in onActivityResult, where the "data" string extra of the NameSetActivity result
     * replaces the shown name.
     */
    public static final int REQUEST_CODE_NAME = 10002;
    public static final int REQUEST_CODE_CERTIFY = 10005;
    public static final int REQUEST_CODE_ALBUM = 10004;
    /**
     * Used for the all-files-access settings screen; onActivityResult only re-checks the
     * permission for this code.
     */
    private static final int REQUEST_CODE_MANAGE_STORAGE = 10240;
    /**
     * Set by onCommitSuccess and consumed once by onResume, so returning to this screen after a
     * commit reloads the user.
     */
    private boolean needRefresh = false;

    /**
     * API 23 is required because the avatar branch calls Activity.requestPermissions.
     */
    @Override
    @RequiresApi(api = 23)
    public void onClick(View view) {
        // A rapid click returns before any branch runs, so no picker, selector or submit starts
        // twice.
        if (InputValidator.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            // The avatar branch is not gated by canModifyInfo, so the avatar can be changed even
            // while certified is 1 or 2.
            case R.id.head_portrait_layout:
                hideSoftInput();
                dismissPanels();
                requestImagePermissionAndPick();
                break;
            case R.id.name_layout:
                // 姓名修改
                hideSoftInput();
                dismissPanels();

                if (canModifyInfo()) {
                    Intent intent = new Intent(this, NameSetActivity.class);
                    // The placeholder text is sent as an empty string, so NameSetActivity starts
                    // blank instead of showing the hint as a name.
                    if ("点此输入".equals(nameText.getText().toString())) {
                        intent.putExtra("fill_name_text", "");
                    } else {
                        intent.putExtra("fill_name_text", nameText.getText().toString());
                    }
                    startActivityForResult(intent, REQUEST_CODE_NAME);
                }
                break;
            case R.id.gender_layout:
                // 性别选择器
                hideSoftInput();
                dismissPanels();

                if (canModifyInfo()) {
                    showGenderSelector();
                }
                break;
            case R.id.birth_layout:
                // 出生日期
                syncBirthPickerDate();
                this.birthPicker.show(viewHelper.getView(R.id.birth));
                break;
            case R.id.department_layout:
                // 科室选择器
                hideSoftInput();
                dismissPanels();

                if (canModifyInfo()) {
                    showDepartmentSelector();
                }
                break;
            case R.id.post_layout:
                // 职称选择器
                hideSoftInput();
                dismissPanels();

                if (canModifyInfo()) {
                    showPostSelector();
                }
                break;
            case R.id.start_work_date_layout:
                // 开始工作时间选择器
                syncStartWorkDatePicker();
                this.startWorkDatePicker.show(viewHelper.getView(R.id.start_work_date));
                break;
            // 提交
            case R.id.ok_button:
            // Both buttons run the same validation and commit. onUserLoaded makes one of the two
            // button layouts visible depending on certified.
            case R.id.confirm_btn:
                // 提交基本信息，医生必填的信息包括：姓名、性别、头像、出生年月、工作时间、科室、职称
                hideSoftInput();
                dismissPanels();

                submitInfo();
                break;
            // Opens the certificate preview without any editability or certification check.
            case R.id.see_detail_button:
                hideSoftInput();

                Intent intent = new Intent(this, DocCertificatePreviewActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Storing the URL on user.head is what lets submitInfo's avatar check pass. The new head is
     * also saved right away through ProfileUpdateCallback.updateHead, separately from the final
     * submit.
     */
    @Override
    public void uploadSuccess(String url) {
        user.head = url;
        showHeadImage(url);
        ProfileUpdateCallback.updateHead(user.head, this);
    }

    /**
     * An upload failure is reported through onCommitEnd(false, errorInfo), and user.head keeps its
     * previous value.
     */
    @Override
    public void uploadFail(String errorInfo) {
        onCommitEnd(false, errorInfo);
    }


    /**
     * On API 30 (R) and above, picking needs all-files access. Without it the user is sent to the
     * system settings page for this package, and the avatar must be tapped again after returning.
     * Below R, WRITE (request 2) is asked first and READ (request 1) second, one per tap, and the
     * selector starts only once both are granted.
     */
    @RequiresApi(api = 23)
    private void requestImagePermissionAndPick() {
        // 头像选择
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            }
        }
    }

    /**
     * The EventMineRefresh post and needRefresh make other screens and this one reload. Users with
     * certified 1 or 2 just get a toast. Anyone else is sent to CertificateIDActivity with
     * skipEnabled under "data", and this activity stays open until EventCertificateSuccess
     * arrives.
     */
    @Override
    public void onCommitSuccess() {
        EventBus.getDefault().post(new EventMineRefresh());
        needRefresh = true;
        if (user.certified == 1 || user.certified == 2) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CertificateIDActivity.class);
            intent.putExtra("data", skipEnabled);
            startActivity(intent);
        }
    }

    @Override
    public void showPersonalInfo(DoctorInfo2 personalInfo) {
        // do nothing
    }

    @Override
    public void onUserLoaded(User user) {
        this.user = user;
        // A null sex becomes "-1" so GenderFragment has nothing preselected. The label is cleared
        // because genderText is filled from sexName below.
        if (this.user.sex != null) {
            genderModel.val = this.user.sex + "";
        } else {
            genderModel.val = "-1";
        }
        genderModel.label = "";
        showHeadImage(user.head);
        if (StringUtils.isEmpty(user.name)) {
            nameText.setText("点此输入");
        } else {
            // A name that StringUtils reports as a masked phone is treated like no name and shows
            // the placeholder, so submitInfo will still demand a real name.
            if (StringUtils.isMaskedPhone(user.name)) {
                nameText.setText(("点此输入"));
            } else {
                nameText.setText(user.name);
            }
        }

        Integer iSex = user.sex;
        if (iSex != null) {
            genderValue = iSex;
        } else {
            genderValue = -1;
        }
        if (StringUtils.isEmpty(user.sexName)) {
            genderText.setText("请选择");
        } else {
            genderText.setText(user.sexName);
        }

        // 出生日期
        if (!TextUtils.isEmpty(user.birthStr)) {
            viewHelper.setText(R.id.birth, user.birthStr);
            this.birthDate = user.birthStr;
        } else {
            viewHelper.setText(R.id.birth, "请选择");
            this.birthDate = "";
        }

        // Resetting to -2 first keeps a department without a usable id "unselected". With
        // hosDeptId -1 and name "X", the id becomes -1 and the text reads "其他（X)". With hosDeptId
        // 0 and name "X", the name is shown but the id stays -2, so submit still asks for a
        // department.
        this.departmentModel.id = -2L;
        if (StringUtils.isEmpty(user.hosDeptName)) {
            departmentText.setText("请选择");
        } else {
            if ((user.hosDeptId > 0) || (user.hosDeptId == -1L)) {
                departmentModel.id = user.hosDeptId;
                departmentModel.name = user.hosDeptName;
                departmentName = user.hosDeptName;
                if (user.hosDeptId == -1L) {
                    departmentText.setText("其他（" + user.hosDeptName + ")");
                } else {
                    departmentText.setText(user.hosDeptName);
                }
            } else {
                departmentText.setText(user.hosDeptName);
            }
        }

        // The same rule applies to posts: a postName with postId 0 or below is displayed, but
        // postModel.id stays -1 and submit asks for a post.
        this.postModel.id = -1L;
        if (StringUtils.isEmpty(user.postName)) {
            postText.setText("请选择");
        } else {
            postText.setText(user.postName);
            if (user.postId > 0) {
                postModel.id = user.postId;
                postModel.name = user.postName;
            }
        }

        // 参加工作时间
        if (!TextUtils.isEmpty(user.workStartDate)) {
            viewHelper.setText(R.id.start_work_date, user.workStartDate);
            this.startWorkDate = user.workStartDate;
        } else {
            viewHelper.setText(R.id.start_work_date, "请选择");
            this.startWorkDate = "";
        }

        // Only one of the two button layouts is made visible. Neither is hidden here, so a later
        // load with a different certified value would leave both visible.
        if (user.certified == 1 || user.certified == 2) {
            // 已提交
            viewHelper.setVisibility(R.id.two_button_layout, View.VISIBLE);
        } else {
            // 未提交
            viewHelper.setVisibility(R.id.one_button_layout, View.VISIBLE);
        }

        // The pickers were built in onInitData, before these texts were filled, so they are
        // resynced to the loaded dates.
        syncBirthPickerDate();
        syncStartWorkDatePicker();
    }

    @Override
    public void onUserDataChanged(DoctorQualification userTypeStatus) {
        // do nothing
    }

    @Override
    public void onProfileUpdated() {
        // do nothing
    }


    /**
     * While the EditText can scroll, it stops the parent from intercepting touches so the text
     * scrolls instead of the page, and interception is released on ACTION_UP. Returning false
     * leaves normal EditText touch handling in place.
     */
    private class EditTextTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText editText = (EditText) v;
            if (UiUtils.canScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_personal_info_layout_doctor);
        // initView must run first because onInitData uses titleView and viewHelper, and the
        // pickers must exist before initListener wires the clicks that show them.
        initView();
        onInitData();
        initListener();
    }


    /**
     * An empty URL hides the image view entirely. Otherwise the image is loaded with
     * head_counselor given for both drawable arguments.
     */
    public void showHeadImage(String headIconUrl) {
        if (StringUtils.isEmpty(headIconUrl)) {
            headImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImageWithPlaceholders(this, headImage, headIconUrl, -1, -1, R.drawable.head_counselor, R.drawable.head_counselor);
        }
    }

    /**
     * Unregisters from EventBus; onStart registers again, guarded by isRegistered so repeated
     * starts do not register twice.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming. In skip mode it opens
     * MainActivity with home_indx 0 first, and in both modes it then finishes this screen.
     */
    public void onEventMainThread(EventCertificateSuccess e) {
        if (skipEnabled) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("home_indx", 0);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // In skip mode the back arrow is hidden and the right title action opens MainActivity
            // with home_indx 0, then finishes, just as a back press does.
            skipEnabled = intent.getBooleanExtra("data", false);
            if (skipEnabled) {
                titleView.setLeftViewVisibility(View.GONE);
                titleView.setRightText("跳过");
                titleView.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(FillInfoActivityDoctor.this, MainActivity.class);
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
        // The user is loaded only when the application holds a non-empty token. Without one the
        // fields keep their layout defaults.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            MineInfoCallback.loadUserInfo(this);
        }
        // The pickers are built here from whatever the date views show at this point; onUserLoaded
        // later resyncs them.
        initBirthPicker();
        initStartWorkDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 提交后返回本页时重新加载资料
        if (needRefresh) {
            // The flag is cleared before reloading, so each commit triggers at most one reload on
            // resume.
            needRefresh = false;
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                MineInfoCallback.loadUserInfo(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            // In skip mode a back press opens MainActivity with home_indx 0 and finishes, and the
            // key is consumed.
            if (skipEnabled) {
                Intent intent = new Intent(FillInfoActivityDoctor.this, MainActivity.class);
                intent.putExtra("home_indx", 0);
                startActivity(intent);
                finish();
                return true;
            } else {
                hideSoftInput();
                // While the back stack has entries, a back press hides the selector named by
                // currentFragmentTag and is consumed. Any other tag finishes the activity. With an
                // empty back stack the activity finishes and the key still goes to super.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    switch (currentFragmentTag) {
                        case "GenderFragment":
                            FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "GenderFragment");
                            currentFragmentTag = "";
                            break;
                        case "PostFragment":
                            FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "PostFragment");
                            currentFragmentTag = "";
                            break;
                        case "DepartmentFragment":
                            FragmentHelper.hideFragmentByTag(getSupportFragmentManager(), "DepartmentFragment");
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
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        // The passed arrays are ignored, and both storage permissions are checked again. If either
        // is still missing, a dialog pointing to settings is shown. If both are granted nothing
        // starts, and the avatar must be tapped again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the all-files settings screen only shows a toast when access is still
        // missing; the image selector is not started from here.
        if (requestCode == REQUEST_CODE_MANAGE_STORAGE && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_NAME) {
                    // Assumes the name activity's result carries the new name under the "data"
                    // extra.
                    String name = data.getStringExtra("data");
                    nameText.setText(name);
                } else if (requestCode == 2803) {
                    if (resultCode == Activity.RESULT_OK) {
                        headImage.setImageURI(Uri.fromFile(PopupUtils.getCropTempFile()));
                        ImageUploadTask.uploadFile(this, null, PopupUtils.getCropTempFile().getAbsolutePath(), this);
                    }
                } else {
                    // 选择图片
                    List<String> imageUrls = ImageSelectorHelper.getInstance()
                            .getSelectedImages(requestCode, resultCode, data);
                    if (imageUrls != null && imageUrls.size() > 0) {
                        File headFile = new File(imageUrls.get(imageUrls.size() - 1));
                        if (headFile.exists()) {
                            PopupUtils.startCropActivity(headFile, this);
                        }
                    }
                }
            }
        }
    }

    /**
     * The pattern given is the output pattern; "yyyy-MM-dd" turns a date into, for example,
     * "1985-03-07". A new SimpleDateFormat with the default locale is built on each call.
     */
    private String formatDate(Date date, String sourceFormatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sourceFormatStr);
        return simpleDateFormat.format(date);
    }

    /**
     * 个人基本信息Start
     */
    private String birthDate;
    private TimePickerView birthPicker;

    private String startWorkDate;
    private TimePickerView startWorkDatePicker;


    /**
     * The shown text is expected to be "yyyy-MM-dd"; an empty value or the "请选择" placeholder keeps
     * today. Calendar months start at 0, so "1985-03-07" becomes set(1985, 2, 7). The allowed
     * range runs from 30 January 1900 to the moment the picker is built, with only year, month and
     * day columns.
     */
    private void initBirthPicker() {
        Calendar selected = Calendar.getInstance();
        String currentDate = viewHelper.getText(R.id.birth);
        if (!TextUtils.isEmpty(currentDate) && !"请选择".equals(currentDate)) {
            String[] dateSlice = currentDate.split("-");
            int currentYear = Integer.valueOf(dateSlice[0]);
            int currentMonth = Integer.valueOf(dateSlice[1]) - 1;
            int currentDay = Integer.valueOf(dateSlice[2]);
            selected.set(currentYear, currentMonth, currentDay);
        }
        Calendar minStart = Calendar.getInstance();
        minStart.set(1900, 0, 30);
        Calendar maxEnd = Calendar.getInstance();


        birthPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(formatDate(date, "yyyy-MM-dd"));
                birthDate = formatDate(date, "yyyy-MM-dd");
                // The chosen birth date is saved at once through ProfileUpdateCallback, as well as
                // kept for the final submit.
                ProfileUpdateCallback.updateBirth(birthDate, FillInfoActivityDoctor.this);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selected)
                .setRangDate(minStart, maxEnd)
                .setDecorView(null).build();
    }

    /**
     * Built the same way as the birth picker, with the same 1900-to-now range and the same
     * "yyyy-MM-dd" parsing of the shown text.
     */
    private void initStartWorkDatePicker() {
        Calendar selected = Calendar.getInstance();
        String currentDate = viewHelper.getText(R.id.start_work_date);
        if (!TextUtils.isEmpty(currentDate) && !"请选择".equals(currentDate)) {
            String[] dateSlice = currentDate.split("-");
            int currentYear = Integer.valueOf(dateSlice[0]);
            int currentMonth = Integer.valueOf(dateSlice[1]) - 1;
            int currentDay = Integer.valueOf(dateSlice[2]);
            selected.set(currentYear, currentMonth, currentDay);
        }

        Calendar minStart = Calendar.getInstance();
        minStart.set(1900, 0, 30);

        Calendar maxEnd = Calendar.getInstance();

        startWorkDatePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(formatDate(date, "yyyy-MM-dd"));
                startWorkDate = formatDate(date, "yyyy-MM-dd");
                // The work start date is also saved at once, through
                // ProfileUpdateCallback.updateWorkStartDate.
                ProfileUpdateCallback.updateWorkStartDate(startWorkDate, FillInfoActivityDoctor.this);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selected)
                .setRangDate(minStart, maxEnd)
                .setDecorView(null).build();
    }

    /**
     * Every click goes to this activity's onClick, which tells the views apart by id.
     */
    private void initListener() {
        viewHelper.setOnClickListener(R.id.head_portrait_layout, this);
        viewHelper.setOnClickListener(R.id.name_layout, this);
        viewHelper.setOnClickListener(R.id.gender_layout, this);
        viewHelper.setOnClickListener(R.id.birth_layout, this);
        viewHelper.setOnClickListener(R.id.department_layout, this);
        viewHelper.setOnClickListener(R.id.post_layout, this);
        viewHelper.setOnClickListener(R.id.start_work_date_layout, this);
        viewHelper.setOnClickListener(R.id.ok_button, this);
        viewHelper.setOnClickListener(R.id.confirm_btn, this);
        viewHelper.setOnClickListener(R.id.see_detail_button, this);
    }

    /**
     * viewHelper must be created before any view lookup here or later in onInitData.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);

        // 沉浸式状态栏
        View topLayout = viewHelper.getView(R.id.top_layout);
        // top_layout is set to the status bar height, and a transparent view of the same height is
        // pinned to the top of the decor view so the content sits below the status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        layoutParams.height = statusBarHeight;
        topLayout.setLayoutParams(layoutParams);
        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams systemBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        systemBarParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(systemBarParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        titleView = (ViewTitle) viewHelper.getView(R.id.title);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        nameText = (TextView) viewHelper.getView(R.id.name);
        genderText = (TextView) viewHelper.getView(R.id.gender);
        departmentText = (TextView) viewHelper.getView(R.id.department);
        postText = (TextView) viewHelper.getView(R.id.post);
    }

    private void dismissPanels() {

    }


    /**
     * The same parsing as initBirthPicker, but it only resets the date on the existing picker, so
     * initBirthPicker must already have run. Empty or placeholder text resets the picker to today.
     */
    private void syncBirthPickerDate() {
        Calendar selected = Calendar.getInstance();
        String currentDate = viewHelper.getText(R.id.birth);
        if (!TextUtils.isEmpty(currentDate) && !"请选择".equals(currentDate)) {
            String[] dateSlice = currentDate.split("-");
            int currentYear = Integer.valueOf(dateSlice[0]);
            int currentMonth = Integer.valueOf(dateSlice[1]) - 1;
            int currentDay = Integer.valueOf(dateSlice[2]);
            selected.set(currentYear, currentMonth, currentDay);
        }

        birthPicker.setDate(selected);
    }

    private void syncStartWorkDatePicker() {
        Calendar selected = Calendar.getInstance();
        String currentDate = viewHelper.getText(R.id.start_work_date);
        if (!TextUtils.isEmpty(currentDate) && !"请选择".equals(currentDate)) {
            String[] dateSlice = currentDate.split("-");
            int currentYear = Integer.valueOf(dateSlice[0]);
            int currentMonth = Integer.valueOf(dateSlice[1]) - 1;
            int currentDay = Integer.valueOf(dateSlice[2]);
            selected.set(currentYear, currentMonth, currentDay);
        }
        startWorkDatePicker.setDate(selected);
    }

    /**
     * 检查个人信息是否能修改
     */
    private boolean canModifyInfo() {
        if (user.certified == 1) {
            Toast.makeText(this, "互联网医院备案中，不支持修改", Toast.LENGTH_SHORT).show();
        } else if (user.certified == 2) {
            Toast.makeText(this, "已完成互联网医院备案，不支持修改", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void showDepartmentSelector() {
        // A new fragment is created and added under its tag on each open, preselected with the
        // current departmentModel.
        departmentFragment = new DepartmentFragment();
        departmentFragment.setSelectedDepartment(departmentModel);
        FragmentHelper.addFragment(this.getSupportFragmentManager(), departmentFragment, "DepartmentFragment");
        currentFragmentTag = "DepartmentFragment";
        departmentFragment.setListener(new DepartmentFragment.DepartmentListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.hideFragmentByTag(FillInfoActivityDoctor.this.getSupportFragmentManager(), "DepartmentFragment");
            }

            @Override
            public void onConfirm(FindDoctorDeptGroup dict, String name) {
                // Both the model and the free-text name are replaced. A non-empty name shows as
                // "A(B)" for department A and name B; an empty one shows only A.
                departmentModel = dict;
                departmentName = name;
                if (!name.isEmpty()) {
                    departmentText.setText(departmentModel.name + "(" + name + ")");
                } else {
                    departmentText.setText(departmentModel.name);
                }
                currentFragmentTag = "";
                FragmentHelper.hideFragmentByTag(FillInfoActivityDoctor.this.getSupportFragmentManager(), "DepartmentFragment");
            }
        });
    }

    private void showGenderSelector() {
        // Unlike the other selectors, the gender fragment is created once and then re-shown, with
        // the current genderModel pushed in again each time so it reflects the latest choice.
        if (genderFragment == null) {
            genderFragment = new GenderFragment();
            genderFragment.setSelectedModel(genderModel);
            FragmentHelper.addFragment(getSupportFragmentManager(), genderFragment, "GenderFragment");
        } else {
            genderFragment.setSelectedModel(genderModel);
            FragmentHelper.showFragment(getSupportFragmentManager(), "GenderFragment", genderFragment, true);
        }
        currentFragmentTag = "GenderFragment";
        // The listener is set again on each open, so it always refers to this activity's current
        // state.
        genderFragment.setGenderListener(new GenderFragment.GenderListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), genderFragment);
            }

            @Override
            public void onGenderSelected(SelectableOption selected) {
                genderModel = selected;
                // The selected val is parsed as an int, so it must be a numeric string. The label
                // from the fragment replaces the gender text.
                genderValue = Integer.valueOf(genderModel.val);
                viewHelper.setText(R.id.gender, genderModel.label);
                currentFragmentTag = "";
                FragmentHelper.hideFragment(getSupportFragmentManager(), genderFragment);
            }
        });
    }

    private void showPostSelector() {
        // A fresh fragment is added on each open, preselected with the current postModel.
        postFragment = new PostFragment();
        postFragment.setSelectedPost(postModel);
        FragmentHelper.addFragment(this.getSupportFragmentManager(), postFragment, "PostFragment");
        currentFragmentTag = "PostFragment";
        postFragment.setPostListener(new PostFragment.PostSelectionListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.hideFragmentByTag(FillInfoActivityDoctor.this.getSupportFragmentManager(), "PostFragment");
            }

            @Override
            public void onPostSelected(FindDoctorPostGroup post) {
                // The whole picked object replaces postModel, so its id becomes the postId sent on
                // submit.
                postModel = post;
                postText.setText(postModel.name);
                currentFragmentTag = "";
                FragmentHelper.hideFragmentByTag(FillInfoActivityDoctor.this.getSupportFragmentManager(), "PostFragment");
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: avatar, name, name
     * characters, gender, birth date, department, post, then work start date. A department id of
     * -1 ("other") passes, because only -2 counts as unselected.
     */
    private void submitInfo() {
        // 检查头像
        if (StringUtils.isEmpty(user.head)) {
            Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            return;
        }

        // 头像通过

        // 检测姓名
        if (StringUtils.isEmpty(nameText.getText().toString())) {
            Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // The placeholder text is non-empty, so it needs its own check to count as a missing name.
        if (!StringUtils.isEmpty(nameText.getText().toString())
                && "点此输入".equals(nameText.getText().toString())) {
            Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查名称
        String namePattern = "[\\u4e00-\\u9fa5a-zA-Z.· ]+";
        if (!nameText.getText().toString().matches(namePattern)) {
            Toast.makeText(this, "姓名只能包含汉字、大小写英文、空格和点", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查性别
        if (genderValue == -1) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查出生年月
        if (StringUtils.isEmpty(birthDate)) {
            Toast.makeText(this, "请选择出生年月", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查科室
        if (departmentModel.id == -2) {
            Toast.makeText(this, "请选择科室", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查职称
        if (postModel.id == -1) {
            Toast.makeText(this, "请选择职称", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查参加工作时间
        if (StringUtils.isEmpty(startWorkDate)) {
            Toast.makeText(this, "请选择参加工作时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // 提交的参数
        DoctorFillInfo fillInfo = new DoctorFillInfo();
        fillInfo.head = user.head;
        fillInfo.hosDeptId = departmentModel.id;
        fillInfo.hosDeptName = departmentName;
        fillInfo.name = nameText.getText().toString();
        fillInfo.postId = postModel.id;
        fillInfo.sex = genderValue;
        fillInfo.birth = birthDate;
        fillInfo.workStartDate = startWorkDate;

        // 提交
        InfoCommitCallback.commitDeptInfo(fillInfo, this);
    }
}
