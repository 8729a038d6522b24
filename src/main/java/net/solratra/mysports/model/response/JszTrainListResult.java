package net.solratra.mysports.model.response;

import java.io.Serializable;
import java.util.List;

//请求积水症训练记录
public class JszTrainListResult implements Serializable {
    /**
     * The summary totals sit beside train_list, and UserResult repeats the same counters.
     */
    public int total_times;//总训练次数
    public int total_days;//累积天数
    public int max_consis_days;//最长连续天数
    public int cur_consis_days;//目前连续天数
    public int total_secs;//总训练时长
    public int total_secs_single_max;//单次最长时长
    public int cur_single_secs;//目前单次时长
    public String last_day;//最后训练日期
    public int score;
    public List<JszTrainResult> train_list;//训练列表
}
