/*
 * Detail of one element: title, covers, author, address, Float coordinates, content URL, audio
 * list, and favorite, collect and comment counts. Unlike ElementGroupResult, it does not extend
 * BaseResponse.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

public class ElementDetailResult implements Serializable {

    public String title;
    public String coverUrl;
    public String source;
    public Long oid;
    public String avatarUrl;
    public String author;
    public String address;
    public List<AudioResult> audios;
    public String coverMediumUrl;
    public Float longitude,latitude;
    public String contentUrl;
    public int favoriteCount;
    public int collectCount;
    public int commentCount;
}
