/*
 * Builds an ACTION_SEND intent for a content Uri and opens it in the system chooser; shareImage
 * and shareVideo differ only in the MIME type they pass to share. The settings object adds its
 * line of text as EXTRA_TEXT only when it has a non-empty one.
 */
package widgets;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

/**
 * Hands an image or a video to other apps through the system's share sheet.
 */
public class ShareHelper {
	private final FragmentActivity activity;
	private final ShareSettings settings;

	public ShareHelper(FragmentActivity activity, ShareSettings settings) {
		this.activity = activity;
		this.settings = settings;
	}

	public void shareImage(String chooserTitle, Uri uri, String shareTitle) {
		share("image/jpeg", chooserTitle, uri, shareTitle);
	}

	public void shareVideo(String chooserTitle, Uri uri, String shareTitle) {
		share("video/mp4", chooserTitle, uri, shareTitle);
	}

	private void share(String type, String chooserTitle, Uri uri, String shareTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		if (settings.hasText())
			intent.putExtra(Intent.EXTRA_TEXT, settings.getText());
		// Without this flag the app that receives the intent could not read a content Uri that
		// belongs to this app.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
