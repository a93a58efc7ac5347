/*
 * Shows a swipeable, zoomable full-screen gallery of images whose paths or URLs arrive in the
 * launching Intent. onCreate reads the list, the start index, the source view's geometry and the
 * save flag from extras. It then runs initView to bind the pager and indicator before initData
 * attaches the adapter and jumps to the start page, so that order matters. Each page is a
 * PhotoView: a tap closes the screen, and for http addresses a long press checks storage access,
 * then opens the save popup or asks for access.
 */
package cn.lanvelio.minddoctor.assistant;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.Indicator.CirclePageIndicator;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import app.util2.StringUtils;

public class ImageBrowserActivity extends BaseActivity {
    /**
     * Extra keys shared by start(), startFromContext() and onCreate(); the left, top, width and
     * height extras hold the on-screen bounds of the view the user tapped.
     */
    public static final String EXTRA_IMAGE_BROWSER = "image_browser";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_TOP = "top";
    public static final String EXTRA_LEFT = "left";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    /**
     * Read with a default of true, so a caller must put false explicitly to turn off the
     * long-press save popup.
     */
    public static final String EXTRA_IS_CAN_SAVE = "is_can_save";

    /**
     * Request code sent with the all-files-access settings screen and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_MANAGE_STORAGE = 0x00002800;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    /**
     * Replaced in onCreate by the Intent's list, which is null when that extra is absent.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int startPosition;
    /**
     * Page index of the most recent long press, set before any permission prompt is shown.
     */
    private int clickedPosition;
    private int sourceTop;
    private int sourceLeft;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Root layout passed as the anchor view for the save-picture popup.
     */
    private View contentView;
    private boolean canSave = true;

    /**
     * Builds one PhotoView per page on demand and removes it on destroy; the view itself serves as
     * the page key, so isViewFromObject compares by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // A null or empty list gives zero pages instead of failing.
            if (imageUrls != null && imageUrls.size() > 0) {
                return imageUrls.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Any tap on the image closes the browser.
                    finish();
                }
            });

            // Three cases per entry: empty shows the default icon, an http prefix (which also
            // matches https) loads remotely and allows saving, and anything else is decoded as a
            // local file path.
            if (StringUtils.isEmpty(imageUrls.get(position))) {
                photoView.setImageResource(R.drawable.common_app_default_icon);
            } else if (imageUrls.get(position).startsWith("http")) {
                ImageUtils.loadImageSimple(ImageBrowserActivity.this, photoView, imageUrls.get(position));
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickedPosition = position;
                        if (canSave) {
                            // On API 30 and above saving needs all-files access, which only the
                            // system settings page can grant, so without it the user is sent there
                            // and the outcome returns through onActivityResult.
                            if (Build.VERSION.SDK_INT >= 30) {
                                boolean hasStoragePermission = Environment.isExternalStorageManager();
                                if (hasStoragePermission) {
                                    PopupUtils.showSavePicturePopup(contentView,ImageBrowserActivity.this,imageUrls.get(position));
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    Uri uri = Uri.parse("package:" + ImageBrowserActivity.this.getPackageName());
                                    intent.setData(uri);
                                    startActivityForResult(intent,REQUEST_CODE_MANAGE_STORAGE);
                                }
                            } else if (ContextCompat.checkSelfPermission(ImageBrowserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) { //申请WRITE_EXTERNAL_STORAGE权限
                                // Below API 30 the two runtime permissions are requested one at a
                                // time, write first; a long press asks for at most one, and the
                                // popup opens only once both are held.
                                ActivityCompat.requestPermissions(ImageBrowserActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            } else if (ContextCompat.checkSelfPermission(ImageBrowserActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) { //申请READ_EXTERNAL_STORAGE权限
                                ActivityCompat.requestPermissions(ImageBrowserActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                            } else {
                                PopupUtils.showSavePicturePopup(contentView,ImageBrowserActivity.this,imageUrls.get(position));
                            }
                        }
                        // Returning false leaves the long press unconsumed, so other handlers
                        // still receive it.
                        return false;
                    }
                });
            } else {
                // Local files are decoded through ImageUtils with the fixed size arguments; if no
                // bitmap results, the page stays blank.
                Bitmap bitmap = ImageUtils.decodeScaled(imageUrls.get(position), 800, 600, 400, 300).bitmap;
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                }
            }
            // The page fills the pager, and the same view object is returned so destroyItem can
            // remove it later.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view returned by instantiateItem, which is why the cast
            // holds.
            container.removeView((View)object);
        }


    };

    /**
     * Stores the URL list and start index, plus the tapped view's screen position and size, as
     * extras.
     */
    public static void start(Activity context, ArrayList<String> imageUrls, int position, View viewSource) {
        Intent intent = new Intent(context,ImageBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_BROWSER, imageUrls);
        intent.putExtra(EXTRA_POSITION,position);
        // getLocationOnScreen fills the array as [x, y], so index 0 becomes the left extra and
        // index 1 the top.
        int[] location = new int[2];
        viewSource.getLocationOnScreen(location);
        intent.putExtra(EXTRA_LEFT, location[0]);
        intent.putExtra(EXTRA_TOP, location[1]);
        intent.putExtra(EXTRA_WIDTH, viewSource.getWidth());
        intent.putExtra(EXTRA_HEIGHT, viewSource.getHeight());
        context.startActivity(intent);
    }

