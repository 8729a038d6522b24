/*
 * Binds ElementGroupResult rows to the item_fragment_collection_community layout: a title, a long
 * title, a cover image, an optional row of comment, favorite and collect counts, and a play area.
 * Each bind either resets every view it touches or hides it, so a recycled row shows no data from
 * an earlier item. Taps go to a single AdpterListener set by the owning screen: title and cover
 * taps call showArticle, and play taps call playAudio. When no listener is set, taps do nothing.
 */
package net.solratra.mysports.mvp.fragment.element.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.ElementGroupResult;

public class PlayerCombCommunityAdapter extends BaseRecyclerAdapter<ElementGroupResult, PlayerCombCommunityAdapter.ViewHolder> {

    /**
     * Fixed at construction. Only the three-argument constructor can turn the counts row on; the
     * other two leave it off.
     */
    private boolean isShowGroup = false;

    public PlayerCombCommunityAdapter(Context context) {
        super(context);
    }

    public PlayerCombCommunityAdapter(Context context, List<ElementGroupResult> mList) {
        super(context, mList);
    }

    public PlayerCombCommunityAdapter(Context context, List<ElementGroupResult> mList, boolean isShowGroup) {
        super(context, mList);
        this.isShowGroup = isShowGroup;
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, final ElementGroupResult item) {
        holder.tv_title.setText(item.title);
        holder.tv_content.setText(item.longTitle);
        // With a null cover URL, no image load is started for this row; the row's earlier load is
        // cancelled and the layout's placeholder shown.
        if (item.coverUrl != null) {
            Glide.with(mContext).load(item.coverUrl).into(holder.civ_cover);
        } else {
            Glide.with(mContext).clear(holder.civ_cover);
            holder.civ_cover.setImageResource(R.drawable.ic_placeholder);
        }

        // The counts are written only when their row is shown. A hidden row keeps the old numbers,
        // but they are not visible while it is GONE.
        if (isShowGroup) {
            // Each count is turned into a string before setText, so the number is displayed as
            // text.
            holder.tv_commentcount.setText(item.commentCount + "");
            holder.tv_likecount.setText(item.favoriteCount + "");
            holder.tv_collectioncount.setText(item.collectCount + "");
            holder.ll_group.setVisibility(View.VISIBLE);
        } else {
            holder.ll_group.setVisibility(View.GONE);
        }

        // The listeners are reattached on every bind and capture this bind's item. A tap on a
        // recycled row therefore reports the item now shown, not the one first bound there.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adpterListener != null) {
                    adpterListener.showArticle(item);
                }
            }
        });
        holder.civ_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adpterListener != null) {
                    adpterListener.showArticle(item);
                }
            }
        });
        holder.fl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adpterListener != null) {
                    adpterListener.playAudio(item);
                }
            }
        });
    }

    /**
     * Read at tap time, so a listener set after rows are already bound still takes effect.
     */
    private AdpterListener adpterListener;

    public void setAdpterListener(AdpterListener adpterListener) {
        this.adpterListener = adpterListener;
    }

    public interface AdpterListener {
        void showArticle(ElementGroupResult item);

        void playAudio(ElementGroupResult item);
    }

    @Override
    public PlayerCombCommunityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot set to false, because RecyclerView attaches them
        // itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fragment_collection_community, parent, false));
    }

    /**
     * PlayerCombCommunityAdapter$ViewHolder_ViewBinding fills these fields, looking each one up by
     * the same id as its annotation.
     */
    class ViewHolder extends RecyclerBaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.civ_cover)
        CustomRoundAngleImageView civ_cover;
        @BindView(R.id.ll_group)
        LinearLayout ll_group;
        @BindView(R.id.tv_commentcount)
        TextView tv_commentcount;
        @BindView(R.id.tv_likecount)
        TextView tv_likecount;
        @BindView(R.id.tv_collectioncount)
        TextView tv_collectioncount;
        @BindView(R.id.fl_play)
        FrameLayout fl_play;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
