/*
 * Shows a doctor's profile in edit form and lets each part be changed: the crowds they are good
 * at, sickness tags, introduction, work hospitals and service prices. On create, the presenter
 * loads the data into showPersonalInfo, which fills the screen and refills the in-memory lists
 * behind the tag adapters. Hints and arrows open an overlay fragment (crowd, introduction) or a
 * child activity (sickness tags, hospitals, service settings). Their results are written back into
 * these lists, into personalInfo, and into the views. currentFragmentTag records which overlay is
 * open so the back key can close it before leaving the screen.
 */
package cn.lanvelio.minddoctor.business.mine.info.edit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.ProfileUpdateCallback;
import cn.lanvelio.minddoctor.assistant.login.event.info.SerializableHashMap;
import cn.lanvelio.minddoctor.assistant.login.event.info.crowd.GoodAtCrowdFragment;
import cn.lanvelio.minddoctor.assistant.login.event.info.goodat.GoodAtActivity;
import cn.lanvelio.minddoctor.assistant.login.event.info.organization.OrganizationActivity;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.mine.MineInfoCallback;
import cn.lanvelio.minddoctor.business.mine.MineUserCallback;
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityDoctor;
import cn.lanvelio.minddoctor.business.mine.info.introduction.IntroductionFragment;
import cn.lanvelio.minddoctor.business.mine.setting.service.price.ServiceSettingActivity;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.business.model.mine.info.HospitalListBean;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness2;
import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.base.FragmentHelper;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrow;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import app.tag.GoodAtTagAdapter;

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import personalinfo.PersonalInfoPresenter;
import personalinfo.PersonalInfoView;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息编辑界面
 */
public class PersonalInfoEditActivityDoctor extends BaseActivity implements PersonalInfoView, View.OnClickListener, InfoCallback, MineUserCallback {
    /**
     * 工作医院请求码
     */
    public static final int REQUEST_WORK_HOSPITAL = 0x2713;

    /**
     * Request code for ServiceSettingActivity; an OK result makes the presenter reload the whole
     * profile.
     */
    public static final int REQUEST_SERVICE_SETTING = 0x2714;

    /**
     * Boolean intent extra read in onInitData; when true, leaving with the back key reopens
     * PersonalInfoActivityDoctor.
     */
    public static final String GO_BACK_DISPLAY_INFO_KEY= "is_goback_display_info";

    /**
     * Created in onInitData with this activity as its view; showPersonalInfo is the view method
     * where the loaded profile lands.
     */
    private PersonalInfoPresenter presenter;

    /**
     * Null until showPersonalInfo runs; the introduction fragment, the hospital picker and the
     * hospital result all read or write it, so they assume the profile has loaded.
     */
    private DoctorInfo2 personalInfo;

    private ViewTitle titleBar;
    private RoundedImageView headImage;
    private TextView doctorNameText;
    private TextView titleText;
    private TextView hospitalText;
    private TextView spareText;
    private TextView postText;
    private TextView departmentText;

    /**
     * Built on first use and then reused; later shows refresh its selected tags and replace it
     * into the content area.
     */
    private GoodAtCrowdFragment goodAtCrowdFragment;

    private TagFlowLayout goodAtCrowdFlowLayout;
    private GoodAtTagAdapter goodAtCrowdAdapter;

    private TagFlowLayout sicknessFlowLayout;
    private SicknessTagAdapter sicknessAdapter;
    private IconfontTextView moreTagIcon;

    private TextViewMoreRetractArrow introductionView;

    private LinearLayout workHospitalListLayout;
    private RelativeLayout workHospitalLayout;

    /**
     * Copied from the GO_BACK_DISPLAY_INFO_KEY extra; false when the extra is absent.
     */
    private boolean goBackDisplayInfo = false;

