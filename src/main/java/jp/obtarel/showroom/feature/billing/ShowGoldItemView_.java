package jp.obtarel.showroom.feature.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;

public final class ShowGoldItemView_ extends ShowGoldItemView implements a_2, b_2 {

	private boolean alreadyInflated_ = false;
	private final c onViewChangedNotifier_ = new c();

	public ShowGoldItemView_(Context context) {
		super(context);
		init_();
	}

	public ShowGoldItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	/**
	 * build() calls onFinishInflate itself, because views created in code never get that callback.
	 * alreadyInflated_ keeps item_gold from being inflated twice.
	 */
	public static ShowGoldItemView build(Context context, AttributeSet attrs) {
		ShowGoldItemView_ instance = new ShowGoldItemView_(context, attrs);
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
			inflate(getContext(), R.layout.item_gold, this);
			onViewChangedNotifier_.a((a_2) this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		c previousNotifier = c.a(onViewChangedNotifier_);
		c.a((b_2) this);
		app = App_.getInstance();
		// Runs inside the constructor, before item_gold is inflated, so afterInject must not touch
		// child views.
		afterInject();
		c.a(previousNotifier);
	}

	@Override
	public void onViewChanged(a_2 hasViews) {
		// text1 from item_gold becomes goldPrice, which bind() relies on.
		goldPrice = ((TextView) hasViews.findViewById(R.id.text1));
		{
			View view = hasViews.findViewById(R.id.btn_card);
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
