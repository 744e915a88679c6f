/*
 * Defines a K-line event on top of the shared event base. A nested Builder collects a sender id
 * and a string content alongside the base action and data, and buildEvent wraps that builder in
 * the event. The getters read the values back from the builder the base class keeps.
 */
package com.example.myzce.ui.kline.bean;

import com.example.myzce.ui.event.AbstractEvent;
import com.example.myzce.ui.event.AbstractEventBuilder;

public class KLineEvent extends AbstractEvent
{
    public int getSender()
    {
        // Casts the builder held by the base class to this Builder. This is sound only because the
        // private constructor can be reached solely through Builder.buildEvent.
        return ((Builder)Builder).Sender;
    }

    public String getContent()
    {
        return ((Builder)Builder).Content;
    }

    /**
     * Private, so Builder.buildEvent is the only way to create an instance.
     */
    private KLineEvent(AbstractEventBuilder builder)
    {
        super(builder);
    }

    @Override
    public String toLog()
    {
        return "KLineEvent action = " + getAction() + " sender = " + getSender();
    }

    public static class Builder extends AbstractEventBuilder<KLineEvent>
    {
        int Sender;
        String Content;

        // 事件发送者
        public Builder setSender(int sender)
        {
            Sender = sender;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so chained calls stay typed as this Builder.
         */
        @Override
        public Builder setAction(int action)
        {
            return (Builder) super.setAction(action);
        }

        @Override
        public Builder setData(Object data)
        {
            return (Builder) super.setData(data);
        }

        // 传输的数据为字符串类型
        public Builder setContent(String content)
        {
            Content = content;
            return this;
        }

        @Override
        public KLineEvent buildEvent()
        {
            return new KLineEvent(this);
        }
    }
}
