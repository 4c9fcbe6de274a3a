// Stand-in for the JCE serialization library (not available): writes fields as tag-typed records.
// Each record starts with a head byte, (tag << 4) | type; a tag of 15 or more is written as 15
// followed by one byte holding the tag. Integers take the smallest width that holds them.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

public class JceOutputStream {
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, STRING1 = 6, STRING4 = 7,
            LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, BYTES = 13;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private String encoding = "UTF-8";

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    void writeHead(int type, int tag) {
        if (tag < 15) {
            buf.write((tag << 4) | type);
        } else {
            buf.write(0xF0 | type);
            buf.write(tag);
        }
    }

    private void writeBytes(long v, int n) {
        for (int i = n - 1; i >= 0; i--) {
            buf.write((int) (v >> (8 * i)));
        }
    }

    public void write(boolean v, int tag) {
        write(v ? 1 : 0, tag);
    }

    public void write(int v, int tag) {
        write((long) v, tag);
    }

    public void write(long v, int tag) {
        if (v == 0) {
            writeHead(ZERO, tag);
        } else if (v == (byte) v) {
            writeHead(BYTE, tag);
            writeBytes(v, 1);
        } else if (v == (short) v) {
            writeHead(SHORT, tag);
            writeBytes(v, 2);
        } else if (v == (int) v) {
            writeHead(INT, tag);
            writeBytes(v, 4);
        } else {
            writeHead(LONG, tag);
            writeBytes(v, 8);
        }
    }

    public void write(String s, int tag) {
        byte[] b;
        try {
            b = (s == null ? "" : s).getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        if (b.length < 256) {
            writeHead(STRING1, tag);
            buf.write(b.length);
        } else {
            writeHead(STRING4, tag);
            writeBytes(b.length, 4);
        }
        buf.write(b, 0, b.length);
    }

    public void write(byte[] b, int tag) {
        if (b == null) {
            b = new byte[0];
        }
        writeHead(BYTES, tag);
        write(b.length, 0);
        buf.write(b, 0, b.length);
    }

    public void write(JceStruct s, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        s.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    /** Elements are Strings or JceStructs, each written with tag 0. A null list is not written. */
    public void write(Collection<?> list, int tag) {
        if (list == null) {
            return;
        }
        writeHead(LIST, tag);
        write(list.size(), 0);
        for (Object o : list) {
            if (o instanceof JceStruct) {
                write((JceStruct) o, 0);
            } else {
                write((String) o, 0);
            }
        }
    }
}
