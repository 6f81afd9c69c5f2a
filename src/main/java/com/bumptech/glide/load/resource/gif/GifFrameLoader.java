/*
 * Plays GIF frames by advancing the decoder and running a Glide request for each frame into a
 * DelayTarget. When the bitmap arrives, the target posts message 1 to the handler, timed for the
 * end of the frame delay. The handler callback then calls onFrameReady, which makes the frame
 * current, notifies the FrameCallback, sends message 2 to clear the previous target and starts the
 * next load. isRunning, isLoadPending, isCleared and current are shared between these steps and
 * the public start, stop and clear calls.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class GifFrameLoader
{
  private final FrameCallback callback;
  private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder;
  private DelayTarget current;
  private final Handler handler;
  private final com.bumptech.glide.gifdecoder.GifDecoder gifDecoder;
  private boolean isCleared;
  private boolean isRunning = false;
  /**
   * Set in loadNextFrame and cleared in onFrameReady, which keeps frame requests strictly one
   * after another.
   */
  private boolean isLoadPending = false;
  
  GifFrameLoader(FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, Handler handler, GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder)
  {
    // Only the default handler routes messages 1 and 2 to FrameLoaderCallback; a handler passed in
    // must deliver them to onFrameReady and Glide.clear itself.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
    }
    this.callback = callback;
    this.gifDecoder = gifDecoder;
    this.handler = handler;
    this.requestBuilder = requestBuilder;
  }
  
  public GifFrameLoader(Context context, FrameCallback callback, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int width, int height)
  {
    this(callback, gifDecoder, null, getRequestBuilder(context, gifDecoder, width, height, Glide.get(context)
    
      .getBitmapPool()));
  }
  
  public void setFrameTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation)
  {
    if (transformation == null) {
      throw new NullPointerException("Transformation must not be null");
    }
    // Each call replaces the builder, so only frames requested after this call use the new
    // transformation.
    requestBuilder = requestBuilder.transform(new com.bumptech.glide.load.Transformation[] { transformation });
  }
  
  public void start()
  {
    // Calling this again while running does nothing. It clears isCleared, so loading can restart
    // after clear().
    if (isRunning) {
      return;
    }
    isRunning = true;
    isCleared = false;
    loadNextFrame();
  }
  
  public void stop()
  {
    // A load already in flight still arrives and is shown, but its loadNextFrame call then returns
    // at once, so playback halts after that frame.
    isRunning = false;
  }
  
  public void clear()
  {
    // isCleared makes frames that arrive after clearing get released instead of shown.
    stop();
    if (current != null)
    {
      // Clearing the target releases its bitmap, so getCurrentFrame returns null from here on.
      Glide.clear(current);
      current = null;
    }
    isCleared = true;
  }
  
  public Bitmap getCurrentFrame()
  {
    return current != null ? current.getResource() : null;
  }
  
  // Requests the next frame, to be delivered at the time of its frame delay
  private void loadNextFrame()
  {
    // isLoadPending stays set until the frame arrives, so at most one load is in flight.
    if ((!isRunning) || (isLoadPending)) {
      return;
    }
    isLoadPending = true;
    gifDecoder.advance();
    // Example: an uptime of 1000 ms and a next delay of 100 ms give a target time of 1100 ms.
    long targetTime = SystemClock.uptimeMillis() + gifDecoder.getNextDelay();
    // The index is read after advance, so it is the index of the frame being requested.
    final DelayTarget frameTarget = new DelayTarget(handler, gifDecoder.getCurrentFrameIndex(), targetTime);
    // Each FrameSignature carries a random UUID and compares by it, so no two requests share a
    // signature.
    requestBuilder.signature(new FrameSignature()).into(frameTarget);
  }
  
  void onFrameReady(DelayTarget delayTarget)
  {
    if (isCleared)
    {
      // A frame that lands after clear is cleared through message 2 and never becomes current, and
      // no further load is started.
      handler.obtainMessage(2, delayTarget).sendToTarget();
      return;
    }
    DelayTarget previous = current;
    // The previous target is cleared only after the callback has heard of the new frame, so its
    // bitmap is not released while it is still current.
    current = delayTarget;
    callback.onFrameReady(delayTarget.index);
    if (previous != null) {
      handler.obtainMessage(2, previous).sendToTarget();
    }
    // The flag must be cleared before loadNextFrame(), otherwise loadNextFrame() returns early and
    // playback stalls.
    isLoadPending = false;
    loadNextFrame();
  }
  
  private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> getRequestBuilder(Context context, com.bumptech.glide.gifdecoder.GifDecoder gifDecoder, int targetFrameWidth, int targetFrameHeight, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool)
  {
    GifFrameResourceDecoder frameResourceDecoder = new GifFrameResourceDecoder(bitmapPool);
    GifFrameModelLoader frameLoader = new GifFrameModelLoader();
    com.bumptech.glide.load.Encoder sourceEncoder = com.bumptech.glide.load.resource.NullEncoder.get();
    
    // Frames skip the memory cache, use no disk cache and have a null source encoder, so each
    // frame is decoded fresh at the override size.
    return Glide.with(context).using(frameLoader, com.bumptech.glide.gifdecoder.GifDecoder.class).load(gifDecoder).as(Bitmap.class).sourceEncoder(sourceEncoder).decoder(frameResourceDecoder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(targetFrameWidth, targetFrameHeight);
  }
  
  static class DelayTarget
    extends com.bumptech.glide.request.target.SimpleTarget<Bitmap>
  {
    private final Handler handler;
    private final int index;
    private final long targetTime;
    private Bitmap resource;
    
    public DelayTarget(Handler handler, int index, long targetTime)
    {
      this.handler = handler;
      this.index = index;
      this.targetTime = targetTime;
    }
    
    public Bitmap getResource()
    {
      return resource;
    }
    
    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation)
    {
      this.resource = resource;
      // Message 1 means the frame is ready. It is delivered at targetTime, not as soon as the load
      // finishes.
      Message msg = handler.obtainMessage(1, this);
      handler.sendMessageAtTime(msg, targetTime);
    }
  }
  
  private class FrameLoaderCallback
    implements Handler.Callback
  {
    private FrameLoaderCallback() {}
    
    @Override
    public boolean handleMessage(Message msg)
    {
      // Message 1 carries a loaded DelayTarget whose scheduled time has come, and message 2
      // carries a target to clear.
      if (msg.what == 1)
      {
        DelayTarget target = (DelayTarget)msg.obj;
        GifFrameLoader.this.onFrameReady(target);
        return true;
      }
      if (msg.what == 2)
      {
        Glide.clear((DelayTarget)msg.obj);
      }
      return false;
    }
  }
  
  public static abstract interface FrameCallback
  {
    public abstract void onFrameReady(int frameIndex);
  }
  
  static class FrameSignature
    implements Key
  {
    private final UUID uuid;
    
    public FrameSignature()
    {
      this(UUID.randomUUID());
    }
    
    FrameSignature(UUID uuid)
    {
      this.uuid = uuid;
    }
    
    @Override
    public boolean equals(Object o)
    {
      if ((o instanceof FrameSignature))
      {
        FrameSignature other = (FrameSignature)o;
        return other.uuid.equals(uuid);
      }
      return false;
    }
    
    @Override
    public int hashCode()
    {
      return uuid.hashCode();
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
      throws UnsupportedEncodingException
    {
      // Any call to this method throws, so this signature cannot feed a disk cache key.
      throw new UnsupportedOperationException("Not implemented");
    }
  }
}
