// Stand-in for the BJCA e-signature SDK type ActionbarBean (no registry serves the SDK).
package cn.org.bjca.sdk.core.bean;

/**
 * Stand-in for the BJCA e-signature SDK type ActionbarBean: the header style of the SDK's own screens.
 */
public class ActionbarBean {

    private String actionBarColor;
    private String statusBarColor;
    private int backIcon;
    private String title;
    private String titleColor;

    public ActionbarBean(String actionBarColor, String statusBarColor, int backIcon, String title, String titleColor) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.backIcon = backIcon;
        this.title = title;
        this.titleColor = titleColor;
    }

    public String getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(String actionBarColor) {
        this.actionBarColor = actionBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }
}
