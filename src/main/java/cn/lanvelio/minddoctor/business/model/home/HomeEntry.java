/*
 * Named entry with an icon string and a nullable Long id.
 */
package cn.lanvelio.minddoctor.business.model.home;

public class HomeEntry {

    public String name;
    public String icon;
    public Long id;
}
