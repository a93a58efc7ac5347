package model;

/**
 * 反馈记录：反馈列表页 data.records 里的一项。列表行只绑定删除按钮，不读取它的字段。
 */
public class FeedBackItem {
}
