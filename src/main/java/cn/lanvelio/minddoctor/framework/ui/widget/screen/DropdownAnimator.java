/*
 * Runs one dropdown filter panel at a time, with slide animations and a dimming mask, through
 * static fields shared by all callers. A bind method must run first to load the animations, store
 * the mask and make a mask tap close the panel. It also arranges that DropdownHelper resets the
 * buttons and columns when the mask's fade-out ends with no panel open. Small helpers filter flat
 * option lists by id or parent ids.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.screen;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptAlt;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选面板的显示、隐藏动画以及遮罩处理
 */
public class DropdownAnimator {

    public static Animation enterAnimation;
    public static Animation exitAnimation;

    public static Animation maskExitAnimation;

    /**
     * The open panel, or null after hiding; the mask exit listener reads it to decide whether to
     * reset.
     */
    public static CascadeColumnView currentPanel;
    public static View maskView;

    public static void bindDropdown(final Activity activity, View sv_mask) {
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_in);
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_out);

        maskExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_mask_out);

        maskView = sv_mask;

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DropdownAnimator.hideCurrentPanel();
            }
        });

        maskExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A panel shown while the mask was fading sets currentPanel again, so the reset is
                // skipped and the new panel stays.
                if (null == currentPanel) {
                    DropdownHelper.resetActivityPanel(activity, maskView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Like bindDropdown, but the reset scans target's fields and finds their views under view
     * instead of in the activity.
     */
    public static void bindDropdownWithTarget(final Activity activity, final Object target, final View view, View sv_mask) {
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_in);
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_out);

        maskExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.dropdown_mask_out);

        maskView = sv_mask;

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DropdownAnimator.hideCurrentPanel();
            }
        });

        maskExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null == currentPanel) {
                    DropdownHelper.resetTargetPanel(target, view, maskView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public static void showPanel(CascadeColumnView panel){
        // The previous panel starts its exit animation but goes GONE at once, so the old and new
        // panels don't overlap.
        if(null != currentPanel){
            currentPanel.clearAnimation();
            currentPanel.startAnimation(exitAnimation);
            currentPanel.setVisibility(View.GONE);
        }

        // Assigned before the mask animation is cleared, so a mask-exit end callback fired then
        // sees a panel and skips the reset.
        currentPanel = panel;
        maskView.clearAnimation();
        maskView.setVisibility(View.VISIBLE);

        currentPanel.clearAnimation();
        currentPanel.startAnimation(enterAnimation);
        currentPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the panel's visibility to the reset that runs when the mask fade ends; with no panel
     * open nothing animates.
     */
    public static void hideCurrentPanel(){
        if(null != currentPanel){
            currentPanel.clearAnimation();
            currentPanel.startAnimation(exitAnimation);
            maskView.clearAnimation();
            maskView.startAnimation(maskExitAnimation);
        }
        currentPanel = null;
    }

    /**
     * Returns the text of the first option whose id matches, or an empty string when none does;
     * ids 3 and 7 with id 7 give the second option's text.
     */
    public static String getNameById(List<FilterOption> area, int id){
        String name = "";
        for(FilterOption option : area){
            if(option.getId() == id){
                name = option.getText();
                break;
            }
        }
        return name;
    }

    /**
     * Keeps, in order, only options matching both parentId and topParentId; a match on one alone
     * is dropped.
     */
    public static List<FilterOption> filterByParents(List<FilterOption> area, int topId, int parentId){
        List<FilterOption> options = new ArrayList<FilterOption>();
        for(int i=0;i<area.size();i++){
            if(area.get(i).getParentId() == parentId && area.get(i).getTopParentId() == topId){
                options.add(area.get(i));
            }
        }
        return options;
    }

    public static List<FindDoctorDeptAlt> filterByParent(List<FindDoctorDeptAlt> area, int parentId){
        List<FindDoctorDeptAlt> optionAlts = new ArrayList<FindDoctorDeptAlt>();
        for(int i=0;i<area.size();i++){
            if(area.get(i).parentId == parentId){
                optionAlts.add(area.get(i));
            }
        }
        return optionAlts;
    }
}
