/*
 * Supplies a tab list with its count and, for each index, an icon, title, badge and weight.
 */
package app.tabs2;

import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabView;

public interface TabDataProvider {

    TabView.TabIcon getIconInfo(int index);

    TabView.TabTitle getTextInfo(int index);

    TabView.TabBadge getBadgeInfo(int index);

    int getCount();

    int getItemWeight(int index);
}
