/*
 * Turns raw chat-room message strings into HTML lines and shows them in two list views: the
 * fragment's own list and a landscape list taken from the host activity's layout. Callers feed raw
 * strings through setPublicMessageList, which drains the given queue. Each string goes into a
 * bounded raw history queue and, once parsed by getPublicMessage, into a bounded queue of display
 * entities. A snapshot of the entity queue is then posted to a main-looper Handler, which refills
 * whichever list mCurrentType selects and scrolls it to the bottom. setHandlerMessage and the
 * Handler need onCreate to have run first, because it creates mUIHandler.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomMessageAdapter;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.PublicMessageEntity;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The fragment holds no saved state; everything it renders comes from the constructor arguments
 * and from strings pushed in at runtime.
 */
public class UyiPublicChatFragment extends Fragment {
    /**
     * Backing list of mPublicAdapter, the adapter created in onCreateView with type "0"; the
     * Handler fills it when mCurrentType is "0".
     */
    private ArrayList<PublicMessageEntity> mPublicMessageList = new ArrayList<PublicMessageEntity>();
    private ChatroomMessageAdapter mPublicAdapter;
    /**
     * mPublicListView comes from this fragment's own layout; mLandPublicListView is looked up in
     * the activity's view tree and may be null if that view is absent.
     */
    private ListView mPublicListView;
    private ListView mLandPublicListView;
    private ChatroomMessageAdapter mLandPublicAdapter;

    /**
     * Created in onCreate on the activity's main looper, so every list and adapter change below
     * runs on the UI thread.
     */
    private Handler mUIHandler;
    private Activity mActivity;
    /**
     * When false, setPublicMessageList returns at once and leaves the caller's queue untouched.
     */
    private boolean isShowMessage = true;
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRs;
    private CollectURLNameCallBack mCallBack;
    /**
     * Raw strings already handled, kept newest-last and trimmed so that at most 29 stay after a
     * full pass; getOriginalPublicMessageQueue exposes this same live queue.
     */
    private LinkedBlockingQueue<String> mPublicQueue = new LinkedBlockingQueue<String>();

    /**
     * Parsed entities kept in the same order as mPublicQueue, minus the strings that parsed to
     * null; trimmed by the same 29-item rule, and copied as a whole for each UI update.
     */
    private LinkedBlockingQueue<PublicMessageEntity> mPublicChangeQueue = new LinkedBlockingQueue<PublicMessageEntity>();
    /**
     * Backing list of mLandPublicAdapter (type "1"); it is refilled when mCurrentType is anything
     * other than "0".
     */
    private ArrayList<PublicMessageEntity> mLandPublicMessageList = new ArrayList<PublicMessageEntity>();
    /**
     * Required, together with ChatroomActivity.KEY_ROOMGIFTSPECIAL being "0", before gift messages
     * of types 4 and 5 get a combo-count suffix.
     */
    private boolean isCaromModel = true;
    /**
     * "0" routes updates to mPublicMessageList; any other value routes them to the landscape list.
     * Only Handler message 2 changes it.
     */
    private String mCurrentType = "0";
    /**
     * Read at the start of each setPublicMessageList call to decide whether trailing type-15
     * entries may be dropped.
     */
    private ChatroomTabsLogic mChatroomTabsLogic;

    public boolean isShowMessage() {

        return isShowMessage;
    }

    public void setShowMessage(boolean isShowMessage) {

        this.isShowMessage = isShowMessage;
    }

    /**
     * Used when the system re-creates the fragment; in that case the login, room, callback and
     * tabs fields stay null. Login-dependent branches then always render links, and branches that
     * read mChatroomRs.roomid throw, which getPublicMessage catches and turns into a null result.
     */
    public UyiPublicChatFragment() {

    }

    /**
     * Suppresses the lint rule against non-default fragment constructors; the four arguments are
     * stored for later use by parsing and by the adapters.
     */
    @SuppressLint("ValidFragment")
    public UyiPublicChatFragment(LoginEntity entity, ChatroomRsEntity chatroomRs, CollectURLNameCallBack callBack,ChatroomTabsLogic chatroomTabsLogic) {

        this.mLoginEntity = entity;
        this.mChatroomRs = chatroomRs;
        this.mCallBack = callBack;
        mChatroomTabsLogic = chatroomTabsLogic;
    }

