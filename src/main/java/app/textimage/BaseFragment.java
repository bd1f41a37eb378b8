package app.textimage;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.FontLoader;
import app.drawer.ImageTextRenderer;
import app.drawer.MainActivity;
import app.drawer.PermissionHelper;
import app.project.Project;
import app.settings.DownloadPromptMode;
import app.settings.SettingsList;
import app.settings2.AppConfig;
import app.util.StringUtils;

import content.BookReference;
import content.Chapter;
import content.Entry;
import content.MediaOption;
import content.SessionInfo;

import dialogs.Dialog;
import dialogs.DialogBuilder;

import helpers.UiUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tasks.MediaTaskManager;
import tools.FileManager;
import tools.FileUtils;
import util.ResourceStrings;
import video.ExportResult;
import widgets.ExportStatusListener;
import widgets.ShareSettings;

/**
 * What the app's content fragments share: the project and its configuration, the renderer and
 * fonts, files, permissions, dialogs, interface texts and media tasks, mostly taken from the host
 * activity.
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Made on first use and then kept for the life of the fragment.
	 */
	private ImageTextRenderer textRenderer;
	private MediaTaskManager mediaTasks;
	private Dialog dialog;

	public abstract int getLayoutType();

	/**
	 * Valid only while the host is a MainActivity; getActivity() is null before attach and after
	 * detach.
	 */
	protected MainActivity getHostActivity() {
		return (MainActivity) getActivity();
	}

	protected MainActivity getMainScreen() {
		return getHostActivity();
	}

	protected Project getAppLibrary() {
		return getHostActivity().getAppLibrary();
	}

	protected AppConfig getAppConfig() {
		return getAppLibrary().getAppConfig();
	}

	protected SettingsList getSettings() {
		return getAppConfig().getSettings();
	}

	protected ImageTextRenderer getTextRenderer() {
		if (textRenderer == null)
			textRenderer = new ImageTextRenderer(requireContext());
		return textRenderer;
	}

	protected FontLoader getFontLoader() {
		return FontLoader.INSTANCE;
	}

	/**
	 * A new manager on each call; nothing is shared between calls.
	 */
	protected FileManager getFileManager() {
		return new FileManager(requireContext());
	}

	protected Context getAssetContext() {
		return requireContext();
	}

	protected Context getGalleryContext() {
		return requireContext();
	}

	protected PermissionHelper getPermissions() {
		return new PermissionHelper(requireActivity());
	}

	protected int getScreenHeight() {
		return getHostActivity().getScreenHeight();
	}

	/** The height the preview takes at the full width for a square image. */
	protected int getPreviewHeight() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	protected int dpToPx(int dp) {
		return UiUtils.dpToPx(requireContext(), dp);
	}

	/** A list inside a page scrolls by itself, not the page around it. */
	protected void registerScrollView(RecyclerView view) {
		view.setNestedScrollingEnabled(false);
	}

	/** Called once the view is made: the host's menu is rebuilt for this fragment's actions. */
	protected void prepareView() {
		requireActivity().invalidateOptionsMenu();
	}

	protected String getLocalString(String key) {
		return ResourceStrings.INSTANCE.getString(key);
	}

	protected void showMessage(String message) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
	}

	protected void showError(String message) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
	}

	protected void showMediaError(String name) {
		showError(getLocalString("Media_Not_Found") + ": " + name);
	}

	protected void showDialog(DialogBuilder builder) {
		// Only one dialog is tracked, so the old one is dismissed first; otherwise its reference
		// would be lost and it could not be closed.
		dismissDialog();
		dialog = builder.show(requireActivity());
	}

	protected void showConfirmDialog(DialogBuilder builder) {
		showDialog(builder);
	}

	protected void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that updateProgress and a second dismiss do nothing.
			dialog = null;
		}
	}

	/**
	 * Does nothing when no dialog is showing.
	 */
	protected void updateProgress(int percent) {
		if (dialog != null)
			dialog.setProgress(percent);
	}

	/** A name for an exported file: the reference's book and chapter, if any, and the time. */
	protected String getExportName(BookReference reference) {
		// Locale.US keeps the stamp in ASCII digits whatever the device locale.
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		String entry = reference != null ? reference.getEntryId() : null;
		// reference is read only when entry is non-empty, which needs reference to be non-null.
		// Entry "e1" and chapter 3 give "e1-3-" followed by the stamp.
		return StringUtils.isNotEmpty(entry) ? entry + "-" + reference.getChapterNumber() + "-" + stamp : "image-" + stamp;
	}

	protected String getExportPath(BookReference reference, String extension) {
		// When getExternalFilesDir returns null, as when storage is not available, File keeps only
		// the folder name and the path is relative.
		File folder = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), getAppLibrary().getFolderName());
		return FileUtils.combine(folder.getPath(), getExportName(reference) + "." + extension);
	}

	protected ShareSettings getShareSettings() {
		return new ShareSettings(getSettings().getString("share-app-text"));
	}

	protected void logShare(String kind, BookReference reference) {
		// A null reference is logged as the kind alone.
		Log.i("Share", kind + " " + (reference != null ? reference.serialize() : ""));
	}

	protected MediaTaskManager getMediaTasks() {
		// One manager per fragment, made on first use.
		if (mediaTasks == null)
			mediaTasks = new MediaTaskManager();
		return mediaTasks;
	}

	protected String getTempFolder() {
		return requireContext().getCacheDir().getPath();
	}

	/** Tells the listener whether the option's media file is here, must be downloaded, or is missing. */
	protected void prepareMedia(MediaOption option, ExportStatusListener listener) {
		// A file already on the device is used even when the option also has an address.
		ExportResult result = new ExportResult(option.getFile());
		if (option.getFile().exists())
			listener.onReady(result);
		else if (StringUtils.isNotEmpty(option.getUrl()))
			listener.onDownloadNeeded(result);
		else
			listener.onNotFound(result);
	}

	/** Audio can be downloaded when the project offers the download-mode setting. */
	protected boolean isAudioDownloadEnabled() {
		return getSettings().containsKey("settings-audio-download-mode");
	}

	/** The download mode chosen on the settings screen (kept in the config settings) says to download without asking. */
	protected boolean isAudioDownloadConfirmed() {
		// A missing setting counts as ALWAYS_PROMPT, so without one the user is asked.
		return !DownloadPromptMode.ALWAYS_PROMPT.getValue().equals(getSettings().getStringOrDefault("audio-auto-download", DownloadPromptMode.ALWAYS_PROMPT.getValue()));
	}

	/** The chapter of the reference the fragment was opened with. */
	protected SessionInfo getSession() {
		Bundle args = getArguments();
		// Without arguments the reference is built from null.
		return new SessionInfo(new BookReference(args != null ? args.getString("reference") : null).getChapterNumber());
	}

	protected MediaOption findAudioOption(Entry entry, SessionInfo session) {
		// Null when the entry or its chapter is missing; session must not be null.
		Chapter chapter = entry != null ? entry.getChapter(session.getChapterNumber()) : null;
		return chapter != null ? chapter.getMediaOption() : null;
	}
}
