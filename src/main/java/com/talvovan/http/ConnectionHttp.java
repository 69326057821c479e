package com.talvovan.http;

import com.sample.Profile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request envelope to Profile.srvHostApp and returns the reply's text. getOnlineData
 * builds the envelope from a request key of ConnectionType and its positional arguments.
 */
public class ConnectionHttp {

	/**
	 * Argument names of each request key, in the order its callers add them, keyed by the key and
	 * the number of arguments (one key has several layouts). Names follow the hand-built requests.
	 */
	private static final Map<String, String[]> ARGUMENTS = new HashMap<String, String[]>();

	private static void arguments(int code, String names) {
		String[] list = names.split(",");
		ARGUMENTS.put(code + "/" + list.length, list);
	}

	static {
		arguments(ConnectionType.intcity, "language");
		arguments(ConnectionType.intregister, "pwd,loginName,nickName,email,recommend,language,registrationId");
		arguments(ConnectionType.intlogin, "loginName,pwd,registrationId,language");
		arguments(ConnectionType.intdownloadcoupon, "shopId,userId,language");
		arguments(ConnectionType.intrecommend, "merchantName,merchantPhone,merchantEmail,merchantDescription,userName,userEmail,language");
		arguments(ConnectionType.intcoupon, "type,pageNo,userId,language");
		arguments(ConnectionType.intshoplist, "pageNo,operate,language");
		arguments(ConnectionType.intshoplist, "pageNo,operate,shopId,language");
		arguments(ConnectionType.intshoplist, "pageNo,operate,keyword,action,cityId,merchantTypeId,language,distanceType,providerId");
		arguments(ConnectionType.intshoplist, "pageNo,operate,keyword,action,cityId,merchantTypeId,language,distanceType,providerId,latitude,longitude");
		arguments(ConnectionType.intcaptcha, "loginName,email,language");
		arguments(ConnectionType.intchangepassw, "oldPwd,pwd,loginName,language");
		arguments(ConnectionType.intmerchanttypeid, "language");
		arguments(ConnectionType.intmerchantinfo, "shopId,language");
		arguments(ConnectionType.intmarkslist, "pageNo,userId,language");
		arguments(ConnectionType.inttransaction, "pageNo,userId,language");
		arguments(ConnectionType.intredeem, "pageNo,language");
		arguments(ConnectionType.intredeem, "pageNo,userId,language");
		arguments(ConnectionType.intexchangecoupon, "id,pwd,language");
		arguments(ConnectionType.intresetpassw, "loginName,email,captcha,language");
		arguments(ConnectionType.inttnc, "shopId,language");
		arguments(ConnectionType.intpartners, "language,appVersion");
		arguments(ConnectionType.intmynews, "userId,language");
		arguments(ConnectionType.intmynews, "userId,language,type");
		arguments(ConnectionType.intmynewsdetails, "id");
		arguments(ConnectionType.intmynewsdetails, "id,language");
		arguments(ConnectionType.intdeletecoupon, "id,language");
		arguments(ConnectionType.intchangepersoninfo, "nickName,email,userId,language");
		arguments(ConnectionType.intresentemail, "userId,language");
		arguments(ConnectionType.intscconnect, "userId,userName,pwd,language");
		arguments(ConnectionType.intscmarks, "userId,language");
		arguments(ConnectionType.intscrecord, "userId,language");
		arguments(ConnectionType.intpmessage, "userId,language");
		arguments(ConnectionType.intwebview, "customerId,num,price,shopId,language");
		arguments(ConnectionType.intposition, "language");
		arguments(ConnectionType.intsuggest, "language");
		arguments(ConnectionType.intqrcode, "code,language");
	}

	/**
	 * Sends request key code ("40" plus the key in two digits) with args; returns the reply's text,
	 * or null when the exchange fails.
	 */
	public static String getOnlineData(int code, List<String> args) {
		try {
			String[] names = ARGUMENTS.get(code + "/" + args.size());
			JSONObject arguments = new JSONObject();
			for (int i = 0; i < args.size(); i++) {
				arguments.put(names[i], args.get(i));
			}
			JSONObject request = new JSONObject();
			request.put("app_source", "");
			request.put("app_version", "");
			request.put("arguments", arguments);
			request.put("httpServletRequest", JSONObject.NULL);
			request.put("requestType", String.format("40%02d", code));
			request.put("sessionId", Profile.sessionid);
			return getResult(request.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Posts requestJson as it is and returns the reply's text. */
	public static String getResult(String requestJson) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Profile.srvHostApp).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(requestJson.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
