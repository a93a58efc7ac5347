/*
 * Holds one pushed message: the referenced open id, module type, text and send time, added to
 * PageResult's fields; fill sets all four in a single call.
 */
package cn.lanvelio.minddoctor.assistant.web;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class PushMessage extends PageResult {
    public String refOpenId;
    public String moduleType;
    public String msgContent;
    public String sentTime;

    public void fill(String refOpenId, String moduleType, String msgContent, String sentTime) {
        this.refOpenId = refOpenId;
        this.moduleType = moduleType;
        this.msgContent = msgContent;
        this.sentTime = sentTime;
    }

}
