/*
 * One duration tier's price, with priceTemp kept as text apart from the stored price.
 */
package model;

import java.util.List;

/**
 * 一档时长的定价
 */
public class ServicePriceItem {
    /** 价格，单位分 */
    public int price;
    /** 正在编辑的价格文字（元） */
    public String priceTemp;
    /** 时长（分钟） */
    public int time;
    public List<String> tag;

    public ServicePriceItem() {
    }
}
