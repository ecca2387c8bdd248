/*
 * Base dialog fragment that logs lifecycle steps and forwards dismissals to the host activity when
 * that activity implements OnDismissListener. On each dismissal it also sends a close result to
 * its target fragment. onAttach records whether the target fragment is also the parent, and any
 * other target is checked through CommonUtil.
 */
package jp.obtarel.showroom.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;

import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;

public class BaseDialogFragment extends DialogFragment implements IFragmentExtention {

    /**
     * Written under BaseFragment.RETURN_TYPE ("type") so that a target can tell a plain close
     * apart from other results.
     */
    public static final String TYPE_CLOSE = "BaseDialogFragment_onClose";

    /**
     * Kept across recreation by BaseDialogFragment_, under the key "isTargetFragmentParent".
     */
    protected boolean isTargetFragmentParent = false;

    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onStart() {
        super.onStart();
        Logger.currentLog(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DialogInterface.OnDismissListener) {
            onDismissListener = (DialogInterface.OnDismissListener) activity;
        }

        if (getTargetFragment() != null) {
            // Reference comparison: true only when the target is the very fragment that hosts this
            // dialog as a child.
            isTargetFragmentParent = (getTargetFragment() == getParentFragment());
            if (!isTargetFragmentParent) {
                CommonUtil.checkTargetFragment(this, getTargetFragment());
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the activity is not referenced after the fragment leaves it.
        onDismissListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        Logger.currentLog(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.currentLog(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Order on dismiss: the activity listener first, then the target fragment, then
        // super.onDismiss.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        CommonUtil.callbackToTargetFragment(this, putExtraExecutor);
        super.onDismiss(dialog);
    }

    /**
     * Adds type = TYPE_CLOSE to whatever Intent CommonUtil passes in.
     */
    private CommonUtil.PutExtraExecutor putExtraExecutor = new CommonUtil.PutExtraExecutor() {
        @Override
        public void putExtras(Intent intent) {
            intent.putExtra(BaseFragment.RETURN_TYPE, TYPE_CLOSE);
        }
    };

    @Override
    public boolean isTargetFragmentParent() {
        return isTargetFragmentParent;
    }
}
