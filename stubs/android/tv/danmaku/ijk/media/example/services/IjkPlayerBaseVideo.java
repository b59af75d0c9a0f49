/*
 * Stand-in for the base class of the app's video holders in the ijkplayer example module
 * (ijkplayer is not on the package registries). MediaPlayerService keeps holders of this type
 * while a room plays in the floating window.
 */
package tv.danmaku.ijk.media.example.services;

public class IjkPlayerBaseVideo {
	public IjkPlayerBaseVideo() {
	}
}
