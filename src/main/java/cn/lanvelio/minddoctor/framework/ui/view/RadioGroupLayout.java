/*
 * A layout that keeps a single RadioButton checked across every container inside it, wherever the
 * buttons sit in the tree. The selection lives in the Point checkedData: x is the id of the
 * button's container, y is the button's id, and -1 in either means no selection. addView tags each
 * button with its container id and applies any button that arrives checked; super.addView then
 * makes the hierarchy listener attach RadioCheckListener. That listener and setCheckedById uncheck
 * the recorded button before recording the new one. notifyCheckedData writes the record and calls
 * the RadioCheckedListener.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.lanvelio.minddoctor.R;

/**
 * 自定义单选题布局
 */
public class RadioGroupLayout extends LinearLayout {
    //id points
    private Point checkedData = new Point(-1, -1);

    // 选中监听
    private RadioGroupLayout.RadioCheckedListener changeListener;
    // 层次监听
    private RadioGroupLayout.RadioHierarchyListener hierarchyListener;
    // 子View Button监听
    private CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * While this is true, RadioCheckListener returns at once, so unchecking the old button from
     * inside a change does not start a second update.
     */
    private boolean suppressCheck = false;

    public interface RadioCheckedListener {
        /**
         * checkedIds is the live record Point, not a copy.
         */
        void onCheckedChanged(RadioGroupLayout group, Point checkedIds);
    }


