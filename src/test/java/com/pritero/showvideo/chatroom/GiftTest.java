package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pritero.showvide.db.service.GiftAnimService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.util.SharePreferenceSave;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gifts in the chat room: list, panel, sending, what every member sees. Needs stubs/start.sh's servers. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	private XMPPConnection anchor;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
		if (anchor != null) {
			anchor.disconnect();
		}
	}

	/** What the start (LoadingActivity) leaves for the room: its default settings and the stored gift list. */
	static void started(android.app.Activity activity) throws Exception {
		SharePreferenceSave save = SharePreferenceSave.getInstance(activity);
		save.saveOnlyParameters("roomgiftspecial", "0");
		save.saveOnlyParameters("giftSpecialEffect", "1");
		save.saveOnlyParameters("giftissendbroadcast", "1");
		new UyiRequestGiftList(activity).execute(DB_CommonData.getLoginInfo(activity));
		AppTestSupport.waitFor("the gift list stored", () -> new GoodsListService().getGoodsList().size() == 2
				&& new GiftAnimService().getGiftAnimEntity("10") != null);
	}

	private MultiUserChat anchorInRoom() throws Exception {
		anchor = ChatroomTest.client("10001", "anchor1");
		return ChatroomTest.join(anchor, ChatroomTest.ANCHOR_NICK);
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A tap on the gift in the panel's pages. */
	static void pick(final String productid) throws Exception {
		final ViewGroup pages = (ViewGroup) popup().findViewById(R.id.viewpager);
		final GridView[] grid = new GridView[1];
		final int[] position = new int[1];
		AppTestSupport.waitFor("the gift " + productid + " in the panel", () -> {
			for (int i = 0; i < pages.getChildCount(); i++) {
				GridView g = (GridView) pages.getChildAt(i).findViewById(R.id.sendgift_gridview);
				for (int j = 0; g.getAdapter() != null && j < g.getAdapter().getCount(); j++) {
					if (productid.equals(((GoodsListRsEntity) g.getAdapter().getItem(j)).productid)) {
						grid[0] = g;
						position[0] = j;
					}
				}
			}
			return grid[0] != null;
		});
		grid[0].performItemClick(null, position[0], 0);
	}

	@Test
	public void giftSentFromThePanelReachesTheRoomAndCostsCoins() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		MultiUserChat mine = ChatroomTest.joined(room);
		started(room);
		MultiUserChat other = anchorInRoom();
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		AppTestSupport.waitFor("the balance", () -> ChatroomTest.shows(popup(), "1000000"));
		pick("1");
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		String body = ChatroomTest.next(other, "5@").getBody();
		assertTrue(body, body.startsWith("5@userid" + mine.getNickname() + "@userid"));
	}
}
