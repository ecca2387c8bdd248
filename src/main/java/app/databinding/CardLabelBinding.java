/*
 * Exposes a card and its text label from one layout as typed, non-null fields set once by the
 * constructor; it has no bound variables and no inflate helpers, so instances come from the data
 * binding runtime.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardLabelBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView label;

    public CardLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.label = label;
    }
}
