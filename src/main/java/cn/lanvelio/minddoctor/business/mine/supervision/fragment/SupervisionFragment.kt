/*
 * Shows a paged list of supervision records, filtered by a status taken from the fragment
 * arguments and by a name typed in the search box. Three paths start again from page 1: initData,
 * the search button and pull-to-refresh. Each one stores the search text in mSearchName and then
 * calls SupervisionListPresenter. Results come back through the DataView callbacks. When the end
 * of the list is reached, loadMore asks for the next page with the stored filter, but only if the
 * previous page was full. mData is changed in place after each callback, and then the adapter is
 * notified.
 */
package cn.lanvelio.minddoctor.business.mine.supervision.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.assistant.web.WebActivity
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment
import cn.lanvelio.minddoctor.framework.ui.base.DataView
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener
import paging.PageResult
import supervision.ListRecordModel

class SupervisionFragment : BaseFragment(R.layout.supervision_fragment_layout),
        DataView<PageResult<ListRecordModel>>, LYRecyclerView.LoadMoreListener, BaseRecyclerViewWithHeadAdapter.OnItemClickListener<ListRecordModel> , View.OnClickListener{

    /**
     * Pages count from 1. onLoadMore overwrites this with the server's current page, so loadMore
     * asks for that page plus one.
     */
    private var mPageNum: Long = 1
    private val Status: String = "status"
    /**
     * Stays -100 only when the fragment has no arguments. If the arguments lack the key, getInt
     * returns 0.
     */
    private var mStatus = -100
    /**
     * False until a page arrives, so a loadMore before any result only stops the loading
     * indicators.
     */
    private var isCanMore = false
    private var mSearchName: String = ""
    lateinit var mAdapter: SupervisionAdapter
    /**
     * Given to the adapter in initView. Callbacks clear it or add to it instead of replacing it.
     */
    var mData: ArrayList<ListRecordModel> = ArrayList()

    /**
     * This is an instance method, so it is called on an existing fragment. The status is put in
     * the new fragment's arguments under the "status" key, and initData reads it back.
     */
    fun newInstance(status: Int): SupervisionFragment {
        val fragment = SupervisionFragment()
        val args = Bundle()
        args.putInt(Status, status)
        fragment.arguments = args
        return fragment
    }

    override fun initView() {
        val recyclerView: LYRecyclerView = view!!.findViewById(R.id.supervision_recycle_list)
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))

        mAdapter = SupervisionAdapter(requireActivity(), mData)
        recyclerView.setAdapterAppointPrompt(mAdapter)
        // The refresh handler is a property set when the fragment is constructed, so it already
        // exists when initView runs.
        recyclerView.setOnRefreshListener(ptrDefaultHandler)
        recyclerView.setEmptyDataPromptString("暂无数据")
        recyclerView.setmEmptyDataPromptDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.empty_common_new))
        mAdapter.setOnItemClickListener(this)
    }

    override fun initData() {
        arguments?.let {
            mStatus = it.getInt(Status)
        }
        mPageNum = 1
        // The search box is read when a first page is loaded or a refresh starts; later pages
        // reuse that filter.
        val searchName: String = view!!.findViewById<EditText>(R.id.search_hint).text.toString()
        mSearchName = searchName
        SupervisionListPresenter.loadFirstPage(mStatus, searchName, mPageNum, this@SupervisionFragment)
    }

    override fun onLoadMore(data: PageResult<ListRecordModel>?) {
        if (data != null) {
            // For example, if the server reports page 3, the next loadMore asks for page 4.
            mPageNum = data.current.toLong()
            // a full page of 20 means more pages may follow
            isCanMore = data.list.size == 20
            // Appends, so this path is for later pages only. First pages and refreshes go through
            // onUpdate, which clears the list first.
            this.mData.addAll(data.list)
            mAdapter.notifyDataSetChanged()
        }
    }

    private val ptrDefaultHandler = object : PullDownRefreshListener {
        override fun onRefreshBegin(refreshLayout: PullDownFrame?) {
            mPageNum = 1
            val searchName: String = view!!.findViewById<EditText>(R.id.search_hint).text.toString()
            mSearchName = searchName
            SupervisionListPresenter.refreshPages(mStatus, searchName, mPageNum, this@SupervisionFragment)
        }

        // A refresh may start only while the list is at its top, so pulling down in the middle of
        // the list scrolls it instead.
        override fun checkCanDoRefresh(frame: PullDownFrame?, content: View?, header: View?): Boolean {
            return view!!.findViewById<LYRecyclerView>(R.id.supervision_recycle_list).isAtTop
        }
    }

    override fun initListener() {
        val recyclerView: LYRecyclerView = view!!.findViewById(R.id.supervision_recycle_list)
        recyclerView.setOnLoadMoreListener(this)
        view!!.findViewById<TextView>(R.id.search_btn).setOnClickListener(this)
    }

    override fun loadMore(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        // For example, if the last page returned 12 items, no request is sent. The refresh and
        // loading states are ended so the footer indicator stops.
        if (isCanMore) {
            val searchName: String = mSearchName
            SupervisionListPresenter.loadNextPage(mStatus, searchName, this.mPageNum + 1, this@SupervisionFragment)
        } else {
            val recyclerView: LYRecyclerView = view!!.findViewById(R.id.supervision_recycle_list)
            recyclerView.finishRefresh()
            recyclerView.hideLoadingStates()
        }
    }

    override fun getPageKey(): String {
        return "SupervisionFragment"
    }

    override fun onUpdate(data: PageResult<ListRecordModel>?) {
        if (data != null) {
            this.mData.clear()
            // Set to 1 rather than taken from data.current, so the next loadMore asks for page 2.
            mPageNum = 1
            isCanMore = data.list.size == 20
            this.mData.addAll(data.list)
            val recyclerView: LYRecyclerView = view!!.findViewById(R.id.supervision_recycle_list)
            // The list is scrolled back to the top, so the replaced content is seen from its first
            // row.
            recyclerView.recyclerView.scrollToPosition(0)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * viewId is ignored. The record's pageInfo is appended to a fixed base string and passed to
     * WebActivity under "h5_url".
     */
    override fun onItemClick(viewId: Int, data: ListRecordModel?) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("h5_url", "https://api.service.example" + data?.pageInfo)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_btn -> {
                // The search button starts again from page 1 and closes the keyboard before the
                // query reads the search box.
                this.mPageNum = 1
                hideSoftInput()
                val searchName: String = view!!.findViewById<EditText>(R.id.search_hint).text.toString()
                mSearchName = searchName
                SupervisionListPresenter.loadFirstPage(mStatus, searchName, mPageNum, this@SupervisionFragment)
            }
        }
    }

    // the first page replaces the list just like a refresh
    override fun onRefresh(data: PageResult<ListRecordModel>?) {
        onUpdate(data)
    }
}
