package maintenance;

import jp.obtarel.showroom.feature.maintenance.DeadEndFragment;

/**
 * HiltDeadEndFragment casts generatedComponent() to this type and calls inject once.
 */
public interface DeadEndFragmentInjector {
	void inject(DeadEndFragment deadEndFragment);
}
