package jp.obtarel.showroom.feature.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import jp.obtarel.showroom.R;

import q.a.a.b.e_2;
import q.a.a.c.b;

import e.i.e.ActivityCompat;

public final class LoginAndSignUpActivity_ extends LoginAndSignUpActivity
    implements q.a.a.c.a, b
{


    public final q.a.a.c.c viewInjector = new q.a.a.c.c();

    public LoginAndSignUpActivity_() {
        new HashMap<>();
    }

    /**
     * The intent is read first, so on recreation a saved value overrides the extra.
     */
    public final void initState(Bundle savedInstanceState) {
        q.a.a.c.c.b(this);
        loadCurrentViewFromIntent();
        restoreCurrentView(savedInstanceState);
    }

    public final void loadCurrentViewFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("currentView")) {
                currentView = extras.getString("currentView");
            }
        }
    }

    public final void restoreCurrentView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // onSaveInstanceState always writes this key, so a restored bundle carries it.
        currentView = savedInstanceState.getString("currentView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // currentView is settled before super.onCreate and setContentView, so it is in place
        // before the fragments are set up.
        q.a.a.c.c previousViewNotifier = q.a.a.c.c.c(this.viewInjector);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        q.a.a.c.c.c(previousViewNotifier);
        setContentView(R.layout.activity_login_and_signup);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // This is the key restoreCurrentView reads back.
        savedInstanceState.putString("currentView", currentView);
    }

    /**
     * The toolbar is fetched before initFragments, which needs it in setupToolbar.
     */
    @Override
    public void C(q.a.a.c.a provider) {
        toolbar = (Toolbar) provider.r(R.id.toolbar);
        initFragments();
    }

    @Override
    public <T extends View> T r(int id) {
        return findViewById(id);
    }

    /**
     * All three setContentView overloads end with the same viewInjector call, so no path skips it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadCurrentViewFromIntent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static LoginAndSignUpActivity_.IntentBuilder intentBuilder(Context context) {
        return new LoginAndSignUpActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends q.a.a.b.a<LoginAndSignUpActivity_.IntentBuilder>
    {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoginAndSignUpActivity_ .class) ;
        }

        /**
         * The key must match the one loadCurrentViewFromIntent reads.
         */
        public LoginAndSignUpActivity_ .IntentBuilder setCurrentView(String currentView) {
            super.c("currentView", currentView);
            return this;
        }

        /**
         * Precedence is support fragment, then framework fragment, then activity. A context that
         * is not an Activity starts with startActivity, so requestCode is dropped.
         */
        @Override
        public e_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a_4 instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a_4), b, requestCode, c);
                    } else {
                        a_4 .startActivity(b, c);
                    }
                }
            }
            return new e_2(a_4);
        }

    }

}
