/*
 * Edits one priced service item: its price, on/off switch, frequency unit and optional daily
 * limit. onCreate builds the views and then reads the item id from the intent. A positive id loads
 * the saved item through WorkOrderSettingRequest, which calls back onServiceInfoLoaded to fill the
 * form; otherwise the form starts from the default unit passed in. A frequency fragment lies over
 * the screen to pick the unit, and currentFragmentTag records that it is open so the back key
 * closes it first. OK converts the price to cents and creates or updates the item, and
 * onCommitSuccess then leaves through that same back-key path.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.order;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import model.ServiceInfo2;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.mine.setting.service.frequency.FrequencyFragment;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.util.MaxValueInputFilter;
import app.util2.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WorkOrderSettingActivity extends BaseActivity implements View.OnClickListener, WorkOrderSettingView {

    private WorkOrderSettingRequest settingRequest;
    private String currentFragmentTag;
    private FrequencyFragment frequencyFragment;

    /**
     * Always shows two decimal places, so a loaded price of 1990 cents becomes 19.9 and is shown
     * as "19.90".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    private TextView serviceTimeText;

    private SwitchButton switchButton;

    private EditText priceEdit;

    private EditText limitEdit;

    /**
     * The current frequency choice, handed to the picker as its preselected model and replaced by
     * whatever the picker confirms. Its val must be an integer string because onConfirm parses it
     * into serviceInfo.unit.
     */
    private SelectableOption selectedFrequency = new SelectableOption();

    /**
     * -1, which is also the intent default, marks a new item: commit then calls create instead of
     * update.
     */
    private long questionId = -1;

    private int status;

    /**
     * Starts as an empty object so serviceInfo.unit can be set without a load. A load replaces the
     * whole object.
     */
    private ServiceInfo2 serviceInfo = new ServiceInfo2();

    private int priceCents;

    /**
     * Unit for a new item, taken from the "service_question_unit" extra, or 0 when that extra is
     * absent.
     */
    private int defaultUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_one_question_one_answer_layout);
        // initView must run first: onInitData writes serviceTimeText, and initListener uses the
        // viewHelper that initView assigns.
        initView();
        onInitData();
        initListener();
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
        viewHelper.setOnClickListener(R.id.service_time_layout, this);
    }

    private void initView() {
        viewHelper = ViewHelper.from(this);

        switchButton = (SwitchButton) viewHelper.getView(R.id.switch_button);

        serviceTimeText = (TextView) viewHelper.getView(R.id.service_time_text);
        priceEdit = (EditText) viewHelper.getView(R.id.service_price_text);
        limitEdit = (EditText) viewHelper.getView(R.id.service_limit_text);
        // Accepts digits only, so commit can read the daily limit as a whole number.
        limitEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        MaxValueInputFilter maxValueFilter = new MaxValueInputFilter();
        maxValueFilter.setMaxValue(10000.0);
        InputFilter[] filterArray = new InputFilter[] {maxValueFilter};
        // setFilters replaces any filters the layout gave the price field with this single filter,
        // set to a maximum of 10000.0.
        priceEdit.setFilters(filterArray);

        switchButton.setChecked(false);
    }

    /**
     * Divides a by b and rounds half up to scale decimals. Each double goes through
     * Double.toString so that BigDecimal sees its short decimal form, not the binary expansion.
     * For example, 1999 / 100 at scale 2 gives 19.99, and 1 / 3 gives 0.33. A b of zero makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public double divideWithScale(double a, double b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal bdecValueA = new BigDecimal(Double.toString(a));
        BigDecimal bdecValueB = new BigDecimal(Double.toString(b));
        return bdecValueA.divide(bdecValueB, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    protected void onInitData() {
        questionId = getIntent().getLongExtra("service_question_id", -1);
        defaultUnit = getIntent().getIntExtra("service_question_unit", 0);
        settingRequest = new WorkOrderSettingRequest("init", this);
        // Only a positive id starts a load, and its result arrives later in onServiceInfoLoaded.
        // Without one, the text shows the default unit followed by 次, so 3 gives "3次".
        if ( questionId > 0) {
            WorkOrderSettingRequest.load(questionId, this);
        } else {
            serviceInfo.unit = defaultUnit;
            serviceTimeText.setText(defaultUnit + "次");
        }
    }

    @Override
    public void onServiceInfoLoaded(ServiceInfo2 info) {
        this.serviceInfo = info;
        // Keeps the picker's preselection in step with the loaded unit, using the same "N次" label
        // that serviceTimeText shows.
        selectedFrequency.val = "" + info.unit;
        selectedFrequency.label = info.unit + "次";
        // Status 0 turns the switch off; any other value turns it on.
        if (info.status == 0) {
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
        switchButton.invalidate();
        serviceTimeText.setText(info.unit + "次");
        // info.price is in cents: 2550 becomes 25.5 and is shown as "25.50".
        priceEdit.setText("" + priceFormat.format(divideWithScale(info.price, 100, 2)));
        // A null daily limit leaves the field empty, and commit sends an empty field back as null.
        limitEdit.setText(info.dayLimit != null ? "" + info.dayLimit : "");
        priceEdit.setSelection(priceEdit.getText().toString().length());
        clearPriceFocus();
    }


    @Override
    public void onCommitSuccess() {
        hideSoftInput();
        clearPriceFocus();
        // Sends a synthetic back key through onKeyDown instead of calling finish, so the same
        // rules apply: an open picker with back-stack entries is closed, and otherwise the screen
        // finishes.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onClick(View view) {
        hideSoftInput();
        switch (view.getId()) {
            case R.id.service_time_layout:
                hideSoftInput();
                clearPriceFocus();
                showFrequencyPicker();
                break;
            case R.id.cancel_text:
                hideSoftInput();
                clearPriceFocus();
                onBackPressed();
                break;
            case R.id.ok_text:
                hideSoftInput();
                clearPriceFocus();
                commit();
                break;
        }
    }

    private void showFrequencyPicker() {
        // The fragment is built once and kept. Later opens refresh its preselected model and
        // replace the content with the same instance.
        if (frequencyFragment == null) {
            frequencyFragment = new FrequencyFragment();
            frequencyFragment.setSelectedModel(selectedFrequency);
            FragmentHelper.addFragment(getSupportFragmentManager(), frequencyFragment, "FrequencyFragment");
        } else {
            frequencyFragment.setSelectedModel(selectedFrequency);
            FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), frequencyFragment, "FrequencyFragment");
        }
        // Tells onKeyDown that a back press should close the picker rather than the screen.
        currentFragmentTag = "FrequencyFragment";
        // The listener is set again on every open. Both callbacks clear the tag and remove the
        // fragment.
        frequencyFragment.setFrequencyListener(new FrequencyFragment.FrequencyListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), frequencyFragment,  "FrequencyFragment");
            }

            @Override
            public void onConfirm(SelectableOption model) {
                selectedFrequency = model;
                // The chosen unit is held in serviceInfo until commit sends it.
                serviceInfo.unit = Integer.valueOf(selectedFrequency.val);
                serviceTimeText.setText(selectedFrequency.label);

                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), frequencyFragment, "FrequencyFragment");
            }
        });
    }
    /**
     * 提交
     */
    private void commit() {
        // An empty price stops the commit with a toast. An empty daily limit is allowed and is
        // sent as null.
        if (StringUtils.isEmpty(priceEdit.getText().toString())) {
            Toast.makeText(this, "请填写服务价格", Toast.LENGTH_SHORT).show();
            return;
        }

        if (switchButton.isChecked()) {
            status = 1;
        } else {
            status = 0;
        }

        try {
            // A whole number takes the int path, so "25" gives 2500. A decimal point makes
            // parseInt throw, and the BigDecimal path then gives "25.5" × 100 = 2550. intValue
            // drops any remaining fraction, so "25.555" gives 2555.
            priceCents = (Integer.parseInt(priceEdit.getText().toString()) * 100);
        } catch (Exception e) {
            priceCents = new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal("100")).intValue();
        }

        // A new item is created with type "online_question"; an existing one is updated by its id.
        // Either way a success comes back through onCommitSuccess.
        if (questionId == -1) {
            WorkOrderSettingRequest.create("online_question",
                    priceCents,
                    status,
                    serviceInfo.unit,
                    TextUtils.isEmpty(limitEdit.getText()) ? null : Integer.parseInt(limitEdit.getText().toString()),
                    this);

        } else {
            WorkOrderSettingRequest.update(questionId,
                    priceCents,
                    status,
                    serviceInfo.unit,
                    TextUtils.isEmpty(limitEdit.getText()) ? null : Integer.parseInt(limitEdit.getText().toString()),
                    this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            // With an empty back stack the screen finishes at once, whatever currentFragmentTag
            // holds.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                finish();
                return super.onKeyDown(keyCode, event);
            }

            // When the back stack has entries, an open picker is removed and the screen stays; any
            // other tag finishes the screen. Returning true stops the default back handling from
            // running as well.
            switch (currentFragmentTag) {
                case "FrequencyFragment":
                    FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), frequencyFragment, "FrequencyFragment");
                    currentFragmentTag = "";
                    break;
                default:
                    finish();
                    break;
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void clearPriceFocus() {
        priceEdit.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
