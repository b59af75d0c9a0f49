package com.pritero.showvideo.function.logic;

import java.security.MessageDigest;

/**
 * 服务器地址与请求签名
 * 
 * 原来的本地库（native）不在本工程中，这里用 Java 实现：
 * <ul>
 * <li>httpAddress（以 "/" 结尾的接口根地址）取 Java 系统属性 "showvideo.http"，默认 "http://localhost:8088/"；</li>
 * <li>serverAddress（XMPP 服务器）取系统属性 "showvideo.xmpp"，默认 "localhost"；</li>
 * <li>各请求的 "key" = 参数依次用 "|" 连接（null 写作 "null"）后的 UTF-8 字节的 MD5，32 位小写十六进制；</li>
 * <li>getSystemYouYi 返回由版本名算出的值，它不是任何安装包的签名（正式签名只在原本地库中，这里不提供），
 * 所以 UpdateVersion 的签名校验不会通过。</li>
 * </ul>
 */
public class VideoJNIUtil {

	public static final String KEY_HTTP_ADDRESS = "showvideo.http";
	public static final String KEY_SERVER_ADDRESS = "showvideo.xmpp";
	public static final String DEFAULT_HTTP_ADDRESS = "http://localhost:8088/";
	public static final String DEFAULT_SERVER_ADDRESS = "localhost";

	/**
	 * 接口根地址，以 "/" 结尾
	 */
	public static String httpAddress;

	/**
	 * XMPP 服务器地址
	 */
	public static String serverAddress;

	static {
		loadAddress();
	}

	/**
	 * 设置运行环境：只有一套环境，这里重新读取服务器地址（启动页调用）
	 * 
	 * @param environment
	 */
	public static void setDevEnvironment(String environment) {
		loadAddress();
	}

	private static void loadAddress() {
		String http = System.getProperty(KEY_HTTP_ADDRESS, DEFAULT_HTTP_ADDRESS);
		if (http == null || http.trim().length() == 0) {
			http = DEFAULT_HTTP_ADDRESS;
		}
		http = http.trim();
		httpAddress = http.endsWith("/") ? http : http + "/";
		String xmpp = System.getProperty(KEY_SERVER_ADDRESS, DEFAULT_SERVER_ADDRESS);
		serverAddress = (xmpp == null || xmpp.trim().length() == 0) ? DEFAULT_SERVER_ADDRESS : xmpp.trim();
	}

	/**
	 * 由版本名算出的校验值（不是安装包签名）
	 * 
	 * @param versionName
	 * @return
	 */
	public static String getSystemYouYi(String versionName) {
		return "unsigned:" + makeKey("getSystemYouYi", versionName);
	}

	/**
	 * 通用接口签名（methodId 为接口编号）
	 */
	public static String requestUYITVMethod(String userid, String version, String channelID, String platform, String methodId) {
		return makeKey(userid, version, channelID, platform, methodId);
	}

	/**
	 * 获取用户信息
	 */
	public static String getUserInfo(String userid, String friendid) {
		return makeKey(userid, friendid);
	}

	/**
	 * 校验手机号
	 */
	public static String getCheckPhone(String userid, String phonenumber, String type, String version, String channelID, String platform) {
		return makeKey(userid, phonenumber, type, version, channelID, platform);
	}

	/**
	 * 短信验证码
	 */
	public static String getSmsCode(String userid, String smscode, String type, String version, String channelID, String platform) {
		return makeKey(userid, smscode, type, version, channelID, platform);
	}

	/**
	 * 踢人、禁言
	 */
	public static String getIsKickBanChat(String userid, String friendid, String roomid, String type) {
		return makeKey(userid, friendid, roomid, type);
	}

	/**
	 * 银联支付
	 */
	public static String getUnionPayRq(String userid, String friendid, String paytype, String account, String version) {
		return makeKey(userid, friendid, paytype, account, version);
	}

	/**
	 * 神州付下单
	 */
	public static String getShenZhouFuOrderPayDataInfo(String userid, String friendid, String paytype, String account, String cardTypeCombine, String cardCode, String cardPassword, String param, String time) {
		return makeKey(userid, friendid, paytype, account, cardTypeCombine, cardCode, cardPassword, param, time);
	}

	/**
	 * 贡献榜
	 */
	public static String getDevoteListRq(String userid, String roomid, String type, String version, String channelID) {
		return makeKey(userid, roomid, type, version, channelID);
	}

	/**
	 * 创建家族
	 */
	public static String createAG(String userid, String agname, String agshortname, String type, String version, String channelID, String platform) {
		return makeKey(userid, agname, agshortname, type, version, channelID, platform);
	}

