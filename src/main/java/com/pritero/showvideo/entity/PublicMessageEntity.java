/*
 * Plain message holder; istem defaults to the string "0", other fields start null.
 */
package com.pritero.showvideo.entity;

public class PublicMessageEntity {
	public String message;
	public String islocalmsg;
	public String istem = "0";// 是否是已谈话题
}
