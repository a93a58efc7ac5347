/*
 * Plain push content: text, target, title and an int type.
 */
package cn.lanvelio.minddoctor.business.model.push;

public class PushPayload {
    public String content;
    public String target;
    public String title;
    public int type;

}
