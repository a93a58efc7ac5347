/*
 * Shows the paged list of coupon check records. onCreate builds the list and adapter, then
 * initData asks CouponHistoryRequest for page 1. Replies return through showCouponList, which
 * replaces the rows, or through moreListSuccess, which appends to them. Pull-to-refresh and
 * reloadData restart at page 1. Scrolling to the end asks for the next page only while isCanMore
 * holds. mData is shared with the adapter, so edits to it appear only after notifyDataSetChanged.
 */
package cn.lanvelio.minddoctor.business.mine.other.coupon

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.coupon.Coupon
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper

class CouponHistoryActivity : BaseActivity(), CouponHistoryCallBack, LYRecyclerView.LoadMoreListener, PullDownRefreshListener2 {
    /**
     * Page number of the rows shown; it is reset to 1 before every init or refresh request.
     */
    private var pageNum: Int = 1
    private lateinit var mRecyclerView: LYRecyclerView
    private lateinit var mAdapter: CouponHistoryAdapter
    /**
     * Backing list handed to the adapter in initView; it is edited in place and never reassigned,
     * so the adapter keeps seeing the current rows.
     */
    private val mData = ArrayList<Coupon>()
    /**
     * True while the last page returned was full, meaning the server may hold more records.
     */
    private var isCanMore = true

    fun reloadData() {
        pageNum = 1
        CouponHistoryRequest.requestRefresh(pageNum, this)
    }

    override fun onRefreshBegin(frame: PullDownFrame) {
        pageNum = 1
        CouponHistoryRequest.requestRefresh(pageNum, this)
    }

    fun initData() {
        pageNum = 1
        CouponHistoryRequest.requestInit(pageNum, this)
    }

    /**
     * Pull-down refresh may start only when the list is scrolled to its top, so a drag elsewhere
     * scrolls the list instead.
     */
    override fun checkCanDoRefresh(frame: PullDownFrame, content: View, header: View): Boolean {
        return mRecyclerView.isAtTop
    }

    /**
     * Must run before initData, because the reply callbacks use mRecyclerView and mAdapter, which
     * are lateinit and would throw if still unset.
     */
    fun initView() {
        viewHelper = ViewHelper.create(this)
        mRecyclerView = viewHelper.retrieveView(R.id.body)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CouponHistoryAdapter(this, mData)
        mRecyclerView.setAdapterAppointPrompt(mAdapter)
        mRecyclerView.setmEmptyDataPromptDrawable(ContextCompat.getDrawable(this, R.drawable.empty_common))
        mRecyclerView.setEmptyDataPromptString("暂无核销记录~")
        mRecyclerView.setOnLoadMoreListener(this)
        mRecyclerView.setOnRefreshListener(this)
    }

    /**
     * Reply to init or refresh: the old rows are cleared first, so page 1 replaces what was shown
     * instead of adding to it.
     */
    override fun showCouponList(couponList: List<Coupon>) {
        mData.clear()
        mRecyclerView.finishRefresh()
        mRecyclerView.hideLoadingStates()
        mAdapter.setOverallFooter(-1, null)
        // The 20 matches the pageSize sent by CouponCheckService: a reply of 20 records allows
        // another load, and a reply of 13 marks the last page.
        if (couponList.isNotEmpty()) {
            // 满一页时才可能还有下一页
            isCanMore = couponList.size == 20
            mData.addAll(couponList)
        } else {
            isCanMore = false
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun loadMore(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        if (isCanMore) {
            // pageNum moves forward only when the reply arrives.
            CouponHistoryRequest.requestLoadMore(pageNum + 1, this)
        } else {
            // With nothing left to load, only the refresh and loading states are cleared, so the
            // indicator does not stay on screen.
            mRecyclerView.finishRefresh()
            mRecyclerView.hideLoadingStates()
        }
    }

    /**
     * Reply to loadMore, appended to the shown rows: after two pages of 20, a third page of 5
     * gives 45 rows and sets isCanMore to false.
     */
    override fun moreListSuccess(couponList: List<Coupon>) {
        pageNum += 1
        mRecyclerView.finishRefresh()
        mRecyclerView.hideLoadingStates()
        mAdapter.setOverallFooter(-1, null)
        if (couponList.isNotEmpty()) {
            isCanMore = couponList.size == 20
            mData.addAll(couponList)
        } else {
            isCanMore = false
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.coupon_history_list)
        initView()
        initData()
    }
}
