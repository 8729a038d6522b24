/*
 * Home-style screen that shows a banner carousel and up to three grouped "top five" lists, with
 * shortcuts to the community, VIP and history screens. initLoad sends both presenter requests,
 * builds the adapter and enables pull-to-refresh; a refresh sends the same two requests again. The
 * presenter answers through the view callbacks getBanner, top5 and refreshComplete, which fill
 * shared lists and update the views. Banner taps are routed by the prefix of each banner's schema
 * string. Group taps open either an element detail screen or the community screen for that group's
 * source key (comb, life or soul), the same keys sent in the top-five request.
 */
package net.solratra.mysports.mvp.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.MainActivity;
import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseMVPFragment;
import net.solratra.mysports.component.CustomRoundAngleImageView;
import net.solratra.mysports.component.banner.Banner;
import net.solratra.mysports.component.banner.GlideImageLoader;
import net.solratra.mysports.component.banner.Transformer;
import net.solratra.mysports.component.banner.listener.OnBannerListener;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.header.ClassicsHeader;
import net.solratra.mysports.model.request.Top5Param;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.Top5Result;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.activity.element.ElementCommunityActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.vip.OpenVipMainActivity;
import net.solratra.mysports.mvp.adapter.RelieveAdapter;
import net.solratra.mysports.mvp.presenter.RelieveFragmentPresenter;
import net.solratra.mysports.mvp.view.RelieveFragmentView;
import net.solratra.mysports.utils.DeviceUtils;

