/*
 * Shows the order entries of one stickiness award, using the bean passed under the "data" extra.
 * onCreate sets the layout, then initView builds the status-bar overlay and the adapter over
 * mData, and then onInitData fills mData in place. initView must run before onInitData, because
 * mAdapter is lateinit and would throw if it were used first.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.detail

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils

import android.view.View

/**
 * Description: 我的，设置，收益，额外奖励，黏性会员，详情
 */
class StickinessDetailActivity : BaseActivity() {

    private lateinit var lyRecyclerView: LYRecyclerView
    private lateinit var mAdapter: StickinessDetailAdapter
    /**
     * The adapter is built on this same list, so clearing and refilling it is enough;
     * notifyDataSetChanged then redraws the rows.
     */
    private val mData = mutableListOf<StickinessAwardBean.ListBean>()

    fun initView() {
        viewHelper = ViewHelper.create(this)
        // Colored view behind the status bar
        val statusBarHeight = DeviceUtils.getStatusBarHeight(this)
        val window = this.window
        val decorView = window.decorView as ViewGroup
        // A view sized to the status bar height is pinned to the top of the decor view, so the
        // colour shows behind the status bar.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        params.gravity = Gravity.TOP
        val view = View(window.context)
        view.layoutParams = params
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65))
        decorView.addView(view)
        DeviceUtils.setStatusBarMode(this, true)
        lyRecyclerView = viewHelper.retrieveView(R.id.body)
        lyRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = StickinessDetailAdapter(this, mData)
        // The adapter is attached through setAdapterAppointPrompt rather than by direct
        // assignment.
        lyRecyclerView.setAdapterAppointPrompt(mAdapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stickiness_detail_activity_layout)
        initView()
        onInitData()
    }

    override fun onInitData() {
        // The "data" extra must be present; if it is missing, the !! throws and the activity fails
        // to open.
        val bean = intent.getParcelableExtra<StickinessAwardBean>("data")!!
        findViewById<ViewTitle>(R.id.title_bar).findViewById<TextView>(R.id.center_text).text = bean.name
        mData.clear()
        // A null list skips this block, leaving mData empty after the clear above.
        bean.list?.apply {
            mData.clear()
            mData.addAll(this)
            mAdapter.notifyDataSetChanged()
        }
    }
}
