/*
 * Bridges a WebView's JavaScript dialogs and file choosers to native Android UI hosted by a weakly
 * held fragment. A page alert starting with selectImage: starts an image pick. The picked image
 * goes to UCrop, and the cropped file is read, Base64-encoded and passed to a page function named
 * in the alert. The pick state lives in imagePickInfo, which is saved and restored across
 * recreation. setupWebView must run first, and the fragment must forward onActivityResult here.
 * Crop results that arrive before the page reports 100% progress wait in pendingImageLoadUri until
 * onProgressChanged posts them.
 */
package jp.obtarel.showroom.data.source.remote.net;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import app.util3.ImageUtils;
import app.util3.CropOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import jp.obtarel.showroom.R;

import analytics.AppLogger;

import camera.media.ImageDecoder2;
import camera.media.CameraTempFiles;

import app.net.FullscreenChromeClient;
import app.net.SavedState;

public class SRWebChromeClientHelper {

    private static final String TYPE_IMAGE = "image/*";
    private static final String IMAGE_SELECT = "selectImage:";
    /**
     * Request codes passed to startActivityForResult. Each selects one case of the switch in
     * onActivityResult when the result comes back.
     */
    private static final int FILECHOOSER_RESULTCODE = 0;
    private static final int REQUEST_IMAGE_PICK = 1;
    private static final int REQUEST_CROP_PICK = 2;
    private static final int REQUEST_CODE_CROP_IMAGE = 3;

    private static final int REQUEST_CODE_PERMISSIONS_IMAGE_CROP = 101;

    /**
     * Bundle key under which saveState stores imagePickInfo and restoreState reads it back.
     */
    private static final String INSTANCE_STATE_KEY_IMAGE_PICK_INFO = "SRWebChromeClientHelper.imagePickInfo";

    /**
     * True only while the most recent progress report was 100. It decides whether a crop result is
     * posted at once or deferred.
     */
    private boolean isLoadFinished;
    /**
     * Source image chosen by the user, handed to UCrop as input. It is cleared after a successful
     * crop.
     */
    private Uri requestImageUri;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser. It is answered once with the chooser result and
     * then set back to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private WebView webView;
    /**
     * Non-null while a selectImage flow is in progress, which also blocks a second flow from
     * starting. note holds the page function name, and version and flags hold the parsed width and
     * height. Every ending path sets it back to null.
     */
    private SavedState imagePickInfo;
    /**
     * Held weakly so the helper does not keep the fragment alive. Once it is collected,
     * getActivity returns null and the callbacks fall back to defaults.
     */
    private WeakReference<Fragment> fragment;
    /**
     * Cropped image waiting for the page to finish loading before it is posted.
     */
    private Uri pendingImageLoadUri = null;

    private static final String AUTHORITY_MEDIA = "media";

