/*
 * Search hit with an id, title and address, plus a Location value for its position.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;

import net.solratra.mysports.map.Location;

public class SearchResult implements Serializable {

    public String id;
    public String title;
    public String address;
    public Location latLng;
}
