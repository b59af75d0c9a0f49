/*
 * Defines reading gift-point coordinates from an XML stream, scaled to a target width and height,
 * and writing such a list back to XML.
 */
package com.pritero.showvideo.chatroom;

import com.pritero.showvideo.entity.ChatroomGiftPointEntity;

import java.io.InputStream;
import java.util.ArrayList;

public interface ChatroomGiftPointParser {

	public ArrayList<ChatroomGiftPointEntity> parse(InputStream is, int width, int hight) throws Exception; // 解析xml文件，返回礼物坐标点集合

	public String serialize(ArrayList<ChatroomGiftPointEntity> beauties) throws Exception; // 将礼物坐标点集合序列化为xml

}
