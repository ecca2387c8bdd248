/*
 * Wraps the Play Store in-app billing service in one shared instance. handleOnCreate binds the
 * service on the App object, and on connection mService is filled in, mSupported is set, and
 * purchases left unconsumed are recovered. beginPurchase starts the store's buy screen, and the
 * activity must pass its result to handleOnActivityResult, which hands the receipt to
 * processPurchaseData. User messages go through showToast, which posts to the static Handler so
 * worker threads can use it.
 */
package jp.obtarel.showroom.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.ProcessReceiptResponse;
import jp.obtarel.showroom.net.value.ShowGold;
import jp.obtarel.showroom.util.logger.log.ViewLog;

/**
 * Singleton around the billing service binding. A purchase goes: buy intent, activity result,
 * server receipt check, then mService.consumePurchase with the token the server returns.
 */
public class IABManager extends IABManagerBase
{
	/**
	 * The calling activity must pass this same code on to handleOnActivityResult, which ignores
	 * any other request code.
	 */
	public static final int IAB_ACTIVITY_REQUEST_CODE = 1001;
	public static final int BILLING_RESPONSE_RESULT_OK = 0;											// 成功
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;									// ユーザーによってキャンセルされた
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;							// 課金 API が利用できない
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;								// 購入対象のアイテムが存在せず、無効な状態
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;								// API を正しく使用していない -> こちらの実装ミス
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;										// 不明なエラー
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;							// 購入したアイテムを既に所有している
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;								// 所有していないアイテムの消費を要求した
	public static final int RESULT_AUTH_ERROR100 = 100;												// AuthError

	/**
	 * Created on the first getSharedObject call; the constructor also creates sHandler.
	 */
	private static IABManager sSharedObject = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
	 * first getSharedObject call must run on a thread with a Looper, normally the main thread.
	 */
	private static Handler sHandler = null;
	/**
	 * Becomes true only when isBillingSupported returns 0, and goes back to false only when that
	 * check throws; beginPurchase and recoverFailedPurchases both do nothing useful while it is
	 * false.
	 */
	protected boolean mSupported = false;// IAB が利用可能か

	IABManager()
	{
		createHandler();
	}

	private static void createHandler()
	{
		sHandler = new Handler();
	}

	public static IABManager getSharedObject()
	{
		if ( null == sSharedObject )
		{
			sSharedObject = new IABManager();
		}
		return sSharedObject;
	}

	public void updateSupportedInformation() // API が利用可能か確認して、mSupportedを更新
	{
		if ( mService != null )
		{
			try
			{
				// The literal 3 matches API_VERSION, and "inapp" asks about one-time products; a
				// result of 0 is BILLING_RESPONSE_RESULT_OK.
				int response = mService.isBillingSupported( 3, App_.getInstance().getPackageName(), "inapp" );
				if ( response == 0 )
				{
					mSupported = true;
				}
			}
			catch ( Exception e )
			{
				mSupported = false;
				e.printStackTrace();
				Logger.errorf( e );
				// "091" fills the format argument of the message so the failing call site can be
				// told apart.
				showToast( R.string.iab_internal_error, Toast.LENGTH_LONG, "091" );
			}
		}
	}

	/**
	 * Binding is made on the application object, so the connection does not depend on any single
	 * activity; a second call before handleOnDestroy only logs and returns.
	 */
	public void handleOnCreate()
	{
		if ( mBoundAct != null )
		{
			Logger.errorf( "An activity is already bound" );
			return;
		}
		mBoundAct = App_.getInstance();

		Intent serviceIntent = new Intent( INTENT_ACTION_NAME );
		serviceIntent.setPackage( INTENT_PACKAGE_NAME );
		// bindService is asynchronous, so mService stays null until onServiceConnected runs; calls
		// made before then skip the support check or fail.
		mBoundAct.bindService( serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE );
	}

	public void handleOnResume() // 帰ってきたときにやること
	{
		updateSupportedInformation();
	}

	/**
	 * Clearing mBoundAct after unbinding is what lets a later handleOnCreate bind again.
	 */
	public void handleOnDestroy()
	{
		if ( mBoundAct == null )
		{
			Logger.errorf( "No activity is bound" );
			return;
		}
		if ( mServiceConn != null )
		{
			mBoundAct.unbindService( mServiceConn );
		}
		mBoundAct = null;
	}

