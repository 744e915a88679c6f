package com.zenbenia.data.api.event;

/**
 * Real-time quote event. Actions: 1 connected, 3 connect failed, 4 disconnected, 32 snapshot of a
 * contract (data = contractNo), 33 logged in, 34 initialised, 35 option lists ready.
 */
public final class QuoteEvent {
    private final Builder builder;

    private QuoteEvent(Builder builder) {
        this.builder = builder;
    }

    public int getAction() {
        return builder.action;
    }

    public Object getData() {
        return builder.data;
    }

    /** The contract of a snapshot event; "" for events without a contract. */
    public String getContractNo() {
        return builder.data instanceof String ? (String) builder.data : "";
    }

    public static class Builder {
        final int action;
        Object data;

        public Builder(int action) {
            this.action = action;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public QuoteEvent buildEvent() {
            return new QuoteEvent(this);
        }
    }
}
