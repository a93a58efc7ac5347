/*
 * Receives the doctor service items parsed by PriceSettingRequest: onPricesLoaded after an init or
 * refresh request, onPricesCommitted after a commit request.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.price;

import cn.lanvelio.minddoctor.framework.RequestListener;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2.DoctorServiceItem;

import java.util.List;

public interface PriceSettingCallback extends RequestListener {

    /**
     * 向服务器获取价格配置项列表成功
     */
    void onPricesLoaded(List<DoctorServiceItem> items);

    /**
     * 提交服务器价格配置项列表成功
     */
    void onPricesCommitted(List<DoctorServiceItem> items);
}
