/*
 * Event message that carries a sender code and optional text content besides the action and
 * payload, all read from the Builder it was made from. The event keeps its own builder field, and
 * the inherited one is never set by these constructors. For that reason getAction and getData are
 * overridden to read from this field rather than the base one. The deprecated constructors each
 * build an anonymous Builder inline, then apply sender, data and content to it.
 */
package com.example.myzce.ui.event;

public class EsEventMessage extends AbstractEvent{

    /**
     * Every accessor reads from this Builder, so a later change to the builder through a kept
     * reference also changes what this event reports.
     */
    protected Builder builder;
    public EsEventMessage(Builder builder) {
        this.builder = builder;
    }
    @Deprecated
    public EsEventMessage(int sender, int action) {
        // The anonymous subclass only repeats buildEvent; setSender returns the Builder, so the
        // whole chain can be assigned in one statement.
        builder = new Builder(action) {
            @Override
            public EsEventMessage buildEvent() {
                return new EsEventMessage(this);
            }
        }.setSender(sender);
    }
    @Deprecated
    public EsEventMessage(int sender, int action, String content){
        builder = new Builder(action) {
            @Override
            public EsEventMessage buildEvent() {
                return new EsEventMessage(this);
            }
        }.setSender(sender);
        builder.setContent(content);
    }
    @Deprecated
    public EsEventMessage(int sender, int action, Object data) {
        builder = new Builder(action) {
            @Override
            public EsEventMessage buildEvent() {
                return new EsEventMessage(this);
            }
        }.setSender(sender);
        builder.setData(data);
    }
    @Deprecated
    public EsEventMessage(int sender, int action, String content, Object data) {
        builder = new Builder(action) {
            @Override
            public EsEventMessage buildEvent() {
                return new EsEventMessage(this);
            }
        }.setSender(sender);
        builder.setData(data);
        builder.setContent(content);
    }


    public int getSender() {
        return builder.sender;
    }

    /**
     * Overridden because the inherited Builder field stays null here, so the base getter would
     * dereference null.
     */
    @Override
    public int getAction() {
        return builder.mAction;
    }
    @Override
    public Object getData() {
        return builder.mData;
    }

    @Override
    public String toLog() {
        // Only action and sender are logged; content and data are left out.
        return "EsEventMessage action = " + getAction() + " sender = " + getSender();
    }
    public String getContent(){
        return builder.content;
    }

    /**
     * Its setters narrow the return type to Builder, so a chain started with setAction or setData
     * can still reach setSender and setContent.
     */
    public static class Builder extends AbstractEventBuilder<EsEventMessage>{
        int sender;
        String content;
        /**
         * The action is required up front; sender stays 0 and content stays null until they are
         * set.
         */
        public Builder(int action) {
            setAction(action);
        }

        public Builder setSender(int sender) {
            this.sender = sender;
            return this;
        }

        public Builder setAction(int action) {
            // The cast holds because the base setter returns this, which is a Builder.
            return (Builder) super.setAction(action);
        }
        public Builder setData(Object data) {
            return (Builder) super.setData(data);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public EsEventMessage buildEvent() {
            return new EsEventMessage(this);
        }
    }
}
