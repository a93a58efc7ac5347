/*
 * Holds the parameters of a collect request, namely the referenced id and the content type, along
 * with two public status fields. Its params check accepts only the four type codes declared below,
 * and 2 is not among them.
 */
package cn.lanvelio.minddoctor.business.common.bean;

import cn.lanvelio.minddoctor.framework.ui.base.BaseCacheBean;

public class PageBeanCollect extends BaseCacheBean {
    public static final int COLLECT_ADD_TYPE_CLINIC = 0;
    public static final int COLLECT_ADD_TYPE_QUESTION = 1;
    public static final int COLLECT_ADD_TYPE_COMMENT = 3;
    public static final int COLLECT_ADD_TYPE_CASE = 4;

    public static final int COLLECT_ADD_SUCCESS = 1;
    /**
     * These are the outcome values. The class itself assigns neither status nor collectAddState.
     */
    public static final int COLLECT_ADD_FAILED = 0;

    private String refOpenId;
    private int type;
    public int status;
    public int collectAddState;

    /**
     * The no-argument form leaves refOpenId null and type 0, which checkParams accepts as the
     * clinic type.
     */
    public PageBeanCollect(String refOpenId, int type) {
        this.refOpenId = refOpenId;
        this.type = type;
    }

    public PageBeanCollect() {
        super();
    }

    public String getRefOpenId() {
        return refOpenId;
    }

    public void setRefOpenId(String refOpenId) {
        this.refOpenId = refOpenId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean checkParams() {
        // Only the clinic (0), question (1), comment (3) and case (4) types pass. Any other
        // value fails the check.
        return type == COLLECT_ADD_TYPE_CLINIC || type == COLLECT_ADD_TYPE_QUESTION
                || type == COLLECT_ADD_TYPE_COMMENT || type == COLLECT_ADD_TYPE_CASE;
    }
}
