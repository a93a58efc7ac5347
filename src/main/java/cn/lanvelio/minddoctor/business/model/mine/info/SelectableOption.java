package cn.lanvelio.minddoctor.business.model.mine.info;

public class SelectableOption {

    public boolean isSelected;

    /**
     * Both label and val start as "0" until assigned.
     */
    public String label = "0";

    public String val = "0";

}
