/*
 * An AlertDialog with a minimal builder. The Builder creates its dialog up front and each setter
 * changes that dialog at once. create returns the same instance, so calling it twice yields one
 * dialog.
 */
package kr.ac.quabetra.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

//확인/취소 버튼 팝업, 버튼을 누르면 리스너 호출 후 닫힘
public class SpongeDialog extends AlertDialog {

	public SpongeDialog(Context context) {
		super(context);
	}

	public static class Builder {

		final SpongeDialog dialog;

		public Builder(Context context) {
			dialog = new SpongeDialog(context);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			// Replaces any earlier positive button. The listener receives BUTTON_POSITIVE as its
			// which argument.
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		public SpongeDialog create() {
			return dialog;
		}
	}
}
