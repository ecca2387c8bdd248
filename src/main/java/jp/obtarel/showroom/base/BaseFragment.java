/*
 * Base support fragment that logs lifecycle steps and records on attach whether its target
 * fragment is also its parent. It offers loading dialogs, error notices and toolbar setup, all
 * routed through the host activity. The @Bean helper is filled in by BaseFragment_ during
 * onCreate.
 */
package jp.obtarel.showroom.base;

import android.app.ProgressDialog;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.Bean;

import jp.obtarel.showroom.helper.BasicHelper;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class BaseFragment extends Fragment implements IFragmentExtention {

    /**
     * Intent extra key under which results are returned, such as BaseDialogFragment.TYPE_CLOSE.
     */
    public static final String RETURN_TYPE = "type";

    @Bean
    public BasicHelper helper;

    protected boolean isTargetFragmentParent = false;

    @Override
    public void onStart() {
        super.onStart();
        Logger.currentLog(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getTargetFragment() != null) {
            // Identity check; any other target is passed to CommonUtil.checkTargetFragment.
            isTargetFragmentParent = (getTargetFragment() == getParentFragment());
            if (!isTargetFragmentParent) {
                CommonUtil.checkTargetFragment(this, getTargetFragment());
            }
        }
    }

    @Override
    public void onStop() {
        Logger.currentLog(this);
        super.onStop();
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

    protected ProgressDialog showLoadingDialog() {
        return UiUtil.showLoadingDialog(getActivity());
    }

    protected void hideLoadingDialog(ProgressDialog dialog) {
        UiUtil.hideProgressDialog(dialog);
    }

    public void notifyError(String error) {
        // Skipped while detached, since there is then no activity to show the error on.
        if (getActivity() != null) {
            helper.notifyError(getActivity(), error);
        }
    }

    protected void setupToolBar(Toolbar toolbar) {
        // Only a BaseActionBarActivity host takes the toolbar, and other hosts are ignored. The
        // null title makes the activity reuse its stored title.
        if (getActivity() instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) getActivity()).setupToolBar(null, toolbar);
        }
    }

    @Override
    public boolean isTargetFragmentParent() {
        return isTargetFragmentParent;
    }
}
