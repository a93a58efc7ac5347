/*
 * Fetches the appointments due for reminders and mirrors them into the system calendar.
 * fetchRemindList sends a RemindRequest only when the app holds a non-empty token, with this
 * callback flagged CATLIKE. onSuccess parses the "data" array into NoticeModel items and, for each
 * item, either adds a calendar event or deletes the one stored under its openId.
 */
package cn.lanvelio.minddoctor.business.remind;

import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.patient.NoticeModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.util.date.CalendarReminder;
import cn.lanvelio.minddoctor.framework.util.date.DateUtils;

import app.util2.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 拉取需要提醒的预约并同步到系统日历
 */
public class RemindListCallback extends BaseRequestCallback {

    /**
     * Passes a null listener to the base class, so the inherited start, success and failure
     * dispatch all return without notifying anyone.
     */
    protected RemindListCallback(String flag) {
        super(null);
        mRequestFlag = flag;
    }

    public static void fetchRemindList() {
        if (!StringUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            new RemindRequest().send(new RemindListCallback(BaseRequestCallback.CATLIKE));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case BaseRequestCallback.CATLIKE:
                List<NoticeModel> remindData = JSON.parseArray(response.getString("data"),
                    NoticeModel.class);
                if (remindData != null && remindData.size() > 0) {
                    for (int i = 0; i < remindData.size(); i++) {
                        NoticeModel obj = remindData.get(i);
                        // Status 20 adds an event from startTime to endTime, both parsed from
                        // slash-formatted minute strings and keyed by openId; any other status
                        // removes the event with that openId.
                        if (obj.status == 20) {
                            CalendarReminder.addReminderEvent(LitePalApplication.getContext(), obj.title, obj.content,
                                DateUtils.parseSlashDateMinuteMillis(obj.startTime),
                                DateUtils.parseSlashDateMinuteMillis(obj.endTime), obj.openId);
                        } else {
                            CalendarReminder.deleteEvent(LitePalApplication.getContext(), obj.openId);
                        }

                    }
                }
                break;
            default:
                break;
        }

    }
}
