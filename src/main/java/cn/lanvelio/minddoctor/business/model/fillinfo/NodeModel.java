/*
 * A plain region entry with getter and setter pairs. The id is a primitive long, so an unset id
 * reads as 0. selected starts false, and nothing here clears the other rows when one is selected.
 */
package cn.lanvelio.minddoctor.business.model.fillinfo;

/**
 * 省、市、区县列表中的一项（/center/region/*），selected 只在本地标记当前选中的行。
 */
public class NodeModel {

    private long id;
    private String name;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
