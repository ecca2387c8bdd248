/*
 * Form for reporting a live. The user picks a category from a dialog, types a comment and sends
 * both with liveId to the server. categoryList and liveId must be set before afterViews, which
 * throws an AssertionError if categoryList is missing. afterViews builds itemNames in list order,
 * so dialog positions index straight into categoryList.list. The send button is enabled only once
 * a category is chosen and the comment is not empty.
 */
package jp.obtarel.showroom.feature.room;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.LiveReportCategoryList;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveReportFragment extends BaseFragment {
	
	/**
	 * Sentinel id held until a category is chosen; the send button stays disabled while it is in
	 * place.
	 */
	private static final int NO_CATEGORY_ID = -999;
	
	protected JsonNetworkClient jsonNetworkClient;
	
	LiveReportCategoryList categoryList;
	
	int liveId;
	
	Toolbar toolbar;
	TextView category;
	EditText comment;
	Button sendButton;
	
	/**
	 * -1 means no choice has been made, and it also leaves nothing checked in the dialog.
	 */
	int currentCategoryIndex = -1;
	int currentCategoryId = NO_CATEGORY_ID;
	
	String[] itemNames;

	public void afterViews() {
		if (categoryList == null) {
			throw new AssertionError("No live report category");
		}		
		
		itemNames = new String[categoryList.list.size()];
		for (int i = 0; i < itemNames.length; ++i) {
			itemNames[i] = categoryList.list.get(i).category_name;
		}
	
		toolbar.setNavigationIcon(2130837750);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}
	
	public void categoryBlock() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(2131230798));
		builder.setSingleChoiceItems(itemNames, currentCategoryIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				category.setText(categoryList.list.get(which).category_name);
				currentCategoryId = categoryList.list.get(which).category_id;
				currentCategoryIndex = which;
				// A category is now set, so only the comment decides whether sending is allowed.
				sendButton.setEnabled(!comment.getText().toString().isEmpty());
				di.dismiss();
			}
		});
		builder.setNegativeButton(2131230825, null);
	    builder.create().show();
	}

	public void commentTextChanged(TextView comment) {
		// Repeats the category check so that typing alone cannot enable sending.
		sendButton.setEnabled(currentCategoryIndex >= 0 && !comment.getText().toString().isEmpty());
	}
	
	public void sendButton() {
		final ProgressDialog dialog = UiUtil.showProgressDialog(getActivity());
		// On success the progress dialog is hidden, the screen is left and a toast is shown. On
		// failure the dialog is hidden and the client handles the error.
		jsonNetworkClient.getApi().postLiveReport(liveId, currentCategoryId, comment.getText().toString(), new Callback<ResultResponse>() {
			@Override
			public void success(ResultResponse resultResponse, Response response2) {
				UiUtil.hideProgressDialog(dialog);
				getActivity().onBackPressed();
				UiUtil.showToast(CommonUtil.str(2131231028));
			}

			@Override
			public void failure(RetrofitError error) {
				UiUtil.hideProgressDialog(dialog);
				if (jsonNetworkClient != null) jsonNetworkClient.handleError(error);
			}
		});
	}
}
