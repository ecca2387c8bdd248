/*
 * Holds an HLS playlist URI and an optional Context used to resolve it. Equality and hashing use
 * only the URI, so two endpoints with different contexts compare equal.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * an endpoint of the HTTP Live Streaming service.
 */
public class HLSStreamEndpoint implements StreamEndpoint {
    private final URI m3u8Uri;
    /**
     * Held weakly so the endpoint does not keep a Context alive; getContext returns null once it
     * is collected or when none was given.
     */
    private final WeakReference<Context> context;

    public HLSStreamEndpoint(URI m3u8Uri) {
        this(m3u8Uri, null);
    }

    public HLSStreamEndpoint(URI m3u8Uri, Context context) {
        this.m3u8Uri = m3u8Uri;
        this.context = new WeakReference<>(context);
    }

    /**
     * Wraps the URISyntaxException for a malformed string in an unchecked IllegalStateException;
     * the resulting endpoint has no Context.
     */
    public static HLSStreamEndpoint fromURL(String m3u8URL) {
        try {
            return new HLSStreamEndpoint(new URI(m3u8URL));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URI getURI() {
        return m3u8Uri;
    }

    public Context getContext() {
        return this.context.get();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HLSStreamEndpoint that = (HLSStreamEndpoint) o;

        if (m3u8Uri != null ? !m3u8Uri.equals(that.m3u8Uri) : that.m3u8Uri != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return m3u8Uri != null ? m3u8Uri.hashCode() : 0;
    }
}
