/*
 * Shows a doctor's profile page: avatar, name, post, department, hospital, service prices,
 * expertise tags, introduction and work hospitals. onCreate binds views, then onInitData builds a
 * PersonalInfoPresenter from the "qr_code_parameter" extra, and the presenter hands a DoctorInfo2
 * back through showPersonalInfo, which fills every section. Tags come from a shared list that the
 * GoodAtTagAdapter renders. A one-shot global layout listener caps the tags at three rows and
 * shows a more icon, which onClick uses to expand or collapse them. The edit icon opens the edit
 * screen, and a successful return reloads the data through the presenter.
 */
package cn.lanvelio.minddoctor.business.mine.info.display;

import android.app.Activity;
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
import cn.lanvelio.minddoctor.business.mine.info.edit.PersonalInfoEditActivityDoctor;
import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.business.model.mine.info.GoodAtCrowdItem;
import cn.lanvelio.minddoctor.business.model.mine.info.HospitalListBean;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness2;
import cn.lanvelio.minddoctor.framework.media.image.ImageSelectorHelper;
import cn.lanvelio.minddoctor.framework.media.image.ImageUtils;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.flowlayout.TagFlowLayout;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.ui.widget.text.IconfontTextView;
import cn.lanvelio.minddoctor.framework.ui.widget.text.TextViewMoreRetractArrow;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import app.util2.StringUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import personalinfo.PersonalInfoPresenter;
import personalinfo.PersonalInfoView;

/**
 * 个人信息页面
 */
public class PersonalInfoActivityDoctor extends BaseActivity implements PersonalInfoView, View.OnClickListener, InfoCallback, MineUserCallback {

    /**
     * Matched in onActivityResult; only this code coming back with RESULT_OK triggers a reload.
     */
    public static final int REQUEST_EDIT_INFO = 10005;

    /**
     * Created in onInitData; onActivityResult calls initData on it again to refresh the page after
     * editing.
     */
    private PersonalInfoPresenter presenter;
    private ViewTitle titleView;
    private NestedScrollView scrollView;
    private RoundedImageView headImage;
    private TextView doctorNameText;
    //职级
    private TextView postText;
    //所在科室
    private TextView departmentText;
    //所在医院
    private TextView hospitalText;
    private TextViewMoreRetractArrow profileText;
    private LinearLayout workHospitalListLayout;
    private TagFlowLayout tagLayout;
    private GoodAtTagAdapter goodAtAdapter;
    private IconfontTextView moreTagIcon;
    //二维码参数
    private String qrCodeParameter;

    //个人信息
    private DoctorInfo2 personalInfo = new DoctorInfo2();
    /**
     * Held by reference by goodAtAdapter, so showPersonalInfo clears and refills it in place
     * rather than reassigning it, then notifies the adapter.
     */
    private ArrayList<GoodAtCrowdItem> goodAtList = new ArrayList<>();

