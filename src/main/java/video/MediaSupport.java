package video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What media the device can play.
 */
public final class MediaSupport {
	private MediaSupport() {
	}

	/** True when the device has a decoder for VP8 or VP9, the video formats of WebM files. */
	public static boolean isWebmSupported() {
		// ALL_CODECS lists every codec on the device, not only those suited to regular playback.
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
			// Encoders are skipped; only decoding counts for playback.
			if (info.isEncoder())
				continue;
			for (String type : info.getSupportedTypes()) {
				// Case is ignored because MIME types are compared case-insensitively.
				if (type.equalsIgnoreCase("video/x-vnd.on2.vp8") || type.equalsIgnoreCase("video/x-vnd.on2.vp9"))
					return true;
			}
		}
		return false;
	}
}
