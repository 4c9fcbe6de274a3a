/*
 * Builds a BulletManager by loading a controller class by name through reflection. The type value
 * selects the boolean flag passed to its (Context, boolean) constructor. The result is null when
 * bullet support is off, when the type is 0 or unknown, or when reflection fails.
 */
package com.tencent.qqlive.mediaplayer.bullet.manager;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.logic.NetworkUtil;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.lang.reflect.Constructor;

/**
 * 创建BulletManager的工厂
 */
public class BulletFactory {

    public static BulletManager createManager(Context context, int type) {
        // The global switch is checked before type, so a disabled flag returns null for every
        // type.
        if(!NetworkUtil.bulletSupported) {
            return null;
        }

        BulletManager mBulletManager = null;

        // BulletController 通过反射创建，失败时返回 null
        switch(type){

            case 0: // 没有弹幕
                break;

            // Type 1 passes false and type 2 passes true as the constructor's boolean argument.
            case 1:
            {
                try {
                    Class<?> class_controller = Class.forName("com.tencent.qqlive.mediaplayer.bullet.BulletController");
                    Constructor<?> structure_controller = class_controller.getConstructor(Class.forName("android.content.Context"), Boolean.TYPE);
                    mBulletManager = (BulletManager)structure_controller.newInstance(context, false);

                } catch (Throwable ex) {
                    Logger.log("", 0, 10, "MediaPlayerMgr", "createBulletManager failed, "+ex.toString());
                    mBulletManager = null;
                }
            }
            break;

            case 2:
            {
                try{
                    Class<?> class_controller = Class.forName("com.tencent.qqlive.mediaplayer.bullet.BulletController");
                    Constructor<?> structure_controller = class_controller.getConstructor(Class.forName("android.content.Context"), Boolean.TYPE);
                    mBulletManager = (BulletManager)structure_controller.newInstance(context, true);

                } catch (Throwable ex) {
                    Logger.log("", 0, 10, "MediaPlayerMgr", "createBulletManager failed, "+ex.toString());
                    mBulletManager = null;
                }
            }
            break;

        }

        return mBulletManager;
    }

}
