// Stand-in for the JCE serialization library (not available), our own encoding written from the
// callers: a struct is a run of fields, each a head and a value. The head is one byte,
// (tag << 4) | type, for tags below 15; a larger tag is written as (15 << 4) | type and then the tag
// as a 4-byte int. Types: 1 int (4 bytes), 2 long (8 bytes), 3 boolean (1 byte), 4 string and
// 5 byte array (4-byte length, then the bytes), 6 list (4-byte count, then each element as a tag-0
// field), 7 struct (its fields, then a head of type 0 that ends it). Numbers are big-endian.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

public class JceOutputStream {
    static final int END = 0, INT = 1, LONG = 2, BOOL = 3, STRING = 4, BYTES = 5, LIST = 6, STRUCT = 7;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    private void head(int type, int tag) {
        if (tag < 15) {
            buf.write((tag << 4) | type);
        } else {
            buf.write((15 << 4) | type);
            number(tag, 4);
        }
    }

    private void number(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            buf.write((int) (v >> (8 * i)));
        }
    }

    private void block(byte[] b) {
        number(b.length, 4);
        buf.write(b, 0, b.length);
    }

    public void write(boolean v, int tag) {
        head(BOOL, tag);
        buf.write(v ? 1 : 0);
    }

    public void write(int v, int tag) {
        head(INT, tag);
        number(v, 4);
    }

    public void write(long v, int tag) {
        head(LONG, tag);
        number(v, 8);
    }

    /** A null string is written as an empty one. */
    public void write(String s, int tag) {
        head(STRING, tag);
        try {
            block((s == null ? "" : s).getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A null array is written as an empty one. */
    public void write(byte[] b, int tag) {
        head(BYTES, tag);
        block(b == null ? new byte[0] : b);
    }

    public void write(JceStruct s, int tag) {
        head(STRUCT, tag);
        s.writeTo(this);
        head(END, 0);
    }

    /** Elements are Strings or JceStructs. A null list is not written. */
    public void write(Collection<?> list, int tag) {
        if (list == null) {
            return;
        }
        head(LIST, tag);
        number(list.size(), 4);
        for (Object o : list) {
            if (o instanceof JceStruct) {
                write((JceStruct) o, 0);
            } else {
                write((String) o, 0);
            }
        }
    }
}
