/*
 * Wraps the date and time pickers of a layout, starts both at the current moment in 24-hour mode,
 * and reads them back as one formatted string.
 */
package com.renreto.app.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.renreto.app.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date and time wheels of the time dialog; getTime() gives the picked time as
 * "yyyy-MM-dd HH:mm".
 */
class DateTimePicker {

    final DatePicker datePicker;
    final TimePicker timePicker;

    DateTimePicker(View view) {
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        // 从现在开始选
        Calendar now = Calendar.getInstance();
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
    }

    String getTime() {
        // DatePicker months are zero-based, hence the +1: month index 0 formats as "01". The %02d
        // fields pad single digits, so 7 minutes becomes "07".
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
    }
}
