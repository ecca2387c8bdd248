/*
 * Chat comment parsed from JSON through short keys handled by the @JsonSetter methods, alongside
 * the long field names. Most setters copy the value as is; ua converts an int through
 * UserAttribute, aft replaces null with -1, and three setters rebuild the class level image one
 * part at a time.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import app.util3.DeviceUtils;

import java.io.Serializable;

public class Comment extends TimelineItem implements Serializable {

	public int avatar_id;

	public String comment;

	public String name;

	public int delay;

	public int user_id;

	public UserAttribute user_attribute;

	/**
	 * Boxed so that an absent lat, lon or rad stays null rather than 0.
	 */
	public Integer latitude;
	public Integer longitude;
	public Integer radius;

	/**
	 * Defaults to -1, the same value setJallaTecTitle stores when the JSON value is null.
	 */
	public int active_fan_title_id = -1;

	@JsonProperty("class_level")
	public int class_level;

	/**
	 * A whole class_level_image object in the JSON sets this directly; cifn, cbisc or cbiec keys
	 * read afterwards each override one part of it.
	 */
	@JsonProperty("class_level_image")
	public ClassLevelImage class_level_image;

	public String translated_comment;

	public Comment() {
	}

	/**
	 * Builds a comment directly; class level, location and translation stay unset.
	 */
	public Comment(
			int avatarId,
			String comment,
			String userName,
			int dl,
			int userId,
			UserAttribute userAttribute,
			int jallaTecTitleId) {
		avatar_id = avatarId;
		this.comment = comment;
		name = userName;
		delay = dl;
		user_id = userId;
		user_attribute = userAttribute;
		active_fan_title_id = jallaTecTitleId;
	}

	@JsonSetter("av")
	public void setAv(int v) {
		avatar_id = v;
	}

	@JsonSetter("cm")
	public void setCm(String v) {
		comment = v;
	}

	@JsonSetter("cm_tr")
	public void setCmTr(String translatedComment) {
		translated_comment = translatedComment;
	}

	@JsonSetter("ac")
	public void setAc(String v) {
		name = v;
	}

	@JsonSetter("d")
	public void setD(int v) {
		delay = v;
	}

	@JsonSetter("u")
	public void setU(int v) {
		user_id = v;
	}

	/**
	 * The raw int is mapped through UserAttribute.getAttribute and is not kept itself.
	 */
	@JsonSetter("ua")
	public void setUA(int v) {
		user_attribute = UserAttribute.getAttribute(v);
	}

	@JsonSetter("cl")
	public void setCl(int v) {
		class_level = v;
	}

	@JsonSetter("aft")
	public void setJallaTecTitle(Integer jallaTecTitleId) {
		active_fan_title_id = jallaTecTitleId != null ? jallaTecTitleId : -1;
	}

	@JsonSetter("lat")
	public void setLatitude(Integer v) {
		latitude = v;
	}
	@JsonSetter("lon")
	public void setLongitude(Integer v) {
		longitude = v;
	}
	@JsonSetter("rad")
	public void setRadius(Integer v) {
		radius = v;
	}

	@JsonSetter("cifn")
	public void setCifn(String v) {
		// Null or empty input leaves any existing image untouched.
		if (v == null || v.isEmpty()) {
			return;
		}

		// Keeping the current colors lets cifn, cbisc and cbiec arrive in any order: cbisc X then
		// cifn f gives start X, the image from f, and end null.
		String startColorCode = null;
		String endColorCode = null;

		if (class_level_image != null) {
			startColorCode = class_level_image.getBackgroundStartColorCode();
			endColorCode = class_level_image.getBackgroundEndColorCode();
		}

		// The file name passes through DeviceUtils.getClassLevelImagePath before it is stored as
		// the image part.
		class_level_image = new ClassLevelImage(startColorCode, DeviceUtils.getClassLevelImagePath(v), endColorCode);
	}

	@JsonSetter("cbisc")
	public void setCbisc(String v) {
		if (v == null || v.isEmpty()) {
			return;
		}

		// Each call replaces class_level_image with a new object rather than changing the existing
		// one.
		String imageFileName = null;
		String endColorCode = null;

		if (class_level_image != null) {
			imageFileName = class_level_image.getImageUrl();
		}

		if (class_level_image != null) {
			endColorCode = class_level_image.getBackgroundEndColorCode();
		}

		// v becomes the start color, while the image and end color carry over.
		class_level_image = new ClassLevelImage(v, imageFileName, endColorCode);
	}

	@JsonSetter("cbiec")
	public void setCbiec(String v) {
		if (v == null || v.isEmpty()) {
			return;
		}

		String startColorCode = null;
		String imageFileName = null;

		if (class_level_image != null) {
			startColorCode = class_level_image.getBackgroundStartColorCode();
		}

		if (class_level_image != null) {
			imageFileName = class_level_image.getImageUrl();
		}

		// v becomes the end color, while the start color and image carry over.
		class_level_image = new ClassLevelImage(startColorCode, imageFileName, v);
	}
}
