/*
 * Holds two lists that are shared by reference: ModuleInfo entries queued by enqueueModule and
 * ModuleInfo2 tasks. Each is a Collections.synchronizedList, so single calls are atomic, but code
 * that iterates over a returned list must lock it.
 */
package com.tencent.ads.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleQueue
{
  private List moduleInfos;
  private List tasks;

  public ModuleQueue()
  {
    this.tasks = Collections.synchronizedList(new ArrayList());
    this.moduleInfos = Collections.synchronizedList(new ArrayList());
  }

  public void addModuleInfo(ModuleInfo moduleInfo)
  {
    this.moduleInfos.add(moduleInfo);
  }

  public void addTask(ModuleInfo2 task)
  {
    this.tasks.add(task);
  }

  public List getModuleInfos()
  {
    return this.moduleInfos;
  }

  public List getTasks()
  {
    return this.tasks;
  }
}
