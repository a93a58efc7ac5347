/*
 * Plain holder of public fields with no behaviour. The activity creates one before saving but
 * sends the card details as separate parameters.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.bank;

import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;

import java.util.ArrayList;
import java.util.List;

public class BankSettingData {
    public String name;
    public String phone;
    public String address;
    public String type;
    public ArrayList<Sickness> sicknessList;

    public Long id;
    public String description;
    public List<String> tags;
    public int count;
    public String url;
    public Long createTime;
    public Long updateTime;
}
