/*
 * Shows a full-width bottom dialog offering three sex choices plus cancel. Each button closes it.
 * tv_male, tv_female and tv_secret then pass the fixed strings "male", "female" and "secret" to a
 * registered callback.
 */
package net.solratra.mysports.mvp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.component.dialog.BaseDialog;

public class DialogSexItem extends BaseDialog {

    public DialogSexItem(Context context) {
        super(context);
    }

    public DialogSexItem(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogSexItem(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sex_item;
    }

    @Override
    protected void initView() {
        super.initView();
        // Back key and outside taps close the dialog without calling the action.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onUpdateWindowLayoutParams(WindowManager.LayoutParams params) {
        // Gravity and width are set before delegating so the base class receives the changed
        // params.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.onUpdateWindowLayoutParams(params);
    }

    @OnClick({R.id.tv_male, R.id.tv_female, R.id.tv_secret, R.id.tv_cancel})
    public void OnClick(View view) {
        // Dismissal runs first, so every button, cancel included, closes the dialog.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_male:
                if (action != null) {
                    action.action("male");
                }
                break;
            case R.id.tv_female:
                if (action != null) {
                    action.action("female");
                }
                break;
            // The third option sends "secret" rather than an empty or null value.
            case R.id.tv_secret:
                if (action != null) {
                    action.action("secret");
                }
                break;
            // tv_cancel lands here and produces no callback.
            default:
                break;
        }
    }

    /**
     * Null until setAction; each branch checks it so an unset action makes a choice only close the
     * dialog.
     */
    public SexItemAction action;

    public void setAction(SexItemAction action) {
        this.action = action;
    }

    public interface SexItemAction {
        void action(String sex);
    }

}
