/*
 * Request to stop a detection; the detection id is private and is read and written through its
 * getter and setter.
 */
package net.solratra.mysports.model.request;

public class CmfStopDetectionParam extends BaseRequest {

    private int detection_id;

    public int getDetection_id() {
        return detection_id;
    }

    public void setDetection_id(int detection_id) {
        this.detection_id = detection_id;
    }
}
