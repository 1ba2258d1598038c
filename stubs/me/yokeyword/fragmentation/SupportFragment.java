// Stand-in for Fragmentation (me.yokeyword.fragmentation): a small working replacement over the support-v4 fragments, written from this app's calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Support fragment with "visible to the user" callbacks: the fragment is visible while it is
 * resumed, not hidden and its parent SupportFragment (if any) is visible. onLazyInitView runs once
 * before the first onSupportVisible. Child fragments are loaded and switched with real
 * transactions on the child FragmentManager (add + hide / show + hide).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected SupportActivity _mActivity;

    private boolean supportVisible;
    private boolean firstVisible = true;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SupportActivity)) {
            throw new RuntimeException(getClass().getSimpleName() + " must be hosted in a SupportActivity");
        }
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!supportVisible && shownToUser()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchVisible(false);
        } else if (isResumed() && shownToUser()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Adds the fragments to the container; only the one at showPosition stays shown (none when
     * showPosition matches no index).
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) ft.hide(fragment);
        }
        Fragmentation.getDefault().commit(fm, ft);
    }

    /** Shows one child fragment and hides another. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) ft.hide((Fragment) hideFragment);
        Fragmentation.getDefault().commit(fm, ft);
    }

    private boolean shownToUser() {
        return !isHidden() && getUserVisibleHint() && !parentInvisible();
    }

    private boolean parentInvisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) return !((ISupportFragment) parent).isSupportVisible();
        return parent != null && parent.isHidden();
    }

    private void dispatchVisible(boolean visible) {
        if (visible && parentInvisible()) return;
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && !child.isHidden() && (!visible || child.isResumed())) {
                ((SupportFragment) child).dispatchVisible(visible);
            }
        }
    }
}
