/*
 * Lets the user pick several "good at crowd" options from a dictionary loaded from the server and
 * save them to the profile. initData starts a GoodAtCrowdRequest, whose result arrives in
 * onDataLoaded. Earlier choices arrive through setSelectedTags. Both paths run updateSelection, so
 * whichever arrives last applies the marks. Taps toggle each option's isSelected flag and keep
 * selectedCount in step. Confirming sends the selected options to ProfileUpdateCallback, and its
 * onProfileUpdated reply hands the list to the listener.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.crowd;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodAtCrowdFragment extends BaseFragment implements GoodAtCrowdView, View.OnClickListener, InfoCallback {

    private static final String TAG = "GoodAtCrowdFragment";
    private TextView cancelText; // 取消
    private TextView okText; // 确认
    public GoodAtCrowdListener listener;

    private ListView listView;
    private GoodAtCrowdAdapter adapter;
    private List<SelectableOption> goodAtList = new ArrayList<>();

    /**
     * Keys are the val strings of options already chosen; the values are not read here.
     */
    private HashMap<String, String> selectedTags;
    private GoodAtCrowdRequest request;
    /**
     * Running count of options whose isSelected is true. The confirm button relies on it instead
     * of rescanning the list, so every flag change must adjust it.
     */
    private int selectedCount = 0;

    private List<SelectableOption> selectedList = new ArrayList<>();

    public GoodAtCrowdFragment() {
        super(R.layout.info_good_at_crowd_fragment);
    }

    public void setSelectedTags(HashMap<String, String> goodadTagSelectedMap) {
        selectedTags = goodadTagSelectedMap;
        updateSelection();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag, then marks each option whose val is a key of selectedTags, counting from
     * zero. Example: keys {"a","c"} over options a, b, c marks a and c and leaves selectedCount at
     * 2. With no tags set or an empty list it marks nothing and the count stays 0.
     */
    public void updateSelection(){
        selectedCount = 0;
        if (null != selectedTags && selectedTags.size() >= 0 && goodAtList.size() > 0) {
            for (int j = 0; j < goodAtList.size(); j++) {
                goodAtList.get(j).isSelected = false;
                if (selectedTags.containsKey(goodAtList.get(j).val)) {
                    goodAtList.get(j).isSelected = true;
                    selectedCount++;
                }
            }
        }
    }

    @Override
    public void initData() {
        request = new GoodAtCrowdRequest("init", this);
        request.loadData();
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    @Override
    public void initView() {
        listView = (ListView) viewHelper.getView(R.id.list);
        adapter = new GoodAtCrowdAdapter(getActivity(), goodAtList);
        listView.setAdapter(adapter);

        okText = (TextView) viewHelper.getView(R.id.ok_text);
        cancelText = (TextView) viewHelper.getView(R.id.cancel_text);
    }

    /**
     * Reply to the profile update started on confirm. It passes the whole option list with its
     * flags, not only the selected subset.
     */
    @Override
    public void onProfileUpdated() {
        if (listener != null) {
            listener.onConfirm(goodAtList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.ok_text:
                // At least one option must be selected; otherwise a short toast asks the user to
                // pick one and nothing is sent.
                if(selectedCount>0){
                    selectedList.clear();
                    for(SelectableOption selectableOption: goodAtList){
                        if(selectableOption.isSelected){
                            selectedList.add(selectableOption);
                        }
                    }
                    // selectedList is created as an ArrayList, so the cast holds. The list is
                    // rebuilt from scratch on each confirm.
                    ProfileUpdateCallback.updateGoodAtCrowd((ArrayList<SelectableOption>)selectedList, this);
                }else{
                    Toast.makeText(getContext(), "请选择擅长人群", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDataLoaded(List<SelectableOption> dictionaryModels) {
        selectedCount = 0;
        goodAtList.clear();
        // The fragment now holds the parsed list itself, so the adapter has to be pointed at it
        // before notifying.
        goodAtList = dictionaryModels;
        updateSelection();
        adapter.updateList(goodAtList);
        adapter.notifyDataSetChanged();
        // The tap handler is installed only once data has arrived. Each tap flips one flag and
        // moves the count by exactly one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if(goodAtList.get(position).isSelected){
                    goodAtList.get(position).isSelected = false;
                    selectedCount--;
                }else{
                    goodAtList.get(position).isSelected = true;
                    selectedCount++;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    protected String getPageKey() {
        return TAG;
    }

    public void setListener(GoodAtCrowdListener GoodAtCrowdListener) {
        this.listener = GoodAtCrowdListener;
    }

    public interface GoodAtCrowdListener {
        void onCancel();

        void onConfirm(List<SelectableOption> goodAtList);
    }

}
