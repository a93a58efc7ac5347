/*
 * Public fields of a scale message's content, with a no-argument constructor for parsing.
 */
package io.rong.imkit.model;

/**
 * 量表消息的内容：标题、说明、量表地址与量表 id，以 JSON 放在消息的 msgContent 中
 */
public class YGGaugeContentModel {
    public String title;
    public String content;
    public String url;
    public Long id;

    public YGGaugeContentModel() {
    }
}
