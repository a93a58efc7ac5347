/*
 * Screen for editing a record's diagnoses. Chosen diagnoses appear as tags in a flow layout, and
 * typing in the search box queries DiagnoseRequest, whose replies fill a list below. Tapping a
 * search result adds it as a tag, and tapping a tag highlights it or removes it. The title's right
 * action joins all tag names with "、" and saves them under the key "diagnosis". This class owns
 * selectedDiagnoses and searchResults and shares them with the two adapters, so each change to a
 * list is followed by a notify on the matching adapter.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineCategoryItem;
import cn.lanvelio.minddoctor.business.patient.detail.RefreshMedicalEvent;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.FlowLayout;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断编辑页面
 */
public class DiagnoseEditActivity extends BaseActivity implements DiagnoseCallback{

    private String diseaseOpenId;
    private String initialDiagnoses;
    /**
     * Backs DiagnoseTagAdapter; an entry with isSelected set is drawn highlighted with a delete
     * icon.
     */
    private List<MedicineCategoryItem> selectedDiagnoses = new ArrayList<>();
    /**
     * Backs DiagnoseListAdapter. showSearchResults replaces its contents, and clearing the search
     * box empties it.
     */
    private List<MedicineCategoryItem> searchResults = new ArrayList<>();
    private DiagnoseTagAdapter tagAdapter;
    private DiagnoseListAdapter listAdapter;
    private TagFlowLayout tagLayout;
    private EditText searchEdit;
    private ScrollView scrollView;

    private void initView() {
        viewHelper = ViewHelper.create(this);
        //在顶部动态添加状态栏背景View
        int statusBarHeight1 = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // A view the height of the status bar, pinned to the top of the decor view, paints the
        // area behind the status bar in the app's green.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight1);
        layoutParams.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);
        //控件
        tagLayout = (TagFlowLayout) findViewById(R.id.select_grid);
        searchEdit = (EditText) findViewById(R.id.add_btn);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        LYRecyclerView searchListView = (LYRecyclerView) findViewById(R.id.lv_diagnose);
        searchListView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters receive the activity's own lists, so later changes to those lists reach
        // the views through the notify calls that follow them.
        listAdapter = new DiagnoseListAdapter(this, searchResults);
        searchListView.setAdapter2(listAdapter);
        tagAdapter = new DiagnoseTagAdapter(selectedDiagnoses, this);
        tagLayout.setAdapter(tagAdapter);

