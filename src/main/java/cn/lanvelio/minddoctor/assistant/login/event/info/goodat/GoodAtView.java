/*
 * Contract through which GoodAtPresenter hands the parsed sickness groups to the picker screen.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.goodat;

import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 擅长疾病列表回调
 */
interface GoodAtView extends RequestListener {
    void onSicknessListLoaded(List<SicknessModel> models);
}
