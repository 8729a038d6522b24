/*
 * Binds CommentResult rows into item_comment views: the base adapter holds the list and calls
 * bindItemViewData for each row, which fills the three texts and starts a Glide load for the
 * avatar into the round image.
 */
package net.solratra.mysports.mvp.adapter.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CircleImageView;
import net.solratra.mysports.model.response.CommentResult;

/**
 * Lists comments, showing the author's avatar and nickname, the comment text and its time.
 */
public class CommentItemAdapter extends BaseRecyclerAdapter<CommentResult, CommentItemAdapter.ViewHolder> {

    public CommentItemAdapter(Context context) {
        super(context);
    }

    public CommentItemAdapter(Context context, List<CommentResult> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, CommentResult bean) {
        // The three texts are set on every bind, so a recycled row never keeps the previous
        // comment's nickname, content or time.
        viewHolder.tv_nickname.setText(bean.nickName);
        viewHolder.tv_content.setText(bean.content);
        viewHolder.tv_time.setText(bean.time);

        // Same https-to-http rewrite as the other avatar rows. With no avatar the image is
        // cleared, so a recycled row does not keep someone else's face.
        if (bean.avatarUrl != null) {
            // Glide is tied to mContext, and loading into the same ImageView replaces whatever
            // request that view had from its last bind.
            Glide.with(mContext).load(bean.avatarUrl.replace("https://", "http://")).into(viewHolder.civ_head);
        } else {
            viewHolder.civ_head.setImageDrawable(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses item_comment; passing parent with
        // attachToRoot false lets the row take its layout params from the RecyclerView, which
        // attaches it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false));
    }


    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.civ_head)
        CircleImageView civ_head;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
