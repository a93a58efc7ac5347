/*
 * Plain data holder for one filter choice: an id with optional parent and top-level parent ids, a
 * display text and a value string. The fields are public and can also be reached through getters
 * and setters.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

public class FilterOption {
    public int topParentId;
    public int parentId;
    public int id;
    public String text;
    public String value;

    public FilterOption() {
    }

    /**
     * Ids not passed to a constructor keep the int default of 0. Only the five-argument form sets
     * topParentId, and the empty form leaves the strings null.
     */
    public FilterOption(int id, String text, String value) {
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public FilterOption(int parentId, int id, String text, String value) {
        this.parentId = parentId;
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public FilterOption(int topParentId, int parentId, int id, String text, String value) {
        this.topParentId = topParentId;
        this.parentId = parentId;
        this.id = id;
        this.text = text;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getText() {
        return text;
    }

    public int getTopParentId() {
        return topParentId;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopParentId(int topParentId) {
        this.topParentId = topParentId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
