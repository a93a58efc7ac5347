/*
 * Supplies one SupervisionFragment per status filter to a ViewPager2. The page position indexes
 * mStatus, so the tab order and this array must stay in step, and the page count is the array's
 * length.
 */
package cn.lanvelio.minddoctor.business.mine.supervision

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.lanvelio.minddoctor.business.mine.supervision.fragment.SupervisionFragment

/**
 * 督导任务的四个标签页，页序与标签 0 到 3 对应：全部、修改中、待审批、已归档
 */
class SupervisionTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    // -100 不按状态筛选；-1 修改中，0 待审批，1 已归档（同 SupervisionAdapter 的状态文字）
    private val mStatus = intArrayOf(-100, -1, 0, 1)

    override fun getItemCount(): Int = mStatus.size

    override fun createFragment(position: Int): Fragment = SupervisionFragment().newInstance(mStatus[position])
}
