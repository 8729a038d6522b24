/*
 * Adapter for ElementResult rows. Play rows get their title, a play-state icon and a VIP badge.
 * The icon depends on the first audio: no audio or no icons gives "disable", a uuid that App
 * reports as selected gives "press", and anything else gives "default". A local mipmap icon is
 * always set first; loadImage may then replace it through Glide with a server icon for that
 * action. The row type is decided by the same rule in onCreateViewHolder, both getItemViewType
 * overloads and the span lookup of ElementGroupItemFragment.
 */
package net.solratra.mysports.mvp.fragment.mine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.response.AudioResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.IconResult;

/**
 * Two row types. An item with a non-empty child list is a group title row (VIEW_TYPE_ITEM_TITLE);
 * any other item is a play row.
 */
public class ElementGroupItemAdapter extends BaseRecyclerAdapter<ElementResult, ElementGroupItemAdapter.ViewHolder> {
    public final static int VIEW_TYPE_ITEM_TITLE = 0;
    private final static int VIEW_TYPE_ITEM_CONTENT = 1;

    public ElementGroupItemAdapter(Context context) {
        super(context);
    }


    public ElementGroupItemAdapter(Context context, List<ElementResult> data) {
        super(context, data);
    }

    @Override
    protected void bindItemViewData(ViewHolder holder, ElementResult item) {
        // Uses the item-based overload, which must agree with the position-based one so a holder
        // is never bound with the other layout's fields.
        if (getItemViewType(item) == VIEW_TYPE_ITEM_TITLE) {
            holder.tv_title.setText(item.name);
        } else {
            // Holders are reused, so the badge is hidden first and only shown again when some
            // audio is VIP.
            holder.iv_vip.setVisibility(View.GONE);
            // A load still pending from the row's earlier item is cancelled before the local icon
            // is set, so it cannot overwrite this item's icon.
            Glide.with(mContext).clear(holder.iv_play_state);
            holder.tv_title.setText(item.name);
            // With no audios or no icons on the first audio, loadImage takes its fallback branch
            // and sets the same local disable icon.
            if (item.audios == null || item.audios.size() == 0 || item.audios.get(0).icons == null || item.audios.get(0).icons.size() == 0) {
                holder.iv_play_state.setImageResource(R.mipmap.icon_playericon_disable);
                loadImage(item, "disable", holder.iv_play_state);
            } else {
                if (isElementResultVip(item)) {
                    holder.iv_vip.setVisibility(View.VISIBLE);
                }
                // Only the first audio's uuid decides the active state, even when the item has
                // several audios.
                if (App.getInstance().isSelected(item.audios.get(0).uuid)) {
                    holder.iv_play_state.setImageResource(R.mipmap.icon_playericon_active);
                    loadImage(item, "press", holder.iv_play_state);
                } else {
                    holder.iv_play_state.setImageResource(R.mipmap.icon_playericon_default);
                    loadImage(item, "default", holder.iv_play_state);
                }
            }
        }
    }

    /**
     * Returns true as soon as any audio has isVip set; null items or an empty audio list give
     * false.
     */
    private boolean isElementResultVip(ElementResult elementResult) {
        boolean vipContent = false;
        if (elementResult != null && elementResult.audios != null && elementResult.audios.size() != 0) {
            for (AudioResult audioResult : elementResult.audios) {
                if (audioResult.isVip) {
                    vipContent = true;
                    break;
                }
            }
        }
        return vipContent;
    }

    /**
     * Scans the first audio's icons in order and acts on the first whose action matches. With a
     * url, Glide loads it over a placeholder for the same action. Without a url, a local icon is
     * set, and "press" maps to icon_playericon_select. If no icon matches, nothing is changed, so
     * the icon set by bindItemViewData stays. Example: icons [default→url, press→null] with action
     * "press" gives the local select icon.
     */
    private void loadImage(ElementResult item, String action, ImageView iv_play_state) {
        if (item.audios != null && item.audios.size() > 0 && item.audios.get(0).icons != null && item.audios.get(0).icons.size() > 0) {
            for (IconResult iconResult : item.audios.get(0).icons) {
                // Calling equals on the literal action is safe when an icon's action field is
                // null; such icons just don't match.
                if (action.equals(iconResult.action)) {
                    if (iconResult.url != null) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(getplaceholder(action));
                        Glide.with(mContext).load(iconResult.url).apply(requestOptions).into(iv_play_state);
                    } else {
                        if (action.equals("disable")) {
                            iv_play_state.setImageResource(R.mipmap.icon_playericon_disable);
                        } else if (action.equals("default")) {
                            iv_play_state.setImageResource(R.mipmap.icon_playericon_default);
                        } else if (action.equals("press")) {
                            iv_play_state.setImageResource(R.mipmap.icon_playericon_select);
                        }
                    }
                    return;
                }
            }
        } else {
            if (action.equals("disable")) {
                iv_play_state.setImageResource(R.mipmap.icon_playericon_disable);
            } else if (action.equals("default")) {
                iv_play_state.setImageResource(R.mipmap.icon_playericon_default);
            } else if (action.equals("press")) {
                iv_play_state.setImageResource(R.mipmap.icon_playericon_select);
            }
        }
    }

    /**
     * Any action other than the three known ones falls back to the default icon.
     */
    private int getplaceholder(String action) {
        if (action.equals("default")) {
            return R.mipmap.icon_playericon_default;
        } else if (action.equals("disable")) {
            return R.mipmap.icon_playericon_disable;
        } else if (action.equals("press")) {
            return R.mipmap.icon_playericon_select;
        } else {
            return R.mipmap.icon_playericon_default;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM_TITLE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_element_group_title, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_element_group_play, parent, false));
        }
    }

    private int getItemViewType(ElementResult item) {
        if (item.list != null && item.list.size() != 0) {
            return VIEW_TYPE_ITEM_TITLE;
        } else {
            return VIEW_TYPE_ITEM_CONTENT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same test as the item-based overload: a non-empty child list makes a title row.
        if (mList.get(position).list != null && mList.get(position).list.size() != 0) {
            return VIEW_TYPE_ITEM_TITLE;
        } else {
            return VIEW_TYPE_ITEM_CONTENT;
        }
    }

    /**
     * All fields are nullable because each layout holds only some of the ids; they are filled by
     * the generated binding class.
     */
    class ViewHolder extends RecyclerBaseViewHolder {
        @Nullable
        @BindView(R.id.tv_title)
        TextView tv_title;

        @Nullable
        @BindView(R.id.iv_play_state)
        ImageView iv_play_state;
        @Nullable
        @BindView(R.id.iv_vip)
        ImageView iv_vip;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
