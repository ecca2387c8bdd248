/*
 * Adds injection and view binding to ShowGoldFragment. onCreate assigns preferences, the app, the
 * helpers and the network client, and restores isTargetFragmentParent. onCreateView inflates
 * R.layout.fragment_show_gold if the parent's onCreateView returns null. onViewCreated fires the
 * notifier, and onViewChanged binds the grid, the gold text and the terms click handler before
 * calling afterViews. onPurchaseGoldEvent carries the Otto @Subscribe mark and passes events to
 * the parent. FragmentBuilder_ creates instances with their arguments.
 */
package jp.obtarel.showroom.feature.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.IABManager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowGoldFragment_ extends ShowGoldFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This notifier is current only while init_ and super.onCreate run, so the registration in
		// init_ lands here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The lookup returns null before onCreateView and after onDestroyView, because
		// contentView_ is null then.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			contentView_ = inflater.inflate(R.layout.fragment_show_gold, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Clearing the field makes later lookups return null, and the destroyed view is no longer
		// held.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		userPref = new UserPref_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = App_.getInstance();
		helper = BasicHelper_.getInstance_(getActivity());
		jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
		userHelper = UserHelper_.getInstance_(getActivity());
		// State is restored in onCreate, before any view exists, so isTargetFragmentParent is
		// ready for afterViews.
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The notifier fires after super, when contentView_ is set, so each internalFindViewById
		// call in onViewChanged can find its view.
		onViewChangedNotifier_.notifyViewChanged((HasViews) this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = ((GridView) hasViews.internalFindViewById(R.id.listview));
		gold = ((TextView) hasViews.internalFindViewById(R.id.gold));
		{
			// The terms view may be missing from the layout. In that case no click handler is set.
			View view = hasViews.internalFindViewById(R.id.terms);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						ShowGoldFragment_.this.termsClicked(view);
					}

				});
			}
		}
		afterViews();
	}

	@Subscribe
	@Override
	public void onPurchaseGoldEvent(IABManager.PurchaseGoldEvent purchaseGoldEvent) {
		super.onPurchaseGoldEvent(purchaseGoldEvent);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The key must match the one read in restoreSavedInstanceState_.
		savedInstanceState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState!= null) {
			// getBoolean returns false when the key is absent.
			isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
		}
	}

	public static class FragmentBuilder_
	    extends FragmentBuilder<FragmentBuilder_, ShowGoldFragment> {

	    @Override
	    public ShowGoldFragment build() {
	        ShowGoldFragment_ fragment_ = new ShowGoldFragment_();
	        // The arguments collected by the builder are passed to the new instance.
	        fragment_.setArguments(args);
	        return fragment_;
	    }

	}

}
