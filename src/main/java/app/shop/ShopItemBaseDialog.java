/*
 * Full-screen dialog that hosts a shop item's detail page and the purchase web pages, stacked in
 * one container of its child FragmentManager. setupDialog runs once the views exist. It hooks up
 * back handling and window insets, adds the first detail page, and may add a picture-in-picture
 * fragment depending on room ownership or live status. It also dismisses the dialog on follow
 * popup events. Later pages replace the container content and go on the back stack, so back walks
 * them in reverse and dismisses at the first page.
 */
package app.shop;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AppLogger;
import app.di2.AppHolder;
import dialogs.FullScreenDialogFragment;
import app.room.FollowEvents;
import app.ui.ext.FragmentKt;
import app.ui.ext.ValueListener;
import insets.InsetsVisibilityListener;
import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import jp.obtarel.showroom.feature.room.LiveDataStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.net.ServerConfig;
import ui.adapters.ViewExtensionsKt;

/**
 * ShopItemDialogを表示する
 */
public class ShopItemBaseDialog extends FullScreenDialogFragment implements ShopItemDetailFragment.ItemSelectedListener, ShopItemDetailFragment.CloseListener {

    public App app = AppHolder.getApp();

    /**
     * shopItem, apiParams and addItem must be set before setupDialog, which hands them to the
     * first detail page.
     */
    public ShopItem shopItem;
    public ApiParams apiParams;
    public boolean addItem;
    /**
     * Stays null until attachPipFragment runs, and both the insets listener and the streaming
     * observer check for that.
     */
    public PipFragment pipFragment;

