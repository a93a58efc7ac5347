/*
 * Builds requests for the doctor's bank card, all on the same path. Loading sends no parameters,
 * adding sends bank, number and branch, and updating also sends the card id. Apart from that, the
 * three calls differ only in the integer passed to sendService, and each outcome goes to the given
 * ResponseCallback.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 服务提供类
 */
public class BankSettingService extends HttpRequestService {
    /**
     * 保存新增的银行信息
     */
    public void requestAddBank(String bankName, String bankNo, String subBankName, ResponseCallback callback) {
        Request mRequest = new Request("/appDoctor/dr/bank");
        mRequest.params.buildRequest("bankName", bankName)
                .buildRequest("bankNo", bankNo)
                .buildRequest("subBankName", subBankName);
        sendService(mRequest, 1, callback);
    }

    public void requestBankInfo(final ResponseCallback callback) {
        Request mRequest = new Request("/appDoctor/dr/bank");
        sendService(mRequest, 0, callback);
    }

    /**
     * 保存修改的银行信息
     */
    public void requestUpdateBank(String bankName, String bankNo, long id, String subBankName, ResponseCallback callback) {
        Request mRequest = new Request("/appDoctor/dr/bank");
        mRequest.params.buildRequest("bankName", bankName)
                .buildRequest("bankNo", bankNo)
                .buildRequest("id", id)
                .buildRequest("subBankName", subBankName);
        sendService(mRequest, 2, callback);
    }

    /**
     * Does the same as the public constructor and returns a fresh service on each call.
     */
    public static BankSettingService newInstance() {
        return new BankSettingService();
    }
}
