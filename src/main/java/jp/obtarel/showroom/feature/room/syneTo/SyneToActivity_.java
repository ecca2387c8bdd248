/*
 * Activity subclass that sets the layout in onCreate and then binds the grid and starts loading
 * images. onCreate swaps in viewNotifier, registers this activity through restoreState, runs the
 * parent onCreate, and restores the previous notifier. setContentView then notifies, which calls
 * onViewChanged, which finds the grid and calls loadRadioImages. Each setContentView overload
 * notifies, so setting content again would rebind the grid and load the images again. The nested
 * IntentBuilder starts this activity for a result from a fragment, activity or plain context.
 */
package jp.obtarel.showroom.feature.room.syneTo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import jp.obtarel.showroom.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SyneToActivity_
    extends   SyneToActivity
    implements HasViews, OnViewChangedListener
{

    public SyneToActivity_() {
        new HashMap<>();
    }

    /**
     * Runs after each setContentView, once the views exist, so the grid lookup cannot come back
     * empty from a layout not yet set.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        radioImagesGrid = hasViews.internalFindViewById(R.id.radioImages);
        loadRadioImages();
    }

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while viewNotifier is current; restoring the previous notifier
        // afterwards leaves other components' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_radio_image_selection);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * The bundle is not read here; the method only registers this activity as the listener.
     */
    public final void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SyneToActivity_.IntentBuilder intentBuilder(Context context) {
        return new SyneToActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SyneToActivity_.IntentBuilder>
    {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SyneToActivity_.class);
        }

        /**
         * The first available caller is used: the support fragment, then the platform fragment,
         * then an Activity, so the result reaches that caller's onActivityResult. A non-Activity
         * context falls back to startActivity, which delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(int reqCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, reqCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, reqCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, reqCode, lastOptions);
                    }  else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
