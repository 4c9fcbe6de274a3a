/*
 * Keeps static state for downloading, updating and loading the player's native .so modules. Call
 * order matters: applyUpdateConfig sets the update, load and report switches, initUpdateLib
 * records the context and wifi state and builds the module-to-library map, then initializes
 * AdViewListenerImpl and runs a one-time update scan for the modules this device needs. After a
 * successful init, loadLibrary loads a module through the loader, reads its current version and
 * asks for an update, and getLibPath resolves where a library file lives. If init fails or loading
 * is switched off, both methods fall back to the system loader state and the app's lib directory.
 */
package com.tencent.ads.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.DownloadFacadeApi;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.config.UpdateConfig;
import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.sdk.SdkInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;

import common.storage.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块升级
 */
public class UpdateLibHelper {

    /** 下发开关. */
    private static boolean autoUpdate = true;
    /**
     * Load switch from the autoLoadUpdateLib key; when false, loadLibrary and getLibPath skip the
     * module loader and checkModuleUpdate does nothing.
     */
    private static boolean autoLoad = true;
    
    /** 随机上报比例 */
    private static int randomReportRate = 0;

    /** 判断wifi状态. */
    private static boolean isWifi = false;

    /** 模块名与库文件列表对应表. */
    private static HashMap<String, List<String>> moduleLibMap = null;

    /** 上下文. */
    private static Context context = null;
    
    /**
     * True only after AdViewListenerImpl.init succeeded in initUpdateLib; every load, path and
     * update path below checks it.
     */
    private static boolean initialized = false;

    /**
     * Set once checkModuleUpdate finishes a full scan; after that initUpdateLib only swaps the
     * context and returns, so the map and loader are not initialized again.
     */
    private static boolean updateDone = false;

    static {
        // The map is created here but filled only in initUpdateLib, so getModuleLibs returns null
        // for every module before init.
        moduleLibMap = new HashMap<String, List<String>>();
    }

