/*
 * Screen that sets up a plan for one day, given as a "yyyyMMdd" string in the "data" extra.
 * onInitData asks PlanSettingCallback to load the service item, which comes back through
 * showPlanData and fills priceModel. The user then picks a date within one year from today, start
 * and end times, an optional rest period, a duration and extra repeat days; the repeat days are
 * chosen in RestTimeActivity. On submit these are packed into a PlanSettingBean and committed, and
 * onPlanCommitted posts an event and closes the screen. onCreate's order matters: initView creates
 * viewHelper and the buttons before onInitData and initListener use them.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.HomeBaseFragment;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.business.mine.setting.service.online.OnlineSettingActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.picker.OptionsPickerView;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class PlanSettingActivity extends BaseActivity implements View.OnClickListener, PlanSettingView {
    private OptionsPickerView startPicker;
    private OptionsPickerView endPicker;
    private OptionsPickerView restPicker;
    private TimePickerView datePicker;
    private SwitchButton switchButton;

    private Button submitButton;
    private String date;
    /**
     * Always two decimals, so an itemPrice of 12345 divided by 100 shows as "123.45".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Extra dates returned by RestTimeActivity, each "yyyyMMdd"; sent together with the main date
     * on submit.
     */
    private ArrayList<String> repetitionDays = new ArrayList<>();
    /**
     * Set only by showPlanData; the price, duration and submit handlers read its itemId, itemUnit
     * and itemPrice.
     */
    private ItemPrice priceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_setting_activity_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        // The extra must be a "yyyyMMdd" string of at least eight characters, since
        // setupDatePicker cuts it by fixed offsets.
        date = getIntent().getStringExtra("data");
        // The result arrives asynchronously through showPlanData rather than as a return value.
        PlanSettingCallback.loadPlanSettings(this);
        setupDatePicker();
    }

    private String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    private void setupDatePicker() {
        Calendar currentDate;
        final Calendar minDate;
        final Calendar maxDate;
        currentDate = Calendar.getInstance();
        viewHelper.getText(R.id.date);
        // Calendar months are zero-based, so the "MM" part minus one is used; "03" becomes index
        // 2, March.
        currentDate.set(Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(4, 6)) - 1, Integer.valueOf(date.substring(6, 8)));
        minDate = Calendar.getInstance();
        long dateMillis = System.currentTimeMillis();
        // Today's year, month and day are read back from the formatted string to build the lower
        // bound.
        String dateStr = DateUtils.formatTime(dateMillis, "yyyy/MM/dd");
        String[] ymds = dateStr.split("/");
        minDate.set(Integer.valueOf(ymds[0]), Integer.valueOf(ymds[1]) - 1, Integer.valueOf(ymds[2]));
        maxDate = Calendar.getInstance();
        // The upper bound is the same calendar day one year later, which limits the picker's
        // range.
        maxDate.set(Integer.valueOf(ymds[0]) + 1, Integer.valueOf(ymds[1]) - 1, Integer.valueOf(ymds[2]));
        // Fall back to today when the given date lies outside the next year
        if (currentDate.before(minDate) || currentDate.after(maxDate)) {
            date = DateUtils.formatTime(dateMillis, "yyyyMMdd");
            currentDate = minDate;
        }
        // Shows the chosen day as "yyyy/MM/dd", whether it is the passed date or the fallback to
        // today.
        viewHelper.setText(R.id.date, date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8));
        // The picker shows only year, month and day columns and opens on currentDate, limited to
        // minDate..maxDate. On selection it updates both the label and the date field; the field
        // is named through PlanSettingActivity.this because the callback parameter hides it.
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                viewHelper.setText(R.id.date, formatDate(date, "yyyy/MM/dd"));
                PlanSettingActivity.this.date = formatDate(date, "yyyyMMdd");
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "", "").isCenterLabel(false).setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df)).setContentSize(18).setTextColorOut(ContextCompat.getColor(this, R.color.color_333333)).setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))
         .setDate(currentDate).setRangDate(minDate, maxDate)
         .setDecorView(null)
         .build();
    }

    /**
     * Submit is enabled only when both a start and an end time are filled; the start and end
     * picker listeners call this after each choice.
     */
    private void updateSubmitButton() {
        if (viewHelper.getText(R.id.start).length() > 0 && viewHelper.getText(R.id.end).length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.type_layout, this);
        viewHelper.setOnClickListener(R.id.date_layout, this);
        viewHelper.setOnClickListener(R.id.hour, this);
        viewHelper.setOnClickListener(R.id.hour_right, this);
        viewHelper.setOnClickListener(R.id.hour_right, this);
        viewHelper.setOnClickListener(R.id.start_layout, this);
        viewHelper.setOnClickListener(R.id.end_layout, this);
        viewHelper.setOnClickListener(R.id.rest_layout, this);
        viewHelper.setOnClickListener(R.id.repetition_layout, this);
        viewHelper.setOnClickListener(R.id.change_price, this);
        viewHelper.setOnClickListener(R.id.submit, this);
        // The reminder state is read from switchButton.isChecked() on submit as needRemind 1 or 0.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchButton.setChecked(isChecked);
            }
        });
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // The top spacer is resized to the status bar height so content starts below it.
        View topLayout = viewHelper.findView(R.id.top_layout);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        topLayoutParams.height = statusBarHeight;
        topLayout.setLayoutParams(topLayoutParams);

        Window window = getWindow();
        // A transparent view of status bar height is pinned to the top of the decor view, and
        // setStatusBarMode is applied.
        ViewGroup contentView = (ViewGroup)window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusBar = new View(window.getContext());
        statusBar.setLayoutParams(params);
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        contentView.addView(statusBar);
        DeviceUtils.setStatusBarMode(this, true);

        // These are cached here because initListener and updateSubmitButton use them right after.
        submitButton = (Button)viewHelper.findView(R.id.submit);
        switchButton = (SwitchButton)viewHelper.findView(R.id.switch_button);
    }

    @Override
    public void onPlanCommitted() {
        // A HomeBaseFragment instance is posted on the default EventBus as the signal that a plan
        // was saved, then the screen closes.
        EventBus.getDefault().post(new HomeBaseFragment());
        finish();
    }

    @Override
    public void showPlanData(ItemPrice model) {
        priceModel = model;
        viewHelper.setText(R.id.type, model.itemName);
        viewHelper.setText(R.id.hour, model.itemUnit + "分钟");
        // The price and count labels both start at the price of one unit; the count is
        // recalculated when another duration is picked.
        viewHelper.setText(R.id.price, "¥" + priceFormat.format(model.itemPrice / 100f) + "/" + model.itemUnit + "分钟");
        viewHelper.setText(R.id.count, "¥" + priceFormat.format(model.itemPrice / 100f) + "/" + model.itemUnit + "分钟");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the repeat-day request; only a RESULT_OK reply, sent by RestTimeActivity's
        // submit, replaces the whole list, and the label shows how many days were chosen.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            repetitionDays.clear();
            repetitionDays.addAll(data.getStringArrayListExtra("data"));
            viewHelper.setText(R.id.repetition, "已选"+repetitionDays.size()+"天");
        } else if (requestCode == 1100) {
            PlanSettingCallback.refreshPlanSettings(this);
        }
    }

    /**
     * Start and end listeners both write their label and re-check whether submit may be enabled.
     */
    private OptionsPickerView.OnOptionsSubmitListener startListener = new OptionsPickerView.OnOptionsSubmitListener() {
        @Override
        public void onOptionsSubmit(String selectedItem) {
            viewHelper.setText(R.id.start, selectedItem);
            updateSubmitButton();
        }
    };
    private OptionsPickerView.OnOptionsSubmitListener endListener = new OptionsPickerView.OnOptionsSubmitListener() {
        @Override
        public void onOptionsSubmit(String selectedItem) {
            viewHelper.setText(R.id.end, selectedItem);
            updateSubmitButton();
        }
    };
    private OptionsPickerView.OnOptionsSubmitListener restListener = new OptionsPickerView.OnOptionsSubmitListener() {
        @Override
        public void onOptionsSubmit(String selectedItem) {
            viewHelper.setText(R.id.rest, selectedItem);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_price:
                Intent intent0 = new Intent(PlanSettingActivity.this, OnlineSettingActivity.class);
                // Opens the online setting screen for this item; its return is handled under
                // request code 1100.
                intent0.putExtra("service_question_id", priceModel.itemId);
                intent0.putExtra("service_force_open", 1);
                startActivityForResult(intent0, 1100);
                break;
            case R.id.type_layout:
                showToastShort("暂无其他服务可选择");
                break;
            case R.id.date_layout:
                if (datePicker != null) {
                    datePicker.show();
                }
                break;
            case R.id.hour:
            case R.id.hour_right:
                // The picker returns text like "60分钟". Whole units come from integer division of
                // the minutes by itemUnit. With itemUnit 30 and itemPrice 5000, "60分钟" gives 2
                // units and "¥100.00/60分钟".
                PopupUtils.showPlanHourPicker(PlanSettingActivity.this, R.id.rb1, new PopupUtils.PopupResultCallback() {
                    @Override
                    public void onResult(String data, int id) {
                        viewHelper.setText(R.id.hour, data);
                        int time = Integer.parseInt(data.split("分钟")[0]) / priceModel.itemUnit;
                        viewHelper.setText(R.id.count, "¥"+priceFormat.format(time * priceModel.itemPrice / 100f) + "/" + data);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case R.id.start_layout:
                // Each picker is built on first tap and reused on later taps.
                if (startPicker == null) {
                    startPicker = new OptionsPickerView.OptionsPickerBuilder(PlanSettingActivity.this, R.layout.picker_time, startListener).build(3);
                }
                startPicker.show();
                break;
            case R.id.end_layout:
                if (endPicker == null) {
                    endPicker = new OptionsPickerView.OptionsPickerBuilder(PlanSettingActivity.this, R.layout.picker_time, endListener).build(3);
                }
                endPicker.show();
                break;
            case R.id.rest_layout:
                if (restPicker == null) {
                    restPicker = new OptionsPickerView.OptionsPickerBuilder(PlanSettingActivity.this, R.layout.picker_rest_time, restListener).build(7);
                }
                restPicker.show();
                break;
            case R.id.repetition_layout:
                Intent intent = new Intent(PlanSettingActivity.this, RestTimeActivity.class);
                // Passes the current day so RestTimeActivity starts from its month and marks it as
                // selected.
                intent.putExtra("data", date);
                startActivityForResult(intent, 1000);
                break;
            case R.id.submit:
                PlanSettingBean planSettingBean = new PlanSettingBean();
                // The repeat days are copied and the main date is appended last, so the list
                // always holds at least that day.
                planSettingBean.dayIntList = new ArrayList<String>(repetitionDays);
                planSettingBean.dayIntList.add(date);
                planSettingBean.startTime = viewHelper.getText(R.id.start);
                planSettingBean.endTime = viewHelper.getText(R.id.end);
                if (!TextUtils.isEmpty(viewHelper.getText(R.id.rest))) {
                    // The rest text is expected as "start~end"; when it is empty, no rest times
                    // are set.
                    String[] times = viewHelper.getText(R.id.rest).split("~");
                    planSettingBean.startRestTime = times[0];
                    planSettingBean.endRestTime = times[1];
                }
                planSettingBean.needRemind = switchButton.isChecked() ? 1 : 0;
                planSettingBean.itemId = priceModel.itemId;
                // The unit sent is the minutes shown in the duration label, which showPlanData
                // first sets to the item's own unit.
                planSettingBean.itemUnit = Integer.parseInt(viewHelper.getText(R.id.hour).split("分钟")[0]);
                PlanSettingCallback.commitPlanSettings(planSettingBean, this);
                break;
        }
    }
}
