/*
 * Asks a fixed web time service for the current time through Volley and passes the reply to an
 * EventListener. Building an instance sends the request at once: the ReturnType picks the
 * plain-text or JSON request, each sent on a RequestQueue created for it. The reply callback stops
 * that queue and then calls the matching onNtpGet overload; on an error the queue is stopped and
 * the listener gets no call.
 */
package com.blogspot.norroren.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class NtpClient implements Response.Listener<String>, Response.ErrorListener {
    private static final String mUrlString = "https://ntp-a1.nict.go.jp/cgi-bin/time";
    /**
     * Text and JSON addresses of the same service, used by getStringTime and getJsonTime.
     */
    private static final String mUrlJson = "https://ntp-a1.nict.go.jp/cgi-bin/json";

    public enum ReturnType {
        STRING,
        JSON;
    }

    public interface EventListener {
        public void onNtpGet(String response);
        public void onNtpGet(JSONObject response);
    }

    private EventListener mEventListener;

    /** Stopped once the reply or the error has arrived, so its threads end. */
    private RequestQueue mQueue;

    public static NtpClient makeInstance(Context context, EventListener eventListener, ReturnType returntype) {
        return new NtpClient(context, eventListener, returntype);
    }

    /**
     * A null returntype sends no request, and mQueue then stays null.
     */
    public NtpClient(Context context, EventListener eventListener, ReturnType returntype) {
        if (returntype == ReturnType.STRING) {
            getStringTime(context, eventListener);
        }
        if (returntype == ReturnType.JSON) {
            getJsonTime(context, eventListener);
        }
    }

    //非同期メソッド
    private void getStringTime(Context context, EventListener eventListener) {
        setEventListener(eventListener);

        // A new request queue is created for every request, and stopped after it.
        mQueue = Volley.newRequestQueue(context);
        // This object is both listener and error listener, so the text reply arrives in
        // onResponse(String) below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mUrlString, this, this);
        mQueue.add(stringRequest);

    }

    private void getJsonTime(Context context, EventListener eventListener) {
        setEventListener(eventListener);
        mQueue = Volley.newRequestQueue(context);
        // The cast picks the constructor taking a JSON request body, here none; the reply goes to
        // onNtpGet(JSONObject).
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, mUrlJson, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mQueue.stop();
                        mEventListener.onNtpGet(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mQueue.stop();
            }
        });

        mQueue.add(jsObjRequest);
    }

    @Override
    public void onResponse(String response) {
        mQueue.stop();
        // A null body is not passed on to the listener.
        if (response != null) mEventListener.onNtpGet(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mQueue.stop();
    }

    private void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

}
