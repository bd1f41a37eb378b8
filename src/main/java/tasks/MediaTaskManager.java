/*
 * Runs export media work on new threads and reports to the caller's listener or callback on the
 * main thread through mainHandler. startDownload streams a URL into the item's file and reports
 * percentage progress. extractAudio copies the first audio track of a media file into a new MP4.
 * createVideo encodes one still image repeatedly as H.264 frames for the audio's length and muxes
 * the frames with that audio. Both media tasks go through run, which turns the returned path or an
 * exception into the callback's result. Each start method clears the shared cancelled flag, which
 * the download loop and the video loop check.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import audio.AudioDownload;

import base.DownloadItem;

import content.BookReference;
import content.MediaOption;

import dialogs.DialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

import app.settings.ProgressState;
import util.ResourceStrings;
import video.MediaCallback;

/**
 * Runs the media work of an export on a worker thread and reports on the main thread: downloads
 * audio, copies the audio track out of a media file, and makes an MP4 of a still image over that
 * audio (H.264 at one frame a second).
 */
public class MediaTaskManager {
	/**
	 * Bound to the main looper, so every listener and callback call happens on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so worker threads see a cancel made on another thread; each start method clears it,
	 * so a cancel made before a start has no effect on that task.
	 */
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public DialogBuilder createProgressDialog(DownloadItem item) {
		DialogBuilder builder = new DialogBuilder(ResourceStrings.INSTANCE.getString("Audio_Download_Title"),
				ResourceStrings.INSTANCE.getString("Audio_Downloading"));
		builder.setProgressMode(ProgressState.DETERMINATE);
		return builder;
	}

