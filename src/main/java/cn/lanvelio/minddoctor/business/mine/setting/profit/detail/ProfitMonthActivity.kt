/*
 * Shows one month's income. onInitData requests the summary for monthInt, and onProfitDayLoaded
 * writes the total and replaces the order list that the adapter reads. Tapping an order opens its
 * detail popup, and the award row forwards the same monthInt to AwardActivity.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.detail

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.StringUtils
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.mine.setting.profit.award.AwardActivity
import cn.lanvelio.minddoctor.business.model.mine.profit.ProfitSummary
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle
import cn.lanvelio.minddoctor.framework.util.PopupUtils

/**
 * 某月收入明细（extra monthInt，yyyyMM）：总额与按日的订单，点订单看详情，另可进入该月的额外奖励
 */
class ProfitMonthActivity : BaseActivity(), ProfitDayItemCallback {

    private val mData = mutableListOf<ProfitSummary.ProfitOrder>()
    private lateinit var mAdapter: ProfitDayAdapter
    private var monthInt = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profit_month_activity_layout)
        viewHelper = ViewHelper.create(this)
        monthInt = intent.getIntExtra("monthInt", 0)
        // monthInt is yyyyMM, so dividing by 100 gives the year and the remainder gives the month;
        // a missing extra gives 0 for both.
        findViewById<ViewTitle>(R.id.title_bar).findViewById<TextView>(R.id.center_text).text =
                "${monthInt / 100}年${monthInt % 100}月收入"
        val recyclerView: LYRecyclerView = viewHelper.retrieveView(R.id.body)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        mAdapter = ProfitDayAdapter(this, mData)
        mAdapter.setonItemClickListenerPosition(BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<ProfitSummary.ProfitOrder> { _, item, _ ->
            PopupUtils.showPatientOrderDetailPopup(this, item)
        })
        recyclerView.setAdapterAppointPrompt(mAdapter)
        viewHelper.setOnClickListener(R.id.award_layout) {
            startActivity(Intent(this, AwardActivity::class.java).putExtra("monthInt", monthInt))
        }
        onInitData()
    }

    override fun onInitData() {
        ProfitMonthCallback.loadInitial(monthInt, this)
    }

    override fun onProfitDayLoaded(profitDayItemModel: ProfitSummary) {
        // A null amount shows as zero.
        viewHelper.setText(R.id.month_amount, "本月收入 ¥" + StringUtils.formatMoneyPlain(profitDayItemModel.amount ?: 0))
        mData.clear()
        // A null list leaves the screen empty instead of keeping old rows.
        profitDayItemModel.list?.let { mData.addAll(it) }
        mAdapter.notifyDataSetChanged()
    }
}
