/*
 * Post group holding SelectableItem children, with its own selection flag and a count of selected
 * children. The list starts empty, so adding needs no null check.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

import selectable.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorPostGroup {

    public long id;
    public long parentId;
    public String name;
    public List<SelectableItem> list = new ArrayList<>();
    public boolean isSelected;
    public int listSelectedNumber = 0;
}
