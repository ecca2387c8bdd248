/*
 * Abstract base holding one text view; subclasses supply that view, and the other constructor
 * arguments go to the base class unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

abstract public class TextBindingBase extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView text;

    public TextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView text
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
}
