/*
 * Edits a doctor's list of practice locations, which arrives as a parcelable list extra and is
 * shown through HospitalAdapter, with a footer that opens the area selector. Picks returned from
 * that selector are appended unless their open id is already listed. Deleting a row that came with
 * the screen goes through HospitalDeleteRequest and takes effect in onHospitalRemoved, while rows
 * added here are dropped locally. The OK button sends the list, minus entries with open id "-1",
 * to ProfileUpdateCallback, and onProfileUpdated returns the full list as the result and closes
 * the screen.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector.AreaSelectorActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital.WorkHospitalFragment;
import cn.lanvelio.minddoctor.business.model.center.AreaModel;
import cn.lanvelio.minddoctor.business.model.mine.info.HospitalListBean;
import cn.lanvelio.minddoctor.business.model.mine.info.WorkHospital;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 医务信息 - 执业点
 */
public class OrganizationActivity extends BaseActivity implements
        BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener<HospitalListBean>, View.OnClickListener,
        InfoCallback, OrganizationCallback {

    /**
     * Created on the first confirmed delete and reused after that. Its "commit" flag is what makes
     * a successful reply call onHospitalRemoved.
     */
    private HospitalDeleteRequest deleteRequest;
    /**
     * Open ids of the rows passed in at start, used as a set because key and value are the same.
     * Only these rows are deleted through a request, and rows added on this screen never enter it.
     */
    private HashMap<String, String> hospitalIds = new HashMap<>();
    private ViewTitle viewTitle;
    private LYRecyclerView recyclerView;
    private HospitalAdapter adapter;

    /**
     * onCreate replaces this with the list from the intent, so the adapter must be built after
     * that swap or it would hold the discarded list.
     */
    private List<HospitalListBean> hospitals = new ArrayList<>();
    /**
     * Row chosen for deletion. onHospitalRemoved removes this index when the reply arrives, so it
     * must still match the row confirmed in the popup.
     */
    private int selectedPosition;
    private WorkHospitalFragment itemClickListener;
    /**
     * Checked on back press to decide whether to remove WorkHospitalFragment or close the screen.
     */
    private String fragmentTag;
    private List<WorkHospital> workHospitals = new ArrayList<>();

    /**
     * Ignores taps that InputValidator reports as too rapid. It then starts the area selector in
     * hospital mode with no preselected hospital, and request code 11006 is the one
     * onActivityResult matches.
     */
    private void openAreaSelector() {
        if (InputValidator.isRapidClick()) {
            return;
        }
        Intent intent = new Intent(this, AreaSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "选择地区");
        bundle.putBoolean("isShowHospital", true);
        bundle.putInt("hospital_type", 0);
        bundle.putParcelable("hospital", null);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11006);
    }

    private void submitHospitals() {
        // Clearing first stops a second submit from sending the previous entries twice.
        workHospitals.clear();
        for (HospitalListBean hospital : hospitals) {
            WorkHospital hospital1 = new WorkHospital();
            hospital1.name = hospital.fullName;
            hospital1.openId = hospital.hosOpenId;
            // Entries with open id "-1", which the adapter shows as online without a delete
            // button, are left out of what is sent but stay in hospitals.
            if (!"-1".equals(hospital1.openId)) {
                workHospitals.add(hospital1);
            }
        }
        // The outcome reaches this activity through onProfileUpdated.
        ProfileUpdateCallback.updateHospitalList((ArrayList<WorkHospital>)workHospitals, this);
    }

    @Override
    protected void onInitData() {
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);

        // Adds a view the height of the status bar at the top of the window's decor view and tints
        // it green, so the strip behind the status bar takes that colour.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = this.getWindow();
        ViewGroup mContentView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        mContentView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this,true);

        viewTitle = (ViewTitle) findViewById(R.id.title_bar);
        recyclerView = (LYRecyclerView) findViewById(R.id.body);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HospitalAdapter(this, hospitals);
        // The footer carries the add button. With no rows it uses a fully rounded background,
        // otherwise only the bottom corners are rounded, so it closes the card that the first
        // row's top-rounded background opens.
        adapter.setOverallFooter(R.layout.fill_organization_list_footer, new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
            @Override
            public void initFooter(CommentViewHolder footerHolder) {
                footerHolder.setViewText(R.id.add_new_text, "+点击新增");
                if (hospitals.size() == 0) {
                    footerHolder.setViewBackgroundResId(R.id.add_new_text, R.drawable
                            .cornor_solid_color_ffffff_radius_20);
                } else {
                    footerHolder.setViewBackgroundResId(R.id.add_new_text, R.drawable.cornor_bottom_radius_20_ffffff);
                }
                footerHolder.setViewOnClickListener(R.id.add_new_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAreaSelector();

                    }
                });
            }
        });

        recyclerView.setAdapterAppointPrompt(adapter);
        adapter.setItemClickPositionListener(this);
        recyclerView.setmEmptyDataPromptDrawable(getResources().getDrawable(R.drawable.empty_my_message));
        recyclerView.setEmptyDataPromptString(StringUtils.getStringById(R.string.my_message_list_empty_hint));

        // Scrolls to adapter position getItemCount() - 1 only when that index is above zero, so an
        // adapter with one item or none is not scrolled.
        if (adapter.getItemCount() - 1 > 0) {
            recyclerView.scrollToPositionAdjusted(adapter.getItemCount() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickPosition(int type, final HospitalListBean item, final int position) {
        // Stored before the popup so the confirm handler and onHospitalRemoved act on the same
        // row.
        selectedPosition = position;
        switch (type) {
            case R.id.delete_text:
                PopupUtils.showTwoButtonPopup(this, "确认删除？", "取消", "确认", false, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        // Only the second button, labelled confirm, acts, and cancel just closes
                        // the popup.
                        if (id == R.id.button2) {
                            if (deleteRequest == null) {
                                deleteRequest = new HospitalDeleteRequest("commit", OrganizationActivity.this);
                            }

                            // Rows that came with the screen are deleted through the server
                            // request and stay visible until onHospitalRemoved runs. Any other row
                            // is removed here at once.
                            if (hospitalIds.containsKey(hospitals.get(position).hosOpenId)) {
                                deleteRequest.deleteHospital(hospitals.get(position).hosOpenId);
                            } else {
                                // Hospital was only added locally, remove it from the list
                                if (hospitals.size() > selectedPosition) {
                                    hospitals.remove(selectedPosition);
                                }
                                if (adapter.getItemCount() - 1 > 0) {
                                    recyclerView.scrollToPositionAdjusted(adapter.getItemCount() - 1);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onHospitalRemoved() {
        // The size check guards against the list having shrunk since the delete was sent. For
        // example, with three rows and selectedPosition 2, row 2 is removed and its id is dropped
        // from hospitalIds.
        if (hospitals.size() > selectedPosition) {
            hospitalIds.remove(hospitals.get(selectedPosition).hosOpenId);
            hospitals.remove(selectedPosition);
        }
        if (adapter.getItemCount() - 1 > 0) {
            recyclerView.scrollToPositionAdjusted(adapter.getItemCount() - 1);
        }
        // Sets the result without finishing, so the caller still gets the shortened list if the
        // user leaves with back instead of OK.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) hospitals);
        setResult(RESULT_OK,intent);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    public void onProfileUpdated() {
        // Profile modification is successful, return the hospital list to the caller
        Intent intent = new Intent();
        // The caller gets the full list, including the "-1" entries that the submission left out.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) hospitals);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled selection, or any result other than RESULT_OK, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 11006:
                AreaModel areaModel = intent.getParcelableExtra("data");
                boolean isExist = false;
                // Duplicates are found by open id only. A match shows a toast saying the practice
                // location already exists, and nothing is added.
                for (HospitalListBean hos : hospitals) {
                    if (hos.hosOpenId.equals(areaModel.getHosOpenId())) {
                        Toast.makeText(this, "执业点已存在", Toast.LENGTH_SHORT).show();
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // Copies the location fields from the chosen AreaModel. The new row is not put
                    // into hospitalIds, so deleting it later is local only.
                    HospitalListBean hospital = new HospitalListBean();
                    hospital.area = areaModel.getHosArea();
                    hospital.areaId = areaModel.getHosAreaId();
                    hospital.city = areaModel.getHosCity();
                    hospital.cityId = areaModel.getHosCityId();
                    hospital.fullName = areaModel.getFullName();
                    hospital.hosOpenId = areaModel.getHosOpenId();
                    hospital.province = areaModel.getHosProvince();
                    hospital.provinceId = areaModel.getHosProvinceId();
                    hospital.shortName = areaModel.getShortName();

                    hospitals.add(hospital);
                    if (adapter.getItemCount() - 1 > 0) {
                        recyclerView.scrollToPositionAdjusted(adapter.getItemCount() - 1);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // OK button click event
        if (id == R.id.ok_button) {
            submitHospitals();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_organization_activity_layout);
        // Read before initView so the adapter wraps this list, and a missing extra gives an empty
        // list.
        hospitals = getIntent().getParcelableArrayListExtra("work_hospital_list");
        if (hospitals == null ) {
            hospitals = new ArrayList<>();
        }
        // Records the ids that came with the screen, which decide whether a delete goes to the
        // server.
        for (int i = 0; i < hospitals.size(); i++) {
            hospitalIds.put(hospitals.get(i).hosOpenId,hospitals.get(i).hosOpenId);
        }
        initView();
        onInitData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            // With fragments on the back stack, back removes WorkHospitalFragment when that is the
            // tracked tag and clears the tag, or closes the screen for any other tag. In both
            // cases the key is consumed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                switch (fragmentTag) {
                    // Remove WorkHospitalFragment page
                    case "WorkHospitalFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(),
                                itemClickListener, fragmentTag);
                        fragmentTag = "";
                        break;
                    default:
                        finish();
                        break;
                }
                return true;
            } else {
                // With an empty back stack the screen closes, and the key still goes on to the
                // default handling.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        // Only the OK button is wired here, since the add and delete actions are set up in
        // initView and the adapter.
        viewHelper.setOnClickListener(R.id.ok_button, this);
    }
}
