/*
 * Installs a process-wide cookie handler backed by a persistent store that accepts all cookies,
 * and clears that store on request; the manager is created once and shared by every later call.
 */
package com.tencent.ad.stat;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import com.tencent.net.PersistentCookieStore;

public class CookieHelper {
	private static CookieManager cookieManager = null;
    private static CookieHelper instance = null;
    
    private CookieHelper() {
    	
    }
    
    public static synchronized CookieHelper getInstance() {
    	if (instance == null) {
    		instance = new CookieHelper();
    	}
    	return instance;
    }
    
    /**
     * Each call registers the same manager again as the JVM default CookieHandler, replacing any
     * other handler.
     */
    public void install() {
    	if (cookieManager == null) {
    		cookieManager = new CookieManager(new PersistentCookieStore(), CookiePolicy.ACCEPT_ALL);
    		
        }
    	CookieHandler.setDefault(cookieManager);
    }
    
    /**
     * Does nothing until install has created the manager; the cast holds because install always
     * builds it with a PersistentCookieStore.
     */
    public void clearCookies() {
    	if (cookieManager != null) {
    		PersistentCookieStore store = (PersistentCookieStore)cookieManager.getCookieStore();
    		if (store != null) {
    			store.clear();
    		}
    	}
    }
}
