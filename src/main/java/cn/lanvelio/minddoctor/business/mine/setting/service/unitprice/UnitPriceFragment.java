/*
 * Shows a selectable list of price units loaded by the dictionary request and reports the chosen
 * option through UnitPriceListener. initView creates the list and adapter, and initData starts the
 * request. onDictionaryLoaded swaps in the result, marks the option matching selectedModel and
 * installs the row click handler. selectedPosition and hasSelection track the choice for the
 * confirm button.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.unitprice;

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

public class UnitPriceFragment extends BaseFragment implements UnitPriceCallback, View.OnClickListener {

    private static final String TAG = "UnitPriceFragment";

    public interface UnitPriceListener {

        /**
         * 点击确定时的回调
         */
        void onConfirm(SelectableOption selectableOption);

        /**
         * 点击取消时的回调
         */
        void onCancel();
    }

    private UnitPriceAdapter adapter;
    private ListView listView;
    private TextView cancelText;
    private TextView okText;
    private UnitPriceRequest request;
    /**
     * Index into dictionaryModels of the marked option; stays 0 until a match or a click sets it.
     */
    private int selectedPosition;

    public UnitPriceListener listener;

    /**
     * 服务价格单位列表
     */
    private List<SelectableOption> dictionaryModels = new ArrayList<>();

    /**
     * 是否已选中某个单位
     */
    private int hasSelection = 0;

    /**
     * 已选的单位
     */
    private SelectableOption selectedModel = new SelectableOption();

    public UnitPriceFragment() {
        super(R.layout.service_frequency_fragment);
    }

    /**
     * May run before the dictionary arrives; refreshSelection then returns early, and
     * onDictionaryLoaded applies the match later.
     */
    public void setSelectedModel(SelectableOption selectedModel) {
        this.selectedModel = selectedModel;
        refreshSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected String getPageKey() {
        return TAG;
    }

    @Override
    public void onDictionaryLoaded(List<SelectableOption> result) {
        // Reset first so a stale choice is dropped when the new list has no option whose val
        // matches selectedModel.
        hasSelection = 0;
        dictionaryModels.clear();
        dictionaryModels = result;
        refreshSelection();
        adapter.setList(dictionaryModels);
        adapter.notifyDataSetChanged();
        // Needs initView to have set adapter and listView. The handler is installed only once data
        // arrives, so earlier clicks do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old mark by index: with row 1 marked, clicking row 3 unmarks row 1,
                // marks row 3 and sets selectedPosition to 3.
                dictionaryModels.get(selectedPosition).isSelected = false;
                dictionaryModels.get(position).isSelected = true;
                selectedPosition = position;
                hasSelection = 1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        request = new UnitPriceRequest("init", this);
        request.loadDictionary();
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    @Override
    public void initView() {
        listView = (ListView) viewHelper.findView(R.id.list);
        adapter = new UnitPriceAdapter(getActivity(), dictionaryModels);
        listView.setAdapter(adapter);
        okText = (TextView) viewHelper.findView(R.id.ok_text);
        cancelText = (TextView) viewHelper.findView(R.id.cancel_text);
    }

    /**
     * 根据已选的单位，设置单位列表中某个选项的 isSelected 属性
     */
    public void refreshSelection() {
        if (selectedModel == null || dictionaryModels.size() <= 0) {
            return;
        }
        // Each option is unmarked, then marked if its val equals selectedModel's. With vals x, y,
        // z and a selected val y, only index 1 stays marked and selectedPosition becomes 1. If two
        // options share the val, both stay marked and selectedPosition keeps the later index.
        for (int i = 0; i < dictionaryModels.size(); i++) {
            dictionaryModels.get(i).isSelected = false;
            if (dictionaryModels.get(i).val.equals(selectedModel.val)) {
                dictionaryModels.get(i).isSelected = true;
                selectedPosition = i;
                hasSelection = 1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_text:
                // Confirm works only after a match was found or a row was clicked; otherwise a
                // toast asks for a choice.
                if (hasSelection > 0) {
                    if (listener != null ) {
                        listener.onConfirm(dictionaryModels.get(selectedPosition));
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
        }
    }

    public void setListener(UnitPriceListener listener) {
        this.listener = listener;
    }
}
