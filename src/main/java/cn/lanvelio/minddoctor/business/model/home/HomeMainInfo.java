/*
 * Home screen payload: a nullable status, the doctor's User, banners, a system message summary and
 * a list of group items. All of them are null until filled.
 */
package cn.lanvelio.minddoctor.business.model.home;

import app.banner.BannerItem;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import group.GroupItem;
import app.model.MessageSummary;

import java.util.List;

public class HomeMainInfo {
    public Integer otherStatus;
    public User doctor;
    public List<BannerItem> bannerList;
    public MessageSummary sysMsg;
    public List<GroupItem> groupList;
}
