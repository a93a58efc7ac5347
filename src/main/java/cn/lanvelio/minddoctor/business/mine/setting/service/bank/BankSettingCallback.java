/*
 * Receives responses to bank card requests and forwards them to a BankSettingView, according to
 * the flag the callback was created with. Each static helper creates a new BankSettingService and
 * a new callback, so every request carries its own flag and view reference. Only init and commit
 * responses reach the view.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import bankcard.BankCard;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class BankSettingCallback extends BaseRequestCallback {
    public static final String FLAG_COMMIT = "commit";
    public static final String FLAG_INIT = "init";
    public static final String FLAG_REFRESH = "refresh";
    private BankSettingView viewCallback;

    /**
     * Stores the flag in the base class field mRequestFlag, which onSuccess switches on.
     */
    protected BankSettingCallback(String flag, BankSettingView personalCallback) {
        super(personalCallback);
        this.mRequestFlag = flag;
        this.viewCallback = personalCallback;
    }

    @Override
    public void onSuccess(JSONObject object) throws JSONException {
        // The base handling runs before the view is told anything.
        super.onSuccess(object);
        switch (mRequestFlag) {
            case FLAG_INIT:
                try {
                    // Parses the "data" field into a BankCard. On a parse failure the error is
                    // printed and the view is not updated.
                    BankCard bank = JSON.parseObject(object.getString("data"), BankCard.class);
                    viewCallback.showBankInfo(bank);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_COMMIT:
                viewCallback.onSaveSuccess();
                break;
            // Refresh responses, and any other flag, stop here without reaching the view.
            default:
                break;
        }
    }

    public static void addBank(String bankName, String bankNo, String subBankName, BankSettingView mPersonalCallback) {
        BankSettingService settingService = new BankSettingService();
        settingService.requestAddBank(bankName, bankNo, subBankName, new BankSettingCallback(BankSettingCallback.FLAG_COMMIT, mPersonalCallback));
    }

    public static void loadBankInfo(BankSettingView mBankSettingCallback) {
        BankSettingService settingService = new BankSettingService();
        // Always uses FLAG_INIT, so every load, including a reload from the activity, ends in
        // showBankInfo.
        settingService.requestBankInfo(new BankSettingCallback(BankSettingCallback.FLAG_INIT, mBankSettingCallback));
    }

    public static void updateBank(String bankName, String bankNo, long id, String subBankName, BankSettingView mPersonalCallback) {
        BankSettingService settingService = new BankSettingService();
        settingService.requestUpdateBank(bankName, bankNo, id, subBankName, new BankSettingCallback(BankSettingCallback.FLAG_COMMIT, mPersonalCallback));
    }
}
