/*
 * A title-less dialog with a date picker and a 24-hour time picker. The constructor only stores
 * the initial date and the listener; onCreate, which runs when the dialog is first created or
 * shown, fills both pickers from that date or from the current time. Tapping OK builds a Date from
 * the pickers with seconds and milliseconds zeroed and passes it to the listener. Both OK and
 * cancel then dismiss the dialog, and hideOrShow toggles it.
 */
package com.my.daonachi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.my.daonachi.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期和时间（24小时制）的对话框，确定后回调MyOnDateSetListener.onDateSet
 */
public class DateTimeDialog extends Dialog implements View.OnClickListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private MyOnDateSetListener mListener;
    private Date initDate;

    /**
     * @param date     初始显示的时间，null为当前时间
     * @param listener 选好时间后的回调
     */
    public DateTimeDialog(Context context, Date date, MyOnDateSetListener listener) {
        super(context);
        this.initDate = date;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time);
        datePicker = (DatePicker) findViewById(R.id.widget_date_picker);
        timePicker = (TimePicker) findViewById(R.id.widget_time_picker);
        timePicker.setIs24HourView(true);
        Calendar calendar = Calendar.getInstance();
        if (initDate != null) {
            calendar.setTime(initDate);
        }
        // Calendar months are 0-based, as DatePicker expects, so the month passes through
        // unchanged. No change listener is attached.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Takes the 24-hour field: 21:05 sets hour 21 and minute 5.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        ((TextView) findViewById(R.id.widget_date_time_ok)).setOnClickListener(this);
        ((TextView) findViewById(R.id.widget_date_time_cancel)).setOnClickListener(this);
    }

    /**
     * 显示中就关闭，否则显示
     */
    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than OK, or OK with no listener, just dismisses.
        if (v.getId() == R.id.widget_date_time_ok && mListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Builds the time from the picker fields with seconds set to 0, and the next line
            // clears the milliseconds left by getInstance. Picking 9:30 on some day yields exactly
            // 09:30:00.000.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mListener.onDateSet(calendar.getTime());
        }
        dismiss();
    }

    public interface MyOnDateSetListener {
        void onDateSet(Date date);
    }
}
