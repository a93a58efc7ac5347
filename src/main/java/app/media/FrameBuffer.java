/*
 * Holds one frame's size, channel count, pixel data as an array or buffer, and per-frame metadata.
 */
package app.media;

import java.nio.ByteBuffer;

public class FrameBuffer {
   public int width;
   public int height;
   public int channels;
   public byte[] pixels;
   public ByteBuffer buffer;
   public int frameIndex;
   public int timestamp;
   public boolean isKeyFrame;
   public boolean flipped;
   public int rotation;
}
