/*
 * Connects a WebView to its hosting fragment (support or framework) so that page JavaScript
 * dialogs, console output and image picking are handled natively. The Chrome client made by
 * makeWebChromeClient shows alert, confirm, prompt and before-unload dialogs on the fragment's
 * activity. An alert whose message starts with the image-select prefix instead opens a content
 * picker. The host must forward onActivityResult, and saveState/restoreState, so that the picked
 * image is read, Base64-encoded and passed to the page's named JavaScript callback. The image is
 * handed over only once the page has reported 100% progress.
 */
package jp.obtarel.showroom.net;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.media.MediaUtils;
import jp.obtarel.showroom.util.Logger;

public class SRWebChromeClientHelper {

	private static final String INSTANCE_STATE_KEY_IMAGE_PICK_INFO = "SRWebChromeClientHelper.imagePickInfo";

	private static final int REQUEST_IMAGE_PICK = 1;
	private static final int REQUEST_CROP_PICK = 2;
	private static final int FILECHOOSER_RESULTCODE = 0;

	private static final String IMAGE_SELECT = "selectImage:";

	/**
	 * Upload callback from the legacy openFileChooser path; it is held until the
	 * FILECHOOSER_RESULTCODE result arrives and is cleared after one delivery.
	 */
	ValueCallback<Uri> mUploadMessage;

	/**
	 * Set while an image pick started by a select alert is in progress, and cleared once the image
	 * is posted or the pick fails or is cancelled; while it is non-null, further select alerts are
	 * only confirmed.
	 */
	ImagePickInfo imagePickInfo;

	private WebChromeClient webChromeClient;

	/**
	 * Only one of fragment and legacyFragment is non-null, according to the setupWebView overload
	 * last called; weak references mean the helper does not keep a destroyed fragment alive.
	 */
	private WeakReference<Fragment> fragment;
	private WeakReference<android.app.Fragment> legacyFragment;

	// ページの読み込みが完了したか(進捗100)を保持する
	boolean isLoadFinished;
	/**
	 * Image URI received before the page reached 100% progress; onProgressChanged loads it and
	 * clears it once the page finishes.
	 */
	Uri pendingImageLoadUri = null;
	private WebView webView;

	public void setupWebView(Fragment fragment, WebView webView) {
		this.fragment = new WeakReference<Fragment>(fragment);
		this.legacyFragment = null;
		this.webView = webView;
		webView.setWebChromeClient(makeWebChromeClient());
	}

	public void setupWebView(android.app.Fragment fragment, WebView webView) {
		this.fragment = null;
		this.legacyFragment = new WeakReference<android.app.Fragment>(fragment);
		this.webView = webView;
		webView.setWebChromeClient(makeWebChromeClient());
	}

