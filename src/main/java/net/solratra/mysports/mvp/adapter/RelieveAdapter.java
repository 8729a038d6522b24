/*
 * Shows one themed row per Top5Result in a recycler list: a title, up to four cover slots with two
 * lines of text each, and a "more" button. bindItemViewData sets the title and hands off to
 * setData. setData resets the slots, picks the list that belongs to the group name, fills slots
 * from it and wires the clicks. A tap on a cover goes through CustomListener to
 * callback.itemOnClick, and the "more" button calls callback.loadMore with the group name. Both
 * taps do nothing while no callback is set.
 */
package net.solratra.mysports.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.Top5Result;
import net.solratra.mysports.utils.ImageLoaderUtils;

public class RelieveAdapter extends BaseRecyclerAdapter<Top5Result, RelieveAdapter.ViewHolder> {
    /**
     * Read when a tap happens, not at bind time, so a callback set or replaced later also serves
     * rows already on screen.
     */
    public RelieveAdapterCallback callback;

    public RelieveAdapter(Context context) {
        super(context);
    }

    public RelieveAdapter(Context context, List<Top5Result> list) {
        super(context, list);
    }

    @Override
    protected void bindItemViewData(ViewHolder viewHolder, final Top5Result bean) {
        // A null groupName throws NullPointerException here. One group name is shown under a fixed
        // title string, and every other name is shown as it is.
        if (bean.groupName.equals("生活场景")) {
            viewHolder.tv_theme_title.setText("减压方案");
        } else {
            viewHolder.tv_theme_title.setText(bean.groupName);
        }

        // setData matches on the same groupName string, so the title and the chosen list follow
        // one name.
        setData(bean, viewHolder, bean.groupName);
    }

    /**
     * Picks the group's list by its name. The four slots and the "more" listener are emptied
     * first, so a recycled holder keeps nothing of an earlier bind; a name that matches none of
     * the three, or an empty list, then returns with the row empty.
     */
    private void setData(Top5Result bean, ViewHolder viewHolder, final String groupName) {
        ImageView[] covers = {viewHolder.iv_01, viewHolder.iv_02, viewHolder.iv_03, viewHolder.iv_04};
        TextView[] titles = {viewHolder.tv_01, viewHolder.tv_02, viewHolder.tv_03, viewHolder.tv_04};
        TextView[] counts = {viewHolder.tv_01_commentCount, viewHolder.tv_02_commentCount, viewHolder.tv_03_commentCount, viewHolder.tv_04_commentCount};
        for (int i = 0; i < covers.length; i++) {
            // Clearing Glide first cancels a load still pending from an earlier bind, so it cannot
            // overwrite the placeholder or the new cover.
            Glide.with(mContext).clear(covers[i]);
            covers[i].setImageResource(R.drawable.ic_placeholder);
            covers[i].setOnClickListener(null);
            titles[i].setText("");
            counts[i].setText("");
        }
        viewHolder.iv_05.setOnClickListener(null);
        List<Top5Result.Combination> mList = null;
        // Each of the three names selects one field of the bean: life, soul or comb.
        if (groupName.equals("生活场景")) {
            mList = bean.life;
        } else if (groupName.equals("心灵漫步")) {
            mList = bean.soul;
        } else if (groupName.equals("元素社区")) {
            mList = bean.comb;
        }

        if (mList == null || mList.size() == 0) {
            return;
        }

        // Only indices 0 to 3 reach the screen; later entries are ignored. With fewer than four
        // entries, the unused slots stay as emptied above.
        for (int i = 0; i < mList.size(); i++) {
            Top5Result.Combination cb = mList.get(i);

            // Slots are filled out of order: index 0 goes to the first slot, 1 to the second, 2 to
            // the fourth and 3 to the third. For example, a list of three fills slots one, two and
            // four and leaves the third on its placeholder.
            if (i == 0) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, viewHolder.iv_01);
                // The listener keeps the entry bound here, so a tap reports this Combination
                // without reading the list again.
                viewHolder.iv_01.setOnClickListener(new CustomListener(cb, i, groupName));
                viewHolder.tv_01.setText(cb.title);
                // Only the first slot's second line shows longTitle; the other three show
                // playCountStr.
                viewHolder.tv_01_commentCount.setText(cb.longTitle);
            }