    public RelativeLayout pipLayout;
    public FrameLayout shopItemRoot;
    /**
     * Forwards the visibility reported by the insets listener to the PiP fragment; events that
     * arrive before a PiP fragment exists are ignored.
     */
    public final View.OnApplyWindowInsetsListener insetsListener = new InsetsVisibilityListener(
            new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean visible) {
                    if (pipFragment == null) {
                        return null;
                    }
                    if (visible) {
                        pipFragment.onInsetsVisible();
                    } else {
                        pipFragment.onInsetsHidden();
                    }
                    return null;
                }
            });

    private void attachPipFragment() {
        // Reuses a PiP fragment the child manager already holds, so this method does not add a
        // second one under the same tag.
        pipFragment = (PipFragment) getChildFragmentManager().findFragmentByTag("PIPFragment");
        if (pipFragment == null) {
            pipFragment = PipFragmentImpl.builder().build();
            getChildFragmentManager().beginTransaction().add(R.id.pip_layout, pipFragment, "PIPFragment").commit();
        }
    }

    public final @NonNull OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            FragmentManager childFragmentManager = getChildFragmentManager();

            // The first detail page is itself on the back stack, so a count of 1 means only that
            // page remains, and popping it would empty the container. Example: detail then payment
            // gives a count of 2, so back pops to the detail page; back again at 1 dismisses the
            // dialog.
            if (childFragmentManager.getBackStackEntryCount() > 1) {
                childFragmentManager.popBackStack();
            } else {
                ShopItemBaseDialog.this.dismiss();
            }
        }
    };

    public static void show(FragmentManager fm, ShopItem shopItem, ApiParams apiParams, boolean addItem) {
        // Running pending transactions first lets findFragmentByTag see a dialog committed just
        // before, so a quick second call returns early instead of showing a duplicate.
        fm.executePendingTransactions();
        Fragment fragment = fm.findFragmentByTag("ShopItemDialogFragment");
        if (fragment != null) {
            // すでに表示済み
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        ShopItemDialog.builder()
                .setShopItem(shopItem)
                .setApiParams(apiParams)
                .setAddItem(addItem)
                .build()
                .show(transaction, "ShopItemDialogFragment");
    }

    public void setupDialog() {
        // Back presses are routed to backPressedCallback only when the dialog is a
        // ComponentDialog.
        if (getDialog() instanceof ComponentDialog) {
            ((ComponentDialog) getDialog()).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        pipLayout.setOnApplyWindowInsetsListener(insetsListener);
        ViewExtensionsKt.applyWindowInsets(shopItemRoot, true);

        // The first page is added only if no fragment has this tag yet, so a page the child
        // manager already holds is kept. Because it goes on the back stack, it counts toward the
        // back-press check.
        if (getChildFragmentManager().findFragmentByTag("ShopItemFragment") == null) {
            ShopItemDetailFragment shopItemFragment = ShopItemDetailFragmentImpl.builder()
                    .setShopItem(shopItem)
                    .setApiParams(apiParams)
                    .setAddItem(addItem)
                    .build();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.shop_item_layout, shopItemFragment, "ShopItemFragment")
                    .addToBackStack(null)
                    .commit();
        }

        App applicationContext = (App) requireContext().getApplicationContext();

        LiveDataStore liveDataStore = applicationContext.liveDataStore;
        // apiParams must be non-null here. If the user owns the room with this id, PiP is attached
        // only while this device is streaming, and the PiP fragment is told when streaming stops.
        // Otherwise PiP is attached only when the stored profile is live.
        if (applicationContext.appConfig.isRoomOwnerOf(apiParams.getCategoryId())) {
            if (liveDataStore.isStreamingFromThisDevice()) {
                FragmentKt.collectWithLifecycle(
                        this,
                        liveDataStore.getStreamingFromThisDeviceFlow(),
                        new ValueListener<Boolean>() {
                            @Override
                            public void onChanged(@Nullable Boolean value) {
                                if (!value) {
                                    if (pipFragment != null) {
                                        pipFragment.onStreamingEnded();
                                    }
                                }
                            }
                        }
                );
                attachPipFragment();
            }
        } else {
            if (liveDataStore.getProfile() != null && liveDataStore.getProfile().is_onlive) {
                attachPipFragment();
            }
        }

        // A payment page the child manager already holds gets its back and close listener set
        // again here.
        WebPageFragment purchaseWebViewFragment = (WebPageFragment) getChildFragmentManager().findFragmentByTag("ShopPaymentWebView");
        if (purchaseWebViewFragment != null) {
            attachPaymentListener(purchaseWebViewFragment);
        }

        // Any popup event closes this dialog; the event itself is not inspected.
        FollowEvents.INSTANCE.getPopupLiveData().observe(this, this::dismissOnEvent);
    }

    private void dismissOnEvent(FollowEvents.Event event) {
        dismiss();
    }

    public final void showShopItem(ShopItem item) {
        // Pages opened from another item get no addItem flag, unlike the first page.
        ShopItemDetailFragment f = ShopItemDetailFragmentImpl.builder()
                .setShopItem(item)
                .setApiParams(apiParams)
                .build();
        replaceContent(f, "ShopItemFragment");
    }

    public final void attachPaymentListener(WebPageFragment webPageFragment) {
        webPageFragment.setListener(new WebPageFragment.WebPageListener() {
            @Override
            public void onBackPressed() {
                // Back from the payment page pops one entry, returning to the page beneath it.
                getChildFragmentManager().popBackStack();
            }

            @Override
            public void onPaymentClosed() {
                dismiss();
            }
        });
    }

    // ShopItemDetailFragment.ItemSelectedListenerのメソッド
    @Override
    public void onOtherItemSelected(ShopItem item) {
        showShopItem(item);
    }

    public void startGiftPurchase(int roomId, int itemVariationId, int num) {
        // The values go in a form body rather than the URL. Example: roomId 5, itemVariationId 7
        // and num 2 give room_id=5&item_variation_id=7&num=2&is_gift=1.
        String postData = "room_id=" + roomId + "&item_variation_id=" + itemVariationId + "&num=" + num + "&is_gift=1";
        AppLogger.logInfoObject("PurchaseWebViewPostData: " + postData);
        WebPageFragment f = PurchaseWebViewFragment.builder()
                .setPageUrl(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.EC_PAYMENT_CONFIRM))
                .setPostData(postData)
                .build();
        attachPaymentListener(f);
        replaceContent(f, "ShopPaymentWebView");
    }

    public void startPurchase(int roomId, int itemVariationId, int num) {
        // The values are appended as encoded query parameters to the start URL, for example
        // room_id=5, item_variation_id=7 and num=2.
        String url = Uri.parse(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.EC_PAYMENT_START))
                .buildUpon()
                .appendQueryParameter("room_id", String.valueOf(roomId))
                .appendQueryParameter("item_variation_id", String.valueOf(itemVariationId))
                .appendQueryParameter("num", String.valueOf(num))
                .toString();
        AppLogger.logInfoObject("PurchaseWebViewURL: " + url);
        WebPageFragment f = PurchaseWebViewFragment.builder()
                .setPageUrl(url)
                .build();
        attachPaymentListener(f);
        replaceContent(f, "ShopPaymentWebView");
    }

    public void replaceContent(Fragment f, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes the current page, and addToBackStack lets a back press bring it back.
        transaction.replace(R.id.shop_item_layout, f, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClose() {
        dismiss();
    }

    @Override
    public Dialog createDialog() {
        Dialog dialog = super.createDialog();
        // The slide-in animation is set only when the window and its attributes exist.
        if ((dialog.getWindow() != null) && (dialog.getWindow().getAttributes() != null)) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInBottomWindowAnimation;
        }
        return dialog;
    }

}
