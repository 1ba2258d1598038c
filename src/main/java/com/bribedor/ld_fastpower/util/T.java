package com.bribedor.ld_fastpower.util;

import android.content.Context;
import android.widget.Toast;

import com.vondear.rxtool.RxActivityTool;

/**
 * Reuses one shared Toast, so a new message replaces the one on screen instead of queuing behind
 * it.
 */
public class T {

	/**
	 * Created on first use from the application context, so it holds no Activity; every show
	 * method updates and re-shows this one instance.
	 */
	private static Toast toast;

	/**
	 * Short time to prompt box
	 * 
	 * @param context Context
	 * @param text    Prompt text
	 */
	public static void showShort(final Context context, final CharSequence text) {
		// Posts to the UI thread of RxActivityTool's current activity, so this overload may be
		// called off the main thread; the other overloads run on the caller's thread.
		RxActivityTool.currentActivity().runOnUiThread(() -> {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		});

	}

	public static void showShort(Context context, int text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Long time prompt box
	 *
	 * @param context Context
	 * @param text    Prompt text
	 */
	public static void showLong(Context context, CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Custom time prompt box
	 *
	 * @param context  Context
	 * @param text     Prompt text
	 * @param duration display time
	 */
	public static void show(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * Custom time prompt box
	 *
	 * @param context  Context
	 * @param resId    Prompt id
	 * @param duration display time
	 */
	public static void show(Context context, int resId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

}
