/*
 * Holds three lists: time strings, and stress and anxiety values as doubles.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

//获取时间和压力值，焦虑数组
public class CmfStrAndAnxResult implements Serializable {

    public List<String> time_list;
    public List<Double> stress_list;
    public List<Double> anxiety_list;

}
