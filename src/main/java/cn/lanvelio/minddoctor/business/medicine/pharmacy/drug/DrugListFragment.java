/*
 * Lists the drugs of one classification and lets the user set a quantity and usage for each
 * through a popup, keeping the chosen drugs in selectedMap keyed by sku. initView reads the
 * classification, title, source and any earlier selection from the arguments, and initData then
 * requests the page through DrugListRequest. showDrugList copies saved selections onto the
 * matching records, then refills drugList in place. Each change to the selection posts a
 * MedicineDrugNumberEvent carrying the whole map. The fragment also listens on EventBus, between
 * onStart and onDestroyView, for scroll requests for its classification and for item changes made
 * elsewhere. Add and change clicks cast the host to PharmacyActivity, so it must host this
 * fragment.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageCallback;
import cn.lanvelio.minddoctor.business.medicine.box.DrugUsageRequest;
import cn.lanvelio.minddoctor.business.medicine.box.MedicineDrugApplyListener;
import cn.lanvelio.minddoctor.business.medicine.pharmacy.PharmacyActivity;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugHashMap;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListItemEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListScrollBottomEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugListScrollToTopEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugModel;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugNumberEvent;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerViewViewPager2;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DrugListFragment extends BaseFragment implements LYRecyclerViewViewPager2.OnLoadMoreListener, BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<MedicineDrugModel>, DrugListView, DrugUsageCallback {

    private static final String CLASSIFICATION_TITLE_KEY = "classification_title";
    private static final String CLASSIFICATION_ID_KEY = "classificationId";
    private static final String SELECTED_LIST_KEY = "selected_arraylist";
    public static final String SOURCE_KEY = "source";

    private DrugListAdapter adapter;
    /**
     * Maps sku to drug for each drug with a positive quantity. LinkedHashMap keeps the order in
     * which they were picked.
     */
    private LinkedHashMap<String, MedicineDrugModel> selectedMap = new LinkedHashMap<>();
    private Long classificationId;//分类id
    private String classificationTitle;//分类名称
    private String source;//来源
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<MedicineDrugModel> drugList = new ArrayList<>();
    private LYRecyclerViewViewPager2 recyclerView;
    /**
     * Usage options for the popup. This stays null until either the host activity provides them or
     * onDrugUsageLoaded stores them.
     */
    private MedicineDrugOptions usageAndDosage;//用法用量
    /**
     * -1 tells DrugListService to leave out the nextId parameter.
     */
    private Long nextId = -1L;
    public DrugSelectedListener selectedListener;

    /**
     * 下拉刷新的监听
     */
    private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {
        @Override
        public void onRefreshBegin(PullDownFrame mPtrFrame) {
            // Sets classificationId to -1, then requests the list again only when drugList is
            // empty. When items are present, the refresh sends no request.
            classificationId = -1L;
            if(drugList != null && (drugList.size() == 0)){
                DrugListRequest.loadDrugList(classificationId, nextId, 500, DrugListFragment.this);
            }

        }

        @Override
        public boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
            // Pull-down is allowed only while the list is scrolled to its top.
            return recyclerView.isAtTop();
        }
    };

    public DrugListFragment() {
        super(R.layout.medicine_drug_list_fragment_layout);
    }

    /**
     * The id and title are also put into the arguments by newInstance and read back in initView,
     * so they survive when the system recreates the fragment through the no-argument constructor.
     */
    public DrugListFragment(Long classificationId, String classificationTitle) {
        super(R.layout.medicine_drug_list_fragment_layout);
        this.classificationId = classificationId;
        this.classificationTitle = classificationTitle;
    }

    /**
     * classificationId must be non-null, because putLong unboxes it. The earlier selection travels
     * under the "pharmacy_selected_list" key and is restored in initView.
     */
    public static DrugListFragment newInstance(Long classificationId, String classificationTitle,MedicineDrugHashMap map,String source) {
        DrugListFragment fragment = new DrugListFragment(classificationId,classificationTitle);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pharmacy_selected_list", map);
        bundle.putLong(CLASSIFICATION_ID_KEY,classificationId);
        bundle.putString(CLASSIFICATION_TITLE_KEY, classificationTitle);
        bundle.putString(SOURCE_KEY, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClickPosition(int layoutId, final MedicineDrugModel drug, int position) {
        switch (layoutId) {
            case R.id.increase_text:
            case R.id.change_button:
                // The options are fetched from the host each time. When it has none,
                // DrugUsageRequest is started with this fragment as the callback, and no popup
                // opens for this click.
                usageAndDosage = ((PharmacyActivity)getActivity()).getDrugUsageAndDosage();
                if (usageAndDosage != null) {
                    PopupUtils.showUsageAndDosagePopup(getActivity(), usageAndDosage, drug, new MedicineDrugApplyListener() {
                        @Override
                        public void onDrugSelected(MedicineDrugApplyModel data) {
                            // The popup result replaces the drug's usage model. A positive
                            // quantity adds or overwrites the sku's entry, and zero removes it:
                            // for example num 2 stores the drug, and num 0 drops it.
                            drug.medicineDrugApplyModel.num = data.num;
                            drug.setMedicineDrugApplyModel(data);

                            if (drug.medicineDrugApplyModel.num > 0) {
                                selectedMap.put(drug.sku, drug);
                            } else if (selectedMap.containsKey(drug.sku)) {
                                selectedMap.remove(drug.sku);
                            }
                            // The event carries the whole map, not just this drug, so listeners
                            // see the full current selection.
                            MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                            event.setSelectedList(selectedMap);
                            EventBus.getDefault().post(event);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    DrugUsageRequest.requestDrugUsage(this);
                }
                break;

            case R.id.item_layout:
                if (selectedListener != null) {
                    selectedListener.onDrugSelected(drug);
                }
                break;

            case R.id.number_delete_layout:
                // Asks for confirmation before removing a drug. The two false flags are passed to
                // PopupUtils unchanged.
                PopupUtils.showOneOrTwoButtonPopup(
                        getActivity()
                        , "删除确认"
                        , "确认删除此药品?"
                        , "再考虑下"
                        , "确认删除"
                        , false
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Only a click whose view id is button2 acts. It sets the quantity to
                            // 0, so the row shows the add button again, removes the sku from the
                            // map and posts the updated map.
                            case R.id.button2:
                                drug.medicineDrugApplyModel.num = 0;
                                if (selectedMap.containsKey(drug.sku)){
                                    selectedMap.remove(drug.sku);
                                }
                                adapter.notifyDataSetChanged();
                                MedicineDrugNumberEvent event = new MedicineDrugNumberEvent();
                                event.setSelectedList(selectedMap);
                                EventBus.getDefault().post(event);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                break;


            default:
                break;
        }
    }

    public void scrollToBottom() {
        if (recyclerView != null && drugList != null && drugList.size() > 0) {
            // Scrolls to the last index; for example, 10 drugs gives position 9. The guard skips
            // an empty or not-yet-created list.
            recyclerView.scrollToSafePosition(drugList.size() - 1);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null && drugList != null && drugList.size() > 0) {
            recyclerView.scrollToSafePosition(0);
        }
    }

    @Override
    protected String getPageKey() {
        return "DrugListFragment";
    }

    @Override
    public void initView() {

        if (getArguments() != null && getArguments() != null) {
            // Overwrites the values set by the constructor. Bundle.getLong returns 0 when the key
            // is absent.
            classificationId = getArguments().getLong(CLASSIFICATION_ID_KEY);
            classificationTitle = getArguments().getString(CLASSIFICATION_TITLE_KEY);
            source = getArguments().getString(SOURCE_KEY);
            MedicineDrugHashMap serializableHashMap = (MedicineDrugHashMap) getArguments().get("pharmacy_selected_list");
            if (serializableHashMap != null) {
                // When a map was passed in, it replaces the empty map, so earlier picks are shown
                // as selected once the list loads.
                selectedMap = serializableHashMap.getMap();
            }
        }

        viewHelper.setText(R.id.category_title_text, classificationTitle);
        recyclerView = (LYRecyclerViewViewPager2) findViewById(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives drugList itself, so showDrugList only needs to change the list and
        // notify.
        adapter = new DrugListAdapter(getActivity(), drugList,classificationId);
        recyclerView.setAdapterAppointPrompt(adapter);

        adapter.setonItemClickListenerPosition(this);
        // The empty state shows only the hint text from the string resource, with no image.
        recyclerView.setmEmptyDataPromptDrawableVisible(false);
        recyclerView.setEmptyDataPromptString(StringUtils.getStringById(R.string.medicine_drug_list_empty_hint));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The first request uses nextId -1, so it is sent without a nextId parameter.
        DrugListRequest.loadDrugList(classificationId, nextId, 500, this);
    }

    @Override
    public void loadMore(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }

    @Override
    public void showDrugList(MedicineDrugPageRecords medicineDrugPageRecords) {

        // Restores earlier picks onto fresh records. For example, if sku "A" is in the map with
        // num 3, record "A" takes the map's usage model and its row shows quantity 3 and its
        // usage.
        if (medicineDrugPageRecords.records != null && selectedMap.entrySet().size() > 0) {
            for (MedicineDrugModel drug : medicineDrugPageRecords.records) {
                if (selectedMap.containsKey(drug.sku)) {
                    drug.medicineDrugApplyModel.num = selectedMap.get(drug.sku).medicineDrugApplyModel.num;
                    drug.medicineDrugApplyModel = selectedMap.get(drug.sku).medicineDrugApplyModel;
                }
            }
        }
        // Cleared and refilled in place to keep the adapter's reference. Null records leave the
        // list empty.
        drugList.clear();
        if (medicineDrugPageRecords.records != null) {
            drugList.addAll(medicineDrugPageRecords.records);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDrugUsageLoaded(MedicineDrugOptions drugUsageAndDosageModel) {
        // Stored so that the next add or change click can open the popup.
        this.usageAndDosage = drugUsageAndDosageModel;
    }

    /**
     * Receives the drug when its row, not one of its controls, is clicked.
     */
    public interface DrugSelectedListener {
        void onDrugSelected(MedicineDrugModel drug);
    }

    public void setSelectedListener(DrugSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Pairs with the registration in onStart. The isRegistered checks keep repeated onStart
        // and onDestroyView calls from registering twice or unregistering when not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(MedicineDrugListScrollToTopEvent event) {
        // Every registered DrugListFragment receives this event, and the id comparison limits the
        // scroll to the one showing that classification.
        if (event != null && event.getClassificationId().equals(classificationId)) {
            scrollToTop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(MedicineDrugListScrollBottomEvent event) {
        if (event != null && event.getClassificationId().equals(classificationId)) {
            scrollToBottom();
        }
    }

    /**
     * Applies a selection change made elsewhere. A positive quantity stores the drug under its
     * sku, and otherwise the sku is removed. The first row with the same sku then takes the new
     * quantity and usage, and the loop stops there.
     */
    public void onEventMainThread(MedicineDrugListItemEvent event) {
        if(event != null && event.getMedicineDrugModel() != null){
            if(event.getMedicineDrugModel().medicineDrugApplyModel.num > 0){
                selectedMap.put(event.getMedicineDrugModel().sku, event.getMedicineDrugModel());
            }else{
                selectedMap.remove(event.getMedicineDrugModel().sku);
            }
        }
        for(MedicineDrugModel drug:drugList){
            if(drug.sku.equals(event.getMedicineDrugModel().sku)){
                drug.medicineDrugApplyModel.num = event.getMedicineDrugModel().medicineDrugApplyModel.num;
                drug.setMedicineDrugApplyModel (event.getMedicineDrugModel().getMedicineDrugApplyModel());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
