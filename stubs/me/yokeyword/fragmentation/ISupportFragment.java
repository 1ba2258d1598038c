// Stand-in for Fragmentation (me.yokeyword.fragmentation): a small working replacement over the support-v4 fragments, written from this app's calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A fragment that Fragmentation loads and shows; implemented by SupportFragment. */
public interface ISupportFragment {

    /** Called once, just before the fragment is visible to the user for the first time. */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();
}
