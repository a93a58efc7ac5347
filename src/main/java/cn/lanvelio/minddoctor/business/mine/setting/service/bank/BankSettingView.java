/*
 * Results of bank card requests: the loaded card to display, and confirmation that a save
 * succeeded.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import bankcard.BankCard;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 银行提现
 */

public interface BankSettingView extends RequestListener {
    void showBankInfo(BankCard mBank);

    void onSaveSuccess();
}