        /**
         * 当用户拖动列表的时候隐藏软键盘
         */
        searchListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        hideSoftInput();
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 流式布局某个Item点击事件,单选模式
         */
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the highlighted tag deletes it, and tapping any other tag highlights it.
                // The loop then clears the flag on every tag whose index differs from position, so
                // a newly highlighted tag becomes the only highlighted one.
                MedicineCategoryItem categoryItem = selectedDiagnoses.get(position);
                if (categoryItem.isSelected) {
                    selectedDiagnoses.remove(position);
                } else {
                    categoryItem.isSelected = true;
                }
                for (int i = 0; i < selectedDiagnoses.size(); i++) {
                    MedicineCategoryItem item = selectedDiagnoses.get(i);
                    if (i != position) {
                        item.isSelected = false;
                    }
                }
                // The flow layout redraws all tags from selectedDiagnoses, which picks up both
                // removals and flag changes.
                tagAdapter.notifyDataChanged();
                return false;
            }
        });

        //事件监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change sends its own search. An emptied box clears the results
                // and hides the empty-result view without sending a request.
                if (s.length() != 0) {
                    DiagnoseRequest.searchDiagnoses(s.toString(), DiagnoseEditActivity.this);
                } else {
                    searchResults.clear();
                    listAdapter.notifyDataSetChanged();
                    viewHelper.setVisibility(R.id.empty_view, View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listAdapter.setOnItemClickListener(new BaseRecyclerViewWithHeadAdapter.OnItemClickListener<MedicineCategoryItem>() {
            @Override
            public void onItemClick(int viewId, MedicineCategoryItem bean) {
                for (int i = 0; i < selectedDiagnoses.size(); i++) {
                    // Names are compared exactly, so a result that is already present as a tag is
                    // refused with a toast and nothing changes.
                    if (selectedDiagnoses.get(i).name.equals(bean.name)) {
                        showToastShort("该诊断已有，请确认！");
                        return;
                    }
                }
                // Clearing the box runs the text watcher again, which empties the results. The
                // clear and notify that follow also empty the list directly.
                searchEdit.setText("");
                searchResults.clear();
                listAdapter.notifyDataSetChanged();
                for (int i = 0; i < selectedDiagnoses.size(); i++) {
                    selectedDiagnoses.get(i).isSelected = false;
                }
                // The added diagnosis becomes the single highlighted tag, because every existing
                // tag was unflagged just before.
                bean.isSelected = true;
                selectedDiagnoses.add(bean);
                tagAdapter.notifyDataChanged();
                // The scroll is posted so that it runs after the layout has placed the new tag,
                // which brings the tag into view at the bottom.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        ViewTitle treatViewTitle = (ViewTitle) viewHelper.findView(R.id.title);
        treatViewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Saving with no tags is refused with a toast.
                if (selectedDiagnoses.size() < 1) {
                    showToastShort("请添加诊断");
                    return;
                }
                // Each name is followed by "、", and the final separator is cut off: tags A and B
                // build "A、B、", which is sent as "A、B". onInitData splits on the same separator,
                // so the saved string loads back as the same tags.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i< selectedDiagnoses.size(); i++) {
                    builder.append(selectedDiagnoses.get(i).name);
                    builder.append("、");
                }
                DiagnoseRequest.commitDiagnoses(diseaseOpenId, "diagnosis",
                        builder.substring(0, builder.length() - 1), DiagnoseEditActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_edit_activity_layout);
        // initView must come first, because onInitData calls tagAdapter.notifyDataChanged and
        // tagAdapter is created in initView.
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        diseaseOpenId = intent.getStringExtra("disease_openid");
        initialDiagnoses = intent.getStringExtra("flag");
        // The tags are rebuilt from the intent, and any earlier entries are dropped. An empty or
        // missing string leaves no tags.
        selectedDiagnoses.clear();
        if (!TextUtils.isEmpty(initialDiagnoses)) {
            // For example, "A、B" splits into two tags named A and B; each item gets only its name
            // from the string.
            String[] selectedDiagnosesList = initialDiagnoses.split("、");
            for (int i = 0; i < selectedDiagnosesList.length; i++) {
                MedicineCategoryItem categoryItem = new MedicineCategoryItem();
                categoryItem.name = selectedDiagnosesList[i];
                selectedDiagnoses.add(categoryItem);
            }
            tagAdapter.notifyDataChanged();
        }
    }

    @Override
    public void showSearchResults(List<MedicineCategoryItem> listBeans) {
        searchResults.clear();
        // A non-empty reply shows the list. An empty reply shows the empty view instead and leaves
        // the list cleared.
        if (listBeans.size() > 0 ) {
            viewHelper.setVisibility(R.id.empty_view, View.GONE);
            viewHelper.setVisibility(R.id.lv_diagnose, View.VISIBLE);
            searchResults.addAll(listBeans);
        }else {
            viewHelper.setVisibility(R.id.empty_view, View.VISIBLE);
            viewHelper.setVisibility(R.id.lv_diagnose, View.GONE);
        }
        // The keyword must be set before the notify, because binding each row reads it to colour
        // the matches.
        listAdapter.setSearchKeyword(searchEdit.getText().toString());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommitSuccess() {
        // The keyboard is hidden before the screen finishes. The posted event lets subscribers
        // reload the record, and RESULT_OK reports the save to the screen that started this one.
        hideSoftInput();
        setResult(RESULT_OK);
        EventBus.getDefault().post(new RefreshMedicalEvent());
        finish();
    }
}
