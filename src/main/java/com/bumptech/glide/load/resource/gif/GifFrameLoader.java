package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads one frame at a time and hands each to the callback at its scheduled time. The previous
 * frame is released only after the next one is shown.
 */
class f
{
  private final b a;
  private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;
  private a_2 g;
  private final Handler c;
  private final com.bumptech.glide.b.a_2 b;
  private boolean h;
  private boolean d = false;
  private boolean e = false;
  
  f(b paramFrameCallback, com.bumptech.glide.b.a_2 paramGifDecoder, Handler paramHandler, c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> paramGenericRequestBuilder)
  {
    if (paramHandler == null) {
      // The default handler runs on the main looper, so frame delivery and releases happen on the
      // main thread.
      paramHandler = new Handler(Looper.getMainLooper(), new c());
    }
    a = paramFrameCallback;
    b = paramGifDecoder;
    c = paramHandler;
    f_3 = paramGenericRequestBuilder;
  }
  
  public f(Context paramContext, b paramFrameCallback, com.bumptech.glide.b.a_2 paramGifDecoder, int paramInt1, int paramInt2)
  {
    this(paramFrameCallback, paramGifDecoder, null, a(paramContext, paramGifDecoder, paramInt1, paramInt2, e_2.a(paramContext)
    
      .a()));
  }
  
  public void a(com.bumptech.glide.load.f<Bitmap> paramTransformation)
  {
    if (paramTransformation == null) {
      throw new NullPointerException("Transformation must not be null");
    }
    // Only requests started after this call use the new transformation.
    f_3 = f_3.c(new com.bumptech.glide.load.f[] { paramTransformation });
  }
  
  public void a()
  {
    // Calling this again while running does nothing. It clears h, so loading can restart after
    // c().
    if (d) {
      return;
    }
    d = true;
    h = false;
    e();
  }
  
  public void b()
  {
    // A load already in flight still delivers its frame, but no further frame is requested.
    d = false;
  }
  
  public void c()
  {
    // h makes frames that arrive after clearing get released instead of shown.
    b();
    if (g != null)
    {
      e_2.a(g);
      g = null;
    }
    h = true;
  }
  
  public Bitmap d()
  {
    return g != null ? g.a() : null;
  }
  
  // Requests the next frame, to be delivered at the time of its frame delay
  private void e()
  {
    // e stays set until the frame arrives, so at most one load is in flight.
    if ((!d) || (e)) {
      return;
    }
    e = true;
    b.a();
    // The result is on the uptimeMillis clock that sendMessageAtTime uses. For example, 10000 plus
    // 100 gives 10100.
    long l = SystemClock.uptimeMillis() + b.b();
    final a_2 frameTarget = new a_2(c, b.d(), l);
    // Each d carries a random UUID and compares by it, so no two requests share a signature.
    f_3.b(new d()).a(frameTarget);
  }
  
  void a(a_2 paramFrameTarget)
  {
    if (h)
    {
      c.obtainMessage(2, paramFrameTarget).sendToTarget();
      return;
    }
    // The new frame becomes current and is reported before the old one is released.
    a_2 temp = g;
    g = paramFrameTarget;
    a.b(paramFrameTarget.b);
    if (temp != null) {
      c.obtainMessage(2, temp).sendToTarget();
    }
    // The flag must be cleared before e(), otherwise e() returns early and playback stalls.
    e = false;
    e();
  }
  
  private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a_2 gifDecoder, int targetFrameWidth, int targetFrameHeight, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool)
  {
    h frameResourceDecoder = new h(bitmapPool);
    g sourceEncoder = new g();
    com.bumptech.glide.load.a_2 provider = com.bumptech.glide.load.resource.a_2.b();
    
    // DiskCacheStrategy.NONE keeps frames out of the disk cache.
    return e_2.b(context).a(sourceEncoder, com.bumptech.glide.b.a_2.class).a(gifDecoder).a(Bitmap.class).b(provider).b(frameResourceDecoder).b(true).b(DiskCacheStrategy.NONE).b(targetFrameWidth, targetFrameHeight);
  }
  
  static class a_2
    extends com.bumptech.glide.request.b.g<Bitmap>
  {
    private final Handler a;
    private final int b;
    private final long c;
    private Bitmap d;
    
    public a_2(Handler handler, int index, long targetTime)
    {
      this.a = handler;
      this.b = index;
      this.c = targetTime;
    }
    
    public Bitmap a()
    {
      return d;
    }
    
    @Override
    public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> glideAnimation)
    {
      this.d = resource;
      // Message 1 means the frame is ready. It is delivered at c, not as soon as the load
      // finishes.
      Message msg = a.obtainMessage(1, this);
      a.sendMessageAtTime(msg, c);
    }
  }
  
  private class c
    implements Handler.Callback
  {
    private c() {}
    
    @Override
    public boolean handleMessage(Message msg)
    {
      if (msg.what == 1)
      {
        a_2 target = (a_2)msg.obj;
        f.this.a(target);
        return true;
      }
      // Message 2 releases a target. Returning false lets the Handler's own handleMessage run,
      // which does nothing for a plain Handler.
      if (msg.what == 2)
      {
        e_2.a((a_2)msg.obj);
      }
      return false;
    }
  }
  
  public static abstract interface b
  {
    public abstract void b(int frameIndex);
  }
  
  static class d
    implements b_2
  {
    private final UUID a;
    
    public d()
    {
      this(UUID.randomUUID());
    }
    
    d(UUID uuid)
    {
      a = uuid;
    }
    
    @Override
    public boolean equals(Object o)
    {
      if ((o instanceof d))
      {
        d other = (d)o;
        return other.a.equals(a);
      }
      return false;
    }
    
    @Override
    public int hashCode()
    {
      return a.hashCode();
    }
    
    @Override
    public void a(MessageDigest messageDigest)
      throws UnsupportedEncodingException
    {
      throw new UnsupportedOperationException("Not implemented");
    }
  }
}
