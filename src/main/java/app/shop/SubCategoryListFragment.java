/*
 * Binds CategoryListFragment to the category_list layout and fills its fields from arguments.
 * onCreate reads the argument bundle and then any saved state. After the view is created, the
 * notifier calls onViewChanged, which looks up the toolbar and list and calls loadCategories.
 * Through the builder, a null or absent category gives the top-level category list, and a set
 * category gives its sub-categories.
 */
package app.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import jp.obtarel.showroom.data.source.remote.net.value.ItemCategory;
import app.util3.ContextPayloadHolder;

public final class SubCategoryListFragment extends CategoryListFragment implements HasViews, OnViewChangedListener {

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
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        listView = (ListView) hasViews.internalFindViewById(R.id.category_list);
        // Runs only after toolbar and listView are assigned, because loadCategories binds the
        // toolbar first and then the list.
        loadCategories();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static notifier is swapped in around inject and super.onCreate, then restored, so
        // the listener registered in inject goes to this fragment's injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // A view returned by the superclass wins; category_list is inflated only when super
            // returns null.
            view = inflater.inflate(R.layout.category_list, container, false);
        }
        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the views keeps none of them held after the view is gone; showCategoryNames
        // separately checks viewDestroyed before touching listView.
        view = null;
        toolbar = null;
        listView = null;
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
        // Set after the arguments are read and before saved state is restored.
        subscription = ContextPayloadHolder.create(getActivity(), this);
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments every field keeps its current value, so category stays null and the
        // top-level list is shown.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("isTargetFragmentParent")) {
            flagged = arguments.getBoolean("isTargetFragmentParent");
        }
        if (arguments.containsKey("parentRequestCode")) {
            mode = arguments.getInt("parentRequestCode");
        }
        if (arguments.containsKey("itemCategory")) {
            // An explicit null passed to setCategory still leaves the key present, so category
            // becomes null here and loadCategories falls back to the top-level list.
            category = (ItemCategory) arguments.getSerializable("itemCategory");
        }
        if (arguments.containsKey("title")) {
            title = arguments.getString("title");
        }
        if (arguments.containsKey("apiParams")) {
            apiParams = (ApiParams) arguments.getSerializable("apiParams");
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

    public static SubCategoryListFragmentBuilder builder() {
        return new SubCategoryListFragmentBuilder();
    }

    public static class SubCategoryListFragmentBuilder extends FragmentBuilder<SubCategoryListFragmentBuilder, CategoryListFragment> {

        /**
         * Accepts null, which yields the top-level list rather than sub-categories.
         */
        public SubCategoryListFragmentBuilder setCategory(@Nullable ItemCategory category) {
            args.putSerializable("itemCategory", category);
            return this;
        }

        public SubCategoryListFragmentBuilder setTitle(@Nullable String title) {
            args.putString("title", title);
            return this;
        }

        public SubCategoryListFragmentBuilder setApiParams(ApiParams apiParams) {
            args.putSerializable("apiParams", apiParams);
            return this;
        }

        @Override
        public CategoryListFragment build() {
            SubCategoryListFragment fragment = new SubCategoryListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
