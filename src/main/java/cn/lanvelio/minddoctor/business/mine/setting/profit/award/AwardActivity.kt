/*
 * Shows two award lists for one month, each backed by its own mutable list that its adapter reads
 * directly. onInitData starts both requests, and each callback replaces its own list's contents
 * and notifies its adapter, so the two lists load and refresh independently. Tapping a stickiness
 * member passes that bean to the detail screen.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.first.AwardCallback
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.first.AwardListResponseHandler
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.first.FirstOrderAwardAdapter
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.StickinessAwardAdapter
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.StickinessAwardCallback
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.StickinessAwardRequest
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.detail.StickinessDetailActivity
import cn.lanvelio.minddoctor.business.model.mine.profit.AwardItem
import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper

/**
 * 某月的额外奖励（extra monthInt）：首单奖励列表与黏性会员列表，点会员看其奖励详情
 */
class AwardActivity : BaseActivity(), AwardCallback, StickinessAwardCallback {

    private val firstData = mutableListOf<AwardItem>()
    private val stickinessData = mutableListOf<StickinessAwardBean>()
    private lateinit var firstAdapter: FirstOrderAwardAdapter
    private lateinit var stickinessAdapter: StickinessAwardAdapter
    private var month = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.award_activity_layout)
        viewHelper = ViewHelper.create(this)
        // ProfitMonthActivity passes monthInt as an Int. A missing extra yields the string "0",
        // which is sent as the month unchanged.
        month = intent.getIntExtra("monthInt", 0).toString()
        val firstList: LYRecyclerView = viewHelper.retrieveView(R.id.first_list)
        firstList.setLayoutManager(LinearLayoutManager(this))
        // The adapters hold these same list objects, which is why the callbacks clear and refill
        // the lists instead of assigning new ones.
        firstAdapter = FirstOrderAwardAdapter(this, firstData)
        firstList.setAdapterAppointPrompt(firstAdapter)
        val stickinessList: LYRecyclerView = viewHelper.retrieveView(R.id.stickiness_list)
        stickinessList.setLayoutManager(LinearLayoutManager(this))
        stickinessAdapter = StickinessAwardAdapter(this, stickinessData)
        // The bean goes in as an intent extra, so StickinessAwardBean must be Parcelable or
        // Serializable.
        stickinessAdapter.setOnItemClickListener(BaseRecyclerViewWithHeadAdapter.OnItemClickListener<StickinessAwardBean> { _, bean ->
            startActivity(Intent(this, StickinessDetailActivity::class.java).putExtra("data", bean))
        })
        stickinessList.setAdapterAppointPrompt(stickinessAdapter)
        onInitData()
    }

    override fun onInitData() {
        AwardListResponseHandler.loadAwards(month, this)
        StickinessAwardRequest.loadInitial(month, this)
    }

    override fun onAwardsLoaded(list: List<AwardItem>) {
        // Clearing before adding keeps a reload from duplicating rows.
        firstData.clear()
        firstData.addAll(list)
        firstAdapter.notifyDataSetChanged()
    }

    override fun onDataLoaded(dataList: List<StickinessAwardBean>) {
        stickinessData.clear()
        stickinessData.addAll(dataList)
        stickinessAdapter.notifyDataSetChanged()
    }
}
