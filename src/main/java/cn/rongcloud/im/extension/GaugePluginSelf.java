/*
 * Adds a gauge button to the input bar. It opens a web page for picking a scale, then sends the
 * picked scale to the group conversation as a YGGaugeMessage. onClick must store the current
 * meeting info first, because onActivityResult later reads the patient, disease and group ids from
 * it to build the scale link.
 */
package cn.rongcloud.im.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.rongcloud.im.ui.presenter.pageinfo.RongPageInfoPresenter;

import io.rong.callkit.presenter.disease.consult.DiseaseConsultRecordPresenter;
import io.rong.callkit.presenter.disease.medical.DiseaseMedicalRecordPresenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class GaugePluginSelf implements IPluginModule {

    private static final String TAG = "GaugePlugin";

    private ArrayList<String> allMembers;
    private DiseaseConsultRecordPresenter diseaseConsultRecordPresenter;
    private DiseaseMedicalRecordPresenter diseaseMedicalRecordPresenter;
    /**
     * Starts as an empty model and is overwritten with the application's meeting info on every
     * click.
     */
    private MyMeetingPageInfoModel mMyMeetingPageInfoModel = new MyMeetingPageInfoModel();
    private RongPageInfoPresenter mRongPageInfoPresenter;
    private Conversation.ConversationType conversationType;
    private Context context;
    private String targetId;

    /**
     * Launches the web page and filters incoming results. The record plugins use 202 and 203.
     */
    private static final int REQUEST_GAUGE = 200;

    public GaugePluginSelf() {
    }

    private void jumpToGaugeActivity(final Fragment currentFragment, final RongExtension extension) {
        // Ignores taps that InputValidator reports as too rapid.
        if (InputValidator.isRapidClick()) {
            return;
        }

        context = currentFragment.getActivity().getApplicationContext();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("h5_url", "https://m.clinic.example/doctor/app/#/send-scale");
        // fragment中打开新activity
        extension.startActivityForPluginResult(i, REQUEST_GAUGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that carry this request code and a data intent are handled, so
        // cancelling the page sends nothing.
        if (requestCode != REQUEST_GAUGE) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK: {
                int id = data.getIntExtra("id", 0);
                // A missing id extra arrives as 0. The returned link then gets query parameters:
                // for url U, patient P, disease D and group G it becomes
                // U?fromType=app&patientOpenId=P&diseaseOpenId=D&appointmentOpenId=G.
                Long catchId = new Long(id);

                // 问卷链接地址
                String scaleUrl = data.getStringExtra("url")+ "?fromType=app&patientOpenId=" + mMyMeetingPageInfoModel.patient.openId + "&diseaseOpenId=" + mMyMeetingPageInfoModel.diseaseOpenId
                        + "&appointmentOpenId=" + mMyMeetingPageInfoModel.groupOpenId;
                //生成消息：title，内容，链接，id，eventtype
                YGGaugeMessage gaugeMessage = YGGaugeMessage.obtain(data.getStringExtra("title"),
                        data.getStringExtra("scaleTitle"), scaleUrl, catchId, "evaluation");
                // Always sent as a GROUP message to the groupOpenId re-read from BaseApplication,
                // not to the extension's targetId.
                io.rong.imlib.model.Message gaugeMessages = io.rong.imlib.model.Message.obtain(BaseApplication.getInstance().getMyMeetingPageInfo().groupOpenId, Conversation.ConversationType.GROUP, gaugeMessage);
                // No callbacks are passed, so the outcome of the send is not observed here.
                RongIM.getInstance().sendMessage(gaugeMessages, null, null, null);

                break;
            }
        }

    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int i) {
        // If there is no meeting info, the click does nothing.
        if ((mMyMeetingPageInfoModel = BaseApplication.getInstance().getMyMeetingPageInfo()) == null) {
            return;
        }
        jumpToGaugeActivity(currentFragment, extension);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_voip_icon_input_gauge);
    }

    @Override
    public String obtainTitle(Context context) {
        return "推送量表";
    }

}
