/*
 * Handles the practising certificate step, whose image type is "docZhiYe", by showing, uploading
 * and submitting its front and back photos. Startup loads the saved certificates through
 * DocCertificateRequest, and showCertificates turns the returned statuses into icons, error
 * markers and the submit label. Each photo pick passes a storage permission check, the picker
 * result, a resize and an ImageUploadTask upload, whose callbacks record the URL in uploadedImages
 * under the id of the last clicked view. Submit either commits the two URLs or calls
 * onCommitSuccess, which opens CertificateYZGZActivity. The screen finishes when an
 * EventCertificateSuccess reaches it through EventBus.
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
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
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

/**
 * 证件上传认证，执业证认证
 */
public class CertificateZYZActivity extends BaseActivity implements View.OnClickListener, UploadCallback, DocCertificateView {

    /**
     * setOnClickListener is called on these image views only in showCertificates and
     * uploadSuccess, so previews start working after a URL is shown in them.
     */
    private RoundedImageView frontImageView;
    private RoundedImageView backImageView;
    private Button submitButton;


    /**
     * Holds the id of the view that last started an image pick, or 0 if none has. The upload
     * result is stored and displayed according to this id, so it always follows the most recent
     * pick click.
     */
    private int lastClickedId;

    /**
     * Maps a view id to an uploaded URL. Loaded certificates use upload_1/upload_2 and uploads use
     * the clicked id, so reads prefer upload_1/upload_2 and fall back to upload1/upload2 when
     * those are empty.
     */
    private Map<Integer, String> uploadedImages = new HashMap<Integer, String>();

