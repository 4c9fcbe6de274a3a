/*
 * Holds a module's name and a path string; enqueueModule in ModuleUpdateManager stores the
 * requested version in the path field.
 */
package com.tencent.ads.data;

public class ModuleInfo
{
  private String name;
  private String path;

  public String getName()
  {
    return this.name;
  }

  public String getPath()
  {
    return this.path;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setPath(String path)
  {
    this.path = path;
  }
}
