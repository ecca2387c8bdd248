/*
 * Abstract binding that pairs a SeekBar with a TextView for its value and holds an int progress
 * variable. The setter is left to a subclass, and progress starts at 0 until it is called.
 */
package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SeekBarBinding extends ViewDataBinding {

    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView valueText;
    public int progress;

    public SeekBarBinding(Object component, View root, int index, SeekBar seekBar, TextView valueText) {
        super(component, root, index);
        this.seekBar = seekBar;
        this.valueText = valueText;
    }

    public abstract void setProgress(int progress);
}
