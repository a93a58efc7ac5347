/*
 * Keeps the splash ad's data and its image and logo files in external app storage, and decides
 * when to refresh them. fetchAdInfo first computes the file paths, then requests ad info. An empty
 * reply, or a missing path, clears the online data, the "pre_ad" preference and both files.
 * Otherwise the reply is parsed, and if it differs from the cached copy or either file is missing,
 * downloads run on background tasks. Each successful download stores the ad under "pre_ad", which
 * later runs compare against. jumpToAdTarget opens the online ad's target.
 */
package cn.lanvelio.minddoctor.assistant.start.ad;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.common.JavascriptInterface;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.util.BackgroundTask;
import cn.lanvelio.minddoctor.framework.util.SpUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;

import org.litepal.LitePalApplication;

import log.Logger;
import model.AdData;
import app.util2.StringUtils;

/**
 * Description 广告信息缓存管理
 */
public class AdCacheManager {

    private final static AdCacheManager INSTANCE = new AdCacheManager();

    /**
     * Both paths stay null until prepareImageDirectory finds external storage mounted.
     */
    private String adImagePath;

    private String logoImagePath;

    /**
     * Set from the latest server reply; null when the reply held no ad, which is what hasAdData
     * reports.
     */
    private AdData onlineAdData; // 记录在线广告数据

    /**
     * Copy of the ad saved after a successful download, loaded lazily from preferences by
     * getCachedAdData.
     */
    private AdData cachedAdData; // 缓存的广告数据

    private AdCacheManager() {

    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public String getAdImagePath() {
        return adImagePath;
    }

    public String getLogoImagePath() {
        return logoImagePath;
    }

    /**
     * 是否有在线的广告数据
     */
    public boolean hasAdData() {
        return onlineAdData != null;
    }

    /**
     * 广告跳转所需信息/数据获取
     */
    public void fetchAdInfo() {
        // Must come before the request, because the reply handler reads both paths.
        prepareImageDirectory();
        new AdInfoRequestCallback(new OnAdInfoListener() {
            @Override
            public void onSuccess(String data) {
                // A literal "{}" counts as no ad. So does an unset image path, as when storage is
                // not mounted, so nothing is downloaded without a place to store it.
                if (StringUtils.isEmpty(data) || "{}".equals(data) ||
                        StringUtils.isEmpty(adImagePath)) { // 无在线广告时，删除缓存的广告信息
                    onlineAdData = null;
                    SpUtils.getInstance().remove("pre_ad");
                    if (!TextUtils.isEmpty(adImagePath)) {
                        File adImage = new File(adImagePath);
                        if (adImage.exists()) {
                            adImage.delete();
                        }
                    }
                    if (!TextUtils.isEmpty(logoImagePath)) {
                        File logoImage = new File(logoImagePath);
                        if (logoImage.exists()) {
                            logoImage.delete();
                        }
                    }
                    return;
                }
                onlineAdData = JSON.parseObject(data, AdData.class);

                // For example, a reply equal to the cached ad, with both files present, skips all
                // downloads. A null cached copy never equals the parsed ad, so the first run
                // always downloads.
                File adImage = new File(adImagePath);
                File logoImage = new File(logoImagePath);
                // 如果请求接口没有对应数据，或缓存的数据与在线数据不相同，或广告图片/logo图片不存在，则下载广告图片/logo图片
                if (onlineAdData == null || !onlineAdData.equals(getCachedAdData()) || !adImage.exists() || !logoImage.exists()) {
                    Logger.trace();
                    downloadAdImage();
                    // 广告logo不为null时进行下载，否则将本地保存的logo图删除
                    if (!TextUtils.isEmpty(onlineAdData.logo)) {
                        downloadLogoImage();
                    } else {
                        if (logoImage.exists()) {
                            logoImage.delete();
                        }
                    }
                }
            }
        }).fetchAdInfo();
    }

    /**
     * 根据广告跳转目标页/服务接口信息跳转
     */
    public void jumpToAdTarget() {
        if (onlineAdData != null) {
            // Type 1 opens the target in WebActivity, type 2 passes it to
            // JavascriptInterface.goToAppPage, and any other type does nothing.
            switch (onlineAdData.getType()) {
                case 1: // 1代表跳转H5页
                    Intent intent = new Intent(LitePalApplication.getContext(), WebActivity.class);
                    intent.putExtra("h5_url", onlineAdData.target);
                    intent.putExtra("Bdata", false);
                    // Needed because the activity is started from the application context rather
                    // than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LitePalApplication.getContext().startActivity(intent);
                    break;
                case 2: // 2代表跳转内页
                    JavascriptInterface.goToAppPage(onlineAdData.target);
                    break;

            }
        }
    }

    /**
     * 获取对应目录
     */
    private void prepareImageDirectory() {
        // With storage unmounted the paths keep their previous values, which are null on the first
        // call.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // sd卡已安装
            // Files go in a "minddoctor" folder under the app-specific external documents
            // directory; mkdirs also creates missing parent folders.
            String imageDirectoryPath = BaseApplication.getInstance()
                    .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/minddoctor/";
            File imageDirectory = new File(imageDirectoryPath);
            if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
            }
            adImagePath = imageDirectoryPath + "ad.jpg";
            logoImagePath = imageDirectoryPath + "logo.jpg";
        }
    }

    /**
     * 保存广告数据
     */
    private void saveCachedAd() {
        // Runs on a background thread after a download. Both the image and the logo download call
        // it, so it can run twice for one reply.
        cachedAdData = onlineAdData;
        SpUtils.getInstance().putString("pre_ad", JSON.toJSONString(cachedAdData), false);
    }

    /** 获取缓存的广告数据 **/
    private AdData getCachedAdData() {
        // Memory is checked first, then preferences; an absent or empty entry yields null.
        if (cachedAdData != null) {
            return cachedAdData;
        } else {
            String cachedString = SpUtils.getInstance().getString("pre_ad", null);
            if (StringUtils.isEmpty(cachedString)) {
                return null;
            } else {
                cachedAdData = JSON.parseObject(cachedString, AdData.class);
                return cachedAdData;
            }
        }
    }

    /**
     * 下载在线广告图片
     */
    private void downloadAdImage() {
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Reads onlineAdData when the task runs, not when it was started.
                boolean result = ImageUtils.downloadToFile(onlineAdData.getImg(), adImagePath);
                Logger.log("result=" + result);
                if (result) {
                    saveCachedAd();
                }
                return null;
            }
        }.start();
    }

    /**
     * 下载在线广告logo图片
     */
    private void downloadLogoImage() {
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean result = ImageUtils.downloadToFile(onlineAdData.logo, logoImagePath);
                Logger.log("result=" + result);
                if (result) {
                    saveCachedAd();
                }
                return null;
            }
        }.start();
    }

    interface OnAdInfoListener {
        void onSuccess(String data);
    }
}
