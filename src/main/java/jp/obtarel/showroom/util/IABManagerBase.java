package jp.obtarel.showroom.util;

import android.os.IBinder;

import com.a.a.a.a_2;
import com.a.a.a.b_2;

public abstract class IABManagerBase
{
	public static final int STORE_MODE = 0;

	protected static final int API_VERSION = 3;											// API version
	protected static final String INTENT_ACTION_NAME = "com.android.vending.billing.InAppBillingService.BIND";
	protected static final String INTENT_PACKAGE_NAME = "com.android.vending";

	/**
	 * Null until the service connects and again after it disconnects.
	 */
	protected a_2 mService = null;

	protected a_2 getServiceStubAsInterface( IBinder service )
	{
		return b_2.a( service );
	}
}
