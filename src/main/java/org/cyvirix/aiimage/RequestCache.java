package org.cyvirix.aiimage;

import java.io.Serializable;
import java.util.Date;

/**
 * A request the server has accepted (an upload or a process job), saved so that it can be reused
 * within its keep time. The date is taken when the entry is made.
 */
public class RequestCache implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String reqId;
    private final String reqType;
    private String reqValue;
    private final Date reqDate;

    public RequestCache(String reqId, String reqType, String reqValue) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqValue = reqValue;
        this.reqDate = new Date();
    }

    public String getReqId() {
        return reqId;
    }

    public String getReqValue() {
        return reqValue;
    }

    public void setReqValue(String reqValue) {
        this.reqValue = reqValue;
    }

    public Date getReqDate() {
        return reqDate;
    }
}
