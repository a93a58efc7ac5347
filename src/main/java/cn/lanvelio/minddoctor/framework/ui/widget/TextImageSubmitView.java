/*
 * Builds a form block with a text box, capped at 1000 characters with a live counter, and a grid
 * of up to nine picked images, optionally under a category header that folds the detail area open
 * and shut. imageUrls feeds the grid adapter and ends with an "add_image_flag" placeholder cell
 * while there is room, and uploadUrls runs beside it with one entry per real image. The
 * constructor inflates the layout and builds the grid, but listeners are bound only by setFrgment,
 * whose fragment also serves permission requests, dialogs and the picker. Picked paths come back
 * through setOnActivityResult, and deletions go through a confirmation dialog into removeImage.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.common.UploadImageAdapter;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUploader;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.dialog.BaseDialogFragment;
import cn.lanvelio.minddoctor.framework.ui.dialog.DialogHelper;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.util.UiUtils;
import network.NetworkUtils;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：输入文字+图片上传内容
 */

public class TextImageSubmitView extends LinearLayout {
    private static final int MAX_TEXT_LENGTH = 1000;
    private static final int MAX_IMAGE_COUNT = 9;
    private EditText descEditText;
    private TextView inputCountView;

    private MyGridView imageGrid;

    /**
     * Selected image paths in order, followed by the placeholder while fewer than MAX_IMAGE_COUNT
     * images are held; at nine images the placeholder is gone.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Matches the image entries of imageUrls index for index; each newly added image gets an empty
     * string here.
     */
    private List<String> uploadUrls = new ArrayList<>();

    private UploadImageAdapter uploadAdapter;
    /**
     * Number of real images, which is also the placeholder's index in imageUrls when it is
     * present.
     */
    private int imageCount = 0;
    private int clickedPosition;
    private boolean isEditImage;
    /**
     * True from launching the picker until setOnActivityResult runs.
     */
    private boolean hasSelectedImage;

    private BaseFragment fragment;

    private Context context;
    private String category;
    private String hint;

    private AppCompatCheckBox categoryIcon;
    private LinearLayout detailLayout;
    private LinearLayout categoryLayout;


    public TextImageSubmitView(Context context) {
        this(context, null);
    }

