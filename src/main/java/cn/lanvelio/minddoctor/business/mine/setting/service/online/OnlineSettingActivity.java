/*
 * Lets a doctor edit a list of durations and prices for an online service, switch the service on
 * or off, and send the result. On create it reads intent extras. A positive question id loads the
 * existing settings through OnlineSettingRequest, which calls back onServiceInfoLoaded to fill
 * priceList and the switch; otherwise the picker time step comes from the intent. priceList is
 * shared with PriceAdapter, whose edit fields write straight into its items, so submit validates
 * the same objects the rows show before passing them to a create or update request.
 * onCommitSuccess then sets RESULT_OK and hands a back key press to onKeyDown.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.BaseRecyclerViewWithHeadFootAdapter;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.CommentViewHolder;
import cn.lanvelio.minddoctor.framework.ui.listview.recyclerview.LYRecyclerView;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.ui.widget.ViewTitle;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.ServiceInfo2;
import model.ServicePriceItem;
import app.util2.StringUtils;

public class OnlineSettingActivity extends BaseActivity
    implements OnlineSettingCallback, View.OnClickListener {

    private SwitchButton switchButton;
    private LYRecyclerView recyclerView;
    private PriceAdapter priceAdapter;
    private ViewTitle titleView;

    /**
     * 1 when the switch is checked and 0 otherwise; recomputed from the switch right before each
     * submit.
     */
    private int serviceStatus;

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ArrayList<ServicePriceItem> priceList = new ArrayList<ServicePriceItem>();
    private int forceOpen = 0;// 是否强制开启 0代表用户自己选择状态

    /**
     * Id of an existing service, read from the intent; -1, the default, makes submit create a new
     * service, while a positive id means it is loaded first and later updated.
     */
    private long questionId = -1;

    /**
     * Minute step for the duration picker, read from the intent extra "data" only when no existing
     * service is loaded.
     */
    private Integer bookingTimeRangeQty = 0;

    /**
     * Logged-in user, captured when the activity is constructed; its doctorType picks the item
     * type for a new service.
     */
    private User user = BaseApplication.getInstance().getLoginUser();

    // 校验两位小数的正则表达式
    public static boolean isValidPrice(String price) {
        // Whole number without leading zeros and with at most two decimals: "12.5" and "0.99"
        // match, while "012", ".5" and "1.234" do not.
        Pattern regex = Pattern.compile("([1-9]\\d*|0)(\\.\\d{1,2})?");
        Matcher matcher = regex.matcher(price);
        return matcher.matches();
    }

    /**
     * Checks the rows in list order and stops at the first problem with a toast, in most cases
     * scrolling to that row; only when every row passes does it build and send the request.
     */
    private void submit() {
        // 已进行默认的0
        for (int i = 0; i < priceList.size(); i++) {
            // New rows start at time 0, so a row whose duration was never picked stops the submit
            // here.
            if (priceList.get(i).time < 1) {
                Toast.makeText(this, "请选择问诊时长", Toast.LENGTH_SHORT).show();
                recyclerView.scrollToPositionAdjusted(i);
                return;
            }
            // Typed text takes priority over the stored price: it is converted to cents and
            // written back into price, e.g. "12.5" times 100 gives 1250.
            if (!StringUtils.isEmpty(priceList.get(i).priceTemp)
                && isValidPrice(priceList.get(i).priceTemp)) {
                BigDecimal b1 = new BigDecimal(String.valueOf(priceList.get(i).priceTemp));
                BigDecimal b2 = new BigDecimal(100);
                priceList.get(i).price = b1.multiply(b2).intValue();
                // Cents must lie in 1 to 999999, that is 0.01 to 9999.99; "0.00" passes the
                // pattern but gives 0 and is rejected.
                if (priceList.get(i).price <= 0 || priceList.get(i).price > (10000 * 100 - 1)) {
                    Toast.makeText(this, "请填写范围0.01~9999.99的服务价格", Toast.LENGTH_SHORT).show();
                    recyclerView.scrollToPositionAdjusted(i);
                    return;
                }
            } else {
                // Typed text that fails the pattern rejects the submit and leaves price unchanged.
                if (!StringUtils.isEmpty(priceList.get(i).priceTemp)
                    && !isValidPrice(priceList.get(i).priceTemp)) {
                    Toast.makeText(this, "请输入正确的价格,至多保留两位有效数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no typed text the row keeps its loaded price in cents; a freshly added row
                // still has 0 and fails here.
                if (priceList.get(i).price <= 0 || priceList.get(i).price > (10000 * 100 - 1)) {
                    Toast.makeText(this, "请填写范围0.01~9999.99的服务价格", Toast.LENGTH_SHORT).show();
                    recyclerView.scrollToPositionAdjusted(i);
                    return;
                }
            }
        }

        if (switchButton.isChecked()) {
            serviceStatus = 1;
        } else {
            serviceStatus = 0;
        }

        // The rows are added as objects, so the request carries the price just written back by the
        // loop above.
        JSONArray array = new JSONArray();
        for (ServicePriceItem item : priceList) {
            array.add(item);
        }
        // No existing id means create: doctorType 1 or 2 sends "online_consultation" and any other
        // type sends "online_medical"; with an id the existing item is updated instead.
        if (questionId == -1) {
            if (user.doctorType == 1 || user.doctorType == 2) {
                OnlineSettingRequest.submitNew("online_consultation", array,
                    serviceStatus, this);
            } else {
                OnlineSettingRequest.submitNew("online_medical", array,
                    serviceStatus, this);
            }
        } else {
            OnlineSettingRequest.updateService(questionId, array, serviceStatus, this);
        }
    }

    /**
     * Wires the header buttons and the row delete callback; it needs priceAdapter, so it runs
     * after initView.
     */
    private void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
        priceAdapter.setItemClickPositionListener(new BaseRecyclerViewWithHeadFootAdapter.OnItemClickPositionListener() {
            @Override
            public void onItemClickPosition(int view, Object item, int position) {
                // The adapter reports the tapped row's position; the row is removed from the
                // shared list and the whole list is redrawn.
                if (position <= priceList.size()) {
                    priceList.remove(position);
                    priceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Creates viewHelper, the switch and the adapter over priceList, which onInitData and
     * initListener both use, so it must run first.
     */
    private void initView() {
        viewHelper = ViewHelper.create(this);
        titleView = (ViewTitle) viewHelper.findView(R.id.tools_bar);
        switchButton = (SwitchButton) viewHelper.findView(R.id.switch_button);
        // Starts off; onInitData or the loaded status may turn it on.
        switchButton.setChecked(false);
        recyclerView = (LYRecyclerView) viewHelper.findView(R.id.price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        priceAdapter = new PriceAdapter(OnlineSettingActivity.this, priceList);
        recyclerView.setAdapter2(priceAdapter);
        priceAdapter.setOverallFooter(R.layout.setting_online_consult_price_footer_layout,
            new BaseRecyclerViewWithHeadFootAdapter.OverallFooterInitializer() {
                @Override
                public void initFooter(CommentViewHolder footerHolder) {
                    footerHolder.setViewOnClickListener(R.id.add_btn_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // At most 5 rows are allowed.
                            if (priceList.size() >= 5) {
                                Toast.makeText(OnlineSettingActivity.this, "仅支持设置5项服务时长和价格", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A new row has price 0, time 0 and an empty tag list, so submit
                            // rejects it until a duration and a price are entered.
                            ServicePriceItem item = new ServicePriceItem();
                            item.price = 0;
                            item.time = 0;
                            item.tag = new ArrayList<String>();
                            priceList.add(item);
                            priceAdapter.notifyDataSetChanged();
                            // Scrolls to the index equal to the new size, one past the last item.
                            recyclerView.scrollToPositionAdjusted(priceList.size());
                        }
                    });
                }
            });
    }

    /**
     * Divides through BigDecimals built from the doubles' string forms, rounding half up to scale
     * places: 10 / 3 at scale 2 gives 3.33. A negative scale throws.
     */
    public double divideWithScale(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Called with the loaded settings. Unless the switch is forced on, it follows item.status,
     * where any nonzero status means on. The picker step comes from the loaded
     * bookingTimeRangeQty, and a null durationList leaves the current rows as they are.
     */
    @Override
    public void onServiceInfoLoaded(ServiceInfo2 item) {
        if (switchButton.isChecked()) {
            serviceStatus = 1;
        } else {
            serviceStatus = 0;
        }

        if (forceOpen == 0) { // 不是强制设置服务开启时
            if (item.status == 0) {
                switchButton.setChecked(false);
            } else {
                switchButton.setChecked(true);
            }
        }
        switchButton.invalidate();
        if (questionId > 0) {
            priceAdapter.setTimeStep(item.bookingTimeRangeQty);
        }
        priceAdapter.setActivity(OnlineSettingActivity.this);

        // The list is refilled in place rather than replaced, since PriceAdapter holds this same
        // list object.
        if (item.durationList != null) {
            priceList.clear();
            priceList.addAll(item.durationList);
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * RESULT_OK is set first, then a back key down event is passed to onKeyDown as a hardware back
     * press would be.
     */
    @Override
    public void onCommitSuccess() {
        hideSoftInput();
        setResult(RESULT_OK);
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Handles the cancel and confirm buttons and the overlay shown when the service is forced on;
     * the keyboard is hidden first in every case.
     */
    @Override
    public void onClick(View v) {
        hideSoftInput();
        switch (v.getId()) {
            case R.id.cancel_text:
                hideSoftInput();
                onBackPressed();
                break;
            case R.id.ok_text:
                hideSoftInput();
                submit();
                break;
            // This view only gets a click listener when forceOpen is 1, where it covers the locked
            // switch.
            case R.id.transparent_view:
                hideSoftInput();
                Toast.makeText(this, "服务状态不可关闭", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initView must come before onInitData, which uses priceAdapter, switchButton and viewHelper,
     * and initListener runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_online_consult_layout);
        initView();
        onInitData();
        initListener();
    }

    /**
     * Reads the intent extras and either starts loading the existing service or sets up the
     * adapter for a new one.
     */
    @Override
    protected void onInitData() {
        forceOpen = getIntent().getIntExtra("service_force_open", 0);
        questionId = getIntent().getLongExtra("service_question_id", -1);
        // A loaded service has the adapter's step and activity set later, in onServiceInfoLoaded.
        if (questionId > 0) {
            OnlineSettingRequest.loadService(questionId, this);
        } else {
            bookingTimeRangeQty = getIntent().getIntExtra("data", 0);
        }
        // For a new service the step from the intent is handed over at once, together with the
        // activity the picker uses to hide the keyboard.
        if (questionId < 0) {
            priceAdapter.setTimeStep(bookingTimeRangeQty);
            priceAdapter.setActivity(OnlineSettingActivity.this);
        }

        // Forced on: the switch is set and disabled, and a transparent overlay is shown to catch
        // taps, which onClick answers with a toast.
        if (forceOpen == 1) {
            switchButton.setChecked(true);
            switchButton.setEnabled(false);
            View transparentView = viewHelper.findView(R.id.transparent_view);
            transparentView.setVisibility(View.VISIBLE);
            transparentView.setOnClickListener(this);
        }
    }
}
