/*
 * Lists UserResult entries as rows with an avatar, a nickname, and a line that joins the score
 * with part of the last_day stamp. bindItemViewData sets both texts. It then either loads the
 * avatar with Glide or clears the image back to the placeholder.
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
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.UserResult;

public class ElementQueryUserListAdapter extends BaseRecyclerAdapter<UserResult, ElementQueryUserListAdapter.ViewHolder> {
    private AdpterListener adpterListener;

    public ElementQueryUserListAdapter(Context context) {
        super(context);
    }

    public ElementQueryUserListAdapter(Context context, List<UserResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, UserResult bean) {

        viewHolder.tv_title.setText(bean.nickName);
        // The stamp is cut to characters 5 through 15, which is eleven characters, and each T
        // becomes a space. last_day must be non-null and at least 16 characters long, or this
        // throws. Four spaces separate the score from the cut stamp.
        viewHolder.tv_collectioncount.setText(bean.score + "    " + bean.last_day.substring(5,16).replace("T"," "));

        // With no avatar the row goes back to the layout's placeholder, not the previous user's image.
        if(bean.avatarUrl!=null){

            Glide.with(mContext).load(bean.avatarUrl.replace("https://","http://")).into(viewHolder.civ_cover);
        } else {
            // Clearing first stops a load still pending from an earlier bind from replacing the
            // placeholder.
            Glide.with(mContext).clear(viewHolder.civ_cover);
            viewHolder.civ_cover.setImageResource(R.drawable.ic_placeholder);
        }
    }

    public void setAdpterListener(AdpterListener adpterListener) {
        this.adpterListener = adpterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_list, parent, false));
    }


    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.civ_cover)
        CustomRoundAngleImageView civ_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_collectioncount)
        TextView tv_collectioncount;
        @BindView(R.id.fl_play)
        FrameLayout fl_play;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface AdpterListener {

        void playAudio(ElementGroupResult eg);
    }
}
