/*
 * Sends two prescription requests through HttpRequestService. The first posts a drug's full usage
 * fields for server-side checking, and the second asks the server to compute a quantity from dose,
 * frequency, days and sale unit. The caller's ResponseCallback receives each result, so the
 * presenters in this package pass themselves in.
 */
package cn.lanvelio.minddoctor.business.medicine.box.check;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 *
 * 药品校验接口
 *
 */
public class DrugCheckApi extends HttpRequestService {

    /**
     * 药品校验
     */
    public void requestDrugCheck(MedicineDrugApplyModel medicineDrugApplyModel, ResponseCallback viewCallback) {
        // Each call builds a fresh Request for the drug-check endpoint.
        Request request = new Request("/appDoctor/dr/prescription/drugCheck");

        // A null model still sends the request, with no parameters.
        if (medicineDrugApplyModel != null) {
            // Parameter keys repeat the model's field names one to one, and the sale unit is not
            // included here.
            request.params.buildRequest("drugConsume", medicineDrugApplyModel.drugConsume);
            request.params.buildRequest("num", medicineDrugApplyModel.num);
            request.params.buildRequest("remark", medicineDrugApplyModel.remark);
            request.params.buildRequest("singleDose", medicineDrugApplyModel.singleDose);
            request.params.buildRequest("singleDoseUnit", medicineDrugApplyModel.singleDoseUnit);
            request.params.buildRequest("sku", medicineDrugApplyModel.sku);
            request.params.buildRequest("takingDays", medicineDrugApplyModel.takingDays);
            request.params.buildRequest("takingMethod", medicineDrugApplyModel.takingMethod);
            request.params.buildRequest("takingTime", medicineDrugApplyModel.takingTime);
            request.params.buildRequest("unit", medicineDrugApplyModel.unit);
        }

        // The response goes to viewCallback through the ResponseCallback success and failure
        // methods.
        sendService(request, 1, viewCallback);
    }

    /**
     * 根据现有信息计算数量
     */
    public void requestNum(String sku, String singleDose, String singleDoseUnit, String drugConsume
            , String takingDays, String saleUnit, ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/prescription/getNum");

        // buildRequest returns the params object, so these calls chain. The sale unit is sent here
        // so the server can express the count in it.
        request.params
                .buildRequest("sku", sku)
                .buildRequest("singleDose", singleDose)
                .buildRequest("singleDoseUnit", singleDoseUnit)
                .buildRequest("drugConsume", drugConsume)
                .buildRequest("takingDays", takingDays)
                .buildRequest("saleUnit", saleUnit)
        ;

        // DrugNumPresenter reads the computed count from the response's "data" field.
        sendService(request, 0, viewCallback);
    }

}
