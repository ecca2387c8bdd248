/*
 * Builds and wires up the room tutorial dialog. The nested Builder packs two options into the
 * fragment's arguments, and onCreate reads them back, letting saved instance state override them.
 * onCreateView supplies the root view that findView searches. Once the view exists, inject looks
 * up the pager, page indicator, next button and tutorial layout, hooks the button to advancePage
 * and calls setupPager, and onDestroyView clears those references again. The two bundle keys are
 * shared by the Builder, readArguments, restoreState and onSaveInstanceState, so renaming one
 * means renaming it in all four.
 */
package jp.obtarel.showroom.feature.room;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import builder.FragmentBuilder;
import injection.SuppressionScope;
import injection.ViewFinder;
import injection.ViewInjector;

public final class TutorialDialogFragment
    extends TutorialDialogFragment2
    implements ViewFinder, ViewInjector
{

    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, findView returns null
     * for every id.
     */
    public View rootView;
    public final SuppressionScope injectHelper = new SuppressionScope();
    public final Map<Class<?>, Object> objectCache = new HashMap<Class<?>, Object>();

    public static TutorialDialogFragment.Builder newBuilder() {
        return new TutorialDialogFragment.Builder();
    }

    /**
     * Runs while injectHelper is swapped in by onCreate. Arguments are read before saved state so
     * a restored value wins: an argument parentRequestCode of 5 with a saved value of 7 leaves 7.
     */
    private void setupState(Bundle savedInstanceState) {
        SuppressionScope.inject(this);
        readArguments();
        restoreState(savedInstanceState);
    }

    private void readArguments() {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // Each key is checked first, so a missing argument keeps the field's current value
            // instead of resetting it to false or 0.
            if (arguments.containsKey("isTargetFragmentParent")) {
                isTargetFragmentParent = arguments.getBoolean("isTargetFragmentParent");
            }
            if (arguments.containsKey("parentRequestCode")) {
                parentRequestCode = arguments.getInt("parentRequestCode");
            }
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Null on first creation, so only the arguments apply.
        if (savedInstanceState == null) {
            return;
        }
        // Read without containsKey, so a bundle lacking a key yields false or 0;
        // onSaveInstanceState always writes both keys, so a bundle it saved has them.
        isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        parentRequestCode = savedInstanceState.getInt("parentRequestCode");
    }

    @Override
    public <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void inject(ViewFinder viewfinder) {
        pager = ((ViewPager) viewfinder.findView(R.id.pager));
        pageIndicator = ((PageIndicatorView) viewfinder.findView(R.id.pageIndicator));
        nextButton = ((TextView) viewfinder.findView(R.id.next_button));
        tutorialLayout = ((LinearLayout) viewfinder.findView(R.id.tutorial_layout));
        // Null when the layout lacks next_button or rootView is not set yet; the listener is then
        // skipped but setupPager still runs.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    advancePage();
                }

            }
            );
        }
        setupPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectHelper is current only for setupState and super.onCreate, and the previous scope
        // is put back afterwards.
        SuppressionScope oldContext = SuppressionScope.swap(injectHelper);
        setupState(savedInstanceState);
        super.onCreate(savedInstanceState);
        SuppressionScope.swap(oldContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback when the superclass supplies no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            rootView = inflater.inflate(R.layout.fragment_room_tutorial_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be collected while the
        // fragment instance lives on, for example on the back stack; inject sets them again when
        // it next runs.
        rootView = null;
        pager = null;
        pageIndicator = null;
        nextButton = null;
        tutorialLayout = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putInt("parentRequestCode", parentRequestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the view returned by onCreateView is already stored in rootView
        // when injectHelper is bound.
        injectHelper.bind(this);
    }

    /**
     * Builder for {@link jp.obtarel.showroom.feature.room.TutorialDialogFragment}
     */
    public static class Builder
        extends FragmentBuilder<TutorialDialogFragment.Builder, TutorialDialogFragment2>
    {


        /**
         * Build an instance of {@link jp.obtarel.showroom.feature.room.TutorialDialogFragment} with the given arguments.
         */
        public TutorialDialogFragment2 build() {
            // The concrete subclass is returned under the parent type; the accumulated arguments
            // travel with it and are read back in readArguments.
            TutorialDialogFragment instance = new TutorialDialogFragment();
            instance.setArguments(arguments);
            return instance;
        }

        public TutorialDialogFragment.Builder setTargetFragmentParent(boolean isTargetFragmentParent) {
            arguments.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
            return this;
        }

        public TutorialDialogFragment.Builder setParentRequestCode(int parentRequestCode) {
            arguments.putInt("parentRequestCode", parentRequestCode);
            return this;
        }

    }

}
