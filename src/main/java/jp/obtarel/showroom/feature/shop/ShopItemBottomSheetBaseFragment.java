/*
 * Shows a bottom sheet that lists a shop item's variations and routes a buy or gift choice to the
 * enclosing ShopItemBaseDialog. showSheet adds no second sheet while one with its tag exists in
 * the FragmentManager. The sheet opens expanded and dismisses itself when it collapses.
 * setupVariations runs once the container views are bound: it pads the containers for insets,
 * builds the variation list with the room config's purchase cap, installs the purchase listener
 * and subscribes to follow-event popups, which close the sheet. Both purchase paths stop when the
 * activity is missing or the whitelist check fails, then walk up the parent fragments to find the
 * dialog and dismiss before starting the purchase.
 */
package jp.obtarel.showroom.feature.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.di2.AppHolder;
import dialogs.BottomSheetFragment;
import app.ui.ext.DpConverter;
import app.room.FollowEvents;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

import app.shop.ApiParams;
import app.shop.ShopItemBaseDialog;
import app.shop.WebPageFragment;
import ui.adapters.ViewExtensionsKt;
import app.dialog2.SystemUiBottomSheet;
import app.util3.ToastHelper;

public class ShopItemBottomSheetBaseFragment extends BottomSheetFragment {

    public static void showSheet(FragmentManager fm, ShopItem shopItem, ApiParams params, boolean present) {
        // Flushes pending transactions so that a sheet still being added is found by the tag check
        // below, which stops quick repeated taps from opening two sheets.
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("ShopItemBottomSheetDialogFragment") != null) {
            return;
        }
        ShopItemBottomSheetDialogFragment.builder()
                .withShopItem(shopItem)
                .withApiParams(params)
                .withPresent(present)
                .build()
                .show(fm, "ShopItemBottomSheetDialogFragment");
    }

    public App app = AppHolder.getApp();

    public ShopItem shopItem;

    public ApiParams apiParams;

    public boolean isPresent;

    public FrameLayout variationContainer;

    public LinearLayout headerContainer;

    public ItemVariationListView variationList;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The peek height is 350dp, but the sheet is put straight into the expanded state.
        dialog.getBehavior().setPeekHeight(DpConverter.dpToPx(350));
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // Do nothing
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Dragging down to the collapsed state closes the sheet instead of leaving it
                // peeking.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }
        });

        dialog.setDismissWithAnimation(true);
        return dialog;
    }

    @Override
    public SystemUiBottomSheet.SystemUiConfig getDialogConfig() {
        return SystemUiBottomSheet.SystemUiConfig.createDefault()
                .withAppearanceLightStatusBars(false)
                .withNavigationBarContrastEnforced(true);
    }

    public void setupVariations() {
        ViewExtensionsKt.applyInsetsPadding(variationContainer, true, false, true, true, false);
        ViewExtensionsKt.applyInsetsPadding(headerContainer, true, false, true, false, false);

        // Without a room config no list is built and the container stays empty; the inset padding
        // above is still applied.
        EcRoomConfig co = app.liveDataStore.getEcRoomConfig();
        if (co == null) {
            return;
        }

        // Passed to the list as its presentStock, and from there into each row's buyStock limit.
        int maxAmount = co.selectable_max_purchase_amount;
        variationList = ItemVariationListView_.build(getActivity(), apiParams, shopItem, isPresent, maxAmount);
        variationList.setPurchaseButtonListener(new ItemVariationCellView.PurchaseButtonListener() {
            @Override
            public void onBuy(int categoryId, int itemVariationId, int amount) {
                if (getActivity() == null) {
                    return;
                }
                // When the whitelist is not enabled, a network error toast is shown and nothing is
                // bought.
                if (!WebPageFragment.isWhitelistEnabled()) {
                    ToastHelper.show(R.string.L_NETWORK_ERROR_MSG);
                    return;
                }
                Fragment f = getParentFragment();
                // Walks up from the direct parent, because the dialog can sit more than one
                // fragment level above the sheet.
                while (f != null) {
                    if (f instanceof ShopItemBaseDialog) {
                        break;
                    }
                    f = f.getParentFragment();
                }
                // With no ShopItemBaseDialog ancestor the sheet stays open and nothing happens.
                if (f == null) {
                    return;
                }
                dismissSheet();
                ((ShopItemBaseDialog)f).startPurchase(categoryId, itemVariationId, amount);
            }

            @Override
            public void onPresent(int categoryId, int itemVariationId, int amount) {
                if (getActivity() == null) {
                    return;
                }
                if (!WebPageFragment.isWhitelistEnabled()) {
                    ToastHelper.show(R.string.L_NETWORK_ERROR_MSG);
                    return;
                }
                // As for onBuy, the gift target is the item dialog that holds the detail this sheet
                // was opened from (the sheet sits in the detail's own manager, where no dialog is).
                // If there is none, the sheet stays open.
                Fragment f = getParentFragment();
                while (f != null && !(f instanceof ShopItemBaseDialog)) {
                    f = f.getParentFragment();
                }
                if (f != null) {
                    dismissSheet();
                    ((ShopItemBaseDialog)f).startGiftPurchase(categoryId, itemVariationId, amount);
                }
            }
        });
        variationContainer.addView(variationList);

        // Observed with this fragment as lifecycle owner, so delivery stops once it is destroyed.
        FollowEvents.INSTANCE.getPopupLiveData().observe(this, this::onShopEvent);
    }

    public void dismissSheet() {
        dismiss();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Event

    public final void onShopEvent(FollowEvents.Event event) {
        // The event contents are ignored; any popup event closes the sheet.
        dismiss();
    }

}
