/*
 * Holds a page number and page size, defaulting to 1 and 20, as a BaseCacheBean whose checkParams
 * accepts any values.
 */
package cn.lanvelio.minddoctor.business.home.mindtest;

import cn.lanvelio.minddoctor.framework.ui.base.BaseCacheBean;

/**
 * desc  : 分页信息
 */

public class MindTestPageParams extends BaseCacheBean {
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    public boolean checkParams() {
        return true;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
