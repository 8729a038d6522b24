/*
 * Connects a HistoryRecordsFragment to its inflated layout. The constructor looks up each required
 * view by id, checks that it has the field's type and stores it on the fragment. It also routes
 * the submit button's clicks to the fragment's OnClick through a debouncing listener. unbind
 * undoes this: it nulls the fields and detaches the listener, then lets the parent binding clear
 * its own views. A binding can be unbound only once, because a second call finds the target
 * already cleared and throws.
 */
package net.solratra.mysports.mvp.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseFragment_ViewBinding;

public class HistoryRecordsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment while bound; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private HistoryRecordsFragment target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View btnSumbitView;

  @UiThread
  public HistoryRecordsFragment_ViewBinding(HistoryRecordsFragment target, View source) {
    // The parent binding runs first and binds the views it handles before this class binds its own
    // fields.
    super(target, source);
    this.target = target;

    // Each required lookup throws if the id is not found under source or the view has another
    // type; the quoted text names the field in that error.
    target.tv_seedCount = Utils.findRequiredViewAsType(source, R.id.tv_seedCount, "field 'tv_seedCount'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.mtv_his_total_days = Utils.findRequiredViewAsType(source, R.id.tv_his_total_days, "field 'mtv_his_total_days'", TextView.class);
    target.mtv_his_total_secs = Utils.findRequiredViewAsType(source, R.id.tv_his_total_secs, "field 'mtv_his_total_secs'", TextView.class);
    target.mtv_his_single_max_secs = Utils.findRequiredViewAsType(source, R.id.tv_his_single_max_secs, "field 'mtv_his_single_max_secs'", TextView.class);
    target.mtv_his_max_consis_days = Utils.findRequiredViewAsType(source, R.id.tv_his_max_consis_days, "field 'mtv_his_max_consis_days'", TextView.class);
    target.mtv_his_cur_consis_days = Utils.findRequiredViewAsType(source, R.id.tv_his_cur_consis_days, "field 'mtv_his_cur_consis_days'", TextView.class);
    target.mtv_his_lasttime = Utils.findRequiredViewAsType(source, R.id.tv_his_lasttime, "field 'mtv_his_lasttime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_sumbit, "method 'OnClick'");
    btnSumbitView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a fast double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryRecordsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else means a second call hits the check above.
    this.target = null;

    target.tv_seedCount = null;
    target.mLineChart = null;
    target.mtv_his_total_days = null;
    target.mtv_his_total_secs = null;
    target.mtv_his_single_max_secs = null;
    target.mtv_his_max_consis_days = null;
    target.mtv_his_cur_consis_days = null;
    target.mtv_his_lasttime = null;

    // Removing the listener drops the anonymous listener's reference to target, so the button no
    // longer reaches the fragment.
    btnSumbitView.setOnClickListener(null);
    btnSumbitView = null;

    // The parent releases its views last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}
