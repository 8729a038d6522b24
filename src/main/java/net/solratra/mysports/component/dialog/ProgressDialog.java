/*
 * Shows a loading indicator on top of an activity. The layout is inflated and its text view found
 * in the constructor, so setContent works before show. A cancel by the back key is forwarded to an
 * optional listener, so the caller can stop the work it was waiting for, and show does nothing
 * once the activity is finishing.
 */
package net.solratra.mysports.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.solratra.mysports.R;

/**
 * 加载中对话框：a spinner with a text. Back cancels it and reports to the cancel listener; a touch
 * outside does nothing.
 */
public class ProgressDialog extends Dialog {

    private Activity mActivity;
    private TextView tv_content;
    private DialogCancelListener dialogCancelListener;

    public ProgressDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // Called before setContentView, because a window feature must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        tv_content = view.findViewById(R.id.tv_progress_content);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The listener field is read only when the cancel happens, so it can be set at any time
        // after construction.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogCancelListener != null) {
                    dialogCancelListener.onDialogCancel();
                }
            }
        });
    }

    /**
     * 设置提示文字
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setDialogCancelListener(DialogCancelListener listener) {
        this.dialogCancelListener = listener;
    }

    @Override
    public void show() {
        // A finishing activity has no window to attach to.
        if (mActivity.isFinishing()) {
            return;
        }
        super.show();
    }

    public interface DialogCancelListener {
        void onDialogCancel();
    }
}
