/*
 * Shows the VIP purchase screen: a banner, groups of selectable plans, a protocol link and a
 * submit button. initLoad chooses between the already-VIP state and the protocol link, then asks
 * OpenVipPresenter for data; results come back through the OpenVipView methods implemented here
 * (getBanner, rechargeListGroup, news, refreshComplete, onErrorCode). Tapping a plan stores it in
 * selectedPr, and submit opens DialogPay, whose choice goes into selectedPayMethod before
 * createOrder sends both to the presenter. news passes the decoded signed content to the matching
 * PaymentHelper call and, on success, marks the in-memory user as VIP and closes. Error codes 17
 * and 18 lead through login, and on return createOrder runs again with the same stored selection.
 */
package net.solratra.mysports.mvp.activity.mine.vip;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.R;
import net.solratra.mysports.application.App;
import net.solratra.mysports.base.BaseMVPActivity;
import net.solratra.mysports.component.banner.Banner;
import net.solratra.mysports.component.banner.GlideImageLoader;
import net.solratra.mysports.component.banner.Transformer;
import net.solratra.mysports.component.banner.listener.OnBannerListener;
import net.solratra.mysports.component.smartrefreshlayout.SmartRefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import net.solratra.mysports.model.request.OrderParam;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.model.response.ProductGroupResult;
import net.solratra.mysports.model.response.ProductResult;
import net.solratra.mysports.model.response.ProtocolResult;
import net.solratra.mysports.model.response.RoleResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.activity.WebViewActivity;
import net.solratra.mysports.mvp.activity.element.ElementDetailActivity;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.dialog.DialogPay;
import net.solratra.mysports.mvp.presenter.OpenVipPresenter;
import net.solratra.mysports.mvp.view.OpenVipView;
import net.solratra.mysports.pay.PaymentHelper;
import net.solratra.mysports.utils.Base64Utils;
import net.solratra.mysports.utils.GlobalData;
import net.solratra.mysports.utils.JsonUtils;

/*
    开通VIP
 */
