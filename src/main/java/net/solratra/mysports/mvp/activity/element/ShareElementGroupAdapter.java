/*
 * RecyclerView adapter for the cover grid: it inflates one cell per cover, loads the cover image
 * with Glide, and shows a selection marker taken from each item's isSelected flag. The activity
 * owns the list and the selection and only asks this adapter to redraw.
 */
package net.solratra.mysports.mvp.activity.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.CoversResult;

public class ShareElementGroupAdapter extends BaseRecyclerAdapter<CoversResult, ShareElementGroupAdapter.ViewHolder> {

    public ShareElementGroupAdapter(Context mContext) {
        super(mContext);
    }

    public ShareElementGroupAdapter(Context mContext, List<CoversResult> mList) {
        super(mContext, mList);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, CoversResult item) {
        // A null url loads nothing and puts the layout's placeholder back on the recycled holder.
        if (item.url != null) {
            Glide.with(mContext)
                    .load(item.url)
                    .into(holder.civ_head);
        } else {
            Glide.with(mContext).clear(holder.civ_head);
            holder.civ_head.setImageResource(R.drawable.l2_bg_placeholder);
        }
        if (item.isSelected) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated without attaching it, so that the grid can apply its own layout
        // parameters.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_element_share_covers, parent, false));
    }

    /**
     * Holds the round cover image and the selection marker, which are bound to the fields through
     * the base holder.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {

        @BindView(R.id.civ_head)
        CustomRoundAngleImageView civ_head;
        @BindView(R.id.iv_selected)
        ImageView iv_selected;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
