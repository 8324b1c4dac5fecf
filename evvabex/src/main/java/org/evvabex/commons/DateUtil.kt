package org.evvabex.commons

import java.util.Calendar
import java.util.Date

object DateUtil {
    /**
     * Returns a new date the given number of days after date; date itself is left unchanged.
     */
    @JvmStatic
    fun plusDays(date: Date, days: Int): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DATE, days)
    }.time
}
