/*
 * Adds a medical-record button to the input bar that opens PatientDetailActivity for the current
 * meeting's patient and disease. onClick fetches the meeting info from BaseApplication and returns
 * early when it is null. Otherwise it keeps the info in a field for the launch step. The launch
 * uses request code 202, and results are not handled. Apart from request code, icon and title, the
 * flow matches the consultation-record plugin.
 */
package cn.rongcloud.im.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;

import io.rong.callkit.presenter.disease.medical.DiseaseMedicalRecordPresenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class YGMedicalRecordsPluginSelf implements IPluginModule {

    private static final String TAG = "VideoPlugin";

    private ArrayList<String> allMembers;
    private DiseaseMedicalRecordPresenter diseaseMedicalRecordPresenter;
    /**
     * Overwritten with the application's meeting info on each click. Its patient must be non-null,
     * since patient.openId is read directly.
     */
    private MyMeetingPageInfoModel mMyMeetingPageInfoModel = new MyMeetingPageInfoModel();
    private RongPageInfoPresenter mRongPageInfoPresenter;
    private Conversation.ConversationType conversationType;
    private Context context;
    private String targetId;

    /**
     * Request code for the launch; the gauge and consultation plugins use 200 and 203.
     */
    private static final int REQUEST_MEDICAL_RECORDS = 202;

    public YGMedicalRecordsPluginSelf() {
    }

    private void jumpToDiseaseMedicalRecordActivity(final Fragment currentFragment, final RongExtension extension) {
        // Taps that InputValidator reports as too rapid are dropped.
        if (InputValidator.isRapidClick()) {
            return;
        }
        context = currentFragment.getActivity().getApplicationContext();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent i = new Intent(context, PatientDetailActivity.class);
        // Passes the patient openId as data and the disease openId as Bdata.
        i.putExtra("data", mMyMeetingPageInfoModel.patient.openId);
        i.putExtra("Bdata", mMyMeetingPageInfoModel.diseaseOpenId);
        // CLEAR_TOP makes the launch finish activities above an existing PatientDetailActivity
        // rather than stacking another instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        extension.startActivityForPluginResult(i, REQUEST_MEDICAL_RECORDS, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int i) {
        // Stores the meeting info before launching because the jump reads it. If none exists,
        // nothing happens.
        if ((mMyMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo()) == null) {
            return;
        }
        jumpToDiseaseMedicalRecordActivity(currentFragment, extension);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_voip_icon_input_medical_record);
    }

    @Override
    public String obtainTitle(Context context) {
        return "填就诊记录";
    }

}
