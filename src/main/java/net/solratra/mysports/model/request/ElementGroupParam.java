/*
 * Describes an element group to send: title, source, element, coordinates, public flag, cover,
 * address, text and target. Its audio list reuses the response type AudioResult. The constructor
 * clears the token the base constructor copied in.
 */
package net.solratra.mysports.model.request;

import java.util.List;

import net.solratra.mysports.model.response.AudioResult;

public class ElementGroupParam extends BaseRequest {
    public String title;
    public String source;
    public Long elementId;
    public Double longitude;
    public Double latitude;
    public String elementName;
    public boolean isPublic;
    public String cover;
    public String address;
    public String textContent;
    public List<AudioResult> audios;
    public String target;
    public Long combinationId;

    public ElementGroupParam() {
        super();
        this.token = null;
    }
}
