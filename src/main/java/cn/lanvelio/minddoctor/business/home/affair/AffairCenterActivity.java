package cn.lanvelio.minddoctor.business.home.affair;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.home.affair.consulting.ConsultingFragment;
import cn.lanvelio.minddoctor.business.home.affair.management.ManagementFragment;
import cn.lanvelio.minddoctor.business.home.affair.prescription.PrescriptionFragment;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import data.recipe.DoctorStats;

/**
 * Hosts three tabs (consulting, prescription, management) over a ViewPager and shows an unread
 * badge per tab from the affair-center counts.
 */
public class AffairCenterActivity extends BaseActivity implements View.OnClickListener, AffairCenterCallback {

    /**
     * title
     */
    private int currentIndex = 0;
    private TextView consultingTab;
    private TextView prescriptionTab;
    private TextView managementTab;

    /**
     * content
     */
    private ViewPager viewPager;

    /**
     * Styles tab 0 to 2 and moves the pager to it; any other index changes nothing visible. Every
     * call, whatever the index, refetches the badge counts first.
     */
    private void selectTab(int index) {
        AffairCenterRequest.loadAffairCenter(this);
        switch (index) {
            case 0:
                consultingTab.getPaint().setFakeBoldText(true);
                prescriptionTab.getPaint().setFakeBoldText(false);
                managementTab.getPaint().setFakeBoldText(false);
                // Changing the Paint directly does not make a view redraw, so each tab is
                // invalidated after its bold flag changes.
                consultingTab.postInvalidate();
                prescriptionTab.postInvalidate();
                managementTab.postInvalidate();
                viewHelper.setVisibility(R.id.line1, View.VISIBLE);
                viewHelper.setVisibility(R.id.line2, View.GONE);
                viewHelper.setVisibility(R.id.line3, View.GONE);
                // Setting the page that is already current does not fire onPageSelected again, so
                // the call back into here from onPageSelected stops there.
                viewPager.setCurrentItem(0);
                break;
            case 1:
                consultingTab.getPaint().setFakeBoldText(false);
                prescriptionTab.getPaint().setFakeBoldText(true);
                managementTab.getPaint().setFakeBoldText(false);
                consultingTab.postInvalidate();
                prescriptionTab.postInvalidate();
                managementTab.postInvalidate();
                viewHelper.setVisibility(R.id.line1, View.GONE);
                viewHelper.setVisibility(R.id.line2, View.VISIBLE);
                viewHelper.setVisibility(R.id.line3, View.GONE);
                viewPager.setCurrentItem(1);
                break;
            case 2:
                consultingTab.getPaint().setFakeBoldText(false);
                prescriptionTab.getPaint().setFakeBoldText(false);
                managementTab.getPaint().setFakeBoldText(true);
                consultingTab.postInvalidate();
                prescriptionTab.postInvalidate();
                managementTab.postInvalidate();
                viewHelper.setVisibility(R.id.line1, View.GONE);
                viewHelper.setVisibility(R.id.line2, View.GONE);
                viewHelper.setVisibility(R.id.line3, View.VISIBLE);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // 设置沉浸式
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        // Adds a strip as tall as the status bar, pinned to the top of the decor view and filled
        // with color_39BC65, so that strip is colored while the window is immersive.
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View v = new View(window.getContext());
        v.setLayoutParams(params);
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));

        decorView.addView(v);
        DeviceUtils.setStatusBarMode(this, true);

        viewHelper.setOnClickListener(R.id.rl1, this);
        viewHelper.setOnClickListener(R.id.rl2, this);
        viewHelper.setOnClickListener(R.id.rl3, this);
        viewHelper.setOnClickListener(R.id.back, this);

        consultingTab = (TextView) viewHelper.findView(R.id.tv1);
        prescriptionTab = (TextView) viewHelper.findView(R.id.tv2);
        managementTab = (TextView) viewHelper.findView(R.id.tv3);

        viewPager = (ViewPager) viewHelper.findView(R.id.viewpager);


        // Page order must match the casts in onPageSelected: 0 consulting, 1 prescription, 2
        // management.
        final FragmentListAdapter adapter = new FragmentListAdapter<>(getSupportFragmentManager());
        adapter.addFragment(new ConsultingFragment());
        adapter.addFragment(new PrescriptionFragment());
        adapter.addFragment(new ManagementFragment());
        viewPager.setAdapter(adapter);
        // A limit of 3 covers all three pages, so no page is destroyed while off screen.
        viewPager.setOffscreenPageLimit(3);
        // Runs before the page listener is attached, so the first tab is styled and the counts are
        // loaded without a page callback.
        selectTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs for swipes and for tab clicks, since clicks move the pager. The newly shown
                // page is flagged to scroll to the top on its next load.
                currentIndex = i;
                selectTab(i);
                switch (i) {
                    case 0:
                        ConsultingFragment consultingFragment = (ConsultingFragment) adapter.getItem(i);
                        consultingFragment.setScrollTop(true);
                        break;
                    case 1:
                        PrescriptionFragment prescriptionFragment = (PrescriptionFragment) adapter.getItem(i);
                        prescriptionFragment.setScrollToTop(true);
                        break;
                    case 2:
                        ManagementFragment managementFragment = (ManagementFragment) adapter.getItem(i);
                        managementFragment.setScrollToTop(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void showAffairCenter(DoctorStats affairCenterModel) {
        // Each badge shows only when its count is above zero.
        viewHelper.setVisibility(R.id.unread1, affairCenterModel.questionNum > 0 ? View.VISIBLE : View.GONE);
        viewHelper.setVisibility(R.id.unread2, affairCenterModel.drugNum > 0 ? View.VISIBLE : View.GONE);
        viewHelper.setVisibility(R.id.unread3, affairCenterModel.prescriptionNum > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // currentIndex follows the shown page and is also set by onPageSelected; a tap on the tab
        // already shown does nothing.
        int currentIndex = this.currentIndex;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl1:
                if (currentIndex == 0) {
                    break;
                }
                this.currentIndex = 0;
                selectTab(0);
                break;
            case R.id.rl2:
                if (currentIndex == 1) {
                    break;
                }
                this.currentIndex = 1;
                selectTab(1);
                break;
            case R.id.rl3:
                if (currentIndex == 2) {
                    break;
                }
                this.currentIndex = 2;
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affair_center_activity_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge counts each time the screen comes back to the foreground.
        AffairCenterRequest.loadAffairCenter(this);
    }
}
