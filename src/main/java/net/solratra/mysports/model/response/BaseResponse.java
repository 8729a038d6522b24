/*
 * Response envelope: an integer code, a message and the API version around a typed data payload.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public int code;
    public String apiVer;
    public String msg;

    public T data;


}
