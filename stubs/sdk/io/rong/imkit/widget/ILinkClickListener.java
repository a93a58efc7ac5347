// Stand-in for the RongCloud IM UI kit's link click listener (io.rong.imkit.widget.ILinkClickListener).
package io.rong.imkit.widget;

public interface ILinkClickListener {
    /** @return true when the link was handled */
    boolean onLinkClick(String link);
}
