/*
 * Subclass that inflates shop_animation into itself, assigns itemImage and parachuteImage from the
 * layout, and starts loading the item image. build creates the instance and calls onFinishInflate
 * directly. The inflated flag keeps a second call from inflating again, and the notifier
 * registered in the constructor delivers onViewChanged once the layout exists.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.obtarel.showroom.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParachuteAnimationView_
		extends ParachuteAnimationView
		implements HasViews,
		OnViewChangedListener
{
	public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
	
	/** Whether the layout has been inflated. */
	public boolean inflated = false;
	
	public ParachuteAnimationView_(Context context, String imageUrl)
	{
		super(context, imageUrl);
		bindViewInjector();
	}
	
	/**
	 * Swaps in viewInjector so registerOnViewChangedListener attaches this view to it, then
	 * restores the previous notifier.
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
	
	public static ParachuteAnimationView build(Context context, String imageUrl)
	{
		ParachuteAnimationView_ instance = new ParachuteAnimationView_(context, imageUrl);
		instance.onFinishInflate();
		return instance;
	}
	
	@Override
	public void onFinishInflate()
	{
		if (!inflated)
		{
			inflated = true;
			View.inflate(getContext(), R.layout.shop_animation, this);
			viewInjector.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}
	
	@Override
	public void onViewChanged(HasViews finder)
	{
		itemImage = (ImageView) finder.internalFindViewById(R.id.item_image);
		parachuteImage = (ImageView) finder.internalFindViewById(R.id.parachute);
		// Loading starts only here, after itemImage is bound, because loadImage targets that view.
		loadImage();
	}
	
}
