/*
 * Lets the user pick a province, then a city, then a district, and optionally a hospital or
 * organization, all in one ListView whose adapter and data are swapped for each level. A tap calls
 * the select method for the current level, which stores the index and asks a RegionPresenter for
 * the next level. The presenter answers through the RegionListener callbacks, which swap the list,
 * restore any preselected row from the incoming area, and move the AreaTabBar. The per-level
 * lists, the index fields, currentTab and the load-state counters are shared by these paths, all
 * under the activity's monitor. Without hospitals, choosing a district posts a SelectedArea on
 * EventBus and closes; with hospitals, the OK button returns selectedArea as the result.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.areaSelector;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.assistant.login.event.info.organization.hospital.WorkHospitalActivity;
import cn.lanvelio.minddoctor.business.model.center.AreaModel;
import cn.lanvelio.minddoctor.business.model.center.Hospital;
import cn.lanvelio.minddoctor.business.model.fillinfo.NodeModel;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.dialog.LoadingDialogHelper;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import de.greenrobot.event.EventBus;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择行政区域的Activity
 *
 */

public class AreaSelectorActivity extends BaseActivity implements View.OnClickListener, RegionListener {
    private static final String TAG = "AreaSelectorFragment";

    private ViewTitle titleView;
    private View placeholderView;

    private ListView listView;
    /**
     * Shared by the province, city and district levels; updateNodes swaps in the list for
     * whichever level is shown.
     */
    private NodeAdapter nodeAdapter;        // 省、市、区的listview
    private HospitalAdapter hospitalAdapter;
    private LinearLayout emptyPromptLayout; // 搜索结构为空的提示
    private EditText searchInput;

    AreaTabBar tabsController;
    private LinearLayout resultContainer;
    private View selectedSlider;
    /**
     * One third of the province tab's width, measured after layout in applyInitialSelection;
     * selectArea sizes the slider per character of the district name from it.
     */
    private int sliderWidth;

    /** 网络请求接口类 */
    private RegionPresenter provinceRequester;
    private RegionPresenter cityRequester;
    private RegionPresenter areaRequester;

    private RegionPresenter hospitalRequester;
    private RegionPresenter organizationRequester;
    /**
     * Read from EXTRA_HOSPITAL and may be null; it supplies ids and names whenever a level's index
     * is -1.
     */
    private AreaModel initialArea;  // 初始的选中地址

    private int hospitalType;
    /**
     * Boxed, and unboxed in selectArea, so it relies on onInitData having run first.
     */
    private Boolean isShowHospital;

    public static final int REQUEST_CODE_AREA = 11006;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IS_SHOW_HOSPITAL = "isShowHospital";
    public static final String EXTRA_HOSPITAL_TYPE = "hospital_type";
    public static final String EXTRA_HOSPITAL = "hospital";

    /**
     * Matched in onActivityResult to forward the result of WorkHospitalActivity.
     */
    public static final int REQUEST_CODE_WORK_HOSPITAL = 11007;


    /**
     * Filled only by selectHospital through fillSelectedResult, then returned by the OK button.
     */
    private AreaModel selectedArea = new AreaModel();

    private List<NodeModel> provinces = new ArrayList<>();
    private List<NodeModel> cities = new ArrayList<>();
    private List<NodeModel> areas = new ArrayList<>();
    private List<Hospital> hospitals = new ArrayList<>();

    /**
     * These level numbers are also the view ids of the tab views (see onClick) and the level
     * arguments passed to AreaTabBar.
     */
    private static final int TAB_PROVINCE = 0;
    private static final int TAB_CITY = 1;
    private static final int TAB_AREA = 2;
    private static final int TAB_HOSPITAL = 3;
    private static final int TAB_ORGANIZATION = 5;

    /**
     * -1 until the first list is shown; item clicks are routed by it, and the show methods return
     * early when it already equals their level.
     */
    private int currentTab = -1;

