/*
 * Sends one HTTP request per instance on a background thread and reports the parsed reply to an
 * Android Handler as a Message whose what equals the request code. The constructor stores the
 * Handler, the code and a BaseRequest, then starts the thread. The thread goes run →
 * sendQueryResult → result. In result, a switch on the code picks the endpoint, casts the request
 * to the subtype that case expects, fetches the reply synchronously and turns it into a Parcelable
 * response. For every code listed there, the Bundle carries that object under "result", which may
 * be null, and "isNetWork" set to true. Any Exception on the way is replaced by a Message holding
 * only isNetWork false, so receivers dispatch on msg.what and read both keys.
 */
package com.pritero.showvideo.http.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
import com.pritero.showvideo.http.entity.AGCheckMemberListRq;
import com.pritero.showvideo.http.entity.AGCheckMemberListRs;
import com.pritero.showvideo.http.entity.AGCheckingRq;
import com.pritero.showvideo.http.entity.AGCheckingRs;
import com.pritero.showvideo.http.entity.AGDestroyRq;
import com.pritero.showvideo.http.entity.AGDestroyRs;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.AGInfoRq;
import com.pritero.showvideo.http.entity.AGInfoRs;
import com.pritero.showvideo.http.entity.AGMemberListRq;
import com.pritero.showvideo.http.entity.AGMemberListRs;
import com.pritero.showvideo.http.entity.AGUnfullRowListRq;
import com.pritero.showvideo.http.entity.AGUnfullRowListRs;
import com.pritero.showvideo.http.entity.AddChatBlackRq;
import com.pritero.showvideo.http.entity.AddChatBlackRs;
import com.pritero.showvideo.http.entity.AddFriendRq;
import com.pritero.showvideo.http.entity.AddFriendRs;
import com.pritero.showvideo.http.entity.AgRowLisRs;
import com.pritero.showvideo.http.entity.AgRowListRq;
import com.pritero.showvideo.http.entity.ApplyAddAGRq;
import com.pritero.showvideo.http.entity.ApplyAddAGRs;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.CancelFriendRq;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.ChatroomListRq;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.CreateAGRq;
import com.pritero.showvideo.http.entity.CreateAGRs;
import com.pritero.showvideo.http.entity.DeleteMessageRq;
import com.pritero.showvideo.http.entity.DeleteMessageRs;
import com.pritero.showvideo.http.entity.DropEggGameRq;
import com.pritero.showvideo.http.entity.DropEggGameRs;
import com.pritero.showvideo.http.entity.EnterGameChatroomRq;
import com.pritero.showvideo.http.entity.EnterGameChatroomRs;
import com.pritero.showvideo.http.entity.ExchangePropsRq;
import com.pritero.showvideo.http.entity.ExchangePropsRs;
import com.pritero.showvideo.http.entity.FeedbackRq;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.entity.FindFriendInfoRq;
import com.pritero.showvideo.http.entity.FindFriendInfoRs;
import com.pritero.showvideo.http.entity.GameCoinChangeRq;
import com.pritero.showvideo.http.entity.GameCoinChangeRs;
import com.pritero.showvideo.http.entity.GetAGListByTypeRq;
import com.pritero.showvideo.http.entity.GetAGListByTypeRs;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRq;
import com.pritero.showvideo.http.entity.GetAgDailyRewardInfoRs;
import com.pritero.showvideo.http.entity.GetAgRewardRq;
import com.pritero.showvideo.http.entity.GetAgRewardRs;
import com.pritero.showvideo.http.entity.GetBuyCarListRq;
import com.pritero.showvideo.http.entity.GetBuyCarListRs;
import com.pritero.showvideo.http.entity.GetBuyCarRq;
import com.pritero.showvideo.http.entity.GetBuyCarRs;
import com.pritero.showvideo.http.entity.GetCarOwnerListRq;
import com.pritero.showvideo.http.entity.GetCarOwnerListRs;
import com.pritero.showvideo.http.entity.GetCategoryCarListRq;
import com.pritero.showvideo.http.entity.GetCategoryCarListRs;
import com.pritero.showvideo.http.entity.GetChatBlackListRq;
import com.pritero.showvideo.http.entity.GetChatBlackListRs;
import com.pritero.showvideo.http.entity.GetChatroomGameListRq;
import com.pritero.showvideo.http.entity.GetChatroomGameListRs;
import com.pritero.showvideo.http.entity.GetDGiftListRq;
import com.pritero.showvideo.http.entity.GetDGiftListRs;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.GetExchangePropsListRq;
import com.pritero.showvideo.http.entity.GetExchangePropsListRs;
import com.pritero.showvideo.http.entity.GetGameRoomListRq;
import com.pritero.showvideo.http.entity.GetGameRoomListRs;
import com.pritero.showvideo.http.entity.GetHallActivityListRq;
import com.pritero.showvideo.http.entity.GetHallActivityListRs;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRq;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRs;
import com.pritero.showvideo.http.entity.GetIDGoodsListRq;
import com.pritero.showvideo.http.entity.GetIDGoodsListRs;
import com.pritero.showvideo.http.entity.GetIDSoonListRq;
import com.pritero.showvideo.http.entity.GetIDSoonListRs;
import com.pritero.showvideo.http.entity.GetKeyWordsRq;
import com.pritero.showvideo.http.entity.GetKeyWordsRs;
import com.pritero.showvideo.http.entity.GetLatestMessageRq;
import com.pritero.showvideo.http.entity.GetLatestMessageRs;
import com.pritero.showvideo.http.entity.GetMPropsListRq;
import com.pritero.showvideo.http.entity.GetMPropsListRs;
import com.pritero.showvideo.http.entity.GetMedalListRq;
import com.pritero.showvideo.http.entity.GetMedalListRs;
import com.pritero.showvideo.http.entity.GetMessageListRq;
import com.pritero.showvideo.http.entity.GetMessageListRs;
import com.pritero.showvideo.http.entity.GetMyCarListRq;
import com.pritero.showvideo.http.entity.GetMyCarListRs;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRq;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRs;
import com.pritero.showvideo.http.entity.GetNewDevoteListRq;
import com.pritero.showvideo.http.entity.GetNewDevoteListRs;
import com.pritero.showvideo.http.entity.GetNewLotteryListRq;
import com.pritero.showvideo.http.entity.GetNewLotteryListRs;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRq;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRs;
import com.pritero.showvideo.http.entity.GetPrivilegeListRq;
import com.pritero.showvideo.http.entity.GetPrivilegeListRs;
import com.pritero.showvideo.http.entity.GetRRoomListRq;
import com.pritero.showvideo.http.entity.GetRRoomListRs;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRq;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRs;
import com.pritero.showvideo.http.entity.GetRechargeDesListRq;
import com.pritero.showvideo.http.entity.GetRechargeDesListRs;
import com.pritero.showvideo.http.entity.GetRoomAGListRq;
import com.pritero.showvideo.http.entity.GetRoomAGListRs;
import com.pritero.showvideo.http.entity.GetRoomAudListRq;
import com.pritero.showvideo.http.entity.GetRoomAudListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRq;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRs;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRq;
import com.pritero.showvideo.http.entity.GetRoomTGInfoRs;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.GetWXAccessTokenRq;
import com.pritero.showvideo.http.entity.GetWXAccessTokenRs;
import com.pritero.showvideo.http.entity.GetWXUserInfoRq;
import com.pritero.showvideo.http.entity.GetWXUserInfoRs;
import com.pritero.showvideo.http.entity.GiftStockListRq;
import com.pritero.showvideo.http.entity.GiftStockListRs;
import com.pritero.showvideo.http.entity.InitBPhoneRq;
import com.pritero.showvideo.http.entity.InitBPhoneRs;
import com.pritero.showvideo.http.entity.IntegralDiscountRq;
import com.pritero.showvideo.http.entity.IntegralDiscountRs;
import com.pritero.showvideo.http.entity.IntegralExchangeRq;
import com.pritero.showvideo.http.entity.IntegralExchangeRs;
import com.pritero.showvideo.http.entity.IsCreateAGRq;
import com.pritero.showvideo.http.entity.IsCreateAGRs;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.http.entity.IsKickBanChatRq;
import com.pritero.showvideo.http.entity.IsKickBanChatRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRq;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRs;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockRedEnvelopeRs;
import com.pritero.showvideo.http.entity.LastlotteryListRq;
import com.pritero.showvideo.http.entity.LastlotteryListRs;
import com.pritero.showvideo.http.entity.LoginByPhoneRq;
import com.pritero.showvideo.http.entity.LoginByPhoneRs;
import com.pritero.showvideo.http.entity.MStealthNameRq;
import com.pritero.showvideo.http.entity.MStealthNameRs;
import com.pritero.showvideo.http.entity.ModifyAgInfoRq;
import com.pritero.showvideo.http.entity.ModifyAgInfoRs;
import com.pritero.showvideo.http.entity.ModifyPassByPhoneRq;
import com.pritero.showvideo.http.entity.ModifyPassByPhoneRs;
import com.pritero.showvideo.http.entity.MyIDCodeListRq;
import com.pritero.showvideo.http.entity.MyIDCodeListRs;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRq;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewDropEggGameRq;
import com.pritero.showvideo.http.entity.NewDropEggGameRs;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.ParkCarInRoomRq;
import com.pritero.showvideo.http.entity.ParkCarInRoomRs;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.RemovePhoneBindingRq;
import com.pritero.showvideo.http.entity.RemovePhoneBindingRs;
import com.pritero.showvideo.http.entity.RequestFriendListRq;
import com.pritero.showvideo.http.entity.ResetPassWordRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRs;
import com.pritero.showvideo.http.entity.SendBalloonRq;
import com.pritero.showvideo.http.entity.SendBalloonRs;
import com.pritero.showvideo.http.entity.SendCommonGoodRq;
import com.pritero.showvideo.http.entity.SendCommonGoodRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRq;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRs;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendNewRedEnvelopeRs;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRq;
import com.pritero.showvideo.http.entity.SendRedEnvelopeRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRq;
import com.pritero.showvideo.http.entity.SetCurrentBuyCarRs;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRq;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRs;
import com.pritero.showvideo.http.entity.SetHeadImgRq;
import com.pritero.showvideo.http.entity.SetHeadImgRs;
import com.pritero.showvideo.http.entity.SetPassRq;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.entity.ShenZhouFuOrderPayRq;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRq;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRs;
import com.pritero.showvideo.http.entity.ThisJRecordListRq;
import com.pritero.showvideo.http.entity.ThisJRecordListRs;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.UpdateVersionRq;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.entity.UpdateventRq;
import com.pritero.showvideo.http.entity.UpdateventRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoUpdateRq;
import com.pritero.showvideo.http.entity.UserInfoUpdateRs;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRq;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRs;
import com.pritero.showvideo.http.entity.WeixinPayRq;
import com.pritero.showvideo.http.util.HttpPostContentUtil;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.http.util.UploadImage;

