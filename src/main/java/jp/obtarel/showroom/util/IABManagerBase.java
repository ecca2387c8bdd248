/*
 * Holds the constants used to bind the Play Store billing service, together with the mService
 * reference that the subclass sets on connection; getServiceStubAsInterface turns the raw binder
 * into the AIDL interface.
 */
package jp.obtarel.showroom.util;

import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public abstract class IABManagerBase
{
	public static final int STORE_MODE = 0;

	protected static final int API_VERSION = 3;											// API version
	protected static final String INTENT_ACTION_NAME = "com.android.vending.billing.InAppBillingService.BIND";
	protected static final String INTENT_PACKAGE_NAME = "com.android.vending";

	protected IInAppBillingService mService = null;

	protected IInAppBillingService getServiceStubAsInterface( IBinder service )
	{
		return IInAppBillingService.Stub.asInterface( service );
	}
}
