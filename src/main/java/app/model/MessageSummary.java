package app.model;

/**
 * 首页信息（HomeMainInfo.sysMsg）中的系统消息摘要；应用只把它随首页信息一起解析，不读其中的字段
 */
public class MessageSummary {
}
