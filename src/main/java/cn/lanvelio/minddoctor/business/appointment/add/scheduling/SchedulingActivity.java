/*
 * Lets the user pick a start and end time at an organization, optionally narrowed to one shift,
 * and saves them. initView reads the organization, open id and two "common_data" extras, and seeds
 * the times with the organization's plan range. onInitData requests the shifts and builds the
 * start and end choice lists, which are stepped by timeRangeQty minutes. Clicking a shift rebuilds
 * both lists from that shift's range. The pickers overwrite startTime and endTime, and the ok
 * button sends them through SchedulingRequest; a successful save closes the screen. parseTimeRange
 * must run before fillStartTimes and fillEndTimes, because they read the hour and minute fields it
 * writes.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util2.StringUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentSchedulingModel;
import cn.lanvelio.minddoctor.business.model.mine.other.organization.OrganizationListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SchedulingActivity extends BaseActivity implements SchedulingView, View.OnClickListener{
  private String openId;
  private String commonData;
  /**
   * getLongExtra falls back to -1 when the extra is absent; the value is sent as schemaNo.
   */
  private Long commonDataId = -1L;

  private Long orgId = -1L;
  private Integer timeRangeQty = 5; //每班预约单位数，单位：分钟
  private OrganizationListItem organization = new OrganizationListItem();

  private LYRecyclerView recyclerView;
  private SchedulingAdapter adapter;
  private List<AppointmentSchedulingModel> schedulings = new ArrayList<>();
  /**
   * Index of the clicked shift, or -1 when no shift limits the times.
   */
  private int selectedIndex = -1;

  private TextView startTimeText;
  private TextView endTimeText;

  private List<String> startTimes = new ArrayList<>();
  private List<String> endTimes = new ArrayList<>();

  /**
   * Bounds of the range currently in use, written only by parseTimeRange.
   */
  private int startHour = 0;
  private int startMinute = 0;
  private int endHour = 0;
  private int endMinute = 0;

  /**
   * The values submit sends. Each fill call overwrites them with its first or last generated
   * entry, and the pickers overwrite them again.
   */
  private String startTime = "";
  private String endTime = "";

  private SchedulingBean schedulingBean = new SchedulingBean();


  private void submit() {

    // A save needs both times; an empty one stops here with a prompt.
    if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
      Toast.makeText(this, "请选择排班时间", Toast.LENGTH_SHORT).show();
      return;
    }

    schedulingBean.docOpenId = openId;
    schedulingBean.endTime = endTime;
    schedulingBean.orgId = orgId;
    schedulingBean.regnDate = commonData;
    schedulingBean.schemaNo = commonDataId;
    schedulingBean.startTime = startTime;
    // The range code is always sent empty.
    schedulingBean.timeRangeCode = "";

    SchedulingRequest.saveSchedule(schedulingBean, this);
  }

  /**
   * Builds end choices one step after the start up to the range end. For 08:00-09:00 with
   * 15-minute steps, stepCount is 60/15 = 4, giving 08:15, 08:30, 08:45 and 09:00, and 09:00
   * becomes the default end.
   */
  private void fillEndTimes() {
    // Integer division drops a partial step: 08:00-08:50 with 15 gives 3, so the last choice is
    // 08:45. A zero timeRangeQty throws ArithmeticException here.
    int stepCount = ((endHour - startHour) * 60 + endMinute - startMinute) / timeRangeQty;
    endTimes.clear();
    for (int i = 1; i <= stepCount; i++) {
      int totalMinutes = (startMinute + i * timeRangeQty);
      // Minutes beyond 60 carry into the hour. With start 08:50 and step 15, i = 2 gives 80
      // minutes, so the hour is 9 and 80 % 60 = 20, giving 09:20.
      int hour = startHour + totalMinutes / 60;
      String hourString = hour + "";
      if (hour < 10) {
        hourString = "0" + hour;
      }
      if (totalMinutes >= 60) {
        totalMinutes = totalMinutes % 60;
      }
      String minuteString = totalMinutes + "";
      if (totalMinutes < 10) {
        minuteString ="0" + totalMinutes;
      }
      String time = hourString + ":" + minuteString;
      endTimes.add(time);
      if (i == stepCount) {
        endTimeText.setText(time);
        endTime = time;
      }
    }
  }

  /**
   * Same stepping as fillEndTimes but starting at i = 0, so 08:00-09:00 by 15 gives 08:00, 08:15,
   * 08:30 and 08:45. The range end is never a start choice, and the first entry becomes the
   * default start.
   */
  private void fillStartTimes() {
    int stepCount = ((endHour - startHour) * 60 + endMinute - startMinute) / timeRangeQty;
    startTimes.clear();
    for (int i = 0; i < stepCount; i++) {
      int totalMinutes = (startMinute + i * timeRangeQty);
      int hour = startHour + totalMinutes / 60;
      String hourString = hour + "";
      if (hour < 10) {
        hourString = "0" + hour;
      }
      if (totalMinutes >= 60) {
        totalMinutes = totalMinutes % 60;
      }
      String minuteString = totalMinutes + "";
      if (totalMinutes < 10) {
        minuteString ="0" + totalMinutes;
      }
      String time = hourString + ":" + minuteString;
      startTimes.add(time);
      if (i == 0) {
        startTimeText.setText(time);
        startTime = time;
      }
    }
  }

  /**
   * Expects "HH:mm": the hour comes from characters 0-1 and the minutes from index 3 to the end.
   * "08:30" gives 8 and 30, but "08:30:00" would pass "30:00" to parseInt and throw
   * NumberFormatException.
   */
  private void parseTimeRange(String start, String end) {
    String startTimeString = start;
    String endTimeString = end;

    startHour = Integer.parseInt(startTimeString.substring(0, 2));
    startMinute = Integer.parseInt(startTimeString.substring(3));

    endHour = Integer.parseInt(endTimeString.substring(0, 2));
    endMinute = Integer.parseInt(endTimeString.substring(3));
  }

  private void initListener() {
    viewHelper.setOnClickListener(R.id.close, this);
    viewHelper.setOnClickListener(R.id.start_time_layout, this);
    viewHelper.setOnClickListener(R.id.end_time_layout, this);
    viewHelper.setOnClickListener(R.id.ok_button, this);
  }

  private void initView() {
    // Must be created before any findView call below.
    viewHelper = ViewHelper.create(this);
    organization = getIntent().getParcelableExtra("data");
    openId = getIntent().getStringExtra("open_id");
    commonData = getIntent().getStringExtra("common_data");
    commonDataId = getIntent().getLongExtra("common_data_1", -1L);

    orgId = organization.id;
    // The step length comes from the organization; the default of 5 is replaced here.
    timeRangeQty = organization.bookingTimeRangeQty;


    // The plan range is stored first so onInitData can parse it before any shift is chosen.
    startTime = organization.planStart;
    endTime = organization.planEnd;

    startTimeText = (TextView) viewHelper.findView(R.id.start_time_text);
    endTimeText = (TextView) viewHelper.findView(R.id.end_time_text);

    recyclerView = (LYRecyclerView) viewHelper.findView(R.id.body);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SchedulingAdapter(this, schedulings);
    adapter.setSelectedPosition(selectedIndex);
    recyclerView.setAdapter2(adapter);

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
    // Before the shifts arrive the list is one 30dp row tall; onSchedulesLoaded resizes it.
    layoutParams.height= DeviceUtils.dp2px(this, 30);
    recyclerView.setLayoutParams(layoutParams);
    adapter.notifyDataSetChanged();
    adapter.setonItemClickListenerPosition(new BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<AppointmentSchedulingModel>() {
      @Override
      public void onItemClickPosition(int viewId, AppointmentSchedulingModel model, int position) {
        // Clicking a new shift limits the times to that shift. Clicking the selected shift again
        // clears the selection and rebuilds the lists from the organization's plan range.
        if (selectedIndex != position) {
          adapter.setSelectedPosition(position);
          selectedIndex = position;
          adapter.notifyDataSetChanged();
          parseTimeRange(model.startTime, model.endTime);
          fillStartTimes();
          fillEndTimes();
        } else {
          // The adapter has already stored the clicked position before calling this listener.
          // Resetting it to -1 makes the row draw unchecked.
          adapter.setSelectedPosition(-1);
          selectedIndex = -1;
          parseTimeRange(organization.planStart, organization.planEnd);
          fillStartTimes();
          fillEndTimes();
        }
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scheduling_activity_layout);
    // initView must come first, because onInitData reads orgId and the seeded times and writes to
    // the time labels.
    initView();
    onInitData();
    initListener();
  }

  @Override
  protected void onInitData() {
    // The shift load finishes later, while the time lists are built at once from the plan range.
    SchedulingRequest.loadShifts(orgId, this);
    parseTimeRange(startTime, endTime);
    fillStartTimes();
    fillEndTimes();
  }

  @Override
  public void onSchedulesLoaded(List<AppointmentSchedulingModel> schedulingModels) {
    schedulings.clear();
    schedulings.addAll(schedulingModels);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
    // The list is sized to show every shift, for example 3 shifts give 90dp; no shifts give zero
    // height.
    layoutParams.height= schedulingModels.size() * DeviceUtils.dp2px(this, 30);
    recyclerView.setLayoutParams(layoutParams);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSaveSuccess() {
    Toast.makeText(this, "已经设置排班", Toast.LENGTH_SHORT).show();
    this.finish();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.close) {
      this.finish();
    } else if (view.getId() == R.id.start_time_layout) {
      // The choices are the current startTimes. Picking a value changes only the start label and
      // value; the end list stays as it was filled.
      PopupUtils.showSexPicker(this, 0, startTimes, new PopupUtils.PopupResultCallback() {
        @Override
        public void onResult(String startSelected, int position) {
          startTimeText.setText(startSelected);
          startTime = startSelected;
        }
        @Override
        public void onDismiss() {
        }
      });
    } else if (view.getId() == R.id.end_time_layout) {
        // Offers the current endTimes and updates only the end label and value.
        PopupUtils.showSexPicker(this, 0, endTimes, new PopupUtils.PopupResultCallback() {
          @Override
          public void onResult(String startSelected, int position) {
            endTimeText.setText(startSelected);
            endTime = startSelected;
          }
          @Override
          public void onDismiss() {
          }
        });
    } else if (view.getId() == R.id.ok_button) {
      submit();
    }
  }
}
