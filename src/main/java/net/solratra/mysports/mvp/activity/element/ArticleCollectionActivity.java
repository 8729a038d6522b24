/*
 * Shows a two-tab collection screen whose mode comes from the INTENT_TRANSMIT_MUSIC_TYPE extra: 0
 * titles it as purchased reading rights, 1 as article favourites, and any other value closes the
 * activity. MusicCollerctionAdapter supplies the pager's pages and receives the same type. The tab
 * labels and the pager stay in step both ways: a swipe recolours the tabs through onPageSelected,
 * and a tap recolours them and moves the pager.
 */
package net.solratra.mysports.mvp.activity.element;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;
import net.solratra.mysports.component.CustomViewPger;
import net.solratra.mysports.mvp.adapter.mine.MusicCollerctionAdapter;

public class ArticleCollectionActivity extends BaseActivity {

    @BindView(R.id.viewPagerCollection)
    CustomViewPger viewPagerCollection;
    @BindView(R.id.tv_articles_start)
    TextView tv_articles_start;
    @BindView(R.id.tv_articles_talk)
    TextView tv_articles_talk;

    public static final String INTENT_TRANSMIT_MUSIC_TYPE = "intent_transmit_music_type";
    /**
     * -1 is the fallback when the extra is absent, and it leads to the finish branch.
     */
    private int music_type = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_articles_collerction;
    }

    @Override
    public void initLoad() {
        music_type = getIntent().getIntExtra(INTENT_TRANSMIT_MUSIC_TYPE, -1);
        setToolBarBg(R.color.gallery_white);
        if (music_type == 0) {
            //已购阅读权限
            setToolBarTitle("已购买的阅读权限");
        } else if (1 == music_type) {
            //文章收藏
            setToolBarTitle("文 章 收 藏");
        } else {
            // finish only schedules the close, so the pager below is still set up, with the -1
            // type.
            finish();
        }
        viewPagerCollection.setAdapter(new MusicCollerctionAdapter(getSupportFragmentManager(), music_type));
        //添加滑动监听
        viewPagerCollection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.tv_articles_start, R.id.tv_articles_talk})
    public void OnClick(View view) {
        switch (view.getId()) {
            //开心文章
            case R.id.tv_articles_start:
                // The colour is set directly because setCurrentItem fires onPageSelected only when
                // the page actually changes.
                setTabColor(0);
                viewPagerCollection.setCurrentItem(0);
                break;
            //说说
            case R.id.tv_articles_talk:
                setTabColor(1);
                viewPagerCollection.setCurrentItem(1);
                break;
        }

    }

    /**
     * The selected tab gets the dark colour and the other tab the default one. Position 2 greys
     * both, and any other value leaves the colours as they are.
     */
    private void setTabColor(int position) {
        if (position == 0) {
            tv_articles_start.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_articles_talk.setTextColor(getResources().getColor(R.color.color_default_txt));
        } else if (position == 1) {
            tv_articles_talk.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_articles_start.setTextColor(getResources().getColor(R.color.color_default_txt));
        } else if (position == 2) {
            tv_articles_talk.setTextColor(getResources().getColor(R.color.color_default_txt));
            tv_articles_start.setTextColor(getResources().getColor(R.color.color_default_txt));
        }
    }

    @Override
    protected void dialogCancel() {

    }
}