    private List<HospitalListBean> hospitalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the other two steps: the listeners need titleView and
        // tagLayout, and any presenter callback writes into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);
        initView();
        onInitData();
        initListener();
    }

    private void initListener() {
        titleView.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Sharing happens only when the loaded profile carries a share block; otherwise
                // the click has no effect.
                if (personalInfo.share != null) {
                    String title;
                    // An empty shareTitle falls back to the doctor's name.
                    if (!StringUtils.isEmpty(personalInfo.share.shareTitle)) {
                        title = personalInfo.share.shareTitle;
                    } else {
                        title = personalInfo.name;
                    }
                    // Scrolls to the top first so the snapshot taken below, when one is needed,
                    // starts at the top of the page.
                    scrollView.scrollTo(0, 0);
                    Bitmap bitmap = null;
                    String iconUrl = "";
                    // Exactly one image source is passed: with shareIcon set, bitmap stays null;
                    // otherwise iconUrl stays "" and a drawing-cache snapshot of the body view is
                    // used.
                    if (!StringUtils.isEmpty(personalInfo.share.shareIcon)) {
                        iconUrl = personalInfo.share.shareIcon;
                    } else {
                        View view = PersonalInfoActivityDoctor.this.findViewById(R.id.body);
                        view.setDrawingCacheEnabled(true);
                        bitmap = view.getDrawingCache();
                    }
                    ShareHelper.shareMiniProgram(PersonalInfoActivityDoctor.this, SHARE_MEDIA.WEIXIN,
                            title, personalInfo.share.shareContent, personalInfo.share.shareUrl, bitmap, iconUrl, null);
                }
            }
        });
        // Both clicks are dispatched in onClick by view id.
        viewHelper.setOnClickListener(R.id.more_tag_icon, this);
        viewHelper.setOnClickListener(R.id.edit_person_info_icon, this);
        // layoutListener removes itself on its first run, so it is registered here and again in
        // showPersonalInfo whenever the tags change.
        tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // Adds a white view of status-bar height to the top of the decor view, so the status bar
        // area is painted white behind the status bar.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        Window window = this.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        lp.gravity = Gravity.TOP;
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        decorView.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, false);

        titleView = (ViewTitle) viewHelper.getView(R.id.title_view);
        scrollView = (NestedScrollView) viewHelper.getView(R.id.body);
        headImage = (RoundedImageView) viewHelper.getView(R.id.head_img);
        doctorNameText = (TextView) viewHelper.getView(R.id.doctor_name);
        postText = (TextView) viewHelper.getView(R.id.post_name);
        departmentText = (TextView) viewHelper.getView(R.id.doctor_department);
        hospitalText = (TextView) viewHelper.getView(R.id.doctor_hospital);
        profileText = (TextViewMoreRetractArrow) viewHelper.getView(R.id.personal_profile_text);
        workHospitalListLayout = (LinearLayout) viewHelper.getView(R.id.work_hospital_list_layout);
        tagLayout = (TagFlowLayout) viewHelper.getView(R.id.grid);
        // The adapter and the activity share goodAtList; the adapter re-reads it on each
        // notifyDataChanged.
        goodAtAdapter = new GoodAtTagAdapter(goodAtList, this);
        tagLayout.setAdapter(goodAtAdapter);
        moreTagIcon = (IconfontTextView) viewHelper.getView(R.id.more_tag_icon);
        // Posts the same EventMineRefresh that onProfileUpdated posts.
        EventBus.getDefault().post(new EventMineRefresh());
    }

    public void showWorkHospitals(List<HospitalListBean> hospitalListBeans) {
        // Clearing first lets repeated calls, such as after an edit reload, replace the rows
        // instead of stacking them.
        workHospitalListLayout.removeAllViews();

        for (int i = 0; i < hospitalListBeans.size(); i++) {
            HospitalListBean bean = hospitalListBeans.get(i);
            View view = getLayoutInflater().inflate(R.layout.fill_work_hosptital_item_layout_add_view, workHospitalListLayout, false);
            TextView hospitalText = (TextView) view.findViewById(R.id.hospital_text);
            // hosOpenId "-1" marks an online entry and gets the 线上 prefix; any other value,
            // including null, gets 线下.
            if ("-1".equals(hospitalListBeans.get(i).hosOpenId)) {
                hospitalText.setText("线上 | " + bean.fullName);
            }else {
                hospitalText.setText("线下 | " + bean.fullName);
            }
            workHospitalListLayout.addView(view);
        }
    }

    /**
     * 加载头像
     */
    public void loadHeadImage(int gender, int doctorType, String url) {
        // gender 1 uses head_doc_man and 2 uses head_doc_women; any other value uses
        // common_head_icon. Each drawable serves as both the placeholder and the error image.
        if (gender != 1) {
            if (gender == 2) {
                ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.head_doc_women, R.drawable.head_doc_women);
            } else {
                ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.common_head_icon, R.drawable.common_head_icon);
            }
        } else {
            ImageUtils.loadImageWithPlaceholders(this, headImage, url, -1, -1, R.drawable.head_doc_man, R.drawable.head_doc_man);
        }
    }

    @Override
    protected void onInitData() {
        // Passed to the presenter together with the "init" tag, and also decides below whether the
        // page is editable.
        qrCodeParameter = getIntent().getStringExtra("qr_code_parameter");
        presenter = new PersonalInfoPresenter(qrCodeParameter, "init",
                this);
        presenter.initData();

        // The edit icon is shown only when no QR parameter came in, and is hidden otherwise.
        if (StringUtils.isEmpty(qrCodeParameter)) {
            viewHelper.setVisibility(R.id.edit_person_info_icon, View.VISIBLE);
        } else {
            viewHelper.setVisibility(R.id.edit_person_info_icon, View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, final int[] grantResults) {
        // Only request code 2 is handled: a grant opens the image selector, and a denial or empty
        // result shows the settings dialog.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功 可以直接打开
                    ImageSelectorHelper.getInstance().startSelector(this, 1);
                } else {
                    DialogUtils2.showPermissionDialog(this, "您将使用文件上传功能，需要开启读写手机存储权限", "取消", "去设置");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPersonalInfo(DoctorInfo2 personalInfo) {
        // Stored so that a later share click uses the latest data.
        PersonalInfoActivityDoctor.this.personalInfo = personalInfo;
        //显示个人头像
        loadHeadImage(personalInfo.sex, personalInfo.doctorType == null ? -1 : personalInfo.doctorType, personalInfo.head);
        // Empty values are written as "" so that text left over from an earlier load does not
        // remain.
        if (!StringUtils.isEmpty(personalInfo.name)) {
            doctorNameText.setText(personalInfo.name);
        } else {
            doctorNameText.setText("");
        }
        //职级
        if (!StringUtils.isEmpty(personalInfo.postName)) {
            postText.setText(personalInfo.postName);
        } else {
            postText.setText("");
        }
        // The divider follows the department: it is visible only when a department name is shown.
        if (!StringUtils.isEmpty(personalInfo.hosDeptName)) {
            departmentText.setText(personalInfo.hosDeptName);
            viewHelper.setVisibility(R.id.divider, View.VISIBLE);
        } else {
            departmentText.setText("");
            viewHelper.setVisibility(R.id.divider, View.GONE);
        }
        if (!StringUtils.isEmpty(personalInfo.orgName)) {
            hospitalText.setText(personalInfo.orgName);
        } else {
            // With no organisation name, the placeholder 暂无备案医院 is shown.
            hospitalText.setText("暂无备案医院");
        }
        //权益
        if (personalInfo.itemList != null && personalInfo.itemList.size() > 0) {
            for (DoctorInfo2.DoctorServiceItem serviceModel : personalInfo.itemList) {
                if ("在线咨询".equals(serviceModel.title) || "在线问诊".equals(serviceModel.title)) {
                    if (serviceModel.status == 1) {
                        viewHelper.setText(R.id.status_text_online, "¥" + serviceModel.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_online, "未开通");
                    }
                } else if ("门诊预约".equals(serviceModel.title)) {
                    if (serviceModel.status == 1) {
                        viewHelper.setText(R.id.status_text_outline, "¥" + serviceModel.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_outline, "未开通");
                    }
                } else if ("图文咨询".equals(serviceModel.title)) {
                    if (serviceModel.status == 1) {
                        viewHelper.setText(R.id.status_text_ask_expert, "¥" + serviceModel.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_ask_expert, "未开通");
                    }
                } else if ("复诊开药".equals(serviceModel.title)) {
                    if (serviceModel.status == 1) {
                        viewHelper.setText(R.id.status_text_prescription, "¥" + serviceModel.priceDesc);
                    } else {
                        viewHelper.setText(R.id.status_text_prescription, "未开通");
                    }
                }
            }
        }
        // doctorType 0 labels the online row 在线问诊; any other value, including null, labels it
        // 在线咨询.
        if (personalInfo.doctorType != null && personalInfo.doctorType == 0) {
            viewHelper.setText(R.id.online_patient_title, "在线问诊");
        } else {
            viewHelper.setText(R.id.online_patient_title, "在线咨询");
        }

        //擅长病人群
        List<SelectableOption> goodAtCrowd = personalInfo.goodAtCrowdList;
        if (goodAtCrowd != null && goodAtCrowd.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < personalInfo.goodAtCrowdList.size(); i++) {
                if (i > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(personalInfo.goodAtCrowdList.get(i).label);
            }
        }

        //病人群
        goodAtList.clear();
        if (personalInfo.goodAtCrowdList != null && this.personalInfo.goodAtCrowdList != null) {
            // Re-registered so the row cap and more icon are recomputed once the new tags have
            // been laid out.
            tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            for (SelectableOption goodAtCrowdBean : personalInfo.goodAtCrowdList) {
                // Null entries are skipped, so the tag count can be smaller than the source list.
                if (goodAtCrowdBean != null) {
                    GoodAtCrowdItem tagModel = new GoodAtCrowdItem();
                    tagModel.goodatName = goodAtCrowdBean.label;
                    tagModel.isGoodAtCrowd = true;
                    goodAtList.add(tagModel);
                }

            }
        }
        //擅长领域
        List<Sickness2> sicknessList = personalInfo.sicknessList;
        // Sickness tags are appended after the crowd tags with isGoodAtCrowd false. Example: 2
        // crowd items and 3 sicknesses give 5 tags, where the first 2 use the crowd colours.
        if (sicknessList != null && sicknessList.size() > 0) {
            tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            for (Sickness2 sickessBean : personalInfo.sicknessList) {
                if (sickessBean != null) {
                    GoodAtCrowdItem tagModel = new GoodAtCrowdItem();
                    tagModel.goodatName = sickessBean.name;
                    tagModel.isGoodAtCrowd = false;
                    goodAtList.add(tagModel);
                }
            }
        }
        // Rebuilds the tag views; the layout listener registered above sets the icon and row cap
        // again after the next layout pass.
        goodAtAdapter.notifyDataChanged();
        tagLayout.setVisibility(View.VISIBLE);
        if (tagLayout.getLineNum() > 3) {
            moreTagIcon.setVisibility(View.VISIBLE);
        } else {
            moreTagIcon.setVisibility(View.GONE);
        }

        goodAtAdapter.notifyDataChanged();
        tagLayout.setVisibility(View.VISIBLE);
        // An empty introduction shows 暂无信息.
        if (!StringUtils.isEmpty(personalInfo.introduction)) {
            profileText.setContent(personalInfo.introduction);
        } else {
            profileText.setContent("暂无信息");
        }
        // Hospital rows are rebuilt only for a non-null list; null leaves the previous rows in
        // place.
        if (personalInfo.hospitalList != null) {
            this.showWorkHospitals(personalInfo.hospitalList);
        }
    }

    @Override
    public void onProfileUpdated() {
        EventBus.getDefault().post(new EventMineRefresh());
    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing here.
     */
    @Override
    public void onUserLoaded(User user) {
    }

    @Override
    public void onCommitSuccess() {
    }

    @Override
    public void onUserDataChanged(DoctorQualification userTypeStatus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_tag_icon:
                // Expands only when there are more than 3 lines and the limit is currently 3;
                // every other case collapses back to 3 rows. Example: 5 lines with maxRow 3 gives
                // maxRow 5 and the up arrow, and the next click finds maxRow 5, so it returns to 3
                // with the down arrow.
                if (tagLayout.getLineNum() > 3 && tagLayout.getMaxRow() == 3) {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_up_collapse));
                    tagLayout.setMaxRow(tagLayout.getLineNum());
                } else {
                    moreTagIcon.setText(getResources().getString(R.string.common_arrow_down_expand));
                    tagLayout.setMaxRow(3);
                }
                // The relayout and adapter notify make the new row limit take effect on screen.
                tagLayout.requestLayout();
                goodAtAdapter.notifyDataChanged();
                break;
            case R.id.edit_person_info_icon:
                Intent intent = new Intent(this, PersonalInfoEditActivityDoctor.class);
                startActivityForResult(intent, REQUEST_EDIT_INFO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the page as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_INFO) {
            presenter.initData();
        }
    }

    /**
     * Initialised with the instance, so it already exists when initListener registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Removes itself first so the requestLayout below cannot call it again; each
            // registration yields exactly one run.
            tagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // More than 3 lines caps the tags at 3 rows and shows the icon; otherwise maxRow is
            // set to the actual line count, so all rows show. This resets the tags to collapsed
            // after each reload.
            if (tagLayout.getLineNum() > 3) {
                moreTagIcon.setVisibility(View.VISIBLE);
                tagLayout.setMaxRow(3);
            } else {
                moreTagIcon.setVisibility(View.GONE);
                tagLayout.setMaxRow(tagLayout.getLineNum());
            }
            tagLayout.requestLayout();
            goodAtAdapter.notifyDataChanged();
        }
    };
}
