/*
 * Stand-in for the app's listener on the ijkplayer example video view (ijkplayer is not on the
 * package registries): told when the view's drawing surface comes and goes.
 */
package tv.danmaku.ijk.media.example.widget.media;

public interface VideoViewListener {
	void surfaceCreated();

	void surfaceDestroyed();
}
