/*
 * Screen with two labels above a paging container that shows two pages. A swipe fires
 * onPageSelected, and a label tap goes through OnClick. Both paths call setTabColor, which darkens
 * the chosen label, dims the other and moves the pager to that page.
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
import net.solratra.mysports.mvp.adapter.element.ElementShareAdapter;

/**
 *  元素分享主页
 * */
public class ElementShareListActivity extends BaseActivity {

    @BindView(R.id.tv_published)
    TextView tv_published;
    @BindView(R.id.tv_secret)
    TextView tv_secret;
    @BindView(R.id.viewPager)
    CustomViewPger viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_element_share;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("\u5143\u7d20\u5206\u4eab");
        setToolBarBg(R.color.colorWhite);
        // The pager gets an adapter built with the fragment manager, a count of 2 and a type
        // string. Page 0 pairs with tv_published and page 1 with tv_secret.
        viewPager.setAdapter(new ElementShareAdapter(getSupportFragmentManager(), 2, "comb"));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the label colours in step with pages changed by swiping.
                setTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * ButterKnife wires both labels to this method, which maps each id to its page index.
     */
    @OnClick({R.id.tv_secret, R.id.tv_published})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_published:
                setTabColor(0);
                break;
            case R.id.tv_secret:
                setTabColor(1);
                break;
        }
    }

    /**
     * An index of 0 selects published, and any other index selects secret. For example, index 1
     * darkens tv_secret, dims tv_published and shows page 1.
     */
    private void setTabColor(int index) {
        if(index == 0) {
            tv_published.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_secret.setTextColor(getResources().getColor(R.color.color_default_txt));
        }else {
            tv_secret.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_published.setTextColor(getResources().getColor(R.color.color_default_txt));
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * Overridden with an empty body, so this screen adds no behaviour on this hook.
     */
    @Override
    protected void dialogCancel() {

    }
}
