package net.solratra.mysports.model.response;

import java.io.Serializable;

/**
 * One row of the list template (ListExampleActivity), which only creates empty ones.
 */
public class MessageResult implements Serializable {
}
