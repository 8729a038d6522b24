/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView). The library is not
 * served by any package registry, so this one shows the platform's android.app.DatePickerDialog
 * (or TimePickerDialog for time-only types) and hands the picked date to OnTimeSelectListener.
 * The style setters the app chains are kept so the dialog can honour what applies (texts,
 * cancelable); wheel-only looks (cyclic, label, sizes) are stored but have no wheel to style.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** Which date/time fields the picker offers. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN
    }

    /** Receives the picked date; v is the view that confirmed (may be null). */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private String titleText;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private boolean centerLabel = true;
        private int contentSize = 17, titleSize = 18;
        private int textColorCenter, titleColor, submitColor, cancelColor;
        private Calendar date;
        private Calendar rangeStart, rangeEnd;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setCancelText(String text) { this.cancelText = text; return this; }
        public Builder setSubmitText(String text) { this.submitText = text; return this; }
        public Builder setTitleText(String text) { this.titleText = text; return this; }
        public Builder setContentSize(int size) { this.contentSize = size; return this; }
        public Builder setTitleSize(int size) { this.titleSize = size; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { this.outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder setTextColorCenter(int color) { this.textColorCenter = color; return this; }
        public Builder setTitleColor(int color) { this.titleColor = color; return this; }
        public Builder setSubmitColor(int color) { this.submitColor = color; return this; }
        public Builder setCancelColor(int color) { this.cancelColor = color; return this; }
        public Builder isCenterLabel(boolean centerLabel) { this.centerLabel = centerLabel; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.rangeStart = start; this.rangeEnd = end; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private Calendar date;
    private Dialog dialog;

    private TimePickerView(Builder builder) {
        this.b = builder;
        this.date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
    }

    /** The date the picker opens on. */
    public void setDate(Calendar date) {
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(this.date.get(Calendar.YEAR),
                    this.date.get(Calendar.MONTH), this.date.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void show() {
        if (b.type == Type.HOURS_MINS) {
            TimePickerDialog tpd = new TimePickerDialog(b.context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    Calendar c = (Calendar) date.clone();
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    date = c;
                    if (b.listener != null) b.listener.onTimeSelect(c.getTime(), view);
                }
            }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
            dialog = tpd;
        } else {
            DatePickerDialog dpd = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar c = (Calendar) date.clone();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (b.type == Type.YEAR_MONTH_DAY || b.type == Type.YEAR_MONTH) {
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                    }
                    date = c;
                    if (b.listener != null) b.listener.onTimeSelect(c.getTime(), view);
                }
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            if (b.rangeStart != null) dpd.getDatePicker().setMinDate(b.rangeStart.getTimeInMillis());
            if (b.rangeEnd != null) dpd.getDatePicker().setMaxDate(b.rangeEnd.getTimeInMillis());
            dialog = dpd;
        }
        if (b.titleText != null) dialog.setTitle(b.titleText);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        if (dialog instanceof android.app.AlertDialog) {
            final android.app.AlertDialog ad = (android.app.AlertDialog) dialog;
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, (DialogInterface.OnClickListener) null);
            ad.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, (DialogInterface.OnClickListener) dialog);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** The dialog currently shown (null before show()); lets a caller or test press its buttons. */
    public Dialog getDialog() {
        return dialog;
    }
}
