/*
 * An element group: titles, covers, author avatar, counts, address, Double coordinates, VIP flag
 * and audios, plus content URL, detail URL and text fields. It extends BaseResponse and so also
 * carries code, message and data.
 */
package net.solratra.mysports.model.response;

import java.util.List;

public class ElementGroupResult extends BaseResponse {

    public String title;
    public String longTitle;
    public String coverUrl;
    public Long oid;
    public String source;
    public String avatarUrl;
    public int collectCount;
    public int commentCount;
    public int favoriteCount;
    public String address;
    public Double longitude,latitude;
    public boolean comVip;
    public List<AudioResult> audios;
    public String coverMediumUrl;
    public String contentUrl;
    public String detailUrl;
    public String textContent;



}
