/*
 * Helpers for the JCE wire format: encoding request structs and wrapping them in a RequestCommand
 * whose head describes the device, login and report context. They also parse a ResponseCommand and
 * decode a response body into the response class derived from the request's class name. getErrCode
 * reads an errCode field by reflection, so callers can check any response type. Decoding failures
 * are printed and turned into null rather than thrown.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;
import com.tencent.qqlive.mediaplayer.bullet.BulletController;
import com.tencent.qqlive.mediaplayer.bullet.ReportInfo;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.LogReport;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.LoginToken;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.QUA;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.RequestCommand;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.RequestHead;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseCommand;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.network.NetworkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ProtocolUtils
{
	/**
	 * Scans only fields declared on the object's own class, not on superclasses. Returns the first
	 * int or Integer field named errCode, and 0 when the object is null, has no such field, or the
	 * read fails.
	 */
	public static int getErrCode(Object responseObj)
	{
		int errCode = 0;
		if (responseObj != null)
		{
			// 通过反射读取响应对象中的 errCode 字段
			Field[] fields = responseObj.getClass().getDeclaredFields();
			for (int j = 0; j < fields.length; j++)
			{
				fields[j].setAccessible(true);
				if (fields[j].getName().equals("errCode"))
				{
					if (fields[j].getType().getName().equals(Integer.class.getName())
							|| fields[j].getType().getName().equals("int"))
					{
						try
						{
							errCode = fields[j].getInt(responseObj);
						}
						catch (IllegalArgumentException e)
						{
							e.printStackTrace();
						}
						catch (IllegalAccessException e)
						{
							e.printStackTrace();
						}
						return errCode;
					}
				}
			}
		}

		return errCode;
	}

	private static com.qq.taf.jce.JceStruct createResponseInstance(com.qq.taf.jce.JceStruct reqObj, ClassLoader loader)
	{
		if (reqObj == null)
			return null;

		// 通过反射初始化响应Response的类实例
		com.qq.taf.jce.JceStruct response = null;

		// 构造响应response的类名
		String requestClassName = reqObj.getClass().getName();
		// Drops the last seven characters, the length of "Request", and appends "Response"; e.g.
		// com.x.FooRequest becomes com.x.FooResponse. That class needs an accessible no-argument
		// constructor.
		String responseClassName = requestClassName.substring(0, requestClassName.length()
				- "Request".length());
		responseClassName += "Response";

		// 类实例化
		try
		{
			Class<?> c = null;

			// A null loader uses the caller's class loader; otherwise the class is loaded and
			// initialized through the given loader.
			if (loader == null)
				c = Class.forName(responseClassName);
			else
				c = Class.forName(responseClassName, true, loader);

			response = (com.qq.taf.jce.JceStruct) c.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			response = null;
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			response = null;
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			response = null;
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Returns null when either argument is null, when the response class cannot be created, or
	 * when reading the body throws.
	 */
	public static com.qq.taf.jce.JceStruct decodeResponse(com.qq.taf.jce.JceStruct reqObj, byte[] body, ClassLoader loader)
	{
		if (reqObj == null || body == null)
		{
			return null;
		}

		com.qq.taf.jce.JceStruct response = createResponseInstance(reqObj, loader);

		if (response != null)
		{
			try
			{
				// 解析响应内容
				com.qq.taf.jce.JceInputStream is = new com.qq.taf.jce.JceInputStream(body);
				// Strings are read as UTF-8, matching encodeRequest and parseResponseCommand.
				is.setEncoding("utf-8");
				response.readFrom(is);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				response = null;
			}
		}

		return response;
	}

	/**
	 * 0 means the density has not been read yet; buildQua retries the lookup on each call until it
	 * caches a nonzero value.
	 */
	private static int displayDensity = 0;

	/**
	 * Fills device and screen fields, the current network type and the display density on every
	 * call, so each QUA reflects the network at request time.
	 */
	private static QUA buildQua()
	{
		QUA qua = new QUA();

		qua.versionName = BulletBitmapUtils.versionName;
		qua.screenWidth = BulletBitmapUtils.screenWidth;
		qua.screenHeight = BulletBitmapUtils.screenHeight;
		qua.osVersion = BulletBitmapUtils.osVersion;
		qua.deviceModel = BulletBitmapUtils.deviceModel;

		qua.platform = 3;
		qua.clientType = 1;

		qua.networkType = NetworkUtils.getNetworkType();

		qua.deviceId = BulletBitmapUtils.getDeviceId();

		qua.macAddress = BulletBitmapUtils.getMacAddress();

		if (displayDensity == 0)
		{
			try
			{
				DisplayMetrics metrics = PlayerConfig.getContext().getResources().getDisplayMetrics();
				displayDensity = metrics.densityDpi;
			}
			catch (Exception e)
			{
			}
		}

		qua.densityDpi = displayDensity;

		return qua;
	}

	/**
	 * Returns null for a null request. Login tokens come from wx info when PlayerConfig has any,
	 * otherwise from qq info; only non-empty credentials produce tokens.
	 */
	public static RequestCommand buildRequestCommand(int cmd, int reqId, com.qq.taf.jce.JceStruct jceReq,
			int documentType)
	{
		RequestCommand command = null;
		if (jceReq == null)
			return command;

		command = new RequestCommand();

		RequestHead head = new RequestHead();
		head.requestId = reqId;
		head.cmdId = cmd;
		head.platformId = String.valueOf(1000005);
		head.clientId = PlayerConfig.getClientId();
		head.qua = buildQua();

		ArrayList<LoginToken> loginTokens = new ArrayList<LoginToken>();

		// With wx info present, a wx token (type 100, main) is added when its id and key are both
		// non-empty. A qq token (type 9, not main) follows under the same test, so up to two
		// tokens result.
		if (PlayerConfig.getWxLoginInfo() != null && !PlayerConfig.getWxLoginInfo().isEmpty())
		{
			// wx
			String wxopenId = BulletController.LoginInfoProvider.getInstance().getWxOpenId();
			String wxopenKey = BulletController.LoginInfoProvider.getInstance().getWxAccessToken();
			if (!TextUtils.isEmpty(wxopenId) && !TextUtils.isEmpty(wxopenKey))
			{
				LoginToken loginToken = new LoginToken();
				loginToken.appId = "YOUR_WX_APP_ID";
				loginToken.type = 100;
				loginToken.openId = wxopenId;
				loginToken.token = wxopenKey.getBytes();
				loginToken.isMainLogin = true;
				loginTokens.add(loginToken);
			}

			// qq
			String qqopenId = BulletController.LoginInfoProvider.getInstance().getQqOpenId();
			String qqopenKey = BulletController.LoginInfoProvider.getInstance().getQqAccessToken();
			if (!TextUtils.isEmpty(qqopenId) && !TextUtils.isEmpty(qqopenKey))
			{
				LoginToken loginToken = new LoginToken();
				loginToken.appId = "YOUR_QQ_APP_ID";
				loginToken.type = 9;
				loginToken.openId = qqopenId;
				loginToken.token = qqopenKey.getBytes();
				loginToken.isMainLogin = false;
				loginTokens.add(loginToken);
			}
		}
		else if (!TextUtils.isEmpty(PlayerConfig.getQqLoginInfo()))
		{
			BulletController.LoginInfoProvider loginInfo = BulletController.LoginInfoProvider
					.getInstance();
			if (loginInfo != null)
			{
				String openId = loginInfo.getOpenId();
				String openKey = loginInfo.getOpenKey();
				if (!TextUtils.isEmpty(openKey))
				{
					LoginToken token = new LoginToken();
					token.appId = "YOUR_QQ_APP_ID";
					token.type = 1;
					token.openId = openId;
					token.token = openKey.getBytes();
					token.isMainLogin = true;
					loginTokens.add(token);
				}

				String extraToken = loginInfo.getExtraToken();
				if (!TextUtils.isEmpty(extraToken))
				{
					LoginToken token = new LoginToken();
					token.appId = "YOUR_QQ_APP_ID";
					token.type = 7;
					token.openId = openId;
					token.token = extraToken.getBytes();
					token.isMainLogin = true;
					loginTokens.add(token);
				}
			}
		}

		head.loginTokens = loginTokens;

		// The report copies the current ReportInfo values plus the caller's documentType, so it
		// captures the page context at build time.
		LogReport logReport = new LogReport();
		logReport.channelId = ReportInfo.getChannelId();
		logReport.moduleId = ReportInfo.getModuleId();
		logReport.sessionId = ReportInfo.getSessionId();
		logReport.pageId = ReportInfo.getPageId();
		logReport.refPageId = ReportInfo.getRefPageId();
		logReport.entryId = ReportInfo.getEntryId();
		logReport.refEntryId = ReportInfo.getRefEntryId();
		logReport.documentType = documentType;
		logReport.extraInfo = ReportInfo.getExtraInfo();

		head.logReport = logReport;

		command.head = head;
		// The request is encoded on its own and carried as bytes inside the command.
		command.body = encodeRequest(jceReq);

		return command;
	}

	public static ResponseCommand parseResponseCommand(byte[] body)
	{
		ResponseCommand command = null;
		// Bodies under four bytes are rejected with null, without parsing.
		if (body == null || body.length < 4)
			return command;

		command = new ResponseCommand();

		// 解析包体内容
		try
		{
			com.qq.taf.jce.JceInputStream proto = new com.qq.taf.jce.JceInputStream(body);
			proto.setEncoding("utf-8");
			command.readFrom(proto);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			command = null;
		}

		return command;
	}

	/**
	 * Returns null for a null struct; otherwise returns the struct serialized with UTF-8 strings.
	 */
	public static byte[] encodeRequest(com.qq.taf.jce.JceStruct jceReq)
	{
		byte[] data = null;
		if (jceReq == null)
			return data;

		com.qq.taf.jce.JceOutputStream jceBuffer = new com.qq.taf.jce.JceOutputStream();
		jceBuffer.setEncoding("utf-8");
		jceReq.writeTo(jceBuffer);
		data = jceBuffer.toByteArray();

		return data;
	}

}
