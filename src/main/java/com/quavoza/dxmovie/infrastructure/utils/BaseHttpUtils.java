/*
 * Sends JSON POST calls to the app's API and unwraps the reply envelope. requestString wraps the
 * caller's params in a BaseSend, posts it to the base URL plus urlPart, and reads the reply as
 * BaseRecv. requestObject and requestArray call it and parse the returned datas string into typed
 * results.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import com.alibaba.fastjson.JSON;
import com.quavoza.dxmovie.domain.entity.User;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.HttpUtils;
import com.solravia.android.utils.StringUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 基础通道的http工具
 */
public class BaseHttpUtils {

	public static <T> T requestObject(String urlPart, Object params, Class<T> clazz) throws Exception {
		String datasString = requestString(urlPart, params);
		// Returns null when clazz is null or datas is empty, so callers must handle null as well
		// as exceptions.
		return (clazz != null && !StringUtils.isEmpty(datasString)) ? JSON.parseObject(datasString, clazz) : null;
	}

	public static <T> List<T> requestArray(String urlPart, Object params, Class<T> clazz) throws Exception {
		String datasString = requestString(urlPart, params);
		return (clazz != null && !StringUtils.isEmpty(datasString)) ? JSON.parseArray(datasString, clazz) : null;
	}

	public static String requestString(String urlPart, Object params) throws Exception {
		// The dxmovie.api system property can override the base; urlPart is appended as is, so a
		// leading slash gives a double slash with the default.
		String wholeUrl = System.getProperty("dxmovie.api", "https://api.movie-app.example/app/") + urlPart;
		MediaType mediaType = MediaType.parse("application/json");
		BaseSend send = new BaseSend();
		// User ID and token are sent only when a User is cached; otherwise both stay null.
		if (CacheUtils.isCached(User.class)) {
			send.userID = User.getCurrentUser().userID;
			send.token = User.getCurrentUser().token;
		}
		send.param = params;
		send.deviceType = 2;
		send.appVersion = String.format("%s.%s.%s@%s",
				StringUtils.isEmpty("quanminyingshi") ? "ceshi" : "quanminyingshi", DaixiongConfig.getChannel(),
				"com.android", AppUtils.vername());
		String requestString = JSON.toJSONString(send);
		RequestBody requestBody = HttpUtils.generateRequestBody(mediaType, requestString);
		Request request = new Request.Builder()
				.url(wholeUrl)
				.post(requestBody)
				.build();
		String response = HttpUtils.execute(request);
		BaseRecv recv = JSON.parseObject(response, BaseRecv.class);
		// Only code 0 counts as success; datas is itself a JSON string that requestObject or
		// requestArray decode again.
		if (recv.code == 0) {
			return recv.datas;
		} else {
			// 操作失败
			throw new IllegalStateException(recv.msg);
		}
	}

	public static class BaseSend {
		public Long userID;
		public String token;
		public Integer deviceType;
		public String appVersion;
		public Object param;
	}

	public static class BaseRecv {
		public int code;
		public String datas;
		public String msg;
	}
}
