/*
 * Shows search results as rows and marks the chosen one. The chosen place is kept in seletedPoi
 * and is only consulted when a row is bound.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.SearchResult;

/**
 * Lists searched places with title and address; the selected place shows a marker.
 */
public class LocationSearchAdpater extends BaseRecyclerAdapter<SearchResult, LocationSearchAdpater.ViewHolder> {
    /**
     * Null means nothing is selected. Only read at bind time, so callers notify after setting it.
     */
    private SearchResult seletedPoi;

    public LocationSearchAdpater(Context context, List<SearchResult> list) {
        super(context, list);
    }

    public void setSeletedPoi(SearchResult seletedPoi) {
        // Only stores the value. Rows already on screen keep their old marker until they are
        // rebound.
        this.seletedPoi = seletedPoi;
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, SearchResult bean) {
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_address.setText(bean.address);
        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
        // line up.
        viewHolder.iv_selected.setVisibility(isSelected(bean) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A new search builds new objects, so the same place is also matched by its POI id.
     */
    private boolean isSelected(SearchResult bean) {
        if (seletedPoi == null) return false;
        // Same object first. If the selection has no id, only this identity match can select a
        // row.
        if (seletedPoi == bean) return true;
        // A bean whose id is null never matches a selection that has an id, because equals with
        // null returns false.
        return seletedPoi.id != null && seletedPoi.id.equals(bean.id);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the row gets the parent's layout
        // params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_location_search, parent, false));
    }


    /**
     * The three views are bound by their annotations, presumably in the base holder's constructor.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.iv_selected)
        ImageView iv_selected;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
