/*
 * Contract the gender presenter uses to deliver the parsed option list to its screen.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.gender;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 描述: 性别列表回调
 */
interface GenderView extends RequestListener {
    void onGenderListLoaded(List<SelectableOption> models);
}
