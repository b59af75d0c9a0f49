package com.pritero.showvideo.entity;

import com.pritero.showvideo.effect.PointEntity;

/**
 * 房间礼物图案的终点坐标（由礼物坐标 XML 或手绘礼物解析得到）
 */
public class ChatroomGiftPointEntity extends PointEntity {
}
