/*
 * Carries a news event: its action, plus data that receivers must cast to the type that action
 * implies.
 */
package com.zenbenia.data.api.event;

/**
 * News event; action 49 carries an F10Content.
 */
public final class NewsEvent {
    /**
     * The event reads through this builder, so later setter calls on the builder also change the
     * event.
     */
    private final Builder builder;

    private NewsEvent(Builder builder) {
        this.builder = builder;
    }

    public int getAction() {
        return builder.action;
    }

    public Object getData() {
        // Null unless setData was called.
        return builder.data;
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

        public NewsEvent buildEvent() {
            return new NewsEvent(this);
        }
    }
}
