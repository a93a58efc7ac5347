/*
 * Receives the drug count computed by the server.
 */
package cn.lanvelio.minddoctor.business.medicine.box.check;

public interface DrugNumListener {

    void onNumResult(Integer num);

}
