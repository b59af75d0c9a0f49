package com.pritero.showvideo.emoji;

/**
 * 表情的一类 (one group of emoji in the picker). EmojiSpecies keeps a list of them; the groups
 * themselves carry no data yet.
 */
public class Specie {
}
