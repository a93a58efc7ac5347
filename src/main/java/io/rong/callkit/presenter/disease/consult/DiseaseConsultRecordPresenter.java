package io.rong.callkit.presenter.disease.consult;

/**
 * 咨询记录（输入栏插件中只声明为字段，未调用任何成员）
 */
public class DiseaseConsultRecordPresenter {
}
