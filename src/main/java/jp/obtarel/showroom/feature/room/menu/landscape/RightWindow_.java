package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import jp.obtarel.showroom.R;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Adds the room_right_window layout to RightWindow and runs afterViews once that layout is in
 * place.
 */
public final class RightWindow_
        extends RightWindow
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public RightWindow_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void C(a hasViews) {
        afterViews();
    }

    public final void init_() {
        // The value returned by the first c.c call is handed back to c.c after c.b has run; keep
        // these three calls in this order.
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // inflated stops a second onFinishInflate call from inflating the layout again.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.room_right_window, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
