/*
 * Dashboard payload that combines banners, a list of appointment rows, and monthly and all-time
 * consultation counts. It also holds a nullable status and the doctor's User record.
 */
package cn.lanvelio.minddoctor.business.model.home;

import app.banner.BannerItem;
import cn.lanvelio.minddoctor.business.model.common.user.User;

import java.util.List;

public class HomeDashboard {

    public List<BannerItem> bannerList;
    public List<HomeAppointment> homeAppointmentDtoList;
    public int consultationsOfMonth;
    public int consultationsOfAll;

    public Integer otherStatus;
    public User doctor;

    /**
     * One appointment row; dealStatus and status are boxed so an absent value stays null, while
     * age and sex default to zero.
     */
    public static class HomeAppointment {

        public String refId;
        public String patientOpenId;
        public String patientName;
        public int age;
        public int sex;
        public Integer dealStatus;
        public Integer status;
        public String begTime;
        public String endTime;
        public String itemType;
        public String itemTypeName;
        public String dealStatusName;
    }
}
