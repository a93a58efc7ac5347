/*
 * A LinearLayout that tracks which CheckBoxes inside it are checked, grouped by the container each
 * box belongs to. addView tags each box with a container id: this layout's id for direct children,
 * or the added ViewGroup's id for boxes nested in it. It also records boxes that arrive already
 * checked. super.addView then fires the hierarchy listener, which attaches the shared check
 * listener to every box. Taps go through that listener and programmatic changes through
 * setCheckedById; both update the shared checkedIds map and then hand it to the
 * GroupCheckedListener. suppressChanges keeps the per-box listener out of bulk programmatic
 * changes.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.lanvelio.minddoctor.R;

/**
 * 自定义多选题布局
 */
public class CheckBoxGroup extends LinearLayout {
    //id数组
    private SparseArray<SparseBooleanArray> checkedIds = new SparseArray<SparseBooleanArray>();
    // 选中监听
    private CheckBoxGroup.GroupCheckedListener changeListener;
    //层次监听
    private CheckBoxGroup.CheckBoxHierarchyListener hierarchyListener;
    //子View CheckBox监听
    private CompoundButton.OnCheckedChangeListener checkListener;
    //减少多次调用setChecked的抖动
    private boolean suppressChanges = false;

    /**
     * 选中监听
     */
    public interface GroupCheckedListener {
        /**
         * Receives the live checkedIds map, not a copy, so listeners see later changes and any
         * edits they make alter the group's own record.
         */
        void onCheckedChanged(CheckBoxGroup group, SparseArray<SparseBooleanArray> checkedIds);
    }

