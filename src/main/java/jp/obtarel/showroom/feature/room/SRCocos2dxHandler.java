/*
 * Shows an SRCocos2dxEditBoxDialog for message code 2 and leaves every other message code to the
 * cocos2d-x parent handler.
 */
package jp.obtarel.showroom.feature.room;

import android.os.Message;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHandler$EditBoxMessage;

public class SRCocos2dxHandler extends Cocos2dxHandler {

    /**
     * The weak reference does not keep the activity alive, and get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Cocos2dxActivity> mActivity;

    public SRCocos2dxHandler(final Cocos2dxActivity activity) {
        super(activity);
        mActivity = new WeakReference<Cocos2dxActivity>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // show the edit box dialog
            case 2:
                this.showEditBoxDialog(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    private void showEditBoxDialog(final Message msg) {
        // For this code, msg.obj must be an EditBoxMessage, or the cast throws ClassCastException.
        Cocos2dxHandler$EditBoxMessage mssgs = (Cocos2dxHandler$EditBoxMessage) msg.obj;
        new SRCocos2dxEditBoxDialog(mActivity.get(), mssgs.title, mssgs.content, mssgs.inputMode, mssgs.inputFlag, mssgs.returnType, mssgs.maxLength).show();

    }
}
