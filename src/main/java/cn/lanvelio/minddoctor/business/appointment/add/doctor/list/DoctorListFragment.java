/*
 * Paged, pull-to-refresh list of doctors for one doctor type and organization, where tapping a
 * doctor returns it to the calling activity. initData sends the first page request.
 * DoctorListRequest answers through onRefresh, onUpdate or onLoadMore, depending on the flag it
 * was sent with. The shared pageBean carries the page number for each request, while total and
 * currentPage from the last response decide whether loadMore fetches another page.
 */
package cn.lanvelio.minddoctor.business.appointment.add.doctor.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.business.model.appointment.doctor.DoctorListItem;
import cn.lanvelio.minddoctor.framework.ui.base.BaseFragment;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame;
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener;

import paging.PageResult;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFragment extends BaseFragment implements View.OnClickListener, DataView<PageResult<DoctorListItem>>, BaseRecyclerViewWithHeadAdapter.OnItemClickListener<DoctorListItem>,
		LYRecyclerView.LoadMoreListener{
	private LYRecyclerView recyclerView;
	private DoctorListAdapter adapter;
	private List<DoctorListItem> doctors = new ArrayList<>();
	/**
	 * The last page number the server reported. loadMore asks for this plus one.
	 */
	private Long currentPage =1L;
	private DoctorListRequest request;
	/**
	 * Stays null until the first response arrives.
	 */
	private Long total;
	/**
	 * One mutable query object reused by every request; search and loadMore change only pageNum.
	 */
	DoctorListPageBean pageBean;
	private String doctorType = "0";
	private Long orgId = 0L;

	public DoctorListFragment() {
		super(R.layout.doctor_list_fragment);
	}

	/**
	 * Both values are kept in the arguments, so the fragment that the system makes again after a
	 * restart has them too.
	 */
	public DoctorListFragment(String doctorType, Long orgId) {
		this();
		Bundle args = new Bundle();
		args.putString("doctorType", doctorType);
		args.putLong("orgId", orgId);
		setArguments(args);
	}

	/**
	 * Pull-down refresh is allowed only while the list is scrolled to its top.
	 */
	private PullDownRefreshListener refreshListener = new PullDownRefreshListener() {
		@Override
		public boolean checkCanDoRefresh(final PullDownFrame frame, View content, View header) {
			return recyclerView.isAtTop();
		}
		
		@Override
		public void onRefreshBegin(PullDownFrame frame) {
			search("refresh");
		}
	};
	@Override
	protected String getPageKey() {
		return "DoctorListFragment";
	}
	@Override
	public void initView() {
		recyclerView = (LYRecyclerView) viewHelper.findView(R.id.body);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new DoctorListAdapter(getActivity(), doctors);
		recyclerView.setAdapterAppointPrompt(adapter);
		recyclerView.setOnRefreshListener(refreshListener);
		recyclerView.setOnLoadMoreListener(this);
		recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_common));
		recyclerView.setEmptyDataPromptString("暂无数据");
		
	}

	@Override
	public void initListener() {
		adapter.setOnItemClickListener(this);
		
	}

	@Override
	public void initData() {
		// Reads the values the two-argument constructor put in the arguments, so the fragment
		// expects to be created through it.
		doctorType = getArguments().getString("doctorType");
		orgId = getArguments().getLong("orgId");
		pageBean = new DoctorListPageBean();
		pageBean.pageNum = 1L;
		pageBean.pageSize = 20;
		pageBean.doctorType = doctorType;
		// The "init" flag is answered through onRefresh, which forwards to onUpdate. This request
		// object is not kept in request, so the first search builds its own.
		new DoctorListRequest("init", this).loadList("init", pageBean, orgId);
	}

	@Override
	public void onClick(View v) {
		hideSoftInput();
		
	}
	
	@Override
	public void onItemClick(int viewId, DoctorListItem doctorListItem) {
		Intent intent = new Intent();
		intent.putExtra("expert", doctorListItem);
		// Hands the chosen doctor back under the "expert" extra, then leaves this screen.
		getActivity().setResult(Activity.RESULT_OK, intent);
		onBackPressed();
	}

	@Override
	public void loadMore(int overallItemsCount, int itemsBeforeMore,
			int maxLastVisiblePosition) {
		// With total 45 and page size 20, two pages give 40 rows, so 40 < 45 asks for page 3.
		// After 45 rows the loading states are cleared and no request is sent.
		if(doctors.size()< total){
			pageBean.pageNum = currentPage+1;
			search("loadMore");
		}else{
			recyclerView.hideLoadingStates();
			recyclerView.finishRefresh();
		}
		
	}

	@Override
	public void onUpdate(PageResult<DoctorListItem> pageResult) {
		// Replaces the list with the first page and scrolls back to the top.
		total = pageResult.total;
		doctors.clear();
		currentPage = 1L;
		doctors.addAll(pageResult.getList());
		recyclerView.getRecyclerView().scrollToPosition(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore(PageResult<DoctorListItem> pageResult) {
		total = pageResult.total;
		// Takes the page number from the response, so the next loadMore continues after the page
		// actually returned.
		currentPage = (long) pageResult.current;
		doctors.addAll(pageResult.getList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PageResult<DoctorListItem> pageResult) {
		onUpdate(pageResult);
	}
	
	public void search(String refreshType) {
		// Any flag other than "loadMore" restarts from page 1; a load more keeps the page number
		// loadMore just set.
		if (!refreshType.equals("loadMore")) {
			pageBean.pageNum = 1L;
		}
		if (request != null) {
			request.reloadList(refreshType, pageBean, orgId);
		} else {
			request = new DoctorListRequest(refreshType, this);
			request.reloadList(refreshType, pageBean, orgId);
		}
	}
}
