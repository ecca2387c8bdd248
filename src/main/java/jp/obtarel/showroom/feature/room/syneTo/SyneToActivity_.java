package jp.obtarel.showroom.feature.room.syneTo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import jp.obtarel.showroom.R;

import q.a.a.b.e_2;
import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Subclass that sets the layout, binds radioImagesGrid and starts the image load.
 */
public final class SyneToActivity_
    extends   SyneToActivity
    implements a, b
{

    public SyneToActivity_() {
        new HashMap<>();
    }

    @Override
    public void C(final a hasViews) {
        // The grid must be bound before loadRadioImages, which sets the adapter on it.
        radioImagesGrid = hasViews.r(R.id.radioImages);
        loadRadioImages();
    }

    public final c viewNotifier = new c();

    /**
     * The layout is set only after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousNotifier = c.c(viewNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.c(previousNotifier);
        setContentView(R.layout.activity_radio_image_selection);
    }

    @Override
    public <T extends View> T r(int id) {
        return (T) findViewById(id);
    }

    /**
     * Every setContentView overload calls viewNotifier.a, so views are bound whichever overload is
     * used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.a(this);
    }

    public final void restoreState(Bundle savedInstanceState) {
        c.b(this);
    }

    /**
     * Entry point for building the intent that starts this activity.
     */
    public static SyneToActivity_.IntentBuilder intentBuilder(Context context) {
        return new SyneToActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends q.a.a.b.a<SyneToActivity_.IntentBuilder>
    {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SyneToActivity_.class);
        }

        /**
         * A support fragment takes precedence, then a framework fragment, then an Activity
         * context. With any other context the request code is dropped and no result comes back.
         */
        @Override
        public e_2 g(int reqCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, reqCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, reqCode, c);
                } else {
                    if (a_4 instanceof Activity) {
                        e.i.e.a.t(((Activity) a_4), b, reqCode, c);
                    }  else {
                        a_4.startActivity(b, c);
                    }
                }
            }
            return new e_2(a_4);
        }

    }

}
