/*
 * Training list request with one integer condition that selects the mode.
 */
package net.solratra.mysports.model.request;

public class JszTrainListParam extends BaseRequest {

    //在练积水症的时候传1，介绍的时候传2
    public int condition;

}
