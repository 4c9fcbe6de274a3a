/*
 * Static HTTP helpers for ad traffic: building query URLs, fetching and parsing XML with retries,
 * sending GET and POST pings, and fetching a checksummed config document. fetchXml passes its
 * ApiRequest through buildUrl, so the request's enabled flag controls whether an encrypted data
 * parameter is appended. Both XML fetchers parse through newDocumentBuilder. The fetch and ping
 * methods catch their own failures and return null or false instead of throwing, and each one
 * disconnects its connection in a finally block.
 */
package com.tencent.net;

import android.text.TextUtils;

import com.tencent.ad.ApiRequest;
import com.tencent.ad.cache.DeviceInfo;
import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.stat.AdConfig2;
import com.tencent.ad.stat.AdConfig3;
import com.tencent.ad.stat.AdReporter;

import org.apache.commons.io.IOUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class InternetService {
	
	
	/**
	 * Appends URL-encoded params to baseUrl, encoding spaces as %20 rather than +, and optionally
	 * adds an encrypted data parameter. Returns baseUrl unchanged when it or params is null.
	 * Example: a base ending in ?x=1 with params x=2 and y="a b" gains & and then y=a%20b&, with x
	 * skipped as already present; the final trim gives ?x=1&y=a%20b.
	 */
	public static String buildUrl(final String baseUrl, final Map<String, String> params, final boolean encrypt, final String version) {
		String url = baseUrl;
		if (baseUrl != null && params != null) {
			// For base URLs containing this host, the ty key is removed from the caller's own map,
			// so the change is visible to the caller afterwards.
			if (params != null && baseUrl != null && baseUrl.contains("live.ads.example")) {
				if (params.containsKey("ty")) {
					params.remove("ty");
				}
			}
			if (!baseUrl.contains("?")) {
				url += "?";
			}
			if (!url.endsWith("?") && !url.endsWith("&")) {
				url += "&";
			}
			String query = "";
			try {
				Set<Map.Entry<String, String>> entries = params.entrySet();
				for (Map.Entry<String, String> entry : entries) {
					if (entry != null) {
						String key = entry.getKey();
						String value = "";
						try {
							// A value whose encoding throws is sent as an empty string.
							value = entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8").replace("+",	"%20");
						} catch (Exception ignore) {}
						// parameters already present in the url are not added again
						if (url.contains("&" + key + "=") || url.contains("?" + key + "=")) {
							continue;
						} else {
							query += key + "=" + value + "&";
						}
					}
				}
			} catch (Exception ignored) {}
			url += query;
			if (encrypt) {
				String encodedData = "";
				try {
					encodedData = URLEncoder.encode(StringUtils.encrypt(version), "UTF-8").replace("+", "%20");
				} catch (Exception ignore) {}
				// data is appended last with no trailing &. When encrypt is false, the trim below
				// removes the & left by the last parameter.
				url += "data=" + encodedData;
			}
			Logger.logVerboseWithTag("InternetService", "createUrl-->" + url);
			if (url.endsWith("&")) {
				url = url.substring(0, url.length() - 1);
			}
		}
		return url;
	}
	
	
	/**
	 * Performs a GET and parses the body as XML. Returns null when request is null, when every
	 * attempt fails, or when parsing fails.
	 */
	public static Document fetchXml(final ApiRequest request) {
		if (request == null) {
			return null;
		}
		String baseUrl = request.getBaseUrl();
		String sign = request.getSign();
		boolean secure = request.isSecure();
		HttpURLConnection httpURLConnection = null;
		Document document;
		int timeout;
		// A positive count is used directly as the timeout in milliseconds. Otherwise the
		// configured per-request timeout in seconds is converted, so 1.5 s gives 1500 ms, doubled
		// to 3000 ms on a slow network.
		if (request.getCount() > 0) {
			timeout = request.getCount();
		} else {
			timeout = (int) (AdConfig2.getInstance().getPertimeout() * 1000.0F);
			if(DeviceInfo.isSlowNetwork()) {
				timeout = timeout << 1;
			}
		}
		String requestUrl = buildUrl(baseUrl, request.getParams(), request.isEnabled(), request.getVersion());
		Logger.logDebugWithTag("InternetService", "httpGetXml url: " + requestUrl);
		try {
			URL url = new URL(requestUrl);
			InputStream inputStream = null;
			boolean flag = true;
			// up to three retries; secure requests tag each retry with its number
			for (int k = 0; flag;) {
				try {
					if (k > 0 && secure) {
						url = new URL(requestUrl + "&rt=" + k);
					}
					httpURLConnection = (HttpURLConnection) url.openConnection();
					httpURLConnection.setInstanceFollowRedirects(true);
					// A non-empty sign is appended to the system http.agent value to form the
					// User-Agent header.
					if (!TextUtils.isEmpty(sign)) {
						String originalUA = System.getProperty("http.agent");
						String ua = originalUA + sign;
						httpURLConnection.setRequestProperty("User-Agent", ua);
					}
					httpURLConnection.setRequestMethod("GET");
					httpURLConnection.setRequestProperty("Accept", "application/xml");
					httpURLConnection.setConnectTimeout(timeout);
					httpURLConnection.setReadTimeout(timeout);
					// Getting the input stream without an exception ends the loop; any Throwable
					// before this point disconnects and leads to another attempt.
					inputStream = httpURLConnection.getInputStream();
					flag = false;
				} catch (Throwable e) {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
					// Attempts run at k = 0 through 3, four in all. After the fourth failure
					// inputStream stays null, so the document below is null.
					if (k < 3) {
						flag = true;
						k++;
					} else {
						flag = false;
					}
				}
			}
			DocumentBuilder builder = newDocumentBuilder();
			if (inputStream != null) {
				document = builder.parse(inputStream);
			} else {
				document = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			document = null;
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return document;
	}
	
	/**
	 * Returns true for response codes 0 through 399. getResponseCode gives -1 for a response that
	 * is not valid HTTP, which the lower bound excludes. Returns false without network access or
	 * on any exception.
	 */
	public static boolean ping(final String url) {
		boolean success = false;
		if (!DeviceInfo.isNetworkAvailable()) {
			return success;
		}
		HttpURLConnection connection = null;
		try {
			URL ping = new URL(url);
			connection = (HttpURLConnection) ping.openConnection();
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			int responseCode = connection.getResponseCode();
			if (responseCode > -1 && responseCode < 400) {
				success = true;
				Logger.logDebugWithTag("InternetService", "ping " + url + " succeed");
			} else {
				Logger.logDebugWithTag("InternetService", "ping " + url + " failed");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebugWithTag("InternetService", "ping " + url + " failed");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return success;
	}
	
	/**
	 * POSTs data as a JSON body and uses the same 0 to 399 success rule as ping. The value from
	 * AdConfig3.getAdTitle is attached as the Cookie header when it is not empty.
	 */
	public static boolean doPostPing(final String url, final String data) {
		Logger.logDebugWithTag("InternetService", "doPostPing: " + data);
		if (!DeviceInfo.isNetworkAvailable()) {
			return false;
		}
		HttpURLConnection connection = null;
		DataOutputStream writer = null;
		boolean success = false;
		try {
			URL ping = new URL(url);
			connection = (HttpURLConnection) ping.openConnection();
			connection.setInstanceFollowRedirects(true);
			String CookieInfo = AdConfig3.getInstance().getAdTitle();
			if (!TextUtils.isEmpty(CookieInfo)) {
				connection.setRequestProperty("Cookie", CookieInfo);
			}
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			// The body has to be written before getResponseCode, which completes the request and
			// reads the status.
			writer = new DataOutputStream(connection.getOutputStream());
			writer.writeBytes(data);
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode > -1 && responseCode < 400) {
				success = true;
				Logger.logDebugWithTag("InternetService", "ping " + url + data + " succeed");
			} else {
				Logger.logDebugWithTag("InternetService", "ping " + url + data + " failed");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebugWithTag("InternetService", "ping " + url + data + " failed");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	
	
	/**
	 * POSTs data and returns the config document only when the body's checksum matches the
	 * sdk-xml-check header. The soid and sdk-xml-id-version headers are stored in AdConfig2 before
	 * the body is read, even when the check later fails. Failures are reported with soid: 401 for
	 * a mismatch, 403 for a timeout and 402 for anything else, and null is returned.
	 */
	public static Document fetchConfigXml(final String url, final String data) {
		Document document = null;
		InputStream stream = null;
		DataOutputStream writer = null;
		String soid = "";
		HttpURLConnection connection = null;
		try {
			Logger.logDebugWithTag("InternetService", "configurl: " + url);
			URL configurl = new URL(url);
			connection = (HttpURLConnection) configurl.openConnection();
			connection.setInstanceFollowRedirects(true);
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			writer = new DataOutputStream(connection.getOutputStream());
			writer.writeBytes(data);
			connection.connect();
			String id = connection.getHeaderField("sdk-xml-check");
			soid = connection.getHeaderField("soid");
			AdConfig2.getInstance().setAdInfo(soid);
			String version = connection.getHeaderField("sdk-xml-id-version");
			AdConfig2.getInstance().setVersion(version);
			String config = StringUtils.readStream(connection.getInputStream());
			Logger.logDebugWithTag("InternetService", "config xml: " + config);
			// the body is only parsed when its checksum matches the header
			String string = StringUtils.checksum(config);
			// A missing sdk-xml-check header makes equalsIgnoreCase false, which is reported as a
			// mismatch.
			if (string.equalsIgnoreCase(id)) {
				stream = StringUtils.toInputStream(config);
				DocumentBuilder builder = newDocumentBuilder();
				if (stream != null) {
					Logger.logDebugWithTag("InternetService", "get config xml succeed.");
					document = builder.parse(stream);
				}
			} else {
				AdReporter.reportErrorCode(soid, 401);
			}
		}catch(SocketTimeoutException e) {
			AdReporter.reportErrorCode(soid,403);
		} catch (Throwable e) {
			AdReporter.reportErrorCode(soid,402);
		} finally {
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(stream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return document;
	}

	/**
	 * Builds a fresh parser per call, with DOCTYPE declarations disallowed where the parser
	 * supports that feature. A document containing one then fails to parse, which fetchXml turns
	 * into null and fetchConfigXml reports as 402.
	 */
	private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// parser does not support this feature
		}
		return factory.newDocumentBuilder();
	}

}