    /**
     * The same list instance backs goodAtCrowdAdapter, so it is cleared and refilled in place,
     * never reassigned, and the adapter is notified afterwards.
     */
    private ArrayList<SelectableOption> goodAtCrowdList = new ArrayList<>();
    /**
     * Mirrors goodAtCrowdList as val to label; it is handed to the crowd fragment as the
     * preselected tags, so both are rebuilt together.
     */
    private HashMap<String,String> goodAtCrowdMap = new HashMap<>();
    /**
     * Backs sicknessAdapter by reference, so it is likewise changed in place.
     */
    private ArrayList<Sickness> sicknessList = new ArrayList<>();
    /**
     * Sickness id to name for the current tags; sent to GoodAtActivity as the preselection.
     */
    private HashMap<Long,String> sicknessMap = new HashMap<>();
    /**
     * Replaced by the list returned from the hospital picker.
     */
    private List<HospitalListBean> hospitalList = new ArrayList<>();
    private IntroductionFragment introductionFragment;
    /**
     * Tag of the overlay fragment now shown, or empty once it is closed; onKeyDown switches on it
     * to decide what the back key closes.
     */
    private String currentFragmentTag;

    /**
     * Adds the crowd fragment the first time and replaces it back into the content area on later
     * calls, seeding it from goodAtCrowdMap each time. The listener is set again on every call,
     * after the fragment has been added or replaced.
     */
    private void showGoodAtCrowdFragment(){
        if(goodAtCrowdFragment==null){
            goodAtCrowdFragment=new GoodAtCrowdFragment();
            goodAtCrowdFragment.setSelectedTags(goodAtCrowdMap);
            FragmentHelper.addFragment(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
        }else{
            goodAtCrowdFragment.setSelectedTags(goodAtCrowdMap);
            FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
        }
        currentFragmentTag = "GoodAtCrowdFragment";
        goodAtCrowdFragment.setListener(new GoodAtCrowdFragment.GoodAtCrowdListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
            }

            @Override
            public void onConfirm(List<SelectableOption> list) {
                // Both collections are rebuilt from the confirmed list, keeping only options
                // flagged isSelected. For example, four options with two selected leave two
                // entries in each; an empty list clears both.
                if (list.size() == 0) {
                    goodAtCrowdList.clear();
                    goodAtCrowdMap.clear();
                } else {
                    goodAtCrowdList.clear();
                    goodAtCrowdMap.clear();
                    for (SelectableOption option : list) {
                        if(option.isSelected) {
                            goodAtCrowdList.add(option);
                            goodAtCrowdMap.put(option.val, option.label);
                        }
                    }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < goodAtCrowdList.size(); i++) {
                            if (i > 0) {
                                stringBuffer.append(",");
                            }
                            stringBuffer.append(goodAtCrowdList.get(i).label);
                    }
                }
                // Needed because the adapter's list was changed in place; the fragment is then
                // removed and the tag cleared.
                goodAtCrowdAdapter.notifyDataChanged();
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
            }
        });
    }
    /**
     * Wraps sicknessMap in a SerializableHashMap under "data" so the picker can preselect; request
     * code 10006 is matched in onActivityResult.
     */
    private void openGoodAtActivity() {

        Intent intent = new Intent(this, GoodAtActivity.class);
        SerializableHashMap selectMap = new SerializableHashMap();
        selectMap.setMap(sicknessMap);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", selectMap);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 10006);
    }
    /**
     * Seeds the fragment with the current introduction each time it is shown, so reopening after a
     * save starts from the saved text.
     */
    private void showIntroductionFragment(){
        if(introductionFragment==null){
            introductionFragment=new IntroductionFragment();
            introductionFragment.setContent(personalInfo.introduction);
            FragmentHelper.addFragment(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
        }else{
            introductionFragment.setContent(personalInfo.introduction);
            FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
        }
        currentFragmentTag = "IntroductionFragment";
        introductionFragment.setListener(new IntroductionFragment.IntroductionListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
            }

            @Override
            public void onSave(String content) {
                hideSoftInput();
                personalInfo.introduction = content;
                if(!StringUtils.isEmpty(content)){
                    introductionView.setContent(content);
                }else{
                    introductionView.setContent("暂无信息");
                }
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
            }
        });
    }

    /**
     * Copies the current hospitals into a fresh ArrayList under "work_hospital_list", only when
     * there is at least one; otherwise the picker starts with no extra. The result returns under
     * REQUEST_WORK_HOSPITAL.
     */
    private void openOrganizationActivity() {
        Intent intent = new Intent(this, OrganizationActivity.class);
        if(personalInfo.hospitalList!=null&&personalInfo.hospitalList.size()>0) {
            ArrayList<HospitalListBean> workHospitalList = new ArrayList<HospitalListBean>();
            for (int i = 0; i < personalInfo.hospitalList.size(); i++) {
                workHospitalList.add(personalInfo.hospitalList.get(i));
            }
            intent.putParcelableArrayListExtra("work_hospital_list", workHospitalList);
        }
        startActivityForResult(intent, REQUEST_WORK_HOSPITAL);
    }

    /**
     * Uses sicknessFlowLayout and titleBar, so it must run after initView has bound them.
     */
    private void initListener() {

        viewHelper.setOnClickListener(R.id.more_tag_icon, this);

        viewHelper.setOnClickListener(R.id.good_at_crowd_hint, this);
        viewHelper.setOnClickListener(R.id.good_at_crowd_arrow, this);
        viewHelper.setOnClickListener(R.id.good_at_hint, this);
        viewHelper.setOnClickListener(R.id.good_at_arrow, this);
        viewHelper.setOnClickListener(R.id.personal_profile_title_hint, this);
        viewHelper.setOnClickListener(R.id.personal_profile_title_arrow, this);
        viewHelper.setOnClickListener(R.id.work_hospital_hint, this);
        viewHelper.setOnClickListener(R.id.work_hospital_arrow_right, this);
        // 服务入口：先取备案状态，onUserDataChanged 带着它打开服务设置
        viewHelper.setOnClickListener(R.id.online_patient_title, this);

        // The layout listener removes itself after one pass; it is added here so the first layout
        // of the tags decides whether they collapse to three rows.
        sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The title's back arrow always reopens the display screen, unlike the back key, which
        // does so only when goBackDisplayInfo is set.
        titleBar.setOnLeftTitleClickListener(new ViewTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                PersonalInfoEditActivityDoctor.this.finish();
                startActivity(new Intent(PersonalInfoEditActivityDoctor.this, PersonalInfoActivityDoctor.class));
            }
        });
    }

    /**
     * Creates viewHelper before any view lookup, pads for the status bar, binds the views and
     * attaches both tag adapters to their backing lists.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);

        // The top spacer is resized to the status bar height so the content starts below the bar.
        View topLayout = viewHelper.getView(R.id.top_layout);
        int statusHeight = DeviceUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        params.height = statusHeight;
        topLayout.setLayoutParams(params);
        Window window = getWindow();
        // 在状态栏位置添加透明占位视图
        ViewGroup contentView = ViewGroup.class.cast(window.getDecorView());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        contentView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, false);

        titleBar = (ViewTitle) viewHelper.getView(R.id.view_title);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        doctorNameText = (TextView) viewHelper.getView(R.id.doctor_name);
        postText = (TextView) viewHelper.getView(R.id.doctor_post);
        departmentText = (TextView) viewHelper.getView(R.id.doctor_department);
        hospitalText = (TextView) viewHelper.getView(R.id.doctor_hospital);
        introductionView = (TextViewMoreRetractArrow) viewHelper.getView(R.id.personal_profile_text);
        workHospitalListLayout = (LinearLayout) viewHelper.getView(R.id.work_hospital_list_layout);
        workHospitalLayout = (RelativeLayout) viewHelper.getView(R.id.work_hospital_layout);

        goodAtCrowdFlowLayout = (TagFlowLayout) viewHelper.getView(R.id.grid_good_at_crowd);
        // The adapter holds goodAtCrowdList itself, which is why that list is only ever mutated in
        // place.
        goodAtCrowdAdapter = new GoodAtTagAdapter(goodAtCrowdList);
        goodAtCrowdFlowLayout.setAdapter(goodAtCrowdAdapter);

        sicknessFlowLayout = (TagFlowLayout) viewHelper.getView(R.id.grid);
        sicknessAdapter = new SicknessTagAdapter(sicknessList);
        sicknessFlowLayout.setAdapter(sicknessAdapter);
        moreTagIcon = (IconfontTextView) viewHelper.getView(R.id.more_tag_icon);
        // Posts a refresh event on the default EventBus as the screen is built.
        EventBus.getDefault().post(new EventMineRefresh());
    }

    /**
     * Clears and rebuilds one row per hospital, so calling it again never duplicates rows. A
     * hosOpenId of "-1" gets the "线上 | " (online) prefix and any other value "线下 | " (offline),
     * e.g. "-1" with name A shows "线上 | A".
     */
    public void showWorkHospitals(List<HospitalListBean> hospitalList) {
        workHospitalListLayout.removeAllViews();
        for (int i = 0; i < hospitalList.size(); i++) {
            final HospitalListBean item = hospitalList.get(i);
            View itemView = getLayoutInflater().inflate(
                    R.layout.fill_work_hosptital_item_layout_add_view, workHospitalListLayout, false);
            TextView hosptitalText = (TextView) itemView.findViewById(R.id.hospital_text);
            if("-1".equals(hospitalList.get(i).hosOpenId)){
                hosptitalText.setText("线上 | "+item.fullName);
            }else{
                hosptitalText.setText("线下 | "+item.fullName);
            }
            workHospitalListLayout.addView(itemView);
        }

    }

    /**
     * Picks placeholder images by gender: 1 uses the male doctor head, 2 the female one, and any
     * other value, such as 0, the common head icon. The same drawable is passed for both
     * placeholder slots while headImgUrl loads.
     */
    public void loadHeadImage(int gendar,int type,String headImgUrl){
        switch (gendar){
            case 1:
                ImageUtils.loadImageWithPlaceholders(this, headImage , headImgUrl, -1, -1, R.drawable.head_doc_man ,
                        R.drawable.head_doc_man);
                break;
            case 2:
                ImageUtils.loadImageWithPlaceholders(this, headImage , headImgUrl, -1, -1, R.drawable.head_doc_women ,
                        R.drawable.head_doc_women);
                break;
            default:
                ImageUtils.loadImageWithPlaceholders(this, headImage , headImgUrl, -1, -1, R.drawable.common_head_icon ,
                        R.drawable.common_head_icon);
                break;
        }
    }

    @Override
    public void onCommitSuccess() {
    }

    @Override
    public void onUserLoaded(User user) {

    }

    /**
     * Reached from the online_patient_title click through MineInfoCallback.submitUserType. It
     * forwards the certified flag to the service settings screen and waits under
     * REQUEST_SERVICE_SETTING.
     */
    @Override
    public void onUserDataChanged(DoctorQualification type) {
        Intent intent = new Intent(this, ServiceSettingActivity.class);
        intent.putExtra("IS_USER_CERTIFIED",type.certified);
        startActivityForResult(intent, REQUEST_SERVICE_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen leaves the current state
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_WORK_HOSPITAL) {
                hospitalList.clear();
                hospitalList = data.getParcelableArrayListExtra("data");
                // Copying into a new list turns a missing or empty result into an empty list, so
                // the hospital list in personalInfo is created if null and then cleared and
                // refilled, never left stale.
                List<HospitalListBean> tempHospitallist = new ArrayList<>();
                if(hospitalList!=null&&hospitalList.size()>0) {
                    tempHospitallist.addAll(hospitalList);
                }
                if (personalInfo.hospitalList == null) {
                    personalInfo.hospitalList = new ArrayList<>();
                }
                personalInfo.hospitalList.clear();
                personalInfo.hospitalList.addAll(tempHospitallist);
                showWorkHospitals(tempHospitallist);
            }else if (requestCode == 10006) {
                // The result is a list of SicknessModel groups. Only selected subitems inside
                // selected groups are kept, so a selected item in an unselected group is dropped.
                // The one-shot layout listener is re-added so the three-row collapse is recomputed
                // for the new tags.
                ArrayList goodAtlist = data.getParcelableArrayListExtra("data");
                sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                if (goodAtlist.size() == 0) {
                    sicknessList.clear();
                    sicknessMap.clear();
                    sicknessFlowLayout.setVisibility(View.GONE);
                } else {
                    sicknessList.clear();
                    sicknessMap.clear();
                    for (int i = 0; i < goodAtlist.size(); i++) {
                        if (((SicknessModel) goodAtlist.get(i)).isSelected) {
                            for (Sickness subItem : ((SicknessModel) goodAtlist.get(i)).list) {
                                if (subItem.isSelected) {
                                    sicknessList.add(subItem);
                                    sicknessMap.put(subItem.id, subItem.name);
                                }
                            }
                        }
                    }
                    sicknessAdapter.notifyDataChanged();
                    sicknessFlowLayout.setVisibility(View.VISIBLE);
                }
            }else if(requestCode == REQUEST_SERVICE_SETTING){
                presenter.initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                ProfileUpdateCallback.updateSicknessTags(sicknessList,this);
                break;
            case R.id.more_tag_icon:
                // Expands only when the tags take more than three lines and are capped at three.
                // For example, with five lines and a cap of 3 the cap becomes 5 and the arrow
                // points up; clicked again with a cap of 5, it returns to 3.
                if (sicknessFlowLayout.getLineNum() > 3
                        && sicknessFlowLayout.getMaxRow() == 3) {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_up_collapse));
                    sicknessFlowLayout.setMaxRow(sicknessFlowLayout.getLineNum());
                } else {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_down_expand));
                    sicknessFlowLayout.setMaxRow(3);
                }
                // A new layout and an adapter refresh are both needed for the new row cap to show.
                sicknessFlowLayout.requestLayout();
                sicknessAdapter.notifyDataChanged();
                break;
            case R.id.good_at_crowd_hint:
            case R.id.good_at_crowd_arrow:
                showGoodAtCrowdFragment();
                break;
            case R.id.good_at_hint:
            case R.id.good_at_layout:
            case R.id.good_at_arrow:
                openGoodAtActivity();
                break;
            case R.id.personal_profile_title_hint:
            case R.id.personal_profile_title_arrow:
                showIntroductionFragment();
                break;
            case R.id.work_hospital_hint:
            case R.id.work_hospital_arrow_right:
                openOrganizationActivity();
                break;
            case R.id.online_patient_title:
                MineInfoCallback.submitUserType(this);
                break;
            default:
                break;
        }
    }

    /**
     * initView runs first because onInitData and initListener both touch views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_edit_layout);
        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        goBackDisplayInfo=getIntent().getBooleanExtra(GO_BACK_DISPLAY_INFO_KEY,false);
        presenter = new PersonalInfoPresenter("", "init", this);
        presenter.initData();
        setResult(Activity.RESULT_OK);
    }

    /**
     * The back key first hides the keyboard. While the fragment back stack has entries, it closes
     * the overlay named by currentFragmentTag and consumes the key. With no recognised tag, or an
     * empty back stack, it finishes the screen and reopens the display screen only if
     * goBackDisplayInfo is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if(count>0){
                switch (currentFragmentTag){
                    case "IntroductionFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
                        currentFragmentTag = "";
                        break;
                    case "GoodAtCrowdFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
                        currentFragmentTag = "";
                        break;
                    default:
                        PersonalInfoEditActivityDoctor.this.finish();
                        if(goBackDisplayInfo) {
                            startActivity(new Intent(PersonalInfoEditActivityDoctor.this, PersonalInfoActivityDoctor.class));
                        }
                        break;
                }
                return true;
            }else{
                PersonalInfoEditActivityDoctor.this.finish();
                if(goBackDisplayInfo) {
                    startActivity(new Intent(PersonalInfoEditActivityDoctor.this, PersonalInfoActivityDoctor.class));
                }
            }
        }
        // Reached for other keys, and for back when the stack is empty, after the finish above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One-shot: it unregisters itself on its first call, so every change to the tags must add it
     * again, as initListener, the 10006 result and showPersonalInfo do. More than three lines caps
     * the rows at 3 and shows the arrow; otherwise the cap equals the line count and the arrow is
     * hidden.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // removeOnGlobalLayoutListener was added in API 16, hence the annotation.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {

            sicknessFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (sicknessFlowLayout.getLineNum() > 3) {
                moreTagIcon.setVisibility(View.VISIBLE);
                sicknessFlowLayout.setMaxRow(3);
            } else {
                moreTagIcon.setVisibility(View.GONE);
                sicknessFlowLayout.setMaxRow(sicknessFlowLayout.getLineNum());
            }
            sicknessFlowLayout.requestLayout();
            sicknessAdapter.notifyDataChanged();
        }
    };

    /**
     * Only request code 2 is handled: a granted first permission opens the image selector with 1,
     * and anything else shows a dialog asking the user to enable storage access in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        if(requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            } else {
                DialogUtils2.showPermissionDialog(this,"您将使用文件上传功能，需要开启读写手机存储权限","取消", "去设置");
            }
        }
    }

    /**
     * Replaces personalInfo and refills every section; the crowd list and map are rebuilt only
     * when the server list is not null, so a null list keeps the previous selection.
     */
    @Override
    public void showPersonalInfo(DoctorInfo2 personalInfo) {
        this.personalInfo=personalInfo;
        if(personalInfo.goodAtCrowdList!=null) {
            goodAtCrowdList.clear();
            goodAtCrowdList.addAll(this.personalInfo.goodAtCrowdList);
            goodAtCrowdAdapter.notifyDataChanged();
            goodAtCrowdMap.clear();
            for (SelectableOption option : goodAtCrowdList) {
                goodAtCrowdMap.put(option.val, option.label);
            }
        }
        // A null doctorType becomes -1 before loading the head image.
        loadHeadImage(personalInfo.sex,personalInfo.doctorType!=null?personalInfo.doctorType:-1,personalInfo.head);
        if(!StringUtils.isEmpty(personalInfo.name)) {
            doctorNameText.setText(personalInfo.name);
        }else{
            doctorNameText.setText("");
        }

        if(!StringUtils.isEmpty(personalInfo.postName)) {
            postText.setText(personalInfo.postName);
        }else{
            postText.setText("");
        }

        // The divider next to the department is shown only when a department name exists.
        if(!StringUtils.isEmpty(personalInfo.hosDeptName)) {
            departmentText.setText(personalInfo.hosDeptName);
            viewHelper.setVisibility(R.id.divider, View.VISIBLE);
        }else{
            departmentText.setText("");
            viewHelper.setVisibility(R.id.divider, View.GONE);
        }
        if(!StringUtils.isEmpty(personalInfo.orgName)) {
            hospitalText.setText(personalInfo.orgName);
        }else{
            hospitalText.setText("暂无备案医院");
        }
        if(personalInfo.itemList!=null&&personalInfo.itemList.size()>0) {
            for (final DoctorInfo2.DoctorServiceItem priceUpdatedRequest : personalInfo.itemList) {
                // Service rows are matched by their exact title text, and both online titles feed
                // the same online slot. Status 1 shows "¥" plus priceDesc, and any other status
                // shows "未开通" (not enabled). Unmatched titles are ignored.
                if("在线咨询".equals(priceUpdatedRequest.title)||"在线问诊".equals(priceUpdatedRequest.title)) {
                    if (priceUpdatedRequest.status == 1) {
                        viewHelper.setText(R.id.status_text_online, "¥"+priceUpdatedRequest.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_online, "未开通");
                    }
                }else if("门诊预约".equals(priceUpdatedRequest.title)){
                    if (priceUpdatedRequest.status == 1) {
                        viewHelper.setText(R.id.status_text_outline, "¥"+priceUpdatedRequest.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_outline, "未开通");
                    }
                }else if("图文咨询".equals(priceUpdatedRequest.title)){
                    if (priceUpdatedRequest.status == 1) {
                        viewHelper.setText(R.id.status_text_ask_expert, "¥"+priceUpdatedRequest.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_ask_expert, "未开通");
                    }
                }else if("复诊开药".equals(priceUpdatedRequest.title)){
                    if (priceUpdatedRequest.status == 1) {
                        viewHelper.setText(R.id.status_text_prescription, "¥"+priceUpdatedRequest.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_prescription, "未开通");
                    }
                }
            }
        }


        // A doctorType of exactly 0 gets the "在线问诊" label; null or any other value gets "在线咨询".
        if(personalInfo.doctorType!=null&&personalInfo.doctorType==0){
            viewHelper.setText(R.id.online_patient_title, "在线问诊");
        }else{
            viewHelper.setText(R.id.online_patient_title, "在线咨询");
        }
        if(personalInfo.goodAtCrowdList!=null&&personalInfo.goodAtCrowdList.size()>0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < personalInfo.goodAtCrowdList.size(); i++) {
                if (i > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(personalInfo.goodAtCrowdList.get(i).label);
            }
        }

        // Server Sickness2 items are turned into Sickness entries marked selected, skipping null
        // items, and the list and map are rebuilt together.
        if(personalInfo.sicknessList!=null&&personalInfo.sicknessList.size()>0){
            sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            sicknessList.clear();
            sicknessMap.clear();
            for(Sickness2 item:personalInfo.sicknessList){
                if(item!=null){
                    Sickness sickness=new Sickness();
                    sickness.id=item.id;
                    sickness.name=item.name;
                    sickness.isSelected=true;
                    sicknessList.add(sickness);
                    sicknessMap.put(sickness.id,sickness.name);
                }
            }
            sicknessAdapter.notifyDataChanged();
            sicknessFlowLayout.setVisibility(View.VISIBLE);
            // This reads the line count before the new tags are laid out; the listener added above
            // corrects the arrow and the row cap after layout.
            if (sicknessFlowLayout.getLineNum() > 3) {
                moreTagIcon.setVisibility(View.VISIBLE);
            } else {
                moreTagIcon.setVisibility(View.GONE);
            }
        }
        // Runs even when the server sent no sickness tags, so the tag area is always visible after
        // a load.
        sicknessAdapter.notifyDataChanged();
        sicknessFlowLayout.setVisibility(View.VISIBLE);

        if(!StringUtils.isEmpty(personalInfo.introduction)) {
            introductionView.setContent(personalInfo.introduction);
        }else{
            introductionView.setContent("暂无信息");
        }
        // A null hospital list leaves the rows from any earlier call in place.
        if(personalInfo.hospitalList!=null){
            showWorkHospitals(personalInfo.hospitalList);
        }
    }

    @Override
    public void onProfileUpdated() {
        // Posts a refresh event so screens listening for EventMineRefresh reload after a profile
        // update.
        EventBus.getDefault().post(new EventMineRefresh());
    }
}
