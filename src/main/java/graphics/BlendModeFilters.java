/*
 * Creates a new BlendModeColorFilter from a packed color int and a BlendMode on every call; the
 * class requires API 29 or higher.
 */
package graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class BlendModeFilters {

	public static final BlendModeColorFilter createColorFilter(int color, BlendMode blendMode) {
		return new BlendModeColorFilter(color, blendMode);
	}
}