	public void startDownload(final AudioDownload item, final DownloadListener listener) {
		cancelled = false;
		new Thread(() -> {
			File target = new File(item.getFile().getPath());
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
				// This is -1 when the server sends no length; progress is then never reported.
				long total = connection.getContentLengthLong();
				target.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
					byte[] buf = new byte[65536];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0; ) {
						// Checked after each read and before the write; on cancel the partial file
						// is deleted and onCancelled is posted instead of onFinished.
						if (cancelled) {
							target.delete();
							mainHandler.post(() -> listener.onCancelled(item));
							return;
						}
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// Multiplies before dividing so the percentage is exact: 3,276,800 of
							// 6,553,600 bytes gives 50.
							item.setProgress((int) (done * 100 / total));
							mainHandler.post(() -> listener.onProgress(item));
						}
					}
				}
				mainHandler.post(() -> listener.onFinished(item));
			} catch (Exception e) {
				// Any failure, such as a bad URL or a write error, deletes what was written and
				// reports onFailed.
				target.delete();
				mainHandler.post(() -> listener.onFailed(item));
			}
		}).start();
	}

	public void extractAudio(BookReference reference, MediaOption option, final String inPath, final String outPath,
							 final MediaCallback callback, boolean trim) {
		cancelled = false;
		run(callback, () -> {
			MediaExtractor extractor = new MediaExtractor();
			extractor.setDataSource(inPath);
			// The audio samples are copied as they are into an MP4 container, without decoding or
			// re-encoding.
			MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int track = muxer.addTrack(selectTrack(extractor, "audio/"));
			muxer.start();
			copySamples(extractor, muxer, track);
			muxer.stop();
			muxer.release();
			extractor.release();
			return outPath;
		});
	}

	public void createVideo(final String imagePath, final String audioPath, final String videoPath, final MediaCallback callback) {
		cancelled = false;
		run(callback, () -> {
			MediaExtractor audio = new MediaExtractor();
			audio.setDataSource(audioPath);
			MediaFormat audioFormat = selectTrack(audio, "audio/");
			// KEY_DURATION is in microseconds, and one second is added after whole seconds, so
			// 90,500,000 gives 91 and the video lasts at least as long as the audio. With no
			// duration, the value is 1.
			long seconds = audioFormat.containsKey(MediaFormat.KEY_DURATION) ? audioFormat.getLong(MediaFormat.KEY_DURATION) / 1000000 + 1 : 1;
			Bitmap image = BitmapFactory.decodeFile(imagePath);
			// Clearing the low four bits rounds each side down to a multiple of 16, so 1080 by
			// 1350 becomes 1072 by 1344; both sides stay even, which toNv12's half-size chroma
			// needs.
			int w = image.getWidth() & ~15, h = image.getHeight() & ~15;
			byte[] frame = toNv12(Bitmap.createScaledBitmap(image, w, h, true), w, h);

			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
			// At one frame a second, a one-second key-frame interval asks for every frame to be a
			// key frame.
			format.setInteger(MediaFormat.KEY_FRAME_RATE, 1);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
			MediaMuxer muxer = new MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int videoTrack = -1, audioTrack = -1;
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			long sent = 0;
			boolean done = false;
			// Each pass feeds at most one input frame and drains at most one output buffer,
			// waiting up to 10 ms for each. The loop ends when an output carries the end-of-stream
			// flag.
			while (!done) {
				if (cancelled)
					throw new InterruptedException("cancelled");
				// Frames go in for sent from 0 to seconds, one second apart, so 91 seconds gives
				// 92 copies of the image. Only the last one, at 91 s, is flagged as the end of the
				// stream.
				if (sent <= seconds) {
					int inputIndex = encoder.dequeueInputBuffer(10000);
					if (inputIndex >= 0) {
						ByteBuffer buf = encoder.getInputBuffer(inputIndex);
						buf.clear();
						buf.put(frame);
						encoder.queueInputBuffer(inputIndex, 0, frame.length, sent * 1000000,
								sent == seconds ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
						sent++;
					}
				}
				int outputIndex = encoder.dequeueOutputBuffer(info, 10000);
				// The muxer needs all its tracks before start, and the encoder's output format is
				// first known here, so both tracks are added at this point.
				if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					videoTrack = muxer.addTrack(encoder.getOutputFormat());
					audioTrack = muxer.addTrack(audioFormat);
					muxer.start();
				} else if (outputIndex >= 0) {
					// Codec-config buffers hold setup data already carried by the output format
					// added as the track, so only real frames are written.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0)
						muxer.writeSampleData(videoTrack, encoder.getOutputBuffer(outputIndex), info);
					done = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
					encoder.releaseOutputBuffer(outputIndex, false);
				}
			}
			// The audio is written after all the video, from the start of the track selected
			// earlier, with its own timestamps.
			copySamples(audio, muxer, audioTrack);
			encoder.stop();
			encoder.release();
			muxer.stop();
			muxer.release();
			audio.release();
			return videoPath;
		});
	}

	private interface Task {
		String run() throws Exception;
	}

	/**
	 * A null exception message reaches onFailure as the text "null"; a cancelled video reaches it
	 * as "cancelled".
	 */
	private void run(final MediaCallback callback, final Task task) {
		new Thread(() -> {
			try {
				final String path = task.run();
				mainHandler.post(() -> callback.onSuccess(path));
			} catch (Exception e) {
				mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
			}
		}).start();
	}

	/**
	 * Selects the first track whose MIME type starts with kind, for example "audio/mp4a-latm" for
	 * "audio/", so later reads come from that track. With no match, the IOException reaches
	 * onFailure through run.
	 */
	private static MediaFormat selectTrack(MediaExtractor extractor, String kind) throws java.io.IOException {
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			if (format.getString(MediaFormat.KEY_MIME).startsWith(kind)) {
				extractor.selectTrack(i);
				return format;
			}
		}
		throw new java.io.IOException("no " + kind + " track");
	}

	private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track) {
		// One 1 MiB buffer is reused for every sample, and reading stops when readSampleData
		// returns a negative count at the end of the track. The sync flag becomes the key-frame
		// flag, so the muxer keeps the sync points.
		ByteBuffer buf = ByteBuffer.allocate(1 << 20);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		for (int n; (n = extractor.readSampleData(buf, 0)) >= 0; extractor.advance()) {
			info.set(0, n, extractor.getSampleTime(), (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
			muxer.writeSampleData(track, buf, info);
		}
	}

	/** The image as NV12: a full-size luma plane, then interleaved U and V at half size. */
	private static byte[] toNv12(Bitmap image, int w, int h) {
		// Integer RGB-to-YUV: white gives luma 235 with both chroma values 128, and black gives
		// luma 16. Chroma comes from the top-left pixel of each 2x2 block, U then V, so with even
		// sides exactly w*h/2 bytes follow the luma plane.
		int[] argb = new int[w * h];
		image.getPixels(argb, 0, w, 0, 0, w, h);
		byte[] yuv = new byte[w * h * 3 / 2];
		int uv = w * h;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = argb[j * w + i], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
				yuv[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((j & 1) == 0 && (i & 1) == 0) {
					yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
					yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
				}
			}
		}
		return yuv;
	}
}
