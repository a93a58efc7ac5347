/*
 * Plain public-field holder for one service item: ids, texts, a price description, doctor name and
 * title, timestamps, a type code, keywords and applicable sickness entries. It has no behaviour.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.order;

import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail {

    public String code;
    public String title;
    public Long   id;
    public String remark;
    public String   priceDesc;
    public String doctorName;
    public Long   createTime;
    public Long   updateTime;
    public String doctorTitle;
    public int    type;
    public List<String> keywords;

    /**
     * 可适用病种
     */
    public ArrayList<Sickness> sicknessList;
}
