package cn.lanvelio.minddoctor.business.home.affair.management.close;

import cn.lanvelio.minddoctor.business.model.patient.TypeModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

/**
 * Callbacks the presenter uses to hand back the reason list and the commit result.
 */
public interface CloseReasonView extends RequestListener {

    void showTypeList(List<TypeModel> typeModels);

    void onSubmitSuccess();
}
