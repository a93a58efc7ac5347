/*
 * Gender picker: initView binds the list to an adapter, initData asks GenderPresenter to fetch the
 * options, and onGenderListLoaded installs them and wires up row taps. An earlier choice can come
 * in through setSelectedModel before or after the load, and updateSelection matches it against the
 * options by val in both cases. OK parses the chosen option's val as an integer and sends it
 * through ProfileUpdateCallback.updateSex. onProfileUpdated then hands that option to the
 * GenderListener, while cancel only notifies the listener.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.gender;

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
import java.util.List;

/**
 * 描述:  性别选择
 */
public class GenderFragment extends BaseFragment
implements GenderView,View.OnClickListener,InfoCallback {
    private static final String TAG = "GenderFragment";
    private GenderAdapter adapter;
    private ListView listView;
    private List<SelectableOption> models = new ArrayList<>();
    private GenderPresenter presenter;
    /**
     * Stays 0 until an option becomes selected, either by a tap or by matching selectedModel, and
     * is 1 after that. OK refuses to submit while it is 0.
     */
    private int hasSelection = 0;
    /**
     * Index in models of the selected option. It starts at 0, so the first tap clears the flag at
     * index 0 before setting the tapped one.
     */
    private int selectedIndex; // 记录上次选择
    private SelectableOption selectedModel = new SelectableOption();
    private TextView okText;
    private TextView cancelText;
    public GenderFragment () {
        super(R.layout.fill_gender_fragment);
    }
    public GenderListener listener;//回调接口

    /**
     * 性别列表加载完成
     */
    @Override
    public void onGenderListLoaded(List<SelectableOption> dictionaryModels) {
        // Reset first so that a selection from an earlier list does not carry over.
        hasSelection = 0;
        models.clear();
        // models now refers to the list delivered by the presenter; the same list is handed to the
        // adapter below.
        models = dictionaryModels;
        // Applies any selection stored earlier through setSelectedModel to the newly loaded
        // options.
        updateSelection();
        adapter.setList(models);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Single choice: the previous index is unflagged and the tapped one is flagged.
                // For example, with previous 0 and a tap on 1, option 0 becomes false, option 1
                // becomes true, and selectedIndex becomes 1.
                models.get(selectedIndex).isSelected = false;
                models.get(position).isSelected = true;
                selectedIndex = position;
                hasSelection = 1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置上次选中的性别
     * @param dictionaryModel
     */
    public void setSelectedModel(SelectableOption dictionaryModel) {
        // If this is called before the list loads, updateSelection finds no options; the stored
        // model is applied later in onGenderListLoaded. The adapter null check covers calls made
        // before initView.
        selectedModel = dictionaryModel;
        updateSelection();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        presenter = new GenderPresenter("init",this);
        presenter.loadGender();
    }

    @Override
    public void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text,this);
    }

    @Override
    public void initView(){
        listView = viewHelper.getView(R.id.list);
        adapter = new GenderAdapter(getActivity(),models);
        listView.setAdapter(adapter);
        okText = viewHelper.getView(R.id.ok_text) ;
        cancelText = viewHelper.getView(R.id.cancel_text);
    }

    /**
     * 按已选性别同步列表的选中状态
     */
    public void updateSelection(){
        // Does nothing without a model or with an empty list. Otherwise every option is cleared,
        // and the one whose val equals selectedModel.val is flagged and recorded. Each option's
        // val must be non-null for the equals call.
        if (selectedModel != null && models.size() > 0){
            for (int i = 0 ; i < models.size();i ++){
                models.get(i).isSelected = false;
                if (models.get(i).val.equals(selectedModel.val)){
                    models.get(i).isSelected = true;
                    selectedIndex = i;
                    hasSelection = 1;
                }
            }
        }
    }
    @Override
    public void onCommitSuccess() {

    }

    @Override
    public void onProfileUpdated() {//性别信息更新
        if (listener != null){
            // Reports the option at selectedIndex, which is the one submitted in onClick.
            listener.onGenderSelected(models.get(selectedIndex));
        }
    }

    @Override
    protected String getPageKey() {
        return TAG;
    }

    /**
     * 性别的回调接口
     */
    public static interface GenderListener {
        public void onGenderSelected(SelectableOption model);
        public void onCancel();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_text:
                if (hasSelection > 0 ) {//已选择
                    // val must be an integer string; for example "1" becomes 1. Integer.valueOf
                    // throws on anything else.
                    int selectedSex = Integer.valueOf(models.get(selectedIndex).val);
                    // This fragment is passed as the InfoCallback; the listener is told of the
                    // choice in onProfileUpdated.
                    ProfileUpdateCallback.updateSex(selectedSex,
                            this);//提交网络
                } else {
                    Toast.makeText(getContext(),"请选择性别",Toast.LENGTH_SHORT).show();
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
    public void setGenderListener(GenderListener listener) {
        this.listener = listener;
    }
}
