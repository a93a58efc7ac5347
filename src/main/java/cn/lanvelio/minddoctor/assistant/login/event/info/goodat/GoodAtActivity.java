/*
 * Two-level picker for the sickness tags a doctor is good at: the first list shows groups
 * (SicknessModel), and the second shows the tags (Sickness) of the opened group. onInitData reads
 * the ids of tags chosen earlier from the intent, then loads the groups. onSicknessListLoaded
 * installs them, and applySelectedTags marks the chosen tags and opens a group that has some. Taps
 * toggle tags under a total cap of 10 while keeping group counts and flags in step. OK submits the
 * flagged tags through ProfileUpdateCallback, and onProfileUpdated returns the whole group list as
 * the result.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.SerializableHashMap;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:  擅长疾病
 */
public class GoodAtActivity extends BaseActivity
implements GoodAtView, View.OnClickListener,InfoCallback {
    private static final String TAG = "GoodAtFragment";
    public static final int REQUEST_CODE = 10006;
    private GoodAtPresenter presenter;
    private SicknessAdapter firstAdapter;//一级列表Adapter
    private SecondLevelAdapter secondAdapter;//二级列表adapter
    private List<SicknessModel> sicknessModels = new ArrayList<>();
    private ListView firstList;
    private ListView secondList;
    private TextView okButton;
    /**
     * Index of the opened group; taps in the second list change the tags of this group.
     */
    private int selectedIndex ;//记录选中的一级list 的索引
    private ArrayList<Sickness> selectedSicknesses = new ArrayList<>();
    /**
     * Number of tags flagged across all groups; a new tag is added only while this is below 10.
     */
    private int selectedCount = 0;//已选标签总数
    /**
     * Ids of the tags chosen before this screen opened; only the keys are read.
     */
    private HashMap<Long,String> selectedTagMap;//记录传入的id
    public void initView(){
        viewHelper = ViewHelper.from(this);
        // Adds a colored view, as tall as the status bar, at the top of the decor view so the
        // status bar area takes that color.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(GoodAtActivity.this);
        Window window = getWindow();
        ViewGroup mDecorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        mDecorView.addView(statusBarView);

        DeviceUtils.setStatusBarMode(this, true);

        firstList = viewHelper.getView(R.id.first_list);
        secondList = viewHelper.getView(R.id.second_list);
        okButton = viewHelper.getView(R.id.ok_button);
        viewHelper.setOnClickListener(R.id.ok_button, this);
    }

    /**
     * 疾病列表加载完成,设置列表点击事件
     */
    @Override
    public void onSicknessListLoaded(List<SicknessModel> models) {
        // The count is reset here and recomputed by applySelectedTags.
        selectedCount = 0;
        sicknessModels.clear();
        sicknessModels = models;
        firstAdapter = new SicknessAdapter(GoodAtActivity.this,models);
        firstAdapter.setList(models);
        // Runs after firstAdapter exists, so it can also open a group; the adapter is attached to
        // the list only on the next line.
        applySelectedTags(selectedTagMap);
        firstList.setAdapter(firstAdapter);
        firstAdapter.notifyDataSetChanged();
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedIndex = position;
                // Opening a group highlights it by id and builds a new second-level adapter over
                // that group's own tag list. The adapter shares the Sickness objects, so flag
                // changes show in both lists.
                firstAdapter.setSelectedId(models.get(position).id);
                firstAdapter.notifyDataSetChanged();
                secondAdapter = new SecondLevelAdapter(GoodAtActivity.this,models.get(position).list);
                secondAdapter.setList(models.get(position).list);
                secondList.setAdapter(secondAdapter);
                secondAdapter.notifyDataSetChanged();
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Deselecting is always allowed, and selecting is allowed only while the total is
                // below 10. For example, when the count is 10, tapping an unselected tag shows the
                // toast and changes nothing.
                if (models.get(selectedIndex).list.get(position).isSelected){//如果当前已经选中
                    models.get(selectedIndex).list.get(position).isSelected = false;
                    sicknessModels.get(selectedIndex).listSelectedNumber--;
                    selectedCount--;//计数-1
                } else {//未选中
                    if (selectedCount < 10) {//选中数量小于10
                        models.get(selectedIndex).list.get(position).isSelected = true;
                        sicknessModels.get(selectedIndex).listSelectedNumber ++;
                        selectedCount++;//计数+1
                    } else {
                        Toast.makeText(GoodAtActivity.this,"选择标签总数不能超过10个",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                // A group is flagged while it has at least one selected tag. Both lists repaint so
                // the group marker and the tag checks agree.
                if (sicknessModels.get(selectedIndex).listSelectedNumber >= 1){
                    sicknessModels.get(selectedIndex).isSelected = true;
                } else {
                    sicknessModels.get(selectedIndex).isSelected = false;
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新需要选中的标签,,不处理选中的上限
     */
    public void applySelectedTags(HashMap<Long,String> goodadTagSelectedMap){
        selectedCount = 0;//已经选择的
        selectedIndex = 0;//选中的一级 Index
        int hasFirst = 0;//是否已经设置第一个选中的状态
        selectedTagMap = goodadTagSelectedMap;
        // With a null map the flags from the loaded data are kept unchanged, and no group is
        // recorded.
        if (goodadTagSelectedMap != null && goodadTagSelectedMap.size() >= 0){
            for (int i = 0 ; i < sicknessModels.size();i ++){
                sicknessModels.get(i).listSelectedNumber = 0;//初始化选择数量为0
                sicknessModels.get(i).isSelected = false;//清理选中状态的信息
                for (Sickness sickness :sicknessModels.get(i).list){
                    if (selectedTagMap.containsKey(sickness.id)){//Id包含在列表中
                        sickness.isSelected = true;
                        sicknessModels.get(i).isSelected = true;
                        sicknessModels.get(i).listSelectedNumber++;
                        selectedCount++;
                    } else {
                        sickness.isSelected = false;
                    }
                }

                if (sicknessModels.get(i).listSelectedNumber >= 1){
                    sicknessModels.get(i).isSelected = true;
                    if (hasFirst == 0){
                        selectedIndex = i;//记录当前的选中的一级
                        hasFirst = i;
                    }
                } else {
                    sicknessModels.get(i).isSelected = false;
                }
            }
        }
        // firstAdapter is null before the list has loaded, and then only selectedTagMap is stored.
        // An empty list has no group to open.
        if (firstAdapter != null && !sicknessModels.isEmpty()){
            firstAdapter.setSelectedId(sicknessModels.get(hasFirst).id);//设置选中后的id
            firstAdapter.notifyDataSetChanged();
            secondAdapter = new SecondLevelAdapter(this,sicknessModels.get(hasFirst).list);
            secondAdapter.setList(sicknessModels.get(hasFirst).list);
            secondList.setAdapter(secondAdapter);
            secondAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 擅长标签提交成功后返回结果
     */
    @Override
    public void onProfileUpdated() {//信息更新
        // Returns every group, not only the selected tags, so callers read the flags themselves.
        // The cast requires the list to be an ArrayList.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data",
                (ArrayList)sicknessModels);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_button://点击提交
                // Collects the flagged tags only from flagged groups. The list is cleared first so
                // that repeated presses do not add duplicates.
                selectedSicknesses.clear();
                for (int i = 0; i < sicknessModels.size(); i++) {
                    if (sicknessModels.get(i).isSelected) {
                        for (Sickness mSickness : sicknessModels.get(i).list) {
                            if (mSickness.isSelected) {
                                selectedSicknesses.add(mSickness);
                            }
                        }
                    }
                }
                // The submit check uses the running count, not the size of the collected list.
                if (selectedCount > 0) {//选择至少一个疾病,才可以点击
                    ProfileUpdateCallback.updateSicknessTags(selectedSicknesses,this);
                } else {
                    Toast.makeText(GoodAtActivity.this, "请选择擅长标签", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Views are created before onInitData, because the load result fills firstList and
        // secondList.
        setContentView(R.layout.info_goodat_fragment);
        initView();
        onInitData();
        initListener();
    }

    @Override
    public void onInitData() {
        // Requires extras holding a SerializableHashMap under "data"; without it this line throws.
        // The map is stored before loading so that onSicknessListLoaded can apply it.
        selectedTagMap = ((SerializableHashMap) this.getIntent().getExtras()
                .get("data")).getMap();
        presenter = new GoodAtPresenter("init",this);
        presenter.loadSicknessList();
    }

    protected String getPageKey() {
        return TAG;
    }

    public void initListener() {

    }

}
