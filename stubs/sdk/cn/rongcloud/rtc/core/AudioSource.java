// Stand-in for the RongCloud RTC SDK's audio source (cn.rongcloud.rtc.core.AudioSource): a type only.
package cn.rongcloud.rtc.core;

public class AudioSource {
}
