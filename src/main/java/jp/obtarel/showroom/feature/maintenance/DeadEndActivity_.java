package jp.obtarel.showroom.feature.maintenance;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse;

import q.a.a.b.e_2;

public final class DeadEndActivity_ extends DeadEndActivity implements q.a.a.c.a, q.a.a.c.b {

    public final q.a.a.c.c viewNotifier = new q.a.a.c.c();

    public DeadEndActivity_() {
        new HashMap();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so stopAppResponse is read before the base class sets up.
     */
    public final void initAnnotations(Bundle bundle) {
        q.a.a.c.c.b(this);
        loadExtras();
    }

    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras or no matching key, the field keeps its previous value.
        if (extras != null && extras.containsKey("stopAppResponse")) {
            this.stopAppResponse = (StopAppResponse) extras.getSerializable("stopAppResponse");
        }
    }

    /**
     * Both views are assigned before handleResponse, which uses them.
     */
    @Override
    public void C(q.a.a.c.a hasViews) {
        this.webView = (WebView) hasViews.r(R.id.web_view);
        this.progressBar = (SRProgressBar) hasViews.r(R.id.loading_indicator);
        handleResponse();
    }

    @Override
    public void onCreate(Bundle bundle) {
        q.a.a.c.c previousNotifier = q.a.a.c.c.c(this.viewNotifier);
        initAnnotations(bundle);
        super.onCreate(bundle);
        q.a.a.c.c.c(previousNotifier);
        // Called only after the extras are loaded, so stopAppResponse is already in place when the
        // views are bound.
        setContentView(R.layout.activity_deadend);
    }

    @Override
    public <T extends View> T r(int i) {
        return (T) findViewById(i);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.viewNotifier.a(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.a(this);
    }

    public static class IntentBuilder extends q.a.a.b.a<IntentBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DeadEndActivity_.class);
        }

        /**
         * Launch order is the support fragment, then the platform fragment, then the context. A
         * non-Activity context gets no result back.
         */
        @Override
        public e_2 g(int i) {
            androidx.fragment.app.Fragment fragment = this.supportFragment;
            if (fragment != null) {
                fragment.startActivityForResult(this.b, i);
            } else {
                Fragment fragment2 = this.fragment;
                if (fragment2 != null) {
                    fragment2.startActivityForResult(this.b, i, this.c);
                } else {
                    Context context = this.a_4;
                    if (context instanceof Activity) {
                        e.i.e.a.t((Activity) context, this.b, i, this.c);
                    } else {
                        context.startActivity(this.b, this.c);
                    }
                }
            }
            return new e_2(this.a_4);
        }

        public IntentBuilder stopAppResponse(StopAppResponse stopAppResponse) {
            // This key must match the one loadExtras reads.
            super.b("stopAppResponse", stopAppResponse);
            return this;
        }
    }
}
