// Replacement for the third-party IconListPreference widget, which no registry serves: written from
// this project's callers, with only the members Settings uses.
package com.bradevel.iconlistpreference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A ListPreference whose choice dialog shows each entry with its icon. With setUpdateIcon(true)
 * the preference's own icon becomes the chosen entry's.
 */
public class IconListPreference extends ListPreference {
	private Drawable[] mEntryIcons = new Drawable[0];
	private boolean mUpdateIcon;
	private int mIconSide;

	public IconListPreference(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setUpdateIcon(final boolean pUpdateIcon) {
		this.mUpdateIcon = pUpdateIcon;
	}

	/** 0 puts the icons before the entry texts, anything else after them. */
	public void setIconSide(final int pIconSide) {
		this.mIconSide = pIconSide;
	}

	public void setEntryIcons(final int pArrayResId) {
		final TypedArray icons = this.getContext().getResources().obtainTypedArray(pArrayResId);
		this.mEntryIcons = new Drawable[icons.length()];
		for (int i = 0; i < this.mEntryIcons.length; i++) {
			this.mEntryIcons[i] = icons.getDrawable(i);
		}
		icons.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder pBuilder) {
		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this.getContext(),
				android.R.layout.select_dialog_singlechoice, this.getEntries()) {
			@Override
			public View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
				final TextView view = (TextView) super.getView(pPosition, pConvertView, pParent);
				final Drawable icon = pPosition < mEntryIcons.length ? mEntryIcons[pPosition] : null;
				if (mIconSide == 0) {
					view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
				} else {
					view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
				}
				return view;
			}
		};
		pBuilder.setSingleChoiceItems(adapter, this.findIndexOfValue(this.getValue()), (pDialog, pWhich) -> {
			final String value = this.getEntryValues()[pWhich].toString();
			if (this.callChangeListener(value)) {
				this.setValue(value);
				if (this.mUpdateIcon && pWhich < this.mEntryIcons.length) {
					this.setIcon(this.mEntryIcons[pWhich]);
				}
			}
			pDialog.dismiss();
		});
		pBuilder.setPositiveButton(null, null);
	}
}
