/*
 * Shows a single-choice list of service-count options and reports the confirmed choice to a
 * FrequencyListener. initData starts a FrequencyRequest whose reply comes back through
 * onListLoaded. That replaces the shared items list, reapplies any preselected model through
 * updateSelection, and installs the row click handler. selectedPosition and hasSelection track the
 * current choice. Both the click handler and updateSelection write them, and onClick reads them
 * when the OK button is pressed.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.frequency;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FrequencyFragment extends BaseFragment implements FrequencyView, View.OnClickListener {

    private static final String TAG = "FrequencyFragment";


    private ListView listView;

    /**
     * The adapter starts with this empty list; onListLoaded later points both this field and the
     * adapter at the loaded list.
     */
    private List<SelectableOption> items = new ArrayList<>();

    private FrequencyAdapter adapter;

    public FrequencyListener listener;

    private TextView okText;
    private TextView cancelText;

    private FrequencyRequest request;

    /**
     * Index in items of the option currently marked selected; the click handler clears this
     * entry's flag before marking the new one.
     */
    private int selectedPosition;
    /**
     * Set to 0 when nothing is chosen and 1 once a row is clicked or the preselected value is
     * matched; OK only proceeds when it is above 0.
     */
    private int hasSelection = 0;

    private SelectableOption selectedModel = new SelectableOption();

    /**
     * It can be called before or after the list loads. Before the load it only records the model,
     * which onListLoaded later applies. After the load it marks the matching row and redraws if
     * the adapter exists.
     */
    public void setSelectedModel(SelectableOption dictionaryModel) {
        this.selectedModel = dictionaryModel;
        updateSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String getPageKey() {
        return TAG;
    }


    public FrequencyFragment() {
        super(R.layout.service_frequency_fragment);
    }

    @Override
    public void initData() {
        request = new FrequencyRequest("init", this);
        request.load();
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    @Override
    public void initView() {

        listView = (ListView) viewHelper.getView(R.id.list);

        adapter = new FrequencyAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        okText = (TextView) viewHelper.getView(R.id.ok_text);
        cancelText = (TextView) viewHelper.getView(R.id.cancel_text);
    }

    @Override
    public void onListLoaded(List<SelectableOption> dictionaryModels) {
        // Both values are reset before updateSelection, so a fresh list starts unselected unless
        // an option's val matches the preselected model.
        hasSelection = 0;
        selectedPosition = 0;
        // Clearing empties the old list object, which the adapter still holds until setItems below
        // points it at the new one.
        items.clear();
        items = dictionaryModels;
        updateSelection();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old row's flag and sets the new one, so exactly one option stays
                // marked; clicking the same row clears and then re-marks it.
                items.get(selectedPosition).isSelected = false;
                items.get(position).isSelected = true;
                selectedPosition = position;
                hasSelection = 1;
                adapter.notifyDataSetChanged();

            }
        });
    }

    // Marks the item whose value matches the preselected model.
    public void updateSelection() {
        // Every flag is reset first, and if several options share the model's val the last one
        // wins selectedPosition.
        if (selectedModel != null) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelected = false;
                    if (items.get(i).val.equals(selectedModel.val)) {
                        items.get(i).isSelected = true;
                        selectedPosition = i;
                        hasSelection = 1;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_text:
                if (hasSelection > 0) {
                    if (listener != null) {
                        // The listener gets the option object itself from items, not a copy.
                        listener.onConfirm(items.get(selectedPosition));
                    }
                } else {
                    Toast.makeText(getContext(), "请选择服务次数", Toast.LENGTH_SHORT).show();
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

    public void setFrequencyListener(FrequencyListener frequencyListener) {
        listener = frequencyListener;
    }

    public interface FrequencyListener {
        void onConfirm(SelectableOption model);
        void onCancel();
    }
}
