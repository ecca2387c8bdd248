package app.callback;

import android.view.View;

/**
 * A view click listener that reports its source id to the binding that created it.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Bindings implement one of these; the default hands the click on to onClick.
     */
    public interface Listener {
        default void onCallbackClick(int sourceId, View view) {
            onClick(sourceId, view);
        }

        default void onClick(int sourceId, View view) {
        }
    }

    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }
}
