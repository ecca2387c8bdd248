/*
 * Fills a WebViewDialogFragment's fields from fragment arguments and saved state, then binds its
 * views once the layout exists. onCreate swaps in this instance's notifier while init registers
 * the listener. It then reads arguments, builds the dialog helper and restores saved state, all
 * before the superclass runs. onViewCreated then triggers onViewChanged, which looks up four views
 * and calls setupWebView. The nested builder writes the url and two display flags into the bundle
 * that readArguments reads back.
 */
package jp.obtarel.showroom.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.BackgroundDialogHelper;
import app.dialog2.WebViewDialogFragment;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewDialogFragment_ extends WebViewDialogFragment implements HasViews, OnViewChangedListener {

	public View rootView;
	public final Map<Class<?>, Object> components = new HashMap<>();
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// There is no root before onCreateView or after onDestroyView, so every lookup then yields
		// null.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// setupWebView runs only after all four lookups, so it sees views from the current layout;
		// an id missing from that layout leaves its field null.
		container = finder.internalFindViewById(R.id.web_view_layout);
		toolbar = finder.internalFindViewById(R.id.toolbar);
		progressBar = finder.internalFindViewById(R.id.loading_indicator);
		webView = finder.internalFindViewById(R.id.web_view);
		setupWebView();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// The previous notifier is restored after super.onCreate, so the registration in init
		// attaches only to this fragment's injector.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
		init(savedInstance);
		super.onCreate(savedInstance);
		OnViewChangedNotifier.replaceNotifier(previous);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		rootView = super.onCreateView(inflater, container, savedInstance);
		// The layout is inflated only when the superclass returns no view; either way rootView is
		// kept so internalFindViewById can search it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.view_wrap_webview, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// These references to the destroyed hierarchy are dropped here and assigned again on the
		// next onViewChanged.
		rootView = null;
		container = null;
		toolbar = null;
		progressBar = null;
		webView = null;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Only flagged and mode are saved; url and the display flags are read from the arguments
		// again on every creation.
		bundle.putBoolean("isTargetFragmentParent", flagged);
		bundle.putInt("parentRequestCode", mode);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstance) {
		super.onViewCreated(view, savedInstance);
		injector.notifyViewChanged(this);
	}

	private void init(Bundle savedInstance) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readArguments();
		dialogHelper = BackgroundDialogHelper.createWithData(getActivity(), this);
		// Saved state is read after arguments, so on recreation it wins. For example, argument
		// parentRequestCode 5 followed by saved 7 leaves mode at 7.
		readSavedState(savedInstance);
	}

	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			// Each key is read only if present, so an absent key leaves that field's current
			// value.
			if (args.containsKey("isTargetFragmentParent")) {
				flagged = (Boolean)args.getBoolean("isTargetFragmentParent");
			}
			if (args.containsKey("parentRequestCode")) {
				mode = (Integer)args.getInt("parentRequestCode");
			}
			if (args.containsKey("url")) {
				url = (String)args.getString("url");
			}
			if (args.containsKey("showArrowAsCloseButton")) {
				showBackArrow = (boolean) args.getBoolean("showArrowAsCloseButton");
			}
			if (args.containsKey("disableHistoryBack")) {
				backDisabled = (boolean) args.getBoolean("disableHistoryBack");
			}
		}
	}

	private void readSavedState(Bundle savedState) {
		if (savedState == null) {
			return;
		}
		this.flagged = savedState.getBoolean("isTargetFragmentParent");
		this.mode = savedState.getInt("parentRequestCode");
	}

	public static class WebViewDialogFragmentBuilder extends FragmentBuilder<WebViewDialogFragmentBuilder, WebViewDialogFragment> {

		/**
		 * The accumulated arguments bundle is attached to a new instance of this subclass, and
		 * readArguments consumes it during onCreate.
		 */
		public WebViewDialogFragment build() {
			WebViewDialogFragment_ fragment = new WebViewDialogFragment_();
			fragment.setArguments(args);
			return fragment;
		}

		public WebViewDialogFragmentBuilder disableHistoryBack(boolean disableHistoryBack) {
			args.putBoolean("disableHistoryBack", (boolean) disableHistoryBack);
			return this;
		}

		public WebViewDialogFragmentBuilder showArrowAsCloseButton(boolean showArrowAsCloseButton) {
			args.putBoolean("showArrowAsCloseButton", (boolean) showArrowAsCloseButton);
			return this;
		}

		public WebViewDialogFragmentBuilder url(String url) {
			args.putString("url", (String)url);
			return this;
		}

	}

	public static WebViewDialogFragmentBuilder builder() {
		return new WebViewDialogFragmentBuilder();
	}

}
