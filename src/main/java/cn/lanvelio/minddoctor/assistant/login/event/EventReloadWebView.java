/*
 * Empty PageResult subtype with no fields or methods of its own.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

public class EventReloadWebView extends PageResult {
}
