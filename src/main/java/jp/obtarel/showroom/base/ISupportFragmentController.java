package jp.obtarel.showroom.base;

import androidx.fragment.app.Fragment;

/**
 * An activity that can show a fragment on top of its content, under the given tag.
 */
public interface ISupportFragmentController {

    void addSupportFragment(Fragment fragment, String tag);
}
