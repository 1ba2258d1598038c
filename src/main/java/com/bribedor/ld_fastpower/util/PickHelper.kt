/*
 * Opens wheel-style date and time picker dialogs from the cn.qqtheme picker library and reports
 * the chosen value through EventBusUtils as a PickEvent instead of returning it. Each public
 * method reads the current date or time from StringUtils, builds a new picker for the given
 * Activity, bounds and preselects it from those values, attaches a listener and shows it. The
 * listener joins the picked strings into one text value and posts it with a MyConstants key naming
 * the picker kind, so subscribers tell results apart by that key. Callers reach the class through
 * the lazily created shared instance in the companion object.
 */
package com.bribedor.ld_fastpower.util

import android.app.Activity
import android.graphics.Color
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker
import cn.qqtheme.framework.picker.TimePicker
import cn.qqtheme.framework.util.ConvertUtils
import com.bribedor.ld_fastpower.contants.MyConstants
import com.bribedor.ld_fastpower.event.EventBusUtils
import com.bribedor.ld_fastpower.event.PickEvent

class PickHelper {
    /**
     * Holds the latest date-only picker; getYearMonthDay, getYearMonth and getMonthDay each
     * overwrite it with a new dialog.
     */
    private var datePicker: DatePicker? = null
    private var dateTimePicker: DateTimePicker? = null
    private var timePicker: TimePicker? = null
    /**
     * DatePicker是选择年月日的,并且可以通过onDatePicked回调拿到选择的结果
     */
    fun getYearMonthDay(activity: Activity){
        // The current date parts arrive as strings and are parsed here, so a non-numeric value
        // makes toInt throw before any dialog is built.
        val year = StringUtils.getCurrentYear().toInt()
        val month = StringUtils.getCurrentMonth().toInt()
        val day =  StringUtils.getCurrentDay().toInt()
        val hour = StringUtils.getCurrentHour().toInt()
        val minute = StringUtils.getCurrentMinute().toInt()

        datePicker = DatePicker(activity, DateTimePicker.YEAR_MONTH_DAY)
        datePicker?.apply {
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setTopPadding(ConvertUtils.toPx(activity, 10f))
            // The year wheel runs from 2000 up to the current year, so future years can't be
            // chosen.
            setRange(2000, year)//年份范围
            // Preselects the first day of the current month rather than today, e.g. on day 17 of
            // month 5 the wheels open on day 1 of month 5.
            setSelectedItem(year, month, 1)
            setResetWhileWheel(false)
            setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                override fun onDatePicked(year: String, month: String, day: String) {
                    // Joins the three picked strings as year-month-day without reformatting, so
                    // any zero padding comes from the picker.
                    EventBusUtils.post(PickEvent(MyConstants.getInstance().PICKER_YEAR_MONTH_DAY,"$year-$month-$day"))
                }
            })
            show()
        }
    }

    fun getYearMonth(activity: Activity){
        val year = StringUtils.getCurrentYear().toInt()
        val month = StringUtils.getCurrentMonth().toInt()
        val day =  StringUtils.getCurrentDay().toInt()
        val hour = StringUtils.getCurrentHour().toInt()
        val minute = StringUtils.getCurrentMinute().toInt()

        datePicker = DatePicker(activity, DateTimePicker.YEAR_MONTH)
        datePicker?.apply {
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setTopPadding(ConvertUtils.toPx(activity, 10f))
            // Together with the end below, the range spans January 2000 through the current month,
            // so later months of this year are excluded.
            setRangeStart(2000, 1)//年月范围
            setRangeEnd(year, month)
            setSelectedItem(year, month)
            setResetWhileWheel(false)
            setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
                override fun onDatePicked(year: String, month: String) {
                    EventBusUtils.post(PickEvent(MyConstants.getInstance().PICKER_YEAR_MONTH,"$year-$month"))
                }
            })
            show()
        }


    }

    fun getMonthDay(activity: Activity){
        val year = StringUtils.getCurrentYear().toInt()
        val month = StringUtils.getCurrentMonth().toInt()
        val day =  StringUtils.getCurrentDay().toInt()
        val hour = StringUtils.getCurrentHour().toInt()
        val minute = StringUtils.getCurrentMinute().toInt()

        datePicker = DatePicker(activity, DateTimePicker.MONTH_DAY)
        datePicker?.apply {
            setCanceledOnTouchOutside(true)
            setUseWeight(true)
            setTopPadding(ConvertUtils.toPx(activity, 10f))
            // The range starts at today's month and day and ends at 12-31, so only the rest of
            // this year is selectable; e.g. on month 10 day 20 the earliest choice is 10-20.
            setRangeStart(month, day)//月份范围
            setRangeEnd(12, 31)
            setSelectedItem(month, day)
            setResetWhileWheel(false)
            setOnDatePickListener(object : DatePicker.OnMonthDayPickListener {
                override fun onDatePicked(month: String, day: String) {
                    // The posted text carries no year, only month-day.
                    EventBusUtils.post(PickEvent(MyConstants.getInstance().PICKER_MONTH_DAY,"$month-$day"))
                }
            })
            show()
        }
    }
    /**
     * DateTimePicker是年月日，时分都可以选的
     * @param title
     */
    fun onYearMonthDayTimePicker(activity: Activity?,title: String?) {
        val year = StringUtils.getCurrentYear().toInt()
        val month = StringUtils.getCurrentMonth().toInt()
        val day =  StringUtils.getCurrentDay().toInt()
        val hour = StringUtils.getCurrentHour().toInt()
        val minute = StringUtils.getCurrentMinute().toInt()


        // Dates run from today through 31 December of next year, and the time wheels span the full
        // 00:00 to 23:59 range.
        dateTimePicker = DateTimePicker(activity, DateTimePicker.HOUR_24)
        dateTimePicker?.apply {
            setDateRangeStart(year, month, day)
            setDateRangeEnd(year + 1, 12, 31)
            setTimeRangeStart(0, 0)
            // Opens on the current moment, which is also the earliest allowed date, so the dialog
            // starts at its lower bound.
            setSelectedItem(year, month, day, hour, minute)
            setTimeRangeEnd(23, 59)
            setTopLineColor(0x99FF0000.toInt())
            setDividerColor(Color.RED)
            setTitleText(title)
            setOnDateTimePickListener(object : DateTimePicker.OnYearMonthDayTimePickListener {
                override fun onDateTimePicked(year: String, month: String, day: String, hour: String, minute: String) {
                    // A space separates date and time, giving year-month-day hour:minute.
                    EventBusUtils.post(PickEvent(MyConstants.PICKER_YEAR_MONTH_DAY_TIME,"$year-$month-$day $hour:$minute"))
                }
            })
            show()
        }
    }

    /**
     * 就是一个选择时分的
     */
    fun onTimePicker(activity: Activity?,title: String?) {
        val hour =  StringUtils.getCurrentHour().toInt()
        val minute = StringUtils.getCurrentMinute().toInt()


        timePicker = TimePicker(activity, DateTimePicker.HOUR_24)
        timePicker?.apply {
            setUseWeight(false)
            // Passing false to setCycleDisable leaves wheel cycling on.
            setCycleDisable(false)
            setTopLineVisible(false)
            setRangeStart(0, 0)
            setRangeEnd(23, 59)
            setSelectedItem(hour, minute)
            setTopLineColor(0x99FF0000.toInt())
            setDividerColor(Color.RED)
            setTitleText(title)
            setOnTimePickListener(object : TimePicker.OnTimePickListener {
                override fun onTimePicked(hour: String, minute: String) {
                    // Posted as hour:minute under the 24-hour picker key.
                    EventBusUtils.post(PickEvent(MyConstants.getInstance().PICKER_Hour24_TIME,"$hour:$minute"))
                }
            })
            show()
        }
    }

    companion object {
        /**
         * Created on the first getInstance call and reused afterwards, so the picker fields are
         * shared by every caller.
         */
        private var pickInstance: PickHelper? = null
        @Synchronized
        fun getInstance() :PickHelper{
            // The @Synchronized method already locks the companion, and the inner block also locks
            // the class object; only the first call finds null and constructs.
            if (null == pickInstance) {
                synchronized(PickHelper::class.java) {
                    if (null == pickInstance) {
                        pickInstance = PickHelper()
                    }
                }
            }
            return pickInstance!!
        }
    }
}
