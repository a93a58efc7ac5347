/*
 * Shows the medicines of one application as a list, with a footer holding the total price. On
 * creation it builds the view and paints a colored strip behind the status bar. It then reads the
 * id from the launching intent and asks a presenter to fetch the data. The presenter calls back
 * into showMedicineList, which refills the adapter's list and attaches the footer. initView
 * creates the adapter that showMedicineList uses, so it has to run before the request is sent in
 * onInitData.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.list;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.medicine.MedicineDrug;
import app.medicine.MedicineListResult;
import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicineListActivity extends BaseActivity
    implements BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener, MedicineListView, View.OnClickListener {

    private LYRecyclerView recyclerView;
    private MedicineListAdapter adapter;
    private MedicineListPresenter presenter;
    /**
     * Holds the latest result; the footer initializer reads total from this field, so it shows
     * whichever result was stored last.
     */
    private MedicineListResult medicineListModel = new MedicineListResult();
    /**
     * This is the list handed to the adapter at construction; showMedicineList clears and refills
     * this same object rather than assigning a new one.
     */
    private List<MedicineDrug> medicineList = new ArrayList<>();
    private String openId;

    public void initView() {
        viewHelper = ViewHelper.of(MedicineListActivity.this);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(MedicineListActivity.this);
        // colored bar drawn behind the status bar
        final Window window = getWindow();
        final ViewGroup decorView = (ViewGroup)window.getDecorView();
        // A plain view as tall as the status bar and pinned to the top of the decor view, so its
        // color shows behind the status bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View view = new View(window.getContext());
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(view);
        DeviceUtils.setStatusBarMode(MedicineListActivity.this, true);

        recyclerView = viewHelper.getView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MedicineListAdapter(this, medicineList);
        recyclerView.setAdapter2(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_apply_list_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        // The id arrives under the common_data extra; if the extra is absent this is null and goes
        // into the request path as is.
        openId = getIntent().getStringExtra("common_data");
        // The init flag selects the branch in the presenter's onSuccess that parses the reply and
        // calls showMedicineList.
        presenter = new MedicineListPresenter("init", this);
        presenter.requestDetail(openId);
    }

    public void onEmptyAction() {

    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void showMedicineList(MedicineListResult resp) {
        // A null result leaves the rows and the footer untouched.
        if (resp != null) {
            medicineListModel = resp;
            // When the result has no list, the previous rows stay, but the footer is still set
            // from the new result's total.
            if (medicineListModel.list != null) {
                medicineList.clear();
                medicineList.addAll(medicineListModel.list);
                adapter.notifyDataSetChanged();
            }
            adapter.setOverallFooter(R.layout.medicine_apply_list_footer_layout,
                new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {

                    @Override
                    public void initFooter(CommentViewHolder holder) {
                        // This reads the field when the footer is bound, not the resp value from
                        // the call that set it up.
                        holder.setViewText(R.id.total_price, "￥" + StringUtils.formatMoneyRounded(medicineListModel.total));
                    }
                });
        }
    }

    @Override
    public void onItemClickPosition(int viewId, Object data, int position) {

    }
}
