// Stand-in for Fragmentation (me.yokeyword.fragmentation): a small working replacement over the support-v4 fragments, written from this app's calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity hosting SupportFragments: loads the root fragment into a container and routes
 * the back key through onBackPressedSupport().
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds the fragment to the container, tagged with its class name. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        FragmentManager fm = getSupportFragmentManager();
        Fragmentation.getDefault().commit(fm,
                fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()));
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Back key: pops a fragment pushed onto the back stack, or, with only root fragments (which
     * are not on the back stack), closes the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
