/*
 * Wires ShowGoldItemView. Each constructor assigns app and runs afterInject while this view's
 * notifier is current. onFinishInflate inflates R.layout.item_gold into this view once and fires
 * the notifier. onViewChanged then binds the price text and routes btn_card clicks to card. The
 * build methods call onFinishInflate themselves, because a view created in code does not go
 * through layout inflation.
 */
package jp.obtarel.showroom.feature.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowGoldItemView_ extends ShowGoldItemView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


	/**
	 * The guard stops the layout from being added twice if onFinishInflate is called more than
	 * once, for example by build and then again by an inflater.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ShowGoldItemView_(Context context) {
		super(context);
		init_();
	}

	public ShowGoldItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static ShowGoldItemView build(Context context, AttributeSet attrs) {
		ShowGoldItemView_ instance = new ShowGoldItemView_(context, attrs);
		// A view created in code gets no onFinishInflate call from an inflater, so without this
		// call goldPrice would stay null.
		instance.onFinishInflate();
		return instance;
	}

	public static ShowGoldItemView build(Context context) {
		ShowGoldItemView_ instance = new ShowGoldItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// With this view as the root, the children are attached to it directly.
			inflate(getContext(), R.layout.item_gold, this);
			onViewChangedNotifier_.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		app = App_.getInstance();
		// afterInject runs inside the constructor, before the layout is inflated, so at that point
		// only layout params can be set.
		afterInject();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// goldPrice comes from R.id.text1, and bind writes to it.
		goldPrice = ((TextView) hasViews.internalFindViewById(R.id.text1));
		{
			View view = hasViews.internalFindViewById(R.id.btn_card);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {


					@Override
					public void onClick(View view) {
						ShowGoldItemView_.this.card();
					}

				});
			}
		}
	}

}
