/*
 * Masks banned words in chat text by scanning it one character at a time. A character found in a
 * trigger list causes the next two or three characters to be compared against the matching word
 * list. Each matched word or banned single character is then replaced throughout the string with
 * one, two or three asterisks.
 */
package com.pritero.showvideo.chatroom;

public class ChatroomCommonLogic {
	/**
	 * 单个不能存在的文字
	 */
	private String[] singleBanChars = { "脱", "操", "草", "艹", "裸", "妈", "娘", "逼", "骚", "贱", "屄", "鸡", "巴", "屎", "炮", "奶", "q", "Q", "奸" };
	/**
	 * 两个不能存在的文字
	 */
	private String[] doubleBanChars = { "你", "咪", "做", "激", "干", "插", "J", "j" };
	/**
	 * 三个不能存在的文字
	 */
	private String[] tripleBanChars = { "共" };
	/**
	 * 两个不能组合的词
	 */
	private String[] doubleBanWords = { "你娘", "咪咪", "做爱", "激情", "干你", "插你", "jj", "JJ" };
	/**
	 * 三个不能组合的词
	 */
	private String[] tripleBanWords = { "共产党" };
	/**
	 * 代替不良词的字符
	 */
	private String[] asterisk = { "*", "**", "***" };

	public static ChatroomCommonLogic getInstance() {
		return new ChatroomCommonLogic();
	}

	/**
	 * 过滤敏感词,返回过滤后的数据
	 * 
	 * @param beanWord
	 *            要过滤的内容
	 */
	public String filterBanWord(String beanWord) {// 过滤敏感词汇

		// Every replacement keeps the string's length (three characters become "***", two become
		// "**", one becomes "*"), so index a stays aligned. For example, "干你好" matches at a=0 and
		// becomes "**好".
		for (int a = 0; a < beanWord.length(); a++) {
			String temp = beanWord.substring(a, a + 1);

			for (int b = 0; b < tripleBanChars.length; b++) {// 三个
				if (tripleBanChars[b].equals(temp)) {
					if (beanWord.length() > (a + 2)) {
						temp = beanWord.substring(a, a + 3);
						for (int k = 0; k < tripleBanWords.length; k++) {
							if (tripleBanWords[k].equals(temp)) {
								beanWord = beanWord.replace(temp, asterisk[2]);
							}
						}

					}
				}
			}

			for (int b = 0; b < doubleBanChars.length; b++) {// 两个
				if (doubleBanChars[b].equals(temp)) {
					if (beanWord.length() > (a + 1)) {
						temp = beanWord.substring(a, a + 2);
						for (int k = 0; k < doubleBanWords.length; k++) {
							if (doubleBanWords[k].equals(temp)) {
								beanWord = beanWord.replace(temp, asterisk[1]);
							}
						}

					}
				}
			}

			for (int b = 0; b < singleBanChars.length; b++) {// 一个
				if (singleBanChars[b].equals(temp)) {
					beanWord = beanWord.replace(temp, asterisk[0]);
				}
			}

		}
		return beanWord;
	}

}
