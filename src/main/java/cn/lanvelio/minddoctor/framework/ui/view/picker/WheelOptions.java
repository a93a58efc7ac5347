/*
 * Holds a row of wheel picker views taken from a container's children, each backed by its own list
 * of strings, and fills those lists with preset or caller-supplied values before wrapping them in
 * adapters. Styling setters store a value where a field exists and push it to every wheel by
 * index. getSelectedText reads each wheel's current index back through the same lists, so the fill
 * methods must run before it. Each fill method checks the wheel count first and throws if it
 * differs from the count that data set needs.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import android.graphics.Typeface;
import android.view.ViewGroup;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;
import selectable.SelectableItem;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.ui.widget.pickerview.ArrayWheelAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.pickerview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelOptions<T> {
    private ViewGroup container;
    /**
     * Parallel lists: the wheel at index i shows the strings at the same index in itemLists, and
     * getSelectedText relies on that pairing.
     */
    private ArrayList<WheelView> wheelViews = new ArrayList<>();
    private ArrayList<ArrayList<String>> itemLists = new ArrayList<>();
    int textColorOut;
    int textColorCenter;
    int dividerColor;
    private WheelView.DividerType dividerType;
    float lineSpacingMultiplier = 1.6F;
    private OnItemSelectedListener primaryStyle;
    private OnItemSelectedListener secondaryStyle;

    /**
     * Wheels and their lists are created once here, so the wheel count is fixed from this point
     * on.
     */
    public WheelOptions(ViewGroup view) {
        this.container = view;
        // every child of the container is a wheel with its own item list
        for (int i = 0; i < view.getChildCount(); i++) {
            // Any child that is not a WheelView makes this cast throw ClassCastException.
            this.wheelViews.add((WheelView) view.getChildAt(i));
            itemLists.add(new ArrayList<String>());
        }
    }

    /**
     * This apply method and the four below loop over the container's child count, which matches
     * the wheelViews size only while the container from the constructor is kept.
     */
    private void applyDividerColor() {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setDividerColor(dividerColor);
        }
    }

    private void applyDividerType() {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setDividerType(dividerType);
        }
    }

    private void applyLineSpacing() {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    private void applyTextColorCenter() {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setTextColorCenter(textColorCenter);
        }
    }

    private void applyTextColorOut() {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setTextColorOut(textColorOut);
        }
    }

    public void setTypeface3(Typeface font) {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setTypeface(font);
        }
    }

    /**
     * Builds the text by joining each wheel's selected item, with the matching divider appended
     * after it. For example, hour and minute wheels at indices 8 and 6 with dividers {":", ""}
     * give "08" + ":" + "30" + "" = "08:30". A null divider array just joins the items.
     */
    public String getSelectedText(String[] dividers) throws Exception {
        if (dividers != null && dividers.length != container.getChildCount()) {
            throw new Exception("Dividers if it's not null then its length should be equal to the number of wheelviews");
        }
        String text = "";
        for (int i = 0; i < container.getChildCount(); i++) {
            // An index outside the list, as on a wheel that was never filled, makes get throw
            // IndexOutOfBoundsException.
            text += itemLists.get(i).get(wheelViews.get(i).getCurrentItem());
            if (dividers != null) {
                text += dividers[i];
            }
        }
        return text;
    }

    /**
     * Fills the single wheel with the label of each option, in list order. Labels are added to
     * whatever the list already holds, and the adapter wraps that same list.
     */
    public void setTypeItems(List<SelectableOption> mCardTypes) throws Exception {
        // Every single-wheel fill method starts with this check, so a layout with two or more
        // wheels throws before any item is added.
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        for (int i = 0; i < mCardTypes.size(); i++) {
            SelectableOption typeModel = mCardTypes.get(i);
            strings.add(typeModel.label);
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Same single-wheel fill as setTypeItems, using each department's name.
     */
    public void setDepartments(List<FindDoctorDeptAlt> postList) throws Exception {
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        for (FindDoctorDeptAlt post : postList) {
            strings.add(post.name);
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Fills the single wheel with two fixed labels.
     */
    public void setDoctorTypes() throws Exception {
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        strings.add("精神科医生");
        strings.add("心理治疗师");
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Needs exactly two wheels: hours 00 to 23 (24 entries) and minutes in steps of five, 00 to 55
     * (12 entries).
     */
    public void setHourMinute() throws Exception {
        if (itemLists.size() != 2) {
            throw new Exception("datas.size() must be 2");
        }
        ArrayList<String> strings1 = itemLists.get(0);
        for (int i = 0; i < 24; i++) {
            // Zero-pads single digits, so 7 becomes "07" and 10 stays "10".
            String s = (i < 10 ? "0" : "") + i;
            strings1.add(s);
        }
        ArrayList<String> strings2 = itemLists.get(1);
        // The step of 5 makes the minute index differ from the minute value: index 6 shows "30".
        for (int i = 0; i < 60; i += 5) {
            String s = (i < 10 ? "0" : "") + i;
            strings2.add(s);
        }
        // Each wheel gets an adapter over the list at its own index.
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setAdapter(new ArrayWheelAdapter(itemLists.get(i)));
        }
    }

    /**
     * Copies the caller's strings one by one into the wheel's list, so changes to the caller's
     * list afterwards do not reach the wheel.
     */
    public void setItems(List<String> list) throws Exception {
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            strings.add(s);
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Same single-wheel fill, using each item's name.
     */
    public void setPosts(List<SelectableItem> postList) throws Exception {
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        for (SelectableItem post : postList) {
            strings.add(post.name);
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Needs four wheels laid out as hour, minute, hour, minute, for example a start and an end
     * time. The two hour lists get 24 entries each and the two minute lists get the same 12
     * five-minute steps.
     */
    public void setHourMinuteBoth() throws Exception {
        if (itemLists.size() != 4) {
            throw new Exception("datas.size() must be 4");
        }
        ArrayList<String> strings1 = itemLists.get(0);
        ArrayList<String> strings3 = itemLists.get(2);
        for (int i = 0; i < 24; i++) {
            String s = (i < 10 ? "0" : "") + i;
            strings1.add(s);
            strings3.add(s);
        }
        ArrayList<String> strings2 = itemLists.get(1);
        ArrayList<String> strings4 = itemLists.get(3);
        for (int i = 0; i < 60; i += 5) {
            String s = (i < 10 ? "0" : "") + i;
            strings2.add(s);
            strings4.add(s);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setAdapter(new ArrayWheelAdapter(itemLists.get(i)));
        }
    }

    /**
     * Fills the single wheel with three fixed labels.
     */
    public void setGender() throws Exception {
        if (itemLists.size() != 1) {
            throw new Exception("datas.size() must be 1");
        }
        ArrayList<String> strings = itemLists.get(0);
        strings.add("男");
        strings.add("女");
        strings.add("保密");
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(strings);
        wheelViews.get(0).setAdapter(arrayWheelAdapter);
    }

    /**
     * Same four-wheel layout as setHourMinuteBoth, except that the minute wheels list all 60
     * values, 00 to 59, so each index equals its minute.
     */
    public void setHourMinuteFull() throws Exception {
        if (itemLists.size() != 4) {
            throw new Exception("datas.size() must be 4");
        }
        ArrayList<String> strings1 = itemLists.get(0);
        ArrayList<String> strings3 = itemLists.get(2);
        for (int i = 0; i < 24; i++) {
            String s = (i < 10 ? "0" : "") + i;
            strings1.add(s);
            strings3.add(s);
        }
        ArrayList<String> strings2 = itemLists.get(1);
        ArrayList<String> strings4 = itemLists.get(3);
        for (int i = 0; i < 60; i++) {
            String s = (i < 10 ? "0" : "") + i;
            strings2.add(s);
            strings4.add(s);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setAdapter(new ArrayWheelAdapter(itemLists.get(i)));
        }
    }

    /**
     * Sets wheel i to index option[i]. Passing fewer values leaves the later wheels unchanged;
     * passing more values than there are wheels makes get throw IndexOutOfBoundsException before
     * the null check is reached.
     */
    public void setCurrentItems(int... option) throws Exception {
        for (int i = 0; i < option.length; i++) {
            WheelView wheelView = wheelViews.get(i);
            if (wheelView != null) {
                wheelView.setCurrentItem(option[i]);
            } else {
                throw new Exception("WheelView is a reference to an empty object");
            }
        }
    }

    /**
     * Applies the same cyclic setting to every wheel.
     */
    public void setCyclic2(boolean cyclic) {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setCyclic(cyclic);
        }
    }

    /**
     * Stores the color and then applies it to all wheels at once; the other setters below that
     * have a matching field work the same way.
     */
    public void setDividerColor2(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setDividerType2(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    /**
     * Labels go to wheels by position, with the same length rules as setCurrentItems.
     */
    public void setLabels(String... label) throws Exception {
        for (int i = 0; i < label.length; i++) {
            WheelView wheelView = wheelViews.get(i);
            if (wheelView != null) {
                wheelView.setLabel(label[i]);
            } else {
                throw new Exception("WheelView is a reference to an empty object");
            }
        }
    }

    /**
     * The stored value starts at 1.6 until this is called.
     */
    public void setLineSpacingMultiplier2(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    public void setTextColorCenter2(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setTextColorOut2(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    /**
     * Text size and x-offset are not stored, only passed straight to each wheel.
     */
    public void setTextSize2(int textSize) {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setTextSize(textSize);
        }
    }

    public void setTextXOffset2(int xoffset) {
        for (int i = 0; i < container.getChildCount(); i++) {
            wheelViews.get(i).setTextXOffset(xoffset);
        }
    }

    /**
     * Changes only the container reference; wheelViews and itemLists keep the wheels taken from
     * the first container, while the loops above take their count from this new one.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
