/*
 * Screen contract that receives the parsed service list, along with the request events of
 * RequestListener.
 */
package cn.lanvelio.minddoctor.business.appointment.add.service;

import cn.lanvelio.minddoctor.business.model.appointment.add.ServiceListItem;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * 咨询费用选择
 */
public interface ServiceListView extends RequestListener{
    public void showServiceList(List<ServiceListItem> list);
}
