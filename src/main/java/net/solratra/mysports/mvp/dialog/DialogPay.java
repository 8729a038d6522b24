/*
 * Shows a full-width payment choice dialog anchored to the bottom of the screen. Every button
 * closes it. The two payment buttons then report a fixed type string to a registered callback.
 * Cancel only closes it.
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

public class DialogPay extends BaseDialog {

    public DialogPay(Context context) {
        super(context);
    }

    public DialogPay(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogPay(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both back key and tapping outside close the dialog without calling the action.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initLoad() {
        super.initLoad();
    }

    @Override
    protected void onUpdateWindowLayoutParams(WindowManager.LayoutParams params) {
        // Gravity and width are set before delegating so the base class receives the changed
        // params.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.onUpdateWindowLayoutParams(params);
    }

    @OnClick({R.id.tv_alipay, R.id.tv_wechat, R.id.tv_cancel})
    public void OnClick(View view) {
        // Dismissal comes first, so any button, cancel included, closes the dialog.
        dismiss();
        switch (view.getId()) {
            // Each payment button maps to one literal: tv_alipay sends "alipay" and tv_wechat
            // sends "wxpay".
            case R.id.tv_alipay:
                if (action != null) {
                    action.action("alipay");
                }
                break;
            case R.id.tv_wechat:
                if (action != null) {
                    action.action("wxpay");
                }
                break;
            // tv_cancel ends up here, so it closes the dialog without a callback.
            default:
                break;
        }
    }

    /**
     * Remains null until setAction is called; each branch checks it before calling.
     */
    public DialogPayAction action;

    public void setAction(DialogPayAction action) {
        this.action = action;
    }

    public interface DialogPayAction {
        void action(String payType);
    }

}
