/*
 * Screen where a doctor views or resubmits qualification images and a work start date. onCreate
 * builds the views, asks the server for the current record through QualificationsQueryRequest,
 * then wires the listeners. showCertifiedInfo shows a read-only layout for preCheck and checkSuc,
 * and an editable one otherwise, which checkFail prefills. Picked images go through
 * ImageSelectorHelper and ImageUploadTask, and each returned URL lands in imagePaths just before
 * the "add_image_flag" placeholder. Submit strips the placeholder and posts through
 * QualificationsCommitRequest; a failure calls addImageFlag to restore it, and success closes the
 * screen.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.bigkoo.pickerview.TimePickerView;

import app.coupon.CouponCheck;
import app.dto.CertifyImageParam;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.common.UploadImageAdapter;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import app.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 资质上传
 */
public class QualificationsUploadActivity extends BaseActivity implements QualificationsUploadCallback,
        View.OnClickListener, UploadCallback {

    private static final int MAX_IMAGE_BYTES = 500;

    /**
     * Built once in initDatePicker. syncDatePickerDate and the date row's click handler both
     * dereference it, so it must exist before the server reply reaches showCertifiedInfo.
     */
    private TimePickerView datePicker;

    private GridView qualificationsGrid;

    private QualificationsImageAdapter qualificationsAdapter;

    private TextView uploadHint;

    private TextView uploadHintTitle;
    // upload_file_layout 里的图片九宫格
    private GridView imageGrid;
    private UploadImageAdapter imageAdapter;

    // 待提交的图片，"add_image_flag" 作添加按钮占位
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Limit of nine images. While fewer are chosen, the placeholder takes one extra slot, so
     * imagePaths holds at most nine entries either way.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    // 已提交审核的资质图片
    private ArrayList<String> qualificationImages = new ArrayList<>();

    // 上传计数：本次待上传数 / 已上传数
    private int pendingUploadCount = 0;
    private int uploadedCount = 0;

    /**
     * Replaced only when a reply carries a non-null status; the date row's click handler reads its
     * status to decide whether the picker may open.
     */
    private CouponCheck certifiedInfo = new CouponCheck();

    /**
     * Value sent on submit, set from the server reply or the picker; an empty string blocks
     * submission.
     */
    private String workStartDate;

    /**
     * Creates a new SimpleDateFormat per call with the default locale; with "yyyy-MM-dd", 15 March
     * 2010 becomes "2010-03-15".
     */
    private String formatDate(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String dateString = sdf.format(date);
        return dateString;
    }

    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        String startWorkDate = viewHelper.getText(R.id.start_work_date);
        // Skips empty text and the "请选择" prompt, so only a real date is parsed. That text must be
        // in yyyy-MM-dd form, or the split and integer parsing throw.
        if(!TextUtils.isEmpty(startWorkDate) && !"请选择".equals(startWorkDate)) {
            String[] dateStrs = startWorkDate.split("-");
            // Calendar months are zero-based, so "2010-03-15" becomes set(2010, 2, 15).
            selectedDate.set(Integer.valueOf(dateStrs[0]), Integer.valueOf(dateStrs[1]) - 1, Integer.valueOf(dateStrs[2]));
        }
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 30 January 1900 (month 0) to the current moment, so
        // future dates cannot be chosen.
        startDate.set(1900, 0, 30);
        Calendar endDate = Calendar.getInstance();
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the view handed to show() in onClick, the start_work_date text view, so the
                // chosen date is written both there and into workStartDate.
                TextView tv = (TextView) v;
                tv.setText(formatDate(date, "yyyy-MM-dd"));
                workStartDate = formatDate(date, "yyyy-MM-dd");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setDecorView(null)
                .build();

    }

    // 按当前显示的参加工作时间更新日期选择器的选中日期
    private void syncDatePickerDate() {
        // Falls back to today when no date is shown, so the picker opens on the current date for a
        // blank or prompt-only field.
        java.util.Calendar selected = Calendar.getInstance();
        String startWorkDate = viewHelper.getText(R.id.start_work_date);
        if (!TextUtils.isEmpty(startWorkDate) && !"请选择".equals(startWorkDate)) {
            String[] dateStrs = startWorkDate.split("-");
            selected.set(Integer.valueOf(dateStrs[0]), Integer.valueOf(dateStrs[1]) - 1, Integer.valueOf(dateStrs[2]));
        }
        datePicker.setDate(selected);
    }

    private void initListener() {
        findViewById(R.id.submit).setOnClickListener(this);
        viewHelper.setOnClickListener(R.id.start_work_date_layout, this);
        // 点“+”选择图片，点其他图片全屏浏览
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the storage permission the click is dropped, and on API 23 and up the
                // permission is requested under code 1. If it is granted,
                // onRequestPermissionsResult opens the selector directly.
                if (ContextCompat.checkSelfPermission(QualificationsUploadActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    return;
                }
                // The tapped cell is "+" when it is the last one and the list is either short of
                // nine or ends with the placeholder. The selector limit is nine minus the real
                // images: with three images plus the placeholder, size 4 gives 9 - 4 + 1 = 6.
                if (imagePaths.size() - 1 == position
                        && (imagePaths.size() < MAX_IMAGE_COUNT
                        || (imagePaths.size() == MAX_IMAGE_COUNT
                        && imagePaths.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")))) {
                    // 点击“+”
                    ImageSelectorHelper.getInstance().startSelector(QualificationsUploadActivity.this,
                            MAX_IMAGE_COUNT - imagePaths.size() + 1);
                } else {
                    // 进入全屏浏览（最后一个 add_image_flag 不传）
                    ArrayList<String> list;
                    // Only a full list of nine real images is passed whole. Otherwise the trailing
                    // placeholder is cut off, so the browser gets URLs only while position still
                    // indexes the same images.
                    if (imagePaths.size() == MAX_IMAGE_COUNT
                            && !imagePaths.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                        list = new ArrayList<>(imagePaths);
                    } else {
                        list = new ArrayList<>(imagePaths.subList(0, imagePaths.size() - 1));
                    }
                    cn.lanvelio.minddoctor.assistant.ImageBrowserActivity.start(
                            QualificationsUploadActivity.this, list, position, view);
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qualifications_upload_activity_layout);
        initView();
        onInitData();
        initListener();
    }

    private void initView() {
        viewHelper = ViewHelper.from(this);
        // 在状态栏位置加一块彩色背景
        int statusbarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        // -1 is MATCH_PARENT and gravity 48 is Gravity.TOP, so the strip spans the top edge at
        // exactly the status bar's height.
        final FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, statusbarHeight);
        localLayoutParams.gravity = 48;
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        final View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(localLayoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
        uploadHint = (TextView) findViewById(R.id.upload_hint);
        uploadHintTitle = (TextView) findViewById(R.id.upload_hint_title);
        imageGrid = (GridView) viewHelper.getView(R.id.grid);
        // Seeds the list with the placeholder alone, the state the click and upload handlers treat
        // as no images chosen.
        imagePaths.add("add_image_flag");
        imageAdapter = new UploadImageAdapter(this, imagePaths, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(int position) {
                // On a full list of nine real images, the placeholder is appended before the
                // removal. Appending at the end leaves position pointing at the same image, so
                // nine images become eight plus the placeholder.
                if (imagePaths.size() == MAX_IMAGE_COUNT && !imagePaths.get(MAX_IMAGE_COUNT - 1).equals("add_image_flag")) {
                    imagePaths.add("add_image_flag");
                }
                imagePaths.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        // Three columns share the screen width minus the dp2px(80) margin. On a 1080-pixel screen
        // where that call returns 240, each cell is (1080 - 240) / 3 = 280.
        int gridWidth = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 80.0F)) / 3;
        imageAdapter.setImgDisplayWidth(gridWidth);
        imageAdapter.setPaddingWidth(3);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    protected void onInitData(){
        getIntent();
        // The reply is delivered to showCertifiedInfo, which calls syncDatePickerDate and so needs
        // the picker built on the next line.
        QualificationsQueryRequest.requestQualifications(this);
        initDatePicker();
    }

    @Override
    public void showCertifiedInfo(CouponCheck coupon) {
        uploadHint.setText(coupon.checkResult);
        // This sync uses the date text still on screen. The cases below may change that text, and
        // onClick syncs again before showing the picker.
        syncDatePickerDate();
        // A null status is handled like a first upload: editable form, default hint, and
        // certifiedInfo left unchanged.
        if(coupon.status != null) {
            certifiedInfo = coupon;
            switch (coupon.status) {
                case "preCheck":
                case "checkSuc":
                    // Pending or approved records are read-only: the upload grid and submit button
                    // are hidden and the submitted images are shown instead.
                    viewHelper.setVisibility(R.id.upload_file_layout, View.GONE);
                    viewHelper.setVisibility(R.id.qualifications_file_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.GONE);
                        qualificationsGrid = (GridView)viewHelper.getView(R.id.grid_qualifications_file);
                        qualificationImages.clear();
                        // Only the first image group's list is shown; it is refilled in place
                        // because the click listener below browses this same list.
                        qualificationImages.addAll(coupon.imgList.get(0).imgList);
                        int gridWidth = (DeviceUtils.getScreenWidth(QualificationsUploadActivity.this) - DeviceUtils.dp2px(QualificationsUploadActivity.this, 80.0F)) / 3;
                        qualificationsAdapter = new QualificationsImageAdapter(QualificationsUploadActivity.this, qualificationImages, gridWidth);
                        qualificationsGrid.setAdapter(qualificationsAdapter);
                        // 点击证件图片全屏浏览
                        qualificationsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                cn.lanvelio.minddoctor.assistant.ImageBrowserActivity.start(
                                        QualificationsUploadActivity.this, qualificationImages, position, view);
                            }
                        });
                        if("preCheck".equals(coupon.status)) {
                            viewHelper.setText(R.id.upload_hint,"您的资质正在审核处理，请耐心等待！");
                        }else {
                            viewHelper.setText(R.id.upload_hint, "您的资质已审核通过，如需变更请联系安和医助。");
                        }
                        if(!TextUtils.isEmpty(coupon.workStartDate)){
                            viewHelper.setText(R.id.start_work_date, coupon.workStartDate);
                            workStartDate = coupon.workStartDate;
                        } else {
                            // A pending or approved record with no date shows an empty field
                            // rather than the "请选择" prompt, since the date cannot be edited in
                            // this state.
                            viewHelper.setText(R.id.start_work_date, "");
                            workStartDate = "";
                        }
                        viewHelper.setVisibility(R.id.start_work_date_arrow_right, View.GONE);
                        viewHelper.setText(R.id.start_work_date_title, "   参加工作时间");
                    break;
                case "checkFail":
                    viewHelper.setVisibility(R.id.upload_file_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.qualifications_file_layout, View.GONE);
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
                    if(!StringUtils.isEmpty(coupon.checkResult)) {
                        viewHelper.setText(R.id.upload_hint, coupon.checkResult);
                    } else {
                        viewHelper.setText(R.id.upload_hint, "您的资质审核失败，请重新上传！");
                    }
                        // A rejected record is prefilled with its first group's images for
                        // resubmission. The placeholder is appended only below nine, so nine
                        // earlier images fill the grid with no "+".
                        if(coupon.imgList != null && coupon.imgList.size() >=1 && coupon.imgList.get(0).imgList != null) {
                            imagePaths.clear();
                            imagePaths.addAll(coupon.imgList.get(0).imgList);
                            if(coupon.imgList.get(0).imgList.size() < MAX_IMAGE_COUNT) {
                                imagePaths.add("add_image_flag");
                            }
                            imageAdapter.notifyDataSetChanged();
                        }
                        if(!TextUtils.isEmpty(coupon.workStartDate)){
                            viewHelper.setText(R.id.start_work_date, coupon.workStartDate);
                            workStartDate = coupon.workStartDate;
                        } else {
                            viewHelper.setText(R.id.start_work_date, "请选择");
                            workStartDate = "";
                        }
                    break;
                // Any other status falls back to the empty upload form, keeping the server's date
                // if one was sent.
                default:
                    viewHelper.setVisibility(R.id.upload_file_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.qualifications_file_layout, View.GONE);
                    viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
                    viewHelper.setText(R.id.upload_hint, "请上传身份证，资格证、执业证等资质证件！");
                    if(!TextUtils.isEmpty(coupon.workStartDate)){
                        viewHelper.setText(R.id.start_work_date, coupon.workStartDate);
                        workStartDate = coupon.workStartDate;
                    } else {
                        viewHelper.setText(R.id.start_work_date, "请选择");
                        workStartDate = "";
                    }
                    break;
            }
        } else {
            viewHelper.setVisibility(R.id.upload_file_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.qualifications_file_layout, View.GONE);
            viewHelper.setVisibility(R.id.bottom_button_layout, View.VISIBLE);
            viewHelper.setText(R.id.upload_hint, "请上传身份证，资格证、执业证等资质证件！");
            if(!TextUtils.isEmpty(coupon.workStartDate)){
                viewHelper.setText(R.id.start_work_date, coupon.workStartDate);
                workStartDate = coupon.workStartDate;
            } else {
                viewHelper.setText(R.id.start_work_date, "请选择");
                workStartDate = "";
            }
        }
    }

    @Override
    public void addImageFlag() {
        // Called after a failed commit, because submit removed the placeholder. With nine real
        // images the size check keeps it out, leaving the grid full.
        if(imagePaths.size() < MAX_IMAGE_COUNT){
            imagePaths.add("add_image_flag");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 4097 is handled. The selected paths are uploaded as one batch, and
            // the counters record how many replies to wait for.
            case 4097:
                super.onActivityResult(requestCode, resultCode, data);
                List<String> list = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
                if (list != null && list.size() > 0) {
                    // pendingUploadCount is the batch size and uploadedCount restarts at zero.
                    // onCommitStart here is matched by onCommitEnd in uploadSuccess or uploadFail.
                    pendingUploadCount = list.size();
                    uploadedCount = 0;
                    onCommitStart();
                    ImageUploadTask.uploadFiles(this, null, 0, list, this);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void uploadSuccess(String url) {
        // A URL already in the list is ignored and not counted toward the batch.
        if (!imagePaths.contains(url)) {
            // Each URL is inserted before the last entry, the placeholder. With eight images plus
            // the placeholder, the insert makes ten entries, so the trailing placeholder is
            // dropped, leaving nine images.
            imagePaths.add(imagePaths.size() - 1, url);
            if ((imagePaths.size() - 1) == MAX_IMAGE_COUNT) {
                imagePaths.remove(imagePaths.size() - 1);
            }
            uploadedCount++;
            // onCommitEnd and the grid refresh run only when the last reply of the batch arrives:
            // with three images selected, the third success triggers them.
            if (uploadedCount == pendingUploadCount) {
                uploadedCount = 0;
                onCommitEnd(true, "");
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void uploadFail(String errorInfo) {
        // A single failure ends the batch at once; the refresh shows whichever images arrived
        // before it.
        onCommitEnd(false, errorInfo);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Free slots are nine minus the real images. Four images plus the placeholder
                    // give 9 - 5 + 1 = 5, while nine real images give 0 and open nothing.
                    int remaining = MAX_IMAGE_COUNT - imagePaths.size() + (imagePaths.contains("add_image_flag") ? 1 : 0);
                    if (remaining > 0) {
                        ImageSelectorHelper.getInstance().startSelector(this, remaining);
                    }
                } else {
                    DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // A list holding only the placeholder means no image has been uploaded.
                if(imagePaths.size() <= 1 && imagePaths.contains("add_image_flag")) {
                    showToastShort("请上传文件");
                    return;
                }
                if(StringUtils.isEmpty(workStartDate)){
                    Toast.makeText(this, "请选择参加工作时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The placeholder is removed from imagePaths itself before conversion, so it never
                // reaches the server. QualificationsCommitRequest calls addImageFlag on failure to
                // put it back.
                imagePaths.remove("add_image_flag");
                List<CertifyImageParam> list = new ArrayList<>();
                CertifyImageParam certifyImageParam = new CertifyImageParam();
                certifyImageParam.imgList = new ArrayList<>();
                certifyImageParam.imgList = ImageUtils.toImageList(imagePaths);
                // All images are sent as a single group typed "other".
                certifyImageParam.imgType = "other";
                list.add(certifyImageParam);
                QualificationsCommitRequest.requestCommit(list, workStartDate, this);
                break;
            case R.id.start_work_date_layout:
                // The picker opens only when certifiedInfo has a non-null status other than
                // preCheck or checkSuc; with a null status the tap does nothing.
                if(certifiedInfo != null) {
                    String status = certifiedInfo.status;
                    if(status != null) {
                        switch (status) {
                            case "preCheck":
                            case "checkSuc":
                                return;
                            default:
                                syncDatePickerDate();
                                datePicker.show(viewHelper.getView(R.id.start_work_date));
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommitSuccess(String result) {
        // The reply text is not shown; a toast confirms the submission and the activity closes.
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
