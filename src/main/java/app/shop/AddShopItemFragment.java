/*
 * Builds the shop "add item" list screen on top of ShopItemListFragment and wires it into
 * AndroidAnnotations view binding. Arguments are read in onCreate, and saved state then overwrites
 * the two flag values. The fragment inflates add_shop_item unless the parent already supplies a
 * view. Once the view exists, onViewCreated notifies viewBinder, and the view references are bound
 * before the superclass starts loading items. onDestroyView clears those references, and later
 * view lookups return null.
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

public final class AddShopItemFragment extends ShopItemListFragment implements HasViews, OnViewChangedListener {

  /**
   * Collects arguments into the fragment's Bundle; build() always returns an AddShopItemFragment,
   * typed as its parent class.
   */
  public static class Builder extends FragmentBuilder<Builder, ShopItemListFragment> {
    public Builder setApiParams(ApiParams apiParams) {
      args.putSerializable("apiParams", apiParams);
      return this;
    }

    public ShopItemListFragment build() {
      AddShopItemFragment fragment = new AddShopItemFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }

  public static AddShopItemFragment.Builder builder() {
    return new AddShopItemFragment.Builder();
  }

  /**
   * Must run while viewBinder is the current notifier (see onCreate), so the registration targets
   * this fragment's own binder. Arguments are read first, and restoreState runs last so its values
   * win over the arguments.
   */
  private void initDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    subscription = ContextPayloadHolder.create(getActivity(), this);
    restoreState(savedInstanceState);
  }

  /**
   * Each key is optional; an absent key leaves the field at whatever it already holds.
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
      if (args.containsKey("apiParams")) {
        apiParams = (ApiParams)args.getSerializable("apiParams");
      }
    }
  }

  /**
   * Only runs on re-creation; a missing key yields false or 0 from the Bundle getters.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) return;
    flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
    mode = savedInstanceState.getInt("parentRequestCode");
  }

  /**
   * Per-instance notifier that holds this fragment as its view-changed listener.
   */
  public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> injectedObjects = new HashMap<>();
  public View rootView;

  /**
   * Returns null rather than throwing once rootView is cleared in onDestroyView.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) return null; // swallow view-modification after onDestroyView()
    return rootView.findViewById(id);
  }

  /**
   * Views must be bound before loadItems, which dereferences toolbar and the list.
   */
  @Override public void onViewChanged(HasViews finder) {
    toolbar = finder.internalFindViewById(R.id.toolbar);
    itemList = finder.internalFindViewById(R.id.shop_item_list);
    loadingIndicator = finder.internalFindViewById(R.id.loading_indicator);

    super.loadItems();
  }

  /**
   * Swaps in viewBinder only for the duration of setup and then puts the previous notifier back.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
    initDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  /**
   * Prefers a view from the superclass and inflates the fragment's own layout only when that is
   * null.
   */
  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
    rootView = inflater.inflate(R.layout.add_shop_item, container, false);
  }
    return rootView;

  }

  /**
   * Dropping rootView makes internalFindViewById return null, and the cleared fields let async
   * callbacks' null checks skip work.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;

    toolbar = null;
    itemList = null;
    loadingIndicator = null;
  }

  /**
   * Writes the same keys restoreState reads back.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", flagged);
    outState.putInt("parentRequestCode", mode);
  }

  /**
   * Triggers onViewChanged, which binds views and starts the first load.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewBinder.notifyViewChanged(this);
  }
}
