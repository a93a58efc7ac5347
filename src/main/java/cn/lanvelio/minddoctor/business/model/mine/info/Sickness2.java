/*
 * Holds one sickness record as an id, starting at 0, and a name.
 */
package cn.lanvelio.minddoctor.business.model.mine.info;

public class Sickness2 {
    public long id;
    public String name;

    public Sickness2() {
    }

}
