/*
 * Pager adapter that serves fragments from an internal list in the order they were added, with the
 * page count equal to the list size. Positions at or beyond that size return null.
 */
package cn.lanvelio.minddoctor.business.home.affair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private List<F> fragments = new ArrayList<>();

    /**
     * Package-private, so only code in this package can construct it.
     */
    FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= fragments.size()) return null;
        return fragments.get(position);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
