/*
 * Plays a video from a URL with its own MediaPlayer, drawing onto a SurfaceView that sits under a
 * cover ImageView. load builds a fresh player and prepares it asynchronously. start plays only
 * once preparation is done; before that, the isStartWanted flag makes onPrepared start playback.
 * The host forwards onPause, onResume and onDestroy, and these remember whether playback was
 * wanted so a resume can restart it. While playing, a main-thread runnable reports progress to the
 * listener every second, and the surface callbacks attach or detach the display as the surface
 * appears and goes.
 */
package com.calsator.libs.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 视频播放控件：自己驱动MediaPlayer，画面在SurfaceView上，播放开始前显示封面；每秒回调一次进度，点击回调onClick
 */
public class MyVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * The live surface, kept so that a player created by load after the surface exists can be
     * attached at once. It is null while there is no surface.
     */
    private SurfaceHolder mHolder;
    private ImageView mIvCover;
    private MediaPlayer mPlayer;
    private OnVideoCallbackListener mListener;
    /**
     * Set by onPrepared and cleared by releasePlayer; start and onPause leave the player alone
     * until it is true.
     */
    private boolean isPrepared = false;
    /**
     * Whether the caller asked to play, so that a start issued before preparation still takes
     * effect in onPrepared.
     */
    private boolean isStartWanted = false;
    /**
     * Snapshot of isStartWanted taken in onPause, so onResume restarts only playback that was
     * running or pending.
     */
    private boolean isResumeWanted = false;
    /**
     * Makes onStart fire once per loaded video; releasePlayer resets it.
     */
    private boolean isStarted = false;
    /**
     * Progress ticks run on the main thread, so the listener's onProgress is called there too.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                int duration = mPlayer.getDuration();
                int position = mPlayer.getCurrentPosition();
                if (duration > 0 && mListener != null) {
                    // Example: position 45000 ms of a 180000 ms duration gives 25 percent, 45 s
                    // played and 180 s in total.
                    mListener.onProgress(position * 100 / duration, position / 1000, duration / 1000);
                }
                // Reschedules itself only while playing, so the loop stops on its own once
                // playback pauses or ends.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // The surface is added first, so the cover added next draws over it until start hides the
        // cover.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIvCover = new ImageView(context);
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIvCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    /**
     * 封面图
     */
    public ImageView getCoverView() {
        return mIvCover;
    }

    public void load(String url, OnVideoCallbackListener listener) {
        this.mListener = listener;
        // Drops any previous player and its queued progress ticks before building the new player.
        releasePlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                if (isStartWanted) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgressTask);
                isStartWanted = false;
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayError("what=" + what + ",extra=" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // If the surface already exists, attach it now; otherwise surfaceCreated attaches it
        // later.
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(url));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // An exception from setDataSource or prepareAsync is reported through onError with the
            // exception's message.
            onPlayError(String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        // Recorded even when nothing can play yet, so onPrepared starts playback once it is ready.
        isStartWanted = true;
        if (mPlayer != null && isPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            mIvCover.setVisibility(GONE);
            // Clears any queued tick before posting, so repeated starts never run two progress
            // loops.
            mHandler.removeCallbacks(mProgressTask);
            mHandler.postDelayed(mProgressTask, 1000);
            if (!isStarted && mListener != null) {
                isStarted = true;
                mListener.onStart();
            }
        }
    }

    public void onPause() {
        // Keeps the wish to play across the pause, then clears it so that a late onPrepared does
        // not start playback while paused.
        isResumeWanted = isStartWanted;
        isStartWanted = false;
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null && isPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    /**
     * 恢复onPause时正在进行的播放
     */
    public void onResume() {
        if (isResumeWanted) {
            start();
        }
    }

    public void onDestroy() {
        // Cleared so that nothing restarts playback afterwards; load can still create a new
        // player.
        isStartWanted = false;
        releasePlayer();
    }

    /**
     * 打开或关闭声音
     */
    public void setSoundOn(boolean on) {
        if (mPlayer != null) {
            // Affects only the current player; a player created by a later load does not carry
            // this setting.
            float volume = on ? 1f : 0f;
            mPlayer.setVolume(volume, volume);
        }
    }

    private void onPlayError(String msg) {
        mHandler.removeCallbacks(mProgressTask);
        if (mListener != null) {
            mListener.onError(msg);
        }
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Reset even when there was no player, so the next load starts unprepared and not yet
        // started.
        isPrepared = false;
        isStarted = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops drawing to the destroyed surface;
        // surfaceCreated reattaches it.
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
