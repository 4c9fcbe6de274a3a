/*
 * Static helpers that delete module files from disk and return 0 on success or a nonzero code
 * otherwise. deleteExpiredModules scans a folder for versions of a module other than the current
 * one and passes each entry older than a maximum age to deleteDirectory. deleteDirectory recurses
 * into subfolders and calls deleteFile for plain files.
 */
package com.tencent.ads.data;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils
{
  /**
   * Deletes the contents depth first, then the folder itself. An empty or blank path gives 272. A
   * path that is not an existing folder gives 0, so a missing folder counts as already gone. A
   * separator is added to the end of the path before the File is built.
   */
  public static int deleteDirectory(String path)
  {
    int result = 0;
    if ((!TextUtils.isEmpty(path)) && (path.trim().length() != 0))
    {
      String dirPath = !path.endsWith(File.separator) ? path + File.separator : path;
      File dir = new File(dirPath);
      if ((dir.exists()) && (dir.isDirectory()))
      {
        File[] files = dir.listFiles();
        int childResult = 0;
        for (int i = 0; i < files.length; i++)
        {
          if (files[i].isFile())
            childResult = deleteFile(files[i].getAbsolutePath());
          else
            childResult = deleteDirectory(files[i].getAbsolutePath());
        }
        // only the result of the last child is checked
        if (childResult != 0)
          result = childResult;
        else if (!dir.delete())
          result = 272;
      }
    }
    else
    {
      result = 272;
    }
    return result;
  }

  /**
   * Deletes each entry in dirPath whose name starts with moduleName, except moduleName_version,
   * once its last-modified time is more than maxAge milliseconds ago. Names are appended to
   * dirPath directly, so dirPath must end with a separator. Matching is by prefix, so "abcd_1"
   * also matches module "abc". Returns the result of the last deletion tried, or 0 if none ran or
   * the folder cannot be listed.
   */
  public static int deleteExpiredModules(String dirPath, String moduleName, String version, long maxAge)
  {
    File[] files = new File(dirPath).listFiles();
    int result = 0;
    if (files == null)
      return result;
    for (int i = 0; i < files.length; i++)
    {
      // other versions of the module, never the current one
      if ((files[i].getName().startsWith(moduleName)) && (!files[i].getName().equals(moduleName + "_" + version)))
      {
        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        String nowText = dateFormat.format(new Date(now));
        String modifiedText = dateFormat.format(new Date(files[i].lastModified()));
        Logger.log("FileOperat.java", 0, 40, "ModuleUpdate", "旧版本模块名：" + files[i].getName() + "当前时间：" + nowText + "，上次修改时间：" + modifiedText + ", 已存在时间:" + (now - files[i].lastModified()) / 1000L + "秒");
        // Age and maxAge are both in milliseconds; the log above shows the age in seconds.
        if (now - files[i].lastModified() > maxAge)
        {
          Logger.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():将被删除的文件名:" + files[i].getName());
          result = deleteDirectory(dirPath + files[i].getName());
          if (result == 0)
            Logger.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():模块文件夹 " + files[i].getName() + " 删除成功");
          else
            Logger.log("FileOperat.java", 0, 40, "ModuleUpdate", "delFilesByPath():模块文件夹 " + files[i].getName() + " 删除失败");
        }
      }
    }
    return result;
  }

  /**
   * Returns 0 when there is no file and when delete() reports false; returns 271 only when delete
   * throws.
   */
  public static int deleteFile(String path)
  {
    File file = new File(path);
    if ((file.isFile()) && (file.exists()))
    {
      int result = 271;
      try
      {
        file.delete();
      }
      catch (Exception e)
      {
        return result;
      }
    }
    return 0;
  }
}