public class RelieveFragment extends BaseMVPFragment<RelieveFragmentPresenter> implements OnBannerListener,RelieveFragmentView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.civ_community)
    CustomRoundAngleImageView civ_community;
    @BindView(R.id.civ_vip)
    CustomRoundAngleImageView civ_vip;
    @BindView(R.id.bannerView)
    Banner mBannerView;

    RelieveAdapter adapter;

    List<Top5Result> mList = new ArrayList<>();

    List<BannerResult> bannerList = new ArrayList<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_main_relieve;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected boolean isUserVisibleHint() {
        return true;
    }

    @Override
    protected void initLoad() {
        // Both requests go out before the adapter exists; their results come back through the view
        // callbacks further down.
        mPresenter.list();
        getTop5();

        // The adapter is handed mList itself, so top5 refills that same list in place and then
        // notifies.
        adapter = new RelieveAdapter(getActivity(), mList);
        adapter.setCallback(new RelieveAdapter.RelieveAdapterCallback() {
            @Override
            public void itemOnClick(Top5Result.Combination combination) {
                Intent intent = new Intent(mContext, ElementDetailActivity.class);
                // The detail screen gets the combination's oid under this extra key; OnBannerClick
                // uses the same key for EleDetail links.
                intent.putExtra("intent_delivery_element_combination_id", combination.oid);
                startActivityWithAnim(intent);
            }

            @Override
            public void loadMore(String pageTitle) {
                Intent intent = new Intent(getActivity(), ElementCommunityActivity.class);
                if ("元素社区".equals(pageTitle)) {
                    intent.putExtra("source", "comb");
                } else if ("生活场景".equals(pageTitle)) {
                    intent.putExtra("source", "life");
                } else if ("心灵漫步".equals(pageTitle)) {
                    intent.putExtra("source", "soul");
                }
                startActivityWithAnim(intent);
            }
        });

        // The list cannot scroll by itself; top5 instead sizes its height to fit every group.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);


        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-down refresh is used, because the top-five request carries no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.list();
            getTop5();
        });
    }

    /**
     * The request always asks for the "soothe" target across the three sources comb, life and
     * soul, whose groups top5 splits back out.
     */
    private void getTop5() {
        Top5Param top5Param = new Top5Param();
        top5Param.target = "soothe";
        List<String> source = new ArrayList<>();
        source.add("comb");
        source.add("life");
        source.add("soul");
        top5Param.source = source;
        mPresenter.top5(top5Param);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay starts on every onStart but is stopped only in onDestroy.
        mBannerView.startAutoPlay();
    }

    @OnClick({R.id.civ_community, R.id.civ_vip, R.id.ll_historyrecords})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.civ_community:
                Intent intent = new Intent(getActivity(), ElementCommunityActivity.class);
                intent.putExtra("source", "comb");
                startActivityWithAnim(intent);
                break;
            case R.id.civ_vip:
                toActivityWithAnim(OpenVipMainActivity.class);
                break;
            case R.id.ll_historyrecords:
                ((MainActivity) getActivity()).viewPagerSetCurrentItem(2);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBannerView.stopAutoPlay();
    }

    @Override
    protected RelieveFragmentPresenter createPresenter() {
        return new RelieveFragmentPresenter(this);
    }

    @Override
    public void getBanner(List<BannerResult> bannerResults) {
        // A null or empty result hides the banner and leaves bannerList as it was.
        if (bannerResults != null && bannerResults.size() > 0) {
            // bannerList is kept so that OnBannerClick can look up the tapped position in the same
            // list the banner shows.
            bannerList = bannerResults;
            mBannerView.setOnBannerListener(this);
            //设置banner样式
            mBannerView.setBannerStyle(1);
            //设置图片加载器
            mBannerView.setImageLoader(new GlideImageLoader());
            mBannerView.update(bannerResults);
            //设置Banner动画效果
            mBannerView.setBannerAnimation(Transformer.Accordion);
            //设置自动轮播
            mBannerView.isAutoPlay(true);
            //设置轮播时间
            mBannerView.setDelayTime(2500);
            //设置指示器位置
            mBannerView.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            mBannerView.start();
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void top5(Top5Result top5Result) {
        // The group list is rebuilt from scratch on every response. Only non-empty groups are
        // added, in the fixed order comb, life, soul.
        mList.clear();

        // Each group gets a fresh Top5Result that carries its display name plus that group's
        // items, copied over through setComb, setLife or setSoul.
        if (top5Result.comb != null && top5Result.comb.size() > 0) {
            Top5Result comb = new Top5Result();
            comb.setComb(top5Result);
            comb.groupName = "元素社区";
            mList.add(comb);
        }

        if (top5Result.life != null && top5Result.life.size() > 0) {
            Top5Result life = new Top5Result();
            life.groupName = "生活场景";
            life.setLife(top5Result);
            mList.add(life);
        }

        if (top5Result.soul != null && top5Result.soul.size() > 0) {
            Top5Result soul = new Top5Result();
            soul.groupName = "心灵漫步";
            soul.setSoul(top5Result);
            mList.add(soul);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The height is 240dp per group, converted to pixels. For example, two non-empty groups
        // give 480dp; with no groups the height is 0.
        layoutParams.height = mList.size() * DeviceUtils.dip2px(getActivity(), 240);
        mRecyclerView.setLayoutParams(layoutParams);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void OnBannerClick(int position) {
        if (bannerList != null && bannerList.size() > 0) {
            BannerResult bannerResult = bannerList.get(position);
            if (bannerResult != null && bannerResult.schema != null) {
                if (bannerResult.schema.startsWith("https://")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerResult.schema);
                    startActivityWithAnim(intent);
                } else if (bannerResult.schema.startsWith("AppPage://")) {
                    // Splitting on "://" puts the page key at index 1; the length check skips a
                    // scheme with nothing after the separator.
                    String[] split = bannerResult.schema.split("://");
                    if (split.length >= 2) {
                        Intent intent = new Intent(mContext, ElementCommunityActivity.class);
                        intent.putExtra("source", split[1]);
                        startActivityWithAnim(intent, false);
                    }
                } else if (bannerResult.schema.startsWith("EleDetail://")) {
                    String[] split = bannerResult.schema.split("://");
                    Long oid = Long.valueOf(split[1]);
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id", oid);
                    startActivityWithAnim(intent);
                }
            }
        }
    }
}
