/*
 * Read-only screen showing a consultant's submitted certification data: seven image grids, two
 * hours texts and the consulting orientations. onCreate builds the views and adapters, starts
 * ConsultorCertificateRequest.load with the activity as callback, then attaches click listeners.
 * When the response arrives, showCertificateInfo fills the string lists that back the adapters and
 * notifies each one. Tapping an image opens ImageBrowserActivity at that position over a copy of
 * the same list. The commit callbacks required by the interface do nothing here.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import certinfo.CertificateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询师认证资料预览
 */
public class ConsultorCertificatePreviewActivity extends BaseActivity implements ConsultorCertificateCallback {

    /**
     * One grid per image category, each paired with the adapter and list of the same prefix below.
     */
    private MyGridView idGrid;
    private MyGridView zhiyeGrid;
    private MyGridView zhizhaoGrid;
    private MyGridView xueliGrid;
    private MyGridView peixunGrid;
    private MyGridView zixunGrid;
    private MyGridView duDaoGrid;
    /**
     * Texts filled from the remark of the ziXun and duDao image groups.
     */
    private TextView zixunHours;
    private TextView duDaoHours;

    /**
     * Shows the joined labels of the consulting and non-consulting orientations.
     */
    private TextView consultingOrientationText;

    private CertificateImageAdapter idAdapter;
    private CertificateImageAdapter zhizhaoAdapter;
    private CertificateImageAdapter xueliAdapter;
    private CertificateImageAdapter peixunAdapter;
    private CertificateImageAdapter zixunAdapter;
    private CertificateImageAdapter duDaoAdapter;
    private CertificateImageAdapter zhiyeAdapter;

    /**
     * Backing lists handed to the adapters in initView; showCertificateInfo appends to them and
     * then notifies the matching adapter.
     */
    private ArrayList<String> idImages = new ArrayList<>();
    private ArrayList<String> zhizhaoImages = new ArrayList<>();
    private ArrayList<String> xueliImages = new ArrayList<>();
    private ArrayList<String> peixunImages = new ArrayList<>();
    private ArrayList<String> zixunImages = new ArrayList<>();
    private ArrayList<String> duDaoImages = new ArrayList<>();
    private ArrayList<String> zhiyeImages = new ArrayList<>();

