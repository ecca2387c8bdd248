/*
 * Builds one cell of the room's event menu that shows either an event or a support (gift gauge)
 * inside a TabHost whose tabs depend on the data. One constructor stores an Event and the other a
 * Support, and isEvent records which one was given. The subclass with the trailing underscore
 * binds the views and then calls initTabs, which in turn calls setupTabs. setupTabs adds tabs
 * tagged "0" to "4", and the shared TabContentCreator builds each tab's view once and caches it.
 * updateEvent and updateSupport rebuild the tabs for new data and push that data into the cached
 * tab views.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.Event;
import jp.obtarel.showroom.data.source.remote.net.value.Support;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;

import core.base.app.ui.room.menu.tab.Refreshable;
import core.base.app.util.StringResources;

public class EventOrSupportCellView extends FrameLayout {

	public int index;
	/**
	 * Only one of event and support is set, chosen by the constructor; the other stays null, so
	 * code reading either must match isEvent.
	 */
	public Event event;
	public Support support;
	public boolean ownSupport;
	public FragmentManager fragmentManager;

	public LinearLayout headerLayout;
	public AspectRatioImageView image;
	public TextView nameText;
	public Button tutorialButton;
	public Button eventPageButton;
	public TabHost tabHost;
	/**
	 * One factory serves every tab and picks the view from the tab's tag, so several TabSpecs can
	 * share the same cached view objects.
	 */
	public TabHost.TabContentFactory tabContentFactory = new TabContentCreator();
	public boolean isEvent = false;
	/**
	 * While true, the tab-change listener installed by setupTabs returns without refreshing the
	 * newly shown view.
	 */
	public boolean tabChangeSuppressed = false;

	public EventOrSupportCellView(final Context context, final int index, final Event event,
			FragmentManager fragmentManager) {
		super(context);

		this.index = index;
		this.event = event;
		isEvent = true;
		this.fragmentManager = fragmentManager;
	}

	public EventOrSupportCellView(final Context context, final int index, final Support support, final boolean own,
			FragmentManager fragmentManager) {
		super(context);

		this.index = index;
		this.support = support;
		isEvent = false;
		ownSupport = own;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Caches for the tab contents. Each is built on first request by TabContentCreator and reused
	 * across tab rebuilds until it is set back to null.
	 */
	public SupportGaugeTabView supportGaugeView = null;
	public EventStateTabView rankStateView = null;
	public EventStateTabView questStateView = null;
	public EventDetailTabView eventDetailView = null;
	public SupportUserListView supportUserListView = null;

	public class TabContentCreator implements TabHost.TabContentFactory {
		@Override
		public View createTabContent(final String tag) {
			// Tags are the strings "0" to "4" passed by the add*Tab methods; any other number
			// falls to the default case and returns null.
			int tabId = Integer.parseInt(tag);
			switch (tabId) {
			case 0: // ギフトゲージ
				if (supportGaugeView == null) {
					// Reads support, so this tab is only added for support cells.
					supportGaugeView = SupportGaugeTabView_.build(getContext(), support, ownSupport);
				}
				return supportGaugeView;
			case 1: // ギフトユーザー
				if (supportUserListView == null) {
					// The user list is keyed by the event id for event cells or the support id for
					// support cells, with the boolean telling it which one it has.
					if (isEvent) {
						supportUserListView = SupportUserListView_.build(getContext(), index, true, event.event_id);
					} else {
						supportUserListView = SupportUserListView_.build(getContext(), index, false,
								support.support_id);
					}
				}
				return supportUserListView;
			case 2: // ランキング
				if (rankStateView == null) {
					// Mode 0 makes EventStateTabView render the ranking; the level tab below uses
					// mode 1 on a separate instance.
					rankStateView = EventStateTabView_.buildStateTab(getContext(), 0, event, fragmentManager);
				}
				return rankStateView;
			case 3: // 詳細
				if (eventDetailView == null) {
					eventDetailView = EventDetailTabView_.create(getContext(), event);
				}
				return eventDetailView;
			case 4: // レベル
				if (questStateView == null) {
					questStateView = EventStateTabView_.buildStateTab(getContext(), 1, event, fragmentManager);
				}
				return questStateView;
			default:
				break;
			}
			return null;
		}

	}

	public final void addGaugeTab() {
		TabHost.TabSpec spec1 = tabHost.newTabSpec("0")
				.setIndicator(SimpleTabIndicator_.build(getContext(), StringResources.getString(R.string.L_SUPPORT_GAUGE_1)))
				.setContent(tabContentFactory);
		tabHost.addTab(spec1);
	}

	public final void addSupportUserTab() {
		TabHost.TabSpec spec2 = tabHost.newTabSpec("1")
				.setIndicator(SimpleTabIndicator_.build(getContext(), StringResources.getString(R.string.L_SUPPORT_USER)))
				.setContent(tabContentFactory);
		tabHost.addTab(spec2);
	}

	public final void addRankTab() {
		TabHost.TabSpec spec3 = tabHost.newTabSpec("2")
				.setIndicator(SimpleTabIndicator_.build(getContext(), StringResources.getString(R.string.L_RANK)))
				.setContent(tabContentFactory);
		tabHost.addTab(spec3);
	}

	public final void addDetailTab() {
		TabHost.TabSpec spec4 = tabHost.newTabSpec("3")
				.setIndicator(SimpleTabIndicator_.build(getContext(), StringResources.getString(R.string.L_DETAIL)))
				.setContent(tabContentFactory);
		tabHost.addTab(spec4);
	}

	public final void addLevelTab() {
		TabHost.TabSpec spec5 = tabHost.newTabSpec("4")
				.setIndicator(SimpleTabIndicator_.build(getContext(), StringResources.getString(R.string.L_LEVEL2)))
				.setContent(tabContentFactory);
		tabHost.addTab(spec5);
	}

	/**
	 * tabHost.setup() must run before any addTab call; it is reached only after the subclass has
	 * bound tabHost, and a null tag starts with no selection requested.
	 */
	public void initTabs() {
		tabHost.setup();
		setupTabs(null);
	}

	public void openTutorial() {
		// Uses the URL of whichever object this cell holds.
		String url = isEvent ? event.tutorial_url : support.tutorial_url;
		((ShowRoomActivity) getContext()).openUrlWithManager(url, fragmentManager);
	}

	public void openEventPage() {
		((ShowRoomActivity) getContext()).openUrlWithManager(event.event_url, fragmentManager);
	}

	public void updateEvent(final Event event) {
		if (!isEvent) {
			throw new AssertionError("This cell was Support");
		}
		String selectedTabTag = null;
		// The current tab is kept only when the new event has the same id; for a different event
		// the tag stays null, so no tab is requested by tag.
		if (this.event.event_id == event.event_id) {
			selectedTabTag = tabHost.getCurrentTabTag();
		}

		this.event = event;
		// Tabs are removed and re-added because the set of tabs depends on eventType and on
		// whether ranking is present.
		tabHost.clearAllTabs();
		setupTabs(selectedTabTag);

		// setupTabs may have cleared rank or level views that the new event no longer shows, so
		// only the views that still exist receive the new event.
		if (questStateView != null) {
			questStateView.setEvent(event);
		}
		if (rankStateView != null) {
			rankStateView.setEvent(event);
		}
		if (eventDetailView != null) {
			eventDetailView.setEvent(event);
		}
		if (supportUserListView != null) {
			supportUserListView.reload(index, true, event.event_id);
		}
	}

	public void updateSupport(final Support support, final boolean ownSupport) {
		if (isEvent) {
			throw new AssertionError("This cell was Event");
		}
		String selectedTabTag = null;
		if (this.support.support_id == support.support_id) {
			selectedTabTag = tabHost.getCurrentTabTag();
		}

		this.support = support;
		this.ownSupport = ownSupport;
		// Dropping the cached gauge makes the factory build a new one from the new support and
		// ownSupport the next time tab "0" needs content.
		supportGaugeView = null;
		tabHost.clearAllTabs();
		setupTabs(selectedTabTag);

		// Non-null only if rebuilding the tabs already asked the factory for the gauge content.
		if (supportGaugeView != null) {
			supportGaugeView.updateGauge();
		}
		if (supportUserListView != null) {
			supportUserListView.reload(index, false, support.support_id);
		}
	}

	public void setupTabs(final String selectedTabTag) {
		// The listener is detached while tabs are added and selected, so those changes do not
		// trigger refresh calls; it is reattached at the end.
		tabHost.setOnTabChangedListener(null);
		if (isEvent) {
			Picasso.get().load(event.image).into(image);
			nameText.setText(event.event_name);
			// Type 2 shows ranking, detail and users; type 1 shows level, ranking only when
			// present, detail and users; type 3 shows detail and users; any other type gets no
			// event tabs. Cached views for tabs that are left out are dropped.
			switch (event.eventType) {
			case 2:
				if (questStateView != null) {
					questStateView = null;
				}
				addRankTab();
				addDetailTab();
				addSupportUserTab();
				break;
			case 1:
				addLevelTab();
				if ( event.ranking != null ) {
					addRankTab();
				}
				else {
					if (rankStateView != null) {
						rankStateView = null;
					}
				}
				addDetailTab();
				addSupportUserTab();
				break;
			case 3:
				if (rankStateView != null) {
					rankStateView = null;
				}
				if (questStateView != null) {
					questStateView = null;
				}
				addDetailTab();
				addSupportUserTab();
				break;
			default:
				break;
			}
		} else {
			// Support cells have no event header or event page, so these views are hidden and only
			// the gauge and user tabs are added.
			headerLayout.setVisibility(View.GONE);
			eventPageButton.setVisibility(View.GONE);
			addGaugeTab();
			addSupportUserTab();
		}
		// No tab matches a null tag or a tag that is not among the new tabs.
		tabHost.setCurrentTabByTag(selectedTabTag);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(final String tabId) {
				if (tabChangeSuppressed) {
					return;
				}

				View view = tabHost.getCurrentView();
				// Only content views that implement Refreshable are refreshed when the user
				// switches tabs.
				if (view instanceof Refreshable) {
					((Refreshable) view).refresh();
				}
			}
		});
	}
}