    /**
     * A null bundle means a fresh start with nothing to restore. Restoring lets a crop result that
     * arrives after recreation still find its callback name and size.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        imagePickInfo = (SavedState) savedInstanceState.getSerializable(INSTANCE_STATE_KEY_IMAGE_PICK_INFO);
    }

    /**
     * Stores the current pick state, possibly null, so a flow survives activity recreation.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable(INSTANCE_STATE_KEY_IMAGE_PICK_INFO, imagePickInfo);
    }

    /**
     * Posts the cropped image to the page, then deletes the camera temp files and ends the pick
     * flow. It does this on every path: missing file, null Uri, read error, or after the
     * JavaScript has evaluated.
     */
    private void loadImageFromUriAndSet(Uri contentUri) {
        AppLogger.logInfoObject("content uri is " + contentUri);
        if (contentUri != null) {
            // the cropped image is written to the cache file, which must exist
            File saveFile = CameraTempFiles.cacheStoreFile();
            // UCrop writes its output into this cache file. If the file is absent there is nothing
            // to send, so the flow is abandoned.
            if (!saveFile.exists()) {
                CameraTempFiles.deleteCacheFiles();
                imagePickInfo = null;
                return;
            }
            InputStream is = null;
            //Uriから画像を取得
            try {
                is = getActivity().getContentResolver().openInputStream(contentUri);
                // postImage reads the whole stream before it returns and only hands the JavaScript
                // to the UI thread. So closing the stream in the finally block right after is
                // fine, even though the cleanup callback fires later.
                postImage(saveFile.getName(), "image/png", is, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {
                        CameraTempFiles.deleteCacheFiles();
                        imagePickInfo = null;
                    }
                });
            } catch (IOException e) {
                AppLogger.logError(e);
                CameraTempFiles.deleteCacheFiles();
                imagePickInfo = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        AppLogger.logError(e);
                    }
                }
            }
        } else {
            // A null result Uri still ends the flow, so a later selectImage alert is not ignored.
            CameraTempFiles.deleteCacheFiles();
            imagePickInfo = null;
        }
    }


    /**
     * Requires both a started flow and a picked source. The crop output goes to the same cache
     * file that loadImageFromUriAndSet checks. Because the fragment is passed, the result returns
     * through its onActivityResult as REQUEST_CODE_CROP_IMAGE.
     */
    private void launchCropApp() {
        if (imagePickInfo == null || requestImageUri == null) {
            return;
        }
        UCrop ucrop = UCrop.of(requestImageUri,
                Uri.fromFile(CameraTempFiles.cacheStoreFile()));
        // The parsed width and height cap the cropped image size, for example 640x480 gives at
        // most 640 by 480.
        ucrop.withMaxResultSize(imagePickInfo.version, imagePickInfo.flags);
        ucrop.withOptions(CropOptions.createUcropOptions(getActivity()));
        ucrop.start(getActivity().getApplicationContext(), fragment.get(), REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Builds a javascript: URL that calls the page function named by note with an object of name,
     * mime_type and Base64 data. Every branch, including read failures, invokes resultCallback, so
     * the caller's cleanup always runs.
     */
    private void postImage(String fileName, String mimeType, InputStream inputStream, ValueCallback<String> resultCallback) {
        try {
            byte[] byteArray = ImageDecoder2.readBytes(inputStream);
            String encodedImage;
            String js;
            // NO_WRAP keeps the Base64 on one line, so it stays valid inside the double-quoted
            // JavaScript string literal.
            encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            if (imagePickInfo.note != null) {
                js = "javascript:var param = {'name' : \"" + fileName + "\",'mime_type' : \"" + mimeType +
                        "\",'encoded_image' : \"" + encodedImage + "\"};" + imagePickInfo.note + "(param);";
                // evaluateJavascript must run on the UI thread. resultCallback receives the
                // script's result once it finishes.
                getActivity().runOnUiThread(() -> webView.evaluateJavascript(js, resultCallback));
            } else {
                // With no function name there is nothing to call on the page, but the callback is
                // still fired to release the flow.
                resultCallback.onReceiveValue(null);
            }
        } catch (FileNotFoundException e) {
            AppLogger.logError(e);
            resultCallback.onReceiveValue(null);
        } catch (IOException e) {
            AppLogger.logError(e);
            resultCallback.onReceiveValue(null);
        }
    }

    /**
     * Every dialog override returns false when no activity is available, letting WebView fall back
     * to its default handling. Otherwise each one shows a non-cancelable dialog, so the page's
     * JsResult is always either confirmed or cancelled.
     */
    private WebChromeClient makeWebChromeClient() {
        return new FullscreenChromeClient(getActivity()) {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                AppLogger.logInfoObject("[WebView] js_console : " +
                        consoleMessage.message() + "(" + consoleMessage.lineNumber() + ")");
                // Returning true marks the console message as handled after logging it.
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                AppLogger.logInfoObject("[WebView] onJsBeforeUnload");
                if (!hasFragment()) {
                    return false;
                }
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AppLogger.logInfoObject("[WebView] onJsAlert");

                if (!hasFragment()) {
                    return false;
                }

                // Alerts beginning with selectImage: are commands from the page rather than
                // messages, so no dialog is shown for them.
                if (message.startsWith(IMAGE_SELECT)) {
                    try {
                        // A flow is already running, so the request is dropped. The finally block
                        // still confirms the alert, so the page is not left waiting.
                        if (imagePickInfo != null) {
                            return true;
                        }

                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(TYPE_IMAGE);
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, ImageUtils.toMimeTypeArray());

                        SavedState state = new SavedState();

                        // "selectImage:<callback>,<width>x<height>"
                        String[] splited = message.substring(IMAGE_SELECT.length()).split(",");
                        // For "selectImage:onPicked,640x480", the parts are "onPicked" and
                        // "640x480", so note becomes onPicked, version 640 and flags 480. For
                        // "selectImage:" or "selectImage:,640x480", the first part is empty and
                        // note stays unset.
                        if (splited[0].length() > 0) {
                            state.note = splited[0];
                        }

                        // The size is only applied when the second part splits into exactly two
                        // pieces. A non-numeric piece makes parseInt throw, and that exception
                        // propagates after the finally block confirms the alert.
                        if (splited.length > 1) {
                            String[] wh = splited[1].split("x");
                            if (wh.length == 2) {
                                state.version = Integer.parseInt(wh[0]);
                                state.flags = Integer.parseInt(wh[1]);
                            }
                        }
                        // The state is stored before the chooser starts so the REQUEST_IMAGE_PICK
                        // result finds it.
                        setImagePickInfo(state);
                        startActivityForResult(Intent.createChooser(intent, null), REQUEST_IMAGE_PICK);
                    } finally {
                        // Confirming releases the page's blocked alert() call straight away,
                        // whether the chooser started or an exception was thrown.
                        result.confirm();
                    }
                    return true;
                }

                // Any other alert is shown with only an OK button, which confirms the result.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AppLogger.logInfoObject("[WebView] onJsConfirm");
                if (!hasFragment()) {
                    return false;
                }
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, final JsPromptResult result) {
                AppLogger.logInfoObject("[WebView] onJsPrompt");
                if (!hasFragment()) {
                    return false;
                }
                // The prompt layout supplies the text field, which is pre-filled with the page's
                // default value. OK returns the edited text, and Cancel cancels the prompt.
                FrameLayout frame = (FrameLayout)
                        getActivity().getLayoutInflater().inflate(R.layout.dialog_webview_js_prompt, null);
                final EditText input = (EditText) frame.findViewById(R.id.edit_text);
                input.setText(defaultValue);
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(message)
                        .setView(frame)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm(input.getText().toString());
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .create()
                        .show();
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, progress 100 sets the flag to true, and a following navigation
                // reporting 10 sets it back to false, so later crop results are deferred again.
                setLoadFinished(newProgress == 100);
                // a crop result that arrived while loading is posted once the page has loaded
                if (!(isLoadFinished && getPendingImageLoadUri() != null)) {
                    return;
                }

                // The pending Uri is cleared after posting so the next report of 100 does not send
                // the same image again.
                loadImageFromUriAndSet(getPendingImageLoadUri());
                setPendingImageLoadUri(null);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                if (!hasFragment()) {
                    return false;
                }

                // Make sure there is no existing message
                if (getFilePathCallback() != null) {
                    // The earlier request is answered with null so its page-side promise does not
                    // hang before it is replaced.
                    getFilePathCallback().onReceiveValue(null);
                }

                // Set the "file chooser" callback
                setFilePathCallback(filePathCallback);

                // Create an intent to be launched and setup result processing
                Intent contentSelectionIntent = fileChooserParams.createIntent();
                try {
                    // If no activity can handle the chooser intent, the callback is cleared and
                    // false hands control back to WebView.
                    startActivityForResult(contentSelectionIntent, FILECHOOSER_RESULTCODE);
                    // Invocation was successfully handled by the override
                    return true;
                } catch (ActivityNotFoundException e) {
                    // Unset the "file chooser" callback
                    setFilePathCallback(null);
                    return false;
                }
            }
        };
    }

    /**
     * Must be called before any other method here: it supplies the fragment used to start
     * activities and reach the activity, and it installs the chrome client.
     */
    public void setupWebView(Fragment activity, WebView webView) {
        this.fragment = new WeakReference<>(activity);
        this.webView = webView;
        this.webView.setWebChromeClient(makeWebChromeClient());
    }

    /**
     * The fragment forwards its results here, and the request code decides which flow they
     * continue. Results that arrive after the activity is gone are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!hasFragment()) {
            return;
        }
        switch (requestCode) {
            // Answers whichever callback is set, the single-Uri one first. Each is cleared
            // afterwards so it is not answered twice.
            case FILECHOOSER_RESULTCODE:
                if (mUploadMessage != null) {
                    Uri result = null;
                    if (null != intent && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else if (filePathCallback != null) {
                    // parse the selected files from the chooser result
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    this.filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
                break;
            case REQUEST_IMAGE_PICK:
                // A pick result with no flow in progress is ignored.
                if (imagePickInfo == null) {
                    break;
                }
                // Cancelling or returning no data ends the flow without cropping.
                if (intent == null || resultCode != Activity.RESULT_OK) {
                    imagePickInfo = null;
                    break;
                }
                requestImageUri = intent.getData();
                launchCropApp();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // If the page is still loading, the cropped Uri waits until onProgressChanged sees
                // 100, so the page function exists before it is called.
                if (resultCode == Activity.RESULT_OK) {
                    requestImageUri = null;
                    final Uri resultUri = UCrop.getOutput(intent);
                    if (isLoadFinished) {
                        loadImageFromUriAndSet(resultUri);
                    } else {
                        pendingImageLoadUri = resultUri;
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // crop failed
                    imagePickInfo = null;
                    // UCrop.getError reads the failure from the result intent, and it is logged.
                    final Throwable cropError = UCrop.getError(intent);
                    AppLogger.logError(cropError);
                } else {
                    // Any other result, such as the user cancelling the crop, ends the flow.
                    imagePickInfo = null;
                }
                break;
            case REQUEST_CROP_PICK:
                // A result for this code only ends the pick flow.
                imagePickInfo = null;
                break;
        }
    }

    private ValueCallback getFilePathCallback() {
        return filePathCallback;
    }

    private Uri getPendingImageLoadUri() {
        return pendingImageLoadUri;
    }

    private void setFilePathCallback(ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    private void setImagePickInfo(SavedState imagePickInfo) {
        this.imagePickInfo = imagePickInfo;
    }

    private void setLoadFinished(boolean loadFinished) {
        isLoadFinished = loadFinished;
    }

    private void setPendingImageLoadUri(Uri pendingImageLoadUri) {
        this.pendingImageLoadUri = pendingImageLoadUri;
    }

    /**
     * Does nothing once the fragment has been collected, so no result will arrive for that
     * request.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment.get() != null) {
            fragment.get().startActivityForResult(intent, requestCode);
        }
    }

    private Activity getActivity(){
        if (fragment.get() != null) {
            return fragment.get().getActivity();
        }
        return null;
    }

    /**
     * fragment is checked first because getActivity dereferences it. Before setupWebView it is
     * null, and afterwards a collected fragment or a detached one both yield false.
     */
    private boolean hasFragment(){
        if (fragment != null && getActivity() != null){
            return true;
        }
        return false;
    }
}
