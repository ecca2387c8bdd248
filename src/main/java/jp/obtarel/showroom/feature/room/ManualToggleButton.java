package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A toggle button that refuses to toggle, so checked property will never be
 * toggled by the framework on click.
 */
public class ManualToggleButton extends ToggleButton {
	
	public ManualToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Clicks call toggle, so the checked state changes only through setChecked.
	 */
	public void toggle() {
		// refuse to toggle
		return;
	}
}
