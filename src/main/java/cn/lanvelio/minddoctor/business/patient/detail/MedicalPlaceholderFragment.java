/*
 * Third pager page: inflates its own layout and leaves every setup hook empty, so the model passed
 * as "data" is never read; its page key matches the other two pages.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;

public class MedicalPlaceholderFragment extends BaseFragment {


    public MedicalPlaceholderFragment() {
        super(R.layout.medical_list3_fragment_layout);
    }

    @Override
    protected String getPageKey() {
        return "MedicalListFragment";
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

}
