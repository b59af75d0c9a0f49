/*
 * Pull-parses an XML stream into a list holding one point entity per "point" element, scaling each
 * coordinate to the caller's size.
 */
package com.pritero.showvideo.chatroom;

import android.util.Xml;

import com.pritero.showvideo.entity.ChatroomGiftPointEntity;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ChatroomGiftPointParserImpl implements ChatroomGiftPointParser {

	@Override
	public ArrayList<ChatroomGiftPointEntity> parse(InputStream is, int width, int hight) throws Exception {
		ArrayList<ChatroomGiftPointEntity> mList = null;
		ChatroomGiftPointEntity mPointEntity = null;
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created at the document start, and each point is added when its end
				// tag is reached.
				mList = new ArrayList<ChatroomGiftPointEntity>();
				break;
			case XmlPullParser.START_TAG:
				if (xpp.getName().equals("point")) {
					mPointEntity = new ChatroomGiftPointEntity();
					// The attributes are read by position, the first as x and the second as y, and
					// scaled from a 720×540 reference size. For example, x=360 with a width of
					// 1080 gives 540.
					mPointEntity.setX(Float.parseFloat(xpp.getAttributeValue(0)) * width / 720f);
					mPointEntity.setY(Float.parseFloat(xpp.getAttributeValue(1))*hight/540f);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("point")) {
					mList.add(mPointEntity);
					mPointEntity = null;
				}
				break;
			}
			eventType = xpp.next();
		}
		return mList;
	}

	@Override
	public String serialize(ArrayList<ChatroomGiftPointEntity> beauties) throws Exception {
		return null;
	}

}
