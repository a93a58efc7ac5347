package cn.lanvelio.minddoctor.business.mine;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

/**
 * 我的刷新事件
 *
 */
public class EventMineRefresh extends PageResult {
}
