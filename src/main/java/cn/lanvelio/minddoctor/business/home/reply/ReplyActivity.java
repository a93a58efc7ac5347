/*
 * Screen for writing a reply to the item whose id arrives in the "data" extra, with up to 500
 * characters of text and up to 9 images. imagePaths holds imageCount chosen paths, followed by an
 * "add_image_flag" entry while fewer than 9 are chosen; the grid click, the picker result and the
 * delete popup all keep that shape. Submitting uploads the chosen images and collects their URLs
 * in uploadedUrls. The reply goes out through ReplyRequest once uploadedCount reaches imageCount,
 * and onReplySuccess returns RESULT_OK and closes.
 */
package cn.lanvelio.minddoctor.business.home.reply;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.common.UploadImageAdapter;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyActivity extends BaseActivity implements View.OnClickListener, UploadCallback, ReplyCallback {
    private static final int MAX_IMAGE_COUNT = 9;
    private static final int MAX_CONTENT_LENGTH = 500;

    private EditText contentEdit;

    private GridView imageGrid;
    private UploadImageAdapter imageAdapter;
    private int imageCount = 0;
    /**
     * Counts distinct URLs received in the current submit; compared with imageCount to decide when
     * to send the reply.
     */
    private int uploadedCount = 0;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> uploadedUrls = new ArrayList<>();// 已上传的文件url
    private String replyId;

    private void initListener() {
        findViewById(R.id.submit).setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Setting the truncated text fires onTextChanged again with exactly 500
                // characters, which then takes the else branch.
                if (s.toString().length() > MAX_CONTENT_LENGTH) {
                    String substrContent = s.toString().substring(0, MAX_CONTENT_LENGTH);
                    viewHelper.setText(R.id.opinions_edittext, substrContent);
                    // Puts the cursor after the last kept character of the truncated text.
                    contentEdit.setSelection(viewHelper.getText(
                            R.id.opinions_edittext).length());
                    viewHelper.setText(R.id.inputed_number, MAX_CONTENT_LENGTH + "/" + MAX_CONTENT_LENGTH);
                    showToastShort(R.string.feedback_exception_content_length);
                } else {
                    // For example, 37 characters shows "37/500".
                    viewHelper.setText(R.id.inputed_number, s.toString().length() + "/" + MAX_CONTENT_LENGTH);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Request code 1 matches the case in onRequestPermissionsResult, which opens the
                // picker once access is granted.
                if (ContextCompat.checkSelfPermission(ReplyActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // The cell at index imageCount is the add tile while fewer than 9 images are
                    // chosen. For example, with 3 images, tapping position 3 opens the picker for
                    // up to 6 more, and positions 0 to 2 open the browser.
                    if (imageCount == position && imageCount < 9) {
                        ImageSelectorHelper.getInstance().startSelector(ReplyActivity.this, MAX_IMAGE_COUNT - imageCount);
                    } else {
                        ArrayList<String> paths = new ArrayList<>();
                        // Only the first imageCount entries are copied, so the add tile's flag
                        // never reaches the browser.
                        paths.addAll(imagePaths.subList(0, imageCount));
                        ImageBrowserActivity.start(ReplyActivity.this, paths, position, view);
                    }
                }
            }
        });
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        int statusbarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // A view of status bar height, colored and pinned to the top of the decor view, fills the
        // area behind the status bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusbarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        contentEdit = (EditText) findViewById(R.id.opinions_edittext);
        imageGrid = (GridView) viewHelper.findView(R.id.grid);
        // The add tile's flag starts as the only entry, with imageCount 0.
        imagePaths.add("add_image_flag");
        imageAdapter = new UploadImageAdapter(this, imagePaths, 9, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(final int index) {
                // 删除选择的图片
                PopupUtils.showTwoButtonPopup(ReplyActivity.this, "确认删除?", "取消", "确认", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.button2) {
                            // At 9 images there is no add tile, so the flag is appended first;
                            // removing the index then leaves it last again. For example, deleting
                            // index 4 of 9 leaves 8 paths plus the flag.
                            if (imageCount == MAX_IMAGE_COUNT) {
                                imagePaths.add("add_image_flag");
                            }
                            imageCount--;
                            imagePaths.remove(index);
                            imageAdapter.updateImageGridView(imageCount);
                        }
                    }
                });
            }
        });
        // 计算图片显示宽度
        int canvasWidth = DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 78.0F);
        // For example, a 1080px screen at density 3 loses 234px for 78dp, leaving 846px and an
        // image width of 282px.
        imageAdapter.setImgDisplayWidth(canvasWidth / 3);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void onReplySuccess() {
        showToastShort("回复成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> newImagePaths = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
        if (newImagePaths != null && newImagePaths.size() > 0) {
            // Inserting at imageCount keeps new paths ahead of the flag. For example, 3 chosen
            // plus 6 new makes imageCount 9, and remove(9) drops the flag that now sits after the
            // last image.
            imagePaths.addAll(imageCount, newImagePaths);
            imageCount = imageCount + newImagePaths.size();
            if (imageCount == MAX_IMAGE_COUNT) {
                imagePaths.remove(imageCount);
            }
            imageAdapter.updateImageGridView(imageCount);
        }
    }

    @Override
    protected void onInitData() {
        // Id of the item being replied to; passed as the first argument of submitReply.
        replyId = getIntent().getStringExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_activity_layout);
        onInitData();
        // Views are found before initListener runs, because it attaches listeners to contentEdit
        // and imageGrid.
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // Reset on each tap, so a new submit starts counting uploads from zero.
            uploadedCount = 0;
            uploadedUrls.clear();
            if (StringUtils.isNullOrBlank(contentEdit.getText().toString())) {
                showToastShort("请填写要回复的内容~");
                return;
            }
            // With images, only the first imageCount paths are uploaded and the reply waits for
            // uploadSuccess. Without images, the reply is sent at once with the cleared, empty URL
            // list.
            if (imageCount > 0) {
                ImageUploadTask.uploadFiles(this, null, 0, imagePaths.subList(0, imageCount), this);
            } else {
                ReplyRequest.submitReply(replyId, contentEdit.getText().toString(), ImageUtils.toImageList(uploadedUrls), this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opens the picker for the slots still free, as a tap on the add tile would
                    // have.
                    ImageSelectorHelper.getInstance().startSelector(this, MAX_IMAGE_COUNT - imageCount);
                } else {
                    DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
                }
                break;
        }
    }

    @Override
    public void uploadFail(String errorInfo) {
        // Reports the failure before the collected state is reset below.
        onCommitEnd(false, errorInfo);
        //提交失败可以重新提交，uploadedUrls数据需要清空
        uploadedUrls.clear();
        uploadedCount = 0;
    }

    @Override
    public void uploadSuccess(String url) {
        // A URL already collected is ignored and does not advance uploadedCount.
        if (!uploadedUrls.contains(url)) {
            uploadedUrls.add(url);
            uploadedCount++;
            // The upload that brings the count to imageCount sends the reply with the collected
            // URLs in arrival order.
            if (uploadedCount == imageCount) {
                ReplyRequest.submitReply(replyId, contentEdit.getText().toString(), ImageUtils.toImageList(uploadedUrls), this);
            }
        }
    }
}
