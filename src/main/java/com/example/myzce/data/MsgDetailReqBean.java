/*
 * Request body that names one notice by a string id, although the reply's Id is an int.
 */
package com.example.myzce.data;

public class MsgDetailReqBean {
    private String NoticeId;

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String NoticeId) {
        this.NoticeId = NoticeId;
    }


}
