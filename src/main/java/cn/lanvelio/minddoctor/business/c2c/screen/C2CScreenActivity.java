/*
 * Lets the user pick one filter day (today, yesterday, the day before, or any date from a wheel
 * picker) and returns it as a yyyyMMdd string. The incoming "common_data" extra seeds the choice
 * in onInitData. The preset buttons and the picker callback overwrite selectedDate, and the OK
 * button sends it back under the same key with RESULT_OK. Highlighting uses two view ids: each
 * choice moves the current id into lastSelectedViewId before setting the new one, and
 * updateSelectedState then unselects the old view and selects the new one.
 */
package cn.lanvelio.minddoctor.business.c2c.screen;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util2.StringUtils;

/**
 * 在线问诊筛选窗 、咨询筛选
 *
 */
public class C2CScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上一次选中的view id
     */
    private int lastSelectedViewId;
    /**
     * 当前选中的view id
     */
    private int selectedViewId;

    /**
     * 选中的时间
     */
    private String selectedDate;

    /**
     * 时间选择view
     */
    private IconfontTextView dateButton;
    /**
     * 显示选择时间
     */
    private TextView dateTextView;

    /**
     * Built by showDatePicker during onInitData, so it exists before any click can reach the date
     * button; updatePickerDate only changes the date it starts on.
     */
    private TimePickerView timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_screen_layout);
        // initView must run before onInitData, which writes to dateTextView and builds the picker;
        // listeners are attached last, after that state exists.
        initView();
        onInitData();
        initListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Ignores the click when InputValidator reports it as too rapid, so none of the branches
        // below run.
        if (InputValidator.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_yestoday: //选择昨天
                // The offset is a fixed 86,400,000 ms (24*60*60*1000) per day subtracted from now
                // and formatted as yyyyMMdd. This is the same form onInitData compares against and
                // the OK button returns.
                selectedDate = DateUtils.formatTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyyMMdd");
                // Clearing the custom-date state first means choosing a preset day hides the
                // previously shown picked date.
                resetSelection();
                // Keeping the old id before replacing it lets updateSelectedState unselect the
                // previously highlighted view.
                lastSelectedViewId = selectedViewId;
                selectedViewId = R.id.button_yestoday;
                updateSelectedState();
                break;
            case R.id.button_before_yesterday: //选择前天
                selectedDate = DateUtils.formatTime(System.currentTimeMillis() - 24 * 2 * 60 * 60 * 1000, "yyyyMMdd");
                resetSelection();
                lastSelectedViewId = selectedViewId;
                selectedViewId = R.id.button_before_yesterday;
                updateSelectedState();
                break;
            case R.id.button_today: //选择今天
                selectedDate = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
                resetSelection();
                lastSelectedViewId = selectedViewId;
                selectedViewId = R.id.button_today;
                updateSelectedState();
                break;
            case R.id.button_date_select: //选择日期
                // Presets the wheel to the date currently shown in the date text view before
                // opening it.
                updatePickerDate();
                // The view passed to show is the one handed to onTimeSelect, which casts it to
                // TextView and writes the picked date into it, so this must stay the date text
                // view.
                timePicker.show(viewHelper.getView(R.id.button_select_date_text));
                break;
            case R.id.button_reset: //重置
                // Reset acts like choosing today; selectedDate is set after the highlight update,
                // which reads only the view ids.
                resetSelection();
                lastSelectedViewId = selectedViewId;
                selectedViewId = R.id.button_today;
                updateSelectedState();
                selectedDate = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
                break;
            case R.id.button_ok: //完成，添加返回数据
                Intent intent = new Intent();
                // Returns selectedDate under the same key onInitData reads, so a caller can pass
                // the result back in to restore the choice.
                intent.putExtra("common_data", selectedDate);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        // Runs for every click, including unhandled ids; after a branch has already called it, it
        // only re-applies the same selected flags.
        updateSelectedState();
    }

    /**
     * Clears only the custom-date indicator by unselecting the date button and hiding the
     * picked-date text; preset button highlights are handled by updateSelectedState.
     */
    private void resetSelection() {
        dateButton.setSelected(false);
        dateTextView.setVisibility(View.GONE);
    }

    private void updatePickerDate() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        String temp = viewHelper.getText(R.id.button_select_date_text);
        if (!TextUtils.isEmpty(temp) && !"请选择".equals(temp)) {
            // Text is expected as yyyy/MM/dd, as written by onTimeSelect and onInitData. The month
            // is reduced by one because Calendar months start at 0, so "03" becomes 2. Empty or
            // placeholder text leaves the current time.
            String[] data = temp.split("/");
            //设置选中的日期
            selectedDate.set(Integer.valueOf(data[0]),
                    Integer.valueOf(data[1]) - 1,
                    Integer.valueOf(data[2]));
        }
        timePicker.setDate(selectedDate);
    }


    /**
     * Builds the picker with year, month and day columns only, and presets it from the date text
     * the same way updatePickerDate does; called from both branches of onInitData.
     */
    private void showDatePicker() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        String temp = viewHelper.getText(R.id.button_select_date_text);
        if (!TextUtils.isEmpty(temp) && !"请选择".equals(temp)) {
            String[] data = temp.split("/");
            //设置选中的日期
            selectedDate.set(Integer.valueOf(data[0]),
                    Integer.valueOf(data[1]) - 1,
                    Integer.valueOf(data[2]));
        }

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 30); //起始出生日期
        Calendar endDate = Calendar.getInstance();  //终止出生日期
        //时间选择器 ，自定义布局
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(formatDate(date, "yyyy/MM/dd"));
                // Stores the compact yyyyMMdd form for the result while the view shows yyyy/MM/dd.
                // Recording the date text view's id lets a later preset click unselect it through
                // lastSelectedViewId.
                C2CScreenActivity.this.selectedDate = formatDate(date, "yyyyMMdd");
                dateButton.setSelected(true);
                dateTextView.setVisibility(View.VISIBLE);
                lastSelectedViewId = selectedViewId;
                selectedViewId = R.id.button_select_date_text;
                updateSelectedState();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//显示 ：年、月、日
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)  //点击背景是否关闭视图
                .setDividerColor(ContextCompat.getColor(this, R.color.color_dfe1df))//分割线颜色
                .setContentSize(18)
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_333333))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_333333))//中间字体颜色
                .setDate(selectedDate) //选中时间
                .setDecorView(null)
                .build();
    }

    @Override
    protected void onInitData() {
        // A missing or empty extra defaults to today but leaves selectedViewId at 0, so no preset
        // button is highlighted at start.
        selectedDate = getIntent().getStringExtra("common_data");
        if (StringUtils.isEmpty(selectedDate)) {
            selectedDate = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
            showDatePicker();
        } else {
            // These are recomputed from the current time, so an incoming value highlights a preset
            // button only if it equals one of these three yyyyMMdd strings exactly.
            String yestoday = DateUtils.formatTime(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyyMMdd");
            String beforeYestoday = DateUtils.formatTime(System.currentTimeMillis() - 24 * 2 * 60 * 60 * 1000, "yyyyMMdd");
            String today = DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");

            if (selectedDate.equals(beforeYestoday)) {
                selectedViewId = R.id.button_before_yesterday;
            } else if (selectedDate.equals(yestoday)) {
                selectedViewId = R.id.button_yestoday;
            } else if (selectedDate.equals(today)) {
                selectedViewId = R.id.button_today;
            } else {
                // Any other value marks the date button and shows the value split into yyyy/MM/dd,
                // taking characters 0–4, 4–6 and the rest.
                selectedViewId = R.id.button_date_select;

                // A value shorter than six characters makes substring throw; the exception is
                // swallowed and the date text stays hidden.
                try {
                    String time = selectedDate.substring(0, 4) + "/" + selectedDate.substring(4, 6)
                            + "/" + selectedDate.substring(6);
                    dateTextView.setVisibility(View.VISIBLE);
                    dateTextView.setText(time);
                } catch (Exception e) {
                }
            }
            updateSelectedState();
            // The picker is built after the text is filled in, so its preset date comes from that
            // text.
            showDatePicker();
        }
    }

    public void initView() {
        // viewHelper is assigned here and used by every later lookup and by initListener, so this
        // must come before onInitData.
        viewHelper = ViewHelper.create(this);
        dateButton = (IconfontTextView) viewHelper.getView(R.id.button_date_select);

        //选中的时间提示view
        GradientDrawable drawable = DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px(this, 30),
                ContextCompat.getColor(this, R.color.color_f6f6f6),
                ContextCompat.getColor(this, R.color.color_ececec));
        dateTextView = (TextView) viewHelper.getView(R.id.button_select_date_text);
        dateTextView.setBackground(drawable);
        // Both ids are still 0 here, so this call changes nothing.
        updateSelectedState();
    }

    public void initListener() {
        viewHelper.setOnClickListener(R.id.button_before_yesterday, this);
        viewHelper.setOnClickListener(R.id.button_yestoday, this);
        viewHelper.setOnClickListener(R.id.button_today, this);
        viewHelper.setOnClickListener(R.id.button_date_select, this);
        viewHelper.setOnClickListener(R.id.button_reset, this);
        viewHelper.setOnClickListener(R.id.button_ok, this);
    }

    /**
     * 更新选中view状态 ： selected
     */
    private void updateSelectedState() {
        // 0 means no view. The previous view is unselected before the current one is selected, so
        // if both ids are the same the view still ends up selected.
        if (lastSelectedViewId != 0) {
            findViewById(lastSelectedViewId).setSelected(false);
        }
        if (selectedViewId != 0) {
            findViewById(selectedViewId).setSelected(true);
        }
    }

    private String formatDate(Date date, String pattern) {
        // Creates a new formatter on each call, using the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String currentDateStr = simpleDateFormat.format(date);
        return currentDateStr;
    }

}
