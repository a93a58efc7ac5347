/*
 * Lets the user enable or disable a paid service and set its price, then saves it. onCreate runs
 * initView, onInitData and initListener in that order, so viewHelper exists before the listeners
 * are bound. An intent id above 0 loads the stored item through MedicalSettingRequest, and
 * showServiceInfo fills the switch and price from it. Prices are held in cents on the wire and in
 * yuan with two decimals in the field. submit converts back to cents and either creates the item
 * or updates it, depending on serviceId. A successful commit closes the screen.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.medical;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.util.MaxValueInputFilter;
import doctoritem.DoctorItemInfo;
import app.util2.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MedicalSettingActivity extends BaseActivity implements MedicalSettingView, View.OnClickListener {

    private SwitchButton switchButton;

    private EditText priceEdit;

    DecimalFormat formatter = new DecimalFormat("0.00");

    private int status;
    private int price;

    /**
     * -1 means a new item. An id of 0 or another negative number skips the load, but submit still
     * treats it as an update because submit only tests for -1.
     */
    private long serviceId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_medical_service_layout);

        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        serviceId = getIntent().getLongExtra("service_question_id", -1);
        if (serviceId > 0) {
            MedicalSettingRequest.load(serviceId, this);
        }
    }

    private void initListener() {
        viewHelper.setOnClickListener(R.id.cancel_text, this);
        viewHelper.setOnClickListener(R.id.ok_text, this);
    }

    private void initView() {
        // This must run before initListener and before any load result arrives, since both use
        // viewHelper.
        viewHelper = ViewHelper.from(this);
        switchButton = (SwitchButton) viewHelper.getView(R.id.switch_button);
        priceEdit = (EditText) viewHelper.getView(R.id.service_price_text);

        MaxValueInputFilter valueInputFilter = new MaxValueInputFilter();
        // The filter is given a maximum of 10000.0 for the price field.
        valueInputFilter.setMaxValue(10000.0);

        InputFilter[] filters = {valueInputFilter};
        priceEdit.setFilters(filters);

        switchButton.setChecked(false);
    }


    @Override
    public void showServiceInfo(DoctorItemInfo serviceInfo) {
        // Status 0 turns the switch off; any other value turns it on.
        if (serviceInfo.status.intValue() == 0) {
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
        switchButton.invalidate();

        // price is stored in cents
        priceEdit.setText("" + formatter.format(divide2(serviceInfo.price.intValue(), 100.0, 2)));
        // Puts the cursor after the last character of the filled-in price.
        priceEdit.setSelection(priceEdit.getText().toString().length());
        clearPriceFocus();
    }

    private void clearPriceFocus() {
        priceEdit.clearFocus();

    }

    @Override
    public void onCommitSuccess() {
        hideSoftInput();
        clearPriceFocus();
        finish();
    }

    @Override
    public void onClick(View v) {
        hideSoftInput();
        int id = v.getId();
        if (id == R.id.cancel_text) {
            hideSoftInput();
            clearPriceFocus();
            onBackPressed();
        } else if (id == R.id.ok_text) {
            hideSoftInput();
            clearPriceFocus();
            submit();
        }
    }

    private void submit() {

        if (StringUtils.isEmpty(priceEdit.getText().toString())) {
            Toast.makeText(this, "请填写服务价格", Toast.LENGTH_SHORT).show();
            return;
        }

        // The switch state maps to status 1 when checked and 0 otherwise.
        if (switchButton.isChecked()) {
            status = 1;
        } else {
            status = 0;
        }

        // convert the entered amount to cents
        try {
            // A whole number parses directly, so "50" becomes 5000. Input with a decimal point
            // throws, and the fallback uses BigDecimal instead: "12.5" becomes 1250, while
            // "12.345" becomes 1234 because intValue drops the fraction.
            price = Integer.parseInt(priceEdit.getText().toString()) * 100;
        } catch (Exception e) {
            price = new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal("100")).intValue();
        }

        // The -1 sentinel picks a create request with the fixed item type; any other id sends an
        // update for that id.
        if (serviceId == -1) {
            MedicalSettingRequest.commit("buy_medicine_apply", price, status, this);
        } else {
            MedicalSettingRequest.update(serviceId, price, status, this);
        }

    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double divide2(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // The values go through Double.toString, so BigDecimal sees the short decimal text such as
        // "12345.0" and not the exact binary value of the double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
