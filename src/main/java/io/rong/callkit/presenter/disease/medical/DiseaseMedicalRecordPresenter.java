package io.rong.callkit.presenter.disease.medical;

/**
 * 就诊记录（输入栏插件中只声明为字段，未调用任何成员）
 */
public class DiseaseMedicalRecordPresenter {
}
