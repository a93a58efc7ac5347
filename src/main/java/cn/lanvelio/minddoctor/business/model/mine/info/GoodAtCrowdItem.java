/*
 * Pairs a selection flag with a name that starts as the string "0".
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

public class GoodAtCrowdItem {

    public boolean isGoodAtCrowd;

    public String goodatName = "0";

}
