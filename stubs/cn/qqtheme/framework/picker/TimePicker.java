// Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement over the Android widgets, written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Hour and minute wheels (24-hour).
 */
public class TimePicker extends DateTimePicker {

    public interface OnTimePickListener extends OnDateTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    public TimePicker(Activity activity, int mode) {
        super(activity, NONE, mode);
    }

    public void setRangeStart(int hour, int minute) {
        setTimeRangeStart(hour, minute);
    }

    public void setRangeEnd(int hour, int minute) {
        setTimeRangeEnd(hour, minute);
    }

    public void setSelectedItem(int hour, int minute) {
        selected[HOUR] = hour;
        selected[MINUTE] = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener instanceof OnTimePickListener) {
            ((OnTimePickListener) listener).onTimePicked(text(HOUR), text(MINUTE));
        }
    }
}
