/*
 * Full-screen hospital picker. The user types text and taps search, and the presenter's result
 * replaces the shown list. Tapping a row marks it selected. Confirm copies the chosen hospital's
 * location and name fields into an AreaModel and returns it as the "data" extra with RESULT_OK.
 * The hospitals list, selectedPosition and selectedHospital are shared by the row-click listener,
 * the load callback and the confirm handler. onCreate builds the views before it creates the
 * presenter and listeners, because the click handlers use the adapter, viewHelper and presenter.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.center.AreaModel;
import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkHospitalActivity extends BaseActivity implements HospitalView, View.OnClickListener {
    private static final String TAG = "WorkHospitalFragment";
    private HospitalPresenter presenter;
    private LYRecyclerView recyclerView;
    private HospitalAdapter adapter;
    private List<Hospital> hospitals = new ArrayList<>();
    /**
     * Goes up or down with each row toggle and is reset to 0 on every load.
     */
    private int selectedCount = 0;
    /**
     * Index of the last clicked row; -1 before any click.
     */
    private int selectedPosition = -1;
    /**
     * Replaced by the clicked row's own object; confirm reads its isSelected flag.
     */
    private Hospital selectedHospital = new Hospital();
    private TextView searchText, searchButtonText;
    private HashMap<String, String> tagSelectedMap;
    private IconfontTextView hideFragmentText;
    private TextView confirmButton;

    private boolean hasSearched = false;//是否已经搜索过，没有搜索过就不显示暂无结果

    private BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener itemClickListener = new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<Hospital>() {
        @Override
        public void onItemClickPosition(int id, Hospital dataModel, int position) {
            // The previous pick is cleared first, and only when its index still fits the current
            // list; then the clicked row is toggled. Because of this order, clicking row 3 twice
            // leaves it selected, since the second click clears row 3 as the previous pick and the
            // toggle sets it again. Clicking row 3 and then row 5 clears row 3 and flags row 5.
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

            // Redraws every row, because both the old and the new selection can change.
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_search_work_hospital_fragment);
        // initView must run first: it creates viewHelper and the adapter, which initListener and
        // onHospitalsLoaded use.
        initView();
        onInitData();
        initListener();
    }

    /**
     * Returns the same key string as WorkHospitalFragment.
     */
    protected String getPageKey() {
        return TAG;
    }

    public void setTagSelectedMap(HashMap<String, String> goodadTagSelectedMap) {
        tagSelectedMap = goodadTagSelectedMap;
    }

    @Override
    public void onInitData() {
        //创建请求回调
        presenter = new HospitalPresenter(HospitalPresenter.REQUEST_FLAG_INIT, this);
    }

    @Override
    public void onHospitalsLoaded(List<Hospital> list) {
        // Resets the counter and replaces the contents of hospitals in place instead of assigning
        // a new list.
        selectedCount = 0;
        hospitals.clear();
        hospitals.addAll(list);
        adapter.notifyDataSetChanged();
        // Row clicks are wired once results exist; before the first load the list is empty.
        adapter.setonItemClickListenerPosition(itemClickListener);
    }

    public void initListener() {
        viewHelper.setOnClickListener(R.id.search_button_text, this);
        viewHelper.setOnClickListener(R.id.hide_fragment_text, this);
        viewHelper.setOnClickListener(R.id.confirm_hospital_text, this);
    }

    public void initView() {
        viewHelper = ViewHelper.create(this);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        //覆盖状态栏增加高度
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The overlay is full width, exactly statusBarHeight pixels tall, and pinned to the top of
        // the decor view by its gravity.
        FrameLayout.LayoutParams mTopViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        mTopViewLayoutParams.gravity = Gravity.TOP;
        View mTopView = new View(window.getContext());
        mTopView.setLayoutParams(mTopViewLayoutParams);
        mTopView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        decorView.addView(mTopView);
        DeviceUtils.setStatusBarMode(this, true);
        recyclerView = (LYRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalAdapter(this, hospitals, R.layout.fill_search_work_hospital_item_layout);
        recyclerView.setAdapterAppointPrompt(adapter);
        recyclerView.setmEmptyDataPromptDrawableVisible(false);
        // hasSearched is set only by the search button, so at creation it is false and the empty
        // list shows no text until a search has run.
        if (hasSearched) {
            recyclerView.setEmptyDataPromptString("暂无结果");
        } else {
            recyclerView.setEmptyDataPromptString("");
        }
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
                //收起键盘
                hideSoftInput();
                hasSearched = true;
                // The no-results text is set before the request, so an empty response shows it.
                recyclerView.setEmptyDataPromptString("暂无结果");
                //搜索
                presenter.search(searchText.getText().toString());
                break;
            case R.id.confirm_hospital_text:
                //收起键盘
                hideSoftInput();
                //确定
                if (!selectedHospital.isSelected) {
                    Toast.makeText(WorkHospitalActivity.this, "请选择执业点", Toast.LENGTH_SHORT).show();
                } else {
                    // Copies the hospital's province, city and area names and ids, its full and
                    // short names and its hosOpenId into an AreaModel, which is returned to the
                    // caller under the "data" extra.
                    Intent intent = new Intent();
                    AreaModel tmp = new AreaModel();
                    tmp.setHosArea(selectedHospital.area);
                    tmp.setHosAreaId(selectedHospital.areaId);
                    tmp.setHosCity(selectedHospital.city);
                    tmp.setHosCityId(selectedHospital.cityId);
                    tmp.setFullName(selectedHospital.fullName);
                    tmp.setHosOpenId(selectedHospital.hosOpenId);
                    tmp.setHosProvince(selectedHospital.province);
                    tmp.setHosProvinceId((long) selectedHospital.provinceId.intValue());
                    tmp.setShortName(selectedHospital.shortName);
                    intent.putExtra("data", tmp);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.hide_fragment_text:
                // Closes without calling setResult, so the caller gets Android's default canceled
                // result.
                finish();
                break;
        }
    }
}
