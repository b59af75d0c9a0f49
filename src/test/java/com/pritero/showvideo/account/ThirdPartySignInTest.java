/*
 * Drives the QQ and WeChat buttons on the login screen. Each test sets an answer on the static
 * Tencent or UMShareAPI before tapping, then waits for the stored login row and checks its
 * third-party fields and XMPP session. The answers are static and so shared across tests, which is
 * why clearAnswers resets them after each one. tap gives every attempt a freshly built login
 * screen.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.xmppSignedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.R;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * QQ and WeChat sign-in through the stand-ins: they answer "cancelled" unless the test sets an
 * answer, which goes through 10059 thirdpartylogin to a signed-in user. Needs the backend and ejabberd.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends AccountTestBase {

	/** Runs before AccountTestBase's tear-down. */
	@After
	public void clearAnswers() {
		// A null answer restores the cancelled default for the next test.
		Tencent.setLoginAnswer(null);
		UMShareAPI.setAuthAnswer(null);
	}

	private LoginEntity stored() {
		return DB_CommonData.getLoginInfo(app);
	}

	private LoginActivity tap(int button) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		// Idling runs what the click posted, so the cancel toast is already there when tap
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	@Test
	public void cancelledByDefault() {
		LoginActivity login = tap(R.id.qq_login_btn);
		assertEquals(login.getString(R.string.login_res_qq_cancel), lastToast());
		// A second, separate screen; the first is kept only to read the string resources.
		tap(R.id.wechat_login_btn);
		assertEquals(login.getString(R.string.login_res_wechat_cancel), lastToast());
		assertNull(stored());
	}

	@Test
	public void qqAnswerSignsInThroughThirdPartyLogin() throws Exception {
		// nanoTime makes the openid new on each run, so the server creates a new account.
		// substring(10) drops "qq" and the first eight digits to form the nickname's suffix.
		String openid = "qq" + System.nanoTime();
		Tencent.setLoginAnswer(new JSONObject().put("openid", openid).put("access_token", "t").put("nickname", "企鹅" + openid.substring(10)));
		LoginActivity login = tap(R.id.qq_login_btn);
		AppTestSupport.waitFor("signed in", () -> stored() != null && login.isFinishing());
		assertEquals("企鹅" + openid.substring(10), stored().username);
		assertEquals(openid, stored().tploginid);
		// QQ sign-ins are stored with logintype "3"; the WeChat test expects "1".
		assertEquals("3", stored().logintype);
		assertTrue(xmppSignedInAs(stored().userid));
	}

	@Test
	public void wechatAnswerSignsInTheSameUserAgain() throws Exception {
		String openid = "wx" + System.nanoTime();
		Map<String, String> answer = new HashMap<>();
		answer.put("openid", openid);
		answer.put("name", "微信" + openid.substring(10));
		UMShareAPI.setAuthAnswer(answer);
		LoginActivity login = tap(R.id.wechat_login_btn);
		AppTestSupport.waitFor("signed in", () -> stored() != null && login.isFinishing());
		String userid = stored().userid;
		assertEquals("1", stored().logintype);
		assertTrue(xmppSignedInAs(userid));

		// signed out, the same WeChat user comes back to the same account
		AppTestSupport.signOut();
		new com.pritero.showvide.db.service.LoginService().deleteAll();
		UMShareAPI.setAuthAnswer(answer);
		LoginActivity again = tap(R.id.wechat_login_btn);
		AppTestSupport.waitFor("signed in again", () -> stored() != null && again.isFinishing());
		// The same openid must lead the server back to the same userid rather than a new account.
		assertEquals(userid, stored().userid);
	}
}
