package cn.rongcloud.im.ui.activity.meeting.startcounsultation;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 开始接诊的结果
 */
public interface StartConsultationCallback extends RequestListener {
    /**
     * @param openId 接诊后生成的病程 openId
     */
    void diseaseRecordMedicalSuccess(String openId);
}
