/*
 * Shows the items of one shop category and fills the ShopItemPickerFragment fields it inherits.
 * onCreate reads the argument bundle and then any saved state. Once the view exists, onViewCreated
 * fires the notifier, which calls onViewChanged. That method looks up the item list, toolbar,
 * loading indicator and empty text, then starts loadItems. The nested builder writes the argument
 * keys that readArguments reads back.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;
import app.util3.ContextPayloadHolder;

public final class CategoryItemListFragment extends ShopItemPickerFragment implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier. onCreate makes it current, so the listener registered in
     * inject lands here, and onViewCreated fires it.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public final Map<Class<?>, Object> components = new HashMap<>();

    public View view;

    @Nullable
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because no view is held then,
        // so any lookup in that window yields null views.
        if (view == null) {
            return null;
        } else {
            return view.findViewById(id);
        }
    }

    @Override
    public void onViewChanged(@NonNull HasViews hasViews) {
        itemList = (ShopItemListView) hasViews.internalFindViewById(R.id.shop_item_list);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        loadingIndicator = (ProgressBar) hasViews.internalFindViewById(R.id.loading_indicator);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty_text);
        // Runs only after all four view fields are assigned, so loadItems sees them bound.
        loadItems();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static notifier is swapped in before inject and restored after super.onCreate, so
        // the registration inside inject targets this fragment's injector and the previous
        // notifier comes back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // A view returned by the superclass wins; category_item_list is inflated only when
            // super returns null.
            view = inflater.inflate(R.layout.category_item_list, container, false);
        }
        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped so the fragment keeps none of them while it outlives its
        // view.
        view = null;
        itemList = null;
        toolbar = null;
        loadingIndicator = null;
        emptyView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys the arguments use. restoreState runs after readArguments, so a
        // saved value overrides the argument value.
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
        // Set after the arguments are read and before saved state is restored.
        subscription = ContextPayloadHolder.create(getActivity(), this);
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments every field keeps its current value, and each key below is optional on
        // its own.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("isTargetFragmentParent")) {
            flagged = arguments.getBoolean("isTargetFragmentParent");
        }
        if (arguments.containsKey("parentRequestCode")) {
            mode = arguments.getInt("parentRequestCode");
        }
        if (arguments.containsKey("title")) {
            title = arguments.getString("title");
        }
        if (arguments.containsKey("apiParams")) {
            // The object arrives serialized, which is why ApiParams implements Serializable.
            apiParams = (ApiParams) arguments.getSerializable("apiParams");
        }
        if (arguments.containsKey("categoryId")) {
            pageSize = arguments.getInt("categoryId");
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // If a key is missing from the saved bundle, getBoolean and getInt fall back to false and
        // 0.
        flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
        mode = savedInstanceState.getInt("parentRequestCode");
    }

    public static CategoryItemListFragmentBuilder builder() {
        return new CategoryItemListFragmentBuilder();
    }

    /**
     * Puts values under the keys readArguments expects, and build() returns a new fragment
     * carrying them as arguments.
     */
    public static class CategoryItemListFragmentBuilder extends FragmentBuilder<CategoryItemListFragmentBuilder, ShopItemPickerFragment> {

        public CategoryItemListFragmentBuilder setCategoryId(int categoryId) {
            args.putInt("categoryId", categoryId);
            return this;
        }

        public CategoryItemListFragmentBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public CategoryItemListFragmentBuilder setApiParams(ApiParams apiParams) {
            args.putSerializable("apiParams", apiParams);
            return this;
        }

        @Override
        public ShopItemPickerFragment build() {
            CategoryItemListFragment fragment = new CategoryItemListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
