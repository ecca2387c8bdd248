/*
 * Footer button showing an icon, a label and an optional badge; the icon resource and label are
 * read from the RoomFooterButton styleable attributes at construction. In the unselected state the
 * icon and badge are dimmed to half opacity.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

public class RoomFooterButton extends FrameLayout
{
	public LinearLayout container;
	public ImageView buttonImage;
	public TextView buttonText;
	public TextView badgeText;

	public int iconResId;
	public String label;

	public RoomFooterButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomFooterButton);
		// Indices 0 and 1 are positions in the RoomFooterButton styleable array; a missing icon
		// gives 0 and a missing label gives null.
		iconResId = a.getResourceId(0, 0);
		label = a.getString(1);
		a.recycle();
	}

	public void updateView()
	{
		buttonImage.setImageResource(iconResId);
		buttonText.setText(label);
		this.setSelected(false);
	}

	public void performButtonClick()
	{
		this.performClick();
	}

	public void setBadgeText(String text)
	{
		// Null or empty text hides the badge instead of showing it empty.
		if (TextUtils.isEmpty(text)) {
			badgeText.setVisibility(View.GONE);
		} else {
			badgeText.setText(text);
			badgeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		badgeText.setAlpha(selected ? 1f : 0.5f);
		buttonImage.setAlpha(selected ? 1f : 0.5f);
	}
}
