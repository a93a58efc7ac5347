/*
 * A mutable bean with a single field; head stays null until setHead is called.
 */
package cn.lanvelio.minddoctor.business.common.bean;

/**
 * 一排圆形头像中的一项：头像地址。
 */
public class HeaderBean {

    private String head;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
