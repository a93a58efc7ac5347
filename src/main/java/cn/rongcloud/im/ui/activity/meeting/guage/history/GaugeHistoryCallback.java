/*
 * Callbacks for the three kinds of gauge history list response, each receiving the parsed records.
 */
package cn.rongcloud.im.ui.activity.meeting.guage.history;

import evaluation.GaugeRecord;

import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

interface GaugeHistoryCallback extends RequestListener {
    void initDataSuccess(List<GaugeRecord> record);
    void loadMoreDataSuccess(List<GaugeRecord> record);
    void refreshDataSuccess(List<GaugeRecord> record);
}