    /**
     * -1 means nothing picked at that level in this session; the id getters and fillSelectedResult
     * then fall back to initialArea.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;
    private int hospitalIndex = -1;

    /**
     * 0 = never loaded, 3 = a parent was picked before the first load, 1 = first load that
     * restored initialArea, 2 = loaded at least once; the callbacks pass the value to
     * AreaTabBar.selectLevel before setting it to 2.
     */
    private int provinceLoadState = 0;
    private int cityLoadState = 0;
    private int areaLoadState = 0;
    private int hospitalLoadState = 0;

    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: onInitData's applyInitialSelection posts on selectedSlider and
        // uses tabsController, and initListener needs titleView and listView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_area_selector);
        initView();
        onInitData();
        initListener();
    }

    public void initView() {
        viewHelper = ViewHelper.from(this);

        boolean isDarkMode = true;
        // Adds a view of status-bar height, tinted with the app color, to the top of the decor
        // view so it sits behind the status bar.
        int mStatusBarHeight = DeviceUtils.getStatusBarHeight(this);
        View statusBarView;

        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
        lParams.gravity = Gravity.TOP;
        statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(lParams);
        statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.color_39BC65));
        decorView.addView(statusBarView);
        if (isDarkMode) {
            // isDarkMode is fixed to true here, so the status bar mode call always runs.
            DeviceUtils.setStatusBarMode(this, true);
        }

        listView = (ListView) viewHelper.findView(R.id.lv_data);
        emptyPromptLayout = (LinearLayout) viewHelper.findView(R.id.empty_data_prompt_layout);
        ((ImageView) viewHelper.findView(R.id.no_data_img)).setImageDrawable(getResources().getDrawable(R.drawable.empty_home_search));
        ((ImageView) viewHelper.findView(R.id.no_data_img)).setVisibility(View.GONE);
        ((TextView) viewHelper.findView(R.id.no_data_text)).setText("暂无执业点");
        viewHelper.setOnClickListener(R.id.ok_button, this);

        resultContainer = ((LinearLayout) viewHelper.findView(R.id.ll_result_container));
        selectedSlider = viewHelper.findView(R.id.selected_slider);
        titleView = (ViewTitle) findViewById(R.id.view_title);
        // The tab bar draws one tab per level inside resultContainer and moves selectedSlider
        // under the active one; the province level is shown first.
        tabsController = new AreaTabBar(this, resultContainer, selectedSlider);
        tabsController.selectLevel(TAB_PROVINCE, this, hospitalLoadState);
        nodeAdapter = new NodeAdapter(this, provinces);
        listView.setAdapter(nodeAdapter);
        hospitalAdapter = new HospitalAdapter(this, hospitals);
        // The hospital adapter is the one left attached; every callback and show method sets the
        // adapter it needs before updating it.
        listView.setAdapter(hospitalAdapter);

    }

    public void initListener() {
        titleView.setOnRightTitleClickListener(new ViewTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right title action hands the choice to WorkHospitalActivity; its result is
                // forwarded in onActivityResult.
                Intent intent = new Intent(AreaSelectorActivity.this,WorkHospitalActivity.class);
                startActivityForResult(intent,REQUEST_CODE_WORK_HOSPITAL);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same monitor as the load callbacks and show methods, so currentTab and the list
                // cannot change while a tap is routed.
                synchronized (AreaSelectorActivity.this) {
                    switch (currentTab) {
                        case TAB_PROVINCE:
                            selectProvince(position);
                            break;
                        case TAB_CITY:
                            selectCity(position);
                            break;
                        case TAB_AREA:
                            selectArea(position);
                            break;
                        case TAB_HOSPITAL:
                            selectHospital(position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_WORK_HOSPITAL) {
                // The "data" AreaModel is forwarded unchanged to this screen's caller, which then
                // closes.
                AreaModel areaModel = (AreaModel) data.getParcelableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", areaModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 层级tab的view id即为层级序号
        switch (v.getId()) {
            case TAB_PROVINCE:
                showProvinceList();
                break;
            case TAB_CITY:
                showCityList();
                break;
            case TAB_AREA:
                showAreaList();
                break;
            case TAB_HOSPITAL:
                showHospitalList();
                break;
            case R.id.ok_button:
                // A city id of -1 is treated as nothing picked; selectedArea's ids are set only by
                // fillSelectedResult, which runs when a hospital row is tapped.
                if (selectedArea.getHosCityId() == -1) {
                    // hospitalType 0 means hospitals and any other value means organizations,
                    // which only changes the prompt here.
                    if(hospitalType==0){
                        Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, "请选择机构", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", selectedArea);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onInitData() {
        // 获取传递过来的数据
        Bundle bun = getIntent().getExtras();
        // The caller must supply extras, since getBoolean is called on the returned bundle
        // directly.
        isShowHospital = bun.getBoolean(EXTRA_IS_SHOW_HOSPITAL, false);
        hospitalType = bun.getInt(EXTRA_HOSPITAL_TYPE,0);
        initialArea = bun.getParcelable(EXTRA_HOSPITAL);

        /**初始化请求的provider*/
        provinceRequester = new RegionPresenter("init", "page_get_province", this);
        cityRequester = new RegionPresenter("init", "page_get_city", this);
        areaRequester = new RegionPresenter("init", "page_get_area", this);

        hospitalRequester = new RegionPresenter("init", "page_get_hospital", this);
        // 机构请求的接口层
        organizationRequester = new RegionPresenter("init", "page_get_organizition", this);
        // Runs last because the posted runnable calls the presenters created above.
        applyInitialSelection();
    }

    @Override
    public void onStop() {
        // Closes any loading dialog left open by a pending request so it does not outlive the
        // screen.
        if (LoadingDialogHelper.isLoadingShowing(this)) {
            LoadingDialogHelper.dismissLoading(this);
        }
        super.onStop();
    }

    @Override
    public void onProvincesLoaded(List<NodeModel> nodes) {
        // Every load callback starts by re-enabling the level tabs and closing the loading dialog.
        tabsController.setLevelsEnabled(true);
        LoadingDialogHelper.dismissLoading(this);
        provinces = nodes;
        synchronized (this) {
            // The ListView keeps its checked position across adapter swaps, so the old row is
            // unchecked before the new list is shown.
            int previousChecked = listView.getCheckedItemPosition();

            // 取消原来的选中状态
            if (AdapterView.INVALID_POSITION != previousChecked) {
                listView.setItemChecked(previousChecked, false);
            }
            // 省无空的情况
            emptyPromptLayout.setVisibility(View.GONE);

            // 切换listview的数据源
            listView.setAdapter(nodeAdapter);

            nodeAdapter.updateNodes(provinces);
            nodeAdapter.notifyDataSetChanged();
            // Only the first load with an initialArea restores its province: if province id 31 is
            // at index 4, provinceIndex becomes 4 and row 4 is checked and scrolled to; with no
            // match, provinceIndex keeps its previous value.
            if (initialArea != null && provinceLoadState == 0) {
                int count = provinces.size();
                for (int i = 0; i < count; i++) {
                    if (initialArea.getHosProvinceId() == provinces.get(i).getId()) {
                        provinceIndex = i;
                        listView.setItemChecked(i, true);
                        listView.setSelection(i);
                        break;
                    }
                }
                provinceLoadState = 1;
            } else {
                // Any later load clears the province choice.
                provinceIndex = -1;
            }
            // 切换tab
            tabsController.highlightLevel(TAB_PROVINCE);
            tabsController.scrollToLevel(TAB_PROVINCE, 1);
            // 设置当前tab的位置和是否可以显示
            currentTab = TAB_PROVINCE;
            // Set to 2 after every load, so the restore above runs at most once.
            provinceLoadState = 2;
        }
    }

    @Override
    public void onCitiesLoaded(List<NodeModel> nodes) {
        tabsController.setLevelsEnabled(true);
        LoadingDialogHelper.dismissLoading(this);
        cities = nodes;
        synchronized (this) {
            int previousChecked = listView.getCheckedItemPosition();
            // 取消原来的选中状态
            if (AdapterView.INVALID_POSITION != previousChecked) {
                listView.setItemChecked(previousChecked, false);
            }
            emptyPromptLayout.setVisibility(View.GONE);
            listView.setAdapter(nodeAdapter);
            nodeAdapter.updateNodes(cities);
            nodeAdapter.notifyDataSetChanged();
            // A state of 3, set by selectProvince, skips the restore, because the user has already
            // chosen a different province.
            if (initialArea != null && cityLoadState == 0) {
                int count = cities.size();
                for (int i = 0; i < count; i++) {
                    if (initialArea.getHosCityId() == cities.get(i).getId()) {
                        cityIndex = i;
                        listView.setItemChecked(i, true);
                        listView.setSelection(i);
                        break;
                    }
                }
                cityLoadState = 1;
            } else {
                cityIndex = -1;
                // When not restoring, the province tab is labelled with the chosen province's
                // name.
                if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
                    tabsController.setLevelText(TAB_PROVINCE, provinces.get(provinceIndex).getName());

                }
            }
            // The tab bar receives the load state before it is set to 2, so it can tell a
            // restored, user-triggered or repeated load apart.
            tabsController.selectLevel(TAB_CITY, this, cityLoadState);
            tabsController.highlightLevel(TAB_CITY);
            currentTab = TAB_CITY;
            cityLoadState = 2;
        }
    }

    @Override
    public void onAreasLoaded(List<NodeModel> nodes) {
        tabsController.setLevelsEnabled(true);
        LoadingDialogHelper.dismissLoading(this);
        areas = nodes;
        synchronized (this) {
            int previousChecked = listView.getCheckedItemPosition();
            // 取消原来的选中状态
            if (AdapterView.INVALID_POSITION != previousChecked) {
                listView.setItemChecked(previousChecked, false);
            }
            emptyPromptLayout.setVisibility(View.GONE);
            listView.setAdapter(nodeAdapter);
            nodeAdapter.updateNodes(areas);
            nodeAdapter.notifyDataSetChanged();
            if (initialArea != null && areaLoadState == 0) {
                int count = areas.size();
                for (int i = 0; i < count; i++) {
                    if (initialArea.getHosAreaId() == areas.get(i).getId()) {
                        areaIndex = i;
                        listView.setItemChecked(i, true);
                        listView.setSelection(i);
                        break;
                    }
                }
                areaLoadState = 1;
            } else {
                areaIndex = -1;
                if (cityIndex >= 0 && cityIndex < cities.size()) {
                    tabsController.setLevelText(TAB_CITY, cities.get(cityIndex).getName());
                }
            }
            tabsController.selectLevel(TAB_AREA, this, areaLoadState);
            tabsController.highlightLevel(TAB_AREA);
            currentTab = TAB_AREA;
            areaLoadState = 2;
        }
    }

    @Override
    public void onHospitalsLoaded(List<Hospital> nodes) {
        tabsController.setLevelsEnabled(true);
        LoadingDialogHelper.dismissLoading(this);
        hospitals = nodes;
        // The empty prompt shows the "no practice site" text set in initView.
        if (hospitals.size() == 0) {
            emptyPromptLayout.setVisibility(View.VISIBLE);
        } else {
            emptyPromptLayout.setVisibility(View.GONE);
        }
        synchronized (this) {
            int previousChecked = listView.getCheckedItemPosition();
            // 取消原来的选中状态
            if (AdapterView.INVALID_POSITION != previousChecked) {
                listView.setItemChecked(previousChecked, false);
            }
            if (hospitals.size() == 0) {
                emptyPromptLayout.setVisibility(View.VISIBLE);
            } else {
                emptyPromptLayout.setVisibility(View.GONE);
            }
            listView.setAdapter(hospitalAdapter);
            hospitalAdapter.updateHospitals(hospitals);
            hospitalAdapter.notifyDataSetChanged();
            // Restoring a hospital also needs hosOpenId; hospitals match on hosOpenId,
            // organizations on initialArea's id as a string, e.g. id 57 against hospital.id "57".
            if (initialArea != null && initialArea.getHosOpenId() != null && hospitalLoadState == 0) {
                int count = hospitals.size();
                for (int i = 0; i < count; i++) {
                    if (hospitalType == 0) {
                        // 用于区分医院与机构
                        if (initialArea.getHosOpenId().equals(hospitals.get(i).hosOpenId)) {
                            hospitalIndex = i;
                            listView.setItemChecked(i, true);
                            listView.setSelection(i);
                            break;
                        }
                    } else {
                        // 表示的是机构显示
                        if (("" + initialArea.getId()).equals(hospitals.get(i).id)) {
                            hospitalIndex = i;
                            listView.setItemChecked(i, true);
                            listView.setSelection(i);
                            break;
                        }
                    }
                }
                hospitalLoadState = 1;
            } else {
                hospitalIndex = -1;
                // When not restoring, the district tab is labelled with the chosen district's
                // name.
                if (areaIndex >= 0 && areaIndex < areas.size()) {
                    tabsController.setLevelText(TAB_AREA, areas.get(areaIndex).getName());
                }
            }
            tabsController.selectLevel(TAB_HOSPITAL, this, hospitalLoadState);
            tabsController.highlightLevel(TAB_HOSPITAL);
            currentTab = TAB_HOSPITAL;
            hospitalLoadState = 2;
        }
    }

    /**
     * The id comes from the picked province, else from initialArea; if neither exists, it shows a
     * toast and returns -1, and every caller stops on -1.
     */
    private long getSelectedProvinceId() {
        long id;
        if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
            id = provinces.get(provinceIndex).getId();
        } else if (initialArea != null) {
            id = initialArea.getHosProvinceId();
        } else {
            showToastShort("数据异常，请返回重试");
            id = -1;
        }
        return id;
    }

    /**
     * Same fallback order as getSelectedProvinceId, for the city.
     */
    private long getSelectedCityId() {
        long id;
        if (cityIndex >= 0 && cityIndex < cities.size()) {
            id = cities.get(cityIndex).getId();
        } else if (initialArea != null) {
            id = initialArea.getHosCityId();
        } else {
            showToastShort("数据异常，请返回重试");
            id = -1;
        }
        return id;
    }

    /**
     * Same fallback order as getSelectedProvinceId, for the district.
     */
    private long getSelectedAreaId() {
        long id;
        if (areaIndex >= 0 && areaIndex < areas.size()) {
            id = areas.get(areaIndex).getId();
        } else if (initialArea != null) {
            id = initialArea.getHosAreaId();
        } else {
            showToastShort("数据异常，请返回重试");
            id = -1;
        }
        return id;
    }

    /**
     * Moves the selected flag, requests cities for the province id as a string, and sets
     * provinceIndex; the list itself changes only when onCitiesLoaded arrives.
     */
    private void selectProvince(final int position) {
        if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
            provinces.get(provinceIndex).setSelected(false);
        }
        // position comes from the row the user tapped, so it lies within the province list.
        provinces.get(position).setSelected(true);
        cityRequester.loadCities("" + provinces.get(position).getId());
        // Marks a first city load as user-triggered, so onCitiesLoaded does not restore
        // initialArea's city.
        if (cityLoadState == 0) {
            cityLoadState = 3;
        }
        provinceIndex = position;
    }

    /**
     * Same steps as selectProvince, one level down: requests districts for the city and marks a
     * first district load as user-triggered.
     */
    private void selectCity(int position) {
        if (cityIndex >= 0 && cityIndex < cities.size()) {
            cities.get(cityIndex).setSelected(false);
        }
        cities.get(position).setSelected(true);
        areaRequester.loadAreas("" + cities.get(position).getId());
        if (areaLoadState == 0) {
            areaLoadState = 3;
        }
        cityIndex = position;
    }

    private void selectArea(int position) {
        if (areaIndex >= 0 && areaIndex < areas.size()) {
            areas.get(areaIndex).setSelected(false);
        }
        areas.get(position).setSelected(true);
        // Without hospitals, picking a district ends the flow here.
        if (!isShowHospital) {
            tabsController.setLevelText(TAB_AREA, areas.get(position).getName());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedSlider.getLayoutParams();
            int length = areas.get(position).getName().length();
            // The slider grows with the name, capped at 6 characters: a 3-character name gives 3 ×
            // sliderWidth, and an 8-character name gives 6 × sliderWidth.
            layoutParams.width = (length > 5 ? 6 : length) * sliderWidth;

            long provinceId;
            String provinceName;
            // Names and ids fall back to initialArea as in the id getters, but a missing value
            // returns without posting anything.
            if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
                provinceId = provinces.get(provinceIndex).getId();
                provinceName = provinces.get(provinceIndex).getName();
            } else if (initialArea != null) {
                provinceId = initialArea.getHosProvinceId();
                provinceName = initialArea.getHosProvince();
            } else {
                showToastShort("数据异常，请返回重试");
                return;
            }

            long cityId;
            String cityName;
            if (cityIndex >= 0 && cityIndex < cities.size()) {
                cityId = cities.get(cityIndex).getId();
                cityName = cities.get(cityIndex).getName();
            } else if (initialArea != null) {
                cityId = initialArea.getHosCityId();
                cityName = initialArea.getHosCity();
            } else {
                showToastShort("数据异常，请返回重试");
                return;
            }

            SelectedArea result = new SelectedArea();
            result.setProvinceId(provinceId);
            result.setProvinceName(provinceName);
            result.setCityId(cityId);
            result.setCityName(cityName);
            result.setAreaId(areas.get(position).getId());
            result.setAreaName(areas.get(position).getName());
            // Subscribers receive the chosen area through the default EventBus; the screen then
            // closes through onBackPressed without setting a result.
            EventBus.getDefault().post(result);

            onBackPressed();
        } else {
            // With hospitals, the district's hospital or organization list is requested for the
            // three ids; it is shown by onHospitalsLoaded.
            long provinceId = getSelectedProvinceId();
            if (provinceId == -1) {
                return;
            }

            long cityId = getSelectedCityId();
            if (cityId == -1) {
                return;
            }

            long areaId = areas.get(position).getId();

            if (hospitalType == 0) {
                // 请求医院接口
                hospitalRequester.searchHospitals(provinceId, cityId, areaId, null);
            } else {
                // 请求机构接口
                organizationRequester.searchHospitalList(provinceId, cityId, areaId, null);
            }

            // Marks a first hospital load as user-triggered, so the initialArea hospital is not
            // restored.
            if (hospitalLoadState == 0) {
                hospitalLoadState = 3;
            }
        }
        // Reached on both branches unless a fallback failed and returned early.
        areaIndex = position;
    }

    /**
     * Only the upper bound of position is checked; the old flag is cleared, the new one set, and
     * the adapter redraws before selectedArea is filled.
     */
    private void selectHospital(int position) {
        if (hospitalIndex >= 0 && hospitalIndex < hospitals.size()) {
            hospitals.get(hospitalIndex).isSelected = false;
        }
        if (position < hospitals.size()) {
            Hospital hospital = hospitals.get(position);
            hospital.isSelected = true;
            hospitalIndex = position;
            hospitalAdapter.notifyDataSetChanged();
            fillSelectedResult();

            // 在此选中的是机构，所以 编号传递 机构编号或者医院编号
            if (hospitalType == 0) {
                // 表示医院
                selectedArea.setHosOpenId(hospital.hosOpenId);
            } else {
                // 表示为机构
                selectedArea.setHosOpenId(hospital.id);
            }
            selectedArea.setShortName(hospital.shortName);
            selectedArea.setFullName(hospital.fullName);
            selectedArea.fillInHospital = "";
        } else {
            showToastShort(this.getString(R.string.area_select_error_retry));
        }
    }

    /** 填号结果 */
    private void fillSelectedResult() {
        // When an index is -1, initialArea must be non-null because it supplies that level; an
        // index past the list's end leaves that level of selectedArea unchanged.
        if (provinceIndex == -1) {
            selectedArea.setHosProvinceId(initialArea.getHosProvinceId());
            selectedArea.setHosProvince(initialArea.getHosProvince());
        } else if (provinceIndex < provinces.size()) {
            selectedArea.setHosProvinceId(provinces.get(provinceIndex).getId());
            selectedArea.setHosProvince(provinces.get(provinceIndex).getName());
        }

        if (cityIndex == -1) {
            selectedArea.setHosCityId(initialArea.getHosCityId());
            selectedArea.setHosCity(initialArea.getHosCity());
        } else if (cityIndex < cities.size()) {
            selectedArea.setHosCityId(cities.get(cityIndex).getId());
            selectedArea.setHosCity(cities.get(cityIndex).getName());
        }

        if (areaIndex == -1) {
            selectedArea.setHosAreaId(initialArea.getHosAreaId());
            selectedArea.setHosArea(initialArea.getHosArea());
        } else if (areaIndex < areas.size()) {
            selectedArea.setHosAreaId(areas.get(areaIndex).getId());
            selectedArea.setHosArea(areas.get(areaIndex).getName());
        }
    }

    /**
     * Without cached provinces, it only requests them and onProvincesLoaded draws the list;
     * otherwise it redraws the cached list, rechecks provinceIndex and leaves the load state
     * alone.
     */
    private void showProvinceList() {
        if (currentTab == TAB_PROVINCE) {
            return;
        }
        synchronized (this) {
            if (provinces.size() == 0) {
                provinceRequester.loadProvinces();
            } else {
                int previousChecked = listView.getCheckedItemPosition();
                // 取消原来的选中状态
                if (AdapterView.INVALID_POSITION != previousChecked) {
                    listView.setItemChecked(previousChecked, false);
                }
                emptyPromptLayout.setVisibility(View.GONE);
                listView.setAdapter(nodeAdapter);
                nodeAdapter.updateNodes(provinces);
                nodeAdapter.notifyDataSetChanged();
                if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
                    listView.setItemChecked(provinceIndex, true);
                    listView.setSelection(provinceIndex);
                }
                tabsController.highlightLevel(TAB_PROVINCE);
                tabsController.scrollToLevel(TAB_PROVINCE, 1);
                currentTab = TAB_PROVINCE;
            }
        }
    }

    /**
     * Same as showProvinceList for cities; a first load needs a province id and stops silently on
     * -1.
     */
    private void showCityList() {
        if (currentTab == TAB_CITY) {
            return;
        }
        synchronized (this) {
            if (cities.size() == 0) {
                long provinceId = getSelectedProvinceId();
                if (provinceId == -1) {
                    return;
                }
                cityRequester.loadCities("" + provinceId);
            } else {
                int previousChecked = listView.getCheckedItemPosition();
                // 取消原来的选中状态
                if (AdapterView.INVALID_POSITION != previousChecked) {
                    listView.setItemChecked(previousChecked, false);
                }
                emptyPromptLayout.setVisibility(View.GONE);
                listView.setAdapter(nodeAdapter);
                nodeAdapter.updateNodes(cities);
                nodeAdapter.notifyDataSetChanged();
                if (cityIndex >= 0 && cityIndex < cities.size()) {
                    listView.setItemChecked(cityIndex, true);
                    listView.setSelection(cityIndex);
                }

                tabsController.highlightLevel(TAB_CITY);
                tabsController.scrollToLevel(TAB_CITY, 1);
                currentTab = TAB_CITY;
            }
        }
    }

    /**
     * Same as showCityList for districts, keyed by the selected city id.
     */
    private void showAreaList() {
        if (currentTab == TAB_AREA) {
            return;
        }
        synchronized (this) {
            if (areas.size() == 0) {
                long cityId = getSelectedCityId();
                if (cityId == -1) {
                    return;
                }
                areaRequester.loadAreas("" + cityId);
            } else {
                int previousChecked = listView.getCheckedItemPosition();
                // 取消原来的选中状态
                if (AdapterView.INVALID_POSITION != previousChecked) {
                    listView.setItemChecked(previousChecked, false);
                }
                emptyPromptLayout.setVisibility(View.GONE);
                listView.setAdapter(nodeAdapter);
                nodeAdapter.updateNodes(areas);
                nodeAdapter.notifyDataSetChanged();
                if (areaIndex >= 0 && areaIndex < areas.size()) {
                    listView.setItemChecked(areaIndex, true);
                    listView.setSelection(areaIndex);
                }
                tabsController.highlightLevel(TAB_AREA);
                tabsController.scrollToLevel(TAB_AREA, 1);
                currentTab = TAB_AREA;
            }
        }
    }

    /**
     * A first load needs all three ids and uses the hospital or organization presenter according
     * to hospitalType.
     */
    private void showHospitalList() {
        if (currentTab == TAB_HOSPITAL) {
            return;
        }
        synchronized (this) {
            if (hospitals.size() == 0) {
                long provinceId = getSelectedProvinceId();
                if (provinceId == -1) {
                    return;
                }
                long cityId = getSelectedCityId();
                if (cityId == -1) {
                    return;
                }
                long areaId = getSelectedAreaId();
                if (areaId == -1) {
                    return;
                }

                if (hospitalType == 0) {
                    // 表示加载的是医院
                    hospitalRequester.searchHospitals(provinceId, cityId, areaId, null);
                } else {
                    // 表示加载的机构
                    organizationRequester.searchHospitalList(provinceId, cityId, areaId, null);
                }

            } else {
                int previousChecked = listView.getCheckedItemPosition();
                // 取消原来的选中状态
                if (AdapterView.INVALID_POSITION != previousChecked) {
                    listView.setItemChecked(previousChecked, false);
                }

                if (hospitals.size() == 0) {
                    emptyPromptLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyPromptLayout.setVisibility(View.GONE);
                }

                listView.setAdapter(hospitalAdapter);
                hospitalAdapter.updateHospitals(hospitals);
                hospitalAdapter.notifyDataSetChanged();
                if (hospitalIndex >= 0 && hospitalIndex < hospitals.size()) {
                    listView.setItemChecked(hospitalIndex, true);
                    listView.setSelection(hospitalIndex);
                }
                tabsController.highlightLevel(TAB_HOSPITAL);
                tabsController.scrollToLevel(TAB_HOSPITAL, 1);
                currentTab = TAB_HOSPITAL;
            }
        }
    }

    /**
     * Picks the start level: 0 loads provinces; an initialArea with all three ids positive loads
     * its city's districts (level 2), or, when hospitals are shown and it has no hosOpenId, that
     * district's hospitals directly (level 3).
     */
    private void applyInitialSelection() {
        {
            final int level;
            final AreaModel selectedArea;
            if (initialArea != null && initialArea.getHosProvinceId() > 0 && initialArea.getHosCityId() > 0 && initialArea.getHosAreaId() > 0) {
                if (isShowHospital && StringUtils.isEmpty(initialArea.getHosOpenId())) {
                    level = 3;
                } else {
                    level = 2;
                }
                selectedArea = initialArea;
            } else {
                level = 0;
                selectedArea = null;
            }
            // Posted so it runs after layout, when the tab widths are known.
            selectedSlider.post(new Runnable() {
                @Override
                public void run() {
                    // Tab view ids equal level numbers, so id 0 is the province tab; if it is
                    // missing, nothing is loaded at all.
                    TextView tv = (TextView) resultContainer.findViewById(0);
                    if (tv != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedSlider.getLayoutParams();
                        layoutParams.width = tv.getWidth();
                        // For example, a 240 px tab gives a 240 px slider and a sliderWidth of 80.
                        sliderWidth = tv.getWidth() / 3;
                        tabsController.setItemWidth(sliderWidth);
                        tabsController.showAreaPath(level, selectedArea, AreaSelectorActivity.this);
                        if (level == 3) {
                            // 加载医院和机构页面
                            if (hospitalType == 0) {
                                // 表示加载的是医院
                                hospitalRequester.searchHospitals(selectedArea.getHosProvinceId(), selectedArea.getHosCityId(),
                                        selectedArea.getHosAreaId(), null);
                            } else {
                                // 表示加载机构
                                organizationRequester.searchHospitalList(selectedArea.getHosProvinceId(), selectedArea.getHosCityId(),
                                        selectedArea.getHosAreaId(), null);
                            }
                        } else if (level == 2) {
                            // Level 2 skips the province and city lists and opens the city's
                            // districts directly.
                            areaRequester.loadAreas("" + selectedArea.getHosCityId());
                        } else {
                            provinceRequester.loadProvinces();
                        }
                    }
                }
            });
        }

    }
}
