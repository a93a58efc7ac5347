/*
 * Network stack that behaves as a plain HurlStack; the no-argument constructor creates a client
 * solely to pass the null check.
 */
package cn.lanvelio.minddoctor.framework.network;

import com.android.volley.toolbox.HurlStack;

import java.util.Objects;

import okhttp3.OkHttpClient;

/**
 * 基于 HurlStack 的网络栈, 传入的 OkHttpClient 只做非空校验
 */

public class OkHttpStack extends HurlStack {

  public OkHttpStack() {
    this(new OkHttpClient());
  }

  public OkHttpStack(OkHttpClient client) {
    Objects.requireNonNull(client, "Client must not be null.");
  }
}
