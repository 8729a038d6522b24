/*
 * Collect request naming a source, element and combination, plus a list of audios, each with its
 * own volume.
 */
package net.solratra.mysports.model.request;

import java.io.Serializable;
import java.util.List;

public class CollectParam extends BaseRequest {

    public String source;
    public Long elementId;
    public Long combinationId;
    public List<Audio> audios;

    public class Audio implements Serializable{
        public String audioUuid;
        public float volume;
    }
}
