/*
 * Adds a consultation-record button to the input bar that opens PatientDetailActivity for the
 * patient and disease of the current meeting. onClick loads the meeting info from BaseApplication
 * and stops if it is absent. Otherwise it stores that info so the launch step can read the patient
 * openId and diseaseOpenId. The activity is started for result under request code 203, and the
 * result callback does nothing.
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

import io.rong.callkit.presenter.disease.consult.DiseaseConsultRecordPresenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class YGConsultationRecordsPluginSelf implements IPluginModule {

    private static final String TAG = "VideoPlugin";

    private ArrayList<String> allMembers;
    private DiseaseConsultRecordPresenter diseaseConsultRecordPresenter;
    private RongPageInfoPresenter mRongPageInfoPresenter;
    private Conversation.ConversationType conversationType;
    /**
     * Replaced by the application's meeting info on each click. patient must be non-null, because
     * its openId is read without a check.
     */
    private MyMeetingPageInfoModel mMyMeetingPageInfoModel = new MyMeetingPageInfoModel();
    private Context context;
    private String targetId;

    private static final int REQUEST_CONSULTATION_RECORDS = 203;

    public YGConsultationRecordsPluginSelf() {
    }


    private void jumpToDiseaseConsultationRecordActivity(final Fragment currentFragment, final RongExtension extension) {
        // Ignores taps that InputValidator reports as too rapid.
        if (InputValidator.isRapidClick()) {
            return;
        }
        context = currentFragment.getActivity().getApplicationContext();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent i = new Intent(context, PatientDetailActivity.class);
        // The patient openId goes under the data key and the disease openId under Bdata. These are
        // the same keys the medical-record plugin sends.
        i.putExtra("data", mMyMeetingPageInfoModel.patient.openId);
        i.putExtra("Bdata", mMyMeetingPageInfoModel.diseaseOpenId);
        // CLEAR_TOP finishes any activities above an existing PatientDetailActivity in the task
        // instead of stacking a second copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        extension.startActivityForPluginResult(i, REQUEST_CONSULTATION_RECORDS, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int i) {
        // The meeting info is cached before the jump because the launch step reads it. With none
        // available the click is ignored.
        if ((mMyMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo()) == null) {
            return;
        }
        jumpToDiseaseConsultationRecordActivity(currentFragment, extension);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_voip_icon_input_consultation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "填咨询记录";
    }

}
