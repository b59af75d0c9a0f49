/*
 * Stand-in for the ijkplayer example module's IjkVideoView (ijkplayer is not on the package
 * registries). It draws no video. It takes the stream address and reports through the listeners
 * what a player would: start() opens the address on a worker thread; when the source answers it
 * reports MEDIA_INFO_VIDEO_RENDERING_START and plays; when it cannot be opened, onError; when an
 * http(s) stream ends, onCompletion. Callbacks run on the main thread.
 */
package tv.danmaku.ijk.media.example.widget.media;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
	private static final int CONNECT_TIMEOUT = 10000;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mPath;
	private VideoViewListener mVideoViewListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private StreamPlayer mMediaPlayer;
	private boolean mSurfaceCreated;
	private int mAspectRatio;
	private float mLeftVolume = 1.0f, mRightVolume = 1.0f;

	public IjkVideoView(Context context) {
		super(context);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Sets the stream to open on start(); a player of an earlier address is released. */
	public void setVideoPath(String path, VideoViewListener listener) {
		mVideoViewListener = listener;
		release(false);
		mPath = path;
		mMediaPlayer = new StreamPlayer(path);
		if (mSurfaceCreated && mVideoViewListener != null) {
			mVideoViewListener.surfaceCreated();
		}
	}

	public void start() {
		if (mMediaPlayer == null && mPath != null) {
			mMediaPlayer = new StreamPlayer(mPath);
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.open();
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public IMediaPlayer getIMediaPlayer() {
		return mMediaPlayer;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	/** Stops the stream; start() opens the same address again. */
	public void suspend() {
		release(false);
	}

	public void stopPlayback() {
		release(true);
	}

	/** Closes the player; with clearTargetState the address is forgotten too. */
	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.close();
			mMediaPlayer = null;
		}
		if (clearTargetState) {
			mPath = null;
		}
	}

	/** No player keeps running in the background once the view lets go of it. */
	public void stopBackgroundPlay() {
		MediaPlayerService.setMediaPlayer(null);
	}

	/** Keeps the aspect-ratio mode; nothing is drawn, so it changes no picture. */
	public int toggleAspectRatio(int aspectRatio) {
		mAspectRatio = aspectRatio;
		return mAspectRatio;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mLeftVolume = leftVolume;
		mRightVolume = rightVolume;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mSurfaceCreated = true;
		if (mVideoViewListener != null) {
			mVideoViewListener.surfaceCreated();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mSurfaceCreated = false;
		if (mVideoViewListener != null) {
			mVideoViewListener.surfaceDestroyed();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Opens one address on a worker thread: http(s) streams are read (and thrown away) until they
	 * end; files must exist; other addresses (rtmp, rtsp…) must accept a connection on their port.
	 */
	private class StreamPlayer implements IMediaPlayer, Runnable {
		private final String path;
		private volatile boolean playing;
		private volatile boolean closed;
		private Thread thread;
		private HttpURLConnection connection;

		StreamPlayer(String path) {
			this.path = path;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		synchronized void open() {
			if (thread != null || closed) {
				return;
			}
			thread = new Thread(this, "IjkVideoView-stream");
			thread.setDaemon(true);
			thread.start();
		}

		synchronized void close() {
			closed = true;
			playing = false;
			if (connection != null) {
				connection.disconnect();
			}
			if (thread != null) {
				thread.interrupt();
			}
		}

		@Override
		public void run() {
			try {
				if (TextUtils.isEmpty(path)) {
					throw new IllegalArgumentException("no stream address");
				}
				URI uri = new URI(path.trim());
				String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase();
				if ("http".equals(scheme) || "https".equals(scheme)) {
					playHttp(uri);
				} else if ("file".equals(scheme)) {
					File file = uri.getScheme() == null ? new File(path) : new File(uri.getPath());
					if (!file.exists()) {
						throw new IllegalArgumentException("no such file " + file);
					}
					reportPlaying();
				} else {
					int port = uri.getPort() > 0 ? uri.getPort() : defaultPort(scheme);
					Socket socket = new Socket();
					try {
						socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT);
					} finally {
						socket.close();
					}
					reportPlaying();
				}
			} catch (Exception e) {
				if (!closed) {
					playing = false;
					post(new Runnable() {
						@Override
						public void run() {
							if (mOnErrorListener != null) {
								mOnErrorListener.onError(StreamPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
							}
						}
					});
				}
			}
		}

		private void playHttp(URI uri) throws Exception {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
			synchronized (this) {
				if (closed) {
					return;
				}
				connection = conn;
			}
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(CONNECT_TIMEOUT);
			if (conn.getResponseCode() >= 400) {
				throw new IllegalStateException("stream answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				reportPlaying();
				byte[] buffer = new byte[8192];
				while (!closed && in.read(buffer) >= 0) {
					// the picture is not decoded
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			if (!closed) {
				playing = false;
				post(new Runnable() {
					@Override
					public void run() {
						if (mOnCompletionListener != null) {
							mOnCompletionListener.onCompletion(StreamPlayer.this);
						}
					}
				});
			}
		}

		private void reportPlaying() {
			if (closed) {
				return;
			}
			playing = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (mOnInfoListener != null) {
						mOnInfoListener.onInfo(StreamPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
					}
				}
			});
		}

		private void post(final Runnable r) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// A player that was let go of reports nothing more.
					if (!closed && mMediaPlayer == StreamPlayer.this) {
						r.run();
					}
				}
			});
		}
	}

	private static int defaultPort(String scheme) {
		if ("rtsp".equals(scheme)) {
			return 554;
		}
		return 1935; // rtmp
	}
}
