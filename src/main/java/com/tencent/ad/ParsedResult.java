/*
 * Holds a parsed response: its type, label, text and a raw item list, all set once in the
 * constructor. Only type is final; the other fields are package-visible and can be changed by
 * classes in the same package.
 */
package com.tencent.ad;

import java.util.ArrayList;

public class ParsedResult {
    final ParsedResultType type;
    String label;
    String text;
    ArrayList items;

    public ParsedResult(ParsedResultType type, ArrayList items, String label, String text) {
        this.type = type;
        this.items = items;
        this.label = label;
        this.text = text;
    }


    public ArrayList getItems() {
        return items;
    }


    public String getLabel() {
        return label;
    }


    public String getText() {
        return text;
    }
}
