/*
 * Stand-in for ijkplayer's IMediaPlayer (ijkplayer is not on the package registries). Own code:
 * only the members the app calls; the info codes are the ones the app's listeners test.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
	int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	int MEDIA_INFO_BUFFERING_END = 702;
	int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
	int MEDIA_ERROR_UNKNOWN = 1;

	boolean isPlaying();

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
