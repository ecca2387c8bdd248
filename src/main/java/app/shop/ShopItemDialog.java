/*
 * Binds ShopItemBaseDialog to the dialog_shop_item layout and fills shopItem, apiParams and
 * addItem from its arguments. onCreate reads the arguments before any saved state. After the view
 * is created, the notifier calls onViewChanged, which looks up the PiP container and the root
 * frame and then runs setupDialog. The builder writes the keys readArguments expects, and
 * ShopItemBaseDialog.show uses it.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

public final class ShopItemDialog extends ShopItemBaseDialog implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier. onCreate makes it current so inject registers here, and
     * onViewCreated fires it.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public final Map<Class<?>, Object> components = new HashMap<>();

    public View view;

    @Nullable
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no view is held then.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public void onViewChanged(@NonNull HasViews hasViews) {
        pipLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.pip_layout);
        shopItemRoot = (FrameLayout) hasViews.internalFindViewById(R.id.shop_item_root_layout);
        // setupDialog must follow the two lookups, because it sets an insets listener on pipLayout
        // and applies insets to shopItemRoot.
        setupDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static notifier is swapped in around inject and super.onCreate, then the previous
        // one is restored, so registration targets this dialog's injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // A view returned by the superclass wins; dialog_shop_item is inflated only when super
            // returns null.
            view = inflater.inflate(R.layout.dialog_shop_item, container, false);
        }
        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the dialog holds no views once its view is destroyed.
        view = null;
        pipLayout = null;
        shopItemRoot = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the argument keys; restoreState runs after readArguments, so the saved
        // values override the argument values.
        outState.putBoolean("isTargetFragmentParent", flagged);
        outState.putInt("parentRequestCode", mode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments every field keeps its current value, and each key is optional on its
        // own.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("isTargetFragmentParent")) {
            flagged = arguments.getBoolean("isTargetFragmentParent");
        }
        if (arguments.containsKey("parentRequestCode")) {
            mode = arguments.getInt("parentRequestCode");
        }
        if (arguments.containsKey("shopItem")) {
            shopItem = (ShopItem) arguments.getSerializable("shopItem");
        }
        if (arguments.containsKey("apiParams")) {
            // setupDialog dereferences apiParams, so this key is needed before the view is
            // created.
            apiParams = (ApiParams) arguments.getSerializable("apiParams");
        }
        if (arguments.containsKey("isAddItem")) {
            // If the key is absent, addItem keeps its default of false.
            addItem = arguments.getBoolean("isAddItem");
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
        // If a key is missing, getBoolean and getInt fall back to false and 0.
        mode = savedInstanceState.getInt("parentRequestCode");
    }

    public static ShopItemDialogBuilder builder() {
        return new ShopItemDialogBuilder();
    }

    /**
     * Puts values under the keys readArguments expects, and build() returns a new dialog carrying
     * them as arguments.
     */
    public static class ShopItemDialogBuilder extends FragmentBuilder<ShopItemDialogBuilder, ShopItemBaseDialog> {

        public ShopItemDialogBuilder setShopItem(ShopItem shopItem) {
            args.putSerializable("shopItem", shopItem);
            return this;
        }

        public ShopItemDialogBuilder setApiParams(ApiParams apiParams) {
            args.putSerializable("apiParams", apiParams);
            return this;
        }

        public ShopItemDialogBuilder setAddItem(boolean addItem) {
            args.putBoolean("isAddItem", addItem);
            return this;
        }

        @Override
        public ShopItemBaseDialog build() {
            ShopItemDialog shopItemDialog = new ShopItemDialog();
            shopItemDialog.setArguments(args);
            return shopItemDialog;
        }
    }
}