    /**
     * Runs before onCreateView, so the landscape ListView and the Handler already exist when the
     * adapters are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        // Looked up in the activity, not in this fragment's view, so it is null unless the
        // activity layout already holds that id.
        mLandPublicListView = (ListView)mActivity.findViewById(R.id.chatroom_publicmessage_listview);
        // A stored setting read from SharePreferenceSave; only the value "0" is acted on here.
        String mRoomSettingStatus = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("roomgiftspecial");

        if ("0".equals(mRoomSettingStatus)) {
            isCaromModel = true;
        }
        // Returning false from the callback lets Handler.handleMessage run as well; the base
        // implementation does nothing.
        mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // Message 1 carries an ArrayList snapshot built by setPublicMessageList; a
                    // null or empty list simply clears the target list.
                    case 1:
                        ArrayList<PublicMessageEntity> publicList = (ArrayList<PublicMessageEntity>)msg.obj;
                        // Only the list for the current orientation type is replaced, so the other
                        // list keeps its older contents until message 2 copies across.
                        if ("0".equals(mCurrentType)) {
                            // removeAll with the list itself empties it, and the backing list
                            // object stays the same one the adapter holds.
                            mPublicMessageList.removeAll(mPublicMessageList);
                            if (publicList != null && publicList.size() > 0) {
                                mPublicMessageList.addAll(publicList);
                            }
                            if (mPublicAdapter != null) {
                                mPublicAdapter.notifyDataSetChanged();
                                // Selecting position getCount() moves the list to its last row, so
                                // the newest message is visible after each refresh.
                                mPublicListView.setSelection(mPublicAdapter.getCount());
                            }
                        } else {
                            mLandPublicMessageList.removeAll(mLandPublicMessageList);
                            if (publicList != null && publicList.size() > 0) {
                                mLandPublicMessageList.addAll(publicList);
                            }
                            if (mLandPublicListView != null && mLandPublicAdapter != null) {
                                mLandPublicAdapter.notifyDataSetChanged();
                                mLandPublicListView.setSelection(mLandPublicAdapter.getCount());
                            }
                        }
                        break;
                    // Message 2 switches the display type (a non-empty string in obj) and copies
                    // the list that was current into the list now selected. For example, going
                    // from "0" to "1" fills mLandPublicMessageList from mPublicMessageList. An
                    // empty or null obj keeps the old type and re-copies in that direction.
                    case 2:
                        String type = (String)msg.obj;
                        if (!TextUtils.isEmpty(type)) {
                            mCurrentType = type;
                        }
                        if ("0".equals(mCurrentType)) {
                            mPublicMessageList.removeAll(mPublicMessageList);
                            if (mLandPublicMessageList != null && mLandPublicMessageList.size() > 0) {
                                mPublicMessageList.addAll(mLandPublicMessageList);
                            }
                            if (mPublicAdapter != null) {
                                mPublicAdapter.notifyDataSetChanged();
                                mPublicListView.setSelection(mPublicAdapter.getCount());
                            }
                        } else {
                            mLandPublicMessageList.removeAll(mLandPublicMessageList);
                            if (mPublicMessageList != null && mPublicMessageList.size() > 0) {
                                mLandPublicMessageList.addAll(mPublicMessageList);
                            }
                            if (mLandPublicListView != null && mLandPublicAdapter != null) {
                                mLandPublicAdapter.notifyDataSetChanged();
                                mLandPublicListView.setSelection(mLandPublicAdapter.getCount());
                            }
                        }

                        break;

                    default:
                        break;
                }

                // Consumed messages still return false; no other code here depends on that value.
                return false;
            }
        });
    }

    /**
     * Posts a message to the UI Handler after delayMillis; what 1 expects an ArrayList of
     * entities, and what 2 expects a type string. Calling this before onCreate throws, because
     * mUIHandler is still null.
     */
    public void setHandlerMessage(int what, Object obj, long delayMillis) {

        Message mMessage = new Message();
        mMessage.what = what;
        mMessage.obj = obj;
        mUIHandler.sendMessageDelayed(mMessage, delayMillis);
    }

    /**
     * Adapters are created only once and reused if the view is re-created, so they keep pointing
     * at the same backing lists that the Handler mutates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.chatroom_message_list, null);
        mPublicListView = (ListView)view.findViewById(R.id.message_listview);
        if (mPublicAdapter == null) {
            mPublicAdapter = new ChatroomMessageAdapter(mActivity, mPublicMessageList, mCallBack, "0");
        }

        mPublicListView.setAdapter(mPublicAdapter);
        // The landscape adapter is attached only on its first creation; if onCreate found no
        // landscape ListView, no landscape adapter is ever made and message updates to that side
        // are skipped by the Handler's null checks.
        if (mLandPublicListView != null) {
            if (mLandPublicAdapter == null) {
                mLandPublicAdapter = new ChatroomMessageAdapter(mActivity, mLandPublicMessageList, mCallBack, "1");
                mLandPublicListView.setAdapter(mLandPublicAdapter);
            }
        }

        return view;
    }

    /**
     * Returns the live history queue, not a copy; changes made by a caller affect the next
     * trimming pass.
     */
    public LinkedBlockingQueue<String> getOriginalPublicMessageQueue() {

        return mPublicQueue;
    }
    /**
     * Guards against re-entry while a pass is running; it is set before the work and cleared after
     * it, before the tail recursion.
     */
    private boolean isRunPublicMessageList = false;
    /**
     * Refreshed from mChatroomTabsLogic.isPeopleRaiseBottom on every call, even when the call then
     * returns early.
     */
    boolean isMessageRemove = false;

