/*
 * Shows ElementGroupResult entries as cards with a cover, an avatar, a title, a long title, an
 * address, three counts and a play area. bindItemViewData writes every view on each bind. For
 * entries that lack them, it resets the images, the address and the play click, so a recycled row
 * carries nothing over. A tap on the play area reaches the AdpterListener set through
 * setAdpterListener as playAudio with the whole entry. That happens only when the entry has audio
 * and a listener is present.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CircleImageView;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.ElementGroupResult;

public class ElementShareSecretAdapter extends BaseRecyclerAdapter<ElementGroupResult, ElementShareSecretAdapter.ViewHolder> {
    private AdpterListener adpterListener;

    public ElementShareSecretAdapter(Context context) {
        super(context);
    }

    public ElementShareSecretAdapter(Context context, List<ElementGroupResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, final ElementGroupResult bean) {

        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_content.setText(bean.longTitle);
        // A null or empty address shows a fixed fallback string instead. Both branches make the
        // view visible, so the row never hides it.
        if (bean.address != null && !"".equals(bean.address)) {
            viewHolder.tv_address.setText(bean.address);
            viewHolder.tv_address.setVisibility(View.VISIBLE);
        }else{

            viewHolder.tv_address.setText("保密");
            viewHolder.tv_address.setVisibility(View.VISIBLE);
        }
        // The play click is wired only when the group has at least one audio; otherwise the
        // listener a recycled row kept from its previous group is dropped.
        if (bean.audios != null && bean.audios.size() > 0) {
            viewHolder.fl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps; with none set, the tap is ignored.
                    if (adpterListener != null) {
                        adpterListener.playAudio(bean);
                    }
                }
            });
        } else {
            viewHolder.fl_play.setOnClickListener(null);
            // As in the layout, so a tap there reaches the row again.
            viewHolder.fl_play.setClickable(false);
        }
        // Appending an empty string turns each count into text. setText then takes a CharSequence
        // rather than an int, which TextView would treat as a string resource id.
        viewHolder.tv_commentcount.setText(bean.commentCount + "");
        viewHolder.tv_likecount.setText(bean.favoriteCount + "");
        viewHolder.tv_collectioncount.setText(bean.collectCount + "");

        // Without a URL the row goes back to the layout's placeholder, not the previous item's image.
        if(bean.coverUrl!=null){
            Glide.with(mContext).load(bean.coverUrl).into(viewHolder.civ_cover);
        } else {
            // Clearing first stops a load still pending from an earlier bind from landing after
            // the placeholder is set.
            Glide.with(mContext).clear(viewHolder.civ_cover);
            viewHolder.civ_cover.setImageResource(R.drawable.ic_placeholder);
        }
        if(bean.avatarUrl!=null){
            Glide.with(mContext).load(bean.avatarUrl.replace("https://","http://")).into(viewHolder.civ_head);
        } else {
            Glide.with(mContext).clear(viewHolder.civ_head);
            viewHolder.civ_head.setImageResource(R.drawable.ic_placeholder);
        }
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one on their next tap.
     */
    public void setAdpterListener(AdpterListener adpterListener) {
        this.adpterListener = adpterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_element_share_secret, parent, false));
    }


    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.civ_cover)
        CustomRoundAngleImageView civ_cover;
        @BindView(R.id.civ_head)
        CircleImageView civ_head;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_address)
        TextView tv_address;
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

    /**
     * playAudio receives the whole group, not a single audio.
     */
    public interface AdpterListener {

        void playAudio(ElementGroupResult eg);
    }
}
