// Replacement of FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not served): told when
// the user picks a tab, or picks the current one again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
