/*
 * Price range with interval, max and min values; all are ints that default to zero.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

public class FindDoctorPriceRange {

    public int interval;
    public int maxPrice;
    public int minPrice;
}
