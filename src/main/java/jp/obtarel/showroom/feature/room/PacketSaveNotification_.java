/*
 * Subclass that inflates view_packet_save_notification into itself and wires clicks on
 * packet_save_notification to hide(). The constructor registers the view on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and then fires onViewChanged,
 * which attaches the click handler.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;

import jp.obtarel.showroom.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PacketSaveNotification_
		extends PacketSaveNotification
		implements HasViews,
		OnViewChangedListener
{
	public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	
	/** Whether the layout has been inflated. */
	public boolean inflated = false;
	
	public PacketSaveNotification_(Context context)
	{
		super(context);
		bindViewInjector();
	}
	
	/**
	 * Makes viewInjector the current notifier only for the registration, then restores the
	 * previous one, so this view listens on its own notifier.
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
	
	/**
	 * Factory for instances created in code: it calls onFinishInflate itself, since the system
	 * calls it only after inflation from XML.
	 */
	public static PacketSaveNotification build(Context context)
	{
		PacketSaveNotification_ instance = new PacketSaveNotification_(context);
		instance.onFinishInflate();
		return instance;
	}
	
	@Override
	public void onFinishInflate()
	{
		// The guard keeps a second onFinishInflate call from inflating the layout twice.
		if (!inflated)
		{
			inflated = true;
			View.inflate(getContext(), R.layout.view_packet_save_notification, this);
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
	@Override
	public void onViewChanged(HasViews finder)
	{
		View view;
		view = finder.internalFindViewById(R.id.packet_save_notification);
		if (view != null)
		{
			view.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							hide();
						}
					}
			);
		}
	}
	
}
