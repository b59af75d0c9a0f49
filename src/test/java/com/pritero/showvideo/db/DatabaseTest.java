/*
 * Checks four local database services under Robolectric by writing entities through a service and
 * then reading them back. Each test builds its entities in memory, saves them through the service
 * under test, and asserts what that service, or DB_CommonData for the login, returns. The tests
 * share no fields and need no order among themselves.
 */
package com.pritero.showvideo.db;

import static org.junit.Assert.assertEquals;

import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.MessageEntityRs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The schema the application opens at start, through the services the screens use. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void loginIsSavedThenUpdatedAndReadBack() {
		LoginEntity login = new LoginEntity();
		login.userid = "1001";
		login.password = "secret";
		login.username = "tester";
		LoginService service = new LoginService();
		service.saveOrUpdateLoginInfo(login);
		login.username = "renamed";
		// The second save uses the same userid with a changed username. The read-back expects
		// "renamed", so this call must replace the stored row rather than add a second one that
		// the read might return.
		service.saveOrUpdateLoginInfo(login);

		LoginEntity stored = DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		assertEquals("1001", stored.userid);
		assertEquals("secret", stored.password);
		assertEquals("renamed", stored.username);
	}

	@Test
	public void followingBackMakesAFriendMutualAndBlockingOverrides() {
		FriendInfoService service = new FriendInfoService();
		FriendInfoEntity friend = new FriendInfoEntity();
		friend.friend_id = "2002";
		friend.my_id = "1001";
		friend.username = "friend";
		service.saveSingleFriendInfo(friend, 0);
		// The same friend is saved with relation 0 and then 1. The stored relation is expected to
		// become 2, so the second save combines with the first instead of overwriting it.
		service.saveSingleFriendInfo(friend, 1);
		assertEquals(2, service.getFriendInfo("2002").relation);

		// A relation of -1 replaces the mutual value 2 outright, as the next assertion expects.
		service.saveSingleFriendInfo(friend, -1);
		assertEquals(-1, service.getFriendInfo("2002").relation);
	}

	@Test
	public void unreadMessagesAreCountedByType() throws Exception {
		MessageService service = new MessageService();
		MessageEntityRs message = new MessageEntityRs();
		message.userid = "1001";
		message.title = "系统";
		message.content = "hello";
		// A read value of "1" is counted as unread, as the first count after the save shows.
		message.read = "1";
		message.type = "1";
		service.save(message);
		assertEquals(1, service.getUnreadCount("1"));
		assertEquals(0, service.getUnreadCount("2"));
		// Only type "1" is checked after the update, so the test says nothing about how other
		// types are marked.
		service.updateByType("1");
		assertEquals(0, service.getUnreadCount("1"));
	}

	@Test
	public void chatRecordsArePagedPerFriend() throws Exception {
		ChatRecordService service = new ChatRecordService();
		for (int i = 0; i < 3; i++) {
			ChatRecordEntity record = new ChatRecordEntity();
			record.my_id = "1001";
			record.friend_id = "2002";
			record.chatrecord = "msg" + i;
			record.read = 2;
			service.save(record);
			// Sleeping 2 ms between saves gives each record a different systime. The paging below
			// orders by that time and uses it as a cursor, so equal times would make both
			// ambiguous.
			Thread.sleep(2);
		}
		assertEquals(3, service.getUnreadCount("2002", "1001"));
		// Page 1 of size 2 with a null cursor gives the newest two, msg2 first. Passing the older
		// of those two times, msg1's, as the cursor then leaves only msg0.
		List<ChatRecordEntity> newest = service.getListByFriendIdAnnal("2002", 1, 2, "1001", null);
		assertEquals(2, newest.size());
		assertEquals("msg2", newest.get(0).chatrecord);
		List<ChatRecordEntity> older = service.getListByFriendIdAnnal("2002", 1, 2, "1001", newest.get(1).systime);
		assertEquals(1, older.size());
		assertEquals("msg0", older.get(0).chatrecord);
	}
}
