/*
 * Subclass used from XML layouts. onFinishInflate inflates room_footer_button into the button
 * once. onViewChanged then binds the container, icon, label and badge views, forwards container
 * clicks to the button itself, and applies icon, label and the unselected state through
 * updateView.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomFooterButton_
		extends RoomFooterButton
		implements HasViews,
		OnViewChangedListener
{
	public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	
	/** Whether the layout has been inflated. */
	public boolean inflated = false;
	
	public RoomFooterButton_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		bindViewInjector();
	}
	
	/**
	 * Points the static notifier at viewInjector only for the registration call, then restores the
	 * prior one, so this view listens on its own notifier.
	 */
	private void bindViewInjector()
	{
		OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(oldInjector);
	}
	
	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		return findViewById(id);
	}
	
	@Override
	public void onFinishInflate()
	{
		if (!inflated)
		{
			inflated = true;
			View.inflate(getContext(), R.layout.room_footer_button, this);
			viewInjector.notifyViewChanged(this);
		}
		// The superclass hook runs after the layout is inflated and its views are bound.
		super.onFinishInflate();
	}
	
	@Override
	public void onViewChanged(HasViews finder)
	{
		View view;
		container = (LinearLayout) finder.internalFindViewById(R.id.footer_button);
		buttonImage = (ImageView) finder.internalFindViewById(R.id.button_image_view);
		buttonText = (TextView) finder.internalFindViewById(R.id.button_text_view);
		badgeText = (TextView) finder.internalFindViewById(R.id.badge_text);
		view = container;
		if (view != null)
		{
			view.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// A click on the inner container is re-issued as a click on the whole
							// button, so listeners set on the button fire.
							performButtonClick();
						}
					}
			);
		}
		updateView();
	}
	
}
