/*
 * Shows one drawer menu entry. It holds a Menu and uses the theme's selectableItemBackground as
 * its background. bindMenu fills in the title, loads and tints the icon through Coil, and shows at
 * most one of two badge views. The view fields must be bound before bindMenu runs; the subclass
 * binds them after inflating.
 */
package jp.obtarel.showroom.feature.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import coil.request.ImageRequest;

import coil.target.Target;

import app.di2.AppHolder;
import app.util3.ImageUtils;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.BadgeView;
import jp.obtarel.showroom.data.source.remote.net.value.Menu;

import coil.Coil;

public class NavigationDrawerItemView extends RelativeLayout {

    public ImageView iconImage;
    public TextView titleView;
    public TextView plainBadgeView;
    public BadgeView badgeView;
    public App app = AppHolder.getApp();
    /**
     * Resolved once in the two-argument constructor and applied to the icon after it loads. The
     * one-argument constructor leaves it at 0.
     */
    public int accentColor;

    public Menu getMenu() {
        return menu;
    }

    /**
     * Set only by the two-argument constructor. getTitle, bindMenu and setupBadge all read it, so
     * they need a menu that is not null.
     */
    public Menu menu;

    public NavigationDrawerItemView(Context context) {
        super(context);
    }

    public String getTitle() {
        return menu.label;
    }

    public NavigationDrawerItemView(Context context, Menu menu) {
        super(context);
        this.menu = menu;
        accentColor = ContextCompat.getColor(context, R.color.color_accent);
        TypedValue typedValue = new TypedValue();
        // The true flag resolves references, so the attribute ends up as a drawable resource id
        // that can be used as the background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
    }

    public void bindMenu() {
        titleView.setText(menu.label);
        // A null or empty icon string hides the image view, and no load is started.
        if (menu.icon == null || menu.icon.isEmpty()) {
            iconImage.setVisibility(GONE);
        } else {
            // Loads the menu icon asynchronously and tints it once set.
            Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
                    .data(menu.icon)
                    .target(new Target() {

                        @Override
                        public void onStart(@Nullable Drawable drawable) {

                        }

                        @Override
                        public void onSuccess(@NonNull Drawable result) {
                            iconImage.setImageDrawable(result);
                            tintIcon();
                        }

                        // On failure the icon view is left as it was, with no error drawable set.
                        @Override
                        public void onError(@Nullable Drawable drawable) {
                        }
                    })
                    .build());
        }
        setupBadge();
        setSelected(isSelected());
    }

    public final void tintIcon() {
        ImageUtils.setImageTint(iconImage, accentColor);
    }

    /**
     * Zero hides the badge. Any other value, negative included, is shown as decimal text: 5 shows
     * "5" and -2 shows "-2".
     */
    public final void setBadgeText(TextView badgeView, int newValue) {
        if (newValue != 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(String.valueOf(newValue));
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * Removable badges use the BadgeView and hide the plain text view; other badges do the
     * reverse. So with any value at most one badge is visible, and with 0 both are hidden.
     */
    public void setBadge(int newValue, boolean isRemovable) {
        if (isRemovable) {
            setBadgeText(badgeView, newValue);
            plainBadgeView.setVisibility(GONE);
        } else {
            setBadgeText(plainBadgeView, newValue);
            badgeView.setVisibility(GONE);
        }
    }

    public void setupBadge() {
        setBadge(menu.badge, menu.is_removable_badge);
    }
}
