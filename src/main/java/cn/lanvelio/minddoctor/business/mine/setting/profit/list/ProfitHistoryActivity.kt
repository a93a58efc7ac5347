/*
 * Lists monthly income records grouped by year. onInitData requests them, onProfitYearList
 * replaces the list the adapter reads, and tapping a month opens its detail screen.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.list

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.mine.setting.profit.detail.ProfitMonthActivity
import cn.lanvelio.minddoctor.business.model.mine.profit.MonthlyCreditRecord
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper

/**
 * 我的收入：按年分组的各月收入，点击某月进入该月明细
 */
class ProfitHistoryActivity : BaseActivity(), ProfitHistoryCallback {

    private val mData = mutableListOf<MonthlyCreditRecord>()
    private lateinit var mAdapter: ProfitYearAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profit_history_activity_layout)
        viewHelper = ViewHelper.create(this)
        val recyclerView: LYRecyclerView = viewHelper.retrieveView(R.id.body)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        mAdapter = ProfitYearAdapter(this, mData)
        // ProfitMonthActivity reads monthInt with getIntExtra, so the record's monthInt must go in
        // as an Int; otherwise the detail screen sees 0.
        mAdapter.setonItemClickListenerPosition(BaseRecyclerViewWithHeadAdapter.OnItemClickPositionListener<MonthlyCreditRecord> { _, item, _ ->
            startActivity(Intent(this, ProfitMonthActivity::class.java).putExtra("monthInt", item.monthInt))
        })
        recyclerView.setAdapterAppointPrompt(mAdapter)
        onInitData()
    }

    override fun onInitData() {
        ProfitHistoryRequest.requestInit(this)
    }

    override fun onProfitYearList(profitYearList: List<MonthlyCreditRecord>) {
        // Clearing first makes a repeat load replace the rows instead of appending to them.
        mData.clear()
        mData.addAll(profitYearList)
        mAdapter.notifyDataSetChanged()
    }
}
