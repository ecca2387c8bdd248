/*
 * Edit text that offers key events to an optional listener before the input method gets them.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SREditText extends AppCompatEditText
{

	public OnKeyListener keyPreImeListener = null;

	public SREditText(Context context)
	{
		super(context);
	}

	public SREditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SREditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Gives the listener the first chance to handle a key event before the IME does.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// A true result from the listener consumes the event here; with no listener, or a false
		// result, the default pre-IME handling runs.
		boolean closeKeyboard = false;
		if (this.keyPreImeListener != null)
			closeKeyboard |= this.keyPreImeListener.onKey(this, keyCode, event);
		if (closeKeyboard)
			return true;
		else
			return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Passing null removes the listener and restores the default handling.
	 */
	public void setOnKeyPreImeListener(OnKeyListener listener)
	{
		this.keyPreImeListener = listener;
	}
}
