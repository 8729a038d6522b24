/*
 * Shows a DatePicker dialog and, on confirm, formats the chosen date as a year-month-day string.
 * The string goes to a registered callback. Confirm, back or a tap outside closes it.
 */
package net.solratra.mysports.mvp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.component.dialog.BaseDialog;

public class DialogDatePicker extends BaseDialog {

    @BindView(R.id.datePicker)
    DatePicker datePicker;

    public DialogDatePicker(Context context) {
        // The three constructors pass their arguments straight to the base dialog.
        super(context);
    }

    public DialogDatePicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogDatePicker(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_datepicker;
    }

    @Override
    protected void initView() {
        super.initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.btn_confirm)
    public void OnClick(View view) {
        // Closes the dialog before reading the picker, and the date is read and sent afterwards.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_confirm:
                String mDayValue;
                // DatePicker months are zero-based, so one is added to get 1 for January and 12
                // for December.
                int mMonth = datePicker.getMonth() + 1;
                int mDay = datePicker.getDayOfMonth();
                // Month and day are zero-padded. Year Y, month index 2, day 5 gives "Y-03-05".
                // Month index 11, day 15 gives "Y-12-15".
                if (mMonth < 10) {
                    mDayValue = datePicker.getYear() + "-0" + mMonth + (mDay < 10 ? "-0" : "-") + mDay;
                } else {
                    mDayValue = datePicker.getYear() + "-" + mMonth + (mDay < 10 ? "-0" : "-") + mDay;
                }
                // Without a registered action, confirming only closes the dialog.
                if (action != null) {
                    action.action(mDayValue);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the formatted date string when confirm is pressed.
     */
    public DatePickerAction action;

    public void setAction(DatePickerAction action) {
        this.action = action;
    }

    public interface DatePickerAction {
        void action(String value);
    }

}
