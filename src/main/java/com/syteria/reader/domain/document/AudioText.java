package com.syteria.reader.domain.document;

/**
 * Ties an audio stream to a text anchor for the span between the start and end times.
 */
public abstract class AudioText {

    /**
     * get the audio uri
     */
    public abstract String getAudioUri();

    /**
     * get audio stream
     */
	public abstract EmbeddedStream getAudioStream();

	/**
	 * get text anchor
	 */
	public abstract TextAnchor getTextAnchor();

	/**
	 * get start time
	 */
	public abstract float getStartTime();

	/**
	 * get end time
	 */
	public abstract float getEndTime();

}