    /**
     * Launches without source geometry, so those extras fall back to 0 in onCreate.
     */
    @Deprecated
    public static void startFromContext(Context context, ArrayList<String> imageUrls, int position) {
        Intent intent = new Intent(context,ImageBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_BROWSER, imageUrls);
        intent.putExtra(EXTRA_POSITION,position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to page 0, zero bounds and saving allowed.
        if (null != getIntent()) {
            imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_BROWSER);
            startPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
            sourceTop = getIntent().getIntExtra(EXTRA_TOP, 0);
            sourceLeft = getIntent().getIntExtra(EXTRA_LEFT, 0);
            sourceWidth = getIntent().getIntExtra(EXTRA_WIDTH, 0);
            sourceHeight = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
            canSave = getIntent().getBooleanExtra(EXTRA_IS_CAN_SAVE, true);
        }
        // The layout must be set before initView looks views up, and initView must run before
        // initData uses them.
        setContentView(R.layout.activity_image_browser);
        initView();
        initData();
    }

    private void initData() {
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Applied after the adapter is set; ViewPager clamps an index past the last page to the
        // last page.
        viewPager.setCurrentItem(startPosition);
    }

    private void initView() {
        // viewHelper is assigned here, before the two findView lookups below that use it.
        viewHelper = ViewHelper.create(this);
        contentView = findViewById(R.id.main_content);

        viewPager = (ViewPager)viewHelper.findView(R.id.viewpager);
        indicator = (CirclePageIndicator)viewHelper.findView(R.id.indicator);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and grant arrays and re-checks both storage permissions
        // directly; if either is still missing, a dialog sends the user toward settings.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            // 获取权限不成功
            DialogUtils2.showPermissionDialog(this, "您将使用文件浏览功能，需要开启读写手机存储权限", "取消", "去设置");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the all-files settings screen is handled; its result code is ignored, access is
        // checked again, and a short toast appears if it is still off.
        if(requestCode == REQUEST_CODE_MANAGE_STORAGE){
            if (Build.VERSION.SDK_INT >= 30) {
                boolean hasStoragePermission = Environment.isExternalStorageManager();
                if(!hasStoragePermission){
                    Toast.makeText(this, "存储权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and because true is always returned, every key-down event is
        // consumed here.
        if (keyCode ==event.KEYCODE_BACK ) {
            finish();
        }
        return true;
    }
}
