/*
 * Lets the user pick up to two options from one list and at most one from a second list, then
 * hands both picks back to the caller. onCreate builds the views and adapters first. onInitData
 * then reads previously chosen ids from the intent and asks OrientationRequestCallback to load
 * both lists. The loaded lists come back through showMultipleOrientations and
 * showSingleOrientations, which pre-mark matching ids and resize each list. Selection state lives
 * in each SelectableOption's isSelected flag: the click listeners flip it and the submit handler
 * reads it.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultingOrientationActivity extends BaseActivity implements OrientationView {

    private LYRecyclerView multipleRecyclerView;
    private LYRecyclerView singleRecyclerView;
    private MultipleOrientationAdapter multipleAdapter;
    private SingleOrientationAdapter singleAdapter;
    private List<SelectableOption> multipleItems = new ArrayList<>();
    private List<SelectableOption> singleItems = new ArrayList<>();
    /**
     * Ids handed in by the caller. They are null when the extra is absent, and then nothing is
     * pre-marked.
     */
    private ArrayList<String> selectedMultipleIds;
    private ArrayList<String> selectedSingleIds;
    /**
     * These are rebuilt from scratch on each submit tap, and only options with isSelected set end
     * up here.
     */
    private ArrayList<SelectableOption> selectedMultiple = new ArrayList<>();
    private ArrayList<SelectableOption> selectedSingle = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulting_orientation_activity_layout);

        // initView must run before onInitData, because the load results are written into the
        // adapters and recycler views created there.
        initView();
        onInitData();
    }

    private void initView() {
        viewHelper = ViewHelper.from(this);
        // 状态栏背景
        int statusHeight = DeviceUtils.getStatusBarHeight(this);

        // A plain view, exactly as tall as the status bar and pinned to the top of the decor view,
        // paints the status bar area with color_39BC65.
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                statusHeight);
        layoutParams.gravity = Gravity.TOP;

        View statusBarLayer = new View(window.getContext());
        statusBarLayer.setLayoutParams(layoutParams);
        statusBarLayer.setBackgroundColor(
                    ContextCompat.getColor(this,
                        R.color.color_39BC65));
        decorView.addView(statusBarLayer);
        DeviceUtils.setStatusBarMode(this, true);

        multipleRecyclerView = (LYRecyclerView) viewHelper.findView(R.id.multiple_recyclerview);
        singleRecyclerView = (LYRecyclerView) viewHelper.findView(R.id.single_recyclerview);
        multipleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        singleRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each adapter is built over the activity's own list. Later loads refill those lists in
        // place and notify the adapter rather than creating a new one.
        multipleAdapter = new MultipleOrientationAdapter(this, multipleItems);
        singleAdapter = new SingleOrientationAdapter(this, singleItems);
        multipleRecyclerView.setAdapterAppointPrompt(multipleAdapter);
        singleRecyclerView.setAdapterAppointPrompt(singleAdapter);

        multipleAdapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<SelectableOption>() {

            @Override public void onItemClickPosition(int viewId, SelectableOption item, int position) {
                // The tap is applied first and checked afterwards. With two options already
                // chosen, tapping a third makes count 3, so the toast shows and that option is
                // switched back off. Returning early also skips the refresh, so the row keeps its
                // unchecked icon. Tapping a chosen option lowers the count.
                item.isSelected = !item.isSelected;
                //添加限制2个的逻辑
                int count = 0;
                for (int i = 0; i < multipleItems.size(); i++) {
                    if (multipleItems.get(i).isSelected) {
                        count ++;
                    }
                }
                if (count > 2) {
                    showToastShort("最多可选2个，请知悉！");
                    item.isSelected = false;
                    return;
                }

                multipleAdapter.notifyDataSetChanged();
            }
        });

        singleAdapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<SelectableOption>() {

            @Override public void onItemClickPosition(int viewId, SelectableOption item, int position) {
                // The old state is saved before every option is cleared. Tapping the chosen row
                // therefore turns it off and leaves none chosen, while tapping another row makes
                // it the only one chosen.
                boolean isSelected = item.isSelected;
                for (int i = 0; i < singleItems.size(); i++) {
                    SelectableOption typeModel = singleItems.get(i);
                    if (typeModel.isSelected) {
                        typeModel.isSelected = false;
                    }
                }
                item.isSelected = !isSelected;
                singleAdapter.notifyDataSetChanged();
            }
        });

        viewHelper.setOnClickListener(R.id.submit, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both result lists are cleared first, since submit can be tapped again after the
                // check below fails.
                selectedMultiple.clear();
                selectedSingle.clear();
                for (int i = 0; i < multipleItems.size(); i++) {
                    SelectableOption typeModel = multipleItems.get(i);
                    if (typeModel.isSelected) {
                        selectedMultiple.add(typeModel);
                    }
                }

                for (int i = 0; i < singleItems.size(); i++) {
                    SelectableOption typeModel = singleItems.get(i);
                    if (typeModel.isSelected) {
                        selectedSingle.add(typeModel);
                    }
                }

                // At least one option from the up-to-two list is required; the single-choice list
                // may be left empty.
                if (selectedMultiple.size() < 1) {
                    showToastShort("请选择循证疗法");
                    return;
                }

                // Callers read the two SelectableOption lists from the "data" bundle under result code
                // 10010. The incoming extras are id strings instead.
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectedMultipleData", selectedMultiple);
                bundle.putParcelableArrayList("selectedSingleData", selectedSingle);
                data.putExtra("data", bundle);
                setResult(10010, data);
                finish();
            }
        });
    }

    @Override protected void onInitData() {
        Intent intent = this.getIntent();
        // The ids must be read before the loads start, since the show methods use them to pre-mark
        // options.
        selectedMultipleIds = intent.getStringArrayListExtra("selectedMultipleData");
        selectedSingleIds = intent.getStringArrayListExtra("selectedSingleData");
        // The consulting dictionary fills the up-to-two list and the non-consulting one fills the
        // single-choice list, as routed by OrientationRequestCallback's flags.
        OrientationRequestCallback.loadConsultingOrientation("consultingOrientation", this);
        OrientationRequestCallback.loadNonConsultingOrientation("nonConsultingOrientation", this);
    }

    @Override public void showSingleOrientations(List<SelectableOption> items) {
        singleItems.clear();
        singleItems.addAll(items);
        // Pre-marking compares each option's val against every incoming id. Ids with no matching
        // option are ignored, and nothing is un-marked here.
        if (selectedSingleIds != null && selectedSingleIds.size() > 0) {
            for (SelectableOption typeModel : singleItems) {
                for (String id : selectedSingleIds) {
                    if (typeModel.val.equals(id)) {
                        typeModel.isSelected = true;
                    }
                }
            }
        }
        // The list is sized to its content at 58dp per row, so four options give a 232dp tall list
        // at full screen width. The cast requires the recycler view's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) singleRecyclerView.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(this);
        layoutParams.height = (int)(DeviceUtils.dp2px(this, 58.0F) * items.size());
        singleRecyclerView.setLayoutParams(layoutParams);
        singleAdapter.notifyDataSetChanged();
    }

    @Override public void showMultipleOrientations(List<SelectableOption> items) {
        multipleItems.clear();
        multipleItems.addAll(items);
        // Works like showSingleOrientations. The two-option cap is checked in the tap listener,
        // not here.
        if (selectedMultipleIds != null && selectedMultipleIds.size() > 0) {
            for (SelectableOption typeModel : multipleItems) {
                for (String id : selectedMultipleIds) {
                    if (typeModel.val.equals(id)) {
                        typeModel.isSelected = true;
                    }
                }
            }
        }
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) multipleRecyclerView.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(this);
        layoutParams.height = (int)(DeviceUtils.dp2px(this, 58.0F) * items.size());
        multipleRecyclerView.setLayoutParams(layoutParams);
        multipleAdapter.notifyDataSetChanged();
    }

}
