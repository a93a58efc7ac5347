/*
 * Supplies a vertical tab layout with one tab per MedicineTabItem: getCount gives the number of
 * tabs, and each position-based method builds that tab's title, icon or badge from the item at
 * that index. The list passed to the constructor is kept by reference rather than copied, so later
 * changes to it show up on the next query. getCategory maps a tab position back to its item.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineTabItem;
import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabView;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import q.rorbin.badgeview.Badge;
import app.tabs2.TabDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabAdapter implements TabDataProvider {
    private List<MedicineTabItem> categories = new ArrayList<>();
    private Context context;

    /**
     * Every getter indexes this list directly, so positions must lie between 0 and getCount()
     * minus one.
     */
    public CategoryTabAdapter(Context context, List<MedicineTabItem> medicineCategoryModels){
        this.context = context;
        this.categories = medicineCategoryModels;
    }

    @Override
    public TabView.TabTitle getTextInfo(int position) {
        MedicineTabItem category = categories.get(position);
        // Both text colors are the same dark grey, so the title color does not change with
        // selection.
        return new TabView.TabTitle.Builder()
                .setContent(category.text)
                .setTextColor(0xFF333333, 0xFF333333)
                .build();
    }

    @Override
    public TabView.TabIcon getIconInfo(final int position) {
        MedicineTabItem category = categories.get(position);
        // The icon sits at the start, before the text, with a 5 dp margin and a 20 by 20 dp size,
        // each converted to pixels for this context's density.
        return new TabView.TabIcon.Builder()
                .setIcon(category.mSelectIcon,category.mNormalIcon)
                .setIconGravity(Gravity.START)
                .setIconMargin(DeviceUtils.dp2px(context,5))
                .setIconSize(DeviceUtils.dp2px(context,20),DeviceUtils.dp2px(context,20))
                .build();
    }

    @Override
    public TabView.TabBadge getBadgeInfo(int position) {
        return new TabView.TabBadge.Builder()
                .setBackgroundColor(0xFFFF748E)
                .setBadgeNumber(categories.get(position).defaultBadgeNumber)
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {}
                }
                ).build();
    }

    @Override
    public int getItemWeight(int i) {
        // Returns the same weight, -1, for every position, regardless of the item.
        return -1;
    }

    public MedicineTabItem getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

}
