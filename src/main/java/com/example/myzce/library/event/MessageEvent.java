package com.example.myzce.library.event;

/**
 * EventBus message: 1002 close web page, 1003 login done, 1004 go to the personal page.
 */
public class MessageEvent {
    private int action;
    private String content;

    public MessageEvent(int action, String content) {
        this.action = action;
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }
}
