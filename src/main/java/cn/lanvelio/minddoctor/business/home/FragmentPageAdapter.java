/*
 * Keeps an ordered list of title and fragment pairs for a FragmentPagerAdapter. addPage and
 * replacePage edit that list, and the overridden getters read it by position. Item ids come from
 * fragment hash codes. getItemPosition marks only MineFragment and PersonalCenterOtherFragment
 * pages as gone, so notifyDataSetChanged rebuilds just those pages.
 */
package cn.lanvelio.minddoctor.business.home;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.lanvelio.minddoctor.business.mine.MineFragment;
import cn.lanvelio.minddoctor.business.mine.other.PersonalCenterOtherFragment;

class FragmentPageAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private List<Pair<String, F>> pages = new ArrayList<>();

    FragmentPageAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addPage(String title, F item) {
        // A page with an empty or null title, or a null fragment, is silently dropped.
        if (!TextUtils.isEmpty(title) && item != null) {
            pages.add(new Pair<String, F>(title, item));
        }
    }

    /**
     * 移除指定位置的页面，并在末尾添加新页面
     */
    public void replacePage(int position, String title, F item){
        if (!TextUtils.isEmpty(title) && item != null) {
            // The removal runs before the add, so the new page lands at the end and not at
            // position. For example, [A,B,C] with replacePage(0, ...) gives [B,C,D]. An
            // out-of-range position throws from List.remove.
            pages.remove(position);
            pages.add(new Pair<String, F>(title, item));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= pages.size()) {
            return null;
        }
        return pages.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        pages.get(position).second.hashCode();
        // The id is the fragment's hash code, so a replacing fragment gets a new id and
        // FragmentPagerAdapter creates it instead of reusing the fragment cached for that slot.
        return pages.get(position).second.hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= pages.size()) {
            return null;
        }
        return pages.get(position).first;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof MineFragment
                || object instanceof PersonalCenterOtherFragment
                ) {
            // POSITION_NONE makes the pager destroy and recreate these pages on
            // notifyDataSetChanged. Every other page keeps its position.
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

}
