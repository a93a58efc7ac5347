package cn.lanvelio.minddoctor.business.home.reply;

/**
 * desc  : 回复成功
 */

public class ReplySuccessEvent {
}
