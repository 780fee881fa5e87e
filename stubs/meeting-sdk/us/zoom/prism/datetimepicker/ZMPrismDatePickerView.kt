// Stands in for a missing part of the meeting SDK: its date picker view: the platform calendar, with the week start, highlighted date and date-selected listener its callers set.
package us.zoom.prism.datetimepicker

import android.content.Context
import android.widget.CalendarView
import java.util.Calendar

class ZMPrismDatePickerView(context: Context) : CalendarView(context) {
    fun interface OnSelectedDateListener {
        fun onSelectedDate(calendar: Calendar)
    }

    // The platform calendar always shows weekends and marks today.
    fun setShowWeekendDate(show: Boolean) = Unit
    fun setHighlightToday(highlight: Boolean) = Unit

    fun setStartFromMonday(fromMonday: Boolean) {
        firstDayOfWeek = if (fromMonday) Calendar.MONDAY else Calendar.SUNDAY
    }

    fun setHighlightDate(calendar: Calendar) {
        date = calendar.timeInMillis
    }

    fun setOnSelectedDateListener(listener: OnSelectedDateListener) {
        setOnDateChangeListener { _, year, month, day ->
            listener.onSelectedDate(Calendar.getInstance().apply { set(year, month, day) })
        }
    }
}
