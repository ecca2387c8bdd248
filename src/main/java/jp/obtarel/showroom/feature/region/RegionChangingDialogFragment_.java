/*
 * Adds AndroidAnnotations wiring to the region-changing dialog. In onCreate, arguments holding the
 * from and to flag image URLs are copied into fields. The content view is inflated from
 * fragment_region_changing_dialog when the parent supplies none. Once the view exists,
 * onViewChanged binds the two flag images, the measuring Space and the plane image, then calls
 * afterViews. The nested builder packs both URLs into the argument bundle, and
 * isTargetFragmentParent is carried across state saves.
 */
package jp.obtarel.showroom.feature.region;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionChangingDialogFragment_ extends RegionChangingDialogFragment implements HasViews, OnViewChangedListener {
    public static final String FROM_FLAG_URL_ARG = "fromFlagUrl";
    public static final String TO_FLAG_URL_ARG = "toFlagUrl";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only around init_. This way the listener
        // registered there is notified by this fragment's onViewCreated rather than by another
        // object's notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made then finds
        // nothing.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins, and the layout is inflated only as a fallback. It
        // is not attached to the container here; the fragment framework adds the returned view
        // itself.
        View viewSuper = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView_ = viewSuper;
        if (viewSuper == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_region_changing_dialog, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups stop reaching the destroyed view hierarchy.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Arguments are copied before super.onCreate runs, so the URL fields are already set by
        // the time any later lifecycle step reads them.
        injectFragmentArguments_();
        this.app = App_.getInstance();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.fromFlag = (ImageView) hasViews.internalFindViewById(R.id.fromFlag);
        this.toFlag = (ImageView) hasViews.internalFindViewById(R.id.toFlag);
        this.animationMeasure = (Space) hasViews.internalFindViewById(R.id.animationMeasure);
        this.animatingPlane = (ImageView) hasViews.internalFindViewById(R.id.animatingPlane);
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If the bundle or a key is missing, the matching URL field keeps its current value.
        if (args != null) {
            if (args.containsKey(TO_FLAG_URL_ARG)) {
                this.toFlagUrl = args.getString(TO_FLAG_URL_ARG);
            }
            if (args.containsKey(FROM_FLAG_URL_ARG)) {
                this.fromFlagUrl = args.getString(FROM_FLAG_URL_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this one flag is saved here; the flag URLs come back from the arguments bundle
        // instead.
        outState.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getBoolean yields false when the key is absent.
            this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegionChangingDialogFragment> {
        @Override
        public RegionChangingDialogFragment build() {
            // Each build creates a new fragment and gives it this builder's argument bundle.
            RegionChangingDialogFragment_ fragment_ = new RegionChangingDialogFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public FragmentBuilder_ toFlagUrl(String toFlagUrl) {
            this.args.putString(RegionChangingDialogFragment_.TO_FLAG_URL_ARG, toFlagUrl);
            return this;
        }

        public FragmentBuilder_ fromFlagUrl(String fromFlagUrl) {
            // The literal key "fromFlagUrl" equals FROM_FLAG_URL_ARG, so injectFragmentArguments_
            // still finds the value.
            this.args.putString("fromFlagUrl", fromFlagUrl);
            return this;
        }
    }
}
