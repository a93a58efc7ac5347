/*
 * Drives up to three WheelView columns from nested lists: the second column's list is chosen by
 * the first column's index, and the third column's list by the first two indices. The constructor
 * only stores the root view. setAllItems, or the one- and two-level wrappers, must run before any
 * other method, because only it looks up the three wheels. It then fills the wheels, hides columns
 * without data and, when linkage is on, wires listeners so that a change in column one refills
 * column two and then column three. getCurrentItems and setCurrentItems read and write the three
 * positions afterwards.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.pickerview;

import android.view.View;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.view.picker.WheelView;

import java.util.ArrayList;

public class WheelOptions<T> {
    private View rootView;
    private WheelView option1Wheel;
    private WheelView option2Wheel;
    private WheelView option3Wheel;

    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private OnItemSelectedListener firstLevelListener;
    private OnItemSelectedListener secondLevelListener;

    private boolean linkage = false;

    public WheelOptions(View rootView) {
        this.rootView = rootView;
        setView(rootView);
    }

    /**
     * Rebuilds the lower columns for one path: column two gets items2[opt1Select] and column three
     * gets items3[opt1Select][opt2Select], then each moves to its requested index. Indices are not
     * clamped here, so they must fit the nested lists.
     */
    private void updateSubAdapters(int opt1Select, int opt2Select, int opt3Select) {
        if (this.items2 != null) {
            option2Wheel.setAdapter(new ArrayWheelAdapter<>(items2.get(opt1Select)));
            option2Wheel.setCurrentItem(opt2Select);
        }
        if (items3 != null) {
            option3Wheel.setAdapter(new ArrayWheelAdapter<>(items3.get(opt1Select).get(opt2Select)));
            option3Wheel.setCurrentItem(opt3Select);
        }
    }

    public int[] getCurrentItems() {
        int[] items = new int[3];
        items[0] = option1Wheel.getCurrentItem();
        items[1] = option2Wheel.getCurrentItem();
        items[2] = option3Wheel.getCurrentItem();
        return items;
    }
    public void setCurrentItems(int option1, int option2, int option3) {
        // In linkage mode the lower columns are refilled for the requested path first, so option2
        // and option3 index the sublists that belong to option1 rather than the ones currently
        // shown.
        if (linkage) {
            updateSubAdapters(option1, option2, option3);
        }

        option1Wheel.setCurrentItem(option1);
        option2Wheel.setCurrentItem(option2);
        option3Wheel.setCurrentItem(option3);
    }

    public void setCyclic(boolean cyclic) {
        option1Wheel.setCyclic(cyclic);
        option2Wheel.setCyclic(cyclic);
        option3Wheel.setCyclic(cyclic);
    }

    public void setCyclicAll(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        option1Wheel.setCyclic(cyclic1);
        option2Wheel.setCyclic(cyclic2);
        option3Wheel.setCyclic(cyclic3);
    }

    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            option1Wheel.setLabel(label1);
        if (label2 != null)
            option2Wheel.setLabel(label2);
        if (label3 != null)
            option3Wheel.setLabel(label3);
    }

    /**
     * Stores the data, then locates the wheels in rootView, which every other wheel method
     * dereferences. items3 is read as items3[i][j] together with items2[i], so passing items3
     * needs items2 as well.
     */
    public void setAllItems(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean _linkage) {
        this.linkage = _linkage;
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        int len;
        // The value given to the first column's adapter depends on how many levels exist: 12 for
        // one level, 8 when only items2 is given, 4 when all three are.
        if (this.items2 == null)
            len = 12;
        else if (this.items3 == null)
            len = 8;
        else
            len = 4;

        // 选项1
        option1Wheel = (WheelView) rootView.findViewById(R.id.options1);
        option1Wheel.setAdapter(new ArrayWheelAdapter<>(items1, len));// 设置显示数据
        option1Wheel.setCurrentItem(0);// 初始化时显示的数据

        // 选项2
        option2Wheel = (WheelView) rootView.findViewById(R.id.options2);
        // Before any selection, column two shows the first item's sublist, and column three shows
        // the sublist of the first item of that first sublist.
        if (items2 != null) {
            option2Wheel.setAdapter(new ArrayWheelAdapter<>(items2.get(0)));// 设置显示数据
        }
        option2Wheel.setCurrentItem(option1Wheel.getCurrentItem());// 初始化时显示的数据

        // 选项3
        option3Wheel = (WheelView) rootView.findViewById(R.id.options3);
        if (items3 != null) {
            option3Wheel.setAdapter(new ArrayWheelAdapter<>(items3.get(0).get(0)));// 设置显示数据
        }
        option3Wheel.setCurrentItem(option3Wheel.getCurrentItem());



        // Columns without data are removed from layout, but their wheels still exist, so
        // getCurrentItems keeps reading them.
        if (this.items2 == null) {
            option2Wheel.setVisibility(View.GONE);
        }
        if (this.items3 == null) {
            option3Wheel.setVisibility(View.GONE);
        }

        // 联动监听器
        firstLevelListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int opt2Select = 0;
                if (items2 != null) {
                    int opt2Max = option2Wheel.getCurrentItem();
                    opt2Max = (opt2Max >= items2.get(index).size() - 1) ? items2.get(index).size() - 1 : opt2Max;
                    opt2Select = opt2Max;
                    option2Wheel.setAdapter(new ArrayWheelAdapter<>(items2.get(index)));
                    option2Wheel.setCurrentItem(opt2Select);
                }
                if (items3 != null) {
                    secondLevelListener.onItemSelected(opt2Select);
                }

            }
        };

        // Refills column three for the current column-one index and the given column-two index,
        // clamping each against its list size. Column three keeps its old position if it still
        // fits, otherwise it moves to the new last item.
        secondLevelListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (items3 != null) {
                    int opt1 = option1Wheel.getCurrentItem();
                    opt1 = opt1 >= items3.size() - 1 ? items3.size() - 1 : opt1;
                    int opt2 = index;
                    opt2 = opt2 >= items2.get(opt1).size() - 1 ? items2.get(opt1).size() - 1 : opt2;
                    int opt3 = option3Wheel.getCurrentItem();
                    opt3 = opt3 >= items3.get(opt1).get(opt2).size() - 1 ? items3.get(opt1).get(opt2).size() - 1
                            : opt3;
                    option3Wheel.setAdapter(new ArrayWheelAdapter<>(items3.get(option1Wheel.getCurrentItem()).get(opt2)));
                    option3Wheel.setCurrentItem(opt3);
                }
            }
        };

        // Both listeners are built on every call, but each is attached only in linkage mode and
        // only to a column whose next level has data.
        if (options2Items != null && this.linkage) {
            option1Wheel.setOnItemSelectedListener(firstLevelListener);
        }

        if (options3Items != null && this.linkage) {
            option2Wheel.setOnItemSelectedListener(secondLevelListener);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * 设置第2级数据是否循环
     */
    public void setSecondCyclic(boolean cycle) {
        option2Wheel.setCyclic(cycle);
    }

    /**
     * 设置第3级数据是否循环
     */
    public void setThirdCyclic(boolean cycle) {
        option3Wheel.setCyclic(cycle);
    }

    /**
     * 初始化一级数据
     */
    public void setOneLevelItems(ArrayList<T> dataList) {
        setAllItems(dataList, null, null, false);
    }

    /**
     * 初始化两级数据
     * @param _linkage 是否开启联动
     */
    public void setTwoLevelItems(ArrayList<T> dataList, ArrayList<ArrayList<T>> dataList2, boolean _linkage) {
        setAllItems(dataList, dataList2, null, _linkage);
    }

    /**
     * 设置视图
     */
    public void setView(View view) {
        // Only replaces the stored root; the wheels already looked up stay bound until setAllItems
        // runs again.
        this.rootView = view;
    }

}