    /**
     * Each listener passes a new ArrayList copy of its own category's list, so the browser does
     * not get the list the adapter reads; the tapped position indexes that copy directly.
     */
    AdapterView.OnItemClickListener idClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(idImages), position, view);
        }
    };
    AdapterView.OnItemClickListener zhiyeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(zhiyeImages), position, view);
        }
    };
    AdapterView.OnItemClickListener xueliClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(xueliImages), position, view);
        }
    };
    AdapterView.OnItemClickListener peixunClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(peixunImages), position, view);
        }
    };
    AdapterView.OnItemClickListener zixunClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(zixunImages), position, view);
        }
    };
    AdapterView.OnItemClickListener duDaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(duDaoImages), position, view);
        }
    };
    AdapterView.OnItemClickListener zhizhaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(ConsultorCertificatePreviewActivity.this, new ArrayList<>(zhizhaoImages), position, view);
        }
    };

    /**
     * Attached after the load is started in onCreate; the grids must already exist, so initView
     * has to run first.
     */
    private void initListener(){
        idGrid.setOnItemClickListener(idClickListener);
        zhiyeGrid.setOnItemClickListener(zhiyeClickListener);
        xueliGrid.setOnItemClickListener(xueliClickListener);
        peixunGrid.setOnItemClickListener(peixunClickListener);
        zixunGrid.setOnItemClickListener(zixunClickListener);
        duDaoGrid.setOnItemClickListener(duDaoClickListener);
        zhizhaoGrid.setOnItemClickListener(zhizhaoClickListener);
    }


    /**
     * Creates the views and adapters that showCertificateInfo writes to, which is why onCreate
     * calls it before onInitData.
     */
    private void initView(){
        viewHelper = ViewHelper.create(this);
        // 美化状态栏
        int statusBarHeightCurrent = DeviceUtils.getStatusBarHeight(this);
        Window win = this.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // -1 is MATCH_PARENT, so the tint spans the full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, statusBarHeightCurrent);
        params.gravity = Gravity.TOP;
        View statusBarView = new View(win.getContext());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);


        idGrid = (MyGridView) viewHelper.getView(R.id.id_grid);
        zhiyeGrid = (MyGridView) viewHelper.getView(R.id.zhiye_grid);
        zhizhaoGrid = (MyGridView) viewHelper.getView(R.id.zhizhao_grid);
        xueliGrid = (MyGridView) viewHelper.getView(R.id.xueli_grid);
        peixunGrid = (MyGridView) viewHelper.getView(R.id.peixun_grid);
        zixunGrid = (MyGridView) viewHelper.getView(R.id.zixun_grid);
        duDaoGrid = (MyGridView) viewHelper.getView(R.id.dudao_grid);

        zixunHours = (TextView) viewHelper.getView(R.id.zixun_hours);
        duDaoHours = (TextView) viewHelper.getView(R.id.dudao_hours);

        consultingOrientationText = (TextView) viewHelper.getView(R.id.consulting_orientation);

        //设置图片大小 （屏幕宽度-间距）/3
        int width = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 80.0F)) / 3;
        idAdapter = new CertificateImageAdapter(this, idImages, width);
        zhizhaoAdapter = new CertificateImageAdapter(this, zhizhaoImages, width);
        zhiyeAdapter = new CertificateImageAdapter(this, zhiyeImages, width);
        xueliAdapter = new CertificateImageAdapter(this, xueliImages, width);
        peixunAdapter = new CertificateImageAdapter(this, peixunImages, width);
        zixunAdapter = new CertificateImageAdapter(this, zixunImages, width);
        duDaoAdapter = new CertificateImageAdapter(this, duDaoImages, width);

        idGrid.setAdapter(idAdapter);
        zhiyeGrid.setAdapter(zhiyeAdapter);
        xueliGrid.setAdapter(xueliAdapter);
        peixunGrid.setAdapter(peixunAdapter);
        zixunGrid.setAdapter(zixunAdapter);
        duDaoGrid.setAdapter(duDaoAdapter);
        zhizhaoGrid.setAdapter(zhizhaoAdapter);
    }

    /**
     * isFirst is not read; a null model, which the request sends when the response has no data,
     * leaves every view empty.
     */
    @Override
    public void showCertificateInfo(boolean isFirst, CertificateModel certificateModel) {
        // 尚无认证资料时不展示
        if (certificateModel == null) {
            return;
        }
        List<CertificateModel.CertificateImage> imgList = certificateModel.imgList;
        List<SelectableOption> consultingOrientationCodes = certificateModel.consultingOrientationCodes;
        List<SelectableOption> nonConsultingOrientationCodes = certificateModel.nonConsultingOrientationCodes;

        // Non-consulting labels are added only after at least one consulting label; if the
        // consulting list is null or empty the text stays unset even when non-consulting labels
        // exist.
        if(consultingOrientationCodes != null && consultingOrientationCodes.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < consultingOrientationCodes.size(); i++) {
                builder.append(consultingOrientationCodes.get(i).label + "、");
            }
            if( nonConsultingOrientationCodes != null && nonConsultingOrientationCodes.size() > 0){
                for (int i = 0; i < nonConsultingOrientationCodes.size(); i++) {
                    builder.append(nonConsultingOrientationCodes.get(i).label + "、");
                }
            }

            // Every label is followed by "、", so dropping the final character removes only the
            // trailing separator: "A、B、" becomes "A、B". The builder cannot be empty here because
            // the consulting list holds at least one label.
            String str = builder.substring(0, builder.length() - 1);
            consultingOrientationText.setText(str);
        }

        // Routes each image group by its imgType string and appends its images to the matching
        // list; groups of any other type are ignored, and two groups of the same type both end up
        // in one grid.
        if (imgList != null && imgList.size() > 0){
            for(int i = 0 ; i < imgList.size(); i ++) {
                CertificateModel.CertificateImage certificateImage = imgList.get(i);
                if("idCard".equals(certificateImage.imgType)) {
                    idImages.addAll(certificateImage.imgList);
                    idAdapter.notifyDataSetChanged();
                }else if("zhiYe".equals(certificateImage.imgType)) {
                    zhiyeImages.addAll(certificateImage.imgList);
                    zhiyeAdapter.notifyDataSetChanged();
                }else if("zhiZhao".equals(certificateImage.imgType)) {
                    zhizhaoImages.addAll(certificateImage.imgList);
                    zhizhaoAdapter.notifyDataSetChanged();
                }else if("xueLi".equals(certificateImage.imgType)) {
                    xueliImages.addAll(certificateImage.imgList);
                    xueliAdapter.notifyDataSetChanged();
                }else if("peiXun".equals(certificateImage.imgType)) {
                    peixunImages.addAll(certificateImage.imgList);
                    peixunAdapter.notifyDataSetChanged();
                }else if("ziXun".equals(certificateImage.imgType)) {
                    zixunImages.addAll(certificateImage.imgList);
                    // An empty or null remark clears the hours text.
                    zixunHours.setText( TextUtils.isEmpty(certificateImage.remark) ? "" : certificateImage.remark);
                    zixunAdapter.notifyDataSetChanged();
                }else if("duDao".equals(certificateImage.imgType)) {
                    duDaoImages.addAll(certificateImage.imgList);
                    duDaoHours.setText(TextUtils.isEmpty(certificateImage.remark) ? "" : certificateImage.remark);
                    duDaoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Order matters: views and adapters first, then the load that fills them, then the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultor_certificate_preview_activity_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    public void onCommitSuccess() {

    }

    /**
     * Starts the status request with this activity as the callback; the response reaches
     * showCertificateInfo.
     */
    @Override
    protected void onInitData() {
        ConsultorCertificateRequest.load(this);
    }

    @Override
    public void onCommitFailed() {

    }

}
