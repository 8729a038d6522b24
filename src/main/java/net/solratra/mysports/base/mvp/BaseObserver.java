/*
 * RxJava observer base that links a request to a BaseView. onStart shows the loading indicator
 * when the view asks for it, and both onNext and onError hide it and end the refresh before any
 * callback runs. onError maps the thrown type to a fixed message that is passed to the subclass's
 * onError(String). An ApiException passes its own message on and also gives the view a
 * BaseResponse rebuilt from its code. Subclasses supply onSuccess and onError(String); onComplete
 * does nothing.
 */
package net.solratra.mysports.base.mvp;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.retrofit.exception.ApiException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {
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

    public static final int NETWORK_ERROR = 100000;

    /**
     * May be null; every use below checks it first, and with no view the callbacks still run.
     */
    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        if (view != null && view.isShowLoading()) {
            view.showLoading();
        }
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
            if (view != null) {
                view.hideLoading();
                view.refreshComplete();
            }
            // An exception thrown by onSuccess or by the view calls above is caught and sent to
            // onError(String) as its toString, not passed on to RxJava.
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.hideLoading();
            view.refreshComplete();
        }
        // The first matching type wins; for example, a SocketTimeoutException is an
        // InterruptedIOException, so it gets the timeout message. Retrofit's HttpException, raised
        // for a non-2xx status, maps to BAD_NETWORK.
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
            // This includes the converter's data-parse failure, which arrives as an ApiException
            // with the success code and its fixed message.
            onError(e.getMessage());
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.code = ((ApiException) e).getErrorCode();
            baseResponse.msg = e.getMessage();
            if (view != null) {
                view.onErrorCode(baseResponse);
            }
        }
        else {
            // Anything unmatched passes its toString on, and a null throwable gets a fixed text.
            if (e != null)
                onError(e.toString());
            else onError("未知错误");
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 约定异常
     */
    private void onException(int code, String message) {
        // Every case except OTHER_MESSAGE replaces the message argument with a fixed text;
        // OTHER_MESSAGE forwards the argument as given. Any code not listed produces no callback.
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

}
