/*
 * Stand-in for the ijkplayer example module's MediaPlayerService (ijkplayer is not on the package
 * registries). Only its static holders are used: the player kept for background play and the
 * video holders of the room screen and of the floating window.
 */
package tv.danmaku.ijk.media.example.services;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService {
	private static IMediaPlayer sMediaPlayer;
	private static IjkPlayerBaseVideo sIjkPlayerBaseVideo;
	private static IjkPlayerBaseVideo sIjkPlayerBaseSeparateVideo;

	public static void setMediaPlayer(IMediaPlayer mp) {
		sMediaPlayer = mp;
	}

	public static void setIjkPlayerBaseVideo(IjkPlayerBaseVideo video) {
		sIjkPlayerBaseVideo = video;
	}

	public static IjkPlayerBaseVideo getIjkPlayerBaseVideo() {
		return sIjkPlayerBaseVideo;
	}

	public static void setIjkPlayerBaseSeparateVideo(IjkPlayerBaseVideo video) {
		sIjkPlayerBaseSeparateVideo = video;
	}

	public static IjkPlayerBaseVideo getIjkPlayerBaseSeparateVideo() {
		return sIjkPlayerBaseSeparateVideo;
	}
}
