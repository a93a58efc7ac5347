/*
 * Shows one consultation question: a header with the patient's details, description and photos,
 * the conversation messages below it, and a status area with a reply deadline. onCreate builds the
 * views and adapter, reads the question id and a message id from the intent, and starts a detail
 * request. The request parses the response and calls onDetailLoaded, which refills the shared
 * message list, scrolls to the message matching fromId, installs the header and switches the
 * status area by question status. For questions awaiting a reply, a handler ticks once a second to
 * show the time left before limitTime. A RESULT_OK result from the reply screen reloads
 * everything.
 */
package cn.lanvelio.minddoctor.business.question.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.ImageBrowserActivity;
import cn.lanvelio.minddoctor.business.home.reply.ReplyActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.DrawableUtil;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrowList;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import model.ConsultingDetailRecord;
import model.ConsultingTalkPage;
import model.ConsultingTalkRecord;
import app.util2.StringUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 问题详情
 */

public class QuestionDetailActivity extends BaseActivity implements BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener, QuestionDetailCallback, View.OnClickListener {
    private LYRecyclerView recyclerView;
    private TalkListAdapter talkAdapter;
    private QuestionDetailRequest detailRequest;
    /**
     * Starts as an empty record; onDetailLoaded replaces it only when a non-null record arrives,
     * and the header callback reads this field.
     */
    private ConsultingDetailRecord detailModel = new ConsultingDetailRecord();
    /**
     * Passed to talkAdapter in initView; onDetailLoaded clears and refills it in place rather than
     * assigning a new list, then notifies the adapter.
     */
    private List<ConsultingTalkRecord> talks = new ArrayList<>();
    /**
     * Question id from the intent extra "common_data", or 0 if that extra is absent. It is sent
     * with every detail request and passed as a string to the reply screen.
     */
    private Long commonData;
    /**
     * Message id from the intent extra "from_id", or 0 if absent; after loading, the list scrolls
     * to the message with this id.
     */
    private Long fromId;
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    private static final int MSG_COUNTDOWN = 1;
    /**
     * Image URLs of the question. Both the grid adapter and the image browser read this list, so
     * it is refilled in place.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Created lazily by updateCountdown and set to null in onDestroy after its pending messages
     * are dropped.
     */
    private TimeCountdownHandler countdownHandler;
    /**
     * Request code for the reply screen; a RESULT_OK result with this code triggers a reload in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_REPLY = 10102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail_layout);
        // The views and the adapter must exist before onInitData starts the request, because the
        // response handling uses recyclerView and talkAdapter.
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending once-a-second tick so the handler stops writing to the views of a
        // destroyed activity.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * Called with the parsed record and message page. A null record leaves detailModel and the
     * status area unchanged, but the header is still installed. A null page leaves the message
     * list as it was. Status -3 shows the refund reason, 0 shows the reply button and countdown, 1
     * hides the hint text, and any other status changes nothing.
     */
    @Override
    public void onDetailLoaded(ConsultingDetailRecord questionDetailModel, ConsultingTalkPage talkListModel) {
        if (questionDetailModel != null) {
            detailModel = questionDetailModel;
            if (talkListModel != null) {
                talks.clear();
                talks.addAll(talkListModel.records);
                // Scrolls to the first message whose id equals fromId. With fromId 0 and no
                // message with id 0, no scroll happens.
                for (int i = 0; i < talks.size(); i++) {
                    if (talks.get(i).id.intValue() == fromId.longValue()) {
                        recyclerView.scrollToPositionAdjusted(i);
                        break;
                    }
                }
                talkAdapter.notifyDataSetChanged();
            }
            if (questionDetailModel.status != null) {
                switch (questionDetailModel.status) {
                    case -3:
                        //退款
                        viewHelper.setViewVisibility(R.id.replay_text, View.GONE);
                        viewHelper.setViewVisibility(R.id.time_text, View.GONE);
                        viewHelper.setViewVisibility(R.id.status_text, View.VISIBLE);
                        viewHelper.setViewText(R.id.status_text, "已退款");
                        viewHelper.setViewText(R.id.hint_info_text, questionDetailModel.refundReason);
                        break;
                    case 0:
                        //待回复
                        viewHelper.setViewVisibility(R.id.replay_text, View.VISIBLE);
                        viewHelper.setViewVisibility(R.id.time_text, View.VISIBLE);
                        viewHelper.setViewVisibility(R.id.status_text, View.GONE);
                        // Starts, skips or zeroes the countdown depending on how far away
                        // limitTime is; see updateCountdown.
                        updateCountdown();
                        viewHelper.setViewText(R.id.hint_info_text, "剩余回复时间");

                        // Gives the reply button a green rounded background with a corner radius
                        // of 30dp converted to pixels.
                        GradientDrawable drawable = DrawableUtil.createRoundRectDrawable(DeviceUtils.dp2px(this, 30), ContextCompat.getColor(this, R.color.color_39BC65));
                        TextView textView = (TextView) viewHelper.getView(R.id.replay_text);
                        textView.setBackground(drawable);

                        break;
                    case 1:
                        //已处理
                        viewHelper.setViewVisibility(R.id.replay_text, View.GONE);
                        viewHelper.setViewVisibility(R.id.time_text, View.GONE);
                        viewHelper.setViewVisibility(R.id.status_text, View.VISIBLE);
                        viewHelper.setViewVisibility(R.id.hint_info_text, View.GONE);
                        viewHelper.setViewText(R.id.status_text, "已处理");
                        break;
                }
            }
        }
        // The callback reads the field detailModel, not the parameter, so when the response had no
        // record the header shows the previously loaded one.
        talkAdapter.setListHeader(R.layout.question_detail_header_layout, new BaseRecyclerViewWithHeadAdapter.OnListHeaderInitListener() {
            @Override
            public void init(CommentViewHolder holder) {
                if (detailModel != null) {
                    if (!StringUtils.isEmpty(detailModel.content)) {
                        ((TextViewMoreRetractArrowList) holder.getView(R.id.consulting_description_text)).setContent(detailModel.content);
                    }
                    if (!StringUtils.isEmpty(detailModel.patientName)) {
                        holder.setViewText(R.id.patient_name, detailModel.patientName);
                    }
                    // Sex code 1 shows male, 2 shows female and any other value shows unknown; a
                    // null sex leaves the view untouched.
                    if (detailModel.patientSex != null) {
                        if (detailModel.patientSex == 1) {
                                holder.setViewText(R.id.patient_sex, "男");
                        } else if (detailModel.patientSex == 2) {
                            holder.setViewText(R.id.patient_sex, "女");
                        } else {
                            holder.setViewText(R.id.patient_sex,"未知");
                        }
                    }
                    if (detailModel.patientAge != null) {
                        holder.setViewText(R.id.patient_age, detailModel.patientAge.toString() + "岁");
                    }
                    // Card type and number must both be present, otherwise the identity view is
                    // cleared. The type code maps to a document name: for example, "03" with
                    // number N shows "护照 | N", while an unlisted code shows the number alone.
                    if (!StringUtils.isEmpty(detailModel.patientCardType) && !StringUtils.isEmpty(detailModel.patientCardNo)) {
                        String title = "";
                        switch (detailModel.patientCardType) {
                            case "01":
                                title = "居民身份证";
                                break;
                            case "02":
                                title = "居民户口簿";
                                break;
                            case "03":
                                title = "护照";
                                break;
                            case "04":
                                title = "军官证";
                                break;
                            case "05":
                                title = "驾驶证";
                                break;
                            case "06":
                                title = "港澳居民来往内地通行证";
                                break;
                            case "07":
                                title = "台湾居民来往内地通行证";
                                break;
                            case "99":
                                title = "其他";
                                break;
                        }
                        if (!StringUtils.isEmpty(title)) {
                            holder.setViewText(R.id.patient_identity, title + " | " + detailModel.patientCardNo);
                        } else {
                            holder.setViewText(R.id.patient_identity, detailModel.patientCardNo);
                        }
                    } else {
                        holder.setViewText(R.id.patient_identity, "");
                    }
                    if (!StringUtils.isEmpty(detailModel.symptomDesc)) {
                        ((TextViewMoreRetractArrowList) holder.getView(R.id.symptom_description)).setContent(detailModel.symptomDesc);
                    }

                    // A null image list leaves the grid without an adapter; an empty list installs
                    // an adapter with no items.
                    if (detailModel.imgList != null) {
                        imageGrid = (GridView) holder.getView(R.id.grid);
                        imageList.clear();
                        imageList.addAll(detailModel.imgList);
                        // Three square cells fit in the screen width minus 94dp. For example, on a
                        // 1080px screen where 94dp is 282px, each cell is (1080 - 282) / 3 =
                        // 266px.
                        final int width = (DeviceUtils.getScreenWidth(QuestionDetailActivity.this) - DeviceUtils.dp2px(QuestionDetailActivity.this, 94)) / 3;
                        imageAdapter = new ImageGridAdapter(QuestionDetailActivity.this, imageList, width);
                        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the browser on the tapped position, passing the full URL
                                // list and the tapped view.
                                ImageBrowserActivity.start(QuestionDetailActivity.this, imageList, position, view);
                            }
                        });
                        imageGrid.setAdapter(imageAdapter);
                    }
                    if (!StringUtils.isEmpty(detailModel.created)) {
                        holder.setViewText(R.id.question_date, detailModel.created);
                    }
                }
            }

        });

    }

    public void initView() {
        viewHelper = ViewHelper.create(this);
        /**
         * 沉浸式
         */
        int statusBarHeight = DeviceUtils.getStatusBarHeight(QuestionDetailActivity.this);//获取状态栏高度
        // Adds a view of status-bar height in the brand green at the top of the decor view so that
        // colour sits behind the status bar; setStatusBarMode(true) then sets the bar's mode for
        // that background.
        Window window = QuestionDetailActivity.this.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        View statusView = new View(window.getContext());
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(ContextCompat.getColor(QuestionDetailActivity.this, R.color.color_39BC65));
        decorView.addView(statusView);
        DeviceUtils.setStatusBarMode(QuestionDetailActivity.this, true);

        recyclerView = (LYRecyclerView) viewHelper.getView(R.id.body);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        talkAdapter = new TalkListAdapter(this, talks);
        recyclerView.setAdapter2(talkAdapter);
        talkAdapter.setonItemClickListenerPosition(this);
    }

    @Override
    public void onItemClickPosition(int id, Object v, int p) {

    }

    @Override
    protected void onInitData() {
        commonData = getIntent().getLongExtra("common_data", 0);
        fromId = getIntent().getLongExtra("from_id", 0);
        // The "init" flag makes the request parse the record and the page and then call
        // onDetailLoaded; page 0 is requested.
        detailRequest = new QuestionDetailRequest("init", this);
        detailRequest.loadDetail(commonData, 0, QuestionDetailActivity.this);
    }

    public void initListener() {
        // replay_text is the reply button; taps are handled in onClick.
        viewHelper.setViewOnClickListener(R.id.replay_text, this);
    }

    /**
     * Drives the once-a-second countdown. Each MSG_COUNTDOWN message parses limitTime again,
     * writes the remaining time while it is under 24 hours and posts the next tick one second
     * later. Once the deadline has passed it shows 00:00:00 and stops. If more than 24 hours
     * remain it stops without changing the text.
     */
    private class TimeCountdownHandler extends Handler {

        private WeakReference<QuestionDetailActivity> activityRef;

        public TimeCountdownHandler(QuestionDetailActivity activity) {
            this.activityRef = new WeakReference<QuestionDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the activity has been garbage-collected.
            if (activityRef.get() == null) {
                return;
            }
            if (msg.what == MSG_COUNTDOWN) {
                // Clears queued ticks first, so each tick leaves at most one successor queued.
                removeCallbacksAndMessages(null);
                long nowLong = System.currentTimeMillis();
                long rangedate = 0;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    // A limitTime that fails to parse leaves rangedate at 0, which lies in the
                    // past, so the expired branch shows 00:00:00.
                    rangedate = sdf.parse(detailModel.limitTime).getTime();
                } catch (ParseException e) {
                    ;
                }
                // 24 hours is 86,400,000 ms; the window includes the deadline instant itself.
                if (rangedate >= nowLong && rangedate - nowLong < 1000 * 60 * 60 * 24) {
                    //小于24小时，显示倒计时
                    long timediff = rangedate - nowLong;
                    try {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                        // Truncates to whole seconds: for example, 3,725,400 ms remaining becomes
                        // 3725 s and displays 01:02:05.
                        int remainSecond = (int) (timediff / 1000);
                        String duration = formatDuration(remainSecond);
                        viewHelper.setViewText(R.id.time_text, duration);
                    } catch (Exception ex) {
                    }

                    // Schedules the next tick one second later through the countdownHandler field.
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    return;
                }
                // The first branch already takes rangedate equal to now, so only past deadlines
                // reach here; a deadline more than 24 hours ahead goes to the else branch, which
                // just stops the ticks.
                if (rangedate <= nowLong) {
                    //已经过期了
                    viewHelper.setViewText(R.id.time_text, "00:00:00");
                    countdownHandler.removeCallbacksAndMessages(null);
                } else {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * Called when the question is awaiting a reply. Within 24 hours of the deadline it sends an
     * immediate tick, which then reschedules itself. After the deadline it writes 00:00:00. More
     * than 24 hours ahead it does nothing, so the time text keeps whatever it showed.
     */
    private void updateCountdown() {
        if (countdownHandler == null) {
            countdownHandler = new TimeCountdownHandler(this);
        }
        long nowLong = System.currentTimeMillis();

        long rangedate = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            rangedate = sdf.parse(detailModel.limitTime).getTime();
        } catch (ParseException e) {
            ;
        }
        // Uses the same 24-hour test as the handler, so the first tick normally takes the
        // countdown branch.
        if (rangedate >= nowLong && rangedate - nowLong < 1000 * 60 * 60 * 24) {
            //小于24小时，显示倒计时
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
            return;
        }
        if (rangedate < nowLong) {
            //已经过期了
            countdownHandler.removeCallbacksAndMessages(null);
            viewHelper.setViewText(R.id.time_text, "00:00:00");
            return;
        }
    }

    /**
     * Formats seconds as HH:MM:SS. Zero or negative input gives 00:00:00, and 100 hours or more
     * (360,000 s and up) is capped at 99:59:59.
     */
    public static String formatDuration(int sec) {
        if (sec <= 0) {
            return "00:00:00";
        } else {
            int min = sec / 60;
            if (min < 60) {
                // Under an hour: 125 s gives min 2 and sec 5, so the result is 00:02:05.
                sec %= 60;
                return "00" + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
            } else {
                int hour = min / 60;
                if (hour > 99) {
                    return "99:59:59";
                } else {
                    min %= 60;
                    // Subtracts the whole hours and minutes: 3725 s gives hour 1, min 62 % 60 = 2
                    // and sec 3725 - 3720 = 5, so the result is 01:02:05.
                    sec -= hour * 3600 + min * 60;
                    return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
                }
            }
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above, and negative values, are returned unchanged.
     */
    public static String padTwoDigits(int i) {
        return i >= 0 && i < 10 ? "0" + Integer.toString(i) : i + "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful reply, a fresh "init" request reloads the question so the new message
        // and status appear.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REPLY) {
            detailRequest = new QuestionDetailRequest("init", this);
            detailRequest.loadDetail(commonData, 0, QuestionDetailActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.replay_text) {
            Intent intent = new Intent(this, ReplyActivity.class);
            // The reply screen receives the question id as a string under the extra "data".
            intent.putExtra("data", commonData.toString());
            startActivityForResult(intent, REQUEST_CODE_REPLY);
        }
    }
}
