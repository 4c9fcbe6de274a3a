/*
 * Requests ad data over the network while it is being constructed and turns the returned XML into
 * an array of AdItem objects plus a few document-wide values. Both constructors build query
 * parameters through AdReporter, store the configured id in qua and call loadDocument, which
 * fetches the document synchronously through InternetService.fetchXml. loadDocument reads each
 * /root/adList/item element into an AdItem. It fills the item's report lists with the three parse
 * helpers and then enriches the item through applyRichData. The adLoc and adGetv values are read
 * only when withLocation is true, which only the first constructor can set; the getters just
 * return the stored fields.
 */
package com.tencent.ad;

import android.text.TextUtils;

import com.tencent.ad.cache.Logger;
import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.cache.XmlUtils;
import com.tencent.ad.page.AdRequest;
import com.tencent.ad.stat.AdConfig2;
import com.tencent.ad.stat.AdReporter;
import com.tencent.net.InternetService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AdResponse {
	
	/**
	 * Like vip, adFlag, vid2aid and oid2url, this is filled only when withLocation is true and
	 * stays null otherwise.
	 */
	private String				tpid;
	/**
	 * aid, oaid and duration come from the second constructor's arguments, or from /root/adLoc
	 * when the first constructor runs with withLocation true.
	 */
	private String				aid;
	private String				oaid;
	private String				vip;
	private String				adFlag;
	private String				vid2aid;
	private String				oid2url;
	private String				getvId;
	/**
	 * Stays 0 unless withLocation is true and /root/adGetv/merged passes isNumeric.
	 */
	private int					merged;
	private String				bitrate;
	private String				duration;
	private String				qua;
	private AdRequest			context;
	private Document			doc;
	/**
	 * Null when fetchXml returns null; otherwise one entry per adList item, which may be an empty
	 * array.
	 */
	private AdItem[]			items;
	/**
	 * Left false by the second constructor, so step responses skip the adLoc and adGetv reads.
	 */
	private boolean				withLocation;
	
	
	/**
	 * withLocation is passed to buildVideoParams as 1 or 0, and it also decides whether
	 * loadDocument reads the adLoc and adGetv values.
	 */
	public AdResponse(final AdRequest context, final boolean withLocation) {
		this.context = context;
		this.withLocation = withLocation;
		this.items = null;
		this.qua = AdConfig2.getInstance().getOid();
		Map<String, String> params = AdReporter.buildVideoParams(context, withLocation ? 1 : 0);
		loadDocument(params);
	}
	
	/**
	 * Because withLocation stays false here, the aid, oaid and duration passed in are the values
	 * the getters return after loading.
	 */
	public AdResponse(final AdRequest context, final String aid, final String oaid, final String duration) {
		this.context = context;
		this.aid = aid;
		this.oaid = oaid;
		this.duration = duration;
		this.items = null;
		this.qua = AdConfig2.getInstance().getOid();
		Map<String, String> params = AdReporter.buildStepParams(context, aid, oaid, duration);
		loadDocument(params);
	}
	
	/**
	 * Reads the url-encoded "richdata" query parameter from the item's params as JSON and copies
	 * fields of its "plugins" object onto the item. Any exception is caught and logged, so fields set
	 * before the failure stay set and later ones are skipped.
	 */
	private void applyRichData(final AdItem item, final String params) {
		if (item == null || TextUtils.isEmpty(params)) {
			return;
		}
		String richDataStr = StringUtils.getQueryParam(params, "richdata");
		if (TextUtils.isEmpty(richDataStr)) {
			return;
		}
		try {
			richDataStr = URLDecoder.decode(richDataStr, "utf-8");
			Logger.logVerbose("richData: " + richDataStr);
			JSONObject root = new JSONObject(richDataStr);
			// plugins is read as a string and parsed again as its own JSON object, so a plugins
			// value that is not valid JSON text ends in the catch below.
			if (root.has("plugins")) {
				String pluginsString = root.getString("plugins");
				JSONObject pluginsJson = new JSONObject(pluginsString);
				if (pluginsJson.has("open_url_type")) {
					item.setCoverUrl(pluginsJson.getString("open_url_type"));
				}
				if (pluginsJson.has("click_text_desc")) {
					item.setPosterUrl(pluginsJson.getString("click_text_desc"));
				}
				if (pluginsJson.has("creative_click_map")) {
					String creativeClick = pluginsJson.getString("creative_click_map");
					JSONObject creativeJson = new JSONObject(creativeClick);
					// The cid query parameter of the click URL is the key into creative_click_map.
					// A missing key leaves the share URL unset.
					String cid = StringUtils.getQueryParam(item.getClickUrl(), "cid");
					if (cid != null && creativeJson.has(cid)) {
						cid = creativeJson.getString(cid);
						String templateUrl = AdConfig2.getInstance().getTemplateUrl();
						item.setShareUrl(templateUrl + cid);
					}
				}
				if (pluginsJson.has("isdownload")) {
					String isDownload = pluginsJson.getString("isdownload");
					// Only the exact string "1" enables download. The StreamInfo is attached to
					// the item before it is filled, so a failure midway leaves a partly filled
					// stream on the item.
					if ("1".equals(isDownload)) {
						item.setReady(true);
						StreamInfo stream = new StreamInfo();
						item.setStream(stream);
						if (pluginsJson.has("pname")) {
							stream.setName(pluginsJson.getString("pname"));
						}
						if (pluginsJson.has("versioncode")) {
							String versioncode = pluginsJson.getString("versioncode");
							// A versioncode that fails isNumeric leaves the stream's bitrate
							// unset.
							if (StringUtils.isNumeric(versioncode)) {
								stream.setBitrate(Integer.parseInt(versioncode));
							}
						}
						if (pluginsJson.has("channelid")) {
							stream.setFormat(pluginsJson.getString("channelid"));
						}
						if (pluginsJson.has("autodownload")) {
							String autoDownload = pluginsJson.getString("autodownload");
							if ("1".equals(autoDownload)) {
								stream.setPreview(true);
							}
						}
						if (pluginsJson.has("autoinstall")) {
							String autoInstall = pluginsJson.getString("autoinstall");
							if ("1".equals(autoInstall)) {
								stream.setLocked(true);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logDebug("applyRichData failed: " + e);
		}
	}
	
	/**
	 * A null document returns early, leaving items null and every document-wide field as the
	 * constructor left it.
	 */
	private void loadDocument(final Map<String, String> params) {
		// setEnabled(true) makes buildUrl append the encrypted data parameter, and setSecure(true)
		// makes fetchXml tag each retry URL with its number.
		ApiRequest apiRequest = new ApiRequest(qua);
		apiRequest.setEnabled(true);
		apiRequest.setSecure(true);
		apiRequest.setParams(params);
		doc = InternetService.fetchXml(apiRequest);
		if (doc == null) {
			Logger.logDebug("VideoInfo doc is null");
			return;
		}
		ArrayList<Node> docs = XmlUtils.selectDocumentNodes(doc, "/root/adList/item[*]");
		ArrayList<AdItem> arrayList = new ArrayList<AdItem>();
		// Numbers items from 1 in document order; for example, the third item element gets rank 3.
		int rank = 1;
		for (Node node : docs) {
			AdItem item = new AdItem();
			String orderId = XmlUtils.selectText(node, "item/order_id");
			String vid = XmlUtils.selectText(node, "item/image/vid");
			String duration = XmlUtils.selectText(node, "item/duration");
			String clickUrl = XmlUtils.selectText(node, "item/link");
			String title = XmlUtils.selectText(node, "item/type");
			String reportUrl = XmlUtils.selectText(node, "item/reportUrl");
			String reportTime = XmlUtils.selectText(node, "item/ReportTime");
			String width = XmlUtils.selectText(node, "item/image/width");
			String height = XmlUtils.selectText(node, "item/image/height");
			String subTitle = XmlUtils.selectText(node, "item/image/md5");
			String tag = XmlUtils.selectText(node, "item/image/cs");
			String flag = XmlUtils.selectText(node, "item/no_click");
			String extra = XmlUtils.selectText(node, "item/params");
			ArrayList<String> urls = XmlUtils.selectTexts(node, "item/image/url[*]");
			// Values that fail isNumeric fall back to 0, and order_id falls back to 1, so the
			// parse calls below receive digits.
			if (!StringUtils.isNumeric(reportTime)) {
				reportTime = "0";
			}
			if (!StringUtils.isNumeric(duration)) {
				duration = "0";
			}
			if (!StringUtils.isNumeric(width)) {
				width = "0";
			}
			if (!StringUtils.isNumeric(height)) {
				height = "0";
			}
			if (!StringUtils.isNumeric(orderId)) {
				orderId = "1";
			}
			if (flag == null) {
				flag = "";
			}
			ReportItem[] urlOther = parseReportUrlOther(node);
			ReportItem[] urlSdk = parseReportUrlSdk(node);
			ReportClickItem[] clickReportUrl = parseClickReportUrl(node);
			ReportItem reportItem = new ReportItem(reportUrl, Integer.parseInt(reportTime));
			item.setOid(Long.parseLong(orderId));
			item.setVid(vid);
			item.setTitle(title);
			item.setTag(tag);
			item.setDuration(Integer.parseInt(duration));
			item.setClickUrl(clickUrl);
			item.setInnerItem(reportItem);
			item.setOtherItems(urlOther);
			item.setSdkItems(urlSdk);
			item.setLinkItems(clickReportUrl);
			item.setWidth(Integer.parseInt(width));
			item.setHeight(Integer.parseInt(height));
			item.setSubtitle(subTitle);
			item.setFlag(flag);
			item.setExtraUrl(extra);
			item.setUrlList(urls);
			item.setRank(rank++);
			// Must follow setClickUrl, because applyRichData takes the cid parameter of the click
			// URL as its lookup key.
			applyRichData(item, extra);
			arrayList.add(item);
		}
		// Runs once after the item loop; duration here is the field, since the loop's local
		// duration is out of scope.
		if (withLocation) {
			duration = XmlUtils.selectDocumentText(doc, "/root/adLoc/duration");
			vip = XmlUtils.selectDocumentText(doc, "/root/adLoc/isvip");
			adFlag = XmlUtils.selectDocumentText(doc, "/root/adLoc/adFlag");
			aid = XmlUtils.selectDocumentText(doc, "/root/adLoc/aid");
			oaid = XmlUtils.selectDocumentText(doc, "/root/adLoc/oaid");
			vid2aid = XmlUtils.selectDocumentText(doc, "/root/adLoc/vid2aid");
			tpid = XmlUtils.selectDocumentText(doc, "/root/adLoc/tpid");
			String merged = XmlUtils.selectDocumentText(doc, "/root/adGetv/merged");
			if (StringUtils.isNumeric(merged)) {
				this.merged = Integer.parseInt(merged);
			}
			oid2url = XmlUtils.selectDocumentText(doc, "/root/adGetv/oid2url");
			bitrate = XmlUtils.selectDocumentText(doc, "/root/adGetv/br");
			getvId = XmlUtils.selectDocumentText(doc, "/root/adGetv/id");
		}
		// A fetched document with no items still yields an empty array, not null.
		items = arrayList.toArray(new AdItem[arrayList.size()]);
	}

	/**
	 * Collects reportUrlOther entries in document order and drops any without a url or reporttime,
	 * or whose reporttime fails isNumeric; returns an empty array when none qualify.
	 */
	private ReportItem[] parseReportUrlOther(final Node node) {
		ArrayList<Node> docs = XmlUtils.selectNodes(node, "item/reportUrlOther/reportitem[*]");
		ArrayList<ReportItem> arrayList = new ArrayList<ReportItem>();
		for (Node doc : docs) {
			String url = XmlUtils.selectText(doc, "reportItem/url");
			String reportTime = XmlUtils.selectText(doc, "reportItem/reporttime");
			if (url != null && reportTime != null) {
				if (StringUtils.isNumeric(reportTime)) {
					ReportItem reportItem = new ReportItem(url, Integer.parseInt(reportTime));
					arrayList.add(reportItem);
				}
			}
		}
		Logger.logVerbose("parseReportUrlOther: " + arrayList);
		return arrayList.toArray(new ReportItem[arrayList.size()]);
	}
	
	/**
	 * Applies the same rules as parseReportUrlOther to the reportUrlSDK entries.
	 */
	private ReportItem[] parseReportUrlSdk(final Node node) {
		ArrayList<Node> docs = XmlUtils.selectNodes(node, "item/reportUrlSDK/reportitem[*]");
		ArrayList<ReportItem> arrayList = new ArrayList<ReportItem>();
		for (Node doc : docs) {
			String url = XmlUtils.selectText(doc, "reportItem/url");
			String reportTime = XmlUtils.selectText(doc, "reportItem/reporttime");
			if (url != null && reportTime != null) {
				if (StringUtils.isNumeric(reportTime)) {
					ReportItem reportItem = new ReportItem(url, Integer.parseInt(reportTime));
					arrayList.add(reportItem);
				}
			}
		}
		Logger.logVerbose("parseReportUrlSdk: " + arrayList);
		return arrayList.toArray(new ReportItem[arrayList.size()]);
	}
	
	/**
	 * Keeps an entry only when url and reporttype are present and both reporttype and clicktype
	 * pass isNumeric; reporttype becomes the source type and clicktype the link type.
	 */
	private ReportClickItem[] parseClickReportUrl(final Node node) {
		ArrayList<Node> docs = XmlUtils.selectNodes(node, "item/clickReportUrlOther/reportitem[*]");
		ArrayList<ReportClickItem> arrayList = new ArrayList<ReportClickItem>();
		for (Node doc : docs) {
			String url = XmlUtils.selectText(doc, "reportItem/url");
			String sourceType = XmlUtils.selectText(doc, "reportItem/reporttype");
			String linkType = XmlUtils.selectText(doc, "reportItem/clicktype");
			if (url != null && sourceType != null) {
				if (StringUtils.isNumeric(sourceType) && StringUtils.isNumeric(linkType)) {
					ReportClickItem click = new ReportClickItem();
					click.setLinkType(Integer.parseInt(linkType));
					click.setSourceType(Integer.parseInt(sourceType));
					click.setUrl(url);
					arrayList.add(click);
				}
			}
		}
		Logger.logVerbose("parseClickReportUrl: " + arrayList);
		return arrayList.toArray(new ReportClickItem[arrayList.size()]);
	}
	
	/**
	 * Returns null if the fetch failed, so callers must check before iterating.
	 */
	public AdItem[] getItems() {
		return items;
	}

	public String getAid() {
		return aid;
	}

	public String getOaid() {
		return oaid;
	}

	public String getVip() {
		return vip;
	}

	public String getAdFlag() {
		return adFlag;
	}

	public String getDuration() {
		return duration;
	}

	public String getVid2aid() {
		return vid2aid;
	}

	public String getOid2url() {
		return oid2url;
	}

	public String getBitrate() {
		return bitrate;
	}

	public String getGetvId() {
		return getvId;
	}

	public int getMerged() {
		return merged;
	}

	public String getTpid() {
		return tpid;
	}
	
}
