// Stand-in for the RongCloud IM kit (not served): hears taps on links in message text.
package io.rong.imkit.widget;

public interface ILinkClickListener {
    /** @return true when the tap was handled */
    boolean onLinkClick(String link);
}
