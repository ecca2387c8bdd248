/*
 * Adds view injection and intent building to ShowGoldActivity through the AndroidAnnotations
 * view-change notifier. onCreate assigns the helper singletons and registers this activity with
 * its own notifier, then lets the parent's onCreate set the layout. After that, each
 * setContentView overload fires the notifier, and onViewChanged binds the toolbar and the fragment
 * in R.id.container before calling afterViews. The nested IntentBuilder_ starts this activity from
 * a Context, a platform Fragment or an androidx Fragment, and it sends any result back to the
 * caller it was built from.
 */
package jp.obtarel.showroom.feature.billing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowGoldActivity_ extends ShowGoldActivity implements HasViews, OnViewChangedListener {
    /**
     * The cast is unchecked. The lookup searches the activity's window, so it returns null if the
     * view is absent or no content has been set.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is made the current one so that registerOnViewChangedListener
		// inside init_ attaches to it. The previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ runs before super.onCreate, so activityHelper and helper are already set when the
		// parent's onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set by ShowGoldActivity.onCreate. Each setContentView overload hands this activity to the
		// notifier only after the super call, so the views exist by then.
	}

	private void init_(Bundle savedInstanceState) {
		// Registration goes to whichever notifier is current. That is only this activity's
		// notifier between the two replaceNotifier calls in onCreate.
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		activityHelper = BasicActivityHelper_.getInstance_(this);
		helper = BasicHelper_.getInstance_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	/**
	 * Each factory returns a builder whose startForResult picks the matching start call for its
	 * caller type.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed is called for a first, non-repeated back press only when android.os.Build.VERSION.SDK_INT is below 5.
		// The event still goes to super in every case.
		if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The fields are assigned before afterViews, so afterViews can use them. toolbar is null
		// if the layout has no R.id.toolbar.
		toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
		// The fragment comes from the androidx FragmentManager, so it must be a support fragment
		// of type ShowGoldFragment, or the cast fails.
		container = ((ShowGoldFragment) findSupportFragmentById(R.id.container));
		afterViews();
	}

	private androidx.fragment.app.Fragment findSupportFragmentById(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	/**
	 * Only one of fragmentSupport and fragment is set, and which one depends on the constructor
	 * used. startForResult uses it to choose who receives the result.
	 */
	public static class IntentBuilder_
	    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

	    private androidx.fragment.app.Fragment fragmentSupport;
	    private android.app.Fragment fragment;

	    public IntentBuilder_(Context context) {
	        super(context, ShowGoldActivity_.class);
	    }

	    public IntentBuilder_(android.app.Fragment fragment) {
	        // The fragment's activity is used as the context, so the fragment must already be
	        // attached.
	        super(fragment.getActivity(), ShowGoldActivity_.class);
	        this.fragment = fragment;
	    }

	    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
	        super(fragment.getActivity(), ShowGoldActivity_.class);
	        fragmentSupport = fragment;
	    }

	    @Override
	    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
	        // The checks run in order: androidx Fragment, then platform Fragment, then an Activity
	        // context, then any other Context.
	        if (fragmentSupport!= null) {
	            fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
	        } else {
	            if (fragment != null) {
	                // The overload that takes an options Bundle requires JELLY_BEAN or later.
	                // Older versions start the activity without lastOptions.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                    fragment.startActivityForResult(intent, requestCode, lastOptions);
	                } else {
	                    fragment.startActivityForResult(intent, requestCode);
	                }
	            } else {
	                if (context instanceof Activity) {
	                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
	                } else {
	                    // A context that is not an Activity cannot receive a result, so
	                    // requestCode is dropped and a plain start is used.
	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                        context.startActivity(intent, lastOptions);
	                    } else {
	                        context.startActivity(intent);
	                    }
	                }
	            }
	        }
	        return new org.androidannotations.api.builder.PostActivityStarter(context);
	    }

	}

}
