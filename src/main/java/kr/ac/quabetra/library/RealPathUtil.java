/*
 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first row the
 * query returns.
 */
package kr.ac.quabetra.library;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathUtil {

	//content Uri 가 가리키는 파일 경로
	public static String getRealPath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		// Null when the query returns no cursor or no rows.
		return path;
	}
}
