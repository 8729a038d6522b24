/*
 * One tool report: user, tool number, start and end times, type and status. Stress and anxiety
 * each appear three ways: as lists of values, as single integer scores and as level strings.
 */
package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

//获取时间,压力，焦虑list
public class CmfToolsreportListResult implements Serializable {
    public Long user_id;
    public String tool_no;
    public String start_time;
    public String end_time;
    public int type;

    public List<Double> stress_list;

    public List<Double> anxiety_list;

    public List<String> time_list;

    public int stress;

    public int anxiety;

    public String stress_level;

    public String anxiety_level;

    public int status;
}
