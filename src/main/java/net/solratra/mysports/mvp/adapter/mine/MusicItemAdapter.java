/*
 * Adapts a list of ElementResult items for a RecyclerView by extending BaseRecyclerAdapter. It
 * inflates one row layout per view holder, and the base class receives the context and list.
 */
package net.solratra.mysports.mvp.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.ElementResult;

public class MusicItemAdapter extends BaseRecyclerAdapter<ElementResult, MusicItemAdapter.ViewHolder> {
    public MusicItemAdapter(Context context, List<ElementResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(MusicItemAdapter.ViewHolder holder, ElementResult item) {

    }

    @Override
    public MusicItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_musiccollection_list, parent, false);
        return new MusicItemAdapter.ViewHolder(itemView);
    }

    /**
     * Adds nothing to the base view holder beyond its constructor.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
