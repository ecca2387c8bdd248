package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.obtarel.showroom.R;
import viewinjection.SuppressionScope;
import viewinjection.ViewFinder;
import viewinjection.ViewInjectionTarget;

/**
 * Inflates shop_animation into itself and binds the two images.
 */
public final class ParachuteAnimationView_
		extends ParachuteAnimationView
		implements ViewFinder,
		ViewInjectionTarget
{
	public final SuppressionScope viewInjector = new SuppressionScope();
	
	/** Whether the layout has been inflated. */
	public boolean inflated = false;
	
	public ParachuteAnimationView_(Context context, String imageUrl)
	{
		super(context, imageUrl);
		bindViewInjector();
	}
	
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
	 * Built in code, so inflation is triggered here.
	 */
	public static ParachuteAnimationView build(Context context, String imageUrl)
	{
		ParachuteAnimationView_ instance = new ParachuteAnimationView_(context, imageUrl);
		instance.onFinishInflate();
		return instance;
	}
	
	@Override
	public void onFinishInflate()
	{
		// The flag limits inflation and injection to one run.
		if (!inflated)
		{
			inflated = true;
			View.inflate(getContext(), R.layout.shop_animation, this);
			viewInjector.notifyViewsReady(this);
		}
		super.onFinishInflate();
	}
	
	@Override
	public void injectViews(ViewFinder finder)
	{
		itemImage = (ImageView) finder.findView(R.id.item_image);
		parachuteImage = (ImageView) finder.findView(R.id.parachute);
		// Loading starts only after the views are found, because the request targets itemImage.
		loadImage();
	}
	
}
