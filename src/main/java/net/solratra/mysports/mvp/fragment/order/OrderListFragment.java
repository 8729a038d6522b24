/*
 * Shows the user's orders for one status and lets them pay for an order from the list. Pages are
 * requested through OrderListPresenter, and getList merges each page into mList, which the adapter
 * displays. Tapping pay on a row opens DialogPay. The chosen method is stored in selectedPayMethod
 * and sent with the order's sn. When the presenter answers in pay(OrderResult), the Base64 signed
 * content is decoded and handed to the Alipay or WeChat helper that the stored method names. Error
 * codes 17 and 18 open the login screen, and a matching result code on return refreshes the list.
 */
package net.solratra.mysports.mvp.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.base.BaseMVPListFragment;
import net.solratra.mysports.base.BaseRecyclerAdapter;
import net.solratra.mysports.model.request.OrderParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.OrderListResult;
import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.mvp.activity.mine.LoginOrRegisterActivity;
import net.solratra.mysports.mvp.adapter.order.OrderListAdapter;
import net.solratra.mysports.mvp.dialog.DialogPay;
import net.solratra.mysports.mvp.presenter.OrderListPresenter;
import net.solratra.mysports.mvp.view.OrderListView;
import net.solratra.mysports.pay.PaymentHelper;
import net.solratra.mysports.utils.Base64Utils;
import net.solratra.mysports.utils.JsonUtils;

@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseMVPListFragment<OrderListPresenter> implements OrderListView {
    /**
     * This list instance is handed to the adapter in getAdapter. getList therefore edits it in
     * place and only has to call notifyDataSetChanged.
     */
    List<OrderListResult> mList = new ArrayList<>();
    /**
     * This is the order status filter sent with every list request. It is set once, by the
     * constructor.
     */
    private int status = 0;
    /**
     * Holds the dialog's choice until the asynchronous pay(OrderResult) callback runs, because
     * that callback receives only the server result. It stays null until the user picks a method,
     * and while null that callback returns without paying.
     */
    private String selectedPayMethod = null;

    /**
     * The status comes in through a non-default constructor, which is what the class-level
     * ValidFragment lint suppression covers.
     */
    public OrderListFragment(int status) {
        this.status = status;
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    protected boolean isShowPlayer() {
        return false;
    }

    @Override
    protected void initLoad() {
        // Requests the first page, then wires the pay listener. The listener is attached only when
        // the base class has already built the adapter. The cast assumes it is the
        // OrderListAdapter returned by getAdapter.
        myList();
        if (mApater != null) {
            OrderListAdapter orderListAdapter = (OrderListAdapter) mApater;
            orderListAdapter.setOrderListAdapterListener(new OrderListAdapter.OrderListAdapterListener() {
                @Override
                public void pay(OrderListResult orderListResult) {
                    DialogPay dialogPay = new DialogPay(getActivity());
                    dialogPay.setAction(new DialogPay.DialogPayAction() {
                        @Override
                        public void action(String payMethod) {
                            // Stored before the request is sent, so the later pay(OrderResult)
                            // callback can choose the matching payment SDK.
                            selectedPayMethod = payMethod;
                            OrderParam orderParam = new OrderParam();
                            orderParam.orderSn = orderListResult.sn;
                            orderParam.payMethod = payMethod;
                            mPresenter.pay(orderParam);
                        }
                    });
                    dialogPay.show();
                }
            });
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refresh and load-more both reuse myList. The paging position is whatever
        // commonParamBean, which belongs to the base class, holds at that moment.
        myList();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        myList();
    }

    private void myList() {
        mPresenter.list(status, commonParamBean);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return new OrderListAdapter(mContext, mList);
    }

    @Override
    public void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onErrorCode(BaseResponse model) {
        if (model == null) return;
        // Codes 17 and 18 send the user to the login screen. The code travels as an extra, and
        // request code 200 links the answer back to onActivityResult.
        if (model.code == 18
                || model.code == 17) {
            Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
            intent.putExtra("intent_code_action", model.code);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the login screen returns one of those same two codes as its result
        // code. Any other result leaves the list unchanged.
        if (requestCode == 200 && (resultCode == 18 || resultCode == 17)) {
            onRefresh();
        }
    }

    @Override
    public void getList(List<OrderListResult> list) {
        // A pageIndex of 0 means a first page, so old rows are replaced; later pages are appended.
        // A null or empty page keeps the existing rows and still notifies the adapter, for example
        // on load-more past the last page.
        if (commonParamBean.pageIndex == 0) mList.clear();
        if (list != null && list.size() > 0)
            mList.addAll(list);
        mApater.notifyDataSetChanged();
    }

    @Override
    public void pay(OrderResult orderResult) {
        if (selectedPayMethod == null) return;
        if (selectedPayMethod.equals("alipay")) {
            // Alipay gets the decoded signed string directly. On success a toast is shown and the
            // host activity is closed.
            PaymentHelper.alipay(getActivity(), Base64Utils.base64ToString(orderResult.signedContent), "1", new PaymentHelper.OnAlipayCallback() {
                @Override
                public void onAlipaySuccess(String identification) {
                    showToast("支付完成");
                    finishActivity();
                }

                @Override
                public void onAlipayFail(String identifications, String errorCode, String msg) {
                    showToast(msg);
                }
            });
        } else if (selectedPayMethod.equals("wxpay")) {
            // For WeChat, the decoded content is JSON. It is parsed into a second OrderResult,
            // which is what the helper receives.
            String json = Base64Utils.base64ToString(orderResult.signedContent);
            OrderResult orderResult1 = JsonUtils.jsonToObject(json, OrderResult.class);
            PaymentHelper.weixinHelperPay(getActivity(), orderResult1, "1", new PaymentHelper.OnWeixinCallback() {
                @Override
                public void onWeixinSuccess(String identification) {
                    showToast("支付完成");
                    finishActivity();
                }

                @Override
                public void onWeixinFail(String identifications, int errorCode, String msg) {
                    showToast(msg);
                }
            });
        } else {
            // Any other method string only shows a toast and starts no payment.
            showToast("未知类型");
        }
    }
}
