/*
 * Holds one private detection id behind a getter and setter, sent along with the base request
 * fields.
 */
package net.solratra.mysports.model.request;

//获取紧张和焦虑数组值
public class CmfStrAndAnxParam extends BaseRequest {

    private int detection_id;

    public int getDetection_id() {
        return detection_id;
    }

    public void setDetection_id(int detection_id) {
        this.detection_id = detection_id;
    }
}
