package cn.lanvelio.minddoctor.business.mine.setting.service.unitprice;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 服务价格单位选择
 */
interface UnitPriceCallback extends RequestListener {

    /**
     * 字典
     */
    void onDictionaryLoaded(List<SelectableOption> result);
}
