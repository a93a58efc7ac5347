package cn.lanvelio.minddoctor.business.medicine.box.check;

/**
 * Receives the outcome of a drug check request.
 */
public interface DrugCheckListener {

    /**
     *
     * @param msg null or ""：无报错，直接走接口； 有msg：有报错，弹窗
     */
    void onCheckSuccess(String msg);

    /**
     * 接口报错
     */
    void onCheckFailed();

}
