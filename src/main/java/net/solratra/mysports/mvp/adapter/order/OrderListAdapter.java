/*
 * Binds OrderListResult rows into item_order_list views, showing each order's fields and, for
 * unpaid orders only, a pay button. The click handler captures the bound order and looks up the
 * listener at click time, so a listener set after the rows were bound still receives the tap.
 */
package net.solratra.mysports.mvp.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.OrderListResult;

/**
 * Lists orders with title, number, amount, the server's status text and time. Unpaid orders
 * (status 1) get a pay button that hands the order to the listener.
 */
public class OrderListAdapter extends BaseRecyclerAdapter<OrderListResult, OrderListAdapter.ViewHolder> {
    /**
     * Compared with each order's status field; it has the same value as
     * MyOrderAdapter.STATUS_PAYMENT, the status of the to-pay tab.
     */
    public static final int STATUS_UNPAID = 1;

    private OrderListAdapterListener orderListAdapterListener;

    public OrderListAdapter(Context context, List<OrderListResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, final OrderListResult bean) {
        viewHolder.tv_title.setText(bean.title);
        // A null order number or amount shows only the prefix, "订单号：" or "¥", instead of the text
        // "null" that string concatenation would give.
        viewHolder.tv_sn.setText("订单号：" + (bean.sn == null ? "" : bean.sn));
        viewHolder.tv_amount.setText("¥" + (bean.amount == null ? "" : bean.amount));
        viewHolder.tv_time.setText(bean.time);

        // The status text is shown as the server sends it; only the numeric status decides whether
        // the pay button shows.
        viewHolder.tv_status.setText(bean.statusStr);

        if (bean.status == STATUS_UNPAID) {
            viewHolder.tv_pay.setVisibility(View.VISIBLE);
            viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click does nothing.
                    if (orderListAdapterListener != null) {
                        orderListAdapterListener.pay(bean);
                    }
                }
            });
        } else {
            viewHolder.tv_pay.setVisibility(View.GONE);
            // Rows are recycled, so both branches reset the button: without hiding it and dropping
            // the handler, a paid order in a reused row could show the previous order's button and
            // pay for that order.
            viewHolder.tv_pay.setOnClickListener(null);
        }
    }

    public void setOrderListAdapterListener(OrderListAdapterListener orderListAdapterListener) {
        // May be set before or after binding; null turns pay clicks into no-ops.
        this.orderListAdapterListener = orderListAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false));
    }


    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_sn)
        TextView tv_sn;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_pay)
        TextView tv_pay;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with the tapped order when its pay button is clicked.
     */
    public interface OrderListAdapterListener {

        void pay(OrderListResult orderListResult);
    }
}
