/*
 * Carries a history quote event: the action is fixed when the builder is made, and the other
 * fields are optional. The event reads through to its builder, not a copy.
 */
package com.zenbenia.data.api.event;

/**
 * History quote event. Actions: 1 connected, 2 disconnected, 3 connect failed, 64 history data of
 * a contract, 65 logged in, 66 init status changed, 67 one day of minutes ready.
 */
public final class HisQuoteEvent {
    /**
     * Only the reference is kept, so setters called on the builder after buildEvent still change
     * this event.
     */
    private final Builder builder;

    private HisQuoteEvent(Builder builder) {
        this.builder = builder;
    }

    public int getAction() {
        return builder.action;
    }

    /** "" for events without a contract. */
    public String getContractNo() {
        return builder.contractNo == null ? "" : builder.contractNo;
    }

    public char getKLineType() {
        // '\0' when setKLineType was never called.
        return builder.kLineType;
    }

    public static class Builder {
        /**
         * Final and set only in the constructor, so every event has its action.
         */
        final int action;
        int srvErrorCode;
        String contractNo;
        char kLineType;
        String sessionId;

        public Builder(int action) {
            this.action = action;
        }

        public Builder setSrvErrorCode(int srvErrorCode) {
            this.srvErrorCode = srvErrorCode;
            return this;
        }

        public Builder setContractNo(String contractNo) {
            this.contractNo = contractNo;
            return this;
        }

        public Builder setKLineType(char kLineType) {
            this.kLineType = kLineType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Returns a new event on each call, and every event made this way shares this builder.
         */
        public HisQuoteEvent buildEvent() {
            return new HisQuoteEvent(this);
        }
    }
}
