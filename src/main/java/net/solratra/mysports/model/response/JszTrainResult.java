package net.solratra.mysports.model.response;

import java.io.Serializable;

/**
 * The element type of JszTrainListResult.train_list.
 */
public class JszTrainResult implements Serializable {
    public int user_id;//训练用户id
    public String start_time;//开始训练时间yyyy-MM-dd HH:mm
    public String end_time;//结束训练时间yyyy-MM-dd HH:mm
    public int type;//积水症动作1或2
    public int difficulty;//2：正常，1：困难
    public int status;//完成状态，0：未完成，1：完成

}
