/*
 * Collects feedback text of up to 500 characters and up to nine images, uploads the images, then
 * submits the text and image URLs together. imagePaths holds the chosen images first, then an
 * "add_image_flag" placeholder cell while fewer than nine are chosen. imageCount says how many
 * real images lead the list, and every add, delete and submit path depends on that split.
 * Submitting starts ImageUploadTask for the real images, and once the number of returned URLs
 * reaches imageCount, FeedbackRequest sends the feedback. onSubmitSuccess resets the screen and
 * opens the feedback detail page in WebActivity.
 */
package cn.lanvelio.minddoctor.business.mine.feedback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.common.UploadImageAdapter;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.framework.load.upload.ImageUploadTask;
import cn.lanvelio.minddoctor.framework.load.upload.UploadCallback;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, UploadCallback, FeedbackView {
    /**
     * 文件内容最多输入字数
     */
    private static final int MAX_CONTENT_LENGTH = 500;

    /**
     * This is the grid capacity. The image selector is asked for at most this number minus
     * imageCount.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private EditText contentEdit;
    private GridView imageGrid;
    private UploadImageAdapter imageAdapter;

    /**
     * 本次新上传照片的数量
     */
    private int imageCount = 0;
    /**
     * Counts the URLs received during the current submit. When it equals imageCount, every upload
     * has returned.
     */
    private int uploadedCount = 0;
    /**
     * Paths sit at positions 0 to imageCount - 1, followed by the placeholder unless imageCount is
     * nine. The adapter is built over this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> uploadedUrls = new ArrayList<>(); //本次上传的图片url地址，+ 号图标没有url地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because the listener code uses the contentEdit
        // and imageGrid that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_layout);
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.submit).setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start
                    , int before, int count) {
                // Pasting 520 characters keeps the first 500. Setting the shortened text fires
                // this watcher again with exactly 500 characters, which takes the else branch. The
                // cursor is then moved to the end of the shortened text. The counter strings write
                // 500 as a literal, so they must follow MAX_CONTENT_LENGTH if it changes.
                if (s.toString().length() > MAX_CONTENT_LENGTH) {
                    String editable = s.toString();

                    String str = editable.substring(0, MAX_CONTENT_LENGTH);
                    viewHelper.setText(R.id.opinions_edittext, str);
                    contentEdit.setSelection(viewHelper.getText(R.id.opinions_edittext).length());
                    viewHelper.setText(R.id.inputed_number, "500/500");
                    showToastShort(R.string.feedback_exception_content_length);
                } else {
                    viewHelper.setText(R.id.inputed_number, s.toString().length() + "/500");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // A tap at index imageCount hits the placeholder and opens the selector for the remaining
        // slots. A tap on any other cell previews the real images.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                contentEdit.clearFocus();
                int sdk = android.os.Build.VERSION.SDK_INT;
                // From Android 11 (API 30) this path needs all-files access. Without it, the tap
                // only opens the system settings page for this package and selects nothing.
                if (sdk >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // With three images, imagePaths is [a, b, c, placeholder]. Tapping index 3
                        // opens the selector allowing 9 - 3 = 6 more, and tapping 0 to 2 opens a
                        // preview.
                        if (imageCount == i && imageCount < MAX_IMAGE_COUNT) {
                            ImageSelectorHelper.getInstance().startSelector(FeedbackActivity.this, MAX_IMAGE_COUNT - imageCount);
                        } else {
                            ArrayList<String> imageList = new ArrayList<>();
                            // subList leaves out the placeholder, and the copy gives the browser a
                            // list of its own.
                            imageList.addAll(imagePaths.subList(0, imageCount));
                            ImageBrowserActivity.start(FeedbackActivity.this, imageList, i, view);
                        }
                    } else {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    // Below Android 11 the write-storage permission is checked instead. If it is
                    // missing, it is requested with code 1 on Android 6 and later, and either way
                    // the tap goes no further.
                    if (ContextCompat.checkSelfPermission(FeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (sdk >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                        return;
                    }
                    if (imageCount == i && imageCount < MAX_IMAGE_COUNT) {
                        ImageSelectorHelper.getInstance().startSelector(FeedbackActivity.this, MAX_IMAGE_COUNT - imageCount);
                    } else {
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.addAll(imagePaths.subList(0, imageCount));
                        ImageBrowserActivity.start(FeedbackActivity.this, imageList, i, view);
                    }
                }
            }
        });
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = this.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight);
        layoutParams.gravity = Gravity.TOP;
        //创建一个View，就是一个普通的View
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(layoutParams);
        //设置颜色
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        //添加到DecorView中就可以
        decorView.addView(statusView);

        DeviceUtils.setStatusBarMode(this, true);
        this.contentEdit = (EditText) this.findViewById(R.id.opinions_edittext);
        this.imageGrid = (GridView) this.viewHelper.getView(R.id.grid);
        ViewTitle title = (ViewTitle) viewHelper.getView(R.id.common_title);
        // The right-hand title action opens the feedback list page in WebActivity.
        title.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(FeedbackActivity.this, WebActivity.class);
                intent.putExtra("h5_url", "https://m.app-host.example/doctor/app/#/feedback-list");
                startActivity(intent);
            }
        });
        // The placeholder is added before the adapter is built, so the grid starts with the
        // placeholder cell.
        imagePaths.add("add_image_flag");
        imageAdapter = new UploadImageAdapter(this, imagePaths, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {
            @Override
            public void deleteImage(final int index) {
                // Nothing is removed until the user confirms, and only a click on button2 deletes.
                PopupUtils.showTwoButtonPopup(FeedbackActivity.this, "确认删除?", "取消", "确认", false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.button2) {
                            // At nine images the placeholder had been removed, so it is appended
                            // again first. For example, with nine images and index 4 deleted, the
                            // list grows to ten entries, loses index 4, and ends as eight images
                            // plus the placeholder.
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
        // Cell width is a third of the screen width minus 78dp. On a 1080px screen where 78dp is
        // 234px, each cell is (1080 - 234) / 3 = 282px.
        int width = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 78)) / 3;
        imageAdapter.setImgDisplayWidth(width);
        imageAdapter.setPaddingWidth(3);
        this.imageGrid.setAdapter(imageAdapter);
    }

    /**
     * 提交成功回调
     */
    @Override
    public void onSubmitSuccess(String id) {
        // Puts the screen back in its starting state: zero counts, empty text, only the
        // placeholder and no URLs. The id returned by the server becomes the query value of the
        // detail page address.
        imageCount = 0;
        uploadedCount = 0;
        contentEdit.setText("");
        imagePaths.clear();
        imagePaths.add("add_image_flag");
        uploadedUrls.clear();
        imageAdapter.notifyDataSetChanged();
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("h5_url", "https://m.app-host.example/doctor/app/#/feedback-details?id=" + id);
        startActivity(intent);
    }

    /**
     * 获取文件或图片信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through ImageSelectorHelper, and only a non-empty list changes any
        // state.
        List<String> selectPaths = ImageSelectorHelper.getInstance().getSelectedImages(requestCode, resultCode, data);
        if (selectPaths != null && selectPaths.size() > 0) {
            // New paths are inserted at index imageCount, ahead of the placeholder. With six
            // images and three picked, the list becomes six old paths, three new ones and the
            // placeholder at index 9, which is then removed because the grid is full.
            imagePaths.addAll(imageCount, selectPaths);
            imageCount += selectPaths.size();
            if (imageCount == MAX_IMAGE_COUNT) {
                imagePaths.remove(imageCount);
            }
            imageAdapter.updateImageGridView(imageCount);
        }
    }

    /**
     * 提交按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        // Counters and URLs are reset before validation, so each submit starts with no URLs. Text
        // that StringUtils.isNullOrBlank reports as blank stops the submit here.
        int id = view.getId();
        if (id == R.id.submit) {
            uploadedCount = 0;
            uploadedUrls.clear();
            if (StringUtils.isNullOrBlank(contentEdit.getText().toString())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (imageCount > 0) {
                // Only the real images at positions 0 to imageCount - 1 are uploaded. Without
                // images, the feedback goes out straight away with the empty URL list.
                ImageUploadTask.uploadFiles(this, null, 0, imagePaths.subList(0, imageCount), this);
            } else {
                FeedbackRequest.submitFeedback(contentEdit.getText().toString(), ImageUtils.toImageList(uploadedUrls), this);
            }
        }
    }

    //上传图片或文件失败
    @Override
    public void uploadFail(String result) {
        // A failed file ends the commit with false and the message, and drops the URLs gathered so
        // far, so the next submit starts over.
        onCommitEnd(false, result);
        uploadedUrls.clear();
        uploadedCount = 0;
    }

    //上传图片或文件成功
    @Override
    public void uploadSuccess(String result) {
        // A URL already in the list is ignored and not counted. With three images chosen, the
        // third distinct URL triggers the submit.
        if (!uploadedUrls.contains(result)) {
            uploadedUrls.add(result);
            uploadedCount++;
            //所有文件或图片全部上传成功，执行提交操作
            if (uploadedCount == imageCount) {
                FeedbackRequest.submitFeedback(contentEdit.getText().toString(), ImageUtils.toImageList(uploadedUrls), this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the storage request made from a grid tap. If granted, the selector opens at
        // once for the remaining slots. Otherwise a dialog offering a settings choice is shown.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelectorHelper.getInstance().startSelector(this, MAX_IMAGE_COUNT - imageCount);
            } else {
                DialogUtils2.showPermissionDialog(this,
                        "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
            }
        }
    }

}
