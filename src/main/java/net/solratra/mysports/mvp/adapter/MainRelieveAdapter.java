/*
 * Fills a list of Top5Result groups. Each row shows the group name as its heading and up to five
 * entries, each a cover and a title. bindItemViewData writes the heading and hands the row to
 * setData, which picks the entry list by group name and fills slots in index order. No view in a
 * row gets a click listener here.
 */
package net.solratra.mysports.mvp.adapter;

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
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.model.response.Top5Result;
import net.solratra.mysports.utils.ImageLoaderUtils;

public class MainRelieveAdapter extends BaseRecyclerAdapter<Top5Result, MainRelieveAdapter.ViewHolder> {

    public MainRelieveAdapter(Context context) {
        super(context);
    }

    public MainRelieveAdapter(Context context, List<Top5Result> datas) {
        super(context, datas);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, Top5Result item) {
        // groupName must be non-null, because setData calls equals on it.
        holder.tv_theme_title.setText(item.groupName);
        setData(item, holder, item.groupName);
    }

    /**
     * Recognises three group names by exact match. Any other name, or a null or empty list,
     * returns without setting any cover or title.
     */
    private void setData(Top5Result item, ViewHolder holder, String name) {
        List<Top5Result.Combination> mList = null;
        if (name.equals("生活场景")) {
            mList = item.life;
        } else if (name.equals("心灵漫步")) {
            mList = item.soul;
        } else if (name.equals("元素组合")) {
            mList = item.comb;
        }
        if (mList == null || mList.size() == 0) {
            return;
        }
        // Entries map to slots by index, entry 0 to the first cover and title through entry 4 to
        // the fifth. With seven entries, entries 5 and 6 are not drawn; with three, only the first
        // three slots are set.
        for (int i = 0; i < mList.size(); i++) {
            Top5Result.Combination cb = mList.get(i);
            if (i == 0) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_01);
                // Shows cb.title, whereas MainHomeAdapter shows longTitle in the same slot.
                holder.tv_01.setText(cb.title);
            }
            if (i == 1) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_02);
                holder.tv_02.setText(cb.title);
            }
            if (i == 2) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_03);
                holder.tv_03.setText(cb.title);
            }
            if (i == 3) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_04);
                holder.tv_04.setText(cb.title);
            }
            if (i == 4) {
                ImageLoaderUtils.load(cb.coverUrl, mContext, holder.iv_05);
                holder.tv_05.setText(cb.title);
            }

        }
    }


    /**
     * Inflates the same item_top5_elements layout as MainHomeAdapter; this holder binds only the
     * heading, covers and titles from it.
     */
    @Override
    public MainRelieveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainRelieveAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_top5_elements,
                parent, false));
    }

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


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
