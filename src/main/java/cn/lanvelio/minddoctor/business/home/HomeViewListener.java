/*
 * Callbacks that HomeResponseCallback invokes after parsing a reply. onHomeInitialized serves both
 * the init and TO_DAY flags, and the RequestListener supertype is what the base callback
 * constructor receives.
 */
package cn.lanvelio.minddoctor.business.home;

import cn.lanvelio.minddoctor.business.model.home.HomeDashboard;
import cn.lanvelio.minddoctor.business.model.home.PlaySchedule;
import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.framework.RequestListener;

interface HomeViewListener extends RequestListener {
    void onHomeInfoLoaded(HomeDashboard dashboard);

    void onHomeInitialized(PlaySchedule schedule);

    void onOnlinePlanRefreshed(PlaySchedule schedule);

    void onOnlinePlanReloaded(PlaySchedule scheduleData);

    void hasNewMessage(Boolean hasMessage);

    void onOnlinePlanCommitted(ItemPrice price);

    void onCatlikeLoaded(PlaySchedule scheduleData);
}
