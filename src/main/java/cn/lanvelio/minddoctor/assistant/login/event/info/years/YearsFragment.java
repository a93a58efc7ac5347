/*
 * Work-years picker: the constructor fills a fixed list of options 1 to MAX_YEARS, a list click
 * moves the single selection, and the OK button submits the chosen year through
 * ProfileUpdateCallback. The fragment is its own InfoCallback, so onProfileUpdated reports the
 * selection to YearsListener only after the update succeeds, while cancel is reported straight
 * away. selectedIndex is the shared link between the list, the submission and the result.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.years;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorYearOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:  从业年限选择（1 到 MAX_YEARS 年），确定后提交，提交成功再回调
 */
public class YearsFragment extends BaseFragment implements View.OnClickListener, InfoCallback {

    private static final String TAG = "YearsFragment";
    private static final int MAX_YEARS = 50;

    private YearAdapter adapter;
    private List<FindDoctorYearOption> years = new ArrayList<>();
    /**
     * Index into years of the selected option, -1 when none; a list click and setSelectedYears
     * both keep it in step with the isSelected flags.
     */
    private int selectedIndex = -1;
    public YearsListener listener;

    public YearsFragment() {
        super(R.layout.fill_years_fragment);
        // Builds 50 options, with index i holding yearNumber i + 1, e.g. index 4 holds 5 years.
        for (int i = 1; i <= MAX_YEARS; i++) {
            FindDoctorYearOption option = new FindDoctorYearOption();
            option.yearNumber = i;
            years.add(option);
        }
    }

    /**
     * 设置上次选中的年限
     */
    public void setSelectedYears(FindDoctorYearOption yearsModel) {
        selectedIndex = -1;
        for (int i = 0; i < years.size(); i++) {
            FindDoctorYearOption option = years.get(i);
            // Matches by value with equals, so a yearsModel of 5 selects index 4; a null model or
            // a number outside 1..50 clears every selection.
            option.isSelected = yearsModel != null && option.yearNumber.equals(yearsModel.yearNumber);
            if (option.isSelected) {
                selectedIndex = i;
            }
        }
        // The adapter exists only after initView, so earlier calls update the data without a
        // refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setYearsListener(YearsListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        RecyclerView listView = viewHelper.getView(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new YearAdapter(getActivity(), years);
        listView.setAdapter(adapter);
        adapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<FindDoctorYearOption>() {
            @Override
            public void onItemClickPosition(int viewType, FindDoctorYearOption data, int position) {
                // Clears the previous flag first so only one option stays marked; the click
                // position is used directly as the index into years.
                if (selectedIndex >= 0) {
                    years.get(selectedIndex).isSelected = false;
                }
                data.isSelected = true;
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_text:
                // Nothing is submitted without a selection; the toast asks the user to choose one.
                if (selectedIndex >= 0) {
                    // Passes this fragment as the callback, so the listener hears of the choice
                    // only in onProfileUpdated.
                    ProfileUpdateCallback.updateWorkYear(years.get(selectedIndex).yearNumber, this);
                } else {
                    Toast.makeText(getContext(), "请选择从业年限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel_text:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProfileUpdated() {
        if (listener != null) {
            // Reads selectedIndex when the update returns, so it reports the option selected at
            // that moment.
            listener.onSelected(years.get(selectedIndex));
        }
    }

    @Override
    public void onCommitSuccess() {
    }

    @Override
    protected String getPageKey() {
        return TAG;
    }

    /**
     * 从业年限的回调接口
     */
    public interface YearsListener {
        void onCancel();

        void onSelected(FindDoctorYearOption yearsModel);
    }
}
