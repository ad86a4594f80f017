package com.velrimex.lwp.buddhalwp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves a content Uri to a file path through the media database.
 */
public class RealPathUtil {
	/**
	 * Returns the DATA column of the Uri's row, or null where there is none.
	 */
	public static String setRealPath(final Context pContext, final Uri pUri) {
		final Cursor cursor = pContext.getContentResolver().query(pUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			return (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
		} finally {
			cursor.close();
		}
	}
}
