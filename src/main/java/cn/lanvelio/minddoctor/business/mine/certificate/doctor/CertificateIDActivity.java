/*
 * Shows the identity-card step of doctor certification: it loads the stored certificate record,
 * shows the front and back card images with their review status, and lets the user replace either
 * side by picking and uploading a photo. A click on an upload view stores its id in curr and opens
 * the image selector, after the storage permission check; onActivityResult uploads the chosen
 * file, and uploadSuccess files the returned URL under curr. The urls map is the state shared by
 * the preview, submit and commit paths. Every read prefers the upload_1/upload_2 keys over
 * upload1/upload2. The activity finishes when an EventCertificateSuccess arrives.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.doctor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import de.greenrobot.event.EventBus;
import certification.CertificateInfo;

public class CertificateIDActivity extends BaseActivity implements View.OnClickListener, UploadCallback, DocCertificateView {

    private RoundedImageView back;
    private RoundedImageView front;
    private Button submit;

    /**
     * Image URLs keyed by view id. showCertificates fills upload_1/upload_2, while uploadSuccess
     * writes under whatever id curr holds, so the upload1/upload2 keys can appear as well.
     */
    private Map<Integer, String> urls = new HashMap<>();
    /**
     * Id of the view last clicked to start an image pick; uploadSuccess uses it to choose the
     * side. While it is still 0, uploadSuccess takes the back-side branch.
     */
    private int curr;
    private CertificateInfo certificate;

    /**
     * Handles the result of the prompt shown from onClick: on grant it opens the selector with the
     * request code it is given, and on denial it only shows a toast.
     */
    private PermissionCallback
            permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
            ImageSelectorHelper.getInstance().startSelectorForResult(CertificateIDActivity.this, 1, requestCode);
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            showToastShort(R.string.permission_denied);
        }
    };

    /**
     * Binds the submit button and both previews and routes submit and example clicks to onClick.
     * It then adds a color_39BC65 View, as tall as the status bar, at the top of the decor view.
     */
    private void initView() {
        viewHelper = ViewHelper.of(this);
        submit = (Button) viewHelper.findView(R.id.submit);
        front = (RoundedImageView) viewHelper.findView(R.id.idCardImg1);
        back = (RoundedImageView) viewHelper.findView(R.id.idCardImg2);
        viewHelper.setClickListener(R.id.submit, this);
        viewHelper.setClickListener(R.id.example, this);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decoreView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusBar = new View(window.getContext());
        statusBar.setLayoutParams(params);
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decoreView.addView(statusBar);
        DeviceUtils.setStatusBarMode(this,true);
    }

    @Override
    public void showCertificates(boolean isFirst, CertificateInfo certificate) {
        this.certificate = certificate;
        // The record is cached even when the method returns early; the views change only for a
        // non-first, non-null record.
        if (isFirst || certificate == null) {
            return;
        }
        String img1 = "", img2 = "";
        if (certificate.imgList != null && certificate.imgList.size() > 0) {
            // Only entries with imgType "idCard" are used. If several match, the last one wins,
            // because each overwrites the previews, the error text and both URL keys.
            for (CertificateInfo.CertificateImage imgInfo : certificate.imgList) {
                if ("idCard".equals(imgInfo.imgType)) {
                    img1 = imgInfo.img1;
                    img2 = imgInfo.img2;
                    ImageUtils.loadImageSimple(this, front, img1);
                    ImageUtils.loadImageSimple(this, back, img2);
                    viewHelper.setText(R.id.err_detail, imgInfo.checkResult);
                    urls.put(R.id.upload_1, img1);
                    urls.put(R.id.upload_2, img2);
                    front.setOnClickListener(this);
                    back.setOnClickListener(this);
                }
            }
        }
        // A status of -1 shows the fail icon and the review comment and reveals both upload views,
        // and the button text is not touched. Otherwise, status 1 or 2 sets "下一步", which onClick
        // treats as already saved, and any other status sets "保存并下一步", which makes onClick commit.
        if (certificate.idCardStatus == -1) {
            viewHelper.setImageResource(R.id.id_status_icon, R.drawable.certificate_status_fail_bg);
            viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.err_detail, View.VISIBLE);
            viewHelper.setVisibility(R.id.upload_1, View.VISIBLE);
            viewHelper.setVisibility(R.id.upload_2, View.VISIBLE);
        } else {
            viewHelper.setImageResource(R.id.id_status_icon, R.drawable.certificate_status_success_bg);
            viewHelper.setVisibility(R.id.err_layout, View.GONE);
            viewHelper.setVisibility(R.id.err_detail, View.GONE);
            if (certificate.idCardStatus == 1 || certificate.idCardStatus == 2) {
                viewHelper.setText(R.id.submit, "下一步");
                submit.setEnabled(true);
            } else {
                viewHelper.setText(R.id.submit, "保存并下一步");
            }
        }
        // This recomputes err_layout from all four statuses and overrides the visibility set
        // above. Example: idCardStatus 0 and docZhiYeStatus -1 leave err_layout visible, with
        // id_err invisible and zyz_err visible.
        if (certificate.idCardStatus != -1 && certificate.docZhiYeStatus != -1 && certificate.docZiGeStatus != -1 && certificate.jiShuZiGeStatus != -1) {
            viewHelper.setVisibility(R.id.err_layout, View.GONE);
        } else {
            viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
            if (certificate.idCardStatus == -1) {
                viewHelper.setVisibility(R.id.id_err, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.id_err, View.INVISIBLE);
            }
            if (certificate.docZhiYeStatus == -1) {
                viewHelper.setVisibility(R.id.zyz_err, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.zyz_err, View.INVISIBLE);
            }
            if (certificate.docZiGeStatus == -1) {
                viewHelper.setVisibility(R.id.yzgz_err, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.yzgz_err, View.INVISIBLE);
            }
            if (certificate.jiShuZiGeStatus == -1) {
                viewHelper.setVisibility(R.id.jzgz_err, View.VISIBLE);
            } else {
                viewHelper.setVisibility(R.id.jzgz_err, View.INVISIBLE);
            }
        }

    }

    @Override
    public void onCommitSuccess() {
        viewHelper.setVisibility(R.id.id_err, View.INVISIBLE);
        viewHelper.setVisibility(R.id.err_detail, View.GONE);
        viewHelper.setVisibility(R.id.upload_1, View.GONE);
        viewHelper.setVisibility(R.id.upload_2, View.GONE);
        viewHelper.setText(R.id.submit, "下一步");
        submit.setEnabled(true);
        viewHelper.setImageResource(R.id.id_status_icon, R.drawable.certificate_status_success_bg);
        startActivity(new Intent(this, CertificateZYZActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> images = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {
            ImageUploadTask.uploadFile(this, null, ImageUtils.decodeAndSave(images.get(images.size() - 1), 400, 300, 200, 150), this);
        }
    }

    @Override
    public void uploadFail(String msg) {
        onCommitEnd(false, msg);
    }

    @Override
    public void uploadSuccess(String url) {
        onCommitEnd(true, "");
        urls.put(curr, url);
        if (curr == R.id.upload_1 || curr == R.id.upload1) {
            ImageUtils.loadImageSimple(this, front, urls.get(curr));
            viewHelper.setVisibility(R.id.upload_1, View.VISIBLE);
            front.setOnClickListener(this);
        } else {
            ImageUtils.loadImageSimple(this, back, urls.get(curr));
            viewHelper.setVisibility(R.id.upload_2, View.VISIBLE);
            back.setOnClickListener(this);
        }
        updateSubmitEnabled();
    }

    /**
     * Called only after a successful upload. Example: a front stored under upload1 and a back
     * stored under upload_2 still enable submit.
     */
    private void updateSubmitEnabled() {
        // Submit is enabled only when both a front and a back URL are present.
        boolean hasFront = !TextUtils.isEmpty(urls.get(R.id.upload_1)) || !TextUtils.isEmpty(urls.get(R.id.upload1));
        boolean hasBack = !TextUtils.isEmpty(urls.get(R.id.upload_2)) || !TextUtils.isEmpty(urls.get(R.id.upload2));
        submit.setEnabled(hasFront && hasBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.example:
                PopupUtils.showAuthExamplePopup(this, R.drawable.sfz);
                break;
            case R.id.idCardImg1:
                ArrayList<String> urlsImg1 = new ArrayList<>();
                String front = TextUtils.isEmpty(urls.get(R.id.upload_1)) ? urls.get(R.id.upload1) : urls.get(R.id.upload_1);
                urlsImg1.add(front);
                ImageBrowserActivity.startFromContext(this, urlsImg1, 0);
                break;
            case R.id.idCardImg2:
                ArrayList<String> urlsImg2 = new ArrayList<>();
                String back = TextUtils.isEmpty(urls.get(R.id.upload_2)) ? urls.get(R.id.upload2) : urls.get(R.id.upload_2);
                urlsImg2.add(back);
                ImageBrowserActivity.startFromContext(this, urlsImg2, 0);
                break;
            case R.id.submit:
                // The button text picks the path. With "保存并下一步" it commits both URLs as "idCard";
                // with any other text it skips the request.
                if ("保存并下一步".equals(submit.getText().toString())) {
                    String imgPath1 = TextUtils.isEmpty(urls.get(R.id.upload_1)) ? urls.get(R.id.upload1) : urls.get(R.id.upload_1);
                    String imgPath2 = TextUtils.isEmpty(urls.get(R.id.upload_2)) ? urls.get(R.id.upload2) : urls.get(R.id.upload_2);
                    DocCertificateRequest.commitCertificate(imgPath1, imgPath2, "idCard", this);
                } else {
                    onCommitSuccess();
                }
                break;
            default:
                // On API 30 and up, the selector opens only with all-files access; without it, the
                // settings page is shown and the user must click again. Below API 30, the runtime
                // write permission is requested, and permissionCallback opens the selector when it
                // is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (Environment.isExternalStorageManager()) {
                        ImageSelectorHelper.getInstance().startSelectorForResult(this, 1, 12);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    } else {
                        ImageSelectorHelper.getInstance().startSelectorForResult(this, 1, 12);
                    }
                }
                // Set before any upload result can arrive, since results come only after onClick
                // returns. It is also set when only the settings page or the prompt was opened.
                curr = v.getId();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_id_activity_layout);
        initView();
        onInitData();
        setRequestPermissionsResult(permissionCallback);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * CertificateJZGZActivity posts this event from its onCommitSuccess, so this step closes once
     * the whole chain is submitted.
     */
    public void onEventMainThread(EventCertificateSuccess event) {
        finish();
    }

    @Override
    protected void onInitData() {
        DocCertificateRequest.loadCertificates(this);
    }
}
