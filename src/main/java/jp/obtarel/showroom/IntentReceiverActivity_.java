package jp.obtarel.showroom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import q.a.a.c.b;

import showroom.core.app.util.ActivityHelper;
import showroom.core.app.util.StartupTasks_;

public final class IntentReceiverActivity_ extends IntentReceiverActivity implements q.a.a.c.a, b {
    public final q.a.a.c.c viewNotifier = new q.a.a.c.c();

    public IntentReceiverActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The activity's own notifier is installed while injecting, then the previous one is
        // restored.
        q.a.a.c.c previous = q.a.a.c.c.c(this.viewNotifier);
        // Injection runs before super.onCreate.
        injectDependencies(bundle);
        super.onCreate(bundle);
        q.a.a.c.c.c(previous);
        setContentView(R.layout.activity_top);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewNotifier.a(this);
    }

    public final void injectDependencies(Bundle bundle) {
        ActivityHelper.init(this);
        // Assigned before super.onCreate, so handleIntent sees a non-null startupTasks.
        this.startupTasks = StartupTasks_.getInstance(this);
        q.a.a.c.c.b(this);
    }

    @Override
    public void C(q.a.a.c.a viewChangedListener) {
        // Intent handling starts from this callback, not from onCreate.
        handleIntent();
    }

    @Override
    public <T extends View> T r(int id) {
        return findViewById(id);
    }
}