	protected ServiceConnection mServiceConn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected( ComponentName name )
		{
			mService = null;
		}

		@Override
		public void onServiceConnected( ComponentName name, IBinder service )
		{
			// The support check and the recovery run here because both need mService, which exists
			// only from this point.
			mService = getServiceStubAsInterface( service );
			updateSupportedInformation();
			recoverFailedPurchases();
		}
	};

	private Context mBoundAct = null; // サービスにバインドしたActivityなど

	/**
	 * getPurchases is a blocking remote call, so the pages are read on a new thread. Each owned
	 * item is sent with isOldTransaction true. Example: page one holds 2 items and token "t", and
	 * page two holds 1 item and no token; the toast shows once, three receipts are sent, and the
	 * loop stops.
	 */
	public void recoverFailedPurchases() // 決済処理が未完了の購入アイテムをリカバリ
	{
		if ( mSupported == false )
		{
			return;
		}

		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String continuationToken = null;
					while ( true )
					{
						Bundle ownedItems = mService.getPurchases( API_VERSION,
								App_.getInstance().getPackageName(),
								"inapp",
								continuationToken );
						int response = ownedItems.getInt( "RESPONSE_CODE" );
						if ( response != BILLING_RESPONSE_RESULT_OK ) // can't use IAB
						{
							return;
						}
						else
						{
							ArrayList<String> ownedPurchaseDataList
									= ownedItems.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
							ArrayList<String> signatureList
									= ownedItems.getStringArrayList( "INAPP_DATA_SIGNATURE_LIST" );

							// A null continuationToken marks the first page, so the "purchase
							// found" toast appears at most once per recovery.
							if ( ownedPurchaseDataList.size() > 0 && null == continuationToken )
							{
								showToast( R.string.iab_recover_purchase_found, Toast.LENGTH_SHORT );
							}

							// The next page's token is read before the items are sent; an empty or
							// missing token ends the loop after this page.
							continuationToken = ownedItems.getString( "INAPP_CONTINUATION_TOKEN" );
							for ( int i = 0; i < ownedPurchaseDataList.size(); ++i )
							{
								String purchaseData = ownedPurchaseDataList.get( i );
								String signature = signatureList.get( i );
								Logger.infof( "IAB purchaseData : " + purchaseData );
								processPurchaseData( purchaseData, signature, true );
							}
							if ( TextUtils.isEmpty( continuationToken ) )
							{
								break;
							}
						}
					}
				}
				catch ( Exception e )
				{
					Logger.errorf( e );
					DebugUtil.showDebugToast( CommonUtil.str( R.string.iab_error_response ) );
				}
			}
		} ).start();
	}

	/**
	 * Needs a connected mService with mSupported true. The developer payload is "", and the
	 * outcome arrives later through the activity's onActivityResult.
	 */
	public void beginPurchase( ShowGold gold, Activity activity ) // 購入処理開始
	{
		if ( mSupported == false ) // IAB が使えないとき
		{
			// Here the format argument is the error message text instead of a site code.
			showToast( R.string.iab_error_notsupported, Toast.LENGTH_SHORT,
					App_.getInstance().getString( R.string.iab_error_message ) );
			return;
		}
		try
		{
			Bundle buyIntentBundle = mService.getBuyIntent( API_VERSION,
					App_.getInstance().getPackageName(),
					gold.product_id,
					"inapp",
					"" );

			PendingIntent pendingIntent = buyIntentBundle.getParcelable( "BUY_INTENT" );
			// All flag arguments are zero, and the result comes back tagged with
			// IAB_ACTIVITY_REQUEST_CODE.
			activity.startIntentSenderForResult( pendingIntent.getIntentSender(),
					IAB_ACTIVITY_REQUEST_CODE,
					new Intent(),
					Integer.valueOf( 0 ),
					Integer.valueOf( 0 ),
					Integer.valueOf( 0 ) );
		}
		catch ( Exception e )
		{
			Logger.errorf( e );
			showToast( R.string.iab_internal_error, Toast.LENGTH_LONG, "092" );
		}
	}

	/**
	 * Empty marker object posted through App after a purchase is consumed; listeners react to the
	 * type alone.
	 */
	public static class PurchaseGoldEvent
	{
	}

	/**
	 * A resultCode other than RESULT_OK, for example when the screen is backed out of, makes this
	 * method do nothing at all.
	 */
	public void handleOnActivityResult( int requestCode, int resultCode, Intent data )
	{
		try
		{
			if ( requestCode == IAB_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK )
			{
				// A missing RESPONSE_CODE extra counts as OK.
				int responseCode = data.getIntExtra( "RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK );
				if ( responseCode == BILLING_RESPONSE_RESULT_OK )
				{
					String purchaseData = data.getStringExtra( "INAPP_PURCHASE_DATA" );
					String signature = data.getStringExtra( "INAPP_DATA_SIGNATURE" );
					Logger.infof( "IAB purchaseData : " + purchaseData );
					processPurchaseData( purchaseData, signature, false );
				}
				else
				{
					// An owned item means an earlier purchase was never consumed, so recovery
					// sends that receipt again before a new purchase can succeed.
					if ( responseCode == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED ) // 消費していないアイテム
					{
						recoverFailedPurchases(); // 再度確認処理するリトライ処理
					}
					else if (responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED ) // ユーザキャンセル
					{
					}
					else // その他課金エラー
					{
						showToast( R.string.iab_error_purchase, Toast.LENGTH_LONG, "001" );
					}
				}
			}
		}
		catch ( Exception e )
		{
			// Also catches a null data intent.
			showToast( R.string.iab_error_purchase, Toast.LENGTH_LONG, "008" );
			e.printStackTrace();
		}
	}

	/**
	 * Success is announced, and PurchaseGoldEvent posted, only after the server accepts the
	 * receipt and mService.consumePurchase then returns OK. consumePurchase runs on a new thread
	 * because it blocks.
	 */
	protected void processPurchaseData( String purchaseData, String signature, boolean isOldTransaction )
	{
		try
		{
			final OnJsonResponseHandler<ProcessReceiptResponse> handler =
					new OnJsonResponseHandler<ProcessReceiptResponse>()
					{
						@Override
						public void onSuccess( final ProcessReceiptResponse response )
						{
							new Thread( new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										Logger.infof( "IAB consumePurchase : token=" + response.token );
										int responseCode = mService.consumePurchase( API_VERSION,
												App_.getInstance().getPackageName(),
												response.token );
										// A non-OK consume result shows nothing and posts no
										// event. The item then stays owned, so the next
										// recoverFailedPurchases sends it again.
										if ( responseCode == BILLING_RESPONSE_RESULT_OK )
										{
											showToast( R.string.iab_purchase_success, Toast.LENGTH_SHORT );
											App_.getInstance().post( new PurchaseGoldEvent() );
											Logger.send( new ViewLog( "vc.purchase_completion" ) );
										}
									}
									catch ( Exception e )
									{
										Logger.errorf( e );
									}
								}
							} ).start();
						}

						@Override
						public void onInvalid( ErrorResponse errorResponse )
						{
							Logger.errorf( errorResponse.errorMessage() );
							// No consume happens on this path, so the purchase remains in
							// getPurchases results and recovery retries it.
							showToast( R.string.iab_error_billing, Toast.LENGTH_LONG, "003" );
						}

						@Override
						public void onFailure( NetworkException error )
						{
							Logger.errorf( error );
							showToast( R.string.iab_error_billing, Toast.LENGTH_LONG, "004" );
						}
					};

			// isOldTransaction is true for items coming from recoverFailedPurchases and false for
			// a purchase that has just finished.
			JsonNetworkClient_.getInstance_( App_.getInstance() )
					.processReceipt( purchaseData, signature, isOldTransaction, handler );
		}
		catch ( Exception e )
		{
			showToast( R.string.iab_error_billing, Toast.LENGTH_LONG, "002" );
		}
	}

	/**
	 * Formats the resource with formatArgs only when there are any, for example
	 * getString(iab_internal_error, "092"), and shows it on the Handler's thread.
	 */
	protected void showToast( final int messageId, final int duration, final Object... formatArgs )
	{
		sHandler.post( new Runnable()
		{
			public void run()
			{
				Context ctx = App_.getInstance().getApplicationContext();
				String msg = formatArgs.length > 0 ? ctx.getString( messageId, formatArgs ) : ctx.getString( messageId );
				UiUtil.showToast( App_.getInstance().getApplicationContext(), msg, duration );
			}
		} );
	}
}
