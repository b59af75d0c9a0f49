/*
 * Robolectric tests of the avatar against the backend. The first walks the profile editor through
 * a gallery pick, the crop screen and a nickname dialog, then checks what the server and the
 * stored login hold. The second uploads a picture directly and checks that HeadImgActivity shows
 * it at full size and closes on touch. Each test registers a fresh user. Screens started for a
 * result are never really launched: answer takes the recorded request and feeds the result back to
 * the requesting activity.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.answerDialog;
import static com.pritero.showvideo.account.AccountTestSupport.freshName;
import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.account.AccountTestSupport.registerUser;
import static com.pritero.showvideo.AppTestSupport.signInWithProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.HeadImgActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UserinfoModifyActivity;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.UploadImage;
import com.pritero.showvideo.pic.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The avatar: picked, cropped and uploaded (1004) from the profile editor; shown full size. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountTestBase {

	/** A 64x48 picture as a camera or the gallery holds it (JPEG). */
	private static byte[] photo() {
		// 64x48 is not square, so the crop's effect can be seen in the uploaded size.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 40, 90));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Answers the activity's last request for a result with what the other screen gave. */
	private static Intent answer(Activity activity, int resultCode, Intent data) {
		// The request is taken from the shadow's record and removed, so answers must follow the
		// order of the requests.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		return request.intent;
	}

	@Test
	public void pickCropAndUploadANewAvatarWithANewNickname() throws Exception {
		String userid = registerUser(freshName("头像"), "pass123");
		signInWithProfile(userid, "pass123");
		MainMyInfoActivity me = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		me.findViewById(R.id.myinfo_modify_btn).performClick();
		UserinfoModifyActivity modify = Robolectric.buildActivity(UserinfoModifyActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();

		// the gallery (the device's) hands back one of its pictures
		modify.findViewById(R.id.upload_header_layout).performClick();
		// Item 0 of the chooser starts the pick the next lines answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The editor reads the picked picture through the content resolver, so the URI must have a
		// stream behind it.
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(photo()));
		answer(modify, Activity.RESULT_OK, new Intent().setData(picture));
		// the crop screen the editor opens next
		ShadowActivity.IntentForResult crop = shadowOf(modify).peekNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// The crop screen's own result is passed back to the editor unchanged.
		answer(modify, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		String name = freshName("换头");
		modify.findViewById(R.id.userinfo_nickname_layout).performClick();
		answerDialog(name);
		modify.findViewById(R.id.ok_textview).performClick();
		// The editor finishing marks that the save to the server has returned.
		AppTestSupport.waitFor("the profile saved", () -> modify.isFinishing());

		JSONObject server = profile(userid);
		String url = server.getString("headiconurl");
		// The stored login must carry the same picture address the server now reports.
		assertEquals(url, DB_CommonData.getLoginInfo(app).headiconurl);
		assertEquals(name, server.getString("username"));
		assertEquals(name, DB_CommonData.getLoginInfo(app).username);
		try (InputStream in = new URL(url).openStream()) {
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			// The uploaded picture is 48 by 48, a square on the shorter side of the 64x48 photo.
			assertEquals(48, uploaded.getWidth());
			assertEquals(48, uploaded.getHeight());
		}
	}

	@Test
	public void headImageScreenShowsTheProfilePictureAndClosesOnTouch() throws Exception {
		String userid = registerUser(freshName("大图"), "pass123");
		// The upload goes straight to the backend, bypassing the editor, and the reply's "path" is
		// the picture's address.
		String reply = new UploadImage().uploadFile(VideoJNIUtil.httpAddress + "uploadPicture.action?userid=" + userid, userid,
				BitmapFactory.decodeByteArray(photo(), 0, photo().length));
		String url = new JSONObject(reply).getString("path");

		Intent intent = new Intent(app, HeadImgActivity.class);
		intent.putExtra(HeadImgActivity.HEAD_IMG_URL, url);
		intent.putExtra(HeadImgActivity.HEAD_IMG_TYPE, HeadImgActivity.TYPE_USER_IMG);
		HeadImgActivity head = Robolectric.buildActivity(HeadImgActivity.class, intent).setup().get();
		// The progress bar going away marks that loading has ended.
		AppTestSupport.waitFor("the picture loaded", () -> head.findViewById(R.id.loading_pb).getVisibility() == View.GONE);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) head.findViewById(R.id.head_img_iv)).getDrawable();
		assertNotNull(shown);
		// A width of 64 shows the picture is displayed as uploaded, without the editor's crop.
		assertEquals(64, shown.getBitmap().getWidth());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is enough to close the screen.
		head.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(head.isFinishing());
	}
}
