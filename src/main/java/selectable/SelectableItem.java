/*
 * Holds an id, a name and a selection flag for one entry.
 */
package selectable;

public class SelectableItem {
    public String id;
    public String name;
    public boolean isSelected;
}
