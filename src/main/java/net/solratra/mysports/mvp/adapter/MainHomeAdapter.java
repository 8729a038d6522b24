/*
 * Fills a list in which each row is a Top5Result group showing a heading and up to five entries,
 * each a cover image, a title and a badge. bindItemViewData sets the heading, then setData clears
 * the row's five slots and fills them from the list picked by the group name. Each clickable view
 * gets a CustomListener, which forwards to the HomeAdapterCallback given through setCallback: a
 * heading tap asks for the group's full list, and an entry tap opens the entry, or the VIP screen
 * when the entry needs VIP and the user lacks it.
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
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.Top5Result;
import net.solratra.mysports.utils.ImageLoaderUtils;

public class MainHomeAdapter extends BaseRecyclerAdapter<Top5Result, MainHomeAdapter.ViewHolder> {

    /**
     * Stays null until setCallback is called; while it is null, every tap on a row is ignored,
     * because CustomListener checks it first.
     */
    public HomeAdapterCallback callback;

    public MainHomeAdapter(Context context) {
        super(context);
    }

    public MainHomeAdapter(Context context, List<Top5Result> datas) {
        super(context, datas);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, Top5Result item) {
        // Only the displayed heading is swapped for this one group; setData still gets the raw
        // groupName, so list selection and the name later passed to moreListOnClick use the
        // original value.
        if (item.groupName.equals("生活场景")){
            holder.tv_theme_title.setText("减压方案");
        }
        else {
            holder.tv_theme_title.setText(item.groupName);
        }
        setData(item, holder, item.groupName);
    }

    /**
     * Picks the entry list by exact group name. groupName must be non-null because equals is
     * called on it. All five slots are emptied first, so a recycled holder shows nothing of the
     * group it showed before; an unknown name, or a null or empty list, then returns early.
     */
    private void setData(Top5Result item, ViewHolder holder, String name) {
        ImageView[] covers = {holder.iv_01, holder.iv_02, holder.iv_03, holder.iv_04, holder.iv_05};
        TextView[] titles = {holder.tv_01, holder.tv_02, holder.tv_03, holder.tv_04, holder.tv_05};
        ImageView[] badges = {holder.vip_01, holder.vip_02, holder.vip_03, holder.vip_04, holder.vip_05};
        for (int i = 0; i < covers.length; i++) {
            Glide.with(mContext).clear(covers[i]);
            covers[i].setImageResource(R.drawable.ic_placeholder);
            covers[i].setOnClickListener(null);
            titles[i].setText("");
            titles[i].setOnClickListener(null);
            badges[i].setVisibility(View.GONE);
        }
        List<Top5Result.Combination> mList = null;
        if (name.equals("生活场景")) {
            mList = item.life;
        } else if (name.equals("心灵漫步")) {
            mList = item.soul;
        } else if (name.equals("元素组合")) {
            mList = item.comb;
        }
        else if (name.equals("桩功漫谈")) {
            mList = item.jsz_articles;
        } else if (name.equals("初练指南")) {
            mList = item.jsz_start;
        }else if (name.equals("原创分享")) {
            mList = item.jsz_selfshare;
        }

        if (mList == null || mList.size() == 0) {
            return;
        }
        // Read once per bind for the badges, while CustomListener reads it again at tap time, so a
        // VIP change after binding shows in taps before the badges are redrawn.
        boolean vipflag = App.getInstance().isClientVip();
        // Only indices 0..4 have slots; with seven entries, the last two are still walked but draw
        // nothing.
        for (int i = 0; i < mList.size(); i++) {
            Top5Result.Combination cb = mList.get(i);
            // Set again on each pass, so the heading ends up with the listener built from the last
            // entry; that has no effect, since onClick sends heading ids to moreListOnClick with
            // the group name alone.
            holder.tv_theme_title.setOnClickListener(new CustomListener(cb, 0, name));
            holder.tv_theme_title_more.setOnClickListener(new CustomListener(cb, 0, name));
            if (i == 0) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_01);
                holder.iv_01.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_01.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_01.setText(cb.longTitle);
                // The badge shows only for a VIP entry when the current user is not VIP; all
                // badges were hidden above, so other entries keep theirs hidden.
                if(cb.comVip&&vipflag!=true)
                {
                    holder.vip_01.setVisibility(View.VISIBLE);
                }

            }
            if (i == 1) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_02);
                holder.iv_02.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_02.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_02.setText(cb.longTitle);
                if(cb.comVip&&vipflag!=true)
                {
                    holder.vip_02.setVisibility(View.VISIBLE);
                }
            }
            if (i == 2) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_03);
                holder.iv_03.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_03.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_03.setText(cb.longTitle);
                if(cb.comVip&&vipflag!=true)
                {
                    holder.vip_03.setVisibility(View.VISIBLE);
                }
            }
            if (i == 3) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_04);
                holder.tv_04.setOnClickListener(new CustomListener(cb, i, name));
                holder.iv_04.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_04.setText(cb.longTitle);
                if(cb.comVip&&vipflag!=true)
                {
                    holder.vip_04.setVisibility(View.VISIBLE);
                }
            }
            if (i == 4) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_05);
                holder.tv_05.setOnClickListener(new CustomListener(cb, i, name));
                holder.iv_05.setOnClickListener(new CustomListener(cb, i, name));
                holder.tv_05.setText(cb.longTitle);
                if(cb.comVip&&vipflag!=true)
                {
                    holder.vip_05.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * One listener class serves both heading views and entry views; onClick tells them apart by
     * the id of the clicked view, not by how the listener was built.
     */
    class CustomListener implements View.OnClickListener {

        Top5Result.Combination combination;
        /**
         * Slot index 0..4 of the entry; heading listeners are given 0.
         */
        private int position = 0;
        /**
         * Group name as passed to setData, before the heading text swap done in bindItemViewData.
         */
        private String mGroupName;

        public CustomListener(Top5Result.Combination cbt, int position,String groupName) {
            this.combination = cbt;
            this.position = position;
            this.mGroupName = groupName;
        }

        @Override
        public void onClick(View v) {
            // With no callback set, a tap has no effect at all.
            if (callback != null) {
                if (v.getId() == R.id.tv_theme_title || v.getId() == R.id.tv_theme_title_more) {
                    callback.moreListOnClick(mGroupName);

                } else {
                    // VIP status is read at tap time, so a user who became VIP after the row was
                    // bound goes straight to itemOnClick.
                    if (combination.comVip && App.getInstance().isClientVip() != true) {
                        callback.openMyVipActivity();
                    } else {
                        callback.itemOnClick(combination);
                        if ("元素组合".equals(mGroupName)) {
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
        }
    }

    public void setCallback(HomeAdapterCallback callback) {
        this.callback = callback;
    }


    /**
     * Every row, whatever its group, is inflated from this one layout, which must contain every id
     * that ViewHolder binds.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_top5_elements,
                parent, false));
    }

    /**
     * The fields are filled by MainHomeAdapter$ViewHolder_ViewBinding; iv_01 is a
     * CustomRoundAngleImageView while the other covers are plain ImageViews.
     */
    class ViewHolder extends RecyclerBaseViewHolder {
        @BindView(R.id.iv_01)
        CustomRoundAngleImageView iv_01;
        @BindView(R.id.iv_02)
        ImageView iv_02;
        @BindView(R.id.iv_03)
        ImageView iv_03;
        @BindView(R.id.iv_04)
        ImageView iv_04;
        @BindView(R.id.iv_05)
        ImageView iv_05;

        @BindView(R.id.tv_theme_title)
        TextView tv_theme_title;
        @BindView(R.id.tv_theme_title_more)
        TextView tv_theme_title_more;

        @BindView(R.id.tv_01)
        TextView tv_01;
        @BindView(R.id.tv_02)
        TextView tv_02;
        @BindView(R.id.tv_03)
        TextView tv_03;
        @BindView(R.id.tv_04)
        TextView tv_04;
        @BindView(R.id.tv_05)
        TextView tv_05;

        @BindView(R.id.vip_01)
        ImageView vip_01;
        @BindView(R.id.vip_02)
        ImageView vip_02;
        @BindView(R.id.vip_03)
        ImageView vip_03;
        @BindView(R.id.vip_04)
        ImageView vip_04;
        @BindView(R.id.vip_05)
        ImageView vip_05;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the three outcomes of a tap: an entry to open, a group name whose full list is
     * wanted, or a request for the VIP screen when a non-VIP user taps a VIP entry.
     */
    public interface HomeAdapterCallback {
        void itemOnClick(Top5Result.Combination cbt);

        void moreListOnClick(String groupName);

        void openMyVipActivity();
    }

}
