/*
 * Lets the user search patients by text and pick one to hand back to the calling screen. onCreate
 * inflates the layout, then initView wires the list, adapter and pull-to-refresh, and initListener
 * binds the two buttons. The search button, a pull-down and the initial data load each send a
 * PatientSearchRequest with dataId. Results come back through showSearchResults into the patients
 * list the adapter was built with. Tapping a row returns that patient as the "patient" extra with
 * RESULT_OK and closes the screen.
 */
package cn.lanvelio.minddoctor.business.appointment.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.lanvelio.minddoctor.R
import cn.lanvelio.minddoctor.business.appointment.patient.BasePatientInfoActivity
import cn.lanvelio.minddoctor.business.model.appointment.main.PatientSearchItem
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownFrame
import cn.lanvelio.minddoctor.framework.ui.pulldown_refresh.PullDownRefreshListener2
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper

class PatientSearchActivity : BaseActivity(), PatientSearchCallback, PullDownRefreshListener2, BaseRecyclerViewWithHeadFootAdapter.OnItemClickListener<PatientSearchItem>, View.OnClickListener {

    private lateinit var recyclerView: LYRecyclerView
    private lateinit var adapter: PatientSearchAdapter

    /**
     * 搜索病人列表
     */
    var patients: ArrayList<PatientSearchItem> = ArrayList()

    /**
     * 选中的病人openId
     */
    private var selectedOpenId: String = ""

    /**
     * Id taken from the launching intent's "data" extra, -1 when absent; it is sent as the
     * organisation id of every search and forwarded to the add-patient screen.
     */
    private var dataId: Long = -1

    override fun onItemClick(position: Int, m: PatientSearchItem) {

        selectedOpenId = m.openId
        val intent = Intent()
        intent.putExtra("patient", m)

        // The caller receives the chosen patient in the "patient" extra; onBackPressed then
        // finishes this screen so the result is delivered.
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    fun initListener() {

        findViewById<TextView>(R.id.search_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.add_patient).setOnClickListener(this)
    }

    fun initView() {
        viewHelper = ViewHelper.create(this)

        recyclerView = viewHelper.retrieveView<LYRecyclerView>(R.id.body)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PatientSearchAdapter(this, patients)
        recyclerView.setAdapterAppointPrompt(adapter)
        recyclerView.setEmptyDataPromptString("暂无数据")

        recyclerView.setOnRefreshListener(this)

        adapter.setItemClickListener(this)

        dataId = intent.getLongExtra("data", -1)
    }


    /**
     * 处理点击事件.
     *
     * @param v 事件源
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_patient ->{
                val intent = Intent(this, BasePatientInfoActivity::class.java)
                intent.putExtra("data", dataId)
                startActivity(intent)
            }
            R.id.search_btn -> {
                hideSoftInput()
                val txt = findViewById<EditText>(R.id.search_hint).text.toString()

                // The adapter gets the text before the request is sent, so the rows of the new
                // results are highlighted against the text that produced them.
                adapter.setSearchText(txt)
                PatientSearchRequest.startRefreshSearch(txt, dataId, this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initListener, because both look up views in
        // it.
        setContentView(R.layout.patient_search_activity)
        initView()
        initListener()
    }

    override fun onInitData() {
        val txt = findViewById<EditText>(R.id.search_hint).text.toString()
        // An empty search box sends no request at start-up, which leaves the empty-data prompt in
        // place.
        if (txt.isNotEmpty()) {
            PatientSearchRequest.startInitialSearch(txt, dataId, this)
        }
    }

    override fun checkCanDoRefresh(frame: PullDownFrame?, content: View?, header: View?): Boolean {
        // Pull-down refresh only starts when the list is scrolled to its top.
        return recyclerView.isAtTop
    }

    override fun onRefreshBegin(frame: PullDownFrame?) {
        val txt = findViewById<EditText>(R.id.search_hint).text.toString()
        adapter.setSearchText(txt)
        PatientSearchRequest.startRefreshSearch(txt, dataId, this)
    }

    override fun showSearchResults(patients: List<PatientSearchItem>) {
        //清空病人，添加新的病人
        this.patients.clear()
        this.patients.addAll(patients)
        adapter.notifyDataSetChanged()
    }
}
