/*
 * Pairs a parsed URI with a fixed list of host entries and registers each entry for that URI's
 * host name in a qiniu DnsManager.
 */
package net.zalrorix;

import java.net.URI;
import java.net.URISyntaxException;

public final class DnsHosts {
    public final URI uri;
    public final String[] hosts;

    public DnsHosts(String url, String[] hosts) {
        this.uri = parseUri(url);
        // A null hosts argument becomes an empty array, so applyHosts then adds nothing.
        this.hosts = hosts == null ? new String[0] : hosts;
    }

    public DnsHosts(String url) {
        this(url, null);
    }

    private static URI parseUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            // On malformed input the stack trace is printed and uri is left null.
            e.printStackTrace();
        }
        return null;
    }

    public void applyHosts(com.qiniu.android.dns.DnsManager httpdns) {
        for (String h : hosts) {
            // Every entry is added under the same host; e.g. two entries give two putHosts calls.
            httpdns.putHosts(uri.getHost(), h);
        }
    }
}
