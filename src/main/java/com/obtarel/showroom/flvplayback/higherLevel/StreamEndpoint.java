/*
 * LiveStreamPlayer compares these with equals to decide whether to reopen a stream.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import java.net.URI;

public interface StreamEndpoint {
	public URI getURI();
}