    /**
     * 检测更新
     */
    private synchronized static void checkModuleUpdate() {

        // All four must hold. isWifi is only ever set to true, in initUpdateLib, so it reflects
        // the network at init time; the update helpers below still recheck the live network type.
        if (!updateDone && autoUpdate && isWifi && autoLoad) {

            long startModule = System.currentTimeMillis();

            // 硬解码模块
            int decoderType = NetworkUtils.getHwDecoderLevel();
            // The hardware decoder level selects at most one omx_hw_dec module; any level other
            // than 9, 14, 16 or 17 checks none.
            if (decoderType == 9) {
                checkAndUpdateModule("omx_hw_dec_9", "V0.0.0.0");
            } else if (decoderType == 14) {
                checkAndUpdateModule("omx_hw_dec_14", "V0.0.0.0");
            } else if (decoderType == 16) {
                checkAndUpdateModule("omx_hw_dec_16", "V0.0.0.0");
            } else if (decoderType == 17) {
                checkAndUpdateModule("omx_hw_dec_17", "V0.0.0.0");
            }

            // 1 selects x86 and 2 selects mips, 6 or above selects neon, and any other value such
            // as 0 or 3 selects the plain C core. The version strings are baselines passed to
            // updateModule and carry the same arch prefixes that loadLibrary uses as fallbacks.
            if (NetworkUtils.getCpuArch() == 1) { // x86 cpu
                checkAndUpdateModule("player_core_x86", "V_X860.0.0.0");
            } else if (NetworkUtils.getCpuArch() == 2) {
                checkAndUpdateModule("player_core_mips", "V_MIPS0.0.0.0");
            } else if (NetworkUtils.getCpuArch() >= 6) {
                // 内核库(高)
                checkAndUpdateModule("player_core_neon", "V0.0.0.0");
            } else {
                // 内核库(低)
                checkAndUpdateModule("player_core_c", "V0.0.0.0");
            }

            // P2P库
            checkAndUpdateModule("p2p", "V0.0.0.0");

            int coreVer = Integer.parseInt(NetworkUtil.getSdkVersion().substring(
                    NetworkUtil.getSdkVersion().lastIndexOf(".") + 1, NetworkUtil.getSdkVersion().length()));
            // The nonp2p module is checked only below 211; with 215 it is skipped, while p2p is
            // always checked.
            if (coreVer < 211) {
                // 非P2P库
                checkAndUpdateModule("nonp2p", "V0.0.0.0");
            }

            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "升级模块 moduleUpdateIfInExistence():耗时  :" + (System.currentTimeMillis() - startModule));

            // This flag is set only at the end, so a later call, such as from a second
            // initUpdateLib, scans nothing.
            updateDone = true;
        }

    }

    /**
     * 初始化模块升级
     */
    public synchronized static void initUpdateLib(Context ctx) {

        // On a null context the method returns before storing anything, so any earlier context
        // stays in use.
        if (null == ctx) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] context is null");
            return;
        }

        // The context is stored even when updateDone is already set, so getLibPath and the update
        // checks use the newest context.
        UpdateLibHelper.context = ctx;

        if (updateDone) {
            return;
        }

        long startInit = System.currentTimeMillis();
        
        // Report setup is best effort and every Throwable is swallowed. It uses the current
        // randomReportRate, so applyUpdateConfig has to run first for its rate to apply.
        try {
            AdViewCallbackImpl.getInstance().setContext(UpdateLibHelper.context);
            AdViewCallbackImpl.getInstance().setReportRate(randomReportRate);
        } catch(Throwable e) {
            // 上报初始化失败不影响模块加载
        }
        
        // 模块NonP2PProxy
        List<String> libList_nonp2p = new ArrayList<String>();
        // Each module key maps to the .so files that make it up; the two update helpers send this
        // list to updateModule.
        libList_nonp2p.add("libnonp2pproxy.so");

        // 模块P2PProxy
        List<String> libList_p2p = new ArrayList<String>();
        libList_p2p.add("libp2pproxy.so");

        // 模块HWDec
        List<String> libList_hwdec_9 = new ArrayList<String>();
        libList_hwdec_9.add("libHWDec9.so");

        List<String> libList_hwdec_14 = new ArrayList<String>();
        libList_hwdec_14.add("libHWDec14.so");

        List<String> libList_hwdec_16 = new ArrayList<String>();
        libList_hwdec_16.add("libHWDec16.so");

        List<String> libList_hwdec_17 = new ArrayList<String>();
        libList_hwdec_17.add("libHWDec17.so");

        // 内核库(高)
        List<String> libList_core_h = new ArrayList<String>();
        libList_core_h.add("libPlayerCore_neon.so");
        libList_core_h.add("libTxCodec_neon.so");

        // 内核库(低)
        List<String> libList_core_l = new ArrayList<String>();
        libList_core_l.add("libTxCodec.so");
        libList_core_l.add("libPlayerCore.so");

        // wasabi
        List<String> libList_wasabi = new ArrayList<String>();
        libList_wasabi.add("libWasabiJni.so");

        // 内核库(x86)
        List<String> libList_core_x86 = new ArrayList<String>();
        libList_core_x86.add("libPlayerCore_x86.so");
        libList_core_x86.add("libTxCodec_x86.so");

        // 内核库(mips)
        List<String> libList_core_mips = new ArrayList<String>();
        libList_core_mips.add("libPlayerCore_mips.so");
        libList_core_mips.add("libTxCodec_mips.so");

        // 构建模块-库文件映射表HashMap
        moduleLibMap.put("nonp2p", libList_nonp2p);
        // put replaces existing entries, so if init runs again before updateDone is set, it
        // rebuilds the same map.
        moduleLibMap.put("p2p", libList_p2p);
        moduleLibMap.put("omx_hw_dec_9", libList_hwdec_9);
        moduleLibMap.put("omx_hw_dec_14", libList_hwdec_14);
        moduleLibMap.put("omx_hw_dec_16", libList_hwdec_16);
        moduleLibMap.put("omx_hw_dec_17", libList_hwdec_17);
        moduleLibMap.put("player_core_neon", libList_core_h);
        moduleLibMap.put("player_core_c", libList_core_l);
        moduleLibMap.put("wasabi", libList_wasabi);
        moduleLibMap.put("player_core_x86", libList_core_x86);
        moduleLibMap.put("player_core_mips", libList_core_mips);

        // 获取存储目录
        File path = StorageHelper.getStorageDir(ctx);

        Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "升级模块 initModuleMap():耗时  :" + (System.currentTimeMillis() - startInit));

        long startLoadsystem = System.currentTimeMillis();

        // 网络类型
        if (1 == NetworkUtils.getNetworkType(UpdateLibHelper.context)) {
            // Network type 1 is treated as wifi, the same test the update helpers use.
            UpdateLibHelper.isWifi = true;
        }

        Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "soUpdate = " + autoUpdate + "; isWifi = " + isWifi + "; soLoad = " + autoLoad + "; app_id = " + SdkInfo.getAppId());

        // The switches are handed to the loader only here, so later applyUpdateConfig calls change
        // the local fields but not the values the loader was given.
        AdViewListenerImpl.getInstance().setFlags(autoUpdate, autoLoad);
        // 初始化加载
        boolean loadSuccess = AdViewListenerImpl.getInstance().init(
                null == path ? null : path.getAbsolutePath(),
                UpdateConfig.hostAppId,
                UpdateConfig.hostAppKey,
                UpdateConfig.hostAppId,
                UpdateConfig.hostAppVersion,
                context);
        // On failure, initialized stays false and no scan runs, so updateDone stays false and a
        // later initUpdateLib retries the whole init. Until then, loadLibrary and getLibPath use
        // their fallbacks.
        if (!loadSuccess) {
            initialized = false;
            return;
        }
        initialized = true;

        Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "升级模块 InitTSystemLoad():耗时  :" + (System.currentTimeMillis() - startLoadsystem));

        checkModuleUpdate();
    }

    /**
     * 应用升级配置
     */
    public static void applyUpdateConfig(String configStr) {
        // Both catch blocks only log, so a malformed config leaves the switches as they were; a
        // failure after the first switch is set leaves the rest unchanged.
        try {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "json:" + configStr);
            JSONObject jsonObj = new JSONObject(configStr);

            if (jsonObj.has("moduleupdate_config")) {
                // The value is read as a string and parsed again, so either a nested object or a
                // string holding JSON works.
                String module = jsonObj.optString("moduleupdate_config");
                JSONObject jsonObjModule = new JSONObject(module);
                Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "json:" + module);

                // optInt gives 0 for a missing or non-numeric key, so only exactly 1 turns a
                // switch on; for example "autoUpdateLib":2 turns updates off.
                if (1 == jsonObjModule.optInt("autoUpdateLib")) {
                    // 升级开关
                    autoUpdate = true;
                } else {
                    autoUpdate = false;
                }

                if (1 == jsonObjModule.optInt("autoLoadUpdateLib")) {
                    // load开关
                    autoLoad = true;
                } else {
                    autoLoad = false;
                }
                
                // 上报比例
                randomReportRate = jsonObjModule.optInt("randomMTAReport");
            }
        } catch (JSONException e) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        } catch (Throwable e) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "设置下发配置错误：" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 加载模块库，加载成功后按需检测升级
     */
    public static boolean loadLibrary(String module, String fileName) {

        // Empty arguments return false without logging or reporting.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
             return false;
        }

        Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[LoadLibrary] module = " + module + " fileName = " + fileName);
        // Fallback mode loads nothing here. It only reports whether the loader already has
        // fileName loaded, and sends event 294 when it does not.
        if (!initialized || !autoLoad) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 "
                    + "moduleName =" + module + ", fileName =" + fileName + ", soload:" + autoLoad);
            if(!AdViewListenerImpl.getInstance().isLoaded(fileName)){
                AdViewCallbackImpl.getInstance().reportEvent(294, 2, 3, 0, "", "", module, 0);
                return false;
            }else{
                return true;
            }
        }

        // This value is returned unchanged; the update check below only adds side effects.
        boolean result = AdViewListenerImpl.getInstance().loadModule(module, fileName);

        // load库成功后需要做检测升级
        if (result && autoUpdate && isWifi) {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
                return result;
            }

            String version = "";
            
            // Both proxy facades are looked up by reflection through a static instance() method.
            // If a class is absent, the Throwable is caught and the facade stays null, so that
            // module's version stays empty and no check runs.
            DownloadFacadeApi nonp2pproxy = null;
            try {
                Class<?> clazz = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
                nonp2pproxy = (DownloadFacadeApi) clazz.getMethod("instance").invoke(null);
            } catch(Throwable e) {
                e.printStackTrace();
            }
            
            DownloadFacadeApi p2pproxy = null;
            try {
                Class<?> clazz = Class.forName("com.tencent.p2pproxy.DownloadFacade");
                p2pproxy = (DownloadFacadeApi) clazz.getMethod("instance").invoke(null);
            } catch(Throwable e) {
                e.printStackTrace();
            }
            
            try {
                // The module and file name must match as a pair. For example, ("player_core_neon",
                // "libTxCodec_neon.so") matches nothing, so only one listed library per module
                // triggers a check.
                if ("nonp2p".equals(module) && "libnonp2pproxy.so".equals(fileName)) {
                    if (null != nonp2pproxy) {
                        version = nonp2pproxy.getVersion();
                        if (TextUtils.isEmpty(version)) {
                            version = "V0.0.0.0";
                        }
                    }
                } else if ("p2p".equals(module) && "libp2pproxy.so".equals(fileName)) {
                    if (null != p2pproxy) {
                        version = p2pproxy.getVersion();
                        if (TextUtils.isEmpty(version)) {
                            version = "V0.0.0.0";
                        }
                    }
                } else if ("omx_hw_dec_9".equals(module) && "libHWDec9.so".equals(fileName)) {
                    // All four hardware decoder modules read the same native decoder version.
                    version = PlayerNative.getPlayerHWDecVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("omx_hw_dec_14".equals(module) && "libHWDec14.so".equals(fileName)) {
                    version = PlayerNative.getPlayerHWDecVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("omx_hw_dec_16".equals(module) && "libHWDec16.so".equals(fileName)) {
                    version = PlayerNative.getPlayerHWDecVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("omx_hw_dec_17".equals(module) && "libHWDec17.so".equals(fileName)) {
                    version = PlayerNative.getPlayerHWDecVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("player_core_c".equals(module) && "libPlayerCore.so".equals(fileName)) {
                    // 内核库(低)
                    version = PlayerNative.getPlayerVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("player_core_neon".equals(module) && "libPlayerCore_neon.so".equals(fileName)) {
                    // 内核库(高)
                    version = PlayerNative.getPlayerVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V0.0.0.0";
                    }
                } else if ("player_core_x86".equals(module) && "libPlayerCore_x86.so".equals(fileName)) {
                    // 内核库(x86)
                    version = PlayerNative.getPlayerVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V_X860.0.0.0";
                    }
                } else if ("player_core_mips".equals(module) && "libPlayerCore_mips.so".equals(fileName)) {
                    // 内核库(mips)
                    version = PlayerNative.getPlayerVersion();
                    if (TextUtils.isEmpty(version)) {
                        version = "V_MIPS0.0.0.0";
                    }
                }
            } catch (Throwable e) {
                // An error while reading a version skips the update check but still returns the
                // successful load result.
                Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[updateIfModuleDelegate] moduleName =" + module + ", 错误：" + e.toString());
                return result;
            }
            
            // An empty version means the pair matched no branch above, or the proxy facade was
            // missing; in that case nothing is reported or checked.
            if (!TextUtils.isEmpty(version)) {
                // 模块检测升级
                AdViewCallbackImpl.getInstance().reportEvent(20480, 2, 3, 0, version, "", module, 0);
                checkLoadedModuleUpdate(module, version);
            }
        } else {
            // This branch also runs when loading failed, not only when updates or wifi are off.
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", fileName + "不需要做检测升级 。检测升级开关：" + autoUpdate + ", wifi:" + isWifi);
        }

        return result;
    }

    /**
     * 获取lib路径
     */
    public static String getLibPath(String module, String fileName) {

        // The method returns "" for a missing context, empty arguments, or a fallback file that
        // does not exist.
        String path = "";

        if (null == context || TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return path;
        }

        // While the loader is active, it alone decides the path; the lib directory is not
        // consulted.
        if (initialized && autoLoad) {
            return AdViewListenerImpl.getInstance().getPath(module, fileName);
        } else {
            File filePath = StorageHelper.getStorageDir(context);
            if (null != filePath) {
                path = filePath.getPath();
                // Replaces the last segment of the storage directory with lib, so
                // "/data/data/app/files" and "libp2pproxy.so" give
                // "/data/data/app/lib/libp2pproxy.so".
                path = path.substring(0, path.lastIndexOf("/")) + "/lib";
                path = path + "/" + fileName;
                File fileLibPath = new File(path);
                if (!fileLibPath.exists()) {
                    path = "";
                }
            }
        }

        return path;
    }

    /**
     * 获取模块lib集合
     */
    private static List<String> getModuleLibs(String module) {
        // Returns null for an empty name, an unknown module, or any call made before initUpdateLib
        // fills the map.
        List<String> libs = null;
        if (TextUtils.isEmpty(module)) {
            return libs;
        }
        libs = moduleLibMap.get(module);
        return libs;
    }

    /**
     * 已加载模块检测升级
     */
    private static void checkLoadedModuleUpdate(String module, String version) {
        // This is rechecked here because loadLibrary may call in at any time after init; the
        // network test below uses the live type, not the cached isWifi.
        if (!initialized || !autoUpdate) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
            return;
        }

        if (null == context || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            return;
        }

        if (1 != NetworkUtils.getNetworkType(context)) {
            // 检测wifi
            return;
        }

        // Modules without a map entry are skipped silently. The version passed is the one just
        // read from the loaded library, not a baseline.
        List<String> libs = getModuleLibs(module);
        if (null != libs) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[moduleUpdateIfExistence] 检测升级 module = " + module + " version = " + version);
            String[] libsArray = libs.toArray(new String[] {});
            AdViewListenerImpl.getInstance().updateModule(module, version, libsArray);
        }
    }

    /**
     * 检测升级
     */
    private static void checkAndUpdateModule(String module, String version) {
        // 模块检测升级
        if (!initialized || !autoUpdate) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
            return;
        }

        // This is the same gating as checkLoadedModuleUpdate, but this path serves the init-time
        // scan with baseline versions.
        if (null == context || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
            return;
        }

        if (1 != NetworkUtils.getNetworkType(context)) {
            // 检测wifi
            return;
        }

        List<String> libs = getModuleLibs(module);
        if (null == libs || libs.isEmpty()) {
            return;
        }

        // A non-empty path means the loader already has the module, so only modules with no local
        // copy are requested at the baseline version.
        String path = AdViewListenerImpl.getInstance().getModulePath(context, module, libs);
        if (!TextUtils.isEmpty(path)) {
            return;
        }

        if (null != libs) {
            Logger.log("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[moduleUpdateIfInExistence] 检测升级 module = " + module + "version = " + version);
            String[] libsArray = libs.toArray(new String[] {});
            AdViewListenerImpl.getInstance().updateModule(module, version, libsArray);
        }
    }
}
