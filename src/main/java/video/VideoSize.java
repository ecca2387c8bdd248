package video;

/**
 * A width and height in pixels, or a ratio of two numbers.
 */
public final class VideoSize {
	private final int width;
	private final int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Keeps the height and gives the width the ratio's proportion.
	 */
	public VideoSize applyAspectRatio(VideoSize ratio) {
		return new VideoSize(Math.round((float) height * ratio.width / ratio.height), height);
	}
}
