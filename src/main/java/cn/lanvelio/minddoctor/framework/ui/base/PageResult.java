/*
 * Plain holder for a result message, a return value and a page flag, with getters and setters
 * only. The four PAGE_ constants are the consecutive values 0x1001 to 0x1004, and nothing here
 * checks pageFlag against them, so any int can be stored.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

public class PageResult {

    private String msg;
    private int pageFlag;
    private int ret;

    public static final int PAGE_CASE_COMMENT = 0x1001;
    public static final int PAGE_CASE_DELETE = 0x1002;
    public static final int PAGE_CASE_PUBLISH = 0x1003;
    public static final int PAGE_UPLOAD_HEAD = 0x1004;

    public String getMsg() {
        return msg;
    }

    public int getPageFlag() {
        return pageFlag;
    }

    public int getRet() {
        return ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
