/*
 * Shows the home tab: a banner carousel and a list of content groups. Both are fetched through
 * HomeFragmentPresenter and come back through the getBanner and saveTop5 callbacks. initLoad makes
 * the first requests and sets up the list and pull-to-refresh; a refresh repeats the same two
 * requests, and refreshComplete ends the refresh animation. Taps on banners, group items, the
 * community picture and the detection entry open other activities or ask MainActivity to start
 * camera detection. The banner's autoplay starts in onStart and stops in onDestroy.
 */
package net.solratra.mysports.mvp.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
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
import net.solratra.mysports.mvp.adapter.MainHomeAdapter;
import net.solratra.mysports.mvp.presenter.HomeFragmentPresenter;
import net.solratra.mysports.mvp.view.HomeFragmentView;
import net.solratra.mysports.utils.DeviceUtils;

public class HomeFragment extends BaseMVPFragment<HomeFragmentPresenter> implements OnBannerListener, HomeFragmentView {

    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.bannerView)
    Banner mBannerView;
    @BindView(R.id.civ_community)
    CustomRoundAngleImageView civ_community;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, so saveTop5 must refill it in place rather
     * than assign a new list.
     */
    private List<Top5Result> mList = new ArrayList<>();
    MainHomeAdapter adapter;

    /**
     * Banners last delivered by getBanner; OnBannerClick indexes into it by carousel position, so
     * it must hold the list the carousel shows.
     */
    List<BannerResult> bannerList = new ArrayList<>();

   @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected boolean isUserVisibleHint() {
        return true;
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        // saveTop5 fills mList and notifies the adapter assigned a few lines below, and it sizes
        // recyclerView, so it depends on the setup this method finishes.
        mPresenter.getBannerList();

        getTop5();
        adapter = new MainHomeAdapter(getActivity(), mList);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the
        // NestedScrollView; saveTop5 instead makes it tall enough to show every group.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter.setCallback(new MainHomeAdapter.HomeAdapterCallback() {
            @Override
            public void itemOnClick(Top5Result.Combination combination) {
                Intent intent = new Intent(mContext, ElementDetailActivity.class);
                intent.putExtra("intent_delivery_element_combination_id", combination.oid);
                startActivityWithAnim(intent);
            }

            @Override
            public void moreListOnClick(String groupName) {
                Intent intent = new Intent(mContext, ElementCommunityActivity.class);
                intent.putExtra("source", groupName);
                startActivityWithAnim(intent, false);
            }

            @Override
            public void openMyVipActivity() {
                Intent intent = new Intent(mContext, OpenVipMainActivity.class);
                startActivityWithAnim(intent);
            }

        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Only pull-down refresh is used; load-more on upward swipe is off.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // A refresh sends both requests again, and the header keeps spinning until refreshComplete
        // calls finishRefresh.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.getBannerList();
            getTop5();
        });
    }

    /**
     * Requests the home target for three sources. saveTop5 reads the same three names back as
     * fields, and each non-empty one becomes one group.
     */
    private void getTop5() {
        Top5Param top5Param = new Top5Param();
        top5Param.target = "home";
        List<String> sources = new ArrayList<>();
        sources.add("jsz_start");
        sources.add("jsz_articles");
        sources.add("jsz_selfshare");
        top5Param.source = sources;
        mPresenter.top5(top5Param);
    }

    @Override
    public void onStart() {
        super.onStart();
        mBannerView.startAutoPlay();
    }

    public void startAiDetectionInFragment(){
       // Requires the fragment to be attached to a MainActivity: another host type fails the cast,
       // and with no activity the next call throws a NullPointerException.
       MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.startCameraDetection();
    }

    @OnClick({R.id.civ_community, R.id.ll_detection})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.civ_community:
                Intent intent = new Intent(getActivity(), ElementCommunityActivity.class);
                // Here the community list opens with the fixed source "people"; the adapter's
                // more-list callback passes a group name instead.
                intent.putExtra("source", "people");
                startActivityWithAnim(intent);
                break;
            case R.id.ll_detection:
                startAiDetectionInFragment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBannerView.stopAutoPlay();
    }


    @Override
    public void OnBannerClick(int position) {

        // Clicks that come before any banner data has arrived are ignored.
        if (bannerList != null && bannerList.size() > 0) {
            BannerResult bannerResult = bannerList.get(position);
            if (bannerResult!=null && bannerResult.schema != null) {
                if (bannerResult.schema.startsWith("https://") || bannerResult.schema.startsWith("http://")) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerResult.schema);
                    startActivityWithAnim(intent);
                } else if (bannerResult.schema.startsWith("AppPage://")) {
                    String[] array = bannerResult.schema.split("://");
                    if (array.length >= 2) {
                        Intent intent = new Intent(mContext, ElementCommunityActivity.class);
                        intent.putExtra("source", array[1]);
                        startActivityWithAnim(intent, false);
                    }
                } else if (bannerResult.schema.startsWith("EleDetail://")) {
                    String[] array = bannerResult.schema.split("://");
                    // If nothing follows :// or the text is not a number, this line throws an
                    // ArrayIndexOutOfBoundsException or a NumberFormatException.
                    Long oid = Long.valueOf(array[1]);
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id",oid);
                    startActivityWithAnim(intent);
                }
            }
        }
    }

    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(this);
    }

    @Override
    public void getBanner(List<BannerResult> bannerResults) {
        // A null or empty result hides the carousel and leaves the previous bannerList in place.
        if (bannerResults != null && bannerResults.size() > 0) {
            // Stored before update so that click positions index into the same list the carousel
            // displays.
            bannerList = bannerResults;
            mBannerView.setOnBannerListener(this);
            mBannerView.setBannerStyle(1);
            mBannerView.setImageLoader(new GlideImageLoader());
            mBannerView.update(bannerResults);
            mBannerView.setBannerAnimation(Transformer.Accordion);
            mBannerView.isAutoPlay(true);
            // Slides advance every 5000 ms, that is, every five seconds.
            mBannerView.setDelayTime(5000);
            mBannerView.setIndicatorGravity(6);
            mBannerView.start();
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void saveTop5(Top5Result top5Result) {
        // Rebuilds the groups from scratch in a fixed order. Each non-empty source becomes one
        // Top5Result that carries a group title and only that source's items, so the adapter gets
        // zero to three rows.
        mList.clear();
        if (top5Result.jsz_start != null && top5Result.jsz_start.size() > 0) {
            Top5Result jsz_start = new Top5Result();
            jsz_start.groupName = "初练指南";
            jsz_start.setJszStart(top5Result);
            mList.add(jsz_start);
        }
        if (top5Result.jsz_articles != null && top5Result.jsz_articles.size() > 0) {
            Top5Result jsz_articles = new Top5Result();
            jsz_articles.groupName = "桩功漫谈";
            jsz_articles.setJszArticles(top5Result);
            mList.add(jsz_articles);
        }
        if (top5Result.jsz_selfshare != null && top5Result.jsz_selfshare.size() > 0) {
            Top5Result jsz_selfshare = new Top5Result();
            jsz_selfshare.groupName = "原创分享";
            jsz_selfshare.jsz_selfshare = top5Result.jsz_selfshare;
            mList.add(jsz_selfshare);
        }
        //动态设置recyclerView高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The list cannot scroll and sits inside a scroll view, so it is given 240 dp per group.
        // With all three groups that is 720 dp, converted to pixels for the device density.
        lp.height = mList.size() * DeviceUtils.dip2px(getActivity(), 240);
        recyclerView.setLayoutParams(lp);
        // A full refresh is needed because mList was cleared and refilled in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComplete() {
        // Ends the pull-to-refresh animation started by the listener set in initLoad.
        mSmartRefreshLayout.finishRefresh();
    }
}
