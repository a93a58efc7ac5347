// Stand-in for the RongCloud RTC SDK's video frame handed to plugins (cn.rongcloud.rtc.base.RCRTCVideoFrame): pixel
// data, or a texture with its transform, and the size.
package cn.rongcloud.rtc.base;

public class RCRTCVideoFrame {
    private byte[] data;
    private int width;
    private int height;
    private int textureId;
    private float[] transformMatrix;
    private Type textureType = Type.OES;

    public enum Type {
        OES, RGB
    }

    public RCRTCVideoFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public void setTextureType(Type textureType) {
        this.textureType = textureType;
    }
}
