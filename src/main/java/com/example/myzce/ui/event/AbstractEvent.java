/*
 * Base event that reads its action code and payload from the builder it was built from, and leaves
 * the log string to subclasses.
 */
package com.example.myzce.ui.event;

public abstract class AbstractEvent {
    protected AbstractEventBuilder Builder;

    AbstractEvent() {
    }

    public AbstractEvent(AbstractEventBuilder builder) {
        Builder = builder;
    }

    public int getAction() {
        return Builder.mAction;
    }

    public Object getData() {
        return Builder.mData;
    }

    public abstract String toLog();

}
