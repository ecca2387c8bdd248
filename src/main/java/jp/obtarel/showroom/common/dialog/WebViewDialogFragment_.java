package jp.obtarel.showroom.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import builder.FragmentBuilder;
import app.dialog2.BackgroundDialogHelper;
import app.dialog2.WebViewDialogFragment;
import inject.SuppressionScope;
import inject.ViewFinder;
import inject.ViewHost;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;

/**
 * Adds view binding, argument reading and saved-state handling to WebViewDialogFragment. Create
 * instances through builder() so that these overrides run.
 */
public final class WebViewDialogFragment_ extends WebViewDialogFragment implements ViewFinder,ViewHost {

	public View rootView;
	public final Map<Class<?>, Object> components = new HashMap<>();
	public final SuppressionScope injector = new SuppressionScope();

	@Override
	public <T extends View> T findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, when no root view is held.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	public void bindViews(ViewFinder finder) {
		webViewLayout = finder.findViewById(R.id.web_view_layout);
		toolbar = finder.findViewById(R.id.toolbar);
		loadingIndicator = finder.findViewById(R.id.loading_indicator);
		webView = finder.findViewById(R.id.web_view);
		// Runs only after all four view fields are assigned, so setupWebView can use any of them.
		setupWebView();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// This fragment's injector is the current scope only while init and super.onCreate run.
		// After that the previous scope is restored.
		SuppressionScope previous = SuppressionScope.swap(injector);
		// Runs before super.onCreate, so arguments and restored fields are already set when the
		// base class's onCreate reads them.
		init(savedInstance);
		super.onCreate(savedInstance);
		SuppressionScope.swap(previous);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		rootView = super.onCreateView(inflater, container, savedInstance);
		if (rootView == null) {
			// Falls back to the wrapper layout when the base class supplies no view. The view is
			// not attached to container here, because the fragment machinery attaches it.
			rootView = inflater.inflate(R.layout.view_wrap_webview, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops references to the destroyed hierarchy so the fragment does not keep old views
		// alive while it outlives its view.
		rootView = null;
		webViewLayout = null;
		toolbar = null;
		loadingIndicator = null;
		webView = null;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Only these two values are saved. url and the two flags come back from the arguments,
		// which survive recreation.
		bundle.putBoolean("isTargetFragmentParent", targetFragmentParent);
		bundle.putInt("parentRequestCode", parentRequestCode);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstance) {
		super.onViewCreated(view, savedInstance);
		injector.inject(this);
	}

	private void init(Bundle savedInstance) {
		SuppressionScope.bindTo(this);
		readArguments();
		helper = BackgroundDialogHelper.createWithData(getActivity(), this);
		// Reading saved state after the arguments lets saved values override the argument values
		// for these two keys.
		readSavedState(savedInstance);
	}

	private void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("isTargetFragmentParent")) {
				targetFragmentParent = (Boolean)args.getBoolean("isTargetFragmentParent");
			}
			if (args.containsKey("parentRequestCode")) {
				parentRequestCode = (Integer)args.getInt("parentRequestCode");
			}
			if (args.containsKey("url")) {
				url = (String)args.getString("url");
			}
			if (args.containsKey("showArrowAsCloseButton")) {
				showArrowAsCloseButton = (boolean) args.getBoolean("showArrowAsCloseButton");
			}
			if (args.containsKey("disableHistoryBack")) {
				disableHistoryBack = (boolean) args.getBoolean("disableHistoryBack");
			}
		}
	}

	private void readSavedState(Bundle savedState) {
		if (savedState == null) {
			return;
		}
		// Missing keys read as false and 0.
		this.targetFragmentParent = savedState.getBoolean("isTargetFragmentParent");
		this.parentRequestCode = savedState.getInt("parentRequestCode");
	}

	public static class WebViewDialogFragmentBuilder extends FragmentBuilder<WebViewDialogFragmentBuilder, WebViewDialogFragment> {

		public WebViewDialogFragment build() {
			// Creates the subclass so the binding and state overrides above apply to the built
			// fragment.
			WebViewDialogFragment_ fragment = new WebViewDialogFragment_();
			fragment.setArguments(args);
			return fragment;
		}

		public WebViewDialogFragmentBuilder setDisableHistoryBack(boolean disableHistoryBack) {
			args.putBoolean("disableHistoryBack", (boolean) disableHistoryBack);
			return this;
		}

		public WebViewDialogFragmentBuilder setShowArrowAsCloseButton(boolean showArrowAsCloseButton) {
			args.putBoolean("showArrowAsCloseButton", (boolean) showArrowAsCloseButton);
			return this;
		}

		public WebViewDialogFragmentBuilder setUrl(String url) {
			args.putString("url", (String)url);
			return this;
		}

	}

	public static WebViewDialogFragmentBuilder builder() {
		return new WebViewDialogFragmentBuilder();
	}

}
