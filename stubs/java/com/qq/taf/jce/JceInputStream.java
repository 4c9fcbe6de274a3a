// Stand-in for the JCE serialization library (not available): reads the tag-typed records that
// JceOutputStream writes. Fields are looked up by tag in ascending order; records with other tags
// are skipped. A missing required field throws; a missing optional one gives the default.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class JceInputStream {
    private final byte[] data;
    private int pos;
    private String encoding = "UTF-8";
    private int headType;

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    private int u8() {
        if (pos >= data.length) {
            throw new IllegalStateException("jce: buffer underflow");
        }
        return data[pos++] & 0xFF;
    }

    private long signed(int n) {
        long v = (byte) u8();
        for (int i = 1; i < n; i++) {
            v = (v << 8) | u8();
        }
        return v;
    }

    /** Moves to the record with this tag and leaves headType set; false if it is not there. */
    private boolean seek(int tag, boolean required) {
        while (pos < data.length) {
            int start = pos;
            int head = u8();
            int type = head & 0x0F;
            int t = head >> 4;
            if (t == 15) {
                t = u8();
            }
            if (type == JceOutputStream.STRUCT_END || t > tag) {
                pos = start;
                break;
            }
            if (t == tag) {
                headType = type;
                return true;
            }
            skip(type);
        }
        if (required) {
            throw new IllegalStateException("jce: required tag " + tag + " missing");
        }
        return false;
    }

    private void skip(int type) {
        switch (type) {
            case JceOutputStream.BYTE: pos += 1; break;
            case JceOutputStream.SHORT: pos += 2; break;
            case JceOutputStream.INT: pos += 4; break;
            case JceOutputStream.LONG: pos += 8; break;
            case JceOutputStream.ZERO: break;
            case JceOutputStream.STRING1: pos += u8(); break;
            case JceOutputStream.STRING4: pos += (int) signed(4); break;
            case JceOutputStream.BYTES: pos += (int) readNumber(0); break;
            case JceOutputStream.LIST: {
                int n = (int) readNumber(0);
                for (int i = 0; i < n; i++) {
                    seek(0, true);
                    skip(headType);
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN: skipToStructEnd(); break;
            default: throw new IllegalStateException("jce: bad type " + type);
        }
    }

    private void skipToStructEnd() {
        while (true) {
            int head = u8();
            if ((head >> 4) == 15) {
                u8();
            }
            if ((head & 0x0F) == JceOutputStream.STRUCT_END) {
                return;
            }
            skip(head & 0x0F);
        }
    }

    private long readNumber(int tag) {
        seek(tag, true);
        return number();
    }

    private long number() {
        switch (headType) {
            case JceOutputStream.ZERO: return 0;
            case JceOutputStream.BYTE: return signed(1);
            case JceOutputStream.SHORT: return signed(2);
            case JceOutputStream.INT: return signed(4);
            case JceOutputStream.LONG: return signed(8);
            default: throw new IllegalStateException("jce: not a number, type " + headType);
        }
    }

    public boolean read(boolean def, int tag, boolean required) {
        return seek(tag, required) ? number() != 0 : def;
    }

    public int read(int def, int tag, boolean required) {
        return seek(tag, required) ? (int) number() : def;
    }

    public long read(long def, int tag, boolean required) {
        return seek(tag, required) ? number() : def;
    }

    public String readString(int tag, boolean required) {
        if (!seek(tag, required)) {
            return "";
        }
        return string();
    }

    private String string() {
        int len;
        if (headType == JceOutputStream.STRING1) {
            len = u8();
        } else if (headType == JceOutputStream.STRING4) {
            len = (int) signed(4);
        } else {
            throw new IllegalStateException("jce: not a string, type " + headType);
        }
        try {
            String s = new String(data, pos, len, encoding);
            pos += len;
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        if (!seek(tag, required)) {
            return def;
        }
        if (headType != JceOutputStream.BYTES) {
            throw new IllegalStateException("jce: not bytes, type " + headType);
        }
        int len = (int) readNumber(0);
        byte[] b = new byte[len];
        System.arraycopy(data, pos, b, 0, len);
        pos += len;
        return b;
    }

    /** Reads into a new instance of the sample's class; the sample itself is the default. */
    public <T extends JceStruct> T read(T sample, int tag, boolean required) {
        if (!seek(tag, required)) {
            return sample;
        }
        T s = newInstance(sample);
        readStructBody(s);
        return s;
    }

    private void readStructBody(JceStruct s) {
        if (headType != JceOutputStream.STRUCT_BEGIN) {
            throw new IllegalStateException("jce: not a struct, type " + headType);
        }
        s.readFrom(this);
        skipToStructEnd();
    }

    /** Elements are read as the sample's class: a String or a JceStruct. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readList(T sample, int tag, boolean required) {
        if (!seek(tag, required)) {
            return null;
        }
        if (headType != JceOutputStream.LIST) {
            throw new IllegalStateException("jce: not a list, type " + headType);
        }
        int n = (int) readNumber(0);
        ArrayList<T> list = new ArrayList<T>(n);
        for (int i = 0; i < n; i++) {
            seek(0, true);
            if (sample instanceof JceStruct) {
                JceStruct s = newInstance((JceStruct) sample);
                readStructBody(s);
                list.add((T) s);
            } else {
                list.add((T) string());
            }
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
