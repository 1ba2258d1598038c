// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener): a working
// replacement written from this app's calls. Told when the user taps a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
