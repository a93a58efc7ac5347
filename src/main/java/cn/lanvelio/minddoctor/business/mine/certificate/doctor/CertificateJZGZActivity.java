/*
 * Shows the final certification step, for images of type "jiShuZiGe": it loads the certificate
 * record, shows up to two images with their review status, and lets the user upload or delete each
 * one. A click on an upload view records its id in curr and opens the image selector; the picked
 * file is uploaded, and uploadSuccess stores the returned URL in urls under curr. Deleting a side
 * removes its URL from urls. Submit always commits whatever URLs remain. A successful commit posts
 * EventCertificateSuccess and finishes, so any earlier step still subscribed also closes.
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

public class CertificateJZGZActivity extends BaseActivity implements View.OnClickListener, UploadCallback, DocCertificateView {

    private RoundedImageView back;
    private RoundedImageView front;
    private Button submit;

    /**
     * URLs keyed by view id, as in the identity step. Reads prefer upload_1/upload_2 and fall back
     * to upload1/upload2.
     */
    private Map<Integer, String> urls = new HashMap<>();
    /**
     * Id of the clicked upload view; uploadSuccess treats upload_1 or upload1 as the first image
     * and any other value, including the initial 0, as the second.
     */
    private int curr;
    private CertificateInfo certificate;

    /**
     * Opens the selector on grant with the request code it receives; on denial it only shows a
     * toast.
     */
    private PermissionCallback
            permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
            ImageSelectorHelper.getInstance().startSelectorForResult(CertificateJZGZActivity.this, 1, requestCode);
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            showToastShort(R.string.permission_denied);
        }
    };

    /**
     * Same setup as the identity step: binds the views, routes clicks, and overlays a
     * status-bar-height color_39BC65 View at the top of the decor view.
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
        DeviceUtils.setStatusBarMode(this, true);
    }

    @Override
    public void showCertificates(boolean isFirst, CertificateInfo certificate) {
        this.certificate = certificate;
        if (isFirst || certificate == null) {
            return;
        }
        String img1 = "", img2 = "";
        // Both delete buttons start hidden on every call, and they appear only in the -1 branch
        // below and after an upload.
        viewHelper.setVisibility(R.id.idCardImg1_delete, View.GONE);
        viewHelper.setVisibility(R.id.idCardImg2_delete, View.GONE);
        viewHelper.setClickListener(R.id.idCardImg1_delete, this);
        viewHelper.setClickListener(R.id.idCardImg2_delete, this);
        if (certificate.imgList != null && certificate.imgList.size() > 0) {
            for (CertificateInfo.CertificateImage imgInfo : certificate.imgList) {
                // Only "jiShuZiGe" entries are used; a later match overwrites an earlier one.
                if ("jiShuZiGe".equals(imgInfo.imgType)) {
                    ImageUtils.loadImageSimple(this, front, imgInfo.img1);
                    ImageUtils.loadImageSimple(this, back, imgInfo.img2);
                    img1 = imgInfo.img1;
                    img2 = imgInfo.img2;
                    viewHelper.setText(R.id.err_detail, imgInfo.checkResult);
                    urls.put(R.id.upload_1, imgInfo.img1);
                    urls.put(R.id.upload_2, imgInfo.img2);
                    front.setOnClickListener(this);
                    back.setOnClickListener(this);
                }
            }
        }
        // For a rejected record (-1), the upload and delete controls appear only for sides that
        // have a URL, and submit stays disabled until a delete or an upload enables it. Example:
        // img1 set and img2 empty show only upload_1 and idCardImg1_delete.
        if (certificate.jiShuZiGeStatus == -1) {
            viewHelper.setImageResource(R.id.jzgz_status_icon, R.drawable.certificate_status_fail_bg);
            viewHelper.setVisibility(R.id.err_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.jzgz_err, View.VISIBLE);
            viewHelper.setVisibility(R.id.err_detail, View.VISIBLE);
            viewHelper.setVisibility(R.id.upload_1, TextUtils.isEmpty(img1) ? View.GONE : View.VISIBLE);
            viewHelper.setVisibility(R.id.upload_2, TextUtils.isEmpty(img2) ? View.GONE : View.VISIBLE);
            viewHelper.setVisibility(R.id.idCardImg1_delete, TextUtils.isEmpty(img1) ? View.GONE : View.VISIBLE);
            viewHelper.setVisibility(R.id.idCardImg2_delete, TextUtils.isEmpty(img2) ? View.GONE : View.VISIBLE);
            submit.setEnabled(false);
        } else {
            viewHelper.setImageResource(R.id.jzgz_status_icon, R.drawable.certificate_status_success_bg);
            viewHelper.setVisibility(R.id.err_layout, View.GONE);
            viewHelper.setVisibility(R.id.jzgz_err, View.INVISIBLE);
            viewHelper.setVisibility(R.id.err_detail, View.GONE);
            // Status 1 or 2 enables submit; any other non-failed status leaves the button's
            // enabled state unchanged.
            if (certificate.jiShuZiGeStatus == 1 || certificate.jiShuZiGeStatus == 2) {
                submit.setEnabled(true);
            }
        }
    }

    @Override
    public void onCommitSuccess() {
        showToastShort("提交成功请等待审核");
        EventBus.getDefault().post(new EventCertificateSuccess());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> images = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {
            // Uploads a resized copy of the last picked image; the outcome arrives in
            // uploadSuccess or uploadFail.
            ImageUploadTask.uploadFile(this, null, ImageUtils.decodeAndSave(images.get(images.size() - 1), 400, 300, 200, 150), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.example:
                PopupUtils.showAuthExamplePopup(this, R.drawable.jzgz);
                break;
            case R.id.idCardImg1:
                ArrayList<String> urlsImg1 = new ArrayList<>();
                String front = TextUtils.isEmpty(urls.get(R.id.upload_1)) ? urls.get(R.id.upload1) : urls.get(R.id.upload_1);
                urlsImg1.add(front);
                ImageBrowserActivity.startFromContext(this, urlsImg1, 0);
                break;
            // Hides the first image and removes the key that reads would pick: upload_1 when it is
            // non-empty, else upload1. Submit is enabled afterwards, so a commit can go out with
            // that side missing.
            case R.id.idCardImg1_delete:
                this.front.setVisibility(View.GONE);
                if (TextUtils.isEmpty(urls.get(R.id.upload_1))) {
                    urls.remove(R.id.upload1);
                } else {
                    urls.remove(R.id.upload_1);
                }
                viewHelper.setVisibility(R.id.idCardImg1_delete, View.GONE);
                viewHelper.setVisibility(R.id.upload_1, View.GONE);
                submit.setEnabled(true);
                break;
            case R.id.idCardImg2:
                ArrayList<String> urlsImg2 = new ArrayList<>();
                String back = TextUtils.isEmpty(urls.get(R.id.upload_2)) ? urls.get(R.id.upload2) : urls.get(R.id.upload_2);
                urlsImg2.add(back);
                ImageBrowserActivity.startFromContext(this, urlsImg2, 0);
                break;
            // Mirrors the first-image delete for the second side, using the upload_2/upload2 keys.
            case R.id.idCardImg2_delete:
                this.back.setVisibility(View.GONE);
                viewHelper.setVisibility(R.id.idCardImg2_delete, View.GONE);
                viewHelper.setVisibility(R.id.upload_2, View.GONE);
                if (TextUtils.isEmpty(urls.get(R.id.upload_2))) {
                    urls.remove(R.id.upload2);
                } else {
                    urls.remove(R.id.upload_2);
                }
                submit.setEnabled(true);
                break;
            case R.id.submit:
                // Each path prefers upload_1/upload_2 and falls back to the other key. After a
                // delete this can be null, and it is passed on as is.
                String imgPath1 = TextUtils.isEmpty(urls.get(R.id.upload_1)) ? urls.get(R.id.upload1) : urls.get(R.id.upload_1);
                String imgPath2 = TextUtils.isEmpty(urls.get(R.id.upload_2)) ? urls.get(R.id.upload2) : urls.get(R.id.upload_2);
                DocCertificateRequest.commitCertificate(imgPath1, imgPath2,"jiShuZiGe", this);
                break;
            default:
                // On API 30 and up the selector needs all-files access, otherwise the settings
                // page opens and the user must click again. Below API 30 the write permission is
                // requested first.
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
                // Stored before the upload result can arrive, because the result comes only after
                // onClick returns.
                curr = v.getId();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the record is requested, since showCertificates writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_jzgz_activity_layout);
        initView();
        onInitData();
        setRequestPermissionsResult(permissionCallback);
    }

    @Override
    public void uploadFail(String msg) {
        onCommitEnd(false, msg);
    }

    @Override
    public void uploadSuccess(String url) {
        // Any successful upload enables submit, even if the other side has no URL. The matching
        // preview, upload view and delete button are made visible again, because a delete may have
        // hidden them.
        onCommitEnd(true, null);
        urls.put(curr, url);
        submit.setEnabled(true);
        if (curr == R.id.upload_1 || curr == R.id.upload1) {
            front.setVisibility(View.VISIBLE);
            ImageUtils.loadImageSimple(this, front, urls.get(curr));
            viewHelper.setVisibility(R.id.upload_1, View.VISIBLE);
            viewHelper.setVisibility(R.id.idCardImg1_delete, View.VISIBLE);
            front.setOnClickListener(this);
        } else {
            back.setVisibility(View.VISIBLE);
            ImageUtils.loadImageSimple(this, back, urls.get(curr));
            viewHelper.setVisibility(R.id.upload_2, View.VISIBLE);
            viewHelper.setVisibility(R.id.idCardImg2_delete, View.VISIBLE);
            back.setOnClickListener(this);
        }
    }

    @Override
    protected void onInitData() {
        DocCertificateRequest.loadCertificates(this);
    }
}
