/*
 * Wraps an RTMPEndpoint as a StreamEndpoint whose equals and hashCode delegate to the wrapped
 * endpoint, so LiveStreamPlayer.setEndpoint treats two wrappers of equal endpoints as the same
 * stream and does not restart. getURI returns the endpoint's tcUrl.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import com.obtarel.showroom.flvplayback.RTMPEndpoint;

import java.net.URI;

public class RTMPStreamEndpoint implements StreamEndpoint {

	private final RTMPEndpoint endpoint;

	public RTMPStreamEndpoint(RTMPEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	public RTMPStreamEndpoint(URI url) {
		this(RTMPEndpoint.fromURL(url));
	}

	public RTMPStreamEndpoint(String server, String stream) {
		this(RTMPEndpoint.fromURL(server, stream));
	}

	public RTMPEndpoint getEndpoint() {
		return endpoint;
	}

	@Override
	public URI getURI() {
		return endpoint.getTcUrl();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RTMPStreamEndpoint that = (RTMPStreamEndpoint) o;

		return !(endpoint != null ? !endpoint.equals(that.endpoint) : that.endpoint != null);
	}

	@Override
	public int hashCode() {
		return endpoint != null ? endpoint.hashCode() : 0;
	}
}
