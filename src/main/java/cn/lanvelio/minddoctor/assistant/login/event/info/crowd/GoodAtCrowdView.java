/*
 * Callback the request uses to deliver the parsed option list to the screen, in addition to the
 * generic request listener events.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.crowd;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

interface GoodAtCrowdView extends RequestListener {
    void onDataLoaded(List<SelectableOption> dictionaryModels);
}
