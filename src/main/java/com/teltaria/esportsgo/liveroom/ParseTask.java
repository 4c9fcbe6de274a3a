/*
 * Runnable that hands one JSON payload to the DataParser method chosen by its type code and then
 * calls the callback. The codes are 0 for tag categories, 1 for tag-video links, 2 for demand
 * videos, 3 for live rooms and 4 for tag-live links. Any other code parses nothing but still calls
 * back.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.Context;

public class ParseTask implements Runnable{

    public Callback callback;
    private int type;
    private String data;
    private Context context;

    public ParseTask(int type, String data, Context context) {
        this.type = type;
        this.data = data;
        this.context = context;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                DataParser.parseTagCategory(data, context);
                break;
            case 1:
                DataParser.parseTagDemand(data, context);
                break;
            case 2:
                DataParser.parseDemandList(data, context);
                break;
            case 3:
                DataParser.parseLive(data, context);
                break;
            case 4:
                DataParser.parseTagLive(data, context);
                break;
            default:
                break;
        }

        // callback must be set before run. It is called whether or not parsing succeeded, because
        // the parse methods swallow their errors.
        callback.onComplete();
    }
}
