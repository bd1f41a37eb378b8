package host;

import android.net.Uri;

/**
 * The activity that is told when an image or a video has been saved.
 */
public interface ExportHost {
	/**
	 * Called once the image file has been written, with its gallery entry.
	 */
	void onImageExported(String filename, Uri galleryUri);

	/**
	 * A video export also passes an image path together with the video.
	 */
	void onVideoExported(String videoPath, Uri galleryUri, String imagePath);
}
