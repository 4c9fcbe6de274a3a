// Stand-in for the JCE serialization library (not available): the base of every tag-typed struct.
package com.qq.taf.jce;

public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}
