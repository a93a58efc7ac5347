// Stand-in for the BJCA e-signature SDK type GlobalValue (no registry serves the SDK).
package cn.org.bjca.sdk.core.inner.values;

import cn.org.bjca.sdk.core.bean.ActionbarBean;

/**
 * Stand-in for the BJCA e-signature SDK type GlobalValue: settings shared by the SDK screens.
 */
public class GlobalValue {

    private static final GlobalValue INSTANCE = new GlobalValue();

    private ActionbarBean actionBarBean;
    private String userPin;

    public static GlobalValue getInstance() {
        return INSTANCE;
    }

    public ActionbarBean getActionBarBean() {
        return actionBarBean;
    }

    public void setActionBarBean(ActionbarBean actionBarBean) {
        this.actionBarBean = actionBarBean;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }
}
