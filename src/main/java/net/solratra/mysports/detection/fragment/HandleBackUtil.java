/*
 * Routes a back press from an activity or a fragment: the activity overload uses its support
 * manager and the fragment overload its child manager, and both end in the manager overload. Only
 * one level of fragments is asked directly. A fragment whose onBackPressed itself calls
 * handleBackPress(this) carries the walk one level deeper.
 */
package net.solratra.mysports.detection.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Hands a back press down the fragment tree: the newest child fragment that implements
 * HandleBackInterface and is visible gets it first; if none takes it, one back-stack entry of the
 * manager is popped. Returns false when nothing consumed the press.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the end of the list so the most recently added fragment is asked first. The
        // first one that consumes the press stops the walk.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isFragmentBackHandled(fragments.get(i))) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Reached only when no fragment consumed the press. Pops exactly one entry, and the
            // pop takes effect asynchronously.
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment fragment) {
        // The isAdded check comes first because a fragment that is not attached has no usable
        // child manager.
        return fragment.isAdded() && handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean isFragmentBackHandled(Fragment fragment) {
        // Short-circuit order matters: null list entries are skipped, hidden fragments are never
        // asked, and the cast runs only after the instanceof test passes.
        return fragment != null
                && fragment.isVisible()
                && fragment instanceof HandleBackInterface
                && ((HandleBackInterface) fragment).onBackPressed();
    }
}
