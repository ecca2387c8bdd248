/*
 * Banner entry holding a link url and an image.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * ALWAYS makes Jackson write url and image even when they are null.
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
public class Banner implements Serializable {
	public String url;
	public String image;
	
	
	
	@Override
	public String toString() {
		return "Banner{url='" + url + "', image='" + image + "'}";
	}
}
