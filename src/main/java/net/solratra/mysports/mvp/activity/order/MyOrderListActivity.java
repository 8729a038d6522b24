/*
 * Shows the user's orders as three pages in a swipeable pager, with three tab labels above it.
 * Swipes and label taps both go through setTabColor, which highlights the chosen label, dims the
 * other two and moves the pager, so labels and page stay in step whichever way the user switches.
 * The pager's adapter supplies the pages; this activity only ties the pager position to the
 * labels.
 */
package net.solratra.mysports.mvp.activity.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;
import net.solratra.mysports.component.CustomViewPger;
import net.solratra.mysports.mvp.adapter.order.MyOrderAdapter;

public class MyOrderListActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    CustomViewPger viewPager;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.tv_complete)
    TextView tv_complete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_orderlist;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("我的订单");
        setToolBarBg(R.color.color_page_bg);

        // Pager positions 0, 1 and 2 must match the label order used in OnClick and setTabColor,
        // so changing the adapter's page count or order means changing those indices too.
        viewPager.setAdapter(new MyOrderAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reports its new position here, so the labels follow swipes as well as
                // taps.
                setTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.tv_all, R.id.tv_payment, R.id.tv_complete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                setTabColor(0);
                break;
            case R.id.tv_payment:
                setTabColor(1);

                break;
            case R.id.tv_complete:
                setTabColor(2);

                break;
        }
    }

    /**
     * Takes a page index 0..2, gives that label the dark colour and the other two the default
     * colour; any other value changes no colour but still goes to setCurrentItem. Before the first
     * call the colours come from the layout, because initLoad never calls this. On a tap, the
     * pager move can fire onPageSelected, which runs this again with the same index and leaves the
     * labels as they are.
     */
    private void setTabColor(int type) {
        if (type == 0) {
            tv_all.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_payment.setTextColor(getResources().getColor(R.color.color_default_txt));
            tv_complete.setTextColor(getResources().getColor(R.color.color_default_txt));
        } else if (type == 1) {
            tv_payment.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_all.setTextColor(getResources().getColor(R.color.color_default_txt));
            tv_complete.setTextColor(getResources().getColor(R.color.color_default_txt));
        } else if (type == 2) {
            tv_complete.setTextColor(getResources().getColor(R.color.color_dark_txt));
            tv_all.setTextColor(getResources().getColor(R.color.color_default_txt));
            tv_payment.setTextColor(getResources().getColor(R.color.color_default_txt));
        }
        viewPager.setCurrentItem(type);
    }


    @Override
    protected void dialogCancel() {

    }
}
