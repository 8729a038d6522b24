package net.solratra.mysports.model.response;

import java.io.Serializable;

//开始积水症训练和上报接口
public class JszStartUpdateResult implements Serializable {
    //训练记录Id
    public int report_id;

    //开始训练时为数据库存储的最大训练时常
    public int duration;



}
