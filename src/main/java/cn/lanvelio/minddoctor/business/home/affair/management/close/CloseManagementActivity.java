/*
 * Lets the user pick a reason, and optionally add a remark, to either close or void a
 * prescription, with the mode taken from the launching intent. onCreate lays out the views, then
 * onInitData sets the labels for the mode and asks CloseReasonPresenter for the matching reason
 * dictionary. The presenter calls back into showTypeList, which refills the list shared with the
 * adapter and attaches a footer holding the remark box. Tapping a row keeps exactly one option
 * selected. Submit sends the close or void request, and on success the screen hides the keyboard,
 * finishes and posts a ChangePrescriptionEvent.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.close;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.affair.management.ChangePrescriptionEvent;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭原因选择界面&作废原因选择界面
 */
public class CloseManagementActivity extends BaseActivity implements CloseReasonView, View.OnClickListener {

    /**
     * Cap on remark characters, used both to truncate input and to build the "n/50" counter.
     */
    private static final int MAX_REMARK_LENGTH = 50;

    private TextView titleView;
    private TextView hintView;
    private LYRecyclerView causeListView;
    private CloseReasonAdapter adapter;

    /**
     * Stays null until a row is tapped, which is why submit refuses to proceed while it is null.
     */
    private SelectableOption selectedType;
    /**
     * Assigned only when the adapter runs the footer initializer from showTypeList; submit reads
     * its text as the remark.
     */
    private EditText remarkEdit;

    /**
     * Overwritten in onInitData, where a missing "Bdata" extra yields false, meaning void mode.
     */
    private boolean isClosing = true;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll) rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<SelectableOption> typeList = new ArrayList<>();
    private String openId;

    private void initView() {
        this.viewHelper = ViewHelper.create(this);

        // 在状态栏位置覆盖一层带颜色的View
        int status_height = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status_height);
        lp.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(lp);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        this.titleView = (TextView) viewHelper.getView(R.id.title);
        this.hintView = (TextView) viewHelper.getView(R.id.hint);

        this.causeListView = (LYRecyclerView) viewHelper.getView(R.id.cause_list);
        causeListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CloseReasonAdapter(this, typeList);
        causeListView.setAdapterAppointPrompt(adapter);
        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<SelectableOption>() {
            @Override
            public void onItemClick(int id, SelectableOption item) {
                selectedType = item;
                // Clearing every flag before setting the tapped one gives single selection: with
                // three options, tapping the second after the first leaves only the second
                // checked.
                int count = typeList.size();
                for (int i = 0; i < count; i++) {
                    typeList.get(i).isSelected = false;
                }
                item.isSelected = true;
                adapter.notifyDataSetChanged();
            }
        });

        viewHelper.setOnClickListener(R.id.back, this);
        viewHelper.setOnClickListener(R.id.submit, this);
    }

    @Override
    public void showTypeList(List<SelectableOption> typeModels) {
        typeList.clear();
        typeList.addAll(typeModels);
        // The footer is the remark editor; its watcher keeps the text within MAX_REMARK_LENGTH and
        // updates the counter.
        adapter.setOverallFooter(R.layout.close_prescription_activity_foot_layout, new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
            @Override
            public void initFooter(CommentViewHolder holder) {
                remarkEdit = (EditText) holder.getView(R.id.opinions_edittext);
                remarkEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Over-long input, for example 55 pasted characters, is cut to the first
                        // 50, written back, the cursor moved to the end, the counter set to
                        // "50/50" and a toast shown.
                        if (s.toString().length() > MAX_REMARK_LENGTH) {
                            String newStr = s.toString().substring(0, MAX_REMARK_LENGTH);
                            viewHelper.setText(R.id.opinions_edittext, newStr);
                            remarkEdit.setSelection(viewHelper.getText(R.id.opinions_edittext).length());
                            viewHelper.setText(R.id.inputed_number, MAX_REMARK_LENGTH + "/" + MAX_REMARK_LENGTH);
                            showToastShort("备注不能超过"+MAX_REMARK_LENGTH+"字哦");
                        } else {
                            // Within the limit the counter just shows the current length, for
                            // example "12/50".
                            viewHelper.setText(R.id.inputed_number, s.toString().length() + "/" + MAX_REMARK_LENGTH);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitSuccess() {
        hideSoftInput();
        finish();
        // Posted after finish so other screens listening for the event can refresh the
        // prescription.
        EventBus.getDefault().post(new ChangePrescriptionEvent());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                if (selectedType == null) {
                    showToastShort(isClosing ? "请选择关闭原因" : "请选择作废原因");
                    return;
                }
                // The selected option's label is what gets sent as the reason, together with the
                // remark text.
                if (isClosing) {
                    CloseReasonPresenter.commitClose(openId, selectedType.label, remarkEdit.getText().toString(), CloseManagementActivity.this);
                } else {
                    CloseReasonPresenter.commitInvalid(openId, selectedType.label, remarkEdit.getText().toString(), CloseManagementActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initView looks up views, and initView must
        // create titleView, hintView and the adapter before onInitData uses them.
        setContentView(R.layout.close_prescription_activity_layout);
        initView();
        onInitData();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        // "Bdata" selects close (true) or void (false); "data" carries the prescription's openId
        // used by both submit calls.
        isClosing = intent.getBooleanExtra("Bdata", false);
        openId = intent.getStringExtra("data");

        titleView.setText(isClosing ? "关闭处方" : "作废处方");
        hintView.setText(isClosing ? "请选择关闭原因（必选）：" : "请选择作废原因（必选）：");
        // The dictionary key depends on the mode, so the list shows close reasons or void reasons
        // accordingly.
        CloseReasonPresenter.loadDictionary(isClosing ? "prescriptionClosedReason" : "prescriptionInvalidReason", this);
    }
}
