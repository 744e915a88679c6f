/*
 * Fluent builder that holds an event's action code and payload; each setter returns the builder
 * itself, so calls chain before buildEvent.
 */
package com.example.myzce.ui.event;

public abstract class AbstractEventBuilder<T extends AbstractEvent> {
    int mAction;
    Object mData;

    public AbstractEventBuilder setAction(int action) {
        mAction = action;
        return this;
    }
    public AbstractEventBuilder setData(Object data) {
        mData = data;
        return this;
    }
    abstract public T buildEvent();
}
