/*
 * Binds each collected ElementResult into a row showing its title; the row's play area calls
 * playAudio on the listener with that row's item. The listener is read when the tap happens, so it
 * can be set after the rows are bound.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.ElementResult;

/**
 * Binds collected ElementResult items into item_player_comb_element rows. A tap on the play
 * button goes to the listener's playAudio.
 */
public class PlayerCombElementAdapter extends BaseRecyclerAdapter<ElementResult, PlayerCombElementAdapter.ViewHolder> {

    public PlayerCombElementAdapter(Context context, List<ElementResult> mList) {
        super(context, mList);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, final ElementResult item) {
        holder.tv_title.setText(item.title);
        // A new click handler is set on every bind, capturing this row's item, so a recycled row
        // plays its current element and not the one it showed before.
        holder.fl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if (adpterListener != null) {
                    adpterListener.playAudio(item);
                }
            }
        });
    }

    /**
     * Null until setAdpterListener is called; a later call replaces the previous listener for all
     * rows.
     */
    private AdpterListener adpterListener;

    public void setAdpterListener(AdpterListener adpterListener) {
        this.adpterListener = adpterListener;
    }

    public interface AdpterListener {
        void playAudio(ElementResult item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_player_comb_element, parent, false));
    }

    class ViewHolder extends RecyclerBaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.fl_play)
        FrameLayout fl_play;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
