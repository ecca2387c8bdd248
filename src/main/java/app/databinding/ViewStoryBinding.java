/*
 * Binds the view_story layout: a ViewPager2 for the pages, previous, next and close buttons, a
 * title and a Guideline, inside a ConstraintLayout. There are no bindable variables. inflate
 * builds the tree through the data binding runtime, whose concrete subclass supplies every view to
 * the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.obtarel.showroom.R;

public abstract class ViewStoryBinding extends ViewDataBinding {
    /**
     * This field is a ConstraintLayout named root; it is separate from the inherited getRoot(),
     * which returns the top view of the inflated tree.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView prevButton;
    @NonNull
    public final AppCompatImageView nextButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final Guideline guide;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final AppCompatImageView closeButton;

    public ViewStoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root,
            AppCompatImageView prevButton, AppCompatImageView nextButton,
            AppCompatTextView titleText, Guideline guide,
            ViewPager2 pager, AppCompatImageView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.guide = guide;
        this.pager = pager;
        this.closeButton = closeButton;
    }

    @NonNull
    public static ViewStoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewStoryBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Here root is the parent ViewGroup passed in, not the field of the same name.
        return ViewDataBinding.<ViewStoryBinding>inflateInternal(inflater, R.layout.view_story, root, attachToRoot, component);
    }
}