	/**
	 * 家族成员列表
	 */
	public static String agMemberList(String userid, String groupid, String type, String version, String channelID, String platform) {
		return makeKey(userid, groupid, type, version, channelID, platform);
	}

	/**
	 * 家族审核列表
	 */
	public static String agCheckMemberListRq(String userid, String groupid, String mypositon, String version, String channelID, String platform) {
		return makeKey(userid, groupid, mypositon, version, channelID, platform);
	}

	/**
	 * 砸蛋
	 */
	public static String dropEggGame(String userid, String roomid, String type, String version, String channelID, String platform) {
		return makeKey(userid, roomid, type, version, channelID, platform);
	}

	/**
	 * 游戏币兑换
	 */
	public static String gameCoinChange(String userid, String type, String count, String version, String channelID, String platform) {
		return makeKey(userid, type, count, version, channelID, platform);
	}

	/**
	 * 发红包
	 */
	public static String sendRedEnvelope(String userid, String totalCoin, String count, String version, String channelID, String platform) {
		return makeKey(userid, totalCoin, count, version, channelID, platform);
	}

	/**
	 * 抢红包
	 */
	public static String knockRedEnvelope(String userid, String roomid, String sign, String version, String channelID, String platform) {
		return makeKey(userid, roomid, sign, version, channelID, platform);
	}

	/**
	 * 关键字
	 */
	public static String getKeyWords(String userid, String position, String version, String channelID, String platform) {
		return makeKey(userid, position, version, channelID, platform);
	}

	/**
	 * 家族列表
	 */
	public static String getAGListByType(String userid, String type, String version, String channelID, String platform) {
		return makeKey(userid, type, version, channelID, platform);
	}

	/**
	 * 家族每日奖励信息
	 */
	public static String getAgDailyRewardInfo(String userid, String groupid, String version, String channelID, String platform) {
		return makeKey(userid, groupid, version, channelID, platform);
	}

	/**
	 * 领取家族奖励
	 */
	public static String getAgReward(String userid, String groupid, String version, String channelID, String platform) {
		return makeKey(userid, groupid, version, channelID, platform);
	}

	/**
	 * 修改家族信息
	 */
	public static String modifyAgInfo(String userid, String groupid, String version, String channelID, String platform) {
		return makeKey(userid, groupid, version, channelID, platform);
	}

	/**
	 * 购买座驾
	 */
	public static String getBuyCarRq(String userid, String carid, String version, String channelID, String platform) {
		return makeKey(userid, carid, version, channelID, platform);
	}

	/**
	 * 房间守护列表
	 */
	public static String requestGetRoomGuardianList(String userid, String friendid, String version, String channelID, String platform) {
		return makeKey(userid, friendid, version, channelID, platform);
	}

	/**
	 * 第三方登录
	 */
	public static String thirdPartyLoginRq(String openid, String version, String channelID, String platform) {
		return makeKey(openid, version, channelID, platform);
	}

	/**
	 * 取消守护
	 */
	public static String cancelGuardianRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 消息列表
	 */
	public static String getMessageList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 我的座驾
	 */
	public static String getMyCarListRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 常去房间
	 */
	public static String getOccRoomListRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 房间家族榜
	 */
	public static String getRoomAGListRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 房间座驾
	 */
	public static String getRoomCarListRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 礼物列表
	 */
	public static String requestGetDGiftList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 排行榜
	 */
	public static String requestGetRankingListByType(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 房间贡献榜
	 */
	public static String requestGetRoomDevoteList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 房间守护信息
	 */
	public static String requestGetRoomTGInfo(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 参与夺宝
	 */
	public static String requestJoinIDGoods(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 往期揭晓
	 */
	public static String requestLastlotteryList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 修改隐身名
	 */
	public static String requestMStealthname(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 我的夺宝号
	 */
	public static String requestMyIDCodeList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 隐身开关
	 */
	public static String requestStealthswitch(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 本期参与记录
	 */
	public static String requestThisJRecordList(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 夺宝商品详情
	 */
	public static String requestgGetIDGoodsInfo(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 守护列表
	 */
	public static String selectGuardianListRq(String userid, String version, String channelID, String platform) {
		return makeKey(userid, version, channelID, platform);
	}

	/**
	 * 参数用 "|" 连接后取 MD5（32 位小写十六进制）
	 */
	private static String makeKey(String... args) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				joined.append('|');
			}
			joined.append(String.valueOf(args[i]));
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(joined.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
