/*
 * Shows a patient's symptom description and attached files, read from the "data" parcelable in the
 * launching intent. initView first paints a colored bar behind the status bar. It accepts either a
 * DiseaseMedicalModel or a DiseaseConsultationModel; anything else gives an empty description and
 * no files. It then fills the text and either lays the files out in a three-column grid or shows
 * the empty hint. Tapping a grid cell opens the image browser at that position over a copy of the
 * file list.
 */
package cn.lanvelio.minddoctor.business.patient.detail.describe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import cn.lanvelio.minddoctor.business.model.patient.DiseaseConsultationModel;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页--> 病情描述
 */

public class PatientDescAndFileActivity extends BaseActivity {
    /**
     * initView replaces this with the list from the intent model, and the click listener reads it
     * when a cell is tapped.
     */
    List<String> symptomDescFiles = new ArrayList<>();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A copy is passed, so the browser gets its own list rather than this field.
            ImageBrowserActivity.start(PatientDescAndFileActivity.this, new ArrayList<>(symptomDescFiles), position, view);
        }
    };

    private void initView() {
        viewHelper = ViewHelper.from(this);

        // 设置状态栏
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);// 获取状态栏高度
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The bar is exactly as tall as the status bar and is pinned to the top of the decor view,
        // so it sits behind the system status bar.
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lParam.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(lParam);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        Intent intent = getIntent();
        // The same extra is read again inside each branch, and the instanceof checks here make
        // both casts hold.
        Parcelable parcelableExtra = intent.getParcelableExtra("data");
        String symptomDesc;
        if(parcelableExtra instanceof DiseaseMedicalModel) {
            DiseaseMedicalModel data = (DiseaseMedicalModel)intent.getParcelableExtra("data");
            symptomDesc = data.symptomDesc;
            // May be null if the model carries no list; the null check further down covers that
            // case.
            symptomDescFiles = data.symptomDescFile;
        } else if(parcelableExtra instanceof DiseaseConsultationModel) {
            DiseaseConsultationModel data = (DiseaseConsultationModel)intent.getParcelableExtra("data");
            symptomDesc = data.symptomDesc;
            symptomDescFiles = data.symptomDescFile;
        } else {
            symptomDesc = "";
            symptomDescFiles = new ArrayList<>();
        }

        MyGridView gridView = (MyGridView) viewHelper.findView(R.id.grid);
        gridView.setOnItemClickListener(itemClickListener);

        // 病情描述
        viewHelper.setText(R.id.desc, symptomDesc);

        // 相关文件
        if(symptomDescFiles != null && symptomDescFiles.size() > 0) {
            // 80dp of horizontal space is taken off the screen width and the rest is split in
            // three; for example, a 1080px screen at density 3 gives (1080 - 240) / 3 = 280px per
            // cell.
            int width = (DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 80))/ 3;
            CertificateImageAdapter adapter = new CertificateImageAdapter(this, symptomDescFiles, width);
            gridView.setAdapter(adapter);
        } else {
            // In this branch the grid is left without an adapter.
            viewHelper.setVisibility(R.id.empty_hint, View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_desc_and_file_activity_layout);
        // Must run after setContentView, because initView looks up views in that layout.
        initView();
    }
}