    /**
     * Drains publicQueue, parses each string and pushes a fresh snapshot to the UI. It keeps at
     * most 29 items in each history queue, and it calls itself again if new strings arrived during
     * the pass.
     */
    public void setPublicMessageList(LinkedBlockingQueue<String> publicQueue) {
        if (mChatroomTabsLogic != null) {
            isMessageRemove = mChatroomTabsLogic.isPeopleRaiseBottom();
        }

        // A call that arrives while a pass is running returns without draining; the running pass
        // picks up those strings through its recursion at the end.
        if (isRunPublicMessageList) {
            return;
        }
        if (!isShowMessage) {
            return;
        }
        // Flips false to true here, because the guard above has already returned when it was true.
        isRunPublicMessageList = !isRunPublicMessageList;
        if (publicQueue != null) {
            // The size is taken once, so only that many items are polled; strings added during the
            // loop remain for the recursive call.
            int mPublicQueueSize = publicQueue.size();

            if (mPublicQueueSize > 0) {
                for (int i = 0; i < mPublicQueueSize; i++) {
                    String pollPublicMessage = publicQueue.poll();
                    // Every raw string, including ones that parse to null, is recorded in the raw
                    // history.
                    mPublicQueue.add(pollPublicMessage);
                    // Parsing happens on the calling thread, not through the Handler; a null
                    // result, meaning nothing to show, is left out of the entity queue.
                    PublicMessageEntity publicMessageStr = getPublicMessage(pollPublicMessage);

                    if (publicMessageStr != null) {
                        mPublicChangeQueue.add(publicMessageStr);
                    }
                }

                // The size is taken before any removal, and the second-to-last test and the trim
                // count below both use this value.
                int publicQueueSize = mPublicQueue.size();
                int pPublicCount = 0;

                if (publicQueueSize > 0) {

                    // LinkedBlockingQueue iterators are weakly consistent, so removing an element
                    // while iterating throws no ConcurrentModificationException.
                    for (Iterator<String> iter = mPublicQueue.iterator(); iter.hasNext();) {
                        pPublicCount++;
                        String sMessageEntity = iter.next();
                        if (TextUtils.isEmpty(sMessageEntity)) {
                            continue;
                        }
                        String[] messages = sMessageEntity.split("@userid");

                        // pPublicCount is 1-based and incremented before the test, so the match is
                        // the element at position size-1, the second from the end. For example,
                        // with 5 queued it is the 4th. That element is dropped only if it has at
                        // least three fields, type 15 or 9915, and isMessageRemove is true.
                        if (messages.length > 2 && ("15".equals(messages[0]) || "9915".equals(messages[0])) && (pPublicCount == publicQueueSize - 1) && isMessageRemove) {

                            // The logged-in user's own type-15 message is kept; without a login
                            // every match is removed.
                            if (mLoginEntity == null || !messages[2].equals(mLoginEntity.userid)) {
                                mPublicQueue.remove(sMessageEntity);
                            }
                        }

                    }

                }

                // Removes size-29 items from the head, oldest first. Example: 35 queued gives 6
                // removals, leaving 29, or 28 if the step above already removed one.
                if (publicQueueSize > 29) {
                    for (int i = 0; i < publicQueueSize - 29; i++) {
                        mPublicQueue.remove();
                    }
                }

                // The same second-from-end and trim-to-29 rules are applied to the entity queue,
                // keyed on istem being "1", which getPublicMessage sets only for type-15 lines.
                int publicChangeQueueSize = mPublicChangeQueue.size();
                if (publicChangeQueueSize > 0) {
                    int pChangeCount = 0;
                    for (Iterator<PublicMessageEntity> iter = mPublicChangeQueue.iterator(); iter.hasNext();) {
                        pChangeCount++;
                        PublicMessageEntity mPublicMessageEntity = iter.next();

                        if (mPublicMessageEntity == null) {
                            continue;
                        }

                        if ("1".equals(mPublicMessageEntity.istem) && pChangeCount == publicChangeQueueSize - 1 && isMessageRemove) {
                            mPublicChangeQueue.remove(mPublicMessageEntity);

                        }

                    }
                }

                if (publicChangeQueueSize > 29) {
                    for (int i = 0; i < publicChangeQueueSize - 29; i++) {
                        mPublicChangeQueue.remove();
                    }
                }

                // Copies the queue into a new ArrayList so that the UI thread works on its own
                // list while this thread keeps changing the queues.
                ArrayList<PublicMessageEntity> publicMessageList = new ArrayList<PublicMessageEntity>();
                publicMessageList.addAll(mPublicChangeQueue);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = publicMessageList;
                // Sent with no delay; the Handler applies the snapshot to the list for the current
                // type.
                mUIHandler.sendMessage(msg);
            }
        }
        // The flag is cleared on every path that got past the guards, including a null or empty
        // input queue.
        isRunPublicMessageList = false;

        // Items added by other threads during the pass trigger another full pass; the recursion
        // ends when the queue is found empty.
        if (publicQueue != null && publicQueue.size() > 0) {
            setPublicMessageList(publicQueue);
        }
    }

