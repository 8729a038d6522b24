/*
 * Audio entry from the server, also reused in ElementGroupParam's audio list. It links to an
 * element by id and name and carries icons, volume, VIP and playback flags, and the duration as
 * text.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

public class AudioResult implements Serializable {

    public String uuid;
    public String name;
    public String mark;
    public String fileType;
    public boolean isVip;
    public String audioUuid;
    public boolean isConsonant;
    public String duration;
    public String version;
    public String source;
    public Long elementId;
    public String elementName;
    public List<IconResult> icons;
    public int volume;
}