    /**
     * Depends on setContentView having run, since every lookup here targets the inflated layout.
     * The cached button and image views are reused by the load and upload callbacks.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);
        submitButton = (Button) viewHelper.getView(R.id.submit);
        frontImageView = (RoundedImageView) viewHelper.getView(R.id.idCardImg1);
        backImageView = (RoundedImageView) viewHelper.getView(R.id.idCardImg2);


        viewHelper.setOnClickListener(R.id.submit, this);
        viewHelper.setOnClickListener(R.id.example, this);

        // 在状态栏位置叠加一层背景色
        int sHeight = DeviceUtils.getStatusBarHeight(this);
        // Adds a View as tall as the status bar at the top of the decor view and gives it
        // color_39BC65, which paints that color over the status bar area.
        Window window = getWindow();
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, sHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);

        DeviceUtils.setStatusBarMode(this, true);

    }

    /**
     * Returns without changes when isFirst is true or model is null. Otherwise docZhiYeStatus
     * drives the screen. With -1 it shows the fail icon, the server's checkResult and both upload
     * views. With 1 or 2 it shows success and enables a "下一步" button. Any other value shows
     * success with "保存并下一步" and leaves the button's enabled state unchanged.
     */
    @Override
    public void showCertificates(boolean isFirst, certification.CertificateInfo model) {
        if (!isFirst && model != null) {
            List<certification.CertificateInfo.CertificateImage> imgList = model.imgList;
            if (imgList != null && imgList.size() > 0) {
                for (certification.CertificateInfo.CertificateImage certificateImage : imgList) { //遍历图片上传集合
                    // A later entry with the same type overwrites the images and map entries set
                    // by an earlier one.
                    if ("docZhiYe".equals(certificateImage.imgType)) { //执业证
                        ImageUtils.loadImageSimple(this, frontImageView, certificateImage.img1);
                        ImageUtils.loadImageSimple(this, backImageView, certificateImage.img2);
                        viewHelper.setText(R.id.err_detail, certificateImage.checkResult);
                        // These keys are the ones that submit, preview and updateSubmitState check
                        // first.
                        uploadedImages.put(R.id.upload_1, certificateImage.img1);
                        uploadedImages.put(R.id.upload_2, certificateImage.img2);
                        frontImageView.setOnClickListener(this);
                        backImageView.setOnClickListener(this);
                    }
                }
            }
            if (model.docZhiYeStatus == -1) {
                viewHelper.setDrawable(R.id.zyz_status_icon,R.drawable.certificate_status_fail_bg);
                viewHelper.setVisibility(R.id.err_detail,View.VISIBLE);
                viewHelper.setVisibility(R.id.upload_1,View.VISIBLE);
                viewHelper.setVisibility(R.id.upload_2,View.VISIBLE);
            } else {
                viewHelper.setDrawable(R.id.zyz_status_icon,R.drawable.certificate_status_success_bg);
                viewHelper.setVisibility(R.id.err_detail,View.GONE);
                if (model.docZhiYeStatus == 1 || model.docZhiYeStatus == 2 ) {
                    viewHelper.setText(R.id.submit,"下一步");
                    submitButton.setEnabled(true);
                } else {
                    viewHelper.setText(R.id.submit,"保存并下一步");
                }
            }
            // The banner hides only if all four statuses differ from -1. When it shows, three
            // markers are set. Example: docZiGeStatus -1 and the others 0 makes yzgz_err VISIBLE,
            // while zyz_err and jzgz_err are INVISIBLE but keep their space.
            if (model.idCardStatus != -1 && model.docZhiYeStatus != -1 && model.docZiGeStatus != -1 && model.jiShuZiGeStatus != -1 ) {
                viewHelper.setVisibility(R.id.err_layout,View.GONE);
            } else {
                viewHelper.setVisibility(R.id.err_layout,View.VISIBLE);
                if (model.docZhiYeStatus == -1) {
                    viewHelper.setVisibility(R.id.zyz_err,View.VISIBLE);
                } else {
                    viewHelper.setVisibility(R.id.zyz_err,View.INVISIBLE);
                }
                if (model.docZiGeStatus == -1) {
                    viewHelper.setVisibility(R.id.yzgz_err,View.VISIBLE);
                } else {
                    viewHelper.setVisibility(R.id.yzgz_err,View.INVISIBLE);
                }
                if (model.jiShuZiGeStatus == -1) {
                    viewHelper.setVisibility(R.id.jzgz_err,View.VISIBLE);
                } else {
                    viewHelper.setVisibility(R.id.jzgz_err,View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Also called straight from onClick when the submit label is anything other than the save
     * label. It marks this step as passed and starts CertificateYZGZActivity, leaving this
     * activity on the back stack.
     */
    @Override
    public void onCommitSuccess() {
        viewHelper.setVisibility(R.id.zyz_err,View.INVISIBLE);
        viewHelper.setVisibility(R.id.err_detail,View.GONE);
        viewHelper.setVisibility(R.id.upload_1,View.GONE);
        viewHelper.setVisibility(R.id.upload_2,View.GONE);
        viewHelper.setText(R.id.submit,"下一步");
        submitButton.setEnabled(true);
        viewHelper.setDrawable(R.id.zyz_status_icon,R.drawable.certificate_status_success_bg);
        Intent intent = new Intent(this,CertificateYZGZActivity.class);
        startActivity(intent);
    }

    /**
     * Nothing happens when the selector yields a null or empty list. Otherwise the last path is
     * resized and saved by ImageUtils.decodeAndSave, and the saved file is uploaded, with results
     * delivered to uploadSuccess or uploadFail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> path = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
        if (path != null && path.size() > 0) {
            String localPath = ImageUtils.decodeAndSave(path.get(path.size() - 1),
                    400, 300, 200, 150);
            ImageUploadTask.uploadFile(this, null, localPath, this);
        }
    }

    /**
     * The named cases are matched before default regardless of source order, so default runs only
     * for ids other than submit, example, idCardImg1 and idCardImg2, and starts a photo pick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // From API 30, the picker opens only with all-files access; without it, this click
                // just opens the settings screen where that access is granted. Earlier versions
                // request WRITE_EXTERNAL_STORAGE at runtime with request code 12 when it is
                // missing, and permissionCallback then opens the picker.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (Environment.isExternalStorageManager()) {
                        ImageSelectorHelper.getInstance().startSelectorForResult(this, 1, 12);
                    } else {
                        //Android11动态权限申请
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    //Android11之前的动态权限申请
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]
                                        { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                12);
                    } else {
                        ImageSelectorHelper.getInstance().startSelectorForResult(this, 1, 12);
                    }
                }
                // Stored even when the click only led to a permission prompt or the settings
                // screen, so a later upload result is filed under this id.
                lastClickedId = v.getId();
                break;

            case R.id.submit:
                String submitText = submitButton.getText().toString();
                // With the save label, both URLs are committed under type "docZhiYe", each taken
                // from upload_1/upload_2 unless empty and otherwise from upload1/upload2. Any
                // other label moves on without a request.
                if("保存并下一步".equals(submitText)){
                    String frontImg = TextUtils.isEmpty(uploadedImages.get(R.id.upload_1)) ? uploadedImages.get(R.id.upload1) : uploadedImages.get(R.id.upload_1);
                    String backImg = TextUtils.isEmpty(uploadedImages.get(R.id.upload_2)) ? uploadedImages.get(R.id.upload2) : uploadedImages.get(R.id.upload_2);
                    DocCertificateRequest.commitCertificate(frontImg, backImg, "docZhiYe", this);
                }else{
                    onCommitSuccess();
                }

                break;

            case R.id.example:
                PopupUtils.showAuthExamplePopup(this, R.drawable.zyz);
                break;
            // Shows the front URL as a single-item list starting at index 0, resolved with the
            // same fallback as submit.
            case R.id.idCardImg1: {
                ArrayList<String> imageList = new ArrayList<>();
                String imageSrc = TextUtils.isEmpty(uploadedImages.get(R.id.upload_1)) ? uploadedImages.get(R.id.upload1) : uploadedImages.get(R.id.upload_1);
                imageList.add(imageSrc);
                ImageBrowserActivity.startFromContext(this,imageList,0);
            } break;
            case R.id.idCardImg2: {
                ArrayList<String> imageList = new ArrayList<>();
                String imageSrc = TextUtils.isEmpty(uploadedImages.get(R.id.upload_2)) ? uploadedImages.get(R.id.upload2) : uploadedImages.get(R.id.upload_2);
                imageList.add(imageSrc);
                ImageBrowserActivity.startFromContext(this,imageList,0);
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs this layout in place first. Loading starts before permissionCallback is
        // handed over.
        setContentView(R.layout.certificate_zyz_activity_layout);
        initView();
        onInitData();

        // permissionCallback handles the result of the storage permission request issued in
        // onClick.
        setRequestPermissionsResult(permissionCallback);

    }

    /**
     * A grant opens the picker with the received reqID as its request code, which is 12 from
     * onClick. A refusal only shows a short toast.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionGranted(int reqID, String[] permission, int[] grantResults) {
            ImageSelectorHelper.getInstance().startSelectorForResult(CertificateZYZActivity.this, 1,
                    reqID);
        }

        @Override
        public void onPermissionDenied(int reqID, String[] permission, int[] grantResults) {
            showToastShort(R.string.permission_denied);
        }
    };

    /**
     * Registration begins in onStart and is undone only here, so the subscriber stays registered
     * while the activity is stopped and an EventCertificateSuccess then still closes it.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Checking isRegistered first avoids a repeat register call on each restart, which
        // EventBus treats as an error for a subscriber already registered.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes the URL under the clicked id, which can turn the submit button off, then passes the
     * failure message to onCommitEnd.
     */
    @Override
    public void uploadFail(String msg) {
        uploadedImages.remove(lastClickedId);
        updateSubmitState();
        onCommitEnd(false,msg);
    }

    @Override
    public void uploadSuccess(String url) {
        // Reports success to onCommitEnd with an empty message, then files the URL under the
        // clicked id. upload1 and upload_1 refresh the front image; any other id, 0 included,
        // refreshes the back image. Both branches show their upload view and enable the preview
        // click.
        onCommitEnd(true,"");
        uploadedImages.put(lastClickedId, url);
        switch (lastClickedId) {
            case R.id.upload1:
            case R.id.upload_1:
                ImageUtils.loadImageSimple(this, frontImageView, uploadedImages.get(lastClickedId));
                viewHelper.setVisibility(R.id.upload_1,View.VISIBLE);
                frontImageView.setOnClickListener(this);
                break;
            default:
                ImageUtils.loadImageSimple(this, backImageView, uploadedImages.get(lastClickedId));
                viewHelper.setVisibility(R.id.upload_2,View.VISIBLE);
                backImageView.setOnClickListener(this);
                break;
        }
        updateSubmitState();
    }

    /**
     * Null and "" both count as missing through TextUtils.isEmpty. Example: upload_1 set and
     * upload_2 and upload2 both absent leaves submit disabled.
     */
    private  void updateSubmitState() {
        // Submit is enabled only when both a front and a back URL are present.
        boolean hasFront = !TextUtils.isEmpty(uploadedImages.get(R.id.upload_1)) || !TextUtils.isEmpty(uploadedImages.get(R.id.upload1));
        boolean hasBack = !TextUtils.isEmpty(uploadedImages.get(R.id.upload_2)) || !TextUtils.isEmpty(uploadedImages.get(R.id.upload2));
        submitButton.setEnabled(hasFront && hasBack);
    }

    /**
     * 监听EventBus
     */
    public void onEventMainThread(EventCertificateSuccess eventCertificateSuccess){
        // Runs on the main thread for every EventCertificateSuccess posted while this activity is
        // registered, and closes the screen.
        finish();
    }

    @Override
    protected void onInitData() {
        // This activity is passed in as the DocCertificateView, so the loaded data comes back
        // through showCertificates.
        DocCertificateRequest.loadCertificates(this);
    }


}