            if (i == 1) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, viewHolder.iv_02);
                viewHolder.iv_02.setOnClickListener(new CustomListener(cb, i, groupName));
                viewHolder.tv_02.setText(cb.title);
                viewHolder.tv_02_commentCount.setText(cb.playCountStr);
            }

            if (i == 2) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, viewHolder.iv_04);
                viewHolder.iv_04.setOnClickListener(new CustomListener(cb, i, groupName));
                viewHolder.tv_04.setText(cb.title);
                viewHolder.tv_04_commentCount.setText(cb.playCountStr);
            }

            if (i == 3) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, viewHolder.iv_03);
                viewHolder.iv_03.setOnClickListener(new CustomListener(cb, i, groupName));
                viewHolder.tv_03.setText(cb.title);
                viewHolder.tv_03_commentCount.setText(cb.playCountStr);
            }
        }

        // The group that selects comb gets one "more" icon drawable, and the other two groups get
        // the other.
        if ("元素社区".equals(groupName)) {
            viewHolder.iv_05_icon.setImageResource(R.mipmap.icon_dotmore1_default);
        } else {
            viewHolder.iv_05_icon.setImageResource(R.mipmap.icon_dotmore_default);
        }

        // Reached only after a non-empty list was found, so a row that returned early keeps the
        // null listener from the reset above.
        viewHolder.iv_05.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // loadMore gets the raw group name, not the title shown on screen.
                    callback.loadMore(groupName);
                    if ("元素社区".equals(groupName)) {

                    } else if ("心灵漫步".equals(groupName)) {

                    } else if ("生活场景".equals(groupName)) {

                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_relieve, parent, false));
    }


    /**
     * iv_05 takes the "more" tap, while iv_05_icon only shows the drawable chosen in setData.
     */
    class ViewHolder extends BaseRecyclerAdapter.RecyclerBaseViewHolder {
        @BindView(R.id.tv_theme_title)
        TextView tv_theme_title;
        @BindView(R.id.iv_01)
        CustomRoundAngleImageView iv_01;
        @BindView(R.id.tv_01)
        TextView tv_01;
        @BindView(R.id.tv_01_commentCount)
        TextView tv_01_commentCount;
        @BindView(R.id.iv_02)
        ImageView iv_02;
        @BindView(R.id.tv_02)
        TextView tv_02;
        @BindView(R.id.tv_02_commentCount)
        TextView tv_02_commentCount;
        @BindView(R.id.iv_03)
        ImageView iv_03;
        @BindView(R.id.tv_03)
        TextView tv_03;
        @BindView(R.id.tv_03_commentCount)
        TextView tv_03_commentCount;
        @BindView(R.id.iv_04)
        ImageView iv_04;
        @BindView(R.id.tv_04)
        TextView tv_04;
        @BindView(R.id.tv_04_commentCount)
        TextView tv_04_commentCount;
        @BindView(R.id.iv_05)
        ImageView iv_05;
        @BindView(R.id.iv_05_icon)
        ImageView iv_05_icon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * setData creates one instance for each filled slot, and it captures the entry instead of
     * looking it up when the tap comes.
     */
    class CustomListener implements View.OnClickListener {
        private int position = 0;
        Top5Result.Combination combination;
        private String mGroupName;

        public CustomListener(Top5Result.Combination combination, int position, String groupName) {
            this.combination = combination;
            this.position = position;
            this.mGroupName = groupName;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                // Reports the entry captured for this slot.
                callback.itemOnClick(combination);
                if ("元素社区".equals(mGroupName)) {
                    switch (position) {
                    }
                } else if ("生活场景".equals(mGroupName)) {
                    switch (position) {
                    }
                } else if ("心灵漫步".equals(mGroupName)) {
                    switch (position) {
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null silences taps on all rows.
     */
    public void setCallback(RelieveAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives both kinds of tap: loadMore gets the group name, and itemOnClick gets the tapped
     * entry.
     */
    public interface RelieveAdapterCallback {
        void loadMore(String type);
        void itemOnClick(Top5Result.Combination combination);
    }
}
