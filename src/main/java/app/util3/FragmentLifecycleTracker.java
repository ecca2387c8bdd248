package app.util3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import androidx.fragment.app.DialogFragment;

public class FragmentLifecycleTracker {

	public List<String> fragmentTags;
	/**
	 * Adds the tag of each DialogFragment in one callback and removes it in the other. Tags are
	 * matched by value, and each removal drops one matching entry.
	 */
	public FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
		@Override
		public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
			super.onFragmentAttached(fm, f, context);
			if (f instanceof DialogFragment) {
				fragmentTags.add(f.getTag());
			}
		}

		@Override
		public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
			super.onFragmentDetached(fm, f);
			if (f instanceof DialogFragment) {
				fragmentTags.remove(f.getTag());
			}
		}
	};

	public void startTracking(FragmentManager fm, List<String> fragmentTagsToTrack) {
		fragmentTags = fragmentTagsToTrack;
		// The caller's list is changed in place. false limits tracking to fragments held directly
		// by fm, not nested ones.
		fm.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false);
	}
}
