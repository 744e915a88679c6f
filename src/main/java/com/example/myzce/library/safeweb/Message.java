/*
 * Holds one bridge message as five nullable string fields and converts it to and from JSON with
 * org.json: toJson builds the object sent to the page, and toArrayList reads the array the page
 * returns for a queue fetch. Both directions use the same key constants, so renaming a key changes
 * the message format both ways.
 */
package com.example.myzce.library.safeweb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message. A call carries handlerName, data and, when an answer is wanted, callbackId;
 * an answer carries responseId (the callbackId it answers) and responseData.
 */
public class Message {

    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are left out of the JSON
            // instead of being written as null.
            jsonObject.put(CALLBACK_ID, callbackId);
            jsonObject.put(RESPONSE_ID, responseId);
            jsonObject.put(RESPONSE_DATA, responseData);
            jsonObject.put(DATA, data);
            jsonObject.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            // The exception is only printed; the object built so far is still returned as text.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parses the page's message queue, a JSON array of message objects. Object-valued data is kept
     * as its JSON text. Unparsable input gives an empty list.
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            // A parse error anywhere stops the loop, and messages read before it stay in the list.
            // Input that is not a JSON array therefore gives an empty list, and an element that is
            // not an object cuts the list short at that point.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message m = new Message();
                m.setHandlerName(getString(jsonObject, HANDLER_NAME));
                m.setCallbackId(getString(jsonObject, CALLBACK_ID));
                m.setResponseData(getString(jsonObject, RESPONSE_DATA));
                m.setResponseId(getString(jsonObject, RESPONSE_ID));
                m.setData(getString(jsonObject, DATA));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String getString(JSONObject jsonObject, String name) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so both become a Java null; any
        // other value becomes its string form, so the number 5 becomes "5" and data {"a":1}
        // becomes the text {"a":1}.
        return jsonObject.isNull(name) ? null : jsonObject.getString(name);
    }
}
