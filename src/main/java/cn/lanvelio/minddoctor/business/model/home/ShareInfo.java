/*
 * Share settings: a type, an int shared flag, and the title, content, file id, icon and URL to
 * share.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class ShareInfo {

    public String type;
    public int shared;
    public String shareTitle;
    public String shareContent;
    public String shareFileId;
    public String shareIcon;
    public String shareUrl;
}
