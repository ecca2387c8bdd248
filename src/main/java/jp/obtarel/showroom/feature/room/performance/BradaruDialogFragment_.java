/*
 * Subclass that fills in BradaruDialogFragment's fields and views. In onCreate it registers itself
 * with its own OnViewChangedNotifier, copies the fragment arguments into the text and type fields,
 * and restores isTargetFragmentParent. onCreateView inflates R.layout.fragment_bradaru_dialog
 * unless the parent returns a view. onViewCreated then fires the notifier, whose onViewChanged
 * looks up each view, wires the two buttons to positiveButton and negativeButton, and calls
 * afterViews. FragmentBuilder_ collects the same argument keys into a Bundle and attaches it to a
 * new instance.
 */
package jp.obtarel.showroom.feature.room.performance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import jp.obtarel.showroom.R;

public final class BradaruDialogFragment_
    extends BradaruDialogFragment
    implements HasViews,
        OnViewChangedListener
{

    /**
     * FragmentBuilder_ writes these keys and injectFragmentArguments_ reads them back.
     * PERFORMANCE_TYPE_ARG has the same text as EXTRA_KEY_PERFORMANCE_TYPE.
     */
    public final static String PERFORMANCE_TYPE_ARG = "performanceType";
    public final static String NEGATIVE_BUTTON_TEXT_ARG = "negativeButtonText";
    public final static String DESCRIPTION_ARG = "description";
    public final static String POSITIVE_BUTTON_TEXT_ARG = "positiveButtonText";
    public final static String TITLE_ARG = "title";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String DESCRIPTION2_ARG = "description2";

    /**
     * Holds the fragment's root view between onCreateView and onDestroyView, and null otherwise.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_'s registration lands on this fragment's
        // notifier, and the previous one is restored after super.onCreate. Arguments are therefore
        // injected before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is used as is; the layout is inflated only when that
        // returns null. attachToRoot is false, so the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bradaru_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference releases the old view hierarchy and makes later lookups return
        // null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, once the view exists, and triggers onViewChanged, which binds the
        // views and calls afterViews.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static BradaruDialogFragment_.FragmentBuilder_ builder() {
        return new BradaruDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bradaruImage = ((ImageView) hasViews.internalFindViewById(R.id.bradaruImage));
        negativeButton = ((Button) hasViews.internalFindViewById(R.id.negativeButton));
        descriptionText = ((TextView) hasViews.internalFindViewById(R.id.descriptionText));
        descriptionText2 = ((TextView) hasViews.internalFindViewById(R.id.descriptionText2));
        subTitleText = ((TextView) hasViews.internalFindViewById(R.id.subTitleText));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        positiveButton = ((Button) hasViews.internalFindViewById(R.id.positiveButton));
        // A button missing from the layout stays null and gets no click handler.
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BradaruDialogFragment_.this.negativeButton();
                }
            }
            );
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BradaruDialogFragment_.this.positiveButton();
                }
            }
            );
        }
        // afterViews is called last, after every view field is assigned, because it reads them
        // all.
        afterViews();
    }

    /**
     * Each field is set only when its key is present; otherwise it keeps its value, which on a new
     * instance is 0 for performanceType and null for the strings. With no arguments Bundle at all,
     * nothing changes.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PERFORMANCE_TYPE_ARG)) {
                performanceType = args_.getInt(PERFORMANCE_TYPE_ARG);
            }
            if (args_.containsKey(NEGATIVE_BUTTON_TEXT_ARG)) {
                negativeButtonText = args_.getString(NEGATIVE_BUTTON_TEXT_ARG);
            }
            if (args_.containsKey(DESCRIPTION_ARG)) {
                description = args_.getString(DESCRIPTION_ARG);
            }
            if (args_.containsKey(POSITIVE_BUTTON_TEXT_ARG)) {
                positiveButtonText = args_.getString(POSITIVE_BUTTON_TEXT_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(DESCRIPTION2_ARG)) {
                description2 = args_.getString(DESCRIPTION2_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isTargetFragmentParent is saved across recreation, and restoreSavedInstanceState_ reads
        // it back in onCreate.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // getBoolean returns false when the key is absent.
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    /**
     * Each setter stores one argument and returns this, so calls chain, for example
     * builder().title(t).positiveButtonText(p).build(), and build creates the fragment with those
     * arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BradaruDialogFragment>
    {

        @Override
        public BradaruDialogFragment build() {
            BradaruDialogFragment_ fragment_ = new BradaruDialogFragment_();
            // Fragment arguments are kept across recreation, so injectFragmentArguments_ reads the
            // same values on each onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public BradaruDialogFragment_.FragmentBuilder_ performanceType(int performanceType) {
            args.putInt(PERFORMANCE_TYPE_ARG, performanceType);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ negativeButtonText(String negativeButtonText) {
            args.putString(NEGATIVE_BUTTON_TEXT_ARG, negativeButtonText);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ description(String description) {
            args.putString(DESCRIPTION_ARG, description);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ positiveButtonText(String positiveButtonText) {
            args.putString(POSITIVE_BUTTON_TEXT_ARG, positiveButtonText);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public BradaruDialogFragment_.FragmentBuilder_ description2(String description2) {
            args.putString(DESCRIPTION2_ARG, description2);
            return this;
        }

    }

}
