/*
 * Page bean that adds a cursor value, nextId, to the paging fields inherited from BasePageBean.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import cn.lanvelio.minddoctor.business.common.bean.BasePageBean;

public class CursorPageBean extends BasePageBean {
    private long nextId;
    public long getNextId() {
        return nextId;
    }
    public void setNextId(long nextId) {
        this.nextId = nextId;
    }
}
