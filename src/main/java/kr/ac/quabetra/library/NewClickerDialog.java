/*
 * Extends the SpongeDialog builder with a message and with button labels given as string resource
 * ids. setTitle returns this Builder type, so chained calls keep the added methods.
 */
package kr.ac.quabetra.library;

import android.content.Context;
import android.content.DialogInterface;

//메시지가 있는 팝업, 버튼 글자는 리소스로 받는다
public class NewClickerDialog {

	public static class Builder extends SpongeDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setTitle(String title) {
			super.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		/**
		 * Resolves the resource id with the dialog's context and hands the text to the base String
		 * overload. The negative variant below works the same way.
		 */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			setPositiveButton(dialog.getContext().getString(textId), listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			setNegativeButton(dialog.getContext().getString(textId), listener);
			return this;
		}
	}
}
