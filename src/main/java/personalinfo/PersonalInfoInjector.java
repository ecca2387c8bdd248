/*
 * Declares the single call BaseHiltFragment.inject makes on its generated component.
 */
package personalinfo;

import jp.obtarel.showroom.feature.personalinfo.FillOutPersonalInfoFragment;

public interface PersonalInfoInjector {
    void injectFragment(FillOutPersonalInfoFragment fragment);
}
