/*
 * Carries a price-monitor event on the shared event base, built with a chaining builder that can
 * post it straight to the default EventBus.
 */
package com.zenbenia.data.api.event;

import com.example.myzce.ui.event.AbstractEvent;
import com.example.myzce.ui.event.AbstractEventBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Price-monitor event: 1 logged in, 2 disconnected, 256 order list complete, 257 order listed,
 * 258 order notification, 259 orders reset; the user number says whose session it came from.
 */
public class MonitorEvent extends AbstractEvent {

    private MonitorEvent(Builder builder) {
        super(builder);
    }

    public String getUserNo() {
        return ((Builder) Builder).userNo;
    }

    public static Builder build(int action) {
        return new Builder(action);
    }

    @Override
    public String toLog() {
        // One-line text giving the action and user number.
        return "MonitorEvent action = " + getAction() + " userNo = " + getUserNo();
    }

    public static class Builder extends AbstractEventBuilder<MonitorEvent> {
        String userNo;

        public Builder(int action) {
            setAction(action);
        }

        public Builder setUserNo(String userNo) {
            this.userNo = userNo;
            return this;
        }

        @Override
        public Builder setData(Object data) {
            // Narrows the return type, so chains such as build(257).setData(x).setUserNo(u).post()
            // keep this builder's methods.
            return (Builder) super.setData(data);
        }

        @Override
        public MonitorEvent buildEvent() {
            return new MonitorEvent(this);
        }

        public void post() {
            // Builds and posts in one step; subscribers for MonitorEvent get it on their declared
            // threads.
            EventBus.getDefault().post(buildEvent());
        }
    }
}
