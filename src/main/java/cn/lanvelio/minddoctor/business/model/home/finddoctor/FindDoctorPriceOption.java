/*
 * Price filter choice with min and max bounds, a label and a selection flag.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

public class FindDoctorPriceOption {

    public int minPrice;
    public int maxPrice;
    public String label;
    public boolean isSelected;
}
