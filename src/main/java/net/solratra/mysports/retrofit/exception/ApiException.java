/*
 * Unchecked exception that carries an int error code along with its message; getErrorCode returns
 * the code given to the constructor.
 */
package net.solratra.mysports.retrofit.exception;

/**
 * 自定义Api接口异常
 */
public class ApiException extends RuntimeException {

    public ApiException(int code, String msg) {
        super(msg);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
    /**
     * 错误码
     */
    private int errorCode;
}