    /**
     * Only this constructor forces vertical orientation; the XML constructor keeps whatever
     * orientation the attributes give.
     */
    public RadioGroupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public RadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化监听配置
     */
    private void init() {
        // The hierarchy listener is installed through super because this class's override only
        // stores a forwarding target.
        checkListener = new RadioGroupLayout.RadioCheckListener();
        hierarchyListener = new RadioGroupLayout.RadioHierarchyListener();
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    private class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton controlView, boolean isChecked) {
            //批量设置状态，不用管
            if (suppressCheck) {
                return;
            }
            suppressCheck = true;
            int viewId = controlView.getId();
            // The container id comes from the tag set in addView or tagChildren.
            int groupId = (Integer) controlView.getTag(R.id.custom_radiobutton_tag_key);

            // Example: the record is (10,5) and the user checks button 7 in container 10. Button 5
            // is unchecked under suppression, then the record becomes (10,7). If the user unchecks
            // button 5 instead, nothing else is unchecked and the record becomes (-1,-1).
            if (checkedData.x != -1 && checkedData.y != -1) {
                if (checkedData.x != groupId || checkedData.y != viewId || isChecked) {
                    setRadioChecked(checkedData, false);
                }
            }
            //通知变更
            suppressCheck = false;
            // Reset before notifying so setChecked calls made from the listener are handled
            // normally. The record takes this button's ids when it is checked, and is cleared when
            // the recorded button is unchecked.
            if (isChecked) {
                notifyCheckedData(groupId, viewId);
            } else if (checkedData.x == groupId && checkedData.y == viewId) {
                notifyCheckedData(-1, -1);
            }
        }

    }

    /**
     * 回调用户层次监听器
     */
    private class RadioHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener parentListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children of this layout are handled; this listener sees no adds inside
            // nested ViewGroups.
            if (parent == RadioGroupLayout.this && child instanceof RadioButton) {
                registerButton((RadioButton) child);
            } else if (parent == RadioGroupLayout.this && child instanceof ViewGroup) {

                registerChildren((ViewGroup) child);
            }

            if (parentListener != null) {
                parentListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removal detaches RadioCheckListener from every button in the removed subtree.
            if (parent == RadioGroupLayout.this && child instanceof RadioButton) {
                unregisterButton((RadioButton) child);
            } else if (parent == RadioGroupLayout.this && child instanceof ViewGroup) {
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
        public void registerButton(RadioButton view) {
            // A button without an id gets its hashCode as its id so it can be found again with
            // findViewById.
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
            // Walks the whole subtree so nested buttons at any depth get the listener.
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = view.getChildAt(i);
                if (childView instanceof RadioButton) {
                    registerButton((RadioButton) childView);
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
        public void unregisterButton(RadioButton view) {
            int groupId = (Integer) view.getTag(R.id.custom_radiobutton_tag_key);
            int viewId = view.getId();
            // The record is cleared only when the removed button is the recorded one, and the
            // RadioCheckedListener is not called.
            if (checkedData.x == groupId && checkedData.y == viewId) {
                checkedData.x = -1;
                checkedData.y = -1;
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
                if (childView instanceof RadioButton) {
                    unregisterButton((RadioButton) childView);
                } else if (childView instanceof ViewGroup) {
                    unregisterChildren((ViewGroup) childView);
                }
            }
        }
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
        // Ids and tags are set before super.addView so the hierarchy listener and
        // RadioCheckListener can read the container tag. A direct button uses this layout as its
        // container; buttons inside an added ViewGroup use that ViewGroup.
        if (child instanceof RadioButton) {
            registerRadioButton((RadioButton) child, this);
        } else if (child instanceof ViewGroup) {
            ViewGroup tempView = (ViewGroup) child;
            tagChildren(tempView, tempView);
        }
        super.addView(child, index, params);
    }

    /**
     * parentView stays the top added ViewGroup through the whole recursion, so all nested buttons
     * share its id.
     */
    public void tagChildren(ViewGroup view, ViewGroup parentView) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof RadioButton) {
                registerRadioButton((RadioButton) childView, parentView);
            } else if (childView instanceof ViewGroup) {
                tagChildren((ViewGroup) childView, parentView);
            }
        }
    }

    public void registerRadioButton(RadioButton view, ViewGroup parentView) {
        // The container needs an id because setRadioChecked finds it with findViewById. For direct
        // buttons this can assign this layout's own id.
        if (parentView.getId() == View.NO_ID) {
            parentView.setId(parentView.hashCode());
        }
        if (view.getId() == View.NO_ID) {
            view.setId(view.hashCode());
        }
        view.setTag(R.id.custom_radiobutton_tag_key, parentView.getId());
        boolean isChecked = view.isChecked();
        // A button that arrives checked takes over the selection: the old one is unchecked under
        // suppression and this one is recorded. Example: adding two pre-checked buttons directly,
        // one after the other, leaves only the second checked and recorded.
        if (isChecked) {
            suppressCheck = true;
            if (checkedData.x != -1 && checkedData.y != -1) {
                setRadioChecked(checkedData, false);
            }
            suppressCheck = false;
            notifyCheckedData(parentView.getId(), view.getId());
        }
    }

    /**
     * 设置选中状态
     *
     * @param viewId    View Id
     * @param groupView Group View
     */
    public void setCheckedById(int viewId, View groupView) {
        // A null groupView means this layout. The method acts only for -1, or for a button found
        // under groupView that is not already recorded; repeating a request for the recorded
        // button does nothing.
        if (groupView == null) {
            groupView = this;
        }
        if (viewId == -1 || (groupView.findViewById(viewId) != null && (viewId != checkedData.y || groupView.getId() != checkedData.x))) {
            // These setChecked calls are not suppressed, so RadioCheckListener also runs.
            // Unchecking the old button records (-1,-1), checking the new one records it, and the
            // final notifyCheckedData records it again, so the listener can be called more than
            // once.
            if (checkedData.x != -1 && checkedData.y != -1) {
                setRadioChecked(checkedData, false);
            }
            // With viewId -1 nothing is checked and the record ends as (groupView's id, -1), which
            // the -1 checks treat as no selection. clearCheckedData therefore leaves (this
            // layout's id, -1).
            if (viewId != -1) {
                Point viewData = new Point(groupView.getId(), viewId);
                setRadioChecked(viewData, true);
            }
            // 通知状态变更
            notifyCheckedData(groupView.getId(), viewId);
        }
    }

    private void setRadioChecked(Point dataPoint, boolean isChecked) {
        // The container is looked up from this layout and may be this layout itself. A missing
        // container, or a match that is not a RadioButton, leaves everything unchanged.
        View groupView = findViewById(dataPoint.x);
        if (groupView != null) {
            View radioButtonView = groupView.findViewById(dataPoint.y);
            if (radioButtonView != null && radioButtonView instanceof RadioButton) {
                ((RadioButton) radioButtonView).setChecked(isChecked);
            }
        }
    }

    /**
     * Writes into the shared Point in place, so every reference obtained earlier sees the new
     * values.
     */
    private void notifyCheckedData(int groupId, int childViewId) {
        checkedData.x = groupId;
        checkedData.y = childViewId;
        if (changeListener != null) {
            changeListener.onCheckedChanged(this, checkedData);
        }
    }

    @Override
    protected RadioGroupLayout.RadioGroupLayoutParams generateDefaultLayoutParams() {
        return new RadioGroupLayout.RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RadioGroupLayout.RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioGroupLayout.RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check and are converted through generateLayoutParams.
        return p instanceof RadioGroupLayout.RadioGroupLayoutParams;
    }

    /**
     * 设置选中监听
     *
     * @param listener
     */
    public void setOnCheckedChangeListener(RadioGroupLayout.RadioCheckedListener listener) {
        this.changeListener = listener;
    }

    /**
     * 获取选中状态数据
     *
     * @return
     */
    public Point getCheckedData() {
        // Returns the live record, which keeps changing as the selection changes.
        return checkedData;
    }

    /**
     * 清空选中数据
     */
    public void clearCheckedData() {
        setCheckedById(-1, this);
    }

    /**
     * The listener is not passed to super, which would replace the internal listener and stop
     * button registration. It is called after the internal handling instead.
     */
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.parentListener = listener;
    }

    /**
     * 布局参数，未指定宽高时默认为WRAP_CONTENT
     */
    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams {

        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // hasValue is checked first because getLayoutDimension with a name throws when the
            // attribute is missing.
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

        public RadioGroupLayoutParams(int width, int height) {
            super(width, height);
        }

        public RadioGroupLayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public RadioGroupLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public RadioGroupLayoutParams(MarginLayoutParams source) {
            super(source);
        }

    }

}