    /**
     * HTML-escapes nickname fields in place before getPublicMessage builds markup from them. A
     * "99" prefix is stripped first when the type is longer than two characters: "9927" becomes
     * "27" and gets fields 1 and 7 encoded, while "99" stays "99" and is left alone.
     */
    private static void encodeNickNames(String[] results) {
        String type = results[0];
        if (type.length() > 2 && type.startsWith("99")) {
            type = type.substring(2);
        }
        // Wrapping the type in commas makes the lookup an exact match: ",1," is not found inside
        // ",11,", so type 1 is not encoded.
        if (",32,27,23,22,28,18,16,15,13,12,11,5,4,3,0,35,".contains("," + type + ",")) {
            results[1] = TextUtils.htmlEncode(results[1]);
            // Second-user nickname field for the two-party types; it is only touched when the
            // array is long enough.
            if (results.length > 7 && ",27,23,12,11,5,4,3,".contains("," + type + ",")) {
                results[7] = TextUtils.htmlEncode(results[7]);
            }
            // Type 16 carries a second nickname in field 9, which the talent and experience
            // branches display.
            if (results.length > 9 && "16".equals(type)) {
                results[9] = TextUtils.htmlEncode(results[9]);
            }
        }
    }

    // Builds the HTML line for one "@userid"-separated room message; returns null when nothing is to be shown.
    private PublicMessageEntity getPublicMessage(String publicMessage) {

        // "2" marks the 99-prefixed variants of each type; istem is set to "1" only by type-15
        // lines that link the sender. Both travel on the returned entity.
        String islocalmsg = "1";
        String istem = "0";
        String showContent = "";
        try {

            // Limit -1 keeps trailing empty fields, so indexes stay fixed. For example,
            // "0@useridA@userid" gives ["0","A",""], not ["0","A"].
            String[] results = SwitcheSpan.getSmileUniCode(publicMessage).split("@userid", -1);
            // A string with no separator yields one element and produces no output, so the method
            // returns null.
            if (results != null && results.length > 1) {
                // Encoding happens on the array in place, so every branch below reads nicknames
                // that are already escaped.
                encodeNickNames(results);
                // Dispatch is on the exact type string in field 0. Each N and its 99N variant
                // share a branch; the variant only changes islocalmsg.
                if ("33".equals(results[0])) {

                    if (results.length > 2) {
                        // The link target is the message rebuilt with field 1 replaced by "0", and
                        // each following field followed by "@userid".
                        String sysMessage = "33@userid0@userid";
                        for (int i = 2; i < results.length; i++) {
                            sysMessage += results[i] + "@userid";
                        }

                        // With 17 or more fields, field 16 decides: "0" shows plain text and "1"
                        // shows a link. Any other value adds nothing, so the method returns null.
                        if (results.length >= 17) {
                            if ("0".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + results[1];
                            } else if ("1".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            }
                        } else {

                            showContent += "<img src='2130838428'/>&nbsp;" + results[1];
                        }

                    } else {

                        showContent += "<img src='2130838428'/>&nbsp;" + results[1];
                    }

                } else if ("32".equals(results[0]) || "9932".equals(results[0])) {
                    // Level-up notice: field 7 chooses the description text, and fields 7 and 8
                    // feed ChatroomUtil.getDLevelDrawable.
                    if ("9932".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    String levelDes = "";
                    if ("1".equals(results[7])) {
                        levelDes = "消费贡献升为";
                    } else if ("2".equals(results[7])) {
                        levelDes = "气球贡献升为";
                    }

                    String levelImageSources = ChatroomUtil.getDLevelDrawable(results[7], results[8]);
                    // The same three-way rule recurs in most branches. With no usable login the
                    // sender is linked. With a login, the sender is linked unless it is the user's
                    // own id or isRealUserToStealth matches, and then the name is plain text.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            // Each user link's href joins fields 1 to 6 with "@userid"; two-party
                            // messages build a second href from fields 7 to 12.
                            showContent += "恭喜<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + levelDes + levelImageSources;
                        } else {
                            showContent += "恭喜<font color='#1350ff'>" + results[1] + "</font>" + levelDes + levelImageSources;
                        }
                    } else {
                        showContent += "恭喜<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + levelDes + levelImageSources;
                    }

                } else if ("29".equals(results[0]) || "9929".equals(results[0])) {
                    if ("9929".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Field 1 is shown as it is, and it was not HTML-encoded above, because 29 is
                    // absent from the encoding list.
                    showContent += results[1];
                } else if ("27".equals(results[0]) || "9927".equals(results[0])) {
                    if ("9927".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Field 13 equal to "1" switches to the repay wording; field 14 from "1" to
                    // "3" picks a tier text with its icon, and other values leave the tier text
                    // empty.
                    String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
                    if ("1".equals(results[13])) {
                        openGuardian = mActivity.getString(R.string.chatroom_res_repay);
                    }
                    String guardianTypeDes = "";
                    if ("1".equals(results[14])) {
                        guardianTypeDes = "的青铜守护<img src='2130837726'/>";
                    } else if ("2".equals(results[14])) {
                        guardianTypeDes = "的白银守护<img src='2130838358'/>";
                    } else if ("3".equals(results[14])) {
                        guardianTypeDes = "的黄金守护<img src='2130838051'/>";
                    }

                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            // The second party (fields 7 to 12) gets the same own-or-stealth check
                            // separately, so either name can be plain while the other stays
                            // linked.
                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + openGuardian + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "<font color='#ff5533'>" + guardianTypeDes + "</font>";
                            } else {
                                showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + openGuardian + "</font>" + "<font color='#1350ff'>" + results[7] + "</font>" + "<font color='#ff5533'>"
                                        + guardianTypeDes + "</font>";
                            }
                        } else {
                            showContent += "<font color='#1350ff'>" + results[1] + "</font>" + "<font color='#ff5533'>" + openGuardian + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "<font color='#ff5533'>" + guardianTypeDes
                                    + "</font>";
                        }
                    } else {

                        showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + openGuardian + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7]
                                + "</font>" + "<font color='#ff5533'>" + guardianTypeDes + "</font>";
                    }

                } else if ("23".equals(results[0]) || "9923".equals(results[0])) {
                    if ("9923".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    // Red-packet grab notice: field 13 is inserted as the coin amount, and the
                    // grabber and sender names follow the two-party linking rule.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + "抢到" + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid"
                                        + results[12] + "'>" + results[7] + "</font>" + "<font color='#ff5533'>" + "送出的红包，得到" + results[13] + "币" + "</font>";
                            } else {
                                showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + "抢到" + "</font>" + "<font color='#1350ff'>" + results[7] + "</font>" + "<font color='#ff5533'>"
                                        + "送出的红包，得到" + results[13] + "币" + "</font>";
                            }
                        } else {
                            showContent += "<font color='#1350ff'>" + results[1] + "</font>" + " <font color='#ff5533'>" + "抢到" + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "<font color='#ff5533'>" + "送出的红包，得到" + results[13]
                                    + "币" + "</font>";
                        }
                    } else {

                        showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "<font color='#ff5533'>" + "抢到" + "</font>" + "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7]
                                + "</font>" + "<font color='#ff5533'>" + "送出的红包，得到" + results[13] + "币" + "</font>";
                    }
                } else if ("22".equals(results[0]) || "9922".equals(results[0]) || "28".equals(results[0]) || "9928".equals(results[0])) {
                    if ("9922".equals(results[0]) || "9928".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    String tempStr = "";

                    // Only the exact code "28" picks the first label; "22", "9922" and "9928" all
                    // take the second. Field 9 is the packet count shown.
                    if ("28".equals(results[0])) {
                        tempStr = "口令";
                    } else {
                        tempStr = "手气";

                    }

                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + "<font color='#ff5533'>" + "送出" + results[9] + "个" + tempStr + "红包" + "<img src='2130838385'/>" + "</font>";
                        } else {
                            showContent += "<font color='#1350ff'>" + results[1] + "</font>" + "<font color='#ff5533'>" + "送出" + results[9] + "个" + tempStr + "红包" + "<img src='2130838385'/>" + "</font>";
                        }
                    } else {
                        showContent += "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + "<font color='#ff5533'>" + "送出" + results[9] + "个" + tempStr + "红包" + "<img src='2130838385'/>" + "</font>";
                    }

                } else if ("18".equals(results[0]) || "9918".equals(results[0])) {
                    if ("9918".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    // A non-empty field 8 is used as an image source after the entry text; when it
                    // is empty, only the entry text is shown.
                    if (!TextUtils.isEmpty(results[8])) {
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "</font>进入房间。" + "<img src='" + results[8] + "'/>";
                            } else {
                                // When the entering user is the viewer, or the stealth check
                                // matches, the line adds a parking link whose target is field 2
                                // joined with ConstantUtil.KEY_MYCAR.
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + results[1] + ChatroomUtil.getRoleIdentity(results[5]) + "</font>进入房间。" + "<img src='" + results[8] + "'/>" + "<font color='#1350ff'><a href='" + results[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a></font>";
                            }
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "</font>进入房间。"
                                    + "<img src='" + results[8] + "'/>";
                        }
                    } else {
                        // This branch checks only that a login exists, then compares its userid
                        // with field 2 to decide plain versus linked.
                        if (mLoginEntity != null && mLoginEntity.userid.equals(results[2])) {

                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "进入房间。";
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "</font>进入房间。";
                        }
                    }

                } else if ("16".equals(results[0]) || "9916".equals(results[0])) {
                    if ("9916".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    String levelDes = "";
                    String levelImageSources = "";
                    // Field 7 selects the level kind. "1" uses fields 1 to 6 and
                    // ChatroomUtil.getChatShineLevel; "2" and "3" use fields 9 to 14. Any other
                    // value builds nothing, so the method returns null.
                    if ("1".equals(results[7])) {
                        levelDes = "财富等级升为";
                        levelImageSources = ChatroomUtil.getChatShineLevel(results[8], results[5], false);
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                                showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + levelDes + levelImageSources;
                            } else {
                                showContent += "恭喜" + "<font color='#1350ff'>" + results[1] + "</font>" + levelDes + levelImageSources;
                            }
                        } else {
                            showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + levelDes + levelImageSources;
                        }
                    } else if ("2".equals(results[7])) {
                        levelDes = "才艺等级升为";
                        levelImageSources = ChatroomUtil.getTalentLevel(results[8], false);
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[10]) && !ChatroomUtil.isRealUserToStealth(results[14], mLoginEntity.userid)) {
                                showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a>" + "</font>" + levelDes + levelImageSources;
                            } else {
                                showContent += "恭喜" + "<font color='#1350ff'>" + results[9] + "</font>" + levelDes + levelImageSources;
                            }
                        } else {
                            showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a>" + "</font>" + levelDes + levelImageSources;
                        }
                    } else if ("3".equals(results[7])) {
                        // Unlike the other kinds, this one checks only whether field 10 is the
                        // viewer's id, with no stealth test.
                        levelDes = "经验升级为";
                        // Field 8 indexes SaveBaseInfoToDB.EXPERIENCELEVELIMAGE directly; a
                        // non-number or an out-of-range index throws, the outer catch takes it,
                        // and null is returned.
                        levelImageSources = "<img src='" + SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";
                        if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                            if (mLoginEntity.userid.equals(results[10])) {
                                showContent += "恭喜" + "<font color='#1350ff'>" + results[9] + "</font>" + levelDes + levelImageSources;
                            } else {
                                showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a>" + "</font>" + levelDes + levelImageSources;
                            }
                        } else {
                            showContent += "恭喜" + "<font color='#1350ff'>" + "<a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a>" + "</font>" + levelDes + levelImageSources;
                        }

                    }

                } else if ("15".equals(results[0]) || "9915".equals(results[0])) {

                    if ("9915".equals(results[0])) {
                        islocalmsg = "2";
                    }

                    // Decorates the message text in field 7 with balloon images; with fewer than 9
                    // fields it is shown undecorated.
                    if (results.length >= 9) {
                        // The level is capped at 9 so that it stays a valid POPULARBALLOON index.
                        // Example: field 8 "12" and field 9 "3" append three images of
                        // POPULARBALLOON[9].
                        int lenLevel = Integer.parseInt(results[8]);
                        if (lenLevel >= 9) {
                            lenLevel = 9;
                        }
                        // Strips that fixed image tag from field 7 before the balloon images are
                        // appended.
                        results[7] = results[7].replaceAll("<img src='2130837870'/>", "");
                        try {
                            // If field 9 is missing or is not a number, the catch below appends
                            // exactly one image instead.
                            int count = Integer.parseInt(results[9]);
                            for (int i = 0; i < count; i++) {
                                results[7] += "<img src='" + UyiBalloonLogic.POPULARBALLOON[lenLevel] + "'/>";
                            }
                        } catch (Exception e) {
                            results[7] += "<img src='" + UyiBalloonLogic.POPULARBALLOON[lenLevel] + "'/>";
                        }

                    }

                    // istem becomes "1" only on the two linked-sender paths. setPublicMessageList
                    // uses that mark to drop the second-from-last such entry when isMessageRemove
                    // is true.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + SwitcheSpan.getTextStr(mActivity, results[7]);
                            istem = "1";
                        } else {

                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + results[1] + "</font>" + SwitcheSpan.getTextStr(mActivity, results[7]);
                        }
                    } else {
                        showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + SwitcheSpan.getTextStr(mActivity, results[7]);
                        istem = "1";
                    }

                } else if ("13".equals(results[0]) || "9913".equals(results[0])) {
                    if ("9913".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Same linking rule as ordinary chat; field 7 goes through
                    // SwitcheSpan.getTextStr and is wrapped in its own colour.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + results[1] + "</font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
                        }
                    } else {
                        showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(mActivity, results[7]) + "</font>";
                    }

                } else if ("12".equals(results[0]) || "9912".equals(results[0]) || "11".equals(results[0]) || "9911".equals(results[0])) {

                    // The receiver (fields 7 to 12) is placed before the sender (fields 1 to 6),
                    // and field 13 is the text converted through SwitcheSpan.getTextStr.
                    if ("9911".equals(results[0]) || "9912".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {

                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "被 " + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + ("@userid") + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + SwitcheSpan.getTextStr(mActivity, results[13]);

                            } else {
                                showContent += "<font color='#1350ff'>" + results[7] + "</font>" + "被" + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + ("@userid") + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + SwitcheSpan.getTextStr(mActivity, results[13]);
                            }
                        } else {
                            showContent += "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "被" + "<font color='#1350ff'>" + results[1] + "</font>" + SwitcheSpan.getTextStr(mActivity, results[13]);
                        }
                    } else {

                        showContent += "<font color='#1350ff'>" + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "被 " + "<font color='#1350ff'>" + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + ("@userid") + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + " +" + SwitcheSpan.getTextStr(mActivity, results[13]);
                    }

                } else if ("9".equals(results[0]) || "999".equals(results[0])) {

                    if ("999".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // System notice whose link target is rebuilt as "9@userid9@userid" followed by
                    // fields 2 onward, each followed by "@userid".
                    if (results.length > 2) {
                        String sysMessage = "9@userid9@userid";
                        for (int i = 2; i < results.length; i++) {
                            sysMessage += results[i] + "@userid";
                        }

                        // This needs more than 17 fields, because field 17 is read. Field 16
                        // values "1" to "3" replace the "[img]" placeholder in field 1 with a
                        // user, talent or experience level image for field 17. Values "0", "4",
                        // "5" and "6" link the text unchanged; any other value yields null.
                        if (results.length > 17) {
                            if ("3".equals(results[16])) {
                                results[1] = results[1].replace("[img]", ChatroomUtil.getExperienceLevel(results[17]));
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("2".equals(results[16])) {
                                results[1] = results[1].replace("[img]", ChatroomUtil.getTalentLevel(results[17], false));
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("1".equals(results[16])) {
                                results[1] = results[1].replace("[img]", ChatroomUtil.getUserLevel(results[17], null, false));
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("4".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("5".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("6".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            } else if ("0".equals(results[16])) {
                                showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";
                            }
                        } else {

                            showContent += "<img src='2130838428'/>&nbsp;" + "<a href='" + sysMessage + "'>" + results[1] + "</a>";

                        }

                    } else {

                        showContent += "<img src='2130838428'/>&nbsp;" + results[1];
                    }

                } else if ("5".equals(results[0]) || "995".equals(results[0])) {

                    if ("995".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Gift notice: field 14 is the gift id looked up in the cached list from
                    // UyiRequestGiftList. An unknown id gives a null entity, the field access
                    // throws, and the result is null.
                    LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
                    GoodsListRsEntity entity = mGoodsMap.get(results[14]);
                    // The count starts from field 13 and is replaced by field 16 when present; a
                    // non-numeric value throws and yields null.
                    int count = Integer.parseInt(results[13]);
                    if (results.length > 16) {
                        count = Integer.parseInt(results[16]);
                    }
                    String giftContent = null;
                    // sgifttype "14" and "15" get the special drawables from
                    // ChatroomUtil.setSGiftDrawableSource; other gifts get an image built from the
                    // count and purl.
                    if ("14".equals(entity.sgifttype)) {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(entity.sgifttype)) {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
                    } else {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setGiftDrawableSource(count, entity.purl);

                    }

                    String mCaromContent = "";
                    if (isCaromModel) {
                        // Field 15 split on "@zz": the part after the first separator is the combo
                        // count. "x@zz5" gives a suffix of 5, while "x@zz" or "x@zzab" parses to 0
                        // and adds nothing.
                        String[] mCaromContents = results[15].split("@zz", -1);
                        if (mCaromContents.length > 1) {
                            if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
                                int mCaromCount = 0;
                                try {
                                    mCaromCount = Integer.parseInt(mCaromContents[1]);
                                } catch (Exception e) {
                                }
                                // The suffix uses a custom font_1 tag whose size is 18dp converted
                                // to pixels for this device.
                                if (mCaromCount > 0) {
                                    mCaromContent = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 18.0F) + "' color='#f748fd'>连击×" + mCaromCount + "</font_1>";
                                }
                            }
                        }
                    }

                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9]
                                        + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                            } else {
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + results[7] + "</font>" + giftContent + mCaromContent;
                            }
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                        }
                    } else {

                        showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid"
                                + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                    }
                } else if ("4".equals(results[0]) || "994".equals(results[0])) {
                    if ("994".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Same layout as the type-5 branch above: gift lookup, count override,
                    // sgifttype choice and combo suffix all follow the same rules.
                    HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList(); // 这里hashmap
                    GoodsListRsEntity entity = mGoodsMap.get(results[14]);
                    int count = Integer.parseInt(results[13]);
                    if (results.length > 16) {
                        count = Integer.parseInt(results[16]);
                    }
                    String giftContent = null;
                    if ("14".equals(entity.sgifttype)) {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "14");
                    } else if ("15".equals(entity.sgifttype)) {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setSGiftDrawableSource(mActivity.getApplicationContext(), "15");
                    } else {
                        giftContent = count + "个" + entity.pname + " " + ChatroomUtil.setGiftDrawableSource(count, entity.purl);

                    }

                    String mCaromContent = "";
                    if (isCaromModel) {
                        String[] mCaromContents = results[15].split("@zz", -1);
                        if (mCaromContents.length > 1) {
                            if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
                                int mCaromCount = 0;
                                try {
                                    mCaromCount = Integer.parseInt(mCaromContents[1]);
                                } catch (Exception e) {
                                }
                                if (mCaromCount > 0) {
                                    mCaromContent = "&nbsp;<font_1 size='" + DipUtils.dip2px(mActivity, 18.0F) + "' color='#f748fd'>连击×" + mCaromCount + "</font_1>";
                                }
                            }
                        }
                    }
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid"
                                        + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                            } else {
                                showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + results[7] + "</font>" + giftContent + mCaromContent;
                            }
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                        }
                    } else {

                        showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + "送给" + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid"
                                + results[12] + "'>" + results[7] + "</font>" + giftContent + mCaromContent;
                    }
                } else if ("3".equals(results[0]) || "993".equals(results[0])) {
                    if ("993".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Directed speech from field 1 to field 7: level images and role labels are
                    // added for both users, and field 13 is the message text.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            if (!mLoginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
                                showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + " 对 " + ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12]) + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid"
                                        + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + ChatroomUtil.getRoleIdentity(results[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, results[13]);
                            } else {
                                showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + " 对 " + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<font color='#1350ff'>" + results[7] + "</font>" + "说:" + SwitcheSpan.getTextStr(mActivity, results[13]);
                            }
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + results[1] + "</font>" + "对" + ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12]) + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + ChatroomUtil.getRoleIdentity(results[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, results[13]);
                        }
                    } else {
                        showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "对  " + ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12]) + ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + ChatroomUtil.getRoleIdentity(results[11]) + "说:" + SwitcheSpan.getTextStr(mActivity, results[13]);
                    }

                } else if ("0".equals(results[0]) || "990".equals(results[0])) {

                    if ("990".equals(results[0])) {
                        islocalmsg = "2";
                    }
                    // Ordinary chat line: level image, role label and the text from field 7
                    // converted through SwitcheSpan.getTextStr.
                    if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
                        if (!mLoginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
                            showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(results[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, results[7]);
                        } else {
                            showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, results[7]);
                        }
                    } else {
                        showContent += ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]) + ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(results[5]) + "说: " + SwitcheSpan.getTextStr(mActivity, results[7]);
                    }
                } else if ("35".equals(results[0]) || "9935".equals(results[0])) {

                    // Shown only with at least 8 fields and a non-empty nickname and text. Field 7
                    // is appended raw, while field 1 was encoded earlier, because 35 is in the
                    // encoding list.
                    if (results.length >= 8 && !TextUtils.isEmpty(results[1]) && !TextUtils.isEmpty(results[7])) {
                        showContent += ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid) + "<a href='" + results[1] + "@userid" + results[2] + ("@userid") + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a>" + "</font>" + results[7];
                    }
                } else if ("-1".equals(results[0])) {
                    // Local notice: field 1 is shown raw. Types -2 to -5 and any unlisted type
                    // leave the content empty, so the result is null.
                    showContent += results[1];

                } else if ("-2".equals(results[0])) {
                } else if ("-3".equals(results[0])) {
                } else if ("-4".equals(results[0])) {
                } else if ("-5".equals(results[0])) {
                }

            }

        } catch (Exception e) {
            // Any failure while building a line (missing field, bad number, null lookup) lands
            // here. Because += evaluates the whole expression before assigning, a throwing branch
            // leaves showContent empty.
            e.printStackTrace();
        }

        PublicMessageEntity entity = null;

        // An entity is returned only when some HTML was produced; a null return tells
        // setPublicMessageList to skip the entity queue for that string.
        if (!TextUtils.isEmpty(showContent)) {
            entity = new PublicMessageEntity();
            entity.islocalmsg = islocalmsg;
            entity.istem = istem;
            entity.message = showContent;

        }

        return entity;

    }
}
