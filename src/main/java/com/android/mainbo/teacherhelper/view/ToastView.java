/*
 * Shows a custom-layout toast through a single static Toast that every call shares. makeText
 * configures that toast and returns a new ToastView that holds no state; the static show() and
 * hide() then act on the shared toast. The toast's view, gravity and offsets are set only on the
 * first makeText call. Later calls change only the text and duration, so gravity and offset
 * arguments passed after that are ignored.
 */
package com.android.mainbo.teacherhelper.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mainbo.teacherhelper.BaseApplication;
import com.android.mainbo.teacherhelper.R;

public class ToastView {
    
	private static Toast toast;

	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;

	public static ToastView makeText(String text) {
		return makeText(BaseApplication.getInstance(), text, LENGTH_SHORT);
	}

	public static ToastView makeText(Context context, int resId, int duration) {
		// Looks up the resource string with the given context before delegating to the
		// CharSequence overload.
		return makeText(context, context.getResources().getString(resId), duration);
	}

	public static ToastView makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration, Gravity.CENTER, 0, 0);
	}

	/**
	 * custom the gravity and offset
	 * 
	 *
	 */
	public static ToastView makeText(Context context, CharSequence text, int duration, int gravity, int xOffset,
			int yOffset) {
		if (toast == null) {
			toast = new Toast(context);
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = li.inflate(R.layout.souyue_toast, null);
			toast.setView(toastView);
			toast.setGravity(gravity, xOffset, yOffset);
		}
		TextView toastTv = (TextView) toast.getView().findViewById(R.id.toast_tv);
		toastTv.setText(text);
		toast.setDuration(duration);

		return new ToastView();
	}

	public static void show() {
		if (toast != null) {
			toast.show();
		}
	}

	public static void hide() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
