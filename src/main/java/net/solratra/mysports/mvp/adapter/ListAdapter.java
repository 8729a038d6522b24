/*
 * Adapter skeleton for MessageResult rows. Every row inflates the same layout and binds no data,
 * so each shows only what item_list_message itself contains.
 */
package net.solratra.mysports.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.MessageResult;

/**
 * Rows of the list template (ListExampleActivity), each inflated from item_list_message.
 */
public class ListAdapter extends BaseRecyclerAdapter<MessageResult, ListAdapter.ViewHolder> {

    public ListAdapter(Context context, List<MessageResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, MessageResult item) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, leaving the RecyclerView to add the row.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_message, parent, false));
    }

    /**
     * Holds no views, because the binding reads none.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
