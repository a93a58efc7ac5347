/*
 * Screen shown after a prescription is issued. It tints a strip over the status bar, loads and
 * shows the prescribing doctor's profile, and offers buttons to go home or open the apply detail.
 * onCreate sets the layout, then calls initView, then onInitData. initView must run first because
 * it creates viewHelper, which the click wiring and showDoctorInfo depend on. onInitData reads two
 * intent extras and starts DoctorInfoRequest, whose reply comes back through showDoctorInfo.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.business.medicine.apply.detail.MedicineApplyDetailActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDoctorInfo;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

public class PrescribeSuccessActivity extends BaseActivity implements DoctorInfoCallback, View.OnClickListener {

    /**
     * Apply id read from the pharmacy_applyed_id extra and passed on to the apply detail screen as
     * common_data.
     */
    private String applyId;

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // 修改状态栏
        int mStatusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        final ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // A view as tall as the status bar, pinned to the top of the decor view, supplies the
        // green background behind the status bar.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);
        viewHelper.setOnClickListener(R.id.back_home, this);
        viewHelper.setOnClickListener(R.id.look_apply, this);
    }

    @Override
    public void showDoctorInfo(MedicineDoctorInfo doctorInfoModel) {
        ImageUtils.loadImageWithSize(PrescribeSuccessActivity.this, (RoundedImageView) viewHelper.getView(R.id.head_img),
                doctorInfoModel.head, R.drawable.head_doctor, R.drawable.head_doctor);
        // Fields of the parsed doctor fill the avatar, name, title and hospital views.
        viewHelper.setText(R.id.name, doctorInfoModel.name);
        viewHelper.setText(R.id.title, doctorInfoModel.postName);
        viewHelper.setText(R.id.hospital, doctorInfoModel.docHospital);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home:
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("home_indx", 0);
                startActivity(intent1);
                break;
            case R.id.look_apply:
                Intent intent2 = new Intent(this, MedicineApplyDetailActivity.class);
                intent2.putExtra("common_data", applyId);
                // With CLEAR_TOP, if an apply detail screen is already in the task, the activities
                // above it are closed instead of a second copy being stacked on top.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prescribe_success_activity_layout);
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        // Here the common_data extra carries the doctor's open id, while the apply id comes from a
        // separate extra.
        String doctorOpenId = intent.getStringExtra("common_data");
        applyId = intent.getStringExtra("pharmacy_applyed_id");
        DoctorInfoRequest.loadDoctorInfo(doctorOpenId, this);
    }
}
