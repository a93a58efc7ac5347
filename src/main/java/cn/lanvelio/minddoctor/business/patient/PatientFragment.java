/*
 * Shows a paged patient list that can be narrowed by diagnosis and ordered in four ways, and
 * drives PatientListRequest with the current query. The query state is currentPage,
 * sicknessFilter, sortOrder and sortField. Refresh, load-more, sort and filter all read this
 * state, and a sort or filter change restarts at page 1. The PatientView callbacks either replace
 * or extend the patients list, which is shared with PatientAdapter, and they record the total and
 * the current page that load-more checks. The diagnosis popup keeps its selection flags on the
 * SicknessModel objects themselves and rebuilds them from the last confirmed choice each time it
 * opens. The fragment listens on EventBus from onStart until onDestroyView, and an
 * EventServiceResult reloads everything through initData.
 */
package cn.lanvelio.minddoctor.business.patient;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.EventServiceResult;
import cn.lanvelio.minddoctor.assistant.login.event.info.goodat.SecondLevelAdapter;
import cn.lanvelio.minddoctor.assistant.login.event.info.goodat.SicknessAdapter;
import cn.lanvelio.minddoctor.assistant.web.WebActivity;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.business.model.patient.PagedPatientList;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientFragment extends BaseFragment implements PatientView, View.OnClickListener, LYRecyclerView.LoadMoreListener, PullDownRefreshListener2 {
    private PatientAdapter adapter;
    private LYRecyclerView recyclerView;
    /**
     * Overwritten with the page number the server reports. loadMore asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * The server's total number of matches. loadMore stops requesting pages once the patients list
     * holds this many.
     */
    private int totalCount;
    private String sortOrder = "DESC";
    private String sortField = "lastServiceTime";
    private String sicknessFilter = "";
    /**
     * This same list instance is handed to the adapter, so every callback changes it in place with
     * clear and addAll and never reassigns it.
     */
    private List<PagedPatientList.PatientCandidate> patients = new ArrayList<>();
    private List<SicknessModel> sicknessModels = new ArrayList<>();
    /**
     * Copies of the diagnoses confirmed in the popup. These copies drive the filter string and are
     * used to rebuild selectedSicknessMap.
     */
    private ArrayList<Sickness> selectedSicknesses = new ArrayList<>();
    /**
     * Index of the group whose diagnoses are shown in the popup's second list. Second-level clicks
     * index into this group.
     */
    private int selectGroup;
    /**
     * Number of diagnoses currently ticked across all groups. It is held to at most 10 in the
     * popup.
     */
    private int selectCount = 0;
    private ListView firstListView;
    private ListView secondListView;
    private SicknessAdapter firstAdapter;
    private SecondLevelAdapter secondAdapter;
    /**
     * Maps diagnosis id to name for the confirmed selection. It is rebuilt just before the popup
     * opens.
     */
    private HashMap<Long, String> selectedSicknessMap = new HashMap<>();
    /**
     * Ranges from 1 to 4 and matches the sort1 to sort4 options. 2 is the default: newest last
     * service first.
     */
    private int sortType = 2;

    public PatientFragment() {
        super(R.layout.patient_fragment_layout);
    }

    @Override
    protected String getPageKey() {
        return "PatientFragment";
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while unregistering happens only in onDestroyView, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        // Resets every query and sort field to the default that sortType 2 describes, then asks
        // for page 1 with no filter. Because onEventMainThread also calls this method, a service
        // result drops any chosen sort and filter.
        currentPage = 1;
        sortType = 2;
        sicknessFilter = "";
        sortOrder = "DESC";
        sortField = "lastServiceTime";
        selectedSicknesses.clear();
        viewHelper.setText(R.id.sort, "按最近服务时间倒序");
        PatientListRequest.queryInit(currentPage, sicknessFilter, sortOrder, sortField, this);
        // 诊断筛选的病种
        PatientListRequest.queryCommit(this);
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.type_layout, this);
        viewHelper.setOnClickListener(R.id.sort_layout, this);
        viewHelper.setOnClickListener(R.id.search_button, this);
    }

    @Override
    public void initView() {
        recyclerView = (LYRecyclerView) viewHelper.getView(R.id.recycler_view);
        // add a fancy decorator for sectioning
        recyclerView.addItemDecoration(new StickyHeaderDecoration(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the patients field itself, so the callbacks below only need to call
        // notifyDataSetChanged after they change the list.
        adapter = new PatientAdapter(getContext(), patients);
        recyclerView.setAdapter2(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        // A pull-down starts a refresh only when the list is scrolled to its top.
        return recyclerView.isAtTop();
    }

    @Override
    public void onRefreshBegin(PullDownFrame frame) {
        // A refresh keeps the current filter and sort and goes back to the first page only.
        currentPage = 1;
        PatientListRequest.queryRefresh(currentPage, sicknessFilter, sortOrder, sortField, this);
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // For example, if the total is 45 and 20 are loaded, page currentPage + 1 is requested.
        // Once 45 are loaded, the loading footer is hidden instead.
        if (patients.size() < totalCount) {
            PatientListRequest.queryLoadMore(currentPage + 1, sicknessFilter, sortOrder, sortField, this);
        } else {
            recyclerView.hideLoadingStates();
            recyclerView.finishRefresh();
        }
    }

    @Override
    public void showSearchResults(PagedPatientList patientList) {
        // Replaces the list rather than appending to it, and scrolls back to the top. Unlike
        // showPatients, it leaves data_layout and the sort control unchanged.
        recyclerView.finishRefresh();
        this.totalCount = patientList.total;
        this.currentPage = patientList.current;
        viewHelper.setText(R.id.patient_num, "（" + patientList.total + "人）");
        this.patients.clear();
        this.patients.addAll(patientList.records);
        adapter.notifyDataSetChanged();
        viewHelper.setText(R.id.empty_view, "搜索无结果");
        if (patients.size() > 0) {
            viewHelper.setVisibility(R.id.empty_view, View.GONE);
        } else {
            viewHelper.setVisibility(R.id.empty_view, View.VISIBLE);
        }
        recyclerView.scrollToPositionAdjusted(0);
    }

    @Override
    public void showSicknesses(List<SicknessModel> sicknesses) {
        this.sicknessModels.clear();
        this.sicknessModels.addAll(sicknesses);
        // Counts the diagnoses across all groups, so groups of 3 and 5 show "（8）". Every group's
        // list must be non-null.
        int total = 0;
        for (int i = 0; i < sicknessModels.size(); i++) {
            total += sicknessModels.get(i).list.size();
        }
        viewHelper.setText(R.id.type, "所有诊断");
        viewHelper.setText(R.id.type_num, "（" + total + "）");
    }

    @Override
    public void appendPatients(PagedPatientList patientList) {
        // Adds the next page to the list. The count label, the empty view and the scroll position
        // are not changed.
        recyclerView.finishRefresh();
        this.totalCount = patientList.total;
        this.currentPage = patientList.current;
        this.patients.addAll(patientList.records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPatients(PagedPatientList patientList) {
        recyclerView.finishRefresh();
        this.totalCount = patientList.total;
        this.currentPage = patientList.current;
        // Replaces the list. When the result is empty, the data area and the sort control are
        // hidden and the empty view is shown.
        viewHelper.setText(R.id.patient_num, "（" + patientList.total + "人）");
        this.patients.clear();
        this.patients.addAll(patientList.records);
        adapter.notifyDataSetChanged();
        viewHelper.setText(R.id.empty_view, "暂无患者");
        if (patients.size() > 0) {
            viewHelper.setVisibility(R.id.data_layout, View.VISIBLE);
            viewHelper.setVisibility(R.id.empty_view, View.GONE);
        } else {
            viewHelper.setVisibility(R.id.data_layout, View.GONE);
            viewHelper.setVisibility(R.id.empty_view, View.VISIBLE);
        }
        viewHelper.setVisibility(R.id.sort_layout, patients.size() > 0 ? View.VISIBLE : View.GONE);
        recyclerView.scrollToPositionAdjusted(0);
    }

    @Override
    public void onClick(View v) {
        if (InputValidator.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.type_layout: {
                // Rebuilds the map from the last confirmed selection. Any ticks left on the models
                // by a popup that was closed without confirming are then overwritten by
                // restoreSelection.
                selectedSicknessMap.clear();
                for (Sickness sickness : selectedSicknesses) {
                    if (sickness.isSelected) {
                        selectedSicknessMap.put(sickness.id, sickness.name);
                    }
                }
                showSicknessPopup(sicknessModels);
            }
            break;
            case R.id.sort_layout: {
                showSortPopup(sortType);
            }
            break;
            case R.id.search_button: {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("h5_url", "https://m.patient-app.example/doctor/app/#/patient-search");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 排序
     */
    private void showSortPopup(int sortType) {
        // A full-screen popup. fill_layout is the area around the options panel, and tapping it
        // just closes the popup.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_patient_sort_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView sort1 = view.findViewById(R.id.sort1);
        TextView sort2 = view.findViewById(R.id.sort2);
        TextView sort3 = view.findViewById(R.id.sort3);
        TextView sort4 = view.findViewById(R.id.sort4);

        // Highlights the option that is currently in force. The sortType parameter shadows the
        // field here.
        switch (sortType) {
            case 1:
                sort1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39BC65));
                break;
            case 2:
                sort2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39BC65));
                break;
            case 3:
                sort3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39BC65));
                break;
            case 4:
                sort4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39BC65));
                break;
        }

        view.findViewById(R.id.sort1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is written through PatientFragment.this because the parameter hides
                // it. This stored value is what the next popup highlights.
                PatientFragment.this.sortType = 1;
                applySort(PatientFragment.this.sortType);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.sort2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientFragment.this.sortType = 2;
                applySort(PatientFragment.this.sortType);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.sort3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientFragment.this.sortType = 3;
                applySort(PatientFragment.this.sortType);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.sort4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientFragment.this.sortType = 4;
                applySort(PatientFragment.this.sortType);
                popupWindow.dismiss();
            }
        });

        //阴影部分点击事件
        view.findViewById(R.id.fill_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupUtils.DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Dims the activity to half opacity while the popup is showing.
        PopupUtils.setWindowAlpha(activity, 0.5f);
    }

    private void applySort(int sortType) {
        // Sets order and field for the chosen option, updates the label and queries again from
        // page 1 with the current sickness filter. The caller stores sortType.
        currentPage = 1;
        // Any value outside 1 to 4 only resets currentPage and sends no query.
        switch (sortType) {
            case 1:
                sortOrder = "ASC";
                sortField = "lastServiceTime";
                viewHelper.setText(R.id.sort, "按最近服务时间正序");
                PatientListRequest.queryCommitPage(currentPage, sicknessFilter, sortOrder, sortField, this);
                break;
            case 2:
                sortOrder = "DESC";
                sortField = "lastServiceTime";
                viewHelper.setText(R.id.sort, "按最近服务时间倒序");
                PatientListRequest.queryCommitPage(currentPage, sicknessFilter, sortOrder, sortField, this);
                break;
            case 3:
                sortOrder = "ASC";
                sortField = "firstServiceTime";
                viewHelper.setText(R.id.sort, "按首次服务时间正序");
                PatientListRequest.queryCommitPage(currentPage, sicknessFilter, sortOrder, sortField, this);
                break;
            case 4:
                sortOrder = "DESC";
                sortField = "firstServiceTime";
                viewHelper.setText(R.id.sort, "按首次服务时间倒序");
                PatientListRequest.queryCommitPage(currentPage, sicknessFilter, sortOrder, sortField, this);
                break;
        }
    }

    /**
     * 主要诊断
     */
    private void showSicknessPopup(List<SicknessModel> sicknesses) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_info_goodat_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstListView = view.findViewById(R.id.first_list);
        secondListView = view.findViewById(R.id.second_list);
        // Resets the count here; restoreSelection then recounts it from the map.
        selectCount = 0;
        // The adapter is given the same SicknessModel objects as sicknessModels, because onClick
        // passes that field in. Toggles made in the popup therefore write straight into the
        // fragment's models.
        firstAdapter = new SicknessAdapter(getContext(), sicknesses);
        firstAdapter.setList(sicknesses);
        // Must run after firstAdapter is created and secondListView is found, because
        // restoreSelection uses both to open the first group that has a selection.
        restoreSelection();
        firstListView.setAdapter(firstAdapter);
        firstAdapter.notifyDataSetChanged();
        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a group replaces the second-level adapter with one backed by that
                // group's list.
                selectGroup = position;
                firstAdapter.setSelectedId(sicknesses.get(position).id);
                firstAdapter.notifyDataSetChanged();
                secondAdapter = new SecondLevelAdapter(getContext(), sicknesses.get(position).list);
                secondAdapter.setList(sicknesses.get(position).list);
                secondListView.setAdapter(secondAdapter);
                secondAdapter.notifyDataSetChanged();
            }
        });
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unticking is always allowed. Ticking is refused once 10 diagnoses are ticked
                // across all groups, so an eleventh tap only shows a toast.
                if (sicknesses.get(selectGroup).list.get(position).isSelected) {
                    sicknesses.get(selectGroup).list.get(position).isSelected = false;
                    sicknessModels.get(selectGroup).listSelectedNumber--;
                    selectCount--;
                } else {
                    if (selectCount < 10) {
                        sicknesses.get(selectGroup).list.get(position).isSelected = true;
                        selectCount++;
                        sicknessModels.get(selectGroup).listSelectedNumber++;
                    } else {
                        Toast.makeText(getContext(), "选择标签总数不能超过10个", Toast.LENGTH_SHORT).show();
                    }
                }
                // The group's flag follows its tick count, so the first list can mark which groups
                // contain a selection.
                if (sicknessModels.get(selectGroup).listSelectedNumber >= 1) {
                    sicknessModels.get(selectGroup).isSelected = true;
                } else {
                    sicknessModels.get(selectGroup).isSelected = false;
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every tick and count in every group. It neither closes the popup nor
                // queries; the confirm button is still needed to apply the cleared state.
                selectCount = 0;
                for (int i = 0; i < sicknessModels.size(); i++) {
                    sicknessModels.get(i).isSelected = false;
                    sicknessModels.get(i).listSelectedNumber = 0;
                    List<Sickness> sickness = sicknessModels.get(i).list;
                    if (sickness != null && sickness.size() > 0) {
                        for (int j = 0; j < sickness.size(); j++) {
                            sickness.get(j).isSelected = false;
                        }
                    }
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Copies each ticked diagnosis of the selected groups into a new Sickness. This
                // keeps selectedSicknesses apart from the flags the popup keeps editing.
                selectedSicknesses.clear();

                for (int i = 0; i < sicknessModels.size(); i++) {
                    if (sicknessModels.get(i).isSelected) {
                        for (Sickness sickness : sicknessModels.get(i).list) {
                            if (sickness.isSelected) {
                                Sickness s = new Sickness();
                                s.id = sickness.id;
                                s.isSelected = true;
                                s.icon = sickness.icon;
                                s.parentId = sickness.parentId;
                                s.name = sickness.name;
                                selectedSicknesses.add(s);
                            }
                        }
                    }
                }

                // A changed filter always restarts the list at page 1 with the current sort.
                currentPage = 1;
                if (selectedSicknesses.size() > 0) {
                    // Joins the names with commas; for example, A, B and C become "A,B,C". The
                    // label shows the same names separated by "、".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < selectedSicknesses.size(); i++) {
                        Sickness sickness = selectedSicknesses.get(i);
                        if (i == selectedSicknesses.size() - 1) {
                            sb.append(sickness.name);
                        } else {
                            sb.append(sickness.name);
                            sb.append(",");
                        }
                    }
                    sicknessFilter = sb.toString();
                    int count = 0;
                    for (int i = 0; i < selectedSicknesses.size(); i++) {
                        if (selectedSicknesses.get(i).isSelected) {
                            count++;
                        }
                    }
                    viewHelper.setText(R.id.type, sicknessFilter.replaceAll(",", "、"));
                    viewHelper.setText(R.id.type_num, "（" + count + "）");
                } else {
                    // With nothing selected, the filter is emptied and the label goes back to all
                    // diagnoses with the total count, as in showSicknesses.
                    sicknessFilter = "";
                    int total = 0;
                    for (int i = 0; i < sicknessModels.size(); i++) {
                        total += sicknessModels.get(i).list.size();
                    }
                    viewHelper.setText(R.id.type, "所有诊断");
                    viewHelper.setText(R.id.type_num, "（" + total + "）");
                }
                PatientListRequest.queryCommitPage(currentPage, sicknessFilter, sortOrder, sortField, PatientFragment.this);
            }
        });

        //阴影部分点击事件
        view.findViewById(R.id.fill_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupUtils.DismissCallbackListener(activity, null));
        popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        PopupUtils.setWindowAlpha(activity, 0.5f);
    }

    /**
     * Rebuilds each group's tick flags and counts from selectedSicknessMap by id, and leaves
     * selectCount at the number of ids found. This lets the 10-item cap count selections confirmed
     * earlier.
     */
    public void restoreSelection() {
        selectCount = 0;
        selectGroup = 0;
        int group = 0;
        // the first group holding a selected sickness is opened in the popup
        boolean groupFound = false;
        if (selectedSicknessMap != null && selectedSicknessMap.size() >= 0) {
            for (int i = 0; i < sicknessModels.size(); i++) {
                sicknessModels.get(i).listSelectedNumber = 0;
                sicknessModels.get(i).isSelected = false;
                for (Sickness sickness : sicknessModels.get(i).list) {
                    if (selectedSicknessMap.containsKey(sickness.id)) {
                        sickness.isSelected = true;
                        sicknessModels.get(i).isSelected = true;
                        sicknessModels.get(i).listSelectedNumber++;
                        // selectCount grows once for every diagnosis whose id is in the map.
                        selectCount++;
                    } else {
                        sickness.isSelected = false;
                    }
                }
                if (sicknessModels.get(i).listSelectedNumber >= 1) {
                    sicknessModels.get(i).isSelected = true;
                    // Only the first group that has a selection is kept. If no group has one,
                    // group stays 0.
                    if (!groupFound) {
                        groupFound = true;
                        group = i;
                        selectGroup = group;
                    }
                } else {
                    sicknessModels.get(i).isSelected = false;
                }
            }
        }

        // Runs only once the popup's adapter exists and at least one group has loaded. Group 0 is
        // read when nothing is selected.
        if (firstAdapter != null && !sicknessModels.isEmpty()) {
            firstAdapter.setSelectedId(sicknessModels.get(group).id);
            firstAdapter.notifyDataSetChanged();
            secondAdapter = new SecondLevelAdapter(getContext(), sicknessModels.get(group).list);
            secondAdapter.setList(sicknessModels.get(group).list);
            secondListView.setAdapter(secondAdapter);
            secondAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no event reaches initData once viewHelper's
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread because of the method name. Any EventServiceResult
     * reloads both the list and the diagnosis groups from their defaults.
     */
    public void onEventMainThread(EventServiceResult event) {
        initData();
    }
}
