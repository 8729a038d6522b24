/*
 * Top-five request for one target across a list of source strings.
 */
package net.solratra.mysports.model.request;

import java.util.List;

public class Top5Param extends BaseRequest {

    public String target;
    public List<String> source;

}
