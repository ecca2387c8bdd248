/*
 * Pre-purchase check result: a success flag and a dialog with title, description and a list of
 * labelled URL actions.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.List;

public class PaymentPrepareBeforePurchaseResponse extends ResultResponse {
	public boolean success;
	public Dialog dialog;

	public static class Dialog {
		public String title;
		public String description;
		public List<Action> actions;
	}

	public static class Action {
		public String label;
		public String url;
	}
}
