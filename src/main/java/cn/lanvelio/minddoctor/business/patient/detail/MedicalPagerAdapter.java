/*
 * Supplies the pages of a medical record pager: a record page, a prescription list and a
 * placeholder page. Each page gets the same DiseaseMedicalModel under the "data" argument key. The
 * tab count and titles come from the title list, while getItem only builds pages for positions 0
 * to 2. Returning POSITION_NONE and rewriting arguments in instantiateItem let a new adapter with
 * a new model reuse fragments the FragmentManager still holds.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.lanvelio.minddoctor.business.model.patient.DiseaseMedicalModel;

import java.util.List;

public class MedicalPagerAdapter extends FragmentPagerAdapter {

    /**
     * Drives getCount and getPageTitle; medicalModel is written into the arguments of every page
     * this adapter hands out.
     */
    private List<TitleTypeItem> tags;
    private DiseaseMedicalModel medicalModel;

    public MedicalPagerAdapter(FragmentManager fm, List<TitleTypeItem> titleList, DiseaseMedicalModel medicalModel) {
        super(fm);
        this.tags = titleList;
        this.medicalModel = medicalModel;
    }

    /**
     * -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop every page and call
     * instantiateItem again instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 上一个适配器留下的同位置页会被重新挂上，换成这份病历
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // getArguments() is non-null here for pages built by getItem, because each case there
        // gives its fragment a Bundle.
        fragment.getArguments().putParcelable("data", medicalModel);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle;
        switch (position) {
            case 0:
                fragment = new MedicalRecordFragment();
                bundle = new Bundle();
                bundle.putParcelable("data", medicalModel);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new PrescriptionListFragment();
                bundle = new Bundle();
                bundle.putParcelable("data", medicalModel);
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new MedicalPlaceholderFragment();
                bundle = new Bundle();
                bundle.putParcelable("data", medicalModel);
                fragment.setArguments(bundle);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).title;
    }
}
