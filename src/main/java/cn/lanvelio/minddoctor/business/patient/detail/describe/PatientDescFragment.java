/*
 * Shows one appointment's duration, consultation type, symptom description and attached images,
 * loaded from the server by openId. initData reads openId from the arguments and asks a
 * PatientDescPresenter for the appointment. The presenter parses the reply and calls
 * showAppointment, which fills the text fields and either builds a three-column image grid or
 * shows the empty hint. The close icon found in initView is wired up in initListener, and tapping
 * it triggers the activity's back press.
 */
package cn.lanvelio.minddoctor.business.patient.detail.describe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.mine.certificate.consultor.CertificateImageAdapter;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.noscroll.MyGridView;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import model.ConsultDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页--> 病情描述
 */

public class PatientDescFragment extends BaseFragment implements PatientDescView, View.OnClickListener {
    /**
     * Created on the first initData and reused by every later call.
     */
    private PatientDescPresenter presenter;

    private String openId;
    private IconfontTextView closeIcon;

    /**
     * Sets no arguments, but initData needs the openId argument that only the one-argument
     * constructor sets.
     */
    public PatientDescFragment() {
        super(R.layout.patient_desc_and_file_fragment_layout);
    }

    /**
     * openId selects the appointment that initData requests. It is kept in the arguments, so the
     * fragment that the system makes again after a restart has it too.
     */
    public PatientDescFragment(String openId) {
        this();
        Bundle args = new Bundle();
        args.putString("openId", openId);
        setArguments(args);
    }

    /**
     * Replaced by the list from each loaded model; the click listener reads it when a cell is
     * tapped.
     */
    List<String> symptomDescFiles = new ArrayList<>();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageBrowserActivity.start(getActivity(), new ArrayList<>(symptomDescFiles), position, view);
        }
    };

    @Override
    public void showAppointment(ConsultDetail model) {
        viewHelper.setText(R.id.consult_duration, "咨询时长：" + model.appointmentTime);
        // A null docItemExt throws here, as any String switch on null does. Any value other than
        // the three cases leaves consult_type as it was.
        switch (model.docItemExt) {
            case "ALL":
                viewHelper.setText(R.id.consult_type, "咨询方式：不限");
                break;
            case "AUDIO":
                viewHelper.setText(R.id.consult_type, "咨询方式：音频");
                break;
            case "VIDEO":
                viewHelper.setText(R.id.consult_type, "咨询方式：视频");
                break;
        }
        viewHelper.setText(R.id.desc_content, model.symptomDesc);

        // May be null, in which case the check below shows the empty hint.
        symptomDescFiles = model.symptomDescFile;
        MyGridView gridView = (MyGridView) viewHelper.findView(R.id.grid);
        gridView.setOnItemClickListener(itemClickListener);
        // 相关文件
        if(symptomDescFiles != null && symptomDescFiles.size() > 0) {
            // 76dp is taken off the screen width and the rest is split into three cells; for
            // example, 1080px at density 3 gives (1080 - 228) / 3 = 284px.
            int width = (DeviceUtils.getScreenWidth(getActivity()) - DeviceUtils.dp2px(getActivity(),76))/ 3;
            CertificateImageAdapter adapter = new CertificateImageAdapter(getActivity(), symptomDescFiles,width);
            gridView.setAdapter(adapter);
        } else {
            viewHelper.setVisibility(R.id.empty_hint, View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        // Needs the openId argument put there by the one-argument constructor.
        openId = getArguments().getString("openId");
        // 请求数据
        if (presenter == null) {
            // "init" is one of the flags PatientDescPresenter.onSuccess checks before passing the
            // result to this view.
            presenter = new PatientDescPresenter("init", this);
        }
        presenter.loadAppointment(openId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageKey() {
        return "PatientDescAndFileFragment";
    }

    @Override
    public void initListener() {
        // closeIcon is only assigned in initView, so initView must run before this.
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void initView() {
        closeIcon = (IconfontTextView) findViewById(R.id.close_icon);
    }
}
