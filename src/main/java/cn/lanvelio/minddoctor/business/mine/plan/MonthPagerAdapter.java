/*
 * Supplies a two-page month pager whose first page is the month of the first plan's dayInt. Each
 * page is a MonthFragment given the year, month, choice mode and the whole plan list.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;

import java.util.ArrayList;

public class MonthPagerAdapter extends FragmentPagerAdapter {
    public static final int PAGE_COUNT = 2;
    private boolean singleChoice;
    private ArrayList<OnlinePlanModel> plans;
    private int startMonthOffset; //起始日期的月份偏移量（用于以0为起点向下生成）

    public MonthPagerAdapter(FragmentManager fm, boolean isChoiceModelSingle, ArrayList<OnlinePlanModel> onlinePlanModel) {
        super(fm);
        singleChoice = isChoiceModelSingle;
        plans = onlinePlanModel;
        //以第一个计划的年月作为起点
        startMonthOffset = Integer.parseInt(onlinePlanModel.get(0).dayInt.substring(0, 4)) * 12 + Integer.parseInt(onlinePlanModel.get(0).dayInt.substring(4, 6)) - 1;
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(getYear(position), getMonth(position), singleChoice, plans);
    }

    public int getMonth(int position) {
        // Example: when the first month is December, position 1 makes the sum a multiple of 12, so
        // the month becomes 1 and getYear rises by one.
        return ((position + startMonthOffset) % 12 + 1);
    }

    public int getYear(int position) {
        return (position + startMonthOffset) / 12;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
