/*
 * Screen for returning a medicine purchase application: it loads refuse-reason options, shows them
 * as a single-choice list with a remark field in the list footer, and submits the choice. onCreate
 * builds the views before onInitData reads the application openId from the "common_data" extra and
 * asks an "init" presenter for the reasons. showTypes then refills the shared types list and
 * installs the footer. Submit needs a chosen reason and sends status 0 with its label and the
 * remark through a separate "commit" presenter, and onCommitSuccess sets RESULT_OK and closes.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.examine;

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
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 购药申请单详情页-审核
 */
public class MedicineApplyExamineActivity extends BaseActivity implements MedicineApplyExamineView, View.OnClickListener {

    private LYRecyclerView causeList;
    private TextView titleView;
    private MedicineApplyExamineAdapter adapter;

    /**
     * The same list is handed to the adapter; showTypes refills it in place and item taps flip
     * isSelected on its entries.
     */
    private List<SelectableOption> types = new ArrayList<>();
    private EditText opinionsEditText;
    /**
     * Cap enforced by the footer's TextWatcher; the "100/100" and "/100" counter strings and the
     * toast text are written out separately and must change with it.
     */
    private static final int MAX_REMARK_LENGTH = 100;
    private String openId;
    private MedicineApplyExaminePresenter initPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_apply_examine_activity_layout);
        initView();
        onInitData();
    }

    private void initView() {
        // viewHelper is inherited and has to be set before the getView and setOnClickListener
        // calls below.
        viewHelper = ViewHelper.from(this);
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // A bar of status-bar height is pinned to the top of the window decor and colored, then
        // the status bar mode is set through DeviceUtils.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, statusHeight);
        params.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(this, true);

        titleView = (TextView) viewHelper.getView(R.id.title);

        causeList = (LYRecyclerView) viewHelper.getView(R.id.cause_list);
        causeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MedicineApplyExamineAdapter(this, types);
        causeList.setAdapterAppointPrompt(adapter);
        adapter.setItemClickListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<SelectableOption>() {
            @Override
            public void onItemClick(int viewId, SelectableOption data) {
                // Single choice: every option is cleared and then the tapped one is marked,
                // selectedType keeps it for submit, and notifyDataSetChanged redraws all check
                // icons.
                selectedType = data;
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).isSelected = false;
                }
                data.isSelected = true;
                adapter.notifyDataSetChanged();
            }
        });

        viewHelper.setOnClickListener(R.id.back, this);
        viewHelper.setOnClickListener(R.id.submit, this);
    }

    @Override
    protected void onInitData() {
        // The application id is only stored here and sent later with the commit.
        openId = getIntent().getStringExtra("common_data");
        // 数据初始化
        if (initPresenter == null) {
            // Created once and reused; the "init" flag routes its response to showTypes.
            initPresenter = new MedicineApplyExaminePresenter("init", this);
        }
        initPresenter.loadTypes();
    }

    /**
     * Stays null until a reason is tapped, and submit is refused while it is null.
     */
    private SelectableOption selectedType;

    @Override
    public void showTypes(List<SelectableOption> typeModels) {
        types.clear();
        types.addAll(typeModels);
        adapter.setOverallFooter(R.layout.medicine_apply_examine_activity_foot_layout, new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
            @Override
            public void initFooter(CommentViewHolder vh) {
                opinionsEditText = (EditText) vh.getView(R.id.opinions_edittext);
                opinionsEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Past 100 characters, for example a 120-character paste, the text is cut
                        // to its first 100, written back with the cursor moved to the end, the
                        // counter set to "100/100" and a toast shown; otherwise the counter shows
                        // the current length, such as "37/100".
                        if (s.toString().length() > MAX_REMARK_LENGTH) {
                            String temp = s.toString().substring(0, MAX_REMARK_LENGTH);
                            viewHelper.setText(R.id.opinions_edittext, temp);
                            opinionsEditText.setSelection(viewHelper.getText(R.id.opinions_edittext).length());
                            viewHelper.setText(R.id.inputed_number, "100/100");
                            showToastShort("备注不能超过100字哦");
                        } else {
                            viewHelper.setText(R.id.inputed_number, s.toString().length() + "/100");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Created on the first submit with the "commit" flag so its response goes to onCommitSuccess.
     */
    private MedicineApplyExaminePresenter commitPresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            // Closes the soft keyboard opened by the remark field before the screen finishes.
            hideSoftInput();
            finish();
            break;
        case R.id.submit:
            if (selectedType == null) {
                showToastShort("请选择退回理由");
                return;
            }
            if (commitPresenter == null) {
                commitPresenter = new MedicineApplyExaminePresenter("commit", this);
            }
            // Status 0 is always sent from this screen, the chosen option's label becomes
            // refuseReason and the remark text, possibly empty, becomes remark; the service leaves
            // empty values out.
            commitPresenter.commitExamine(openId, 0, selectedType.label, opinionsEditText.getText().toString());
            break;
        }
    }

    @Override
    public void onCommitSuccess(String openId) {
        hideSoftInput();
        // RESULT_OK tells the starting screen the update went through before this one closes.
        setResult(RESULT_OK);
        finish();
    }
}
