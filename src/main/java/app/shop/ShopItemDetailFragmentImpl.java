/*
 * Connects ShopItemDetailFragment to its layout and lifecycle. onCreate reads the arguments and
 * saved state while its own notifier is installed, onCreateView inflates shop_item_detail, and
 * onViewCreated fires onViewChanged. onViewChanged looks up every view, attaches click handlers
 * and finally calls bindItemDetails. onDestroyView nulls all view references, which the base
 * class's null checks in its callbacks rely on to skip work once the view is gone. Instances come
 * from the builder, which packs the item, params and flags into the arguments bundle that
 * restoreArguments reads back.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util3.ContextPayloadHolder;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class ShopItemDetailFragmentImpl extends ShopItemDetailFragment implements HasViews, OnViewChangedListener {
  /**
   * The notifier this fragment registers with during onCreate; onViewCreated fires it.
   */
  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public final Map<Class<?>, Object> componentsByType = new HashMap<Class<?>, Object>();

  /**
   * Null before onCreateView and after onDestroyView, and internalFindViewById then returns null.
   */
  public View rootView;

  /**
   * Must run while injectionHelper is the current notifier, so the registration lands on it.
   * Arguments are read first, so the saved state can then override flagged and mode.
   */
  private void inject(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreArguments();
    subscription = ContextPayloadHolder.create(getActivity(), this);
    restoreState(bundle);
  }

  /**
   * A key is only read when present, so a missing key leaves its field at the default.
   */
  private void restoreArguments() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.containsKey("isTargetFragmentParent")) {
        flagged = (boolean)bundle.getBoolean("isTargetFragmentParent");
      }
      if (bundle.containsKey("parentRequestCode")) {
        mode = (int)bundle.getInt("parentRequestCode");
      }
      if (bundle.containsKey("shopItem")) {
        shopItem = (ShopItem)bundle.getSerializable("shopItem");
      }
      if (bundle.containsKey("apiParams")) {
        apiParams = (ApiParams)bundle.getSerializable("apiParams");
      }
      if (bundle.containsKey("isAddItem")) {
        isAddItem = (boolean)bundle.getBoolean("isAddItem");
      }
      if (bundle.containsKey("showArrowAsCloseButton")) {
        showArrowAsCloseButton = (boolean)bundle.getBoolean("showArrowAsCloseButton");
      }
    }
  }

  /**
   * Null on first creation. Otherwise the saved values replace those from the arguments, although
   * bindItemDetails may later overwrite presentLimitAmount.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    flagged = (boolean)savedInstanceState.getBoolean("isTargetFragmentParent");
    mode = (int)savedInstanceState.getInt("parentRequestCode");
    presentLimitAmount = (int)savedInstanceState.getInt("presentLimitAmount");
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  /**
   * An id missing from the layout leaves its field null.
   */
  @Override
  public void onViewChanged(HasViews container) {
    mainImage = container.internalFindViewById(R.id.main_image);
    itemImagesList = container.internalFindViewById(R.id.item_images_list);
    otherItemsContent = container.internalFindViewById(R.id.other_items_content);
    otherItemsList = container.internalFindViewById(R.id.other_items_list);
    itemName = container.internalFindViewById(R.id.item_name);
    itemDesc = container.internalFindViewById(R.id.item_desc);
    itemPrice = container.internalFindViewById(R.id.item_price);
    otherItemsListHeader = container.internalFindViewById(R.id.other_items_list_header);
    purchaseButton = container.internalFindViewById(R.id.purchase_button);
    presentButton = container.internalFindViewById(R.id.present_button);
    cannotPresent = container.internalFindViewById(R.id.cannot_present);
    presentLimit = container.internalFindViewById(R.id.present_limit);
    soldOut = container.internalFindViewById(R.id.sold_out);
    close = container.internalFindViewById(R.id.close);
    addItemButtonArea = container.internalFindViewById(R.id.add_item_button_area);
    selectPresentLimit = container.internalFindViewById(R.id.select_present_limit);
    addItemButton = container.internalFindViewById(R.id.add_item_button);
    canNotPresent = container.internalFindViewById(R.id.can_not_present);
    presentLimitText = container.internalFindViewById(R.id.present_limit_text);
    notesOfPresentUse = container.internalFindViewById(R.id.notes_of_present_use);
    upDownArrows = container.internalFindViewById(R.id.up_down_arrows);
    currentPresentAmount = container.internalFindViewById(R.id.current_set_present_amount);
    retailerText = container.internalFindViewById(R.id.retailer_text);
    presentResetLink = container.internalFindViewById(R.id.present_reset_link);
    {
      // Each block binds one tappable view to its handler in the base class; a view that is absent
      // gets no listener.
      View view = purchaseButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.showPurchaseDialog();
          }
        });
      }
    }
    {
      View view = presentButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.showPresentDialog();
          }
        });
      }
    }
    {
      View view = close;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.closeDetail();
          }
        });
      }
    }
    {
      View view = addItemButton;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.addItem();
          }
        });
      }
    }
    {
      View view = selectPresentLimit;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.showPresentLimitPicker();
          }
        });
      }
    }
    {
      View view = presentResetLink;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ShopItemDetailFragmentImpl.this.showResetPresentDialog();
          }
        });
      }
    }
    // Runs last because binding reads the fields assigned above.
    bindItemDetails();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Puts this fragment's notifier in place for injection, then restores the previous one so
    // later registrations are not routed here.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the parent's view if it supplies one, otherwise inflates the layout without attaching
    // it, since the framework adds it to the container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.shop_item_detail, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these lets the callbacks' null checks detect a destroyed view and makes later
    // lookups return null.
    rootView = null;
    mainImage = null;
    itemImagesList = null;
    otherItemsContent = null;
    otherItemsList = null;
    itemName = null;
    itemDesc = null;
    itemPrice = null;
    otherItemsListHeader = null;
    purchaseButton = null;
    presentButton = null;
    cannotPresent = null;
    presentLimit = null;
    soldOut = null;
    close = null;
    addItemButtonArea = null;
    selectPresentLimit = null;
    addItemButton = null;
    canNotPresent = null;
    presentLimitText = null;
    notesOfPresentUse = null;
    upDownArrows = null;
    currentPresentAmount = null;
    retailerText = null;
    presentResetLink = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", flagged);
    outState.putInt("parentRequestCode", mode);
    // Keeps the picker choice across recreation; restoreState reads it back.
    outState.putInt("presentLimitAmount", presentLimitAmount);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Firing here, once the view exists, is what triggers the view lookups and binding.
    injectionHelper.notifyViewChanged(this);
  }

  public static ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder builder() {
    return new ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder();
  }

  /**
   * build() creates a fresh instance carrying the accumulated arguments, and each setter writes a
   * key that restoreArguments reads. For example,
   * builder().setShopItem(item).setAddItem(true).build() yields a fragment in add-item mode.
   */
  public static class ShopItemDetailFragmentBuilder extends FragmentBuilder<ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder, ShopItemDetailFragment> {
    @Override
    public ShopItemDetailFragment build() {
      ShopItemDetailFragmentImpl fragment = new ShopItemDetailFragmentImpl();
      fragment.setArguments(args);
      return fragment;
    }

    public ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder setShopItem(ShopItem shopItem) {
      args.putSerializable("shopItem", shopItem);
      return this;
    }

    public ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder setApiParams(ApiParams apiParams) {
      args.putSerializable("apiParams", apiParams);
      return this;
    }

    public ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder setAddItem(boolean isAddItem) {
      args.putBoolean("isAddItem", isAddItem);
      return this;
    }

    public ShopItemDetailFragmentImpl.ShopItemDetailFragmentBuilder showArrowAsCloseButton(
        boolean showArrowAsCloseButton) {
      args.putBoolean("showArrowAsCloseButton", showArrowAsCloseButton);
      return this;
    }
  }
}
