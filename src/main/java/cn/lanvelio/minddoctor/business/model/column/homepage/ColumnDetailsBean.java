/*
 * The outer class has no state and only groups two nested entry types. ColumnDetailItem adds
 * nothing to HeaderBean. CourseDetail declares only abstract getter and setter pairs, so each
 * concrete course type decides how its values are stored.
 */
package cn.lanvelio.minddoctor.business.model.column.homepage;

import cn.lanvelio.minddoctor.business.common.bean.HeaderBean;

/**
 * 专栏详情中的条目：作者头像项（ColumnDetailItem）与课程项（CourseDetail，字段由子类持有）。
 */
public class ColumnDetailsBean {

    /**
     * Declares nothing beyond HeaderBean, so it differs from HeaderBean only as a type that can be
     * told apart at runtime.
     */
    public static class ColumnDetailItem extends HeaderBean {
    }

    /**
     * Has no fields or constructor of its own, so its values can only be reached through these
     * abstract methods as a subclass implements them.
     */
    public abstract static class CourseDetail {
        public abstract int getAmount();

        public abstract int getBrowseNum();

        public abstract int getCourseType();

        public abstract String getCover();

        public abstract String getFamilyIntro();

        public abstract String getOnlineTime();

        public abstract String getOpenId();

        public abstract String getOutline();

        public abstract String getTitle();

        public abstract boolean isBrowsed();

        public abstract void setAmount(int amount);

        public abstract void setBrowseNum(int browseNum);

        public abstract void setBrowsed(boolean browsed);

        public abstract void setCourseType(int courseType);

        public abstract void setCover(String cover);

        public abstract void setFamilyIntro(String familyIntro);

        public abstract void setOnlineTime(String onlineTime);

        public abstract void setOpenId(String openId);

        public abstract void setOutline(String outline);

        public abstract void setTitle(String title);
    }
}
