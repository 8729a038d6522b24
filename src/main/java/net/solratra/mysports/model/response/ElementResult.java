/*
 * Element tree node: list holds child ElementResult nodes, each with its own audios and element
 * type.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

public class ElementResult implements Serializable {

    public String title;
    public String name;
    public Long oid;
    public String source;
    public int elementType;
    public List<AudioResult> audios;
    public List<ElementResult> list;

}
