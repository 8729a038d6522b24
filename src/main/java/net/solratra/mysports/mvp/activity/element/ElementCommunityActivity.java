/*
 * Shows a tabbed list screen whose title, tab labels, presenter query key and page adapter are all
 * picked in initLoad from the "source" string extra. An unrecognised value makes the screen show a
 * toast and finish. The presenter's banner results come back through getBanner, which fills the
 * carousel at the top or hides it. Clicks on a slide return through OnBannerClick and are routed
 * by the prefix of that slide's schema. Carousel auto-play is started in onStart and stopped in
 * onDestroy.
 */
package net.solratra.mysports.mvp.activity.element;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.component.banner.Banner;
import net.solratra.mysports.component.banner.GlideImageLoader;
import net.solratra.mysports.component.banner.Transformer;
import net.solratra.mysports.component.banner.listener.OnBannerListener;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.adapter.element.MoreElementAdapter;
import net.solratra.mysports.mvp.adapter.element.MorePeopleFragmentAdapter;
import net.solratra.mysports.mvp.presenter.ElementCommunityPresenter;
import net.solratra.mysports.mvp.view.ElementCommunityView;

public class ElementCommunityActivity extends BaseMVPActivity<ElementCommunityPresenter> implements OnBannerListener, ElementCommunityView {
    @BindView(R.id.app_barlayout)
    AppBarLayout appBarlayout;

    @BindView(R.id.bannerView)
    Banner mBannerView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String[] titles;
    /**
     * Holds the slides last handed to the banner, so OnBannerClick can map a clicked position back
     * to its result; it stays empty until a non-empty list arrives.
     */
    List<BannerResult> bannerList = new ArrayList<>();

    /**
     * Overwritten in initLoad by the intent extra, and three of the recognised values are then
     * rewritten to internal keys.
     */
    public String source = "people";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_element_community;
    }

    @Override
    public void initLoad() {

        // A missing extra gives null, which matches no branch below and ends in the unknown-type
        // branch.
        source = getIntent().getStringExtra("source");
        viewPager.clearDisappearingChildren();
        if ("people".equals(source)) {
            setToolBarTitle("健身社区");
            titles = new String[]{"达人榜", "最新健身"};
            tabLayout.setTabWidth(80);
            mPresenter.list("community");
            // Only the "people" source uses the people adapter; the other branches use
            // MoreElementAdapter. Passing titles.length as the page count keeps the pages in step
            // with the labels given to the tab layout at the end.
            viewPager.setAdapter(new MorePeopleFragmentAdapter(getSupportFragmentManager(), titles.length, source, "community"));

        } else if ("comb".equals(source)) {
            setToolBarTitle("元素社区");
            titles = new String[]{"上新", "热门组合", "我的分享"};
            tabLayout.setTabWidth(80);
            mPresenter.list("community");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "community"));
        } else if ("life".equals(source)) {
            setToolBarTitle("更多减压方案");
            titles = new String[]{"上新", "热门"};
            tabLayout.setTabWidth(60);
            mPresenter.list("lifeMore");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "lifeMore"));
        } else if ("soul".equals(source)) {
            setToolBarTitle("更多心灵漫步");
            titles = new String[]{"上新", "热门"};
            tabLayout.setTabWidth(60);
            mPresenter.list("soulMore");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "soulMore"));
        } else if ("初练指南".equals(source)) {
            // The incoming label is swapped for an internal key before it reaches the adapter; the
            // next two branches do the same with their own keys.
            source = "jsz_start";
            setToolBarTitle("初 练 指 南");
            titles = new String[]{"最新", "热读"};
            tabLayout.setTabWidth(60);
            mPresenter.list("startMore");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "startMore"));
        } else if ("桩功漫谈".equals(source)) {
            source = "jsz_articles";
            setToolBarTitle("桩 功 漫 谈 ");
            titles = new String[]{"最新", "热读"};
            tabLayout.setTabWidth(60);
            mPresenter.list("shareMore");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "shareMore"));
        } else if ("原创分享".equals(source)) {
            source = "jsz_selfshare";
            setToolBarTitle("原 创 分 享");
            titles = new String[]{"最新", "热读"};
            tabLayout.setTabWidth(60);
            mPresenter.list("shareMore");
            viewPager.setAdapter(new MoreElementAdapter(getSupportFragmentManager(), titles.length, source, "shareMore"));
        } else {
            showToast("未知类型" + source);
            finish();
            // Returning here skips the listener and tab setup, which would otherwise run with
            // titles still null.
            return;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager, titles);

    }

    @Override
    protected void dialogCancel() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBannerView != null) {
            mBannerView.startAutoPlay();
        }
    }

    @Override
    protected ElementCommunityPresenter createPresenter() {
        return new ElementCommunityPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.stopAutoPlay();
        }
    }


    @Override
    public void OnBannerClick(int position) {
        if (bannerList != null && bannerList.size() > 0) {
            BannerResult bannerResult = bannerList.get(position);
            if (bannerResult != null && bannerResult.schema != null) {
                if (bannerResult.schema.startsWith("https://")) {//跳转web浏览器
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", bannerResult.schema);
                    startActivityWithAnim(intent, false);
                } else if (bannerResult.schema.startsWith("AppPage://")) {//APP页面暂不处理

                } else if (bannerResult.schema.startsWith("EleDetail://")) {//跳转到元素详情页

                    Long oid = Long.valueOf(bannerResult.schema.split("://")[1]);
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    // ElementDetailActivity reads this same key in initLoad to find the
                    // combination to load.
                    intent.putExtra("intent_delivery_element_combination_id", oid);
                    startActivityWithAnim(intent, false);


                }
            }
        }
    }

    @Override
    public void getBanner(List<BannerResult> bannerResults) {
        if (bannerResults != null && bannerResults.size() > 0) {
            // The list is stored before the banner is configured, so clicks on the new slides
            // resolve against it.
            bannerList = bannerResults;
            mBannerView.setOnBannerListener(this);
            mBannerView.setBannerStyle(1);
            mBannerView.setImageLoader(new GlideImageLoader());
            mBannerView.update(bannerResults);
            mBannerView.setBannerAnimation(Transformer.Accordion);
            mBannerView.isAutoPlay(true);
            mBannerView.setDelayTime(2500);
            mBannerView.setIndicatorGravity(6);
            mBannerView.start();
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            // A null or empty result hides the banner and leaves bannerList unchanged.
            mBannerView.setVisibility(View.GONE);
        }
    }
}