    public TextImageSubmitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageSubmitView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray locationArray = context.obtainStyledAttributes(attrs, R.styleable.TextImageSubmit);
        // If the attributes cannot be read, nothing is inflated and the view stays empty.
        if (locationArray == null) {
            return;
        }
        // Index 1 is read as the category label and index 0 as the hint, by their position in the
        // TextImageSubmit styleable.
        category = locationArray.getString(1);
        hint = locationArray.getString(0);
        locationArray.recycle();
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_image_submit, this);
        findViews();
        setupImageGrid();
    }

    /**
     * Runs from setFrgment, not the constructor, so until it is called there is no toggle, length
     * limit or image picking.
     */
    private void bindListeners() {
        //点击分类展开/收起详情
        categoryLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(GONE);
                    categoryIcon.setSelected(false);
                    categoryIcon.setChecked(false);
                }else if(detailLayout.getVisibility() == View.GONE){
                    detailLayout.setVisibility(View.VISIBLE);
                    categoryIcon.setSelected(true);
                    categoryIcon.setChecked(true);
                }
            }
        });
        //选中变化
        categoryIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailLayout.setVisibility(VISIBLE);
                } else {
                    detailLayout.setVisibility(GONE);
                }
            }
        });
        descEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 1000 characters the text is cut back to 1000 and the cursor moved to the
                // end; that setText call runs this watcher again with exactly 1000, which rewrites
                // the counter.
                if (s.toString().length() > MAX_TEXT_LENGTH) {
                    String text = s.toString().substring(0, MAX_TEXT_LENGTH);
                    descEditText.setText(text);
                    descEditText.setSelection(descEditText.getText().length());
                    inputCountView.setText(MAX_TEXT_LENGTH + "/1000");
                    Toast.makeText(getContext(), R.string.question_exception_content_length, Toast.LENGTH_SHORT).show();
                } else {
                    inputCountView.setText(s.toString().length() + "/1000");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        descEditText.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.disease_desc) {
                    if (UiUtils.canScroll(descEditText)) {
                        // While the editor can scroll, the parent may not take the gesture, so the
                        // text scrolls instead; the hold is released on ACTION_UP.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual.
                return false;
            }
        });

        //上传图片
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without storage permission only the request (code 1) is sent through the
                // fragment; the tapped position is not kept, so the user must tap again after
                // granting it.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    clickedPosition = position;
                    openImagePicker();
                }
            }
        });
    }

    private void findViews() {
        descEditText = (EditText) findViewById(R.id.disease_desc);
        inputCountView = (TextView) findViewById(R.id.inputed_number);
        imageGrid = (MyGridView) findViewById(R.id.grid);
        categoryLayout = (LinearLayout) findViewById(R.id.text_category_layout);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        categoryIcon = (AppCompatCheckBox) findViewById(R.id.text_category_icon);
        if(!StringUtils.isEmpty(category)){
            // With a category the header row is shown; without one the detail area is shown
            // directly and there is nothing to toggle.
            findViewById(R.id.text_category_layout).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.text_category)).setText(category);
        }else {
            findViewById(R.id.detail_layout).setVisibility(VISIBLE);
        }
        ((TextView) findViewById(R.id.disease_desc)).setHint(hint);

    }

    public void removeImage(int position) {
        // At nine images the placeholder was dropped, so it is appended first; nine images become
        // ten entries, and after the removal eight images plus the placeholder remain.
        if (imageCount == MAX_IMAGE_COUNT) {
            imageUrls.add("add_image_flag");
        }
        if (imageCount != 0) {
            imageCount--;
        }
        imageUrls.remove(position);
        uploadAdapter.notifyDataSetChanged();
        String imgUrl;
        // Only when an upload entry exists at this index and the network type is not 0.
        if (position < uploadUrls.size() && NetworkUtils.getNetworkType() != 0) {
            imgUrl = uploadUrls.get(position);
            if (!StringUtils.isEmpty(imgUrl)) {
                // 去掉末尾最多三段以"_"分隔的后缀
                for (int i = 0; i < 3; i++) {
                    if (imgUrl.lastIndexOf("_") > 0) {
                        imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("_"));
                    }
                }
                ImageUploader uploader = new ImageUploader(fragment.getActivity(), imgUrl);
                uploader.uploadFile(imgUrl);
            }
        }
        // The same index is valid here because both lists hold the images in the same order.
        uploadUrls.remove(position);
        uploadAdapter.updateImageGridView(imageCount);
    }

    public void setupImageGrid() {
        // At construction imageCount is 0, so the grid starts with just the placeholder cell.
        if (imageCount < MAX_IMAGE_COUNT) {
            imageUrls.add("add_image_flag");
        }
        uploadAdapter = new UploadImageAdapter(context, imageUrls, MAX_IMAGE_COUNT, new UploadImageAdapter.DeleteImageCallback() {

            // The image is removed only from the positive button of a two-button dialog; this uses
            // fragment, so setFrgment must have been called first.
            public void deleteImage(final int position) {
                DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(
                        fragment.getActivity(), DialogHelper.DialogType.TWO_BUTON).setContent(fragment.getString(R.string.confirm_delete))
                        .setNegativeButtonName(fragment.getString(R.string.cancel))
                        .setNegativeClick(new DialogHelper.NegativeClickListener() {

                            public void onClick(BaseDialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                            }
                        }).setPositiveButtonName(fragment.getString(R.string.ok)).setPositiveClick(new DialogHelper.PositiveClickListener() {

                            public void onClick(BaseDialogFragment dialogFragment) {
                                removeImage(position);
                                dialogFragment.dismiss();
                            }
                        });
                builder.build().showDialog();
            }
        });
        imageGrid.setAdapter(uploadAdapter);
    }

    public void openImagePicker() {
        String path = imageUrls.get(clickedPosition);
        // Only the last cell while under the limit, that is the placeholder, opens the picker,
        // which may return up to the free slots, e.g. 3 images allow 6 more; taps on images do
        // nothing.
        if (clickedPosition == imageUrls.size() - 1 && imageCount < MAX_IMAGE_COUNT) {
            hasSelectedImage = true;
            ImageSelectorHelper.getInstance().startSelectorFromFragment(fragment, MAX_IMAGE_COUNT - imageCount);
        }
    }

    public void setFrgment(BaseFragment fragment){
        this.fragment = fragment;
        bindListeners();
    }


    public void setOnActivityResult(List<String> paths){
        hasSelectedImage = false;
        if (paths != null && paths.size() > 0) {
            // New paths go in at imageCount, just before the placeholder.
            imageUrls.addAll(imageCount,paths);
            for (int i = 0; i < paths.size(); i++) {
                // Overwrites the caller's list after ArrayList.addAll has copied its paths into
                // imageUrls, so uploadUrls receives one empty entry per new image.
                paths.set(i,"");
            }
            uploadUrls.addAll(imageCount,paths);
            imageCount = imageCount + paths.size();
            // Reaching the limit drops the placeholder, which now sits at index imageCount; 7
            // images plus 2 new puts it at index 9.
            if (imageCount == MAX_IMAGE_COUNT){
                imageUrls.remove(imageCount);
            }
            uploadAdapter.updateImageGridView(imageCount);
        }
    }

    public void setTitle(String title){
        findViewById(R.id.text_category).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.text_category)).setText(title);
    }

    public String getEditTextString(){
        return descEditText.getText().toString();
    }

    /**
     * Live list; still holds "add_image_flag" while fewer than nine images are held.
     */
    public List<String> getImageUrls(){
        return imageUrls;
    }

    public boolean getIsEditImage(){
        return isEditImage;
    }

    public boolean getIsSelectedImage(){
        return hasSelectedImage;
    }

    public List<String> getUploadUrls(){
        return uploadUrls;
    }

    /**
     * False for empty or blank text.
     */
    public boolean isEditTextValid(){
        return !(StringUtils.isEmpty(descEditText.getText().toString()) || StringUtils.isNullOrBlank(descEditText.getText().toString()));
    }

    public boolean isCategoryChecked(){
        return categoryIcon.isChecked();
    }
}
