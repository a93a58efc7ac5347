/*
 * Second pager page: lists the record's prescriptions. initView reads the DiseaseMedicalModel from
 * the "data" argument and either shows the empty layout or fills the recycler view with
 * PrescriptionListAdapter plus a common bottom footer. Tapping a row opens
 * ManagementDetailActivity for that prescription; initData and initListener do nothing.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.affair.management.detail.ManagementDetailActivity;
import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.util.InputValidator;

public class PrescriptionListFragment extends BaseFragment {

    public PrescriptionListFragment() {
        super(R.layout.medical_list2_fragment_layout);
    }

    @Override
    protected String getPageKey() {
        return "MedicalListFragment";
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        DiseaseMedicalModel medicalModel = bundle.getParcelable("data");
        // A null model, a null list and an empty list all show the empty layout; the early return
        // leaves the recycler view without a layout manager or adapter.
        if (medicalModel == null || medicalModel.prescriptionList == null || medicalModel.prescriptionList.size() <= 0) {
            viewHelper.setVisibility(R.id.empty_layout, View.VISIBLE);
            return;
        }
        viewHelper.setVisibility(R.id.empty_layout, View.GONE);
        LYRecyclerView lyRecyclerView = viewHelper
                .getView(R.id.recycler_view);
        lyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseRecyclerViewWithHeadFootAdapter<DiseaseMedicalModel.PrescriptionListBean> adapter = new PrescriptionListAdapter(getActivity(), medicalModel.prescriptionList);
        adapter.setOverallFooter(R.layout.common_list_bottom_layout, null);
        lyRecyclerView.setAdapterAppointPrompt(adapter);
        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<DiseaseMedicalModel.PrescriptionListBean>() {
            @Override
            public void onItemClick(int viewId, DiseaseMedicalModel.PrescriptionListBean item) {
                // Repeated fast taps are dropped before another detail screen is started.
                if (InputValidator.isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), ManagementDetailActivity.class);
                // Only the prescription's openId string goes under "data", not the parcelable
                // model that the pages of this pager receive under the same key.
                intent.putExtra("data", item.openId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

}
