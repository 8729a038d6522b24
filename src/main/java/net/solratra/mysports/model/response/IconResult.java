/*
 * Icon image URL paired with an action string.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;

public class IconResult implements Serializable {
    public String url;
    /**
     * 调用接口
     */
    public String action;
}
