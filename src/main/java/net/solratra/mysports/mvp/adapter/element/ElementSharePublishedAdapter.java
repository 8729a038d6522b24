/*
 * Inflates item_element_share_secret rows for a list of ElementResult entries but binds no data
 * into them, so every row shows the layout as inflated.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.ElementResult;

public class ElementSharePublishedAdapter extends BaseRecyclerAdapter<ElementResult, ElementSharePublishedAdapter.ViewHolder> {

    public ElementSharePublishedAdapter(Context context) {
        super(context);
    }

    public ElementSharePublishedAdapter(Context context, List<ElementResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, ElementResult bean) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as ElementShareSecretAdapter; attachToRoot is false so the
        // RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_element_share_secret, parent, false));
    }


    /**
     * Holds no view fields; it only wraps the inflated row for the base class.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
