/*
 * Callbacks reporting an error message, completion, or a loaded list such as play URLs.
 */
package com.teltaria.esportsgo.liveroom;

import java.util.ArrayList;

public interface ParserListener {
    public void onError(String message);

    public void onFinish();

    public void onListLoaded(ArrayList list);
}
