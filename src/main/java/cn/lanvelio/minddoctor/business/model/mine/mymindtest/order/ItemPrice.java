/*
 * Names a service item by id and name, with its price and unit as integers.
 */
package cn.lanvelio.minddoctor.business.model.mine.mymindtest.order;

/**
 * @fileName ItemPrice
 */

public class ItemPrice {
    public Long itemId;
    public String itemName;
    public Integer itemPrice;
    public Integer itemUnit;
}
