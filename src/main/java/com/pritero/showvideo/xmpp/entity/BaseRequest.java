package com.pritero.showvideo.xmpp.entity;

/**
 * 聊天模块请求的基类
 */
public class BaseRequest {
}