	private WebChromeClient makeWebChromeClient() {
		return new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				this.openFileChooser(uploadMsg, "", "");
			}
			public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
				this.openFileChooser(uploadMsg, acceptType, "");
			}
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				if (!hasFragment()) return;
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult( Intent.createChooser( i, null ), FILECHOOSER_RESULTCODE);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The flag drops back to false on any later progress value below 100, so a new
				// navigation re-arms the deferral in onActivityResult.
				isLoadFinished = newProgress == 100;
				if(isLoadFinished && pendingImageLoadUri != null) {
					loadImageFromUriAndSet(pendingImageLoadUri);
					pendingImageLoadUri = null;
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
				Logger.infof("[WebView] onJsAlert");
				// Returning false when no activity is reachable leaves the dialog to the WebView's
				// default handling.
				if (!hasFragment()) return false;

				if (message.startsWith(IMAGE_SELECT)) {
					try {
						// すでに処理中の場合はconfirmだけしておく
						if (imagePickInfo != null) {
							return true;
						}
						Intent i = new Intent(Intent.ACTION_GET_CONTENT);
						i.addCategory(Intent.CATEGORY_OPENABLE);
						i.setType("image/*");
						ImagePickInfo pickInfo = new ImagePickInfo();
						// For example "selectImage:onPicked,4x3" gives callback "onPicked",
						// aspectX 4 and aspectY 3; "selectImage:" alone splits to one empty
						// string, so no callback is set and posting later sends nothing to the
						// page.
						String[] args = message.substring(IMAGE_SELECT.length()).split(",");
						if (args[0].length() > 0) {
							pickInfo.callback = args[0];
						}
						if (1 < args.length) {
							String[] aspect = args[1].split("x");
							// An aspect without exactly one "x" leaves the aspect fields unset; a
							// non-numeric part throws from parseInt after imagePickInfo stays
							// unset.
							if (aspect.length == 2) {
								pickInfo.aspectX = Integer.parseInt(aspect[0]);
								pickInfo.aspectY = Integer.parseInt(aspect[1]);
							}
						}
						imagePickInfo = pickInfo;
						startActivityForResult( Intent.createChooser( i, null ), REQUEST_IMAGE_PICK);
					} finally {
						result.confirm();
					}
				} else {
					// The dialog is not cancelable, so the JsResult is resolved only through the
					// OK button and the page's alert never stays blocked by a back press.
					new AlertDialog.Builder(getActivity())
							.setCancelable(false)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											result.confirm();
										}
									})
							.create().show();
				}
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				Logger.infof("[WebView] onJsConfirm");
				if (!hasFragment()) return false;
				new AlertDialog.Builder(getActivity())
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.cancel();
									}
								})
						.create().show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
				Logger.infof("[WebView] onJsPrompt");
				if (!hasFragment()) return false;
				// The dialog view comes from the prompt_dialog layout; its EditText starts with
				// the page's default value, and the text is returned through confirm.
				FrameLayout frameLayout = (FrameLayout)getActivity().getLayoutInflater().inflate(R.layout.prompt_dialog, null);
				final EditText text = (EditText)frameLayout.findViewById(R.id.prompt_text);
				text.setText(defaultValue);
				new AlertDialog.Builder(getActivity())
						.setCancelable(false)
						.setMessage(message)
						.setView(frameLayout)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.confirm(text.getText().toString());
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.cancel();
									}
								})
						.create().show();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
				Logger.infof("[WebView] onJsBeforeUnload");
				if (!hasFragment()) return false;
				new AlertDialog.Builder(getActivity())
						.setCancelable(false)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										result.cancel();
									}
								})
						.create().show();
				return true;
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				Logger.infof("[WebView] js_console : " + consoleMessage.message() + "(" + consoleMessage.lineNumber() + ")");
				// Returning true marks the console message as handled after it is logged.
				return true;
			}
		};
	}

	final boolean hasFragment() {
		// Reachable only while a fragment is still referenced and attached to an activity; every
		// callback and result handler checks it first.
		return getActivity() != null;
	}

	/**
	 * The support fragment takes precedence; null is returned when neither reference holds a live
	 * fragment.
	 */
	final Activity getActivity() {
		return
			fragment != null && fragment.get() != null ? fragment.get().getActivity() :
			legacyFragment != null && legacyFragment.get() != null ? legacyFragment.get().getActivity() : null;
	}

	public void saveState(Bundle outState) {
		// Only imagePickInfo is stored, so a pick in progress is still recognized in
		// onActivityResult after the activity is recreated; ImagePickInfo must be Serializable.
		outState.putSerializable(INSTANCE_STATE_KEY_IMAGE_PICK_INFO, imagePickInfo);
	}

	public void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			imagePickInfo = (ImagePickInfo)savedInstanceState.getSerializable(INSTANCE_STATE_KEY_IMAGE_PICK_INFO);
		}
	}

	final void startActivityForResult(Intent intent, int code) {
		if (fragment != null && fragment.get() != null) {
			fragment.get().startActivityForResult(intent, code);
		} else if (legacyFragment != null && legacyFragment.get() != null) {
			legacyFragment.get().startActivityForResult(intent, code);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (!hasFragment()) return;
		switch (requestCode) {
			case FILECHOOSER_RESULTCODE:
				if (null != mUploadMessage) {
					// The callback receives null when the chooser is cancelled or returns no data,
					// and is then cleared so it is invoked at most once.
					Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
				break;
			case REQUEST_IMAGE_PICK:
				if (imagePickInfo != null) {
					// A cancelled or empty pick ends the pick here, allowing a new select alert to
					// start another one.
					if (intent == null || resultCode != Activity.RESULT_OK) {
						imagePickInfo = null;
					} else {
						Uri imageUri = intent.getData();
						if (isLoadFinished) {
							loadImageFromUriAndSet(imageUri);
						} else {
							// ページの読み込み完了まで画像の読み込みを保留する
							pendingImageLoadUri = imageUri;
						}
					}
				}
				break;
			case REQUEST_CROP_PICK:
				// Crop results carry no image data here; they only end the current pick.
				imagePickInfo = null;
				break;
		}
	}

	/**
	 * Every branch clears imagePickInfo at the end, so one call ends the pick whether the image is
	 * posted, the URI is null or reading throws an IOException.
	 */
	final void loadImageFromUriAndSet(Uri uri) {
		Logger.infof("content uri is " + uri);
		if (uri != null) {
			ContentResolver cr = getActivity().getContentResolver();
			// Document URIs are queried with all columns and the display name is found by column
			// index; other URIs are queried with a projection of the display name alone, so it
			// sits at column 0. Both branches fall back to "image" when the cursor is null or
			// empty.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(getActivity(), uri)) {
				Cursor cursor = null;
				InputStream inputStream = null;

				try {
					cursor = cr.query(uri, null, null, null, null);
					String fileName;
					if (cursor != null && cursor.moveToFirst()) {
						int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
						fileName = cursor.getString(displayNameIndex);
					}
					else {
						fileName = "image";
					}
					inputStream = cr.openInputStream(uri);
					// postImage runs before imagePickInfo is cleared because it reads the callback
					// name from it.
					postImage(fileName, cr.getType(uri), inputStream);
				} catch (IOException e) {
					Logger.errorf(e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							Logger.errorf(e1);
						}
					}
					if(cursor != null) {
						cursor.close();
					}
				}
				imagePickInfo = null;
			}
			else {
				String[] filePathColumn = {OpenableColumns.DISPLAY_NAME};
				Cursor cursor = null;
				InputStream inputStream = null;
				try {
					cursor = cr.query(uri, filePathColumn, null, null, null);
					String fileName;
					if (cursor != null && cursor.moveToFirst()) {
						fileName = cursor.getString(0);
					}
					else {
						fileName = "image";
					}
					inputStream = cr.openInputStream(uri);
					postImage(fileName, cr.getType(uri), inputStream);
				} catch (IOException e) {
					Logger.errorf(e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e1) {
							Logger.errorf(e1);
						}
					}
					if(cursor != null) {
						cursor.close();
					}
				}
				imagePickInfo = null;
			}
		} else {
			imagePickInfo = null;
		}
	}

	/**
	 * Reads the whole stream into memory and encodes it with NO_WRAP, so the Base64 text has no
	 * line breaks and, using only letters, digits, '+', '/' and '=', can sit inside a JS string
	 * literal without escaping.
	 */
	private void postImage(String fileName, String mimeType, InputStream stream) {
		if (stream != null) {
			byte[] imageByteArray = null;
			try {
				imageByteArray = MediaUtils.readBytes(stream);
				String encodedImage = Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
				if (imagePickInfo.callback != null) {
					// Builds a javascript: URL that defines param with name, mime_type and
					// encoded_image and then calls the page callback. A file name of a"b.png
					// becomes "a\"b.png"; a null MIME type becomes null from escapeJsString and is
					// then concatenated as the text "null".
					String script =
							"javascript:var param = {'name' : \"" + escapeJsString(fileName) + "\"," +
									"'mime_type' : \"" + escapeJsString(mimeType) + "\"," +
									"'encoded_image' : \"" + encodedImage + "\"};" +
									imagePickInfo.callback + "(param);";
					webView.loadUrl(script);
				}
				return;
			} catch(FileNotFoundException e) {
				Logger.errorf(e);
			} catch(IOException e) {
				Logger.errorf(e);
			}
		}
	}

	// JSの文字列リテラル内に埋め込めるようエスケープする
	private static String escapeJsString(String value) {
		// Backslashes are escaped first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example a\"b becomes a\\\"b.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
