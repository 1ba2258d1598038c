// Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement over the Android widgets, written from this app's calls.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    private ConvertUtils() {
    }

    /** dp to px with the screen density, rounded. */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
