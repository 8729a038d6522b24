/*
 * Shows a bottom-aligned, full-width comment input dialog with no background dim that hands
 * non-blank text to a registered callback. Back key, tapping outside or pressing publish close it.
 * Text that is empty after trimming shows a toast and skips the callback. Callers set the action
 * before the user presses publish.
 */
package net.solratra.mysports.mvp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.component.ClearEditText;
import net.solratra.mysports.component.dialog.BaseDialog;
import net.solratra.mysports.utils.ToastUtils;

public class DialogComments extends BaseDialog {

    @BindView(R.id.clear_edittext)
    ClearEditText clear_edittext;

    public DialogComments(Context context) {
        // Opens with the inputDialog style resource rather than the base default theme.
        super(context,R.style.inputDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comments;
    }

    @Override
    protected void initView() {
        super.initView();
        // Lets both the back key and a tap outside cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 无论从何初显示，都无遮罩，但点击其他地方依然消失
        getWindow().setDimAmount(0.0f);
    }

    @Override
    protected void initLoad() {
        super.initLoad();
        // Listens for key events once loading runs; a listener is only added here.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 这里是捕捉返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                // Returning false leaves the key event to its default handling as well.
                return false;
            }
        });
    }

    @Override
    protected void onUpdateWindowLayoutParams(WindowManager.LayoutParams params) {
        // Sets the gravity and width before delegating, so the base class receives the changed
        // params.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.onUpdateWindowLayoutParams(params);
    }

    @OnClick(R.id.tv_published)
    public void OnClick(View view) {
        // The dialog closes before the input is checked, so blank input closes it too.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_published:
                String value = clear_edittext.getText().toString();
                // Whitespace-only text counts as empty, so "   " triggers the toast.
                if (value==null||"".equals(value.trim())){
                    ToastUtils.show(getContext(),"亲输入评论内容");
                    // Returning here means the callback never sees empty text.
                    return;
                }

                dismiss();
                // With no action registered, publishing only closes the dialog.
                if (action != null) {
                    action.action(value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback receiving the untrimmed text, leading and trailing spaces kept.
     */
    public DialogCommentsAction action;

    public void setAction(DialogCommentsAction action) {
        this.action = action;
    }

    public interface DialogCommentsAction {
        void action(String value);
    }

}
