/*
 * Field holder for one page's display flags and share data, used as the value type of
 * WebActivity's historyMap; all show flags default to true, and enabled defaults to false.
 */
package cn.lanvelio.minddoctor.assistant.web;

public class WebViewOptions {
    public boolean enabled;
    public boolean showTitle = true;
    public boolean showBack = true;
    public boolean showShare = true;
    public boolean showRefresh = true;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImage;
    public String setResultKey;
    public String headType;
}
