/*
 * Shows a consultant's profile page. onCreate inflates the layout and initView looks up the views;
 * onInitData then builds a presenter that loads the data and reports back through
 * showPersonalInfo, which fills name, experience, service prices, tags, introduction, hospitals
 * and qualifications. The loaded DoctorInfo2 is kept for the share button, and crowdTagItems is
 * the list the tag adapter is built on, refilled on each load. A global layout listener caps the
 * tag grid at three rows once its line count is known, and the arrow icon toggles between three
 * rows and all rows.
 */
package cn.lanvelio.minddoctor.business.mine.info.display;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.InfoCallback;
import cn.lanvelio.minddoctor.assistant.umeng.ShareHelper;
import cn.lanvelio.minddoctor.business.home.DialogUtils2;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.business.mine.MineUserCallback;
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityConsultor;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.business.model.mine.info.GoodAtCrowdItem;
import cn.lanvelio.minddoctor.business.model.mine.info.HospitalListBean;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness2;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrow;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import personalinfo.PersonalInfoPresenter;
import personalinfo.PersonalInfoView;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivityConsultor extends BaseActivity implements PersonalInfoView, View.OnClickListener, InfoCallback, MineUserCallback {
    private ViewTitle viewTitle;

    private NestedScrollView scrollView;

    private RoundedImageView headImage;

    private TextView nameText;

    private TextView hospitalText;

    private TextView workHourText;

    private TextView workYearText;

    private TagFlowLayout tagLayout;

    private GoodAtTagAdapter tagAdapter;

    private IconfontTextView moreTagIcon;

    private TextViewMoreRetractArrow profileText;

    private LinearLayout workHospitalLayout;

    /**
     * Value of the qr_code_parameter extra. Null or empty means the page was opened normally; it
     * is also the presenter's first argument and decides whether the edit icon is shown.
     */
    private String qrCode;

    private PersonalInfoPresenter presenter;

    /**
     * Last profile passed to showPersonalInfo. It is null until the first load, and the share
     * button does nothing while it or its share block is null.
     */
    private DoctorInfo2 personalInfo;

    private TextViewMoreRetractArrow qualificationText;

    /**
     * The list handed to tagAdapter at construction. showPersonalInfo clears and refills this same
     * instance, so the adapter must be notified after each change instead of being replaced.
     */
    private ArrayList<GoodAtCrowdItem> crowdTagItems = new ArrayList<>();

    private List<HospitalListBean> hospitalList = new ArrayList<>();

    /**
     * 跳转到编辑
     */
    public static final int EDIT_REQUEST_CODE = 10005;

    /**
     * Order matters. setContentView must run before initView looks up views, and initView must run
     * before onInitData because showPersonalInfo, reached through the presenter, writes to those
     * views. Listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_info_consult_layout);

        initView();

        onInitData();

        initListener();
    }

    @Override
    protected void onInitData() {

        // Read before the presenter is built because the same value is passed to it and then
        // chooses the edit icon's visibility below.
        qrCode = getIntent().getStringExtra("qr_code_parameter");
        //从web二维码中点击跳转
        presenter = new PersonalInfoPresenter(qrCode, "init", this);
        presenter.initData();

        //如果是从二维码地址中跳转则隐藏编辑信息
        if (StringUtils.isEmpty(qrCode)) {
            viewHelper.setVisibility(R.id.edit_person_info_icon, View.VISIBLE);
        } else {
            viewHelper.setVisibility(R.id.edit_person_info_icon, View.GONE);
        }
    }

    private void initListener() {

        // Shares the loaded profile as a mini-program card and does nothing until a profile with
        // share data has arrived. The title falls back to the doctor's name when shareTitle is
        // empty.
        viewTitle.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (personalInfo != null && personalInfo.share != null) {
                    String title = !StringUtils.isEmpty(personalInfo.share.shareTitle) ? personalInfo.share.shareTitle : personalInfo.name;

                    // Scrolls to the top first so that a snapshot taken from the drawing cache
                    // below starts from the top of the content.
                    scrollView.scrollTo(0, 0);

                    Bitmap bitmap = null;

                    String shareImage;
                    // Only one image source is filled. With a shareIcon the URL is used and the
                    // bitmap stays null; without one the body view's drawing cache becomes the
                    // bitmap and the URL is empty.
                    if (!StringUtils.isEmpty(personalInfo.share.shareIcon)) {

                        shareImage = personalInfo.share.shareIcon;
                    } else {
                        View shareView = findViewById(R.id.body);

                        shareView.setDrawingCacheEnabled(true);

                        bitmap = shareView.getDrawingCache();

                        shareImage = "";
                    }

                    ShareHelper.shareMiniProgram(
                            PersonalInfoActivityConsultor.this,
                            SHARE_MEDIA.WEIXIN,
                            title,
                            personalInfo.share.shareContent,
                            personalInfo.share.shareUrl,
                            bitmap,
                            shareImage,
                            null

                    );
                }
            }
        });

        viewHelper.setOnClickListener(R.id.more_tag_icon, this);

        viewHelper.setOnClickListener(R.id.personal_profile_text, this);

        viewHelper.setOnClickListener(R.id.edit_person_info_icon, this);

        // Registered so the row cap is applied after the first layout, when getLineNum reflects
        // the tags as actually laid out.
        tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Unregisters itself at once, so it runs once per registration; showPersonalInfo registers it
     * again when tags are added. With more than three lines, for example five, it shows the expand
     * icon and caps at three rows. Otherwise the cap equals the line count and the icon is hidden.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            tagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (tagLayout.getLineNum() > 3) {

                moreTagIcon.setVisibility(View.VISIBLE);
                tagLayout.setMaxRow(3);
            } else {
                moreTagIcon.setVisibility(View.GONE);
                tagLayout.setMaxRow(tagLayout.getLineNum());
            }
            // A new row cap only shows after a relayout and an adapter refresh, so both follow
            // every cap change.
            tagLayout.requestLayout();
            tagAdapter.notifyDataChanged();
        }
    };

    private void initView() {

        // viewHelper must exist before any getView, setVisibility or setOnClickListener call in
        // this class, including those in onInitData and initListener.
        viewHelper = ViewHelper.create(this);

        // Adds a white view exactly as tall as the status bar at the top of the decor view, so the
        // status bar area is painted white over the window content.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, false);

        viewTitle = (ViewTitle) viewHelper.getView(2131298835);

        scrollView = (NestedScrollView) viewHelper.getView(R.id.body);

        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);

        nameText = (TextView) viewHelper.getView(R.id.doctor_name);

        workHourText = (TextView) viewHelper.getView(R.id.experience_hour_text);

        workYearText = (TextView) viewHelper.getView(R.id.experience_year_text);

        hospitalText = (TextView) viewHelper.getView(R.id.doctor_hospital);

        profileText = (TextViewMoreRetractArrow) viewHelper.getView(R.id.personal_profile_text);

        qualificationText = (TextViewMoreRetractArrow) viewHelper.getView(R.id.qualification_training_text);

        workHospitalLayout = (LinearLayout) viewHelper.getView(R.id.work_hospital_list_layout);

        tagLayout = (TagFlowLayout) viewHelper.getView(R.id.grid);

        // The adapter is given crowdTagItems itself, so later clear and add calls on that list
        // change its contents without building a new adapter.
        tagAdapter = new GoodAtTagAdapter(crowdTagItems, this);

        tagLayout.setAdapter(tagAdapter);

        moreTagIcon = (IconfontTextView) viewHelper.getView(R.id.more_tag_icon);

        //触发个人中心刷新
        EventBus.getDefault().post(new EventMineRefresh());
    }

    /**
     * 展示服务机构列表
     */
    public void showWorkHospitals(List<HospitalListBean> list) {
        // Clears old rows first so reloading after an edit does not duplicate them. A hosOpenId of
        // "-1" gets the online prefix; any other value, including null, gets the offline prefix.
        // An empty list leaves the layout empty.
        workHospitalLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HospitalListBean hospitalListBean = list.get(i);

            // Inflated with attachToRoot false so it takes layout params from workHospitalLayout
            // while the row is added explicitly at the end of the loop.
            View convertView = getLayoutInflater().inflate(R.layout.fill_work_hosptital_item_layout_add_view, workHospitalLayout, false);
            TextView hospitalText = convertView.findViewById(R.id.hospital_text);

            if ("-1".equals(list.get(i).hosOpenId)) {
                hospitalText.setText("线上 | " + hospitalListBean.fullName);
            } else {
                hospitalText.setText("线下 | " + hospitalListBean.fullName);
            }

            workHospitalLayout.addView(convertView);
        }
    }

    /**
     * 加载头像
     */
    public void loadHeadImage(int sex, int doctorType, String head) {
        //头像展示  1 男  2 女  其他 默认
        switch (sex) {
            case 1:
                // 男
                ImageUtils.loadImageWithPlaceholders(this, headImage, head, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
                break;
            case 2:
                // 女
                ImageUtils.loadImageWithPlaceholders(this, headImage, head, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
                break;
            default:
                // Any sex value other than 1 or 2, for example 0, uses the generic head drawable
                // as both placeholder and error image.
                ImageUtils.loadImageWithPlaceholders(this, headImage, head, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
        }
    }

    /**
     * Only a successful return from the edit screen reloads the profile through the presenter,
     * which leads back to showPersonalInfo. Cancelled results and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_REQUEST_CODE:
                    presenter.initData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Handles only the edit and more-tags ids; clicks on the profile text, which is also
        // registered here, match neither branch.
        int i = v.getId();
        if (i == R.id.edit_person_info_icon) {
            startActivityForResult(new Intent(this, PersonalInfoEditActivityConsultor.class), EDIT_REQUEST_CODE);
        } else if (i == R.id.more_tag_icon) {
            // Expands only when there are more than three lines and the cap is still three; every
            // other case collapses back to three rows. For example, with five lines capped at
            // three a click sets the cap to five, and the next click sets it back to three.
            if (tagLayout.getLineNum() > 3 && tagLayout.getMaxRow() == 3) {
                moreTagIcon.setText(getResources().getString(R.string.common_arrow_up_collapse));
                tagLayout.setMaxRow(tagLayout.getLineNum());
            } else {
                moreTagIcon.setText(getResources().getString(R.string.common_arrow_down_expand));
                tagLayout.setMaxRow(3);
            }
            tagLayout.requestLayout();
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * Stores the profile for sharing, then writes every section. userInfo is dereferenced
     * directly, so it must not be null. Most optional fields have an explicit empty branch so a
     * reload overwrites text left by an earlier profile. A null doctorType is passed to
     * loadHeadImage as -1.
     */
    @Override
    public void showPersonalInfo(DoctorInfo2 userInfo) {

        this.personalInfo = userInfo;

        loadHeadImage(userInfo.sex, userInfo.doctorType != null ? userInfo.doctorType : -1, userInfo.head);

        if (!StringUtils.isEmpty(userInfo.name)) {
            nameText.setText(userInfo.name);
        } else {
            nameText.setText("");
        }

        // A null or zero workHour hides the hour text; a value of 120 is shown as 120 followed by
        // the hours-of-experience suffix.
        if (userInfo.workHour != null && userInfo.workHour > 0) {
            workHourText.setText(userInfo.workHour + "+小时经验");

            viewHelper.setVisibility(R.id.experience_hour_text, View.VISIBLE);
        } else {
            workHourText.setText("");

            viewHelper.setVisibility(R.id.experience_hour_text, View.GONE);
        }

        // The divider shows and hides together with the year text, so no separator is left when
        // the years are missing.
        if (userInfo.workYear != null && userInfo.workYear > 0) {
            workYearText.setText(userInfo.workYear + "+年从业经验");

            viewHelper.setVisibility(R.id.experience_divider, View.VISIBLE);
            viewHelper.setVisibility(R.id.experience_year_text, View.VISIBLE);
        } else {
            workYearText.setText("");

            viewHelper.setVisibility(R.id.experience_divider, View.GONE);
            viewHelper.setVisibility(R.id.experience_year_text, View.GONE);
        }
        if (!StringUtils.isEmpty(userInfo.orgName)) {
            hospitalText.setText(userInfo.orgName);
        } else {
            hospitalText.setText("暂无备案医院");
        }
        // 在线、门诊服务状态
        if (userInfo.itemList != null && userInfo.itemList.size() > 0) {
            // Only items whose titles match the two online service names or the clinic appointment
            // name are used. Status 1 shows the price after a currency sign, and any other status
            // shows the not-opened text. With a null or empty list both status texts keep their
            // previous values.
            for (DoctorInfo2.DoctorServiceItem item : userInfo.itemList) {
                if ("在线咨询".equals(item.title) || "在线问诊".equals(item.title)) {
                    if (item.status == 1) {
                        viewHelper.setText(R.id.status_text_online, "¥" + item.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_online, "未开通");
                    }
                } else if ("门诊预约".equals(item.title)) {
                    if (item.status == 1) {
                        viewHelper.setText(R.id.status_text_outline, "¥" + item.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_outline, "未开通");
                    }
                }
            }
        }
        // 在线问诊/在线咨询, 0:问诊  其他:咨询
        if (userInfo.doctorType != null && userInfo.doctorType == 0) {
            // A doctorType of 0 uses the inquiry title. A null doctorType or any other value uses
            // the consultation title.
            viewHelper.setText(R.id.online_patient_title, "在线问诊");
        } else {
            viewHelper.setText(R.id.online_patient_title, "在线咨询");
        }
        // 擅长人群
        if (userInfo.goodAtCrowdList != null && userInfo.goodAtCrowdList.size() > 0) {
            StringBuffer sbGoodAtCrowdList = new StringBuffer();
            for (int i = 0; i < userInfo.goodAtCrowdList.size(); i++) {
                if (i > 0) {
                    sbGoodAtCrowdList.append(",");
                }
                sbGoodAtCrowdList.append(userInfo.goodAtCrowdList.get(i).label);
            }
        }

        // Tags are rebuilt from scratch: crowd labels first, flagged isGoodAtCrowd true, then
        // sickness names, flagged false. Null entries are skipped. The layout listener is
        // registered again so the row cap is recomputed after the new tags are laid out.
        crowdTagItems.clear();
        if (userInfo.goodAtCrowdList != null && personalInfo.goodAtCrowdList.size() > 0) {
            tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            for (SelectableOption s : userInfo.goodAtCrowdList) {
                if (s != null) {
                    GoodAtCrowdItem item = new GoodAtCrowdItem();
                    item.goodatName = s.label;
                    item.isGoodAtCrowd = true;
                    crowdTagItems.add(item);
                }
            }
        }
        if (userInfo.sicknessList != null && userInfo.sicknessList.size() > 0) {
            tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            for (Sickness2 s : userInfo.sicknessList) {
                if (s != null) {
                    GoodAtCrowdItem item = new GoodAtCrowdItem();
                    item.goodatName = s.name;
                    item.isGoodAtCrowd = false;
                    crowdTagItems.add(item);
                }
            }
        }
        tagAdapter.notifyDataChanged();
        tagLayout.setVisibility(View.VISIBLE);
        // The line count read here comes from the previous layout. The layout listener settles the
        // icon visibility again once the new tags have been measured.
        if (tagLayout.getLineNum() > 3) {
            moreTagIcon.setVisibility(View.VISIBLE);
        } else {
            moreTagIcon.setVisibility(View.GONE);
        }
        tagAdapter.notifyDataChanged();
        tagLayout.setVisibility(View.VISIBLE);

        //个人简介
        if (!StringUtils.isEmpty(userInfo.introduction)) {
            profileText.setContent(userInfo.introduction);
        } else {
            profileText.setContent("暂无信息");
        }

        //展示我的服务机构列表
        if (userInfo.hospitalList != null) {
            // A null hospitalList leaves the rows from the previous load in place, while an empty
            // list clears them.
            showWorkHospitals(userInfo.hospitalList);
        }

        //资质及培训经历
        if (!StringUtils.isEmpty(userInfo.qualification)) {
            qualificationText.setContent(userInfo.qualification);
        } else {
            qualificationText.setContent("");
        }
    }

    @Override
    public void onCommitSuccess() {

    }

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onUserDataChanged(DoctorQualification userTypeStatus) {

    }

    /**
     * Posts the same refresh event as initView so the personal center reloads whenever the profile
     * is reported as updated.
     */
    @Override
    public void onProfileUpdated() {
        //触发个人中心刷新
        EventBus.getDefault().post(new EventMineRefresh());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        // Handles request code 2 only. If the first permission is granted the image selector is
        // started; otherwise a dialog asks for storage access with cancel and go-to-settings
        // buttons. An empty result array counts as denied.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelectorHelper.getInstance().startSelector(this, 1);
            } else {
                DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
            }
        }
    }
}
