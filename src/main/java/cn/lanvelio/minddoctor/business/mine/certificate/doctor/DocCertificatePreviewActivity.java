/*
 * Shows a doctor's certificate images in four grids, all filled from one server response. onCreate
 * sets the layout and builds the status bar strip, the grids and their adapters. It then starts
 * the load and attaches the click listeners last. DocCertificateRequest calls back into
 * showCertificates, which sorts each image record by its imgType string into one of four backing
 * lists and refreshes the matching grid. Tapping a cell opens ImageBrowserActivity on a copy of
 * that grid's list, at the tapped position.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.CertificateImageAdapter;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import certification.CertificateInfo;

import java.util.ArrayList;
import java.util.List;

public class DocCertificatePreviewActivity extends BaseActivity implements DocCertificateView {

    private MyGridView idGrid, zhiyeGrid, zigeGrid, jishuGrid;
    /**
     * These lists back the four grids and are given to the adapters in initView. showCertificates
     * only appends to them, and nothing here clears them.
     */
    private ArrayList<String> idCardImages = new ArrayList<>();
    private ArrayList<String> zhiyeImages = new ArrayList<>();
    private ArrayList<String> zigeImages = new ArrayList<>();
    private ArrayList<String> jishuImages = new ArrayList<>();

    private CertificateImageAdapter idAdapter, zhiyeAdapter, zigeAdapter, jishuAdapter;

    /**
     * Needs the grids that initView creates. Each listener reads its list only when a cell is
     * tapped, so it sees whatever showCertificates has added by then.
     */
    private void initListener() {
        idGrid.setOnItemClickListener(idClickListener);
        zhiyeGrid.setOnItemClickListener(zhiyeClickListener);
        zigeGrid.setOnItemClickListener(zigeClickListener);
        jishuGrid.setOnItemClickListener(jishuClickListener);
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // The strip is exactly as tall as the status bar and pinned to the top of the decor view,
        // so its colour fills the area behind the status bar.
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
        idGrid = (MyGridView) viewHelper.getView(R.id.id_grid);
        zhiyeGrid = (MyGridView) viewHelper.getView(R.id.zhiye_grid);
        zigeGrid = (MyGridView) viewHelper.getView(R.id.zige_grid);
        jishuGrid = (MyGridView) viewHelper.getView(R.id.jishu_grid);
        // Each cell is a quarter of the screen width minus 80dp. On a 1080px screen where dp2px
        // turns 80dp into 240px, each cell is (1080 - 240) / 4 = 210px.
        int width = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 80)) / 4;

        idAdapter = new CertificateImageAdapter(this, idCardImages, width);
        zhiyeAdapter = new CertificateImageAdapter(this, zhiyeImages, width);
        zigeAdapter = new CertificateImageAdapter(this, zigeImages, width);
        jishuAdapter = new CertificateImageAdapter(this, jishuImages, width);
        idGrid.setAdapter(idAdapter);
        zhiyeGrid.setAdapter(zhiyeAdapter);
        zigeGrid.setAdapter(zigeAdapter);
        jishuGrid.setAdapter(jishuAdapter);

    }

    /**
     * The list is copied before it is handed over, so the browser gets a list of its own. The
     * position i indexes the same list the adapter shows.
     */
    AdapterView.OnItemClickListener idClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ImageBrowserActivity.start(DocCertificatePreviewActivity.this, new ArrayList<>(idCardImages), i, view);
        }
    };
    AdapterView.OnItemClickListener zhiyeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ImageBrowserActivity.start(DocCertificatePreviewActivity.this, new ArrayList<>(zhiyeImages), i, view);
        }
    };
    AdapterView.OnItemClickListener zigeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ImageBrowserActivity.start(DocCertificatePreviewActivity.this, new ArrayList<>(zigeImages), i, view);
        }
    };
    AdapterView.OnItemClickListener jishuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ImageBrowserActivity.start(DocCertificatePreviewActivity.this, new ArrayList<>(jishuImages), i, view);
        }
    };

    /**
     * A null model, which the request sends when the response has no data key, leaves every grid
     * empty. Each record adds img1 and img2 to its list. For the first three types both are added
     * even when empty, while jiShuZiGe records add only non-empty paths and also reveal that
     * section and its grid. Records of any other type are skipped.
     */
    @Override
    public void showCertificates(boolean isDefault, CertificateInfo model) {
        if (model == null) {
            return;
        }
        List<CertificateInfo.CertificateImage> imgList = model.imgList;
        if (imgList != null && imgList.size() > 0) {
            for (CertificateInfo.CertificateImage item : imgList) {
                // The comparison is made by calling equals on the literal, so a null imgType
                // matches nothing and does not throw.
                if ("idCard".equals(item.imgType)) {
                    idCardImages.add(item.img1);
                    idCardImages.add(item.img2);
                    idAdapter.notifyDataSetChanged();
                } else if ("docZhiYe".equals(item.imgType)) {
                    zhiyeImages.add(item.img1);
                    zhiyeImages.add(item.img2);
                    zhiyeAdapter.notifyDataSetChanged();
                } else if ("docZiGe".equals(item.imgType)) {
                    zigeImages.add(item.img1);
                    zigeImages.add(item.img2);
                    zigeAdapter.notifyDataSetChanged();
                } else if ("jiShuZiGe".equals(item.imgType)) {// 非必填 如果填写了就展示
                    viewHelper.setVisibility(R.id.jzgz_layout, View.VISIBLE);
                    viewHelper.setVisibility(R.id.jishu_grid, View.VISIBLE);
                    // Only non-empty paths are added, so a record with a single image gives a
                    // single cell.
                    if (!TextUtils.isEmpty(item.img1)) {
                        jishuImages.add(item.img1);
                    }
                    if (!TextUtils.isEmpty(item.img2)) {
                        jishuImages.add(item.img2);
                    }
                    jishuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Order matters: initView must create the adapters before onInitData starts the request,
     * because showCertificates calls notifyDataSetChanged on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_certificate_preview_activity_layout);
        initView();
        onInitData();
        initListener();
    }

    /**
     * Starts the "init" request, whose result arrives through showCertificates.
     */
    @Override
    protected void onInitData() {
        DocCertificateRequest.loadCertificates(this);
    }

    /**
     * Required by DocCertificateView. Nothing is done here, and this screen only ever calls
     * loadCertificates.
     */
    @Override
    public void onCommitSuccess() {

    }

}
