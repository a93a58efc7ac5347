/*
 * Supplies a chat input plugin that, when tapped, checks the app-wide meeting info for
 * prescription rights, calls the lazily built PelvoDexPresenter with the disease open id, and on
 * its success callback posts a RefreshMedicalEvent and opens either the pharmacy page or the
 * patient detail page. The meeting info is copied into a field on each click, and the navigation
 * step reads its status, patient and disease ids from that copy. Failures from any presenter stage
 * end in a short toast of the error text.
 */
package cn.rongcloud.im.extension;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;
import cn.lanvelio.minddoctor.business.patient.detail.PatientDetailActivity;
import cn.lanvelio.minddoctor.business.patient.detail.RefreshMedicalEvent;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;

import de.greenrobot.event.EventBus;

import io.rong.callkit.presenter.disease.medical.DiseaseMedicalRecordPresenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import pelvodex.PelvoDexCallback;
import pelvodex.PelvoDexPresenter;

/**
 * 开具处方插件
 */
public class YGPrescriptionPluginSelf implements IPluginModule {

    private static final String TAG = "VideoPlugin";
    /**
     * Both launched activities use this request code, so their results come back through
     * onActivityResult with 201.
     */
    private static final int REQUEST_PRESCRIPTION = 201;
    private ArrayList<String> allMembers;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Context context;
    private RongPageInfoPresenter mRongPageInfoPresenter;
    private DiseaseMedicalRecordPresenter diseaseMedicalRecordPresenter;
    /**
     * Starts as an empty model and is replaced with the application's meeting info on every click
     * that passes the permission check.
     */
    private MyMeetingPageInfoModel mMyMeetingPageInfoModel = new MyMeetingPageInfoModel();
    private PelvoDexPresenter mReOpenDeseasePresenter;

    /**
     * Runs only from the presenter's success callback, so the status it reads is the one stored by
     * the click that triggered the call.
     */
    private void jumpToPrescriptionActivity(Fragment currentFragment, final RongExtension extension) {
        // A rapid repeat tap returns here before any field is updated or any activity is started.
        if (InputValidator.isRapidClick()) return;
        context = currentFragment.getActivity().getApplicationContext();

        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent;
        // Status 0 or 2 opens the pharmacy, status 1 opens the patient record, and any other
        // status starts nothing; for example, status 2 sends disease_openid, source
        // "patient_detail" and patient_openid to PharmacyActivity.
        if (mMyMeetingPageInfoModel.status == 0 || mMyMeetingPageInfoModel.status == 2) { // 去处方
            intent = new Intent(context, PharmacyActivity.class);
            intent.putExtra("disease_openid", mMyMeetingPageInfoModel.diseaseOpenId);
            intent.putExtra("source", "patient_detail");
            intent.putExtra("patient_openid", mMyMeetingPageInfoModel.patient.openId);
            extension.startActivityForPluginResult(intent, REQUEST_PRESCRIPTION, this);
        } else if (mMyMeetingPageInfoModel.status == 1) {// 去病历
            intent = new Intent(context, PatientDetailActivity.class);
            intent.putExtra("data", mMyMeetingPageInfoModel.patient.openId);
            intent.putExtra("Bdata", mMyMeetingPageInfoModel.diseaseOpenId);
            // CLEAR_TOP reuses an existing PatientDetailActivity in the task instead of stacking a
            // second copy on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            extension.startActivityForPluginResult(intent, REQUEST_PRESCRIPTION, this);
        }
    }


    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension, int index) {
        // A missing meeting info and a meeting info without canPrescription both end with the same
        // no-permission toast.
        if (BaseApplication.getInstance().getMyMeetingPageInfo() == null ||
                !BaseApplication.getInstance().getMyMeetingPageInfo().canPrescription) {
            Toast.makeText(BaseApplication.getInstance().getApplicationContext(), "您暂无处方权限", Toast.LENGTH_SHORT).show();
            return;
        }

        mMyMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo();
        if (mMyMeetingPageInfoModel == null) return;
        // Because the presenter is built only once, its callback keeps the fragment and extension
        // captured on the first click for every later success.
        if (mReOpenDeseasePresenter == null) {
            mReOpenDeseasePresenter = new PelvoDexPresenter("commit", new PelvoDexCallback() {

                @Override
                public void reOpenDeseaseSuccess() {
                    // The refresh event is posted before navigation, so subscribers receive it
                    // before the new page opens.
                    EventBus.getDefault().post(new RefreshMedicalEvent());
                    jumpToPrescriptionActivity(currentFragment, extension);
                }

                @Override
                public void onInitStart() {

                }

                @Override
                public void onInitEnd(boolean result, String errorInfo) {
                    // Every *End callback funnels into isToast, so a success shows nothing and
                    // only a failure surfaces its message.
                    isToast(result, errorInfo);
                }

                @Override
                public void onUpdateStart() {

                }

                @Override
                public void onUpdateEnd(boolean result, String errorInfo) {
                    isToast(result, errorInfo);
                }

                @Override
                public void onCommitStart() {

                }

                @Override
                public void onCommitEnd(boolean result, String errorInfo) {
                    isToast(result, errorInfo);
                }

                @Override
                public void onRefreshEnd(boolean result, String errorInfo) {
                    isToast(result, errorInfo);
                }

                @Override
                public void onLoadMoreEnd(boolean result, String errorInfo) {
                    isToast(result, errorInfo);
                }
            });
        }
        // Navigation happens only after reOpenDeseaseSuccess fires; if the call fails, the user
        // sees just the error toast and stays on the chat.
        mReOpenDeseasePresenter.pelvoDex(mMyMeetingPageInfoModel.diseaseOpenId);
    }

    /**
     * The toast uses the application context, so it can be shown even when no fragment is at hand;
     * a null errorInfo is passed through as is.
     */
    private void isToast(boolean result, String errorInfo) {
        if (!result) {
            Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
                    errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_voip_icon_input_prescription);
    }

    @Override
    public String obtainTitle(Context context) {
        // The button label reads "issue prescription", matching the class comment.
        return "开具处方";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
