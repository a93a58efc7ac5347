/*
 * Embeddable form of the same hospital picker. It shares the layout, adapter, presenter and
 * row-selection logic with WorkHospitalActivity, but it reports the outcome through a
 * WorkHospitalListener instead of an activity result. A confirmed pick passes the selected
 * Hospital object itself to onHospitalSelected, and the close control calls onCancel; with no
 * listener set, both do nothing. The empty-list prompt is set up once in initView with an image
 * and the no-results text, and search runs without hiding the keyboard.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkHospitalFragment extends BaseFragment implements HospitalView, View.OnClickListener {
    private static final String TAG = "WorkHospitalFragment";
    private HospitalPresenter presenter;
    private LYRecyclerView recyclerView;
    private HospitalAdapter adapter;
    private List<Hospital> hospitals = new ArrayList<>();
    private int selectedCount = 0;
    private int selectedPosition = -1;
    private Hospital selectedHospital = new Hospital();
    private TextView searchText, searchButtonText;
    private HashMap<String, String> tagSelectedMap;
    private IconfontTextView hideFragmentText;
    private TextView confirmButton;

    public WorkHospitalFragment() {
        // Hands the shared search layout id to BaseFragment.
        super(R.layout.fill_search_work_hospital_fragment);
    }


    /**
     * Receives the picker's outcome: either the confirmed hospital or a cancel.
     */
    public interface WorkHospitalListener {
        void onHospitalSelected(Hospital hospital);

        void onCancel();
    }

    public WorkHospitalListener listener;


    private BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener itemClickListener = new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<Hospital>() {
        @Override
        public void onItemClickPosition(int id, Hospital dataModel, int position) {
            // Clears the previous pick when its index still fits the list, then toggles the
            // clicked row; clicking the same row twice leaves it selected, because the clear runs
            // first.
            if (selectedPosition < hospitals.size() && selectedPosition >= 0) {
                hospitals.get(selectedPosition).isSelected = false;
            }

            selectedPosition = position;
            selectedHospital = hospitals.get(position);
            if (hospitals.get(position).isSelected) {
                hospitals.get(position).isSelected = false;
                selectedCount--;
            } else {
                hospitals.get(position).isSelected = true;
                selectedCount++;
            }

            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected String getPageKey() {
        return TAG;
    }

    public void setTagSelectedMap(HashMap<String, String> goodadTagSelectedMap) {
        tagSelectedMap = goodadTagSelectedMap;
    }

    @Override
    public void initData() {
        //创建请求回调
        presenter = new HospitalPresenter(HospitalPresenter.REQUEST_FLAG_INIT, this);

    }

    @Override
    public void onHospitalsLoaded(List<Hospital> list) {
        // Resets the counter and refills hospitals in place before redrawing; the row listener is
        // attached only after results arrive.
        selectedCount = 0;
        hospitals.clear();
        hospitals.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.setonItemClickListenerPosition(itemClickListener);

    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.search_button_text, this);
        viewHelper.setOnClickListener(R.id.hide_fragment_text, this);
        viewHelper.setOnClickListener(R.id.confirm_hospital_text, this);
    }

    @Override
    public void initView() {

        recyclerView = (LYRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HospitalAdapter(getContext(), hospitals, R.layout.fill_search_work_hospital_item_layout);
        recyclerView.setAdapterAppointPrompt(adapter);
        // Unlike the activity, the empty prompt gets its drawable and no-results text at once,
        // before any search.
        recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_my_message));
        recyclerView.setEmptyDataPromptString("暂无结果");
        adapter.notifyDataSetChanged();
        searchText = (TextView) viewHelper.getView(R.id.search_text);
        searchButtonText = (TextView) viewHelper.getView(R.id.search_button_text);
        hideFragmentText = (IconfontTextView) viewHelper.getView(R.id.hide_fragment_text);
        confirmButton = (TextView) viewHelper.getView(R.id.confirm_hospital_text);
        confirmButton.setEnabled(true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button_text:
                //搜索
                presenter.search(searchText.getText().toString());
                break;
            case R.id.confirm_hospital_text:
                //确定
                if (!selectedHospital.isSelected) {
                    Toast.makeText(getContext(), "请选择机构", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        // The listener receives the same Hospital object held in hospitals, not a
                        // copy.
                        listener.onHospitalSelected(selectedHospital);
                    }
                }

                break;
            case R.id.hide_fragment_text:
                // Cancel also does nothing when no listener is set.
                if (listener != null)
                    listener.onCancel();
                break;
        }
    }


    /**
     * Must be called before the confirm or close clicks can have any effect.
     */
    public void setWorkHospitalListener(WorkHospitalListener workHospitalListener) {
        this.listener = workHospitalListener;
    }
}
