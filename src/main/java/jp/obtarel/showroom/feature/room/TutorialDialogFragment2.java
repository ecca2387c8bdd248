/*
 * Shows a full-screen tutorial dialog that cannot be cancelled, pages through three views in a
 * ViewPager and returns a result to its parent when the user passes the last page. setupPager sets
 * up the adapter, a page-change listener that relabels the action text, and the page indicator, so
 * viewPager, pageIndicator, actionText and pageContainer must be assigned before it runs.
 * advancePage is the step action. It moves one page forward, or on the last page it notifies each
 * attached child view that implements TutorialFinishedListener, posts a result intent tagged with
 * a type extra and dismisses the dialog.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import dialogs.FullScreenDialogFragment;
import jp.obtarel.showroom.R;
import ui.adapters.ViewExtensionsKt;
import app.dialog2.SystemUiDialog;
import app.util3.AndroidUtils;

public class TutorialDialogFragment2 extends FullScreenDialogFragment {

    public ViewPager viewPager;

    public PagerAdapter pagerAdapter;

    public PageIndicatorView pageIndicator;

    public TextView actionText;

    public LinearLayout pageContainer;

    public void setupPager() {
        // Turns off closing by back press or outside touch, so the dialog is meant to end through
        // advancePage's finish path.
        setCancelable(false);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter();
        // Kept in a field so the page listener and advancePage can both compare positions against
        // getCount, which is 3, to detect the last page.
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages, positions 0 and 1 show the next label and position 2 shows the
                // start label.
                if (position < pagerAdapter.getCount() - 1) {
                    actionText.setText(AndroidUtils.getLocalizedString(R.string.L_TO_NEXT));
                } else {
                    actionText.setText(AndroidUtils.getLocalizedString(R.string.L_START2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });

        // Links the dot indicator to the pager so it follows the selected page.
        pageIndicator.setViewPager(viewPager);

        ViewExtensionsKt.applyWindowInsets(pageContainer, true);
    }

    public void advancePage() {
        // For example, on page 1 of 0..2 this moves to page 2, and on page 2 it runs the finish
        // branch instead.
        if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            // 最後の画面で終了
            // 子View への通知
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                // Only views currently attached to the pager are visited, so a page the pager has
                // already removed gets no callback.
                View child = viewPager.getChildAt(i);
                if (child instanceof TutorialFinishedListener) {
                    ((TutorialFinishedListener)child).onTutorialFinished();
                }
            }

            // 親Fragment へ通知
            AndroidUtils.returnResultToParent(this, new AndroidUtils.IntentResultCallback() {
                @Override
                public void onResult(Intent intent) {
                    // Tags the result intent so a receiver can tell this tutorial-finished result
                    // apart from others.
                    intent.putExtra("type", "TutorialDialogFragment_onTutorialFinished");
                }
            });
            // Dismissed only after the result has been handed to the parent.
            dismiss();
        }
    }

    @Override
    public SystemUiDialog.SystemUiConfig getDialogBuilder() {
        // Both system bars use a non-light appearance, which gives light-colored bar icons.
        return SystemUiDialog.SystemUiConfig.createDefault()
                .withAppearanceLightNavigationBars(false)
                .withAppearanceLightStatusBars(false);
    }

    /**
     * Fixed three-page adapter: two TutorialView pages with their own title, description and
     * image, then the InitialSettingsView page.
     */
    public class TutorialPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3; // 3ページ固定
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the page view itself, because instantiateItem returns the view it
            // adds.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            switch (position) {
                case 0: {
                    view = new TutorialView(getActivity(), R.string.L_TUTORIAL_1_TITLE, R.string.L_TUTORIAL_1_DESC, R.drawable.tutorial_thumb_1);
                    break;
                }
                case 1: {
                    view = new TutorialView(getActivity(), R.string.L_TUTORIAL_2_TITLE, R.string.L_TUTORIAL_2_DESC, R.drawable.tutorial_thumb_2);
                    break;
                }
                case 2: {
                    view = new InitialSettingsView(getActivity());
                    break;
                }
                // Unreachable while getCount is 3; an empty View keeps instantiateItem from
                // returning null.
                default:
                    view = new View(getActivity());
                    break;
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pages are built again by instantiateItem when scrolled back into range, so nothing
            // is cached here.
            container.removeView((View) object);
        }
    }

    /**
     * Implemented by page views that must act when the user finishes the tutorial.
     */
    public interface TutorialFinishedListener {
        void onTutorialFinished();
    }

}
