package com.tencent.ad.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/**
 * Shared helpers of the ad SDK: the application context and screen metrics set by init, string
 * tests, hashing, the request payload cipher, query parameters, and the asset images under
 * images/ (src/main/assets).
 */
public class StringUtils {
	public static Context context;
	public static Context appContext;
	/** Display density; the asset images are drawn for density 2. */
	public static float density = 1;
	public static float screenDensity = 1;
	public static int screenWidth;

	public static void init(Context ctx) {
		if (ctx == null) {
			return;
		}
		appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (context == null) {
			context = appContext;
		}
		initScreenInfo(ctx);
	}

	public static void initScreenInfo(Context ctx) {
		if (ctx == null) {
			return;
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		density = dm.density;
		screenDensity = dm.density;
		screenWidth = dm.widthPixels;
	}

	/** True for a non-empty run of decimal digits. */
	public static boolean isNumeric(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotEmpty(String s) {
		return !TextUtils.isEmpty(s);
	}

	public static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("http://") || u.startsWith("https://");
	}

	public static boolean isHttpUrl(String url) {
		return isWebUrl(url);
	}

	/** Local and script URLs the landing page must not open; they show the intercept page. */
	public static boolean isInterceptUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("file:") || u.startsWith("javascript:") || u.startsWith("content:");
	}

	public static boolean isCloseScheme(String url) {
		return isInterceptUrl(url);
	}

	/** True when the files are ordered oldest first. */
	public static boolean isSorted(List<File> files) {
		for (int i = 1; i < files.size(); i++) {
			if (files.get(i - 1).lastModified() > files.get(i).lastModified()) {
				return false;
			}
		}
		return true;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes; null for null. */
	public static String md5(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The ciphered device id that the config and report requests carry as "data". */
	public static String getData() {
		return encrypt(DeviceInfo.getOpenUdid());
	}

	/** The request payload cipher (DesCipher); null is ciphered as an empty payload. */
	public static String encrypt(String s) {
		return DesCipher.encryptPayload(s == null ? "" : s);
	}

	/** Integrity check of the config xml, compared with the sdk-xml-check header. */
	public static String checksum(String s) {
		String sum = md5(s);
		return sum == null ? "" : sum;
	}

	public static String readStream(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static InputStream toInputStream(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new ByteArrayInputStream(s.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getCacheKey(String url) {
		return md5(url);
	}

	/** The body of a GET as text, or null when the request fails. */
	public static String downloadContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return readStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.logError("downloadContent " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String generateSessionKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String generateRandomId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The raw (still encoded) value of key in a query: the part after '?' when there is one,
	 * else the whole text. Null when the key is absent.
	 */
	public static String getQueryParam(String url, String key) {
		if (url == null || key == null) {
			return null;
		}
		String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key)) {
				return pair.substring(eq + 1);
			}
		}
		return null;
	}

	public static String getUrlParam(String url, String key) {
		return getQueryParam(url, key);
	}

	public static String getUrlParameter(String url, String key) {
		return getQueryParam(url, key);
	}

	public static Bitmap decodeBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** An image from the app's assets, or null when it is missing. */
	public static Bitmap getImageBitmap(Context ctx, String asset) {
		if (ctx == null || asset == null) {
			return null;
		}
		try {
			InputStream in = ctx.getAssets().open(asset);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.logError("asset " + asset + ": " + e);
			return null;
		}
	}

	/** An asset image scaled by scale, or null when it is missing. */
	public static Drawable getImageDrawable(String asset, float scale) {
		Bitmap bitmap = getImageBitmap(context, asset);
		if (bitmap == null) {
			return null;
		}
		if (scale > 0 && scale != 1) {
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable getAssetDrawable(String asset, float scale) {
		return getImageDrawable(asset, scale);
	}

	public static Drawable loadDrawable(String asset, float scale) {
		return getImageDrawable(asset, scale);
	}

	public static void showToast(final String text) {
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showMessage(String text) {
		showToast(text);
	}
}
