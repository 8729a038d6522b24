/*
 * Specialises BaseObserver for paged lists, whose view also supplies the request's paging
 * parameters, the adapter and the refresh layout. Before onSuccess runs, LoadComplete uses
 * pageIndex to choose between page 1, which may clear the adapter list and ends the
 * pull-to-refresh, and later pages, which end the load-more. onError first calls LoadComplete with
 * null and then uses the same type-to-message mapping as the base class. Unlike the base class,
 * onNext skips onSuccess when the view is null, and ApiException messages go to view.showError
 * instead of onError(String).
 */
package net.solratra.mysports.base.mvp;

import com.google.gson.JsonParseException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.retrofit.exception.ApiException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ListBaseObserver<T> extends BaseObserver<T> {
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 1005;
    /**
     * 连接错误
     */
    public static final int CONNECT_ERROR = 1006;
    /**
     * 网络请求超时
     */
    public static final int BAD_NETWORK = 1007;
    /**
     * 数据解析失败
     */
    public static final int PARSE_ERROR = 1008;

    /**
     * 其他错误的code码
     */
    public static final int OTHER_MESSAGE = 20000;

    /**
     * These constants hide the BaseObserver ones but keep the same values, so a code means the
     * same thing whichever class it is read from.
     */
    public static final int NETWORK_ERROR = 100000;

    /**
     * This field hides the base class's view; the constructor passes the same object to both, so
     * the inherited onStart sees it too.
     */
    protected ListBaseView view;

    public ListBaseObserver(ListBaseView view) {
        super(view);
        this.view = view;
    }

    public abstract void onError(String error);


    /**
     * 成功后的回调方法
     *
     * @param data model中的 data对象
     */
    public abstract void onSuccess(T data);

    @Override
    public void onNext(T data) {
        try {
            // With no view, the page state cannot be updated, so the result is dropped and
            // onSuccess is not called.
            if (view == null) return;
            // This must come before onSuccess; swapping them would make the page-1 clear remove
            // the rows just delivered.
            LoadComplete(data);
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Passing null keeps the rows of a failed first page and makes a failed later page end
        // with the no-more-data state.
        LoadComplete(null);
        if (e instanceof HttpException) { //   HTTP错误
            onException(BAD_NETWORK, "");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        }else if (e instanceof ApiException ) {
            // With no view there is nowhere to show the message, so no callback is made at all.
            if (view == null) return;
            view.showError(e.getMessage());
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.code = ((ApiException) e).getErrorCode();
            baseResponse.msg = e.getMessage();
            view.onErrorCode(baseResponse);
        }
        else {
            if (e != null)
                onError(e.toString());
            else onError("未知错误");
        }
    }

    /**
     * 约定异常
     */
    private void onException(int code, String message) {
        switch (code) {
            case CONNECT_ERROR:
                message = "连接错误";
                onError(message);
                break;
            case CONNECT_TIMEOUT:
                message = "连接超时";
                onError(message);
                break;
            case BAD_NETWORK:
                message = "网络超时";
                onError(message);
                break;
            case NETWORK_ERROR:
                message = "网络不可用，请检查网络连接！";
                onError(message);
                break;
            case PARSE_ERROR:
                message = "数据解析失败";
                onError(message);
                break;
            case OTHER_MESSAGE:
                onError(message);
                break;
        }
    }

    /**
     * Page 1 clears the adapter list before onSuccess adds the new rows (an error, with null
     * data, keeps them), then ends the refresh.
     * Later pages end the load-more instead.
     */
    private void LoadComplete(T data) {
        if (view == null) return;
        // Paging starts at 1, so pageIndex 1 marks a refresh and any other value marks a
        // load-more.
        if (view.getCommonParamBean().pageIndex == 1) {
            if (data != null) view.getListAdapter().getList().clear();
            view.getRefreshLayout().finishRefresh();
        } else {
            // A later page always ends its load-more first; for example, an error on page 3 then
            // also switches the layout to the no-more-data state.
            view.getRefreshLayout().finishLoadMore();
            if(data == null) {
                view.getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            }
            // For later pages, T must be BaseResponse or a subtype of it; any other type throws
            // here, and onNext sends that exception to onError(String).
            BaseResponse model = (BaseResponse) data;
            if (model == null) {
                view.getCommonParamBean().pageIndex--;
                view.showError("没有更多数据了");
            }
        }
    }

}
