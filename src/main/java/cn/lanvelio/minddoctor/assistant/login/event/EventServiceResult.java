/*
 * PageResult subtype posted on EventBus by LoginRequest after login succeeds.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class EventServiceResult extends PageResult{
    public EventServiceResult() {
        super();
    }
}
