package com.garrerel.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Edit text that tells its listener when the soft keyboard is closed with the back key while it
 * has focus.
 */
public class EditTextWithKeyboardEvent extends AppCompatEditText {

	public interface Listener {
		void onSoftKeyboardHidden();
	}

	private Listener listener;

	public EditTextWithKeyboardEvent(Context context) {
		super(context);
	}

	public EditTextWithKeyboardEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextWithKeyboardEvent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
			listener.onSoftKeyboardHidden();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
