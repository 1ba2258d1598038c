// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity): a working replacement
// written from this app's calls. One tab of a CommonTabLayout: its title and, when not 0, the icon
// resources shown above the title.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