    /**
     * Only this constructor forces vertical orientation; the XML constructor keeps whatever
     * orientation the attributes give.
     */
    public CheckBoxGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public CheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化监听配置
     */
    private void init() {
        // The hierarchy listener is installed through super because this class's own
        // setOnHierarchyChangeListener only stores a forwarding target.
        checkListener = new CheckBoxGroup.CheckBoxCheckListener();
        hierarchyListener = new CheckBoxGroup.CheckBoxHierarchyListener();
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    protected CheckBoxGroup.GroupLayoutParams generateDefaultLayoutParams() {
        return new CheckBoxGroup.GroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CheckBoxGroup.GroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CheckBoxGroup.GroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check, and ViewGroup then asks generateLayoutParams
        // to convert them.
        return p instanceof CheckBoxGroup.GroupLayoutParams;
    }

    /**
     * 设置选中监听
     *
     * @param listener
     */
    public void setOnCheckedChangeListener(CheckBoxGroup.GroupCheckedListener listener) {
        this.changeListener = listener;
    }

    /**
     * 通知监听
     */
    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onCheckedChanged(this, checkedIds);
        }
    }

    /**
     * 设置选中状态
     *
     * @param viewId
     * @param contextView
     * @param isChecked
     */
    public void setCheckedById(int viewId, View contextView, boolean isChecked) {
        // A null contextView means the whole group. With viewId -1 every CheckBox under
        // contextView is set to isChecked; otherwise only the box with viewId found under
        // contextView is set.
        if (contextView == null) {
            contextView = this;
        }
        // -1 is the marker for all boxes; clearCheckedIds uses it with isChecked false.
        if (viewId == -1) {
            // 清空所有子View选中状态
            suppressChanges = true;
            // suppressChanges keeps each setChecked below from reaching CheckBoxCheckListener, so
            // one notification follows the loop instead of one per box. When contextView is this
            // group every container's entry is emptied, but the outer keys stay.
            if (contextView == this) {
                for (int i = 0; i < checkedIds.size(); i++) {
                    checkedIds.get(checkedIds.keyAt(i)).clear();
                }
            }
            setChildrenChecked(contextView, contextView, isChecked);
            suppressChanges = false;
            // 通知状态变更
            notifyChanged();
        } else {
            // Example: box 7 is already recorded under contextView's id and isChecked is true, so
            // the condition is false and nothing is set or notified. An uncheck request always
            // goes ahead.
            SparseBooleanArray childView = checkedIds.get(contextView.getId());
            if (!isChecked || childView == null || !childView.get(viewId)) {
                // The map and the listener are touched only when a CheckBox with this id exists
                // under contextView. suppressChanges keeps setChecked from reaching
                // CheckBoxCheckListener; the entry under the box's tag is updated here instead.
                suppressChanges = true;
                boolean found = setCheckBoxChecked(viewId, contextView, isChecked);
                suppressChanges = false;
                if (found) {
                    // The map key is the box's tag when it has one, so a nested box reached
                    // through this group is still stored under its own container.
                    int pViewId = containerIdOf(contextView.findViewById(viewId), contextView);
                    if (isChecked) {
                        putCheckedId(viewId, pViewId);
                    } else {
                        deleteCheckedId(viewId, pViewId);
                    }
                    // 通知状态变更
                    notifyChanged();
                }
            }

        }
    }

    /**
     * 设置CheckBox选中状态
     *
     * @param viewId
     * @param contextView
     * @param isChecked
     * @return
     */
    private boolean setCheckBoxChecked(int viewId, View contextView, boolean isChecked) {
        // Returns true only when viewId resolves under contextView to a CheckBox. Any other view
        // with that id is left alone and counts as not found.
        boolean isSetSuist = false;
        if (contextView != null) {
            View childView = contextView.findViewById(viewId);
            if (childView != null) {
                if (childView instanceof CheckBox) {
                    isSetSuist = true;
                    ((CheckBox) childView).setChecked(isChecked);
                }
            }
        }
        return isSetSuist;
    }

    /**
     * 添加当前ID选中状态
     *
     * @param viewId    ViewId
     * @param pViewId   父View Id
     */
    private void putCheckedId(int viewId, int pViewId) {
        // The inner entry is created the first time a container id is used.
        SparseBooleanArray childView = checkedIds.get(pViewId);
        if (childView == null) {
            childView = new SparseBooleanArray();
            checkedIds.put(pViewId, childView);
        }
        childView.put(viewId, true);
    }

    /**
     * A missing container entry is ignored, so deleting a box that was never recorded does
     * nothing.
     */
    private void deleteCheckedId(int viewId, int pViewId) {
        SparseBooleanArray ids = checkedIds.get(pViewId);
        if (ids != null) {
            ids.delete(viewId);
        }
    }

    /**
     * Example: a box tagged 42 maps to 42 whatever contextView is, while an untagged box maps to
     * contextView's id. A tag that is not an Integer counts as no tag.
     */
    private int containerIdOf(View box, View contextView) {
        Object tag = box.getTag(R.id.custom_checkbox_tag_key);
        return tag instanceof Integer ? (Integer) tag : contextView.getId();
    }

    /**
     * 设置该Viewgroup下所有子View状态
     *
     * @param rootView
     * @param contextView
     * @param isChecked
     */
    private void setChildrenChecked(View rootView, View contextView, boolean isChecked) {
        // Every box in the subtree is keyed under its tag, or under contextView's id when it has
        // none. Unchecked boxes are removed from that entry.
        if (rootView instanceof CheckBox) {
            CheckBox controlView = (CheckBox) rootView;
            controlView.setChecked(isChecked);
            if (isChecked) {
                putCheckedId(rootView.getId(), containerIdOf(rootView, contextView));
            } else {
                deleteCheckedId(rootView.getId(), containerIdOf(rootView, contextView));
            }
        } else {
            if (rootView instanceof ViewGroup) {
                ViewGroup tempView = (ViewGroup) rootView;
                int childCount = tempView.getChildCount();
                // Deeper boxes are reached by recursing with the same contextView, so untagged
                // boxes at any depth fall back to that one id.
                for (int i = 0; i < childCount; i++) {
                    View childTemp = tempView.getChildAt(i);
                    if (childTemp instanceof CheckBox) {
                        CheckBox controlView = (CheckBox) childTemp;
                        controlView.setChecked(isChecked);
                        if (isChecked) {
                            putCheckedId(childTemp.getId(), containerIdOf(childTemp, contextView));
                        } else {
                            deleteCheckedId(childTemp.getId(), containerIdOf(childTemp, contextView));
                        }
                    } else if (childTemp instanceof ViewGroup) {
                        setChildrenChecked(childTemp, contextView, isChecked);
                    }
                }
            }
        }
    }

    /**
     * 返回选中ViewId集合
     *
     * @return
     */
    public SparseArray<SparseBooleanArray> getCheckedCheckBoxIds() {
        // This is the same object passed to listeners, so edits made through it change the group's
        // record.
        return checkedIds;
    }

    /**
     * 清空选中ViewId
     */
    public void clearCheckedIds() {
        // Unchecks every box under this group and empties every container entry, then notifies
        // once.
        setCheckedById(-1, this, false);
    }

    /**
     * 控制选中处理
     */
    private class CheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Handles changes made outside suppressChanges, such as taps. The box's tag picks which
         * container entry changes.
         */
        @Override
        public void onCheckedChanged(CompoundButton controlView, boolean isChecked) {
            //批量设置状态，不用管
            if (suppressChanges) {
                return;
            }
            if (isChecked) {
                putCheckedId(controlView.getId(), (Integer) controlView.getTag(R.id.custom_checkbox_tag_key));
            } else {
                SparseBooleanArray checkedIds1 = checkedIds.get((Integer) controlView.getTag(R.id.custom_checkbox_tag_key));
                if (checkedIds1 != null) {
                    checkedIds1.delete(controlView.getId());
                }
            }
            //通知变更
            notifyChanged();
        }
    }

    /**
     * 切换子View监听
     */
    private class CheckBoxHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        /**
         * Set by users through setOnHierarchyChangeListener and called after this class's own
         * handling, for both adds and removes.
         */
        private ViewGroup.OnHierarchyChangeListener parentListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only views added directly to this group arrive here, because this listener is
            // installed on this group alone; adds inside nested ViewGroups are not reported.
            if (parent == CheckBoxGroup.this && child instanceof CheckBox) {
                registerCheckBox((CheckBox) child);
            } else if (parent == CheckBoxGroup.this && child instanceof ViewGroup) {

                registerChildren((ViewGroup) child);
            }

            if (parentListener != null) {
                parentListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removing a direct child drops its boxes from the record and detaches the shared
            // listener, but no GroupCheckedListener call follows.
            if (parent == CheckBoxGroup.this && child instanceof CheckBox) {
                unregisterCheckBox((CheckBox) child);
            } else if (parent == CheckBoxGroup.this && child instanceof ViewGroup) {
                unregisterChildren((ViewGroup) child);
            }

            if (parentListener != null) {
                parentListener.onChildViewRemoved(parent, child);
            }
        }

        /**
         * 注册监听
         *
         * @param view
         */
        private void registerCheckBox(CheckBox view) {
            // A box without an id gets its hashCode as its id so it can serve as a
            // SparseBooleanArray key and be found with findViewById.
            if (view.getId() == View.NO_ID) {
                view.setId(view.hashCode());
            }
            view.setOnCheckedChangeListener(checkListener);
        }

        /**
         * 注册View Group监听
         *
         * @param view
         */
        private void registerChildren(ViewGroup view) {
            // Walks the whole subtree so boxes at any depth get the shared listener.
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = view.getChildAt(i);
                if (childView instanceof CheckBox) {
                    registerCheckBox((CheckBox) childView);
                } else if (childView instanceof ViewGroup) {
                    registerChildren((ViewGroup) childView);
                }
            }
        }

        /**
         * 解除注册监听
         *
         * @param view
         */
        private void unregisterCheckBox(CheckBox view) {
            // The entry is found through the container tag that addView set.
            SparseBooleanArray checkedIds1 = checkedIds.get((Integer) view.getTag(R.id.custom_checkbox_tag_key));
            if (checkedIds1 != null) {
                checkedIds1.delete(view.getId());
            }
            view.setOnCheckedChangeListener(null);
        }

        /**
         * 解除注册View Group监听
         *
         * @param view
         */
        private void unregisterChildren(ViewGroup view) {
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = view.getChildAt(i);
                if (childView instanceof CheckBox) {
                    unregisterCheckBox((CheckBox) childView);
                } else if (childView instanceof ViewGroup) {
                    unregisterChildren((ViewGroup) childView);
                }
            }
        }
    }

    /**
     * The listener is not passed to super, because replacing the installed listener would stop box
     * registration. It is kept as the forwarding target instead.
     */
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.parentListener = listener;
    }

    /**
     * 添加子View方法
     *
     * @param child
     * @param index
     * @param params
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView so that ids and tags exist when the hierarchy listener
        // registers the boxes. Example: adding a LinearLayout with id 5 that holds two checked
        // boxes stores both under key 5.
        if (child instanceof CheckBox) {
            if (child.getId() == View.NO_ID) {
                child.setId(child.hashCode());
            }
            child.setTag(R.id.custom_checkbox_tag_key, getId());
            boolean checked = ((CheckBox) child).isChecked();
            if (checked) {
                putCheckedId(child.getId(), getId());
                notifyChanged();
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup tempView = (ViewGroup) child;
            tagChildren(tempView, tempView);
            // Notifies even when no nested box was checked.
            notifyChanged();
        }
        super.addView(child, index, params);
    }

    /**
     * contextView stays the top added ViewGroup through the whole recursion, so every nested box
     * at any depth shares that one key.
     */
    private void tagChildren(ViewGroup rootView, ViewGroup contextView) {
        int childCount = rootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = rootView.getChildAt(i);
            if (childView instanceof CheckBox) {
                if (childView.getId() == View.NO_ID) {
                    childView.setId(childView.hashCode());
                }
                childView.setTag(R.id.custom_checkbox_tag_key, contextView.getId());
                checkIfChecked(childView, contextView);
            } else if (childView instanceof ViewGroup) {
                tagChildren((ViewGroup) childView, contextView);
            }
        }
    }

    private void checkIfChecked(View childView, View groupView) {
        boolean isChecked = ((CheckBox) childView).isChecked();
        if (isChecked) {
            putCheckedId(childView.getId(), groupView.getId());
        }
    }

    /**
     * 布局参数，未指定宽高时默认为WRAP_CONTENT
     */
    public static class GroupLayoutParams extends LinearLayout.LayoutParams {

        public GroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // getLayoutDimension with a name throws when the attribute is absent, hence the
            // hasValue check before each read.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

        public GroupLayoutParams(int width, int height) {
            super(width, height);
        }

        public GroupLayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public GroupLayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }

        public GroupLayoutParams(MarginLayoutParams source) {
            super(source);
        }

    }
}
