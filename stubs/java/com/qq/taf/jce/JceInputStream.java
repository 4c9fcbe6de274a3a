// Stand-in for the JCE serialization library (not available): reads the fields JceOutputStream
// writes (see there for the encoding). Fields are looked up by tag in ascending order; fields with
// other tags are skipped. A missing required field throws; a missing optional one gives the default.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class JceInputStream {
    private final byte[] data;
    private int pos;
    private String encoding = "UTF-8";
    private int type;

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    private long number(int bytes) {
        if (pos + bytes > data.length) {
            throw new IllegalStateException("jce: data ends early");
        }
        long v = data[pos++];
        for (int i = 1; i < bytes; i++) {
            v = (v << 8) | (data[pos++] & 0xFF);
        }
        return v;
    }

    /** Reads a head, leaving its type in {@code type}, and gives its tag. */
    private int head() {
        int h = (int) number(1) & 0xFF;
        type = h & 0x0F;
        int tag = h >> 4;
        return tag == 15 ? (int) number(4) : tag;
    }

    /** Moves to the value of the field with this tag; false if the struct has none. */
    private boolean seek(int tag, boolean required) {
        while (pos < data.length) {
            int start = pos;
            int t = head();
            if (type == JceOutputStream.END || t > tag) {
                pos = start;
                break;
            }
            if (t == tag) {
                return true;
            }
            skip();
        }
        if (required) {
            throw new IllegalStateException("jce: required tag " + tag + " missing");
        }
        return false;
    }

    /** Skips the value of the field whose head was just read. */
    private void skip() {
        switch (type) {
            case JceOutputStream.INT: pos += 4; break;
            case JceOutputStream.LONG: pos += 8; break;
            case JceOutputStream.BOOL: pos += 1; break;
            case JceOutputStream.STRING:
            case JceOutputStream.BYTES: pos += (int) number(4); break;
            case JceOutputStream.LIST:
                for (int n = (int) number(4); n > 0; n--) {
                    head();
                    skip();
                }
                break;
            case JceOutputStream.STRUCT: skipToEnd(); break;
            default: throw new IllegalStateException("jce: bad type " + type);
        }
    }

    private void skipToEnd() {
        while (true) {
            head();
            if (type == JceOutputStream.END) {
                return;
            }
            skip();
        }
    }

    private void expect(int t) {
        if (type != t) {
            throw new IllegalStateException("jce: type " + type + " where " + t + " was expected");
        }
    }

    private long value() {
        switch (type) {
            case JceOutputStream.INT: return number(4);
            case JceOutputStream.LONG: return number(8);
            case JceOutputStream.BOOL: return number(1);
            default: throw new IllegalStateException("jce: not a number, type " + type);
        }
    }

    private byte[] block() {
        int len = (int) number(4);
        if (len < 0 || pos + len > data.length) {
            throw new IllegalStateException("jce: data ends early");
        }
        byte[] b = new byte[len];
        System.arraycopy(data, pos, b, 0, len);
        pos += len;
        return b;
    }

    public boolean read(boolean def, int tag, boolean required) {
        return seek(tag, required) ? value() != 0 : def;
    }

    public int read(int def, int tag, boolean required) {
        return seek(tag, required) ? (int) value() : def;
    }

    public long read(long def, int tag, boolean required) {
        return seek(tag, required) ? value() : def;
    }

    public String readString(int tag, boolean required) {
        return seek(tag, required) ? string() : "";
    }

    private String string() {
        expect(JceOutputStream.STRING);
        try {
            return new String(block(), encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        if (!seek(tag, required)) {
            return def;
        }
        expect(JceOutputStream.BYTES);
        return block();
    }

    /** Reads into a new instance of the sample's class; the sample itself is the default. */
    public <T extends JceStruct> T read(T sample, int tag, boolean required) {
        return seek(tag, required) ? struct(sample) : sample;
    }

    private <T extends JceStruct> T struct(T sample) {
        expect(JceOutputStream.STRUCT);
        T s = newInstance(sample);
        s.readFrom(this);
        skipToEnd();
        return s;
    }

    /** Elements are read as the sample's class: a String or a JceStruct. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readList(T sample, int tag, boolean required) {
        if (!seek(tag, required)) {
            return null;
        }
        expect(JceOutputStream.LIST);
        int n = (int) number(4);
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < n; i++) {
            head();
            list.add(sample instanceof JceStruct ? (T) struct((JceStruct) sample) : (T) string());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T extends JceStruct> T newInstance(T sample) {
        try {
            return (T) sample.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
