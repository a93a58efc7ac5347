/*
 * Exposes its seven fields through getters only. Nothing in the class assigns them, so the strings
 * stay null and refType stays 0 unless they are filled from outside.
 */
package cn.lanvelio.minddoctor.business.common.bean;

/**
 * 分享统计的内容：被分享对象、分享去向、标题、内容、链接和附加参数。
 */
public class PageBeanShare {

    private String refOpenId;
    private int refType;
    private String target;
    private String title;
    private String content;
    private String url;
    private String arg1;

    public String getRefOpenId() {
        return refOpenId;
    }

    public int getRefType() {
        return refType;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getArg1() {
        return arg1;
    }
}
