/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView). The library is not
 * served by any package registry, so this one shows the platform's android.app.DatePickerDialog
 * and hands the picked day (at 00:00) to OnTimeSelectListener. Of the style setters the app
 * chains, the dialog honours the button texts and outside-cancel; the wheel-only looks (cyclic,
 * label, sizes, colours) have no wheel to style and are not kept.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** Which date fields the picker offers. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Receives the picked date; v is the view that confirmed. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText;
        private String submitText;
        private boolean outSideCancelable;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) { return this; }
        public Builder setCancelText(String text) { this.cancelText = text; return this; }
        public Builder setSubmitText(String text) { this.submitText = text; return this; }
        public Builder setContentSize(int size) { return this; }
        public Builder setTitleSize(int size) { return this; }
        public Builder setOutSideCancelable(boolean cancelable) { this.outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder isCenterLabel(boolean centerLabel) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.b = builder;
    }

    /** The date the picker opens on. */
    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, dayOfMonth);
                b.listener.onTimeSelect(c.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        // Without setCancelText or setSubmitText this text is null, and the platform dialog then
        // hides that button; Android-PickerView instead falls back to its own default button texts
        // when none is set.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, dialog);
        dialog.show();
    }
}
