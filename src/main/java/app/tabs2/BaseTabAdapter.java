/*
 * Gives TabDataProvider default answers: weight 0 and a null icon, title and badge for every
 * index. Subclasses must supply getCount and override only the per-tab details they need.
 */
package app.tabs2;

import cn.lanvelio.minddoctor.framework.ui.widget.verticaltablayout.widget.TabView;

public abstract class BaseTabAdapter implements TabDataProvider {
    @Override
    public int getItemWeight(int index) {
        return 0;
    }

    @Override
    public TabView.TabIcon getIconInfo(int index) {
        return null;
    }

    @Override
    public TabView.TabTitle getTextInfo(int index) {
        return null;
    }

    @Override
    public TabView.TabBadge getBadgeInfo(int index) {
        return null;
    }

    @Override
    public abstract int getCount();
}
