/*
 * Server setting response with a single integer field.
 */
package net.solratra.mysports.model.response;

public class SeverSettingResult extends BaseResponse {

    public int usejianshenzhuangbackend;

}
