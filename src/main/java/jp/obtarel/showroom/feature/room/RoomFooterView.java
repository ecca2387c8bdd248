/*
 * Footer container that holds a button press listener and sorts button type codes into a special
 * and a common group.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoomFooterView extends FrameLayout
{
	/**
	 * True only for types 12 and 13.
	 */
	public static boolean isSpecialButtonType(int buttonType)
	{
		return buttonType == 12 || buttonType == 13;
	}

	/**
	 * True for types 2, 3, 4, 5, 10 and 11; every other type, including the special types 12 and
	 * 13, gives false.
	 */
	public static boolean isCommonButtonType(int buttonType)
	{
		switch (buttonType) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 10:
			case 11:
				return true;
			default:
				return false;
		}
	}

	public interface ButtonPressedListener {
		void onButtonPressed(View view, int buttonType);
	}

	public ButtonPressedListener buttonPressedListener;

	public RoomFooterView(Context context, ButtonPressedListener buttonPressedListener)
	{
		super(context);
		this.buttonPressedListener = buttonPressedListener;
	}

	/**
	 * The XML constructor leaves the listener null until setButtonPressedListener is called.
	 */
	public RoomFooterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setButtonPressedListener(ButtonPressedListener listener)
	{
		this.buttonPressedListener = listener;
	}
}
