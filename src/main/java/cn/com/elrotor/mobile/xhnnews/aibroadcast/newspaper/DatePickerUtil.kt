/*
 * Shows a date dialog that opens on today with later days disabled, and passes the picked day on
 * as a zero-padded string.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * 选日期（最晚到今天），选好后以 yyyy-MM-dd 交给 onDateSelected
 */
object DatePickerUtil {
    fun showDatePickerDialog(context: Context, onDateSelected: (String) -> Unit) {
        val today = Calendar.getInstance()
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            onDateSelected(String.format("%04d-%02d-%02d", year, month + 1, day))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.show()
    }
}