/**
 * Each instance serves exactly one request: constructing it starts the work at once, and nothing
 * in the class lets a caller stop it, wait for it or reuse it for a second code.
 */
public class HttpMessage implements Runnable
{

	/**
	 * The worker thread created over this instance; run, and with it the blocking network call,
	 * executes there rather than on the caller's thread.
	 */
	private Thread thread = null;
	/**
	 * Target of the Message built in run or sendQueryResult. Its handleMessage runs on the Looper
	 * thread the Handler is bound to, not on the worker, so receivers get results on their own
	 * thread.
	 */
	private Handler mHandler = null;
	/**
	 * Must be the concrete subtype that the case for code casts it to, for example LoginByPhoneRq
	 * for 10120. A mismatch throws ClassCastException inside result, which run reports as
	 * isNetWork false.
	 */
	private BaseRequest baseRequest = null;
	/**
	 * Selects both the switch case in result and the what of the reply Message; -1 is the marker
	 * that makes sendQueryResult send nothing on the success path.
	 */
	private int code = -1;

	/**
	 * All three fields are assigned before thread.start(), and Thread.start guarantees the new
	 * thread sees writes made before it. Moving start above the assignments would let run read a
	 * null handler or the -1 default code.
	 */
	public HttpMessage(Handler handler, int code, BaseRequest baseRequest)
	{
		this.mHandler = handler;
		this.code = code;
		this.baseRequest = baseRequest;
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Entry point of the worker thread. Every Exception thrown while building or sending the reply
	 * ends here. That covers I/O failures from the connection helpers, a wrong request subtype,
	 * and a Gson parse error on a malformed body. Errors such as OutOfMemoryError are not caught.
	 */
	@Override
	public void run()
	{
		try
		{
			sendQueryResult();
		}
		catch (Exception e)
		{
			// The failure message keeps the same what as a success would, so the receiver matches
			// it to its request by code. It carries no "result" key, so getParcelable("result")
			// yields null there. Example: a failed 10120 call posts what=10120 with a Bundle
			// holding only isNetWork=false.
			Message m = new Message();
			m.what = code;
			Bundle data = new Bundle();
			data.putBoolean("isNetWork", false);
			m.setData(data);
			mHandler.sendMessage(m);

		}
	}

	/**
	 * Builds the Bundle completely before posting, so the Handler never sees a half-built success.
	 * If result throws, no Message is sent from here and run posts the failure Message instead.
	 */
	private void sendQueryResult() throws Exception
	{
		try
		{
			// With code -1, result is never called and no request is made, so the success path
			// posts nothing at all for such an instance.
			if (code != -1)
			{
				Message m = new Message();
				m.what = code;
				// result() performs the blocking HTTP call here, on the worker thread, before
				// sendMessage. The Message is therefore only posted once the server has answered
				// or the call has failed.
				m.setData(result());
				mHandler.sendMessage(m);
			}
		}
		catch (Exception e)
		{

			// Rethrown unchanged so that run is the one place that turns a failure into the
			// isNetWork=false reply.
			throw e;
		}
	}

	/**
	 * Maps the code to one endpoint and response type, runs the request synchronously and packs
	 * the outcome into a Bundle. A code that no case lists returns an empty Bundle with neither
	 * key, and Bundle.getBoolean("isNetWork") then reads false, the same as a network failure.
	 * Example: a code of 99 makes no request, and the receiver sees isNetWork false and a null
	 * result.
	 */
	private Bundle result() throws Exception
	{

		// Shared reply holder, used only by the cases that assign it (10001, 10034, 10035, 10036,
		// 1004 and 10058). Every other case keeps its reply in its own local String.
		String res = "";

		Bundle data = new Bundle();
		// Case order has no effect on matching. Each case ends in break, so none falls through. A
		// new case must also put both "result" and "isNetWork", or its receiver would read
		// defaults.
		switch (code)
		{
		// Posts the RegRq map to register.action. The reply is parsed by
		// HttpPostContentUtil.getJSONData into a generic ServerResponseRs rather than by Gson into
		// an endpoint-specific type.
		case 10001:
			ServerResponseRs regActionResponseRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "register.action", ((RegRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			// A plain null test rather than KOStringUtil.isNull, so every non-null reply, whatever
			// its content, is handed to getJSONData.
			if (res != null)
				regActionResponseRs = HttpPostContentUtil.getInstance().getJSONData(res);

			// Sent even when the reply was null, so isNetWork true only means no exception
			// occurred. The receiver must still null-check result.
			data.putParcelable("result", regActionResponseRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the LoginByPhoneRq map to loginByPhone.action and lets Gson map the JSON body onto
		// LoginByPhoneRs fields by name.
		case 10120:
			LoginByPhoneRs mLoginByPhoneRs = null;
			String mLoginByPhoneRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "loginByPhone.action", ((LoginByPhoneRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			// Gson runs only when KOStringUtil.isNull rejects the reply as missing. Otherwise the
			// result stays null while isNetWork is still set true below. Every Gson-based case
			// repeats this pattern.
			if (!KOStringUtil.getInstance().isNull(mLoginByPhoneRsRes))
			{
				Gson attionListGson = new Gson();
				mLoginByPhoneRs = attionListGson.fromJson(mLoginByPhoneRsRes, LoginByPhoneRs.class);
			}
			data.putParcelable("result", mLoginByPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the InitBPhoneRq map to initBPhone.action. An answer counts as a success for
		// isNetWork even if it only reports an error inside the parsed InitBPhoneRs.
		case 10121:
			InitBPhoneRs mInitBPhoneRs = null;
			String mInitBPhoneRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "initBPhone.action", ((InitBPhoneRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mInitBPhoneRsRes))
			{
				Gson attionListGson = new Gson();
				mInitBPhoneRs = attionListGson.fromJson(mInitBPhoneRsRes, InitBPhoneRs.class);
			}
			data.putParcelable("result", mInitBPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ModifyPassByPhoneRq map to modifyPassByPhone.action and parses the body into
		// ModifyPassByPhoneRs. The baseRequest must be that subtype or the cast fails.
		case 10122:
			ModifyPassByPhoneRs mModifyPassByPhoneRs = null;
			String mModifyPassByPhoneRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyPassByPhone.action", ((ModifyPassByPhoneRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mModifyPassByPhoneRsRes))
			{
				Gson attionListGson = new Gson();
				mModifyPassByPhoneRs = attionListGson.fromJson(mModifyPassByPhoneRsRes, ModifyPassByPhoneRs.class);
			}
			data.putParcelable("result", mModifyPassByPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// The request type (RequestFriendListRq), the endpoint (getNewFriendList.action) and the
		// reply type (UserInfoRs) carry unrelated names here. Code 1012 is the only link between
		// them, so keep it paired when changing either side.
		case 1012:
			UserInfoRs friend_UserInfoRs = null;
			String attionListRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewFriendList.action", ((RequestFriendListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(attionListRes))
			{
				Gson attionListGson = new Gson();
				friend_UserInfoRs = attionListGson.fromJson(attionListRes, UserInfoRs.class);
			}
			data.putParcelable("result", friend_UserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// Uploads a bitmap instead of posting a form map. UploadImage.uploadFile receives the
		// target URL, the userid and the bitmap from the UploadImgRq, and its String reply is
		// parsed with Gson like the other cases.
		case 1004:
			UploadImgRs imgRs = null;
			UploadImgRq imgRq = (UploadImgRq) baseRequest;
			// The userid is concatenated into the query string without encoding. For example,
			// userid 42 gives the httpAddress followed by uploadPicture.action?userid=42.
			String actionUrl = VideoJNIUtil.httpAddress + "uploadPicture.action?userid=" + imgRq.userid;
			UploadImage mUploadImage = new UploadImage();
			res = mUploadImage.uploadFile(actionUrl, imgRq.userid, imgRq.bitmap);
			if (!KOStringUtil.getInstance().isNull(res))
			{
				Gson attionListGson = new Gson();
				imgRs = attionListGson.fromJson(res, UploadImgRs.class);
			}
			data.putParcelable("result", imgRs);
			data.putBoolean("isNetWork", true);
			break;

		// Posts the ChatroomListRq map to allRoomList.action. ChatroomRs is also the reply type of
		// 10065 and 10125, so a receiver sharing one handler for these must tell them apart by
		// msg.what.
		case 10029:
			ChatroomRs allChatRoomListRs = null;
			String allChatRoomListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "allRoomList.action", ((ChatroomListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(allChatRoomListRsRes))
			{
				Gson attionListGson = new Gson();
				allChatRoomListRs = attionListGson.fromJson(allChatRoomListRsRes, ChatroomRs.class);
			}
			data.putParcelable("result", allChatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the IntegralDiscountRq map to getIntegralDiscount.action and parses the reply into
		// IntegralDiscountRs.
		case 10030:
			IntegralDiscountRs mIntegralDiscountRs = null;
			String mIntegralDiscountRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIntegralDiscount.action", ((IntegralDiscountRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mIntegralDiscountRsRes))
			{
				Gson attionListGson = new Gson();
				mIntegralDiscountRs = attionListGson.fromJson(mIntegralDiscountRsRes, IntegralDiscountRs.class);
			}
			data.putParcelable("result", mIntegralDiscountRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the IntegralExchangeRq map to getIntegralExchange.action. This case differs from
		// 10030 only in endpoint and types, so a mixed-up code number would still compile and only
		// fail at the cast.
		case 10031:
			IntegralExchangeRs mIntegralExchangeRs = null;
			String mIntegralExchangeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIntegralExchange.action", ((IntegralExchangeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mIntegralExchangeRsRes))
			{
				Gson attionListGson = new Gson();
				mIntegralExchangeRs = attionListGson.fromJson(mIntegralExchangeRsRes, IntegralExchangeRs.class);
			}
			data.putParcelable("result", mIntegralExchangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the UnionPayRq map to getUnionPay.action but parses into OrderPayRs. Codes 1020,
		// 1023 and 10079 produce the same type from other endpoints, so the code is the only
		// marker of which endpoint answered.
		case 10033:
			OrderPayRs mOrderPayRs = null;
			String mOrderPayRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUnionPay.action", ((UnionPayRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mOrderPayRsRes))
			{
				Gson orderPayGson = new Gson();
				mOrderPayRs = orderPayGson.fromJson(mOrderPayRsRes, OrderPayRs.class);
			}
			data.putParcelable("result", mOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the UserInfoUpdateRq map to modifyUserinfo.action and delivers UserInfoUpdateRs.
		case 1005:
			UserInfoUpdateRs userInfoUpdateRs = null;
			String userInfoUpdateRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyUserinfo.action", ((UserInfoUpdateRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(userInfoUpdateRes))
			{
				Gson attionListGson = new Gson();
				userInfoUpdateRs = attionListGson.fromJson(userInfoUpdateRes, UserInfoUpdateRs.class);
			}
			data.putParcelable("result", userInfoUpdateRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the SetPassRq map to modifyPass.action. The reply type SetPassRs matches the
		// request name, not the endpoint name.
		case 1006:
			SetPassRs setPassRs = null;
			String setPassRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyPass.action", ((SetPassRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(setPassRes))
			{
				Gson attionListGson = new Gson();
				setPassRs = attionListGson.fromJson(setPassRes, SetPassRs.class);
			}
			data.putParcelable("result", setPassRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the FeedbackRq map to feedback.action and delivers FeedbackRs.
		case 1007:
			FeedbackRs feedbackRs = null;
			String feedbackRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "feedback.action", ((FeedbackRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(feedbackRes))
			{
				Gson attionListGson = new Gson();
				feedbackRs = attionListGson.fromJson(feedbackRes, FeedbackRs.class);
			}
			data.putParcelable("result", feedbackRs);
			data.putBoolean("isNetWork", true);
			break;
		// The endpoint string is spelled sendCommomGood.action, and the call goes to exactly that
		// name. It takes the SendCommonGoodRq map and yields SendCommonGoodRs.
		case 1008:
			SendCommonGoodRs costGoodRs = null;
			String costGoodRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendCommomGood.action", ((SendCommonGoodRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(costGoodRes))
			{
				Gson attionListGson = new Gson();
				costGoodRs = attionListGson.fromJson(costGoodRes, SendCommonGoodRs.class);
			}
			data.putParcelable("result", costGoodRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the SendLuckyGoogsRq map to sendLuckyGood.action. The request and reply classes
		// are spelled Googs while the endpoint is Good, so search for both spellings when
		// renaming.
		case 1009:
			SendLuckyGoogsRs luckyGoogsRs = null;
			String luckygoodsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendLuckyGood.action", ((SendLuckyGoogsRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(luckygoodsRes))
			{
				Gson attionListGson = new Gson();
				luckyGoogsRs = attionListGson.fromJson(luckygoodsRes, SendLuckyGoogsRs.class);
			}
			data.putParcelable("result", luckyGoogsRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AddFriendRq map to addFriend.action and delivers AddFriendRs.
		case 1010:
			AddFriendRs addFriendRs = null;
			String addFriendRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "addFriend.action", ((AddFriendRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(addFriendRes))
			{
				Gson attionListGson = new Gson();
				addFriendRs = attionListGson.fromJson(addFriendRes, AddFriendRs.class);
			}
			data.putParcelable("result", addFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the CancelFriendRq map to the endpoint spelled cancleFriend.action and delivers
		// CancelFriendRs.
		case 1011:
			CancelFriendRs cancelFriendRs = null;
			String cancelFriendRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "cancleFriend.action", ((CancelFriendRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(cancelFriendRes))
			{
				Gson attionListGson = new Gson();
				cancelFriendRs = attionListGson.fromJson(cancelFriendRes, CancelFriendRs.class);
			}
			data.putParcelable("result", cancelFriendRs);
			data.putBoolean("isNetWork", true);
			break;
		// The only endpoint here ending in .do rather than .action. It still posts the
		// SetHeadImgRq map with the same helper and parses SetHeadImgRs.
		case 1014:
			SetHeadImgRs headImgRs = null;
			String headImgRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setheadicon.do", ((SetHeadImgRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(headImgRes))
			{
				Gson attionListGson = new Gson();
				headImgRs = attionListGson.fromJson(headImgRes, SetHeadImgRs.class);
			}
			data.putParcelable("result", headImgRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the OrderPayRq map to orderPay.action. This is one of four cases (with 10033, 1023
		// and 10079) whose reply class is OrderPayRs.
		case 1020:
			OrderPayRs orderPayRs = null;
			String orderPayRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "orderPay.action", ((OrderPayRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(orderPayRsRes))
			{
				Gson orderPayGson = new Gson();
				orderPayRs = orderPayGson.fromJson(orderPayRsRes, OrderPayRs.class);
			}
			data.putParcelable("result", orderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the UpdateVersionRq map to getVersionUpdate.action and parses UpdateVersionRs with
		// its own Gson instance, like every other case.
		case 1021:
			UpdateVersionRs updateVersionRs = null;
			String updateVersionRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getVersionUpdate.action", ((UpdateVersionRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(updateVersionRsRes))
			{
				Gson updateVersionGson = new Gson();
				updateVersionRs = updateVersionGson.fromJson(updateVersionRsRes, UpdateVersionRs.class);
			}
			data.putParcelable("result", updateVersionRs);
			data.putBoolean("isNetWork", true);
			break;
		// The request is cast to ShenZhouFuOrderPayRq but the reply is parsed as OrderPayRs. The
		// endpoint is shenzhoufuOrderPay.action.
		case 1023:
			OrderPayRs shenZhouFuOrderPayRs = null;
			String shenZhouFuorderPayRsOrderPayRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "shenzhoufuOrderPay.action", ((ShenZhouFuOrderPayRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(shenZhouFuorderPayRsOrderPayRsRes))
			{
				Gson orderPayGson = new Gson();
				shenZhouFuOrderPayRs = orderPayGson.fromJson(shenZhouFuorderPayRsOrderPayRsRes, OrderPayRs.class);
			}
			data.putParcelable("result", shenZhouFuOrderPayRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the IsEnterChatroomRq map to isEnterChatroom.action and delivers
		// IsEnterChatroomRs.
		case 1024:
			IsEnterChatroomRs isEnterChatroomRs = null;
			String isEnterChatroomRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isEnterChatroom.action", ((IsEnterChatroomRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(isEnterChatroomRsRes))
			{
				Gson mGson = new Gson();
				isEnterChatroomRs = mGson.fromJson(isEnterChatroomRsRes, IsEnterChatroomRs.class);
			}
			data.putParcelable("result", isEnterChatroomRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the IsKickBanChatRq map to isKickBanChat.action and delivers IsKickBanChatRs.
		case 1025:
			IsKickBanChatRs isKickBanChatRs = null;
			String isKickBanChatRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isKickBanChat.action", ((IsKickBanChatRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(isKickBanChatRsRes))
			{
				Gson mGson = new Gson();
				isKickBanChatRs = mGson.fromJson(isKickBanChatRsRes, IsKickBanChatRs.class);
			}
			data.putParcelable("result", isKickBanChatRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AddChatBlackRq map to addChatBlack.action and delivers AddChatBlackRs.
		case 1026:
			AddChatBlackRs addChatBlackRs = null;
			String addChatBlackRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "addChatBlack.action", ((AddChatBlackRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(addChatBlackRsRes))
			{
				Gson mGson = new Gson();
				addChatBlackRs = mGson.fromJson(addChatBlackRsRes, AddChatBlackRs.class);
			}
			data.putParcelable("result", addChatBlackRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetChatBlackListRq map to getChatBlackList.action and parses the list reply
		// into GetChatBlackListRs.
		case 1027:
			GetChatBlackListRs getChatBlackListRs = null;
			String getChatBlackListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getChatBlackList.action", ((GetChatBlackListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(getChatBlackListRsRes))
			{
				Gson mGson = new Gson();
				getChatBlackListRs = mGson.fromJson(getChatBlackListRsRes, GetChatBlackListRs.class);
			}
			data.putParcelable("result", getChatBlackListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Like 10001, this uses the shared res variable, a plain null test and
		// HttpPostContentUtil.getJSONData. The CheckPhoneRq map goes to getCheckPhone.action.
		case 10034:
			ServerResponseRs checkPhoneRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCheckPhone.action", ((CheckPhoneRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (res != null)
				checkPhoneRs = HttpPostContentUtil.getInstance().getJSONData(res);

			data.putParcelable("result", checkPhoneRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the SmsCodeRq map to getSmsCode.action and reduces the reply to a ServerResponseRs
		// through getJSONData, not Gson.
		case 10035:
			ServerResponseRs smsCodeRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getSmsCode.action", ((SmsCodeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (res != null)
				smsCodeRs = HttpPostContentUtil.getInstance().getJSONData(res);

			data.putParcelable("result", smsCodeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ResetPassWordRq map to resetPassWord.action. This is the third of three
		// consecutive cases built on getJSONData and ServerResponseRs.
		case 10036:
			ServerResponseRs resetPassWordRs = null;
			res = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "resetPassWord.action", ((ResetPassWordRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (res != null)
				resetPassWordRs = HttpPostContentUtil.getInstance().getJSONData(res);

			data.putParcelable("result", resetPassWordRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ValidateLoginRq map to validateLogin.action and parses ValidateLoginRs. The
		// Gson local is named orderPayGson but is a fresh instance used only here.
		case 10037:
			ValidateLoginRs mValidateLoginRs = null;
			String mValidateLoginRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "validateLogin.action", ((ValidateLoginRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mValidateLoginRsRes))
			{
				Gson orderPayGson = new Gson();
				mValidateLoginRs = orderPayGson.fromJson(mValidateLoginRsRes, ValidateLoginRs.class);
			}
			data.putParcelable("result", mValidateLoginRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GameCoinChangeRq map to gameCoinChange.action and delivers GameCoinChangeRs.
		case 10038:
			GameCoinChangeRs mGameCoinChangeRs = null;
			String mGameCoinChangeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "gameCoinChange.action", ((GameCoinChangeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGameCoinChangeRsRes))
			{
				Gson orderPayGson = new Gson();
				mGameCoinChangeRs = orderPayGson.fromJson(mGameCoinChangeRsRes, GameCoinChangeRs.class);
			}
			data.putParcelable("result", mGameCoinChangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ValidateSendBroadcastRq map to validateSendBroadcast.action and delivers
		// ValidateSendBroadcastRs.
		case 10039:
			ValidateSendBroadcastRs mValidateSendBroadcastRs = null;
			String mValidateSendBroadcastRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "validateSendBroadcast.action", ((ValidateSendBroadcastRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mValidateSendBroadcastRsRes))
			{
				Gson orderPayGson = new Gson();
				mValidateSendBroadcastRs = orderPayGson.fromJson(mValidateSendBroadcastRsRes, ValidateSendBroadcastRs.class);
			}
			data.putParcelable("result", mValidateSendBroadcastRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetKeyWordsRq map to getKeyWords.action and delivers GetKeyWordsRs.
		case 10040:
			GetKeyWordsRs mGetKeyWordsRs = null;
			String mGetKeyWordsRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getKeyWords.action", ((GetKeyWordsRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetKeyWordsRsRes))
			{
				Gson orderPayGson = new Gson();
				mGetKeyWordsRs = orderPayGson.fromJson(mGetKeyWordsRsRes, GetKeyWordsRs.class);
			}
			data.putParcelable("result", mGetKeyWordsRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the SendRedEnvelopeRq map to sendRedEnvelope.action. Code 10102 has a parallel
		// case for sendNewRedEnvelope.action with its own types.
		case 10041:
			SendRedEnvelopeRs mSendRedEnvelopeRs = null;
			String mSendRedEnvelopeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendRedEnvelope.action", ((SendRedEnvelopeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSendRedEnvelopeRsRes))
			{
				Gson orderPayGson = new Gson();
				mSendRedEnvelopeRs = orderPayGson.fromJson(mSendRedEnvelopeRsRes, SendRedEnvelopeRs.class);
			}
			data.putParcelable("result", mSendRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetNewDevoteListRq map to getNewDevoteList.action and delivers
		// GetNewDevoteListRs.
		case 10042:
			GetNewDevoteListRs mGetNewDevoteListRs = null;
			String mGetNewDevoteListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewDevoteList.action", ((GetNewDevoteListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetNewDevoteListRsRes))
			{
				Gson orderPayGson = new Gson();
				mGetNewDevoteListRs = orderPayGson.fromJson(mGetNewDevoteListRsRes, GetNewDevoteListRs.class);
			}
			data.putParcelable("result", mGetNewDevoteListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the KnockRedEnvelopeRq map to knockRedEnvelope.action. Its counterpart for
		// knockNewRedEnvelope.action is code 10104.
		case 10043:
			KnockRedEnvelopeRs mKnockRedEnvelopeRs = null;
			String mKnockRedEnvelopeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "knockRedEnvelope.action", ((KnockRedEnvelopeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mKnockRedEnvelopeRsRes))
			{
				Gson orderPayGson = new Gson();
				mKnockRedEnvelopeRs = orderPayGson.fromJson(mKnockRedEnvelopeRsRes, KnockRedEnvelopeRs.class);
			}
			data.putParcelable("result", mKnockRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the DropEggGameRq map to dropEggGame.action. Code 10061 reaches
		// newDropEggGame.action with separate types.
		case 10045:
			DropEggGameRs mDropEggGameRs = null;
			String mDropEggGameRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "dropEggGame.action", ((DropEggGameRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mDropEggGameRsRes))
			{
				Gson orderPayGson = new Gson();
				mDropEggGameRs = orderPayGson.fromJson(mDropEggGameRsRes, DropEggGameRs.class);
			}
			data.putParcelable("result", mDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
		// The endpoint is spelled creatAG.action. It takes the CreateAGRq map and yields
		// CreateAGRs.
		case 10046:
			CreateAGRs mCreateAGRs = null;
			String mCreateAGRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "creatAG.action", ((CreateAGRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mCreateAGRsRes))
			{
				Gson orderPayGson = new Gson();
				mCreateAGRs = orderPayGson.fromJson(mCreateAGRsRes, CreateAGRs.class);
			}
			data.putParcelable("result", mCreateAGRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGInfoRq map to agInfo.action and delivers AGInfoRs.
		case 10047:
			AGInfoRs mAGInfoRs = null;
			String mAGInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agInfo.action", ((AGInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGInfoRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGInfoRs = orderPayGson.fromJson(mAGInfoRsRes, AGInfoRs.class);
			}
			data.putParcelable("result", mAGInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGMemberListRq map to agMemberList.action. Code 10062 reaches
		// newAgMemberList.action with NewAGMemberList types.
		case 10048:
			AGMemberListRs mAGMemberListRs = null;
			String mAGMemberListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agMemberList.action", ((AGMemberListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGMemberListRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGMemberListRs = orderPayGson.fromJson(mAGMemberListRsRes, AGMemberListRs.class);
			}
			data.putParcelable("result", mAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGDestroyRq map to agDestroy.action and delivers AGDestroyRs.
		case 10049:
			AGDestroyRs mAGDestroyRs = null;
			String mAGDestroyRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agDestroy.action", ((AGDestroyRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGDestroyRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGDestroyRs = orderPayGson.fromJson(mAGDestroyRsRes, AGDestroyRs.class);
			}
			data.putParcelable("result", mAGDestroyRs);
			data.putBoolean("isNetWork", true);
			break;
		// The endpoint carries New (getNewAgDailyRewardInfo.action) while the request and reply
		// classes do not. The types are GetAgDailyRewardInfoRq and GetAgDailyRewardInfoRs.
		case 10050:
			GetAgDailyRewardInfoRs mGetAgDailyRewardInfoRs = null;
			String mGetAgDailyRewardInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewAgDailyRewardInfo.action", ((GetAgDailyRewardInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetAgDailyRewardInfoRsRes))
			{
				Gson orderPayGson = new Gson();
				mGetAgDailyRewardInfoRs = orderPayGson.fromJson(mGetAgDailyRewardInfoRsRes, GetAgDailyRewardInfoRs.class);
			}
			data.putParcelable("result", mGetAgDailyRewardInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// Same naming split as 10050: the GetAgRewardRq map goes to getNewAgReward.action and the
		// reply becomes GetAgRewardRs.
		case 10051:
			GetAgRewardRs mGetAgRewardRs = null;
			String mGetAgRewardRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewAgReward.action", ((GetAgRewardRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetAgRewardRsRes))
			{
				Gson orderPayGson = new Gson();
				mGetAgRewardRs = orderPayGson.fromJson(mGetAgRewardRsRes, GetAgRewardRs.class);
			}
			data.putParcelable("result", mGetAgRewardRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ModifyAgInfoRq map to modifyAgInfo.action and delivers ModifyAgInfoRs.
		case 10052:
			ModifyAgInfoRs mModifyAgInfoRs = null;
			String mModifyAgInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "modifyAgInfo.action", ((ModifyAgInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mModifyAgInfoRsRes))
			{
				Gson orderPayGson = new Gson();
				mModifyAgInfoRs = orderPayGson.fromJson(mModifyAgInfoRsRes, ModifyAgInfoRs.class);
			}
			data.putParcelable("result", mModifyAgInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		// The endpoint name is all lower case (aghumanchange.action), unlike the camel-case class
		// names AGHumanChangeRq and AGHumanChangeRs.
		case 10053:
			AGHumanChangeRs mAGHumanChangeRs = null;
			String mAGHumanChangeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "aghumanchange.action", ((AGHumanChangeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGHumanChangeRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGHumanChangeRs = orderPayGson.fromJson(mAGHumanChangeRsRes, AGHumanChangeRs.class);
			}
			data.putParcelable("result", mAGHumanChangeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGCheckMemberListRq map to agcheckmemberlist.action. Code 10063 reaches the
		// newAgcheckmemberlist.action variant.
		case 10054:
			AGCheckMemberListRs mAGCheckMemberListRs = null;
			String mAGCheckMemberListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agcheckmemberlist.action", ((AGCheckMemberListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGCheckMemberListRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGCheckMemberListRs = orderPayGson.fromJson(mAGCheckMemberListRsRes, AGCheckMemberListRs.class);
			}
			data.putParcelable("result", mAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGCheckingRq map to agchecking.action and delivers AGCheckingRs.
		case 10055:
			AGCheckingRs mAGCheckingRs = null;
			String mAGCheckingRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agchecking.action", ((AGCheckingRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGCheckingRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGCheckingRs = orderPayGson.fromJson(mAGCheckingRsRes, AGCheckingRs.class);
			}
			data.putParcelable("result", mAGCheckingRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ApplyAddAGRq map to applyaddag.action and delivers ApplyAddAGRs.
		case 10056:
			ApplyAddAGRs mApplyAddAGRs = null;
			String mApplyAddAGRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "applyaddag.action", ((ApplyAddAGRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mApplyAddAGRsRes))
			{
				Gson orderPayGson = new Gson();
				mApplyAddAGRs = orderPayGson.fromJson(mApplyAddAGRsRes, ApplyAddAGRs.class);
			}
			data.putParcelable("result", mApplyAddAGRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the AGUnfullRowListRq map to agunfullrowList.action and delivers
		// AGUnfullRowListRs.
		case 10057:
			AGUnfullRowListRs mAGUnfullRowListRs = null;
			String mAGUnfullRowListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agunfullrowList.action", ((AGUnfullRowListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAGUnfullRowListRsRes))
			{
				Gson orderPayGson = new Gson();
				mAGUnfullRowListRs = orderPayGson.fromJson(mAGUnfullRowListRsRes, AGUnfullRowListRs.class);
			}
			data.putParcelable("result", mAGUnfullRowListRs);
			data.putBoolean("isNetWork", true);
			break;
		// A second image upload that reuses UploadImgRq and UploadImgRs but targets
		// uploadAGPicture.action. The URL also carries the request's version value.
		case 10058:
			UploadImgRs mImgRs = null;
			UploadImgRq mImgRq = (UploadImgRq) baseRequest;
			// The userid field is sent under the parameter name groupid, followed by version, both
			// unencoded. For example, userid 7 and version 2 give
			// uploadAGPicture.action?groupid=7&version=2 after the httpAddress.
			String mActionUrl = VideoJNIUtil.httpAddress + "uploadAGPicture.action?groupid=" + mImgRq.userid + "&version=" + mImgRq.version;
			// The same userid and bitmap go to uploadFile as in 1004; only the URL differs. The
			// reply lands in the shared res variable.
			res = new UploadImage().uploadFile(mActionUrl, mImgRq.userid, mImgRq.bitmap);
			if (!KOStringUtil.getInstance().isNull(res))
			{
				Gson attionListGson = new Gson();
				mImgRs = attionListGson.fromJson(res, UploadImgRs.class);
			}
			data.putParcelable("result", mImgRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the ThirdPartyLoginRq map to thirdpartylogin.action and delivers
		// ThirdPartyLoginRs.
		case 10059:
			ThirdPartyLoginRs mThirdPartyLoginRs = null;
			String mThirdPartyLoginRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "thirdpartylogin.action", ((ThirdPartyLoginRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mThirdPartyLoginRsRes))
			{
				Gson orderPayGson = new Gson();
				mThirdPartyLoginRs = orderPayGson.fromJson(mThirdPartyLoginRsRes, ThirdPartyLoginRs.class);
			}
			data.putParcelable("result", mThirdPartyLoginRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the RemovePhoneBindingRq map to removePhoneBinding.action and delivers
		// RemovePhoneBindingRs.
		case 10060:
			RemovePhoneBindingRs mRemovePhoneBindingRs = null;
			String mRemovePhoneBindingRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "removePhoneBinding.action", ((RemovePhoneBindingRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mRemovePhoneBindingRsRes))
			{
				Gson orderPayGson = new Gson();
				mRemovePhoneBindingRs = orderPayGson.fromJson(mRemovePhoneBindingRsRes, RemovePhoneBindingRs.class);
			}
			data.putParcelable("result", mRemovePhoneBindingRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the NewDropEggGameRq map to newDropEggGame.action and delivers NewDropEggGameRs.
		case 10061:
			NewDropEggGameRs mNewDropEggGameRs = null;
			String mNewDropEggGameRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newDropEggGame.action", ((NewDropEggGameRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewDropEggGameRsRes))
			{
				Gson orderPayGson = new Gson();
				mNewDropEggGameRs = orderPayGson.fromJson(mNewDropEggGameRsRes, NewDropEggGameRs.class);
			}
			data.putParcelable("result", mNewDropEggGameRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the NewAGMemberListRq map to newAgMemberList.action and delivers
		// NewAGMemberListRs.
		case 10062:
			NewAGMemberListRs mNewAGMemberListRs = null;
			String mNewAGMemberListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newAgMemberList.action", ((NewAGMemberListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewAGMemberListRsRes))
			{
				Gson orderPayGson = new Gson();
				mNewAGMemberListRs = orderPayGson.fromJson(mNewAGMemberListRsRes, NewAGMemberListRs.class);
			}
			data.putParcelable("result", mNewAGMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the NewAGCheckMemberListRq map to newAgcheckmemberlist.action and delivers
		// NewAGCheckMemberListRs.
		case 10063:
			NewAGCheckMemberListRs mNewAGCheckMemberListRs = null;
			String mNewAGCheckMemberListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "newAgcheckmemberlist.action", ((NewAGCheckMemberListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mNewAGCheckMemberListRsRes))
			{
				Gson orderPayGson = new Gson();
				mNewAGCheckMemberListRs = orderPayGson.fromJson(mNewAGCheckMemberListRsRes, NewAGCheckMemberListRs.class);
			}
			data.putParcelable("result", mNewAGCheckMemberListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GiftStockListRq map to giftStockList.action and delivers GiftStockListRs.
		case 10064:
			GiftStockListRs mGiftStockListRs = null;
			String mGiftStockListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "giftStockList.action", ((GiftStockListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGiftStockListRsRes))
			{
				Gson orderPayGson = new Gson();
				mGiftStockListRs = orderPayGson.fromJson(mGiftStockListRsRes, GiftStockListRs.class);
			}
			data.putParcelable("result", mGiftStockListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 获取房间列表 **/
		case 10065:
			// The request is cast to GetRoomlListByTypeRq, the same subtype 10125 uses, but the
			// map goes to getRoomlListByType.action. The reply is parsed as ChatroomRs.
			ChatroomRs mChatRoomListRs = null;
			String mChatroomListRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomlListByType.action", ((GetRoomlListByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mChatroomListRes))
			{
				Gson attionListGson = new Gson();
				mChatRoomListRs = attionListGson.fromJson(mChatroomListRes, ChatroomRs.class);
			}
			data.putParcelable("result", mChatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 开通守护 **/
		case 10066:
			// Posts the OpenGuardianRq map to openNewGuardian.action and delivers OpenGuardianRs.
			OpenGuardianRs mOpenGuardianRs = null;
			String mOpenGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "openNewGuardian.action", ((OpenGuardianRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mOpenGuardianRsRes))
			{
				Gson attionListGson = new Gson();
				mOpenGuardianRs = attionListGson.fromJson(mOpenGuardianRsRes, OpenGuardianRs.class);
			}
			data.putParcelable("result", mOpenGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 取消守护 **/
		case 10067:
			// Posts the CancelGuardianRq map to cancelGuardian.action and delivers
			// CancelGuardianRs.
			CancelGuardianRs mCancelGuardianRs = null;
			String mCancelGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "cancelGuardian.action", ((CancelGuardianRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mCancelGuardianRsRes))
			{
				Gson attionListGson = new Gson();
				mCancelGuardianRs = attionListGson.fromJson(mCancelGuardianRsRes, CancelGuardianRs.class);
			}
			data.putParcelable("result", mCancelGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 选择成为守护的人 **/
		case 10068:
			// Posts the SelectGuardianListRq map to selectGuardianList.action and delivers
			// SelectGuardianListRs.
			SelectGuardianListRs mSelectGuardianListRs = null;
			String mSelectGuardianListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "selectGuardianList.action", ((SelectGuardianListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSelectGuardianListRsRes))
			{
				Gson attionListGson = new Gson();
				mSelectGuardianListRs = attionListGson.fromJson(mSelectGuardianListRsRes, SelectGuardianListRs.class);
			}
			data.putParcelable("result", mSelectGuardianListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 获取三个爱车列表 **/
		case 10069:
			// The request class is GetBuyCarListRq but the endpoint is getThreeBuyCarList.action.
			// The reply becomes GetBuyCarListRs.
			GetBuyCarListRs mGetBuyCarListRs = null;
			String mGetBuyCarListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getThreeBuyCarList.action", ((GetBuyCarListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetBuyCarListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetBuyCarListRs = attionListGson.fromJson(mGetBuyCarListRsRes, GetBuyCarListRs.class);
			}
			data.putParcelable("result", mGetBuyCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 获取购买车辆 **/
		case 10070:
			// Posts the GetBuyCarRq map to getBuyCar.action and delivers GetBuyCarRs.
			GetBuyCarRs mGetBuyCarRs = null;
			String mGetBuyCarRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getBuyCar.action", ((GetBuyCarRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetBuyCarRsRes))
			{
				Gson attionListGson = new Gson();
				mGetBuyCarRs = attionListGson.fromJson(mGetBuyCarRsRes, GetBuyCarRs.class);
			}
			data.putParcelable("result", mGetBuyCarRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 获取我的座驾列表 **/
		case 10071:
			// Posts the GetMyCarListRq map to getMyCarList.action and delivers GetMyCarListRs.
			GetMyCarListRs mGetMyCarListRs = null;
			String mGetMyCarListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMyCarList.action", ((GetMyCarListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetMyCarListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetMyCarListRs = attionListGson.fromJson(mGetMyCarListRsRes, GetMyCarListRs.class);
			}
			data.putParcelable("result", mGetMyCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 获取房间坐台车辆列表 **/
		case 10072:
			// Posts the GetRoomCarListRq map to getRoomCarList.action and delivers
			// GetRoomCarListRs.
			GetRoomCarListRs mGetRoomCarListRs = null;
			String mGetRoomCarListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomCarList.action", ((GetRoomCarListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomCarListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomCarListRs = attionListGson.fromJson(mGetRoomCarListRsRes, GetRoomCarListRs.class);
			}
			data.putParcelable("result", mGetRoomCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 停车 **/
		case 10073:
			// Posts the ParkCarInRoomRq map to parkCarInRoom.action and delivers ParkCarInRoomRs.
			ParkCarInRoomRs mParkCarInRoomRs = null;
			String mParkCarInRoomRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "parkCarInRoom.action", ((ParkCarInRoomRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mParkCarInRoomRsRes))
			{
				Gson attionListGson = new Gson();
				mParkCarInRoomRs = attionListGson.fromJson(mParkCarInRoomRsRes, ParkCarInRoomRs.class);
			}
			data.putParcelable("result", mParkCarInRoomRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 设置当前车辆 **/
		case 10074:
			// Posts the SetCurrentBuyCarRq map to setCurrentBuyCar.action and delivers
			// SetCurrentBuyCarRs.
			SetCurrentBuyCarRs mSetCurrentBuyCarRs = null;
			String mSetCurrentBuyCarRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setCurrentBuyCar.action", ((SetCurrentBuyCarRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSetCurrentBuyCarRsRes))
			{
				Gson attionListGson = new Gson();
				mSetCurrentBuyCarRs = attionListGson.fromJson(mSetCurrentBuyCarRsRes, SetCurrentBuyCarRs.class);
			}
			data.putParcelable("result", mSetCurrentBuyCarRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetAGListByTypeRq map to getAGListByType.action and delivers
		// GetAGListByTypeRs.
		case 10075:
			GetAGListByTypeRs mGetAGListByTypeRs = null;
			String mGetAGListByTypeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getAGListByType.action", ((GetAGListByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetAGListByTypeRsRes))
			{
				Gson attionListGson = new Gson();
				mGetAGListByTypeRs = attionListGson.fromJson(mGetAGListByTypeRsRes, GetAGListByTypeRs.class);
			}
			data.putParcelable("result", mGetAGListByTypeRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetMessageListRq map to getMessageList.action and delivers GetMessageListRs.
		case 10076:
			GetMessageListRs mGetMessageListRs = null;
			String mGetMessageListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMessageList.action", ((GetMessageListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetMessageListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetMessageListRs = attionListGson.fromJson(mGetMessageListRsRes, GetMessageListRs.class);
			}
			data.putParcelable("result", mGetMessageListRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetLatestMessageRq map to getLatestMessage.action and delivers
		// GetLatestMessageRs.
		case 10077:
			GetLatestMessageRs mGetLatestMessageRs = null;
			String mGetLatestMessageRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getLatestMessage.action", ((GetLatestMessageRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetLatestMessageRsRes))
			{
				Gson attionListGson = new Gson();
				mGetLatestMessageRs = attionListGson.fromJson(mGetLatestMessageRsRes, GetLatestMessageRs.class);
			}
			data.putParcelable("result", mGetLatestMessageRs);
			data.putBoolean("isNetWork", true);
			break;
		// Posts the GetDefaultGuardianRq map to getDefaultGuardian.action and delivers
		// GetDefaultGuardianRs.
		case 10078:
			GetDefaultGuardianRs mGetDefaultGuardianRs = null;
			String mGetDefaultGuardianRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getDefaultGuardian.action", ((GetDefaultGuardianRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetDefaultGuardianRsRes))
			{
				Gson attionListGson = new Gson();
				mGetDefaultGuardianRs = attionListGson.fromJson(mGetDefaultGuardianRsRes, GetDefaultGuardianRs.class);
			}
			data.putParcelable("result", mGetDefaultGuardianRs);
			data.putBoolean("isNetWork", true);
			break;
		// The WeixinPayRq map goes to weixinPay.action and the reply is parsed as OrderPayRs. This
		// is the fourth code sharing that reply type.
		case 10079:

			OrderPayRs mWeixinPayRs = null;
			String mWeixinPayRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "weixinPay.action", ((WeixinPayRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mWeixinPayRsRes))
			{
				Gson attionListGson = new Gson();
				mWeixinPayRs = attionListGson.fromJson(mWeixinPayRsRes, OrderPayRs.class);
			}
			data.putParcelable("result", mWeixinPayRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10080:
			// Posts the GetRoomAGListRq map to getRoomAGList.action and delivers GetRoomAGListRs.
			GetRoomAGListRs mGetRoomAGListRs = null;
			String mGetRoomAGListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomAGList.action", ((GetRoomAGListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomAGListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomAGListRs = attionListGson.fromJson(mGetRoomAGListRsRes, GetRoomAGListRs.class);
			}
			data.putParcelable("result", mGetRoomAGListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10081:
			// Posts the GetOccRoomListRq map to getOccRoomList.action and delivers
			// GetOccRoomListRs.
			GetOccRoomListRs mGetOccRoomListRs = null;
			String mGetOccRoomListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getOccRoomList.action", ((GetOccRoomListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetOccRoomListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetOccRoomListRs = attionListGson.fromJson(mGetOccRoomListRsRes, GetOccRoomListRs.class);
			}
			data.putParcelable("result", mGetOccRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10082:
			// Posts the DeleteMessageRq map to deleteMessage.action and delivers DeleteMessageRs.
			DeleteMessageRs mDeleteMessageRs = null;
			String mDeleteMessageRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "deleteMessage.action", ((DeleteMessageRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mDeleteMessageRsRes))
			{
				Gson attionListGson = new Gson();
				mDeleteMessageRs = attionListGson.fromJson(mDeleteMessageRsRes, DeleteMessageRs.class);
			}
			data.putParcelable("result", mDeleteMessageRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10083:
			// Posts the StealthSwitchRq map to the lower-case stealthswitch.action and delivers
			// StealthSwitchRs.
			StealthSwitchRs mStealthSwitchRs = null;
			String mStealthSwitchRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "stealthswitch.action", ((StealthSwitchRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mStealthSwitchRsRes))
			{
				Gson attionListGson = new Gson();
				mStealthSwitchRs = attionListGson.fromJson(mStealthSwitchRsRes, StealthSwitchRs.class);
			}
			data.putParcelable("result", mStealthSwitchRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10084:
			// Posts the MStealthNameRq map to mstealthname.action and delivers MStealthNameRs.
			MStealthNameRs mMStealthNameRs = null;
			String mMStealthNameRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "mstealthname.action", ((MStealthNameRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mMStealthNameRsRes))
			{
				Gson attionListGson = new Gson();
				mMStealthNameRs = attionListGson.fromJson(mMStealthNameRsRes, MStealthNameRs.class);
			}
			data.putParcelable("result", mMStealthNameRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10085:
			// Posts the GetDGiftListRq map to getDGiftList.action and delivers GetDGiftListRs.
			GetDGiftListRs mGetDGiftListRs = null;
			String mGetDGiftListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getDGiftList.action", ((GetDGiftListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetDGiftListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetDGiftListRs = attionListGson.fromJson(mGetDGiftListRsRes, GetDGiftListRs.class);
			}
			data.putParcelable("result", mGetDGiftListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10086:
			// The locals are named sendPopularLove, but the request, endpoint (sendballoon.action)
			// and reply (SendBalloonRs) are all balloon-typed. Go by the types when editing.
			SendBalloonRs sendPopularLoveRs = null;
			String sendPopularLoveRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendballoon.action", ((SendBalloonRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(sendPopularLoveRes))
			{
				Gson attionListGson = new Gson();
				sendPopularLoveRs = attionListGson.fromJson(sendPopularLoveRes, SendBalloonRs.class);
			}
			data.putParcelable("result", sendPopularLoveRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10087:
			// Posts the GetRankingListByTypeRq map to getRankingListByType.action and delivers
			// GetRankingListByTypeRs.
			GetRankingListByTypeRs mGetRankingListByTypeRs = null;
			String mGetRankingListByTypeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRankingListByType.action", ((GetRankingListByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRankingListByTypeRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRankingListByTypeRs = attionListGson.fromJson(mGetRankingListByTypeRsRes, GetRankingListByTypeRs.class);
			}
			data.putParcelable("result", mGetRankingListByTypeRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10088:
			// Posts the GetRoomDevoteListRq map to getRoomDevoteList.action. Code 10042 covers
			// getNewDevoteList.action.
			GetRoomDevoteListRs mGetRoomDevoteListRs = null;
			String mGetRoomDevoteListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomDevoteList.action", ((GetRoomDevoteListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomDevoteListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomDevoteListRs = attionListGson.fromJson(mGetRoomDevoteListRsRes, GetRoomDevoteListRs.class);
			}
			data.putParcelable("result", mGetRoomDevoteListRs);
			data.putBoolean("isNetWork", true);
			break;
		/** 赠送礼物 **/
		case 10089:
			// Posts the SendGiftByTypeRq map to sendGiftByType.action and delivers
			// SendGiftByTypeRs.
			SendGiftByTypeRs mSendGiftByTypeRs = null;
			String mSendGiftByTypeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendGiftByType.action", ((SendGiftByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSendGiftByTypeRsRes))
			{
				Gson attionListGson = new Gson();
				mSendGiftByTypeRs = attionListGson.fromJson(mSendGiftByTypeRsRes, SendGiftByTypeRs.class);
			}
			data.putParcelable("result", mSendGiftByTypeRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10090:
			// Posts the GetRoomTGInfoRq map to getRoomTGInfo.action and delivers GetRoomTGInfoRs.
			GetRoomTGInfoRs mGetRoomTGInfoRs = null;
			String mGetRoomTGInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomTGInfo.action", ((GetRoomTGInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomTGInfoRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomTGInfoRs = attionListGson.fromJson(mGetRoomTGInfoRsRes, GetRoomTGInfoRs.class);
			}
			data.putParcelable("result", mGetRoomTGInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10091:
			// The endpoint getIDingList.action does not match the class names. It takes the
			// GetIDGoodsListRq map and yields GetIDGoodsListRs.
			GetIDGoodsListRs mGetIDGoodsListRs = null;
			String mGetIDGoodsListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDingList.action", ((GetIDGoodsListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetIDGoodsListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetIDGoodsListRs = attionListGson.fromJson(mGetIDGoodsListRsRes, GetIDGoodsListRs.class);
			}
			data.putParcelable("result", mGetIDGoodsListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10092:
			// Posts the GetIDGoodsInfoRq map to getIDGoodsInfo.action and delivers
			// GetIDGoodsInfoRs.
			GetIDGoodsInfoRs mGetIDGoodsInfoRs = null;
			String mGetIDGoodsInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDGoodsInfo.action", ((GetIDGoodsInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetIDGoodsInfoRsRes))
			{
				Gson attionListGson = new Gson();
				mGetIDGoodsInfoRs = attionListGson.fromJson(mGetIDGoodsInfoRsRes, GetIDGoodsInfoRs.class);
			}
			data.putParcelable("result", mGetIDGoodsInfoRs);
			data.putBoolean("isNetWork", true);
			break;

		case 10093:
			// Posts the JoinIDGoodsRq map to joinIDGoods.action and delivers JoinIDGoodsRs.
			JoinIDGoodsRs mJoinIDGoodsRs = null;
			String mJoinIDGoodsRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "joinIDGoods.action", ((JoinIDGoodsRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mJoinIDGoodsRsRes))
			{
				Gson attionListGson = new Gson();
				mJoinIDGoodsRs = attionListGson.fromJson(mJoinIDGoodsRsRes, JoinIDGoodsRs.class);
			}
			data.putParcelable("result", mJoinIDGoodsRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10094:
			// Posts the ThisJRecordListRq map to thisJRecordList.action and delivers
			// ThisJRecordListRs.
			ThisJRecordListRs mThisJRecordListRs = null;
			String mThisJRecordListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "thisJRecordList.action", ((ThisJRecordListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mThisJRecordListRsRes))
			{
				Gson attionListGson = new Gson();
				mThisJRecordListRs = attionListGson.fromJson(mThisJRecordListRsRes, ThisJRecordListRs.class);
			}
			data.putParcelable("result", mThisJRecordListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10095:
			// Posts the LastlotteryListRq map to lastlotteryList.action and delivers
			// LastlotteryListRs.
			LastlotteryListRs mLastlotteryListRs = null;
			String mLastlotteryListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "lastlotteryList.action", ((LastlotteryListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mLastlotteryListRsRes))
			{
				Gson attionListGson = new Gson();
				mLastlotteryListRs = attionListGson.fromJson(mLastlotteryListRsRes, LastlotteryListRs.class);
			}
			data.putParcelable("result", mLastlotteryListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10096:
			// Posts the MyIDCodeListRq map to myIDCodeList.action and delivers MyIDCodeListRs.
			MyIDCodeListRs mMyIDCodeListRs = null;
			String mMyIDCodeListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "myIDCodeList.action", ((MyIDCodeListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mMyIDCodeListRsRes))
			{
				Gson attionListGson = new Gson();
				mMyIDCodeListRs = attionListGson.fromJson(mMyIDCodeListRsRes, MyIDCodeListRs.class);
			}
			data.putParcelable("result", mMyIDCodeListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10097:
			// Posts the GetUserInfoRq map to getUserInfo.action and delivers GetUserInfoRs, a
			// different type from the UserInfoRs that code 1012 returns.
			GetUserInfoRs mGetUserInfoRs = null;
			String mGetUserInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getUserInfo.action", ((GetUserInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetUserInfoRsRes))
			{
				Gson attionListGson = new Gson();
				mGetUserInfoRs = attionListGson.fromJson(mGetUserInfoRsRes, GetUserInfoRs.class);
			}
			data.putParcelable("result", mGetUserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10098:
			// Posts the GetPrettyCodeListRq map to getPrettyCodeList.action and delivers
			// GetPrettyCodeListRs.
			GetPrettyCodeListRs mGetPrettyCodeListRs = null;
			String mGetPrettyCodeListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPrettyCodeList.action", ((GetPrettyCodeListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetPrettyCodeListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetPrettyCodeListRs = attionListGson.fromJson(mGetPrettyCodeListRsRes, GetPrettyCodeListRs.class);
			}
			data.putParcelable("result", mGetPrettyCodeListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10099:
			// Posts the SetCurrentPrettyCodeRq map to setCurrentPrettyCode.action and delivers
			// SetCurrentPrettyCodeRs.
			SetCurrentPrettyCodeRs mSetCurrentPrettyCodeRs = null;
			String mSetCurrentPrettyCodeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "setCurrentPrettyCode.action", ((SetCurrentPrettyCodeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSetCurrentPrettyCodeRsRes))
			{
				Gson attionListGson = new Gson();
				mSetCurrentPrettyCodeRs = attionListGson.fromJson(mSetCurrentPrettyCodeRsRes, SetCurrentPrettyCodeRs.class);
			}
			data.putParcelable("result", mSetCurrentPrettyCodeRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10100:
			// Posts the GetNewLotteryListRq map to getNewLotteryList.action and delivers
			// GetNewLotteryListRs.
			GetNewLotteryListRs mGetNewLotteryListRs = null;
			String mGetNewLotteryListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getNewLotteryList.action", ((GetNewLotteryListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetNewLotteryListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetNewLotteryListRs = attionListGson.fromJson(mGetNewLotteryListRsRes, GetNewLotteryListRs.class);
			}
			data.putParcelable("result", mGetNewLotteryListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10101:
			// Posts the GetMyIDRecordListRq map to getMyIDRecordList.action and delivers
			// GetMyIDRecordListRs.
			GetMyIDRecordListRs mGetMyIDRecordListRs = null;
			String mGetMyIDRecordListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMyIDRecordList.action", ((GetMyIDRecordListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetMyIDRecordListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetMyIDRecordListRs = attionListGson.fromJson(mGetMyIDRecordListRsRes, GetMyIDRecordListRs.class);
			}
			data.putParcelable("result", mGetMyIDRecordListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10102:
			// Posts the SendNewRedEnvelopeRq map to sendNewRedEnvelope.action. Code 10041 is the
			// sendRedEnvelope.action counterpart.
			SendNewRedEnvelopeRs mSendNewRedEnvelopeRs = null;
			String mSendNewRedEnvelopeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "sendNewRedEnvelope.action", ((SendNewRedEnvelopeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mSendNewRedEnvelopeRsRes))
			{
				Gson attionListGson = new Gson();
				mSendNewRedEnvelopeRs = attionListGson.fromJson(mSendNewRedEnvelopeRsRes, SendNewRedEnvelopeRs.class);
			}
			data.putParcelable("result", mSendNewRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10103:
			// Posts the FindFriendInfoRq map to findFriendInfo.action and delivers
			// FindFriendInfoRs.
			FindFriendInfoRs mFindFriendInfoRs = null;
			String mFindFriendInfoRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "findFriendInfo.action", ((FindFriendInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mFindFriendInfoRsRes))
			{
				Gson attionListGson = new Gson();
				mFindFriendInfoRs = attionListGson.fromJson(mFindFriendInfoRsRes, FindFriendInfoRs.class);
			}
			data.putParcelable("result", mFindFriendInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10104:
			// Posts the KnockNewRedEnvelopeRq map to knockNewRedEnvelope.action. Code 10043 covers
			// knockRedEnvelope.action.
			KnockNewRedEnvelopeRs mKnockNewRedEnvelopeRs = null;
			String mKnockNewRedEnvelopeRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "knockNewRedEnvelope.action", ((KnockNewRedEnvelopeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mKnockNewRedEnvelopeRsRes))
			{
				Gson attionListGson = new Gson();
				mKnockNewRedEnvelopeRs = attionListGson.fromJson(mKnockNewRedEnvelopeRsRes, KnockNewRedEnvelopeRs.class);
			}
			data.putParcelable("result", mKnockNewRedEnvelopeRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10105:
			// Posts the GetRoomGuardianListRq map to getRoomGuardianList.action and delivers
			// GetRoomGuardianListRs.
			GetRoomGuardianListRs mGetRoomGuardianListRs = null;
			String mGetRoomGuardianListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomGuardianList.action", ((GetRoomGuardianListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomGuardianListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomGuardianListRs = attionListGson.fromJson(mGetRoomGuardianListRsRes, GetRoomGuardianListRs.class);
			}
			data.putParcelable("result", mGetRoomGuardianListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10106:
			// Posts the GetCarOwnerListRq map to getCarOwnerList.action and delivers
			// GetCarOwnerListRs.
			GetCarOwnerListRs mGetCarOwnerListRs = null;
			String mGetCarOwnerListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCarOwnerList.action", ((GetCarOwnerListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetCarOwnerListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetCarOwnerListRs = attionListGson.fromJson(mGetCarOwnerListRsRes, GetCarOwnerListRs.class);
			}
			data.putParcelable("result", mGetCarOwnerListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10107:
			// Posts the GetCategoryCarListRq map to getCategoryCarList.action and delivers
			// GetCategoryCarListRs.
			GetCategoryCarListRs mGetCategoryCarListRs = null;
			String mGetCategoryCarListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getCategoryCarList.action", ((GetCategoryCarListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetCategoryCarListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetCategoryCarListRs = attionListGson.fromJson(mGetCategoryCarListRsRes, GetCategoryCarListRs.class);
			}
			data.putParcelable("result", mGetCategoryCarListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10108:
			// Posts the GetGameRoomListRq map to getGameRoomList.action and delivers
			// GetGameRoomListRs.
			GetGameRoomListRs mGetGameRoomListRs = null;
			String mGetGameRoomListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getGameRoomList.action", ((GetGameRoomListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetGameRoomListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetGameRoomListRs = attionListGson.fromJson(mGetGameRoomListRsRes, GetGameRoomListRs.class);
			}
			data.putParcelable("result", mGetGameRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10109:
			// Posts the EnterGameChatroomRq map to enterGameChatroom.action and delivers
			// EnterGameChatroomRs.
			EnterGameChatroomRs mEnterGameChatroomRs = null;
			String mEnterGameChatroomRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "enterGameChatroom.action", ((EnterGameChatroomRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mEnterGameChatroomRsRes))
			{
				Gson attionListGson = new Gson();
				mEnterGameChatroomRs = attionListGson.fromJson(mEnterGameChatroomRsRes, EnterGameChatroomRs.class);
			}
			data.putParcelable("result", mEnterGameChatroomRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10110:
			// Posts the GetExchangePropsListRq map to getExchangePropsList.action. Code 10111
			// submits to exchangeProps.action.
			GetExchangePropsListRs mGetExchangePropsListRs = null;
			String mGetExchangePropsListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getExchangePropsList.action", ((GetExchangePropsListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetExchangePropsListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetExchangePropsListRs = attionListGson.fromJson(mGetExchangePropsListRsRes, GetExchangePropsListRs.class);
			}
			data.putParcelable("result", mGetExchangePropsListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10111:
			// Posts the ExchangePropsRq map to exchangeProps.action and delivers ExchangePropsRs.
			ExchangePropsRs mExchangePropsRs = null;
			String mExchangePropsRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "exchangeProps.action", ((ExchangePropsRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mExchangePropsRsRes))
			{
				Gson attionListGson = new Gson();
				mExchangePropsRs = attionListGson.fromJson(mExchangePropsRsRes, ExchangePropsRs.class);
			}
			data.putParcelable("result", mExchangePropsRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10112:
			// Posts the GetMedalListRq map to getMedalList.action and delivers GetMedalListRs.
			GetMedalListRs mGetMedalListRs = null;
			String mGetMedalListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMedalList.action", ((GetMedalListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetMedalListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetMedalListRs = attionListGson.fromJson(mGetMedalListRsRes, GetMedalListRs.class);
			}
			data.putParcelable("result", mGetMedalListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10113:
			// Posts the GetMPropsListRq map to getMPropsList.action and delivers GetMPropsListRs.
			GetMPropsListRs mGetMPropsListRs = null;
			String mGetMPropsListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getMPropsList.action", ((GetMPropsListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetMPropsListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetMPropsListRs = attionListGson.fromJson(mGetMPropsListRsRes, GetMPropsListRs.class);
			}
			data.putParcelable("result", mGetMPropsListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10114:
			// Posts the GetPrivilegeListRq map to getPrivilegeList.action and delivers
			// GetPrivilegeListRs.
			GetPrivilegeListRs mGetPrivilegeListRs = null;
			String mGetPrivilegeListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getPrivilegeList.action", ((GetPrivilegeListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetPrivilegeListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetPrivilegeListRs = attionListGson.fromJson(mGetPrivilegeListRsRes, GetPrivilegeListRs.class);
			}
			data.putParcelable("result", mGetPrivilegeListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10115:
			// Posts the GetHallActivityListRq map to getHallActivityList.action and delivers
			// GetHallActivityListRs.
			GetHallActivityListRs mGetHallActivityListRs = null;
			String mGetHallActivityListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getHallActivityList.action", ((GetHallActivityListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetHallActivityListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetHallActivityListRs = attionListGson.fromJson(mGetHallActivityListRsRes, GetHallActivityListRs.class);
			}
			data.putParcelable("result", mGetHallActivityListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10126:
			// Listed out of numeric order, which a switch allows. It posts the UpdateventRq map to
			// updatevent.action and delivers UpdateventRs.
			UpdateventRs updateventRs = null;
			String updateventRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "updatevent.action", ((UpdateventRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(updateventRsRes))
			{
				Gson attionListGson = new Gson();
				updateventRs = attionListGson.fromJson(updateventRsRes, UpdateventRs.class);
			}
			data.putParcelable("result", updateventRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10116:
			// Unlike the other cases, this one does not build its URL from
			// VideoJNIUtil.httpAddress. It calls a fixed absolute address with HttpMethod.GET and
			// the GetWXAccessTokenRq map, and parses GetWXAccessTokenRs.
			GetWXAccessTokenRs mGetWXAccessTokenRs = null;
			// The reply's JSON must match the field names of GetWXAccessTokenRs for Gson to fill
			// them. Fields with no matching key stay at their defaults rather than raising an
			// error.
			String mGetWXAccessTokenRsRes = HttpConnectionUtil.getInstance().syncConnect("https://api.weixin.qq.com/sns/oauth2/access_token", ((GetWXAccessTokenRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.GET);
			if (!KOStringUtil.getInstance().isNull(mGetWXAccessTokenRsRes))
			{
				Gson attionListGson = new Gson();
				mGetWXAccessTokenRs = attionListGson.fromJson(mGetWXAccessTokenRsRes, GetWXAccessTokenRs.class);
			}
			data.putParcelable("result", mGetWXAccessTokenRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10117:
			// Also a GET to a fixed absolute address outside httpAddress, using the
			// GetWXUserInfoRq map. The reply is parsed into GetWXUserInfoRs.
			GetWXUserInfoRs mGetWXUserInfoRs = null;
			String mGetWXUserInfoRsRes = HttpConnectionUtil.getInstance().syncConnect("https://api.weixin.qq.com/sns/userinfo", ((GetWXUserInfoRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.GET);
			if (!KOStringUtil.getInstance().isNull(mGetWXUserInfoRsRes))
			{
				Gson attionListGson = new Gson();
				mGetWXUserInfoRs = attionListGson.fromJson(mGetWXUserInfoRsRes, GetWXUserInfoRs.class);
			}
			data.putParcelable("result", mGetWXUserInfoRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10118:
			// Posts the IsCreateAGRq map to isCreateAG.action and delivers IsCreateAGRs.
			IsCreateAGRs mIsCreateAGRs = null;
			String mIsCreateAGRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "isCreateAG.action", ((IsCreateAGRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mIsCreateAGRsRes))
			{
				Gson attionListGson = new Gson();
				mIsCreateAGRs = attionListGson.fromJson(mIsCreateAGRsRes, IsCreateAGRs.class);
			}
			data.putParcelable("result", mIsCreateAGRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10119:
			// Posts the GetChatroomGameListRq map to getChatroomGameList.action and delivers
			// GetChatroomGameListRs.
			GetChatroomGameListRs mGetChatroomGameListRs = null;
			String GetChatroomGameListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getChatroomGameList.action", ((GetChatroomGameListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(GetChatroomGameListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetChatroomGameListRs = attionListGson.fromJson(GetChatroomGameListRsRes, GetChatroomGameListRs.class);
			}
			data.putParcelable("result", mGetChatroomGameListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10123:
			// Posts the GetRoomAudListRq map to getRoomAudList.action and delivers
			// GetRoomAudListRs.
			GetRoomAudListRs mGetRoomAudListRs = null;
			String mGetRoomAudListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomAudList.action", ((GetRoomAudListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mGetRoomAudListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetRoomAudListRs = attionListGson.fromJson(mGetRoomAudListRsRes, GetRoomAudListRs.class);
			}
			data.putParcelable("result", mGetRoomAudListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10124:
			// The request class is AgRowListRq and the reply class is spelled AgRowLisRs. The
			// local String mAgRowLisRs holds the raw reply, not a parsed object.
			AgRowLisRs agRowLisRs  = null;
			String mAgRowLisRs = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "agRowList.action", ((AgRowListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mAgRowLisRs))
			{
				Gson attionListGson = new Gson();
				agRowLisRs = attionListGson.fromJson(mAgRowLisRs, AgRowLisRs.class);
			}
			data.putParcelable("result", agRowLisRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10125:
			// Shares its request subtype GetRoomlListByTypeRq with 10065 but targets
			// getRoomlListV5.action. Switching a caller between the two only needs a different
			// code.
			ChatroomRs chatRoomListRs = null;
			String chatroomListRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRoomlListV5.action", ((GetRoomlListByTypeRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(chatroomListRes))
			{
				Gson attionListGson = new Gson();
				chatRoomListRs = attionListGson.fromJson(chatroomListRes, ChatroomRs.class);
			}
			data.putParcelable("result", chatRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10127:
			// Posts the GetRRoomListRq map to getRRoomList.action and delivers GetRRoomListRs.
			GetRRoomListRs getRRoomListRs = null;
			String getRRoomListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRRoomList.action", ((GetRRoomListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(getRRoomListRsRes))
			{
				Gson attionListGson = new Gson();
				getRRoomListRs = attionListGson.fromJson(getRRoomListRsRes, GetRRoomListRs.class);
			}
			data.putParcelable("result", getRRoomListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10128:
			// Posts the GetRechargeDesListRq map to getRechargeDesList.action and delivers
			// GetRechargeDesListRs.
			GetRechargeDesListRs getRechargeDesListRs = null;
			String getRechargeDesListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getRechargeDesList.action", ((GetRechargeDesListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(getRechargeDesListRsRes))
			{
				Gson attionListGson = new Gson();
				getRechargeDesListRs = attionListGson.fromJson(getRechargeDesListRsRes, GetRechargeDesListRs.class);
			}
			data.putParcelable("result", getRechargeDesListRs);
			data.putBoolean("isNetWork", true);
			break;
		case 10129:
			// Posts the GetIDSoonListRq map to getIDSoonList.action and delivers GetIDSoonListRs.
			GetIDSoonListRs mGetIDSoonListRs = null;
			String mJGetIDSoonListRsRes = HttpConnectionUtil.getInstance().syncConnect(VideoJNIUtil.httpAddress + "getIDSoonList.action", ((GetIDSoonListRq) baseRequest).getMap(), HttpConnectionUtil.HttpMethod.POST);
			if (!KOStringUtil.getInstance().isNull(mJGetIDSoonListRsRes))
			{
				Gson attionListGson = new Gson();
				mGetIDSoonListRs = attionListGson.fromJson(mJGetIDSoonListRsRes, GetIDSoonListRs.class);
			}
			data.putParcelable("result", mGetIDSoonListRs);
			data.putBoolean("isNetWork", true);
			break;
		}

		// Returned to sendQueryResult, which attaches it as the Message data. For an unlisted code
		// this is the empty Bundle created at the start.
		return data;
	}
}
