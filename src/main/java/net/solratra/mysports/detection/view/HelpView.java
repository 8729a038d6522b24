/*
 * Compound view that inflates the helpview layout into itself and underlines the return text.
 * Tapping that text switches FragmentCamera2 to its UI_PAGE_STATUS_ALL page state. Every
 * constructor goes through init, so the layout is inflated however the view is created. A static
 * helper sets margins on any view.
 */
package net.solratra.mysports.detection.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.solratra.mysports.R;
import net.solratra.mysports.detection.fragment.FragmentCamera2;

public class HelpView extends LinearLayout {

    private TextView returnTextview;
    /**
     * Static, so the one-second tap guard is shared by all HelpView instances rather than kept per
     * view.
     */
    private static long lastClickTime= 0;

    @SuppressLint("NewApi")
    public HelpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelpView(Context context) {
        super(context);
        init(context);
    }

    public static ViewGroup.LayoutParams setViewMargin(View view,int left, int right, int top, int bottom){
        if(view==null){
            return null;
        }
        MarginLayoutParams margin = null;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            margin = (MarginLayoutParams) layoutParams;
        } else {
            // When the view's params do not support margins, they are wrapped in new
            // MarginLayoutParams that keep their width and height.
            margin = new MarginLayoutParams(layoutParams);
        }
        // setMargins takes left, top, right, bottom, while this method's parameters run left,
        // right, top, bottom, so the arguments are reordered here.
        margin.setMargins(left, top, right, bottom);
        view.setLayoutParams(margin);
        return margin;
    }
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.helpview, this);
        returnTextview = findViewById(R.id.return_text);
        returnTextview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        returnTextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止一秒内重复点击
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                // The timestamp is updated only on accepted taps, so a rapid burst lets through at
                // most one tap per second, counted from the first.
                lastClickTime = System.currentTimeMillis();

                FragmentCamera2.setUiPageStatus(FragmentCamera2.UI_PAGE_STATUS_ALL);
            }
        });
    }

}
