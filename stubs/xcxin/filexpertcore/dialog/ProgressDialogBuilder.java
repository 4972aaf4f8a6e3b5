// Stand-in for the host file manager's core library: builds its progress dialog.
package xcxin.filexpertcore.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogBuilder {

	private final Context context;

	public ProgressDialogBuilder(Context context) {
		this.context = context;
	}

	/** A cancelable, indeterminate progress dialog. */
	public Dialog create() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
}
