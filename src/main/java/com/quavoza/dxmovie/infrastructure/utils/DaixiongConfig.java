/*
 * Collects static helpers for the app's UI and network code: login gating, layout sizes for
 * subject-movie rows, colored score text, download folders, size and duration formatting, the
 * upgrade dialog, the distribution channel, web URL building, play-count text and share links.
 * Both login helpers open the screen held in the mutable loginActivityClazz.
 * executeAfterUserLogined defers its task by registering a one-shot
 * LoginStateChangedEventSubscriber on the event bus. Several helpers read global state such as the
 * current User, U.appContext or cached configuration singletons.
 */
package com.quavoza.dxmovie.infrastructure.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.quavoza.dxmovie.application.cm.ShouyePageMovieCM;
import com.quavoza.dxmovie.application.vm.UpgradeVM;
import com.quavoza.dxmovie.domain.entity.Movie;
import com.quavoza.dxmovie.domain.entity.ShareConfigInfoCahce;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.domain.entity.TaskConfig;
import com.quavoza.dxmovie.domain.entity.UpgradeInfo;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.MainActivity;
import com.quavoza.dxmovie.ui.activity.WechatLoginActivity;
import com.quavoza.dxmovie.ui.globle_event.OnLoginActionEvent;
import com.quavoza.dxmovie.ui.view.UpgradeView;
import com.meituan.android.walle.WalleChannelReader;
import com.solravia.android.U;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.UiUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DaixiongConfig {
	public static final long GB_UNIT = 1024 * 1024 * 1024;
	public static final long MB_UNIT = 1024 * 1024;
	public static final long KB_UNIT = 1024;
	public static final long H_UNIT = 3600 * 1000;
	public static final long M_UNIT = 60 * 1000;
	public static final long S_UNIT = 1000;

	public static final String FLAG_SHARE_INFO_YAOQING_HAOYOU = "InviteUsers";
	public static final String FLAG_SHARE_INFO_QIANDAO = "DailySign1";
	public static final String FLAG_SHARE_INFO_QIANDAO_XIAMIAN = "DailySign2";
	public static final String FLAG_SHARE_INFO_SHASHOURU_WEIXIN = "BaskRedPackageWX";
	public static final String FLAG_SHARE_INFO_SHASHOURU_WEIXIN_CIRCLE = "BaskRedPackageWXPYQ";
	public static final String FLAG_SHARE_INFO_SHASHOURU_QQ = "BaskRedPackageQQ";
	public static final String FLAG_SHARE_INFO_SHASHOURU_QZONE = "BaskRedPackageQQKJ";
	public static final String FLAG_SHARE_INFO_BAOXIANG_WEIXIN = "TreasureBoxWX";
	public static final String FLAG_SHARE_INFO_BAOXIANG_QQ = "TreasureBoxQQ";

	public static final String UPGRADE_DIALOG_ID = "UPGRADE_DIALOG_ID";
	public static final String FEMALE = "female";
	public static final String MALE = "male";
	public static final String QQ_GROUP = "QQGroup";
	/**
	 * Public and non-final, so other code can swap the login screen that gotoLoginIfNeed and
	 * executeAfterUserLogined open.
	 */
	public static Class<? extends Activity> loginActivityClazz = WechatLoginActivity.class;

	/**
	 * 如果需要，则跳转到登录界面
	 */
	public static boolean gotoLoginIfNeed() {
		if (!User.isLogin()) { ActivityUtils.startActivity(loginActivityClazz); }
		// Login state is read again after the launch request, so this returns true only if the
		// user is logged in at that point; callers continue only on true.
		return User.isLogin();
	}

	/**
	 * 在登录成功后再执行的代码
	 */
	public static void executeAfterUserLogined(Runnable runnable) {
		if (runnable != null) {
			if (User.isLogin()) {
				runnable.run();
			} else {
				ActivityUtils.startActivity(loginActivityClazz);
				// Each call registers a new subscriber. The runnable is dropped if the next login
				// event reports failure.
				BusUtils.register(new LoginStateChangedEventSubscriber(runnable));
			}
		}
	}

	public static int getGroupSizeBySubjectMovie(SubjectMovie subjectMovie) {
		boolean isThreeRowStyle = "04".equals(subjectMovie.displayWay) || "14".equals(subjectMovie.displayWay);
		boolean isFiveRowStyle = "06".equals(subjectMovie.displayWay) || "16".equals(subjectMovie.displayWay);
		// Returns 3 for display ways 06 and 16 and 2 for every other value, including 04, 14 and a
		// null displayWay.
		return ! isThreeRowStyle && isFiveRowStyle ? 3 : 2;
	}

	public static int getMovieHeightDPBySubjectMovie(SubjectMovie subjectMovie) {
		boolean isThreeRowStyle = "04".equals(subjectMovie.displayWay) || "14".equals(subjectMovie.displayWay);
		boolean isFiveRowStyle = "06".equals(subjectMovie.displayWay) || "16".equals(subjectMovie.displayWay);
		// Gives HEIGHT_SMALL for 06 and 16 and HEIGHT_MIDLE otherwise, matching the group sizes
		// above.
		return ! isThreeRowStyle && isFiveRowStyle ? ShouyePageMovieCM.HEIGHT_SMALL : ShouyePageMovieCM.HEIGHT_MIDLE;
	}

	public static SpannableString getScoreString(Double score) {
		SpannableString spanString = null;
		// A null score throws here. For 8.5 the text is "8.5", with "8." at size 20 and "5" at
		// size 14, all in one color.
		String scoreString = score.toString();
		if (scoreString.contains(".")) {
			List<String> numberList = Splitter.on('.').omitEmptyStrings().splitToList(scoreString);
			String bigNumberString = numberList.get(0) + ".";
			String smallNumberString = numberList.get(1);
			spanString = StringUtils.newRichTextBuilder(scoreString)
					.textColor(scoreString, Color.parseColor("#F8456E"))
					.absoluteSize(bigNumberString, 20)
					.absoluteSize(smallNumberString, 14)
					.build();
		} else {
			spanString = StringUtils.newRichTextBuilder(scoreString)
					.textColor(scoreString, Color.parseColor("#F8456E"))
					.absoluteSize(scoreString, 20)
					.build();
		}
		return spanString;
	}

	public static SpannableString getLatestString(String latest) {
		return StringUtils.newRichTextBuilder(latest)
				.textColor(latest, Color.WHITE)
				.absoluteSize(latest, 10)
				.build();
	}

	/**
	 * 获取电影的第一个标签
	 */
	public static String getFirstTagForMovie(Movie movie) {
		// movie.tag must be non-null. Empty entries are skipped, so ",drama" gives "drama" and an
		// empty tag string gives null.
		List<String> tagList = Splitter.on(',').omitEmptyStrings().splitToList(movie.tag);
		return tagList.size() > 0 ? tagList.get(0) : null;
	}

	/**
	 * Downloads in progress and finished downloads live in separate folders under the app's
	 * internal files directory.
	 */
	public static File getDownloadingDirectory() {
		return new File(U.appContext.getFilesDir(), "movie_caching");
	}

	public static File getDownloadedDirectory() {
		return new File(U.appContext.getFilesDir(), "movie_cached");
	}

	public static float convertFileUnit(long fileSizeB) {
		// Comparisons are strict, so exactly 1024 stays in bytes. 1536 gives 1.5, and the caller
		// must know which unit applies.
		return fileSizeB > GB_UNIT ? fileSizeB * 1.0f / GB_UNIT :
				fileSizeB > MB_UNIT ? fileSizeB * 1.0f / MB_UNIT :
						fileSizeB > KB_UNIT ? fileSizeB * 1.0f / KB_UNIT :
								fileSizeB * 1.0f;
	}

	public static String convertFileUnitString(long fileSizeB) {
		// Uses the same thresholds with one decimal and a unit: 1536 gives "1.5KB" and 1024 gives
		// "1024.0B". The decimal mark follows the default locale.
		return fileSizeB > GB_UNIT ? String.format("%.1fGB", fileSizeB * 1.0f / GB_UNIT) :
				fileSizeB > MB_UNIT ? String.format("%.1fMB", fileSizeB * 1.0f / MB_UNIT) :
						fileSizeB > KB_UNIT ? String.format("%.1fKB", fileSizeB * 1.0f / KB_UNIT) :
								String.format("%.1fB", fileSizeB * 1.0f);
	}

	public static void showMainShouyePage() {
		showMainPage("HOME");
	}

	public static void showMainTaskPage() {
		showMainPage("TASK");
	}

	public static void showMainPage(String index) {
		// This only posts the event; the switch to the page named by index happens wherever the
		// event is handled.
		BusUtils.post(new MainActivity.ShowPageByIndexEvent(index));
	}

	public static String getVideoDurationString(File file) {
		long duration = 0;
		MediaPlayer mediaPlayer = new MediaPlayer();
		// Any failure to read the file leaves duration at 0, which gives "00:00:00". The player is
		// released either way.
		try {
			mediaPlayer.setDataSource(file.getPath());
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration();
		} catch (Exception e) {
		} finally {
			mediaPlayer.release();
		}
		long hour = duration / DaixiongConfig.H_UNIT;
		long minute = (duration % DaixiongConfig.H_UNIT) / DaixiongConfig.M_UNIT;
		// For 3,723,000 ms: hour is 1, minute is 2, and second is (123000 - 120000) / 1000 = 3,
		// giving "01:02:03". Hours above 99 print with more digits.
		long second = ((duration % DaixiongConfig.H_UNIT) - DaixiongConfig.M_UNIT * minute)/DaixiongConfig.S_UNIT;
		DecimalFormat decimalFormat = new DecimalFormat("00");
		return String.format("%s:%s:%s", decimalFormat.format(hour), decimalFormat.format(minute), decimalFormat.format(second));
	}

	public static void showUpgradeDialogIfNeed(Context context, UpgradeInfo upgradeInfo) {
		if (upgradeInfo.needUpgrade()) {
			UpgradeView upgradeView = (UpgradeView) UiUtils.createView(context, new UpgradeVM(upgradeInfo));
			// Neither a touch outside nor back dismisses the dialog. It carries UPGRADE_DIALOG_ID.
			new NormalDialog.Builder(context, upgradeView)
					.setDialogId(UPGRADE_DIALOG_ID)
					.setTouchOutsideDismiss(false)
					.setCancelable(false)
					.build()
					.show();
		}
	}

	public static String getChannel() {
		// Reads the channel stored in the installed package and falls back to the fixed "ceshi"
		// when there is none. BaseHttpUtils embeds the result in appVersion.
		String channel = WalleChannelReader.getChannel(U.appContext);
		if (StringUtils.isEmpty(channel)) {
			channel = "ceshi";
		}
		return channel;
	}

	public static int getSaveNum(Context context) {
		// Defaults to 1 when no saveNum has been stored.
		return SharePreferenceUtils.getInstance().getInt(context, "saveNum", 1);
	}

	public static String getDetailsTaskUrl(String urlPart) {
		// Assumes TaskConfig already holds taskCenter; urlPart is appended directly.
		return TaskConfig.getInstance().taskCenter.url + urlPart;
	}

	public static String generateUrlFromBundle(Bundle params) {
		String url = "";
		if (params != null) {
			// The passed Bundle is changed: url is removed, and deviceType is added, plus
			// userIDStr and token when logged in. Each remaining non-null entry then becomes a
			// key=value pair.
			url = StringUtils.complementUrl(params.getString("url"));
			params.remove("url");
			params.putInt("deviceType", 2);
			if (User.isLogin()) {
				params.putString("userIDStr", User.getCurrentUser().userIDStr);
				params.putString("token", User.getCurrentUser().token);
			}
			List<String> paramsStringList = new ArrayList<>();
			for (String key : params.keySet()) {
				if (key != null && params.get(key) != null) {
					paramsStringList.add(String.format("%s=%s", key, params.get(key).toString()));
				}
			}
			String paramsString = Joiner.on("&").join(paramsStringList);
			if (!StringUtils.isEmpty(paramsString)) {
				// Pairs are joined with "&" and appended after "?", or after "&" when the url
				// already has a query. A null Bundle gives an empty string.
				url = String.format("%s%s%s", url, url.contains("?") ? "&" : "?", paramsString);
			}
		}
		return url;
	}

	/**
	 * 播放次数格式化，超过10000时以“万”为单位保留两位小数
	 */
	public static String keep2num(long playTimes){
		String newStr;
		DecimalFormat df = new DecimalFormat("0.00");
		// 50 is subtracted before dividing by 10000, so 25050 formats as "2.50万". Counts from 1 to
		// 10000 print as plain numbers, and zero or negative counts print as "0".
		String wanString = df.format((playTimes-50)/(10000.0));
		if(playTimes>0 && playTimes<=10000){
			newStr=playTimes+"";
		}else if(playTimes>10000){
			newStr=wanString+"万";
		}else{
			newStr="0";
		}
		return newStr;
	}

	/**
	 * One-shot bus listener holding the deferred task for executeAfterUserLogined.
	 */
	public static class LoginStateChangedEventSubscriber {
		private Runnable runnable;
		public LoginStateChangedEventSubscriber(Runnable runnable) { this.runnable = runnable; }
		@Subscribe public void OnLoginStateChangedEvent(OnLoginActionEvent e) {
			// Because it unregisters first, only the first login event is handled, whatever its
			// status; only status 1 runs the task.
			BusUtils.unregister(this);
			if (e.loginStatus == 1) { this.runnable.run(); }
		}
	}

	public static UMWeb findShareInfoByFlag(String flag, Object logo){
		ShareConfigInfoCahce.ShareConfigInfo pickedShareConfigInfo = null;
		// Every entry is scanned without stopping, so when several share an itemCode the last one
		// wins. No match returns null.
		for (ShareConfigInfoCahce.ShareConfigInfo shareConfigInfo : ShareConfigInfoCahce.getInstance().shareConfigInfoList) {
			if (shareConfigInfo.itemCode.equals(flag)) {
				pickedShareConfigInfo = shareConfigInfo;
			}
		}
		UMWeb umWeb = null;
		if (pickedShareConfigInfo != null) {
			// The link is attribute2 followed by the current user's userID, so a current user must
			// exist here.
			umWeb = new UMWeb(StringUtils.complementUrl(pickedShareConfigInfo.attribute2 + User.getCurrentUser().userID));
			umWeb.setTitle(pickedShareConfigInfo.itemName);//标题
			umWeb.setDescription(pickedShareConfigInfo.attribute1);//描述
			// An Integer logo is passed as an int image source and a String as a completed URL.
			// Any other value leaves the share without a thumbnail.
			if (logo instanceof Integer) {
				umWeb.setThumb(new UMImage(ActivityUtils.getTopActivity(), (Integer)logo));
			} else if (logo instanceof String) {
				umWeb.setThumb(new UMImage(ActivityUtils.getTopActivity(), StringUtils.complementUrl(logo.toString())));
			}
		}
		return umWeb;
	}
}
