/*
 * Hosts the purchase web page by binding WebPageFragment's views through AndroidAnnotations and
 * then handing off to its setupWebView. The builder stores the page URL and an optional POST body
 * as arguments. readArguments copies those into the superclass fields during onCreate, together
 * with the two flag values, which saved state can then override. After the view is created,
 * viewBinder calls onViewChanged, which looks up the web view, progress bar, refresh layout and
 * both toolbars before the page is configured and loaded. onDestroyView nulls all of them again.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import app.util3.ContextPayloadHolder;
import jp.obtarel.showroom.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class PurchaseWebViewFragment extends WebPageFragment implements HasViews, OnViewChangedListener {

  /**
   * build() always creates a PurchaseWebViewFragment but exposes it as WebPageFragment.
   */
  public static class Builder extends FragmentBuilder<Builder, WebPageFragment> {
    public Builder setPageUrl(String url) {
      args.putString("pageUrl", url);
      return this;
    }

    /**
     * When set, the body is later sent as a POST; without it the page is loaded with GET.
     */
    public Builder setPostData(String postData) {
      args.putString("postData", postData);
      return this;
    }

    public WebPageFragment build() {
      PurchaseWebViewFragment fragment = new PurchaseWebViewFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }

  public static PurchaseWebViewFragment.Builder builder() {
    return new PurchaseWebViewFragment.Builder();
  }

  /**
   * Relies on onCreate having made viewBinder the active notifier so this listener lands on it;
   * saved state is applied after arguments so it takes precedence.
   */
  private void initDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    subscription = ContextPayloadHolder.create(getActivity(), this);
    restoreState(savedInstanceState);
  }

  /**
   * pageUrl and postData come only from arguments; they are not written to saved state here.
   */
  private void readArguments() {
    Bundle args = this.getArguments();
    if (args != null) {
      if (args.containsKey("isTargetFragmentParent")) {
        flagged = args.getBoolean("isTargetFragmentParent");
      }
      if (args.containsKey("parentRequestCode")) {
        mode = args.getInt("parentRequestCode");
      }
      if (args.containsKey("pageUrl")) {
        pageUrl = args.getString("pageUrl");
      }
      if (args.containsKey("postData")) {
        postData = args.getString("postData");
      }
    }
  }

  /**
   * A missing key reads as false or 0.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) return;
    flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
    mode = savedInstanceState.getInt("parentRequestCode");
  }

  /**
   * Notifier private to this instance; it holds this fragment as listener and fires from
   * onViewCreated.
   */
  public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> injectedObjects = new HashMap<>();
  public View rootView;

  /**
   * Null once onDestroyView has cleared rootView, so late lookups yield null instead of failing.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) return null; // swallow view-modification after onDestroyView()
    return rootView.findViewById(id);
  }

  /**
   * Every view that setupWebView dereferences must be assigned first, so the call comes last.
   */
  @Override public void onViewChanged(HasViews finder) {
    webView = finder.internalFindViewById(R.id.web_view);
    progressBar = finder.internalFindViewById(R.id.loading_indicator);
    refreshLayout = finder.internalFindViewById(R.id.refresh_layout);
    toolbar = finder.internalFindViewById(R.id.toolbar);
    toolbarWithBadge = finder.internalFindViewById(R.id.toolbar_with_badge);

    super.setupWebView();
  }

  /**
   * The previous global notifier is restored afterwards so other components are not bound to this
   * binder.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
    initDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  /**
   * Uses the superclass view if it returns one, otherwise inflates fragment_purchase_web_view
   * without attaching it.
   */
  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.fragment_purchase_web_view, container, false);
  }
    return rootView;

  }

  /**
   * Clears the root and every bound view so nothing holds the destroyed hierarchy.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;

    webView = null;
    progressBar = null;
    refreshLayout = null;
    toolbar = null;
    toolbarWithBadge = null;
  }

  /**
   * The superclass writes web view state first; the two flags are added on top for restoreState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", flagged);
    outState.putInt("parentRequestCode", mode);
  }

  /**
   * Fires onViewChanged, which binds the views and calls setupWebView.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewBinder.notifyViewChanged(this);
  }
}
