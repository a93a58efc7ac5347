/*
 * Plain share settings: an int shared value plus four strings.
 */
package app.banner;

public class ShareInfo {
    public int shared;
    public String type, shareContent, shareFileId, shareTitle;
}
