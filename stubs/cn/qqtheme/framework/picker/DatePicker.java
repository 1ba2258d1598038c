// Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement over the Android widgets, written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Date-only wheels: year-month-day, year-month or month-day (the mode given to the constructor).
 * Two-value setters take (year, month) in YEAR_MONTH / YEAR_MONTH_DAY mode and (month, day) in
 * MONTH_DAY mode.
 */
public class DatePicker extends DateTimePicker {

    /** Marker type of the date pick listeners. */
    public interface OnDatePickListener extends OnDateTimePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    public DatePicker(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    /** Years from startYear (January 1st) to endYear (December 31st). */
    public void setRange(int startYear, int endYear) {
        setDateRangeStart(startYear, 1, 1);
        setDateRangeEnd(endYear, 12, 31);
    }

    public void setRangeStart(int first, int second) {
        if (dateMode == MONTH_DAY) {
            start[MONTH] = first;
            start[DAY] = second;
        } else {
            start[YEAR] = first;
            start[MONTH] = second;
        }
    }

    public void setRangeEnd(int first, int second) {
        if (dateMode == MONTH_DAY) {
            end[MONTH] = first;
            end[DAY] = second;
        } else {
            end[YEAR] = first;
            end[MONTH] = second;
        }
    }

    public void setSelectedItem(int first, int second) {
        if (dateMode == MONTH_DAY) {
            selected[MONTH] = first;
            selected[DAY] = second;
        } else {
            selected[YEAR] = first;
            selected[MONTH] = second;
        }
    }

    public void setSelectedItem(int year, int month, int day) {
        selected[YEAR] = year;
        selected[MONTH] = month;
        selected[DAY] = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) listener).onDatePicked(text(YEAR), text(MONTH), text(DAY));
        } else if (listener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) listener).onDatePicked(text(YEAR), text(MONTH));
        } else if (listener instanceof OnMonthDayPickListener) {
            ((OnMonthDayPickListener) listener).onDatePicked(text(MONTH), text(DAY));
        }
    }
}
