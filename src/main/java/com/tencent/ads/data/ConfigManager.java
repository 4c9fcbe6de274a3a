package com.tencent.ads.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.device.DeviceInfo;
import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigManager
{
  /**
   * Set at the end of a complete initReportInfo run; later calls collect nothing, so a context set
   * afterwards does not refresh the network or screen fields.
   */
  private boolean deviceInfoReady = false;
  private Context context;
  /**
   * Replaced by a successful readConfigFile and set to null on any read failure, which is why
   * validateConfig, updateConfigInfo and removeModule check for null.
   */
  public AdExtraData localConfig = new AdExtraData();
  /**
   * Module name to VideoInfo map; updateConfigInfo reads the entry from here and puts the updated
   * entry back both here and into localConfig's extras.
   */
  public Map moduleConfigs = new HashMap();
  public ReportInfo2 reportInfo = new ReportInfo2();

  public int validateConfig()
  {
    // Stays 304 if any comparison throws, for example when a getter returns null, because the
    // catch below swallows the exception.
    int result = 304;
    try
    {
      if (this.localConfig == null)
        result = 287;
      else if (!this.localConfig.getTitle().equals("1.1.0.14"))
        result = 291;
      else if (!this.localConfig.getUrl().equals(this.reportInfo.getUrl()))
        result = 288;
      else if (!this.localConfig.getImageUrl().equals(this.reportInfo.getVersion()))
        result = 289;
      else if (!this.localConfig.getDesc().equals(this.reportInfo.getDesc()))
        result = 290;
      else
        result = 0;
    }
    catch (Exception e)
    {
    }
    return result;
  }

  /**
   * Reads one AdExtraData object from path into localConfig. An empty path gives 263. On failure
   * localConfig becomes null and the code names the cause: 264 for a corrupt stream header, 265
   * for a missing file, 267 for an unknown class, 262 for other I/O errors or throwables, and 266
   * when closing fails. Being synchronized like writeConfigFile keeps a read from overlapping a
   * write on the same instance.
   */
  public synchronized int readConfigFile(String path)
  {
    int result;
    if (TextUtils.isEmpty(path))
    {
      Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "config file path is null");
      result = 263;
    }
    else
    {
      ObjectInputStream inputStream;
      FileInputStream fileInputStream = null;
      // Lets the finally block close the raw file stream only when reading failed.
      boolean readDone = false;
      // StreamCorruptedException and FileNotFoundException are subtypes of IOException, so their
      // handlers must stay above the IOException handler to keep their own codes.
      try
      {
        fileInputStream = new FileInputStream(path);
        inputStream = new ObjectInputStream(fileInputStream);
        this.localConfig = ((AdExtraData)inputStream.readObject());
        readDone = true;
      }
      catch (StreamCorruptedException e)
      {
        e.printStackTrace();
        this.localConfig = null;
        return 264;
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        this.localConfig = null;
        return 265;
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
        this.localConfig = null;
        return 267;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.localConfig = null;
        return 262;
      }
      catch (Throwable t)
      {
        // Catches what the handlers above miss, such as a ClassCastException when the file holds
        // an object of another type.
        this.localConfig = null;
        return 262;
      }
      finally
      {
        if (!readDone && fileInputStream != null)
        {
          try
          {
            fileInputStream.close();
          }
          catch (IOException e)
          {
          }
        }
      }
      try
      {
        // Closing the object stream also closes the file stream under it; if closing fails, the
        // object just read is dropped and 266 is returned.
        inputStream.close();
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "ReadConfigFile():read config file success path:" + path);
        result = 0;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.localConfig = null;
        result = 266;
      }
      catch (Throwable t)
      {
        this.localConfig = null;
        result = 266;
      }
    }
    return result;
  }

  /**
   * Updates the named module's VideoInfo with type, version as title, cid, a folder name and the
   * live flag. Every file entry gets the version as its extra, and the result is saved to
   * fileDesc.dat under reportInfo's path. Returns 2 for an empty argument or a null localConfig,
   * 283 when moduleName is not in moduleConfigs, and 281 when the module has no file entries.
   * Otherwise it returns the write result.
   */
  public int updateConfigInfo(String moduleName, int type, String version, String cid)
  {
    int result;
    if ((!TextUtils.isEmpty(moduleName)) && (!TextUtils.isEmpty(version)) && (!TextUtils.isEmpty(cid)) && (this.localConfig != null))
    {
      // These copies come before the module lookup, so localConfig changes in memory even when 283
      // or 281 is returned.
      this.localConfig.setUrl(this.reportInfo.getUrl());
      this.localConfig.setImageUrl(this.reportInfo.getVersion());
      this.localConfig.setDesc(this.reportInfo.getDesc());
      this.localConfig.setLabel(this.reportInfo.getPath());
      this.localConfig.setTitle("1.1.0.14");
      VideoInfo videoInfo = (VideoInfo)getModuleConfigs().get(moduleName);
      if (videoInfo == null)
      {
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "UpdateConfigFileInfo():module not exist, erro:283");
        result = 283;
      }
      else
      {
        videoInfo.setType(type);
        videoInfo.setTitle(version);
        videoInfo.setCid(cid);
        // ModuleUpdateManager appends this folder name to reportInfo's path to find the module's
        // files; module "abc" at version "1.2" gives "abc_1.2".
        videoInfo.setUrl(moduleName + "_" + version);
        // registerModule creates entries with live set to false, and the path lookups in
        // ModuleUpdateManager return an empty string for entries that are not live.
        videoInfo.setLive(true);
        Map fileInfos = videoInfo.getExtras();
        if ((fileInfos != null) && (fileInfos.size() > 0))
        {
          for (String fileName : (Set<String>)fileInfos.keySet())
          {
            ReportInfo reportInfo = (ReportInfo)fileInfos.get(fileName);
            reportInfo.setExtra(version);
            // Replacing the value of an existing key is not a structural change for a HashMap, the
            // type registerModule stores here, so iterating over keySet does not throw
            // ConcurrentModificationException.
            fileInfos.put(fileName, reportInfo);
          }
          videoInfo.setExtras(fileInfos);
          getModuleConfigs().put(moduleName, videoInfo);
          // Mirrors the entry into localConfig's extras, which is the map that gets saved and that
          // the path lookups read.
          this.localConfig.getExtras().put(moduleName, videoInfo);
          // This is the same fileDesc.dat that ModuleUpdateManager loads during init.
          result = writeConfigFile(this.reportInfo.getPath() + "fileDesc.dat");
          // retry the write once
          if (result != 0)
            result = writeConfigFile(this.reportInfo.getPath() + "fileDesc.dat");
        }
        else
        {
          Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "UpdateConfigFileInfo():file not exist, erro:281");
          result = 281;
        }
      }
    }
    else
    {
      Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "config file path is null");
      result = 2;
    }
    return result;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * Saves localConfig to path, first deleting any regular file already there; FileOutputStream
   * would truncate the file anyway. Returns 263 for an empty path or a path that cannot be opened,
   * 271 if delete throws, and 284 for other failures. Returns 0 once the object stream has been
   * flushed and closed. A null localConfig is written as a null reference, which readConfigFile
   * reads back as null and validateConfig then reports as 287.
   */
  public synchronized int writeConfigFile(String path)
  {
    int result;
    if (TextUtils.isEmpty(path))
    {
      Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "config file path is null");
      result = 263;
    }
    else
    {
      File file = new File(path);
      if ((file.exists()) && (file.isFile()))
      {
        // Set in advance so the catch can return it if delete throws; a successful delete is
        // followed by the write, which overwrites it.
        result = 271;
        try
        {
          file.delete();
        }
        catch (Exception e)
        {
          return result;
        }
      }
      FileOutputStream fileOutputStream = null;
      try
      {
        fileOutputStream = new FileOutputStream(path);
        ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
        outputStream.writeObject(this.localConfig);
        outputStream.flush();
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "WriteConfigFile():write config file success");
        outputStream.close();
        result = 0;
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "WriteConfigFile():config file path Invalid, path:" + path);
        result = 263;
      }
      catch (Exception e)
      {
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "WriteConfigFile():write config file failed, path:" + path);
        e.printStackTrace();
        result = 284;
      }
      finally
      {
        // Runs in every case; closing a stream that the object stream has already closed has no
        // effect.
        if (fileOutputStream != null)
        {
          try
          {
            fileOutputStream.close();
          }
          catch (IOException e)
          {
          }
        }
      }
    }
    return result;
  }

  public AdExtraData getLocalConfig()
  {
    return this.localConfig;
  }

  public ReportInfo2 getReportInfo()
  {
    return this.reportInfo;
  }

  /**
   * Removes the module only from localConfig's extras and does not rewrite fileDesc.dat, so the
   * removal lasts only until the next write. moduleConfigs keeps its entry.
   */
  public void removeModule(String moduleName)
  {
    if (this.localConfig != null)
    {
      Map modules = this.localConfig.getExtras();
      if (!modules.isEmpty())
      {
        Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "删除模块：" + moduleName);
        modules.remove(moduleName);
      }
    }
  }

  public Map getModuleConfigs()
  {
    return this.moduleConfigs;
  }

  /**
   * Fills reportInfo with platform, OS, device, app, memory and network details once per instance.
   * Without a context, the network type, network code and screen metrics are skipped. A throwable
   * at any step stops the remaining steps and is logged, and deviceInfoReady stays false, so a
   * later call starts over.
   */
  public void initReportInfo()
  {
    try
    {
      if (!this.deviceInfoReady)
      {
        if (this.context != null)
        {
          this.reportInfo.setNetType(NetworkUtils.getNetType(this.context));
          this.reportInfo.setNetworkCode(String.valueOf(NetworkUtils.getNetworkCode(this.context)));
        }
        String model = Build.MODEL;
        String encodedModel;
        try
        {
          // URL encoding turns spaces and reserved characters into safe text, so "Pixel 5" becomes
          // "Pixel+5"; on failure a marker string is stored as the model instead.
          encodedModel = URLEncoder.encode(model.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          encodedModel = "encodeErr";
        }
        catch (Throwable t)
        {
          t.printStackTrace();
          encodedModel = "unKnownException";
        }
        this.reportInfo.setPlatform("2");
        this.reportInfo.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
        this.reportInfo.setProductId("12");
        this.reportInfo.setAppVersion(NetworkUtil.getAppVersion());
        this.reportInfo.setModel(encodedModel);
        this.reportInfo.setType("1");
        this.reportInfo.setDeviceType(DeviceInfo.getDeviceType());
        this.reportInfo.setPlayerVersion(PlayerConfig.getPlayerVersion());
        if (this.context != null)
        {
          this.reportInfo.setScreenWidth(NetworkUtils.getScreenWidth(this.context));
          this.reportInfo.setScreenHeight(NetworkUtils.getScreenHeight(this.context));
          this.reportInfo.setDensity(NetworkUtils.getDensity(this.context));
        }
        this.reportInfo.setCpuCount(String.valueOf(NetworkUtils.getCpuCount()));
        // Integer division by 1000 drops the remainder, so 123456 becomes "123".
        this.reportInfo.setUptime(String.valueOf(NetworkUtils.getUptime() / 1000L));
        this.reportInfo.setMemory(String.valueOf(NetworkUtils.getMemory()));
        // A new value in [0, 1) on each fill, stored as text.
        this.reportInfo.setRandom(String.valueOf(Math.random()));
        try
        {
          // Unlike the model above, a failure here leaves the encoded model unset.
          this.reportInfo.setEncodedModel(URLEncoder.encode(Build.MODEL, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        this.reportInfo.setOsVersion(Build.VERSION.RELEASE);
        this.reportInfo.setPlayerType(PlayerConfig.getPlayerType());
        this.reportInfo.setOperatorName(NetworkUtil.getOperatorName());
        this.reportInfo.setNetworkName(NetworkUtil.getNetworkName());
        this.deviceInfoReady = true;
      }
    }
    catch (Throwable t)
    {
      Logger.log("LoadConfig.java", 0, 40, "ModuleUpdate", "初始化本地信息失败：" + t.toString());
    }
  }
}
