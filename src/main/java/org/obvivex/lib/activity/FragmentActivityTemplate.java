package org.obvivex.lib.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import org.obvivex.addfunlib.R;

/**
 * Base activity of the library screens: a leave path (goBack, with the onBackClick hook that
 * subclasses override) and one shared "please wait" dialog.
 */
public class FragmentActivityTemplate extends AppCompatActivity {

	private ProgressDialog processDialog;

	/**
	 * Hook run when the screen is left through goBack. Does nothing by default.
	 */
	public void onBackClick() {
	}

	/**
	 * Leaves the screen: runs the onBackClick hook first, then finishes.
	 */
	public void goBack() {
		onBackClick();
		finish();
	}

	public void showProcessDialog() {
		if (isFinishing()) {
			return;
		}
		if (processDialog == null) {
			processDialog = new ProgressDialog(this);
			processDialog.setCancelable(false);
			processDialog.setMessage(getString(R.string.picker_loading));
		}
		if (!processDialog.isShowing()) {
			processDialog.show();
		}
	}

	public void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProcessDialog();
		processDialog = null;
		super.onDestroy();
	}
}
