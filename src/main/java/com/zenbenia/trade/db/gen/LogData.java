/*
 * Mutable bean for one LOG_DATA row, filled and read by LogDataDao. The id is a boxed Long that
 * stays null until LogDataDao.updateKeyAfterInsert stores the row id after an insert. The time is
 * a required primitive, and content may be null.
 */
package com.zenbenia.trade.db.gen;

/**
 * Entity of the LOG_DATA table: one log line with the time it was written.
 */
public class LogData {
    /**
     * Null means the row has not been inserted; LogDataDao.hasKey tests exactly this.
     */
    private Long id;
    private long time;
    private String content;

    public LogData() {
    }

    public LogData(Long id, long time, String content) {
        this.id = id;
        this.time = time;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
