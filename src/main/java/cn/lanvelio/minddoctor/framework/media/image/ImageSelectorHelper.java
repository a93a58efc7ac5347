/*
 * Launches the multi-image picker from an activity or a fragment and reads the chosen paths back
 * from its result. Before an activity launch, the code checks storage access. On Android 11 and
 * above it needs all-files access, and below that it needs WRITE_EXTERNAL_STORAGE. When access is
 * missing, the call only asks for it and returns, so the caller must start the selector again once
 * access is granted. The picked paths come back through the caller's onActivityResult, which hands
 * the Intent to getSelectedImages.
 */
package cn.lanvelio.minddoctor.framework.media.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 选择图片
 *
 */
public class ImageSelectorHelper {

    public static final int REQUEST_CODE = 4097;

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static ImageSelectorHelper instance = new ImageSelectorHelper();

    private ImageSelectorHelper() {
    }

    public static ImageSelectorHelper getInstance() {
        return instance;
    }

    /**
     * Shared picker intent for both activity launchers: camera tile on, the caller's maximum
     * count, and a fixed select_count_mode of 1.
     */
    private Intent buildSelectorIntent(BaseActivity context, int maxSelectCount) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", maxSelectCount);
        // select mode
        intent.putExtra("select_count_mode", 1);

        return intent;
    }

    public void startSelector(BaseActivity context, int maxSelectCount) {
        // From Android 11 (R), broad file access is checked with
        // Environment.isExternalStorageManager rather than the WRITE_EXTERNAL_STORAGE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Intent intent = buildSelectorIntent(context, maxSelectCount);
                context.startActivityForResult(intent, REQUEST_CODE);
            } else {
                // Without all-files access, the selector is not started. The system settings page
                // for this package opens instead, and no result comes back from it.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            }
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Activity.requestPermissions exists only from API 23 (M), so the call is guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer arrives in the activity's onRequestPermissionsResult with request
                // code 1. Nothing here launches the picker afterwards.
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            Intent intent = buildSelectorIntent(context, maxSelectCount);
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Makes the same access checks as startSelector, but the picker result carries the caller's
     * requestCode instead of REQUEST_CODE. The permission request still uses code 1.
     */
    public void startSelectorForResult(BaseActivity context, int maxSelectCount, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                Intent intent = buildSelectorIntent(context, maxSelectCount);
                context.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            }
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            Intent intent = buildSelectorIntent(context, maxSelectCount);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds the same extras inline and starts the picker from the fragment with REQUEST_CODE.
     * Unlike the activity launchers, it makes no storage-access check.
     */
    public void startSelectorFromFragment(BaseFragment context, int maxSelectCount) {
        Intent intent = new Intent(context.getActivity(), MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", maxSelectCount);
        // select mode
        intent.putExtra("select_count_mode", 1);

        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads the select_result string list only when resultCode is RESULT_OK, and returns null
     * otherwise. On RESULT_OK, data must be non-null.
     */
    public List<String> getSelectedImages(int requestCode, int resultCode, Intent data) {
        List<String> images = null;
        if (resultCode == Activity.RESULT_OK) {
            images = data.getStringArrayListExtra("select_result");
        }
        return images;
    }
}
