package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;

import jp.obtarel.showroom.R;
import viewinjection.SuppressionScope;
import viewinjection.ViewFinder;
import viewinjection.ViewInjectionTarget;

/**
 * Inflates its own layout and routes clicks on packet_save_notification to hide().
 */
public final class PacketSaveNotification_
		extends PacketSaveNotification
		implements ViewFinder,
		ViewInjectionTarget
{
	public final SuppressionScope viewInjector = new SuppressionScope();
	
	/** Whether the layout has been inflated. */
	public boolean inflated = false;
	
	public PacketSaveNotification_(Context context)
	{
		super(context);
		bindViewInjector();
	}
	
	/**
	 * Registers under this instance's scope, then restores the previous current scope for other
	 * views.
	 */
	private void bindViewInjector()
	{
		SuppressionScope oldInjector = SuppressionScope.replaceCurrent(viewInjector);
		SuppressionScope.register(this);
		SuppressionScope.replaceCurrent(oldInjector);
	}
	
	@Override
	public <T extends View> T findView(int id)
	{
		return findViewById(id);
	}
	
	/**
	 * Created in code rather than from XML, so onFinishInflate is called here to inflate the
	 * layout.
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
		// The flag limits inflation and view injection to one run.
		if (!inflated)
		{
			inflated = true;
			View.inflate(getContext(), R.layout.view_packet_save_notification, this);
			viewInjector.notifyViewsReady(this);
		}
		super.onFinishInflate();
	}
	
	@Override
	public void injectViews(ViewFinder finder)
	{
		View view;
		view = finder.findView(R.id.packet_save_notification);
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
