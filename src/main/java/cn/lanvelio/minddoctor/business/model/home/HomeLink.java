/*
 * Pairs a content string with a target string; both stay null until assigned.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeLink {

    public String content;
    public String target;
}
