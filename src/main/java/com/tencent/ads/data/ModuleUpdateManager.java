/*
 * Coordinates module updates. init fills report data in the ConfigManager, loads and validates
 * fileDesc.dat from the report path, then starts the update worker and the task scheduler.
 * updateModule runs under a lock: it checks the requested module and files against the loaded
 * config, renames the module folder when only the version differs, registers the module, queues it
 * and wakes a waiting worker. getModuleFilePath and getModulePath find files of a live module
 * under the report path and return an empty string when anything is missing. Until a valid config
 * is loaded, updateModule skips its checks.
 */
package com.tencent.ads.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModuleUpdateManager
{
  private Context context;
  private ConfigManager configManager;
  /**
   * True only after fileDesc.dat was read and passed validateConfig; updateModule runs its
   * consistency checks only when this is set.
   */
  private boolean configLoaded;
  private boolean initialized;
  private Lock lock;
  private ModuleQueue moduleQueue;
  private TaskQueue scheduler;
  private UpdateWorker worker;
  /**
   * After updateModule signals the worker, true means the worker was not waiting at that moment;
   * setUpdating lets other code change it.
   */
  private boolean updating;

  /**
   * Creates one ConfigManager and one ModuleQueue and gives the same instances to the TaskQueue,
   * the UpdateWorker and the StatReporter singleton, so all of them see the changes this class
   * makes.
   */
  public ModuleUpdateManager()
  {
    this.lock = new ReentrantLock();

    this.initialized = false;
    this.configLoaded = false;
    this.updating = false;
    this.configManager = new ConfigManager();
    this.moduleQueue = new ModuleQueue();
    this.scheduler = new TaskQueue(this.configManager, this.moduleQueue);
    StatReporter.getInstance().setConfigManager(this.configManager);
    this.worker = new UpdateWorker(this.scheduler, this.configManager, this.moduleQueue, this);
  }

  /**
   * Reads dirPath plus "fileDesc.dat", retrying once, then validates the content. Returns 280 and
   * changes nothing when the file is absent. On a read or validation failure the file is deleted,
   * configLoaded becomes false and the failure code is returned, or 271 if delete throws. dirPath
   * must end with a separator because the file name is appended directly.
   */
  private int loadConfigFile(String dirPath)
  {
    String configPath = dirPath + "fileDesc.dat";
    File configFile = new File(configPath);
    int result;
    if ((configFile.isFile()) && (configFile.exists()))
    {
      result = this.configManager.readConfigFile(configPath);
      // retry the read once
      if (result != 0)
        result = this.configManager.readConfigFile(configPath);
      if (result == 0)
      {
        result = this.configManager.validateConfig();
        if (result == 0)
        {
          this.configLoaded = true;
        }
        else
        {
          try
          {
            // A file that can be read but does not match the current report info is deleted, so
            // the next save starts again from scratch.
            configFile.delete();
          }
          catch (Exception e)
          {
            return 271;
          }
          Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "配置文件信息不配置,ret: " + result + " path:" + dirPath);
          this.configLoaded = false;
        }
      }
      else
      {
        try
        {
          configFile.delete();
        }
        catch (Exception e)
        {
          return 271;
        }
        this.configLoaded = false;
      }
    }
    else
    {
      Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "config file not exist, path:" + dirPath);
      result = 280;
    }
    return result;
  }

  /**
   * Builds a new VideoInfo for the module with the version as title and live set to false. It adds
   * one ReportInfo per file name, keyed by that name, then replaces any earlier entry in
   * moduleConfigs. Quality holds the number of files, for example 3 for three names.
   */
  private int registerModule(String moduleName, String version, String[] fileNames)
  {
    VideoInfo videoInfo = new VideoInfo();
    videoInfo.setVid(moduleName);
    videoInfo.setTitle(version);
    videoInfo.setType(0);
    videoInfo.setLive(false);
    videoInfo.setDuration(1);
    videoInfo.setQuality(fileNames.length);
    if (videoInfo.getDuration() == 1)
    {
      HashMap fileInfos = new HashMap();
      for (int i = 0; i < fileNames.length; i++)
      {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setCode(fileNames[i]);
        reportInfo.setExtra(version);
        fileInfos.put(fileNames[i], reportInfo);
      }
      videoInfo.setExtras(fileInfos);
    }
    this.configManager.getModuleConfigs().put(moduleName, videoInfo);
    return 0;
  }

  /**
   * Adds a ModuleInfo holding the version in its path field unless a queued entry already has that
   * name, so a repeated request keeps the first version that was queued.
   */
  private void enqueueModule(String moduleName, String version)
  {
    for (int i = 0; i < this.moduleQueue.getModuleInfos().size(); i++)
    {
      if (moduleName.equals(((ModuleInfo)this.moduleQueue.getModuleInfos().get(i)).getName()))
      {
        Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "模块名已存在队列中，忽略 " + moduleName);
        return;
      }
    }
    ModuleInfo moduleInfo = new ModuleInfo();
    moduleInfo.setName(moduleName);
    moduleInfo.setPath(version);
    this.moduleQueue.addModuleInfo(moduleInfo);
  }

  /**
   * Joins reportInfo's path, the module's url (moduleName_version) and fileName; "/data/m/",
   * "abc_1.2" and "a.so" give "/data/m/abc_1.2/a.so". Returns an empty string in several cases: an
   * argument is empty, the config or module is missing, the module is not live, the folder is
   * absent, or the file is missing or not a regular file.
   */
  public String getModuleFilePath(String moduleName, String fileName)
  {
    String filePath;
    if ((!TextUtils.isEmpty(moduleName)) && (!TextUtils.isEmpty(fileName)) && (this.configManager.getLocalConfig() != null))
    {
      VideoInfo videoInfo = (VideoInfo)this.configManager.getLocalConfig().getExtras().get(moduleName);
      if (videoInfo == null)
      {
        filePath = "";
      }
      else if (!videoInfo.isLive())
      {
        filePath = "";
      }
      else
      {
        String modulePath = this.configManager.getReportInfo().getPath() + videoInfo.getUrl();
        File moduleDir = new File(modulePath);
        if ((moduleDir.isDirectory()) && (moduleDir.exists()))
        {
          if (!modulePath.endsWith(File.separator))
            filePath = modulePath + File.separator + fileName;
          else
            filePath = modulePath + fileName;
          File file = new File(filePath);
          if (!file.exists())
            filePath = "";
          else if (!file.isFile())
            filePath = "";
        }
        else
        {
          filePath = "";
        }
      }
    }
    else
    {
      filePath = "";
    }
    return filePath;
  }

  /**
   * Returns the module's folder path only when every name in fileNames exists as a regular file
   * inside that folder. Otherwise, or when the module is missing or not live, it returns an empty
   * string. The path has no separator at its end unless the url itself ends with one.
   */
  public String getModulePath(String moduleName, List fileNames)
  {
    String modulePath;
    if ((!TextUtils.isEmpty(moduleName)) && (fileNames != null) && (fileNames.size() > 0) && (this.configManager.getLocalConfig() != null))
    {
      Map modules = this.configManager.getLocalConfig().getExtras();
      if (modules.size() <= 0)
      {
        modulePath = "";
      }
      else
      {
        VideoInfo videoInfo = (VideoInfo)modules.get(moduleName);
        if ((videoInfo != null) && (moduleName != null) && (fileNames != null) && (fileNames.size() > 0))
        {
          if (!videoInfo.isLive())
          {
            modulePath = "";
          }
          else
          {
            modulePath = this.configManager.getReportInfo().getPath() + videoInfo.getUrl();
            File moduleDir = new File(modulePath);
            if ((moduleDir.isDirectory()) && (moduleDir.exists()))
            {
              // every requested file must exist inside the module folder
              for (int i = 0; i < fileNames.size(); i++)
              {
                File file;
                if (!modulePath.endsWith(File.separator))
                  file = new File(modulePath + File.separator + (String)fileNames.get(i));
                else
                  file = new File(modulePath + (String)fileNames.get(i));
                if (!file.exists())
                  return "";
                if (!file.isFile())
                  return "";
              }
              return modulePath;
            }
            modulePath = "";
          }
        }
        else
        {
          modulePath = "";
        }
      }
    }
    else
    {
      modulePath = "";
    }
    return modulePath;
  }

  /**
   * Runs once; a second call only logs and returns 0. A missing config file (280) still starts the
   * worker and the scheduler and marks the manager initialized, but init returns 280. Any other
   * load failure returns its code and leaves initialized false, so init can be called again.
   */
  public int init(String appId, String commonVersion, int buildCode, String sourceId, String channelId, Context context)
  {
    int result = 0;
    if (this.initialized)
    {
      Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
    }
    else
    {
      this.context = context;
      this.configManager.setContext(this.context);
      this.configManager.getReportInfo().setAppId(appId);
      this.configManager.getReportInfo().setChannelId(channelId);
      this.configManager.getReportInfo().setCommonVersion(commonVersion);
      this.configManager.getReportInfo().setSourceId(sourceId);
      this.configManager.getReportInfo().setBuildCode(Integer.toString(buildCode));
      // Device identifiers go to the ConfigManager reached through Environment2, which is not
      // necessarily the one built in this instance's constructor.
      ReportInfo2 reportInfo = Environment2.getInstance().getCore().getConfigManager().getReportInfo();
      if (reportInfo != null)
      {
        try
        {
          if (this.context != null)
          {
            String deviceId = NetworkUtils.getDeviceId(this.context);
            reportInfo.setImei(Utils.formatDeviceId(deviceId));
            reportInfo.setImsi(String.valueOf(Utils.parseDeviceId(deviceId)));
            reportInfo.setMac(String.valueOf(Utils.parseDeviceId(deviceId)));
            reportInfo.setAppVersion(NetworkUtil.getAppVersion());
          }
        }
        catch (Throwable t)
        {
          Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "初始化本地信息失败：" + t.toString());
        }
      }
      result = loadConfigFile(this.configManager.getReportInfo().getPath());
      if ((result != 0) && (result != 280))
      {
        Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "load local config file failed. filepath:" + this.configManager.getReportInfo().getPath() + " erro:" + result);
      }
      else
      {
        try
        {
          try
          {
            // The worker is started before the scheduler; an InterruptedException from either
            // start gives 12288.
            this.worker.start();
            this.scheduler.start();
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            result = 12288;
            Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "thread start failed, erro:" + 12288);
          }
        }
        catch (Throwable t)
        {
          // ignored, initialization is still marked as done
        }
        this.initialized = true;
      }
    }
    return result;
  }

  /**
   * When a config is loaded, the checks run in order: localConfig present (287), extras not empty
   * (267), module known (283), every requested file listed (281). Codes 283 and 281 still go on to
   * registration, and 281 also removes the module from localConfig's extras. Any other nonzero
   * code releases the lock and returns early. The returned code can be nonzero even though the
   * module was queued.
   */
  public int updateModule(String moduleName, String version, String[] fileNames)
  {
    int result = 0;
    this.lock.lock();
    if (this.configLoaded)
    {
      result = 0;
      check:
      {
        if (this.configManager.getLocalConfig() == null)
        {
          result = 287;
        }
        else
        {
          Map modules = this.configManager.getLocalConfig().getExtras();
          if (modules.size() <= 0)
          {
            result = 267;
          }
          else
          {
            VideoInfo videoInfo = (VideoInfo)modules.get(moduleName);
            if (videoInfo == null)
            {
              result = 283;
            }
            else
            {
              Map fileInfos = videoInfo.getExtras();
              if ((fileNames != null) && (fileNames.length > 0))
              {
                for (String fileName : fileNames)
                {
                  if (fileInfos.get(fileName) == null)
                  {
                    result = 281;
                    break check;
                  }
                }
                // the local module folder carries another version: rename it to the requested one
                if (!version.equals(videoInfo.getTitle()))
                {
                  // String.replace swaps every occurrence of the old version text in url; url
                  // "abc_1.0" with old title "1.0" and version "1.1" becomes "abc_1.1".
                  String newUrl = videoInfo.getUrl().replace(videoInfo.getTitle(), version);
                  String oldVersion = videoInfo.getTitle();
                  String oldPath = this.configManager.getReportInfo().getPath() + videoInfo.getUrl();
                  String newPath = this.configManager.getReportInfo().getPath() + newUrl;
                  File moduleDir = new File(oldPath);
                  // A missing folder or a failed rename gives 281, which leads to re-registration
                  // and removal from localConfig below.
                  if (!moduleDir.isDirectory() || !moduleDir.renameTo(new File(newPath)))
                  {
                    result = 281;
                  }
                  else
                  {
                    videoInfo.setUrl(newUrl);
                    videoInfo.setTitle(version);
                    for (String fileName : fileNames)
                    {
                      ReportInfo reportInfo = (ReportInfo)fileInfos.get(fileName);
                      if (reportInfo != null)
                        reportInfo.setExtra(version);
                    }
                    Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "模块名：" + videoInfo.getVid() + "； 错误版本号：" + oldVersion + "； 新版本号：" + videoInfo.getTitle());
                    // The write result, after one retry, becomes the method's result; the rename
                    // is reported to StatReporter with code 285 whatever the write returned.
                    int writeResult = this.configManager.writeConfigFile(this.configManager.getReportInfo().getPath() + "fileDesc.dat");
                    result = writeResult != 0 ? this.configManager.writeConfigFile(this.configManager.getReportInfo().getPath() + "fileDesc.dat") : writeResult;
                    StatReporter.getInstance().report(285, 2, 1, 0, oldVersion, videoInfo.getTitle(), videoInfo.getVid(), 0);
                  }
                }
              }
              else
              {
                result = 281;
              }
            }
          }
        }
      }
      // After this removal, getModuleFilePath and getModulePath return an empty string for the
      // module while it is absent from localConfig.
      if (281 == result)
        this.configManager.getLocalConfig().getExtras().remove(moduleName);
      if ((result != 0) && (result != 283) && (281 != result))
      {
        this.lock.unlock();
        return result;
      }
    }
    try
    {
      // Runs whether or not a config is loaded, so before init succeeds every request is
      // registered and queued without checks.
      registerModule(moduleName, version, fileNames);
      enqueueModule(moduleName, version);
    }
    finally
    {
      this.lock.unlock();
    }
    long startTime = System.currentTimeMillis();
    Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "开始时间：" + startTime);
    try
    {
      // Held while waiting is read and updating is set, so other code holding the worker's lock
      // sees both change together.
      this.worker.workerLock.lock();
      this.updating = true;
      if (this.worker.waiting)
      {
        Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "cgi线程为await状态，唤醒线程");
        this.updating = false;
        // notify requires owning waitLock's monitor; without this block it would throw
        // IllegalMonitorStateException, which the catch below would hide.
        synchronized (this.worker.waitLock)
        {
          this.worker.waiting = false;
          this.worker.waitLock.notify();
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      this.worker.workerLock.unlock();
    }
    Logger.log("CheckFile.java", 0, 40, "ModuleUpdate", "耗时时间：" + (System.currentTimeMillis() - startTime));
    return result;
  }

  public ConfigManager getConfigManager()
  {
    return this.configManager;
  }

  public boolean isUpdating()
  {
    return this.updating;
  }

  /**
   * Removes the module only from localConfig's extras; moduleConfigs and the queue keep their
   * entries.
   */
  public void removeModule(String moduleName)
  {
    this.configManager.removeModule(moduleName);
  }

  public void setUpdating(boolean updating)
  {
    this.updating = updating;
  }
}
