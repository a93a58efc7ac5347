/*
 * Shows a group's members in a pull-to-refresh recycler list. onCreate reads the group id from the
 * intent, builds the adapter over the activity's own data list, then starts the initial load
 * through GroupMemberResponseHandler; a pull triggers a refresh load. Both loads report back
 * through showGroupMembers, which replaces the list contents and ends the refresh and loading
 * indicators.
 */
package cn.lanvelio.minddoctor.business.group.member

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import model.GroupMemberInfo

class MyGroupMemberListActivity : BaseActivity() ,PullDownRefreshListener2,GroupMemberView{
    override fun showGroupMembers(myGroupMemberList: List<GroupMemberInfo>) {
        // The list is cleared and refilled in place because the adapter was built over this same
        // list object, so reassigning data would leave the adapter showing old rows.
        data.clear()
        data.addAll(myGroupMemberList)
        list_view!!.finishRefresh()
        list_view!!.hideLoadingStates()
        adapter.notifyDataSetChanged()
    }

    private val list_view: LYRecyclerView by lazy { findViewById<LYRecyclerView>(R.id.list_view) }
    lateinit var groupOpenId: String
    var data: ArrayList<GroupMemberInfo> = ArrayList()

    lateinit var adapter:GroupMemberAdapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_member_list_layout)
        // initView must run before onInitData, since it sets groupOpenId and the adapter that the
        // load and its callback use.
        initView()
        onInitData()
        initListener()
    }

    fun initView(){
        // A missing extra becomes an empty id rather than null.
        groupOpenId = intent.getStringExtra("common_open_id")?:""

        list_view.layoutManager = LinearLayoutManager(this)
        list_view.setEmptyDataPromptString("暂无数据")
        list_view.setmEmptyDataPromptDrawable(ContextCompat.getDrawable(this, R.drawable.empty_common))
        adapter = GroupMemberAdapter(this,data)
        list_view.setAdapterAppointPrompt(adapter)
        list_view.setOnRefreshListener(this)


    }

    override fun onInitData(){
        super.onInitData()
        GroupMemberResponseHandler.loadInit(groupOpenId,this)
    }
   fun initListener(){

   }


    override fun checkCanDoRefresh(frame: PullDownFrame?, content: View?, header: View?): Boolean {

        // A pull starts a refresh only when the list is scrolled to its top.
        return this.list_view!!.isAtTop
    }

    override fun onRefreshBegin(frame: PullDownFrame?) {
        GroupMemberResponseHandler.loadRefresh(groupOpenId,this)
    }
}