public class OpenVipMainActivity extends BaseMVPActivity<OpenVipPresenter> implements OpenVipView , OnBannerListener {


    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.tv_vipTips)
    TextView tv_vipTips;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;

    //banner
    @BindView(R.id.bannerView)
    Banner mBannerView;
    /**
     * Replaced by getBanner whenever a non-empty list arrives. OnBannerClick indexes into it by
     * banner position, so it must hold the same list that was passed to mBannerView.update.
     */
    List<BannerResult> bannerList = new ArrayList<>();
    @BindView(R.id.btn_submit)
    Button btn_submit;


    /**
     * Pay method chosen in DialogPay, which news compares with "alipay" and "wxpay". It stays set
     * after createOrder, so a retry after login and the later news callback still see it.
     */
    public String selectedPayMethod;
    /**
     * Plan last tapped in rechargeListGroup. It is null until then, and OnClick will not open the
     * payment dialog while it is null, which createOrder relies on.
     */
    ProductResult selectedPr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_openvip;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("开通VIP会员");

        // A logged-in VIP gets a disabled button and the tips text instead of the protocol. With
        // no user, or a non-VIP user, the protocol link is shown.
        UserResult userResult = App.getInstance().getCurrenUser();
        if(userResult!=null){
            if(userResult.isVIP)
            {
                btn_submit.setText("您已是VIP会员");
                btn_submit.setEnabled(false);
                tv_vipTips.setVisibility(View.VISIBLE);
                tv_protocol.setVisibility(View.GONE);
            }else{
                setProtocol();
            }
        }else{
            setProtocol();
        }

        // Initial load. Pull-to-refresh repeats both requests, and load-more is disabled, so
        // onLoadMore is left empty.
        mPresenter.list();
        //刷新
        mSmartRefreshLayout.setEnableRefresh(true);
        //加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.list();
                mPresenter.rechargeListGroup();
            }
        });

        mPresenter.rechargeListGroup();
    }

    private void setProtocol() {
        // Both texts start hidden, so nothing is shown when GlobalData has no ProtocolRecharge
        // entry.
        tv_vipTips.setVisibility(View.GONE);
        tv_protocol.setVisibility(View.GONE);
        ProtocolResult protocolResult = GlobalData.getInstance().getProtocol("ProtocolRecharge");
        if (protocolResult != null) {
            String amount = "点击后即表示同意," + protocolResult.name;
            SpannableString amountS = new SpannableString(amount);
            // The span starts at index 9, the length of the fixed prefix "点击后即表示同意," (8 characters
            // plus the comma). Only protocolResult.name is coloured and clickable, and it opens
            // its url in WebViewActivity.
            amountS.setSpan(new ClickableSpan() {//设置点击事件
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_3FA8AB)); //设置文字颜色
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(OpenVipMainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", protocolResult.url);
                    startActivityWithAnim(intent, false);
                }
            }, 9, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_protocol.setText(amountS);
            //必须加，否则点击不会响应
            tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
            tv_protocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected OpenVipPresenter createPresenter() {
        return new OpenVipPresenter(this);
    }

    @Override
    protected void dialogCancel() {

    }


    /**
     * Puts every selection icon, across all groups, back to the unchecked image. Callers then
     * check a single icon, so at most one plan looks selected.
     */
    private void resetImage() {
        if (comboList == null || comboList.size() == 0) {
            return;
        }

        for (ImageView imageView : comboList) {
            imageView.setImageResource(R.mipmap.btn_vipcheckbox_default);
        }
    }

    /**
     * Each iv_select created by rechargeListGroup, in creation order, so resetImage can reach all
     * of them.
     */
    List<ImageView> comboList = new ArrayList<>();

    @OnClick({R.id.btn_submit})
    public void OnClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            if(selectedPr==null) {
                showToast("请选择套餐!");
                return;
            }

            DialogPay dialogPay = new DialogPay(this);

            dialogPay.setAction(new DialogPay.DialogPayAction() {
                @Override
                public void action(String payMethod) {
                    selectedPayMethod = payMethod;
                    createOrder();
                }
            });


            dialogPay.show();

        }
    }

    /**
     * Builds the order from the plan sn and the pay method. It is called from the dialog and again
     * from onActivityResult after login, each time with whatever selectedPr and selectedPayMethod
     * hold at that moment.
     */
    private void createOrder() {
        OrderParam orderParam = new OrderParam();
        orderParam.sn = selectedPr.sn;
        orderParam.payMethod = selectedPayMethod;
        mPresenter.news(orderParam);
    }

    @Override
    public void rechargeListGroup(List<ProductGroupResult> products) {
        // Rebuilds the plan list from scratch. Each group inflates a header view showing its
        // title, and its ProductResult entries are inflated into that header's ll_item container.
        // A group with a null or empty list shows only its title.
        ll_root.removeAllViews();
        for(ProductGroupResult pr:products){
            //添加标题
            View view = LayoutInflater.from(this).inflate(R.layout.include_vip_combo_group_item, null, false);

            TextView textView = view.findViewById(R.id.tv_group_name);

            textView.setText(pr.title);

            if(pr.list!=null&&pr.list.size()>0){
                LinearLayout ll_item = view.findViewById(R.id.ll_item);
                ll_item.removeAllViews();
                for(final ProductResult productResult:pr.list)
                {
                    //添加旗下的成员
                    View child = LayoutInflater.from(this).inflate(R.layout.include_vip_combo_item, null, false);
                    final ImageView iv_select = child.findViewById(R.id.iv_select);
                    // Tapping the whole row and tapping the icon both select the plan the same
                    // way. Each listener captures its own productResult and iv_select.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetImage();
                            iv_select.setImageResource(R.mipmap.btn_vipcheckbox_press_active);
                            selectedPr = productResult;
                        }
                    });

                    TextView tv_name = child.findViewById(R.id.tv_name);
                    TextView tv_priceStr = child.findViewById(R.id.tv_priceStr);
                    tv_priceStr.setText(productResult.priceStr);
                    TextView tv_html = child.findViewById(R.id.tv_html);
                    tv_html.setText(Html.fromHtml(productResult.html));
                    tv_name.setText(productResult.name);
                    // Every new row starts unchecked, but a rebuild does not clear selectedPr
                    // itself.
                    iv_select.setImageResource(R.mipmap.btn_vipcheckbox_default);

                    iv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetImage();
                            iv_select.setImageResource(R.mipmap.btn_vipcheckbox_press_active);
                            selectedPr = productResult;
                            if(selectedPr.name.equals("1个月")){

                            }else if(selectedPr.name.equals("3个月")){

                            }else if(selectedPr.name.equals("12个月")){

                            }

                        }
                    });

                    comboList.add(iv_select);
                    ll_item.addView(child);

                }
            }

            ll_root.addView(view);
        }
    }

    @Override
    public void refreshComplete() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void news(OrderResult result) {
        if(selectedPayMethod==null) return;

        if (selectedPayMethod.equals("alipay")) {
            PaymentHelper.alipay(this, Base64Utils.base64ToString(result.signedContent), "1", new PaymentHelper.OnAlipayCallback() {
                @Override
                public void onAlipaySuccess(String sn) {
                    showToast("支付完成!");
                    setVip();
                    finishActivity();
                }
                @Override
                public void onAlipayFail(String sn, String code, String message) {
                    showToast(message);
                }
            });
        } else if (selectedPayMethod.equals("wxpay")) {
            String wxjson = Base64Utils.base64ToString(result.signedContent);
            OrderResult wxResult = JsonUtils.jsonToObject(wxjson, OrderResult.class);
            PaymentHelper.weixinHelperPay(this, wxResult, "1", new PaymentHelper.OnWeixinCallback() {
                @Override
                public void onWeixinSuccess(String sn) {
                    showToast("支付完成");
                    setVip();
                    finishActivity();
                }

                @Override
                public void onWeixinFail(String sn, int code, String message) {
                    showToast(message);
                }
            });
        } else {
            showToast("未知类型");
        }
    }
    /**
     * Sets a vip role on the UserResult object returned by App. isVIP is left unchanged, and
     * nothing here stores the user anywhere else.
     */
    private void setVip(){
        UserResult userResult = App.getInstance().getCurrenUser();
        if(userResult!=null)
        {
            RoleResult roleResult = new RoleResult();
            roleResult.type ="vip";
            roleResult.name ="vip充值用户";
            userResult.role = roleResult;
        }
    }


    @Override
    public void getBanner(List<BannerResult> list) {
        // An empty or null list hides the banner. Otherwise the click listener, image loader and
        // list are set before start() begins playback.
        if (list != null && list.size() > 0) {
            bannerList = list;
            mBannerView.setOnBannerListener(this);
            //设置banner样式
            mBannerView.setBannerStyle(1);
            //设置图片加载器
            mBannerView.setImageLoader(new GlideImageLoader());
            mBannerView.update(list);
            //设置轮播的动画效果
            mBannerView.setBannerAnimation(Transformer.Accordion);
            //设置轮播间隔时间
            mBannerView.isAutoPlay(true);
            mBannerView.setDelayTime(2500);
            //设置指示器的位置
            mBannerView.setIndicatorGravity(6);
            mBannerView.start();
            mBannerView.setVisibility(View.VISIBLE);
        }else{
            mBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        if (bannerList != null && bannerList.size() > 0) {
            BannerResult bannerResult = bannerList.get(position);
            if (bannerResult != null) {
                if (bannerResult.schema == null) return;

                if (bannerResult.schema.startsWith("https://") || bannerResult.schema.startsWith("http://")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", bannerResult.schema);
                    startActivityWithAnim(intent, false);
                } else if (bannerResult.schema.startsWith("AppPage://")) {
                } else if (bannerResult.schema.startsWith("EleDetail://")) {
                    Long oid = Long.valueOf(bannerResult.schema.split("://")[1]);
                    Intent intent = new Intent(mContext, ElementDetailActivity.class);
                    intent.putExtra("intent_delivery_element_combination_id", oid);
                    startActivityWithAnim(intent, false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == 18 || resultCode == 17) {
                createOrder();
            }
        }
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        super.onErrorCode(model);
        // 登录、注册
        if (model.code == 18 || model.code == 17) {
            Intent intent = new Intent(this, LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }
}
