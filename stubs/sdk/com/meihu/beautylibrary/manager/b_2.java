// Stand-in for the MeiHu beauty SDK's beauty manager, under the short names the app calls. A beauty
// filter is a GPU renderer, which is not rebuilt: the manager keeps the levels and the lookup image
// it is given and hands every frame back unchanged.
package com.meihu.beautylibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;

public class b_2 {
    /** One processed frame: d is the byte-buffer frame, c the texture id. */
    public static class Frame {
        public byte[] d;
        public int c;
    }

    private int filterIntensity;
    private int bright;
    private int smooth;
    private int white;
    private int ruddy;
    private Bitmap lookup;
    private boolean released;

    public b_2(Context context, boolean useTexture) {
    }

    /** 滤镜强度 */
    public void W(int level) {
        filterIntensity = level;
    }

    /** 亮度 */
    public void T(int level) {
        bright = level;
    }

    /** 磨皮 */
    public void X(int level) {
        smooth = level;
    }

    /** 红润 */
    public void Y(int level) {
        ruddy = level;
    }

    /** 美白 */
    public void Z(int level) {
        white = level;
    }

    /** 滤镜查找图，null 表示无滤镜 */
    public void V(Bitmap lookupBitmap) {
        lookup = lookupBitmap;
    }

    /** 释放 */
    public void j() {
        released = true;
        lookup = null;
    }

    /** 处理字节帧 */
    public Frame p(int type, int format, byte[] data, int width, int height) {
        Frame frame = new Frame();
        frame.d = data;
        return frame;
    }

    /** 处理纹理帧 */
    public Frame x(int type, int textureId, int width, int height, float[] matrix) {
        Frame frame = new Frame();
        frame.c = textureId;
        return frame;
    }
}
