/*
 * Models a column's course directory: a list of categories, each holding its courses, plus a
 * separate paged course list and stored totals. The method getCategoryList flattens the categories
 * into one mixed list in which each shown category adds a two-string header array followed by its
 * CourseItem objects. Callers tell header rows from course rows by type. CourseItem extends
 * ColumnDetailsBean.CourseDetail and overrides its accessors, so the same object serves wherever a
 * CourseDetail is expected.
 */
package cn.lanvelio.minddoctor.business.model.column;

import cn.lanvelio.minddoctor.business.model.column.homepage.ColumnDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnDirectory {

    /**
     * The same list reference is handed out by getDirectoryList and replaced wholesale by
     * setCategoryList.
     */
    private List<CourseCategory> categoryList;
    /**
     * These counts are stored as set and are never recomputed from categoryList or coursePage.
     */
    private int categoryNum;
    private CoursePage coursePage;
    private int totalNum;


    /**
     * Returns a flat list of String[]{name, label} headers, each followed by that category's
     * courses. Example: categories A(id 1, 3 courses), B(id 2, 0 courses) and C(id 5, 2 courses)
     * with id 0 give A's header with the updated-3 label, A's 3 items, C's header with the total-2
     * label and C's 2 items, which is 7 entries. B is skipped. categoryList must be set before
     * this is called.
     */
    public List<Object> getCategoryList(int id) {
        List<Object> list = new ArrayList<>();
        // The index is kept rather than a for-each because the header label depends on the
        // category's position in the full list.
        for (int i = 0; i < categoryList.size(); i++) {
            CourseCategory category = categoryList.get(i);
            // A category whose courseNum is 0 or below gets neither a header nor items, even if
            // its courseList is non-empty.
            if (category.courseNum > 0) {
                if (id == 0 || id == category.id) {//如果分类id为0，则显示全部，否则只显示分类id对应的栏目
                    // The position is taken in the unfiltered list, so with a filter id only the
                    // category at index 0 gets the updated label. For example, id 5 gives C the
                    // total-2 label because C sits at index 2.
                    if (i == 0) {//更新显示
                        list.add(new String[]{category.name, "（已更新" + category.courseNum + "篇）"});
                    } else {//统计显示
                        list.add(new String[]{category.name, "（共" + category.courseNum + "篇）"});
                    }
                    // courseList must be non-null whenever courseNum is above 0. The items are
                    // added as they are, so their number follows the list size and not courseNum.
                    for (CourseCategory.CourseItem item : category.courseList) {
                        list.add(item);
                    }
                }
            }
        }
        // The result is a new list, so changing it does not alter categoryList, but the CourseItem
        // objects inside are shared.
        return list;

    }

    public int getCategoryNum() {
        return categoryNum;
    }

    public CoursePage getCoursePage() {
        return coursePage;
    }

    /**
     * This returns the raw categories, unlike getCategoryList, which filters and flattens them.
     */
    public List<CourseCategory> getDirectoryList() {
        return categoryList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCategoryList(List<CourseCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCategoryNum(int categoryNum) {
        this.categoryNum = categoryNum;
    }

    public void setCoursePage(CoursePage coursePage) {
        this.coursePage = coursePage;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Holds one page of courses together with its paging numbers. Each value is stored as set, and
     * none is checked against the list size.
     */
    public static class CoursePage {

        private List<CourseCategory.CourseItem> list;
        private String other;
        private int pageNum;
        private int pageSize;
        private int pages;
        private int size;
        private int total;

        public List<CourseCategory.CourseItem> getList() {
            return list;
        }

        public String getOther() {
            return other;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<CourseCategory.CourseItem> list) {
            this.list = list;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Holds one category's id, name, declared course count and its items. courseNum is a separate
     * stored value that getCategoryList uses as a gate.
     */
    public static class CourseCategory {
        private List<CourseItem> courseList;
        private int courseNum;
        private int id;
        private String name;

        public List<CourseItem> getCourseList() {
            return courseList;
        }

        public int getCourseNum() {
            return courseNum;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCourseList(List<CourseItem> courseList) {
            this.courseList = courseList;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A course entry that overrides the CourseDetail accessors with fields of its own, so
         * values set through this type are the ones read back through a CourseDetail reference.
         * The live timing, login, verify and VIP fields are added here.
         */
        public static class CourseItem extends ColumnDetailsBean.CourseDetail {
            private int amount;
            private int browseNum;
            private boolean browsed;//是否已浏览

            private int courseType;
            private String cover;
            private String familyIntro;
            private String liveEndTime;
            private String liveStartTime;
            private int liveStatus;
            private String onlineTime;
            private String openId;
            private String outline;
            private String title;

            private boolean needLogin; //是否需要登录才能查看
            private boolean needVerify;
            private boolean vip;

            /**
             * The overrides read and write only this class's fields, and none of them calls the
             * superclass accessor.
             */
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public int getBrowseNum() {
                return browseNum;
            }

            @Override
            public int getCourseType() {
                return courseType;
            }

            @Override
            public String getCover() {
                return cover;
            }

            @Override
            public String getFamilyIntro() {
                return familyIntro;
            }

            /**
             * The live start and end times are kept as Strings and are not parsed or compared
             * here.
             */
            public String getLiveEndTime() {
                return liveEndTime;
            }

            public String getLiveStartTime() {
                return liveStartTime;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            @Override
            public String getOnlineTime() {
                return onlineTime;
            }

            @Override
            public String getOpenId() {
                return openId;
            }

            @Override
            public String getOutline() {
                return outline;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isBrowsed() {
                return browsed;
            }

            public boolean isNeedLogin() {
                return needLogin;
            }

            public boolean isNeedVerify() {
                return needVerify;
            }

            public boolean isVip() {
                return vip;
            }

            /**
             * Each setter stores its argument unchanged, and a null String is kept as null.
             */
            @Override
            public void setAmount(int amount) {
                this.amount = amount;
            }

            @Override
            public void setBrowseNum(int browseNum) {
                this.browseNum = browseNum;
            }

            @Override
            public void setBrowsed(boolean browsed) {
                this.browsed = browsed;
            }

            @Override
            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            @Override
            public void setCover(String cover) {
                this.cover = cover;
            }

            @Override
            public void setFamilyIntro(String familyIntro) {
                this.familyIntro = familyIntro;
            }

            public void setLiveEndTime(String liveEndTime) {
                this.liveEndTime = liveEndTime;
            }

            public void setLiveStartTime(String liveStartTime) {
                this.liveStartTime = liveStartTime;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public void setNeedLogin(boolean needLogin) {
                this.needLogin = needLogin;
            }

            public void setNeedVerify(boolean needVerify) {
                this.needVerify = needVerify;
            }

            @Override
            public void setOnlineTime(String onlineTime) {
                this.onlineTime = onlineTime;
            }

            @Override
            public void setOpenId(String openId) {
                this.openId = openId;
            }

            @Override
            public void setOutline(String outline) {
                this.outline = outline;
            }

            @Override
            public void setTitle(String title) {
                this.title = title;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }
        }
    }
}
