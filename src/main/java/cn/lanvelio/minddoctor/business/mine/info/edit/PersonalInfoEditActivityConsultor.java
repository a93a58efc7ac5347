/*
 * Shows a consultant's own profile and lets them edit it in place. In onCreate, initView binds the
 * views and adapters, onInitData creates the presenter and asks it for data, and initListener
 * wires clicks, in that order. Loaded data comes in through showPersonalInfo, which keeps the
 * DoctorInfo2 object and copies its tags into lists that the tag adapters wrap. Crowd,
 * introduction and training edits open as in-place fragments tracked by currentFragmentTag, so the
 * back key closes them first. Hospitals, main specialities and service settings open other
 * activities, and onActivityResult applies what they return.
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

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
import cn.lanvelio.minddoctor.business.mine.info.display.PersonalInfoActivityConsultor;
import cn.lanvelio.minddoctor.business.mine.info.introduction.IntroductionFragment;
import cn.lanvelio.minddoctor.business.mine.info.training.TrainingFragment;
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

import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import personalinfo.PersonalInfoPresenter;
import personalinfo.PersonalInfoView;
import app.tag.GoodAtTagAdapter;
import app.util2.StringUtils;

/**
 * 个人信息编辑界面
 */
public class PersonalInfoEditActivityConsultor extends BaseActivity implements PersonalInfoView, View.OnClickListener, InfoCallback,
        MineUserCallback {

    /**
     * Intent extra read in onInitData; when true, leaving through the title back button or the
     * back key also starts PersonalInfoActivityConsultor.
     */
    public static final String EXTRA_GO_BACK_DISPLAY_INFO = "is_goback_display_info";

    /*擅长人群列表*/
    private ArrayList<SelectableOption> goodAtCrowdModels = new ArrayList<>();
    /**
     * Maps each selected crowd option's val to its label; handed to GoodAtCrowdFragment as the
     * preselection and rebuilt together with goodAtCrowdModels in onConfirm and showPersonalInfo.
     */
    private HashMap<String, String> goodAtCrowdLabels = new HashMap<>();
    private boolean goBackDisplayInfo = false;
    private User user;

    //Views
    private ViewTitle titleView;
    private RoundedImageView headImage;
    private TextView doctorNameText;
    private TextView hintText, doctorHospitalText, experienceHourText, experienceYearText;
    private TextViewMoreRetractArrow personalProfileText, qualificationText;
    private LinearLayout workHospitalListLayout;
    private RelativeLayout workHospitalLayout;
    private TagFlowLayout goodAtCrowdFlowLayout;
    private GoodAtTagAdapter goodAtCrowdAdapter;

    //Fragments
    private GoodAtCrowdFragment goodAtCrowdFragment;
    private IntroductionFragment introductionFragment;
    private TrainingFragment trainingFragment;
    /**
     * Tag of the in-place edit fragment now shown; set to "" whenever that fragment is closed, and
     * onKeyDown switches on it to decide what back does.
     */
    private String currentFragmentTag;

    //Presenters
    private DoctorInfo2 personalInfo;
    /**
     * Built in onInitData with this activity as its view; initData is called again when service
     * settings return RESULT_OK so the price labels refresh.
     */
    private PersonalInfoPresenter presenter;

    /**
     * Request codes for OrganizationActivity and ServiceSettingActivity; GoodAtActivity uses the
     * literal 10006 in both openGoodAtActivity and onActivityResult.
     */
    public static final int REQUEST_ORGANIZATION = 10003;
    public static final int REQUEST_SERVICE_SETTING = 10004;
    //主要擅长
    private TagFlowLayout sicknessFlowLayout;
    /**
     * The adapter wraps sicknessList itself, so that list must be cleared and refilled in place,
     * never reassigned, for notifyDataChanged to show new tags.
     */
    private SicknessTagAdapter sicknessAdapter;
    private IconfontTextView moreTagIcon;
    private ArrayList<Sickness> sicknessList = new ArrayList<>();
    /**
     * Mirrors sicknessList as id to name; it is what openGoodAtActivity sends as the current
     * selection.
     */
    private HashMap<Long, String> sicknessNames = new HashMap<>();
    private List<HospitalListBean> hospitalList = new ArrayList<>();

    //构造监听
    private void initListener() {
        viewHelper.setOnClickListener(R.id.more_tag_icon, this);
        viewHelper.setOnClickListener(R.id.good_at_crowd_hint, this);
        viewHelper.setOnClickListener(R.id.good_at_crowd_arrow, this);
        viewHelper.setOnClickListener(R.id.good_at_hint, this);
        viewHelper.setOnClickListener(R.id.good_at_arrow, this);
        viewHelper.setOnClickListener(R.id.personal_profile_title_hint, this);
        viewHelper.setOnClickListener(R.id.personal_profile_title_arrow, this);
        viewHelper.setOnClickListener(R.id.qualification_training_hint, this);
        viewHelper.setOnClickListener(R.id.qualification_training_arrow, this);
        viewHelper.setOnClickListener(R.id.work_hospital_hint, this);
        viewHelper.setOnClickListener(R.id.work_hospital_arrow_right, this);
        // 服务入口：先取备案状态，onUserDataChanged 带着它打开服务设置
        viewHelper.setOnClickListener(R.id.online_patient_title, this);
        // The listener removes itself after one pass, so every place that changes the tags
        // registers it again to recompute the three-row cap; sicknessFlowLayout and titleView come
        // from initView, which must run before this method.
        sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        titleView.setOnLeftTitleClickListener(new ViewTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Closes this screen, and only when the caller asked for it opens the display
                // screen in its place.
                finish();
                if (goBackDisplayInfo) {
                    startActivity(new Intent(PersonalInfoEditActivityConsultor.this, PersonalInfoActivityConsultor.class));
                }
            }
        });
    }

    //界面数据填充
    private void initView() {
        // viewHelper is first assigned here, and initListener and showPersonalInfo both use it.
        viewHelper = ViewHelper.create(this);
        View linear = viewHelper.getView(R.id.top_layout);
        // The top_layout spacer is set to the status bar height so the content starts below the
        // status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        //载入高度
        ViewGroup.LayoutParams topLayoutParam = linear.getLayoutParams();
        topLayoutParam.height = statusBarHeight;
        linear.setLayoutParams(topLayoutParam);
        //窗口
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Adds a transparent view, one status bar tall and pinned to the top, directly to the
        // window's decor view.
        ViewGroup.MarginLayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        ((FrameLayout.LayoutParams) marginLayoutParams).gravity = Gravity.TOP;
        View statusLine = new View(window.getContext());
        statusLine.setLayoutParams(marginLayoutParams);
        statusLine.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        decorView.addView(statusLine);
        DeviceUtils.setStatusBarMode(this, false);
        //首层title
        titleView = (ViewTitle) viewHelper.getView(2131298835);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        doctorNameText = (TextView) viewHelper.getView(R.id.doctor_name);
        experienceHourText = (TextView) viewHelper.getView(R.id.experience_hour_text);
        experienceYearText = (TextView) viewHelper.getView(R.id.experience_year_text);
        doctorHospitalText = (TextView) viewHelper.getView(R.id.doctor_hospital);
        personalProfileText = (TextViewMoreRetractArrow) viewHelper.getView(R.id.personal_profile_text);
        qualificationText = (TextViewMoreRetractArrow) viewHelper.getView(R.id.qualification_training_text);
        workHospitalListLayout = (LinearLayout) viewHelper.getView(R.id.work_hospital_list_layout);
        workHospitalLayout = (RelativeLayout) viewHelper.getView(R.id.work_hospital_layout);
        goodAtCrowdFlowLayout = (TagFlowLayout) viewHelper.getView(R.id.grid_good_at_crowd);
        // Both adapters hold the same list objects that later code clears and refills, so a
        // notifyDataChanged call is enough to redraw the tags.
        goodAtCrowdAdapter = new GoodAtTagAdapter(goodAtCrowdModels);
        goodAtCrowdFlowLayout.setAdapter(goodAtCrowdAdapter);
        sicknessFlowLayout = (TagFlowLayout) viewHelper.getView(R.id.grid);
        sicknessAdapter = new SicknessTagAdapter(sicknessList);
        sicknessFlowLayout.setAdapter(sicknessAdapter);
        moreTagIcon = (IconfontTextView) viewHelper.getView(R.id.more_tag_icon);
        //拉取最新信息
        EventBus.getDefault().post(new EventMineRefresh());
    }

    /**
     * Rebuilds the hospital rows from scratch each call, inflating one item per bean; an empty
     * list leaves the layout empty.
     */
    public void showWorkHospitalList(List<HospitalListBean> hospitalListBeans) {
        workHospitalListLayout.removeAllViews();
        for (int i = 0; i < hospitalListBeans.size(); i++) {
            HospitalListBean hos = hospitalListBeans.get(i);
            View view = getLayoutInflater().inflate(R.layout.fill_work_hosptital_item_layout_add_view, workHospitalListLayout, false);
            TextView hospital = (TextView) view.findViewById(R.id.hospital_text);
            // A hosOpenId of "-1" marks an online entry: a bean with fullName "A" shows "线上 | A",
            // and any other id shows "线下 | A".
            if ("-1".equals(hospitalListBeans.get(i).hosOpenId)) {
                hospital.setText("线上 | " + hos.fullName);
            } else {
                hospital.setText("线下 | " + hos.fullName);
            }
            workHospitalListLayout.addView(view);
        }
    }

    //头像加载
    public void loadHeadImage(int sex, int doctorType, String url) {
        // Sex 1 and 2 choose gendered default heads and any other value the common head; the same
        // drawable is passed for both placeholder slots.
        switch (sex) {
            case 1:
                ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
                break;
            case 2:
                ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
                break;
            default:
                ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
                break;
        }
    }

    //主要擅长flowlayout自适应处理
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Unregisters itself first so it reacts only to the first layout pass after each
            // registration.
            sicknessFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // With 5 laid-out lines the more icon shows and rows are capped at 3; with 2 lines the
            // icon hides and the cap becomes 2.
            if (sicknessFlowLayout.getLineNum() > 3) {
                moreTagIcon.setVisibility(View.VISIBLE);
                sicknessFlowLayout.setMaxRow(3);
            } else {
                moreTagIcon.setVisibility(View.GONE);
                sicknessFlowLayout.setMaxRow(sicknessFlowLayout.getLineNum());
            }
            // Re-measures with the new cap and redraws the tags.
            sicknessFlowLayout.requestLayout();
            sicknessAdapter.notifyDataChanged();
        }
    };

    // 编辑Fragment
    private void showGoodAtCrowdFragment() {
        // The first open adds the fragment; later opens reuse the same instance through replace,
        // refreshing its preselection each time.
        if (goodAtCrowdFragment == null) {
            goodAtCrowdFragment = new GoodAtCrowdFragment();
            goodAtCrowdFragment.setSelectedTags(goodAtCrowdLabels);
            FragmentHelper.addFragment(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
        } else {
            goodAtCrowdFragment.setSelectedTags(goodAtCrowdLabels);
            FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
        }
        currentFragmentTag = "GoodAtCrowdFragment";
        // The listener is set again on every open, so it always refers to the current collections.
        goodAtCrowdFragment.setListener(new GoodAtCrowdFragment.GoodAtCrowdListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
            }

            /**
             * 确认
             *
             * @param dictionaryModelList
             */
            @Override
            public void onConfirm(List<SelectableOption> dictionaryModelList) {
                // An empty result clears both the tag list and the label map. Otherwise only
                // options with isSelected set are kept: 4 options with 2 selected leave 2 tags.
                if (dictionaryModelList.size() == 0) {
                    goodAtCrowdModels.clear();
                    goodAtCrowdLabels.clear();
                } else {
                    goodAtCrowdModels.clear();
                    goodAtCrowdLabels.clear();
                    for (SelectableOption item : dictionaryModelList) {
                        if (item.isSelected) {
                            goodAtCrowdModels.add(item);
                            goodAtCrowdLabels.put(item.val, item.label);
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < goodAtCrowdModels.size(); i++) {
                        if (i > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(goodAtCrowdModels.get(i).label);
                    }
                }
                // Redraws the crowd tags from goodAtCrowdModels, which the adapter wraps, and then
                // closes the fragment.
                goodAtCrowdAdapter.notifyDataChanged();
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
            }
        });
    }

    /**
     * 打开主要特长
     */
    private void openGoodAtActivity() {
        Intent intent = new Intent(this, GoodAtActivity.class);
        SerializableHashMap serializableHashMap = new SerializableHashMap();
        // Sends the current id-to-name map under "data"; the chosen tags come back in
        // onActivityResult under request code 10006.
        serializableHashMap.setMap(sicknessNames);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", serializableHashMap);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10006);
    }

    /**
     * Reads personalInfo, so it depends on showPersonalInfo having already stored a DoctorInfo2.
     */
    private void showIntroductionFragment() {

        // 作为Fragment复用，每次打开Fragment时修改内容
        if (introductionFragment == null) {
            introductionFragment = new IntroductionFragment();
            introductionFragment.setContent(personalInfo.introduction);
            FragmentHelper.addFragment(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
        } else {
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
            public void onSave(String edittextContent) {
                /*隐藏键盘*/
                hideSoftInput();
                // The saved text goes onto the shared personalInfo object, so a later open of this
                // fragment starts from it; empty text shows "暂无信息".
                personalInfo.introduction = edittextContent;

                if (!StringUtils.isEmpty(edittextContent)) {
                    personalProfileText.setContent(edittextContent);
                } else {
                    personalProfileText.setContent("暂无信息");
                }
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), introductionFragment,
                        "IntroductionFragment");
            }
        });
    }

    /**
     * Same reuse pattern as the introduction fragment, but backed by personalInfo.qualification;
     * empty text clears the view instead of showing a placeholder.
     */
    private void showTrainingFragment() {
        // 作为Fragment复用，每次打开Fragment时修改内容
        if (trainingFragment == null) {
            trainingFragment = new TrainingFragment();
            trainingFragment.setContent(personalInfo.qualification);
            FragmentHelper.addFragment(getSupportFragmentManager(), trainingFragment, "TrainingFragment");
        } else {
            trainingFragment.setContent(personalInfo.qualification);
            FragmentHelper.replaceFragmentToContent(getSupportFragmentManager(), trainingFragment, "TrainingFragment");
        }

        currentFragmentTag = "TrainingFragment";

        trainingFragment.setListener(new TrainingFragment.TrainingListener() {
            @Override
            public void onCancel() {
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), trainingFragment, "TrainingFragment");
            }

            @Override
            public void onSave(String edittextContent) {
                /*隐藏键盘*/
                hideSoftInput();
                personalInfo.qualification = edittextContent;

                if (!StringUtils.isEmpty(edittextContent)) {
                    qualificationText.setContent(edittextContent);
                } else {
                    qualificationText.setContent("");
                }
                currentFragmentTag = "";
                FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), trainingFragment, "TrainingFragment");
            }
        });
    }

    /**
     * 填至工作分院选择页面
     */
    private void openOrganizationActivity() {
        Intent intent = new Intent(this, OrganizationActivity.class);
        // Copies the current hospitals into a new ArrayList for the parcelable extra; when there
        // are none the extra is left out.
        if (personalInfo.hospitalList != null && personalInfo.hospitalList.size() > 0) {
            ArrayList<HospitalListBean> list = new ArrayList<>();
            for (int i = 0; i < personalInfo.hospitalList.size(); i++) {
                list.add(personalInfo.hospitalList.get(i));
            }
            intent.putParcelableArrayListExtra("work_hospital_list", list);
        }
        startActivityForResult(intent, REQUEST_ORGANIZATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ORGANIZATION:
                hospitalList.clear();
                // The returned "data" list may be null; hosList then stays empty and the stored
                // and shown hospitals are cleared.
                hospitalList = data.getParcelableArrayListExtra("data");
                List<HospitalListBean> hosList = new ArrayList<>();
                if (hospitalList != null && hospitalList.size() > 0) {
                    hosList.addAll(hospitalList);
                }
                // personalInfo.hospitalList is created if missing, then replaced in place with the
                // returned entries before the rows are redrawn.
                if (personalInfo.hospitalList == null) {
                    personalInfo.hospitalList = new ArrayList<>();
                }
                personalInfo.hospitalList.clear();
                personalInfo.hospitalList.addAll(hosList);
                showWorkHospitalList(hosList);
                break;
            case REQUEST_SERVICE_SETTING:
                presenter.initData();
                break;
            case 10006:
                // Registers the layout listener again before the tags change so the three-row cap
                // is recomputed.
                ArrayList<SicknessModel> sicknessModelList = data.getParcelableArrayListExtra("data");
                sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                // An empty result clears both collections, hides the tag layout and returns
                // without calling notifyDataChanged.
                if (sicknessModelList.size() == 0) {
                    sicknessList.clear();
                    sicknessNames.clear();
                    sicknessFlowLayout.setVisibility(View.GONE);
                    return;
                }
                sicknessList.clear();
                sicknessNames.clear();
                // Keeps only selected sicknesses inside selected groups. For example, group A is
                // selected with 2 of its 3 entries selected, and group B is not selected but has 1
                // selected entry; the result is 2 tags, both from A.
                for (int i = 0; i < sicknessModelList.size(); i++) {
                    if (sicknessModelList.get(i).isSelected) {
                        for (Sickness sc : sicknessModelList.get(i).list) {
                            if (sc.isSelected) {
                                sicknessList.add(sc);
                                sicknessNames.put(sc.id, sc.name);
                            }
                        }
                    }
                }
                sicknessAdapter.notifyDataChanged();
                sicknessFlowLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 认证状态的动态更新
     *
     * @param userTypeStatus
     */
    @Override
    public void onUserDataChanged(DoctorQualification userTypeStatus) {

        // Passes the certified flag to service settings; when that screen returns RESULT_OK,
        // onActivityResult reloads the data.
        Intent intent = new Intent(PersonalInfoEditActivityConsultor.this, ServiceSettingActivity.class);
        intent.putExtra("IS_USER_CERTIFIED", userTypeStatus.certified);
        startActivityForResult(intent, REQUEST_SERVICE_SETTING);
    }

    // 点击事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 擅长人群
            case R.id.good_at_crowd_hint:
            case R.id.good_at_crowd_arrow:
                showGoodAtCrowdFragment();
                break;
            // 主要擅长
            case R.id.good_at_hint:
            case R.id.good_at_layout:
            case R.id.good_at_arrow:
                openGoodAtActivity();
                break;
            //Layout点击
            case R.id.more_tag_icon:
                // Toggles the cap. With 5 lines capped at 3, the layout expands to 5 rows and the
                // icon shows the collapse arrow; any other state caps it at 3 and shows the expand
                // arrow.
                if (sicknessFlowLayout.getLineNum() > 3 && sicknessFlowLayout.getMaxRow() == 3) {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_up_collapse));
                    sicknessFlowLayout.setMaxRow(sicknessFlowLayout.getLineNum());
                } else {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_down_expand));
                    sicknessFlowLayout.setMaxRow(3);
                }
                sicknessFlowLayout.requestLayout();
                sicknessAdapter.notifyDataChanged();
                break;
            case R.id.button2:
                // Hands the current sickness list to ProfileUpdateCallback, with this activity as
                // the callback.
                ProfileUpdateCallback.updateSicknessTags(sicknessList, this);
                break;
            // 个人简介
            case R.id.personal_profile_title_hint:
            case R.id.personal_profile_title_arrow:
                showIntroductionFragment();
                break;
            // 专业培训/个人简历
            case R.id.qualification_training_hint:
            case R.id.qualification_training_arrow:
                showTrainingFragment();
                break;
            // 工作分院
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views before onInitData and initListener run, because both use fields assigned
        // in initView.
        setContentView(R.layout.personal_info_edit_consult_layout);
        initView();
        onInitData();
        initListener();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData() {
        goBackDisplayInfo = getIntent().getBooleanExtra(EXTRA_GO_BACK_DISPLAY_INFO, false);
        // Creates the presenter with this activity as its view, then requests data at once.
        presenter = new PersonalInfoPresenter("", "init", this);
        presenter.initData();
        // Sets RESULT_OK up front, so the calling screen receives it however this screen finishes.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard first. If the back stack holds entries, an open edit fragment is
        // closed instead of leaving the screen, and the event is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                switch (currentFragmentTag) {
                    case "IntroductionFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), introductionFragment, "IntroductionFragment");
                        currentFragmentTag = "";
                        break;
                    case "GoodAtCrowdFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), goodAtCrowdFragment, "GoodAtCrowdFragment");
                        currentFragmentTag = "";
                        break;
                    case "TrainingFragment":
                        FragmentHelper.removeFragmentFromContent(getSupportFragmentManager(), trainingFragment, "TrainingFragment");
                        currentFragmentTag = "";
                        break;
                    // With no known fragment tag, back leaves this screen the same way the title
                    // back button does.
                    default:
                        finish();
                        if (goBackDisplayInfo) {
                            startActivity(new Intent(this, PersonalInfoActivityConsultor.class));
                        }
                        break;
                }
                return true;
            } else {
                // With an empty back stack the screen finishes, and the event still goes on to
                // super.onKeyDown.
                finish();
                if (goBackDisplayInfo) {
                    startActivity(new Intent(this, PersonalInfoActivityConsultor.class));
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限申请结果主动回调
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           int[] grantResults) {
        // 存储读取权限，通过后选择图片
        if (requestCode == 2) {
            // For request code 2, a granted first permission opens the image selector for exactly
            // one image; a denial shows a dialog offering cancel or go to settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int imageNum = 1;
                ImageSelectorHelper.getInstance().startSelector(this, imageNum);
            } else {
                String title = "您将使用文件上传功能，需要开启读写手机存储权限";
                DialogUtils2.showPermissionDialog(this, title, "取消", "去设置");
            }
        }
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    public void showPersonalInfo(DoctorInfo2 personalInfo) {
        // Keeps a reference to the loaded object; the fragment saves and organization results
        // later change this same object.
        this.personalInfo = personalInfo;
        // Crowd tags and the label map are rebuilt only when the list is non-null, so a null list
        // leaves the previous tags in place.
        if (null != personalInfo.goodAtCrowdList) {
            goodAtCrowdModels.clear();
            goodAtCrowdModels.addAll(this.personalInfo.goodAtCrowdList);
            goodAtCrowdAdapter.notifyDataChanged();
            goodAtCrowdLabels.clear();
            for (SelectableOption model : goodAtCrowdModels) {
                goodAtCrowdLabels.put(model.val, model.label);
            }
        }
        // A null doctorType is passed as 0.
        loadHeadImage(personalInfo.sex, personalInfo.doctorType != null ? personalInfo.doctorType : 0, personalInfo.head);
        if (!StringUtils.isEmpty(personalInfo.name)) {
            doctorNameText.setText(personalInfo.name);
        } else {
            doctorNameText.setText("");
        }
        // A workHour of 12 shows "12+小时经验"; a null or non-positive value clears and hides the
        // text.
        if (personalInfo.workHour != null && personalInfo.workHour > 0) {
            experienceHourText.setText(personalInfo.workHour + "+小时经验");
            viewHelper.setVisibility(R.id.experience_hour_text, View.VISIBLE);
        } else {
            experienceHourText.setText("");
            viewHelper.setVisibility(R.id.experience_hour_text, View.GONE);
        }
        // The year text and its divider show or hide together, so the divider only appears beside
        // a year value.
        if (personalInfo.workYear != null && personalInfo.workYear > 0) {
            experienceYearText.setText(personalInfo.workYear + "+年从业经验");
            viewHelper.setVisibility(R.id.experience_divider, View.VISIBLE);
            viewHelper.setVisibility(R.id.experience_year_text, View.VISIBLE);
        } else {
            experienceYearText.setText("");
            viewHelper.setVisibility(R.id.experience_divider, View.GONE);
            viewHelper.setVisibility(R.id.experience_year_text, View.GONE);
        }
        if (!StringUtils.isEmpty(personalInfo.orgName)) {
            doctorHospitalText.setText(personalInfo.orgName);
        } else {
            doctorHospitalText.setText("暂无备案医院");
        }
        // Only the online consult or inquiry item and the clinic appointment item fill the two
        // price labels. Status 1 with priceDesc "50" shows "¥50", any other status shows "未开通",
        // and other titles are skipped.
        if (personalInfo.itemList != null && personalInfo.itemList.size() > 0) {
            //卡片展示
            for (DoctorInfo2.DoctorServiceItem item : personalInfo.itemList) {
                if ("在线咨询".equals(item.title) || "在线问诊".equals(item.title)) {
                    if (item.status == 1) {
                        viewHelper.setText(R.id.status_text_online, "¥" + item.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_online, "未开通");
                    }
                }
                //线下服务价格填充
                if ("门诊预约".equals(item.title)) {
                    if (item.status == 1) {
                        viewHelper.setText(R.id.status_text_outline, "¥" + item.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_outline, "未开通");
                    }
                }
            }
        }
        // Only doctorType 0 labels the online entry "在线问诊"; null or any other value gives "在线咨询".
        if (personalInfo.doctorType != null && personalInfo.doctorType == 0) {
            viewHelper.setText(R.id.online_patient_title, "在线问诊");
        } else {
            viewHelper.setText(R.id.online_patient_title, "在线咨询");
        }
        if (null != personalInfo.goodAtCrowdList && personalInfo.goodAtCrowdList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < personalInfo.goodAtCrowdList.size(); i++) {
                if (i > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(personalInfo.goodAtCrowdList.get(i).label);
            }
        }
        // Each non-null Sickness2 becomes a Sickness marked selected and is added to both
        // sicknessList and sicknessNames; null entries are skipped. The layout listener is
        // registered first so the cap is recomputed after layout.
        if (null != personalInfo.sicknessList && personalInfo.sicknessList.size() > 0) {
            sicknessFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            sicknessList.clear();
            sicknessNames.clear();
            for (Sickness2 nameData : personalInfo.sicknessList) {
                if (nameData != null) {
                    Sickness sk = new Sickness();
                    sk.id = nameData.id;
                    sk.name = nameData.name;
                    sk.isSelected = true;
                    sicknessList.add(sk);
                    sicknessNames.put(sk.id, sk.name);
                }
            }
            sicknessAdapter.notifyDataChanged();
            sicknessFlowLayout.setVisibility(View.VISIBLE);
            if (sicknessFlowLayout.getLineNum() > 3) {
                moreTagIcon.setVisibility(View.VISIBLE);
            } else {
                moreTagIcon.setVisibility(View.GONE);
            }
        }
        // The tag layout is made visible even when the loaded list is null or empty.
        sicknessAdapter.notifyDataChanged();
        sicknessFlowLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(personalInfo.introduction)) {
            personalProfileText.setContent(personalInfo.introduction);
        } else {
            personalProfileText.setContent("暂无信息");
        }
        // Hospital rows are rebuilt only when the list is non-null; otherwise the rows already
        // shown stay.
        if (null != personalInfo.hospitalList) {
            showWorkHospitalList(personalInfo.hospitalList);
        }
        if (!StringUtils.isEmpty(personalInfo.qualification)) {
            qualificationText.setContent(personalInfo.qualification);
        } else {
            qualificationText.setContent("");
        }
    }

    @Override
    public void onProfileUpdated() {
        // Posts the same refresh event that initView posts.
        EventBus.getDefault().post(new EventMineRefresh());
    }

    @Override
    public void onUserLoaded(User user) {
    }
}
