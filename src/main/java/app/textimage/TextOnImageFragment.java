/*
 * Lets the user lay a passage of text, with an optional reference line, over a background image,
 * restyle it through a row of tabbed controls, and export the result as a JPEG or as a video with
 * the chapter audio. onCreateView reads the arguments, seeds textSettings from the app style and
 * font, builds the tabs and renders once. Every control edits the shared textSettings and calls
 * refreshPreview. refreshPreview loads the background, may run a Glide blur, and hands off to
 * renderText, which composes the shadow effect, watermark and text into baseImage for the preview.
 * The export paths save baseImage directly, or pass it with extracted or downloaded audio to the
 * media task manager to build an mp4.
 */
package app.textimage;

import adapters.FontAdapter;
import adapters.PageAdapter;
import adapters.TabPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.AudioDownload;

import base.DownloadItem;
import base.FileHelper;
import base.Position;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;

import config.BackgroundSet;
import config.WatermarkPosition;

import content.BookReference;
import content.Entry;
import content.MediaOption;
import content.Project;
import content.SessionInfo;

import dialogs.Dialog;
import dialogs.DialogBuilder;
import dialogs.DialogListener;

import effects.BlurTransformation;

import host.ExportHost;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import app.settings.Alignment;
import app.settings.ContentType;
import app.settings.DialogButton;
import model.ImageSource;
import app.settings.SettingsList;
import app.settings.Page;
import app.settings.ProgressState;
import app.settings.Section;
import app.settings.ShadowType;
import app.settings.SizeUnit;
import app.settings.HorizontalAlign;
import model.TextImageSettings;

import org.sil.app.android.common.components.CustomViewPager;

import platform.CommonIcons;
import platform.DeviceUtils;
import app.drawer.PermissionHelper;

import resources.DrawerIcons;
import resources.Layouts;
import resources.ids;

import tasks.DownloadListener;
import tasks.MediaTaskManager;

import tools.FileUtils;
import app.render.TypefaceSet;
import tools.ImageUtils;

import video.ExportResult;
import video.MediaCallback;
import video.MediaSupport;

import widgets.ExportDoneListener;
import widgets.ExportStatusListener;
import widgets.ShareHelper;
import widgets.TextListAdapter;
import widgets.ValueSlider;

/**
 * The attaching activity must implement OnTextSelectedListener, which onAttach enforces; picked
 * image paths and edit requests go out through it. Style state lives in one TextImageSettings
 * object, and most methods read it through getTextSettings.
 */
public class TextOnImageFragment extends BaseFragment
{
	private View rootView;
	private TextImageSettings textSettings;
	/**
	 * Decoded background image, or a black 1080x1080 bitmap when decoding fails. When null,
	 * refreshPreview loads it again and clears lastRenderParams, so blur and shadow are
	 * recomputed.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * Output of ImageUtils.applyEffects on the current source, reused while blur, shadow, shadow
	 * offset and shadow blur match lastRenderParams.
	 */
	private Bitmap shadowBitmap;
	/**
	 * Composed preview and export image. renderText allocates it at the source size when it is
	 * null and redraws into it on every render; the percent and pixel conversions and the scroll
	 * handler measure against it.
	 */
	private Bitmap baseImage;
	private Bitmap watermarkBitmap;
	/**
	 * One-pixel-high gradient of hues 0 to 360, created once and stretched into the hue bar.
	 */
	private Bitmap hueBarBitmap;
	/**
	 * Hue bar drawn at the hue view's width, redrawn in place on every update.
	 */
	private Bitmap hueBarCache;
	/**
	 * 101x101 saturation and brightness pane, repainted for the current hue on each update.
	 */
	private Bitmap svBarBitmap;
	private Bitmap svBarCache;

	/**
	 * Copy of the settings after the last completed render. Blur and shadow values are compared
	 * against it to skip rerunning the blur request and the shadow effect; null forces both.
	 */
	private TextImageSettings lastRenderParams;

	private ImageView imagePreview;
	private ImageView colorPreview;
	private ImageView huePreview;
	private ImageButton alignLeftButton;
	private ImageButton alignCenterButton;
	private ImageButton alignRightButton;
	private ImageButton boldButton;
	private ImageButton italicButton;
	private ImageButton shadowButton;
	private ImageButton noneButton;
	private ImageButton glowButton;
	private ImageButton referenceBoldButton;
	private ImageButton referenceItalicButton;

	private ValueSlider sizeSlider;
	private ValueSlider rotationSlider;
	private ValueSlider opacitySlider;
	private ValueSlider spacingSlider;
	private ValueSlider widthSlider;
	private ValueSlider shadowSlider;
	private ValueSlider shadowOffsetSlider;
	private ValueSlider shadowBlurSlider;
	private ValueSlider blurSlider;
	private ValueSlider lineSpacingSlider;
	private ValueSlider referenceSizeSlider;

	private TextListAdapter textListAdapter;
	private FontAdapter backgroundAdapter;
	private GestureDetectorCompat gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Pixel height of the text block from the last drawTextBlock call; onScroll uses it to keep
	 * the block's bottom above the lower margin.
	 */
	private int textHeight;
	private String text;
	private String refText;
	private OnTextSelectedListener listener;
	private BookReference reference;
	private Project project;
	private Entry entry;
	private AudioDownload audioTask;
	private TypefaceSet typefaces;
	/**
	 * Registered only when the system photo picker is available, and launched only under the same
	 * check.
	 */
	private ActivityResultLauncher photoPickerLauncher;
	/**
	 * Export mode from the last exportVideoFlow call, kept so onAudioDownloaded can resume the
	 * same share or save flow after a download.
	 */
	private int exportType;
	/**
	 * True until the first render with text. That render fits the text size to the image and sets
	 * textSizeMax; afterwards the size is left to the user.
	 */
	private boolean needsRedraw = true;
	/**
	 * Upper end of the size slider's range. It starts at 13 and is replaced by the fitted maximum
	 * on the first text render.
	 */
	private float textSizeMax = 13.0f;
	/**
	 * Selected hue in degrees, 0 to 360. It is kept apart from the text color because a black or
	 * gray color carries no hue, so the pane and bar still show the chosen hue.
	 */
	private int hue = 0;
	/**
	 * Last saturation picked on the pane; getCurrentHsv substitutes it when the color's brightness
	 * is zero.
	 */
	private float saturation = 0;
	/**
	 * Set between onScaleBegin and onScaleEnd so that scroll events during a pinch do not also
	 * move the text.
	 */
	private boolean isScaling = false;
	/**
	 * Re-entry guard. refreshPreview returns at once while it is set, and renderText clears it
	 * when a render finishes.
	 */
	private boolean isRendering = false;

	public TextOnImageFragment() {
		// Required empty public constructor
		listener = null;
	}

	/**
	 * Bitmap.getConfig can return null for bitmaps with an unknown pixel format, so ARGB_8888 is
	 * used in that case.
	 */
	private Bitmap.Config getConfig(Bitmap src) {
		Bitmap.Config config;
		if (src.getConfig() != null) {
			config = src.getConfig();
		} else {
			config = Bitmap.Config.ARGB_8888;
		}
		return config;
	}

	/**
	 * Converts a percent of baseImage's width to pixels, truncating; for example 3 percent of 1080
	 * gives 32. baseImage must already exist.
	 */
	private int sizeToPixels(float percent) {
		return (int)(baseImage.getWidth() * percent / 100);
	}

	/**
	 * Linear map from slider progress 0..100 into [min, max]; for example progress 50 on -20..100
	 * gives -20 + 50 * 120 / 100 = 40.
	 */
	private float mapProgressToValue(int progress, float min, float max) {
		return min + (progress * (max - min) / 100);
	}

	/**
	 * The cast truncates toward zero, so negative results round up; progress 1 on -80..80 gives
	 * -78.4, stored as -78.
	 */
	private int mapProgressToIntValue(int progress, float min, float max) {
		return (int) mapProgressToValue(progress, min, max);
	}

	/**
	 * Widens or narrows the text block while keeping its alignment anchor in place. The new width
	 * is capped by the room to the right of the current left edge and by 97 percent. For example,
	 * with left 20, width 40 and a new width of 50, delta is 10; CENTER moves left to 15, RIGHT
	 * moves it to 10, and LEFT leaves it at 20. Left is never pushed below 0.
	 */
	private void applyScale(float newWidth) {
		TextImageSettings settings = getTextSettings();

		float maxWidth = 100 - settings.getTextLeft();
		maxWidth = Math.min(maxWidth, 97.0f);
		newWidth = Math.min(newWidth, maxWidth);

		float delta = newWidth - settings.getTextWidth();
		settings.setTextWidth(newWidth);

		switch (settings.getTextAlignment()) {
			case LEFT:
				break;
			case CENTER:
				settings.setTextLeft(Math.max(settings.getTextLeft() - delta / 2, 0));
				break;
			case RIGHT:
				settings.setTextLeft(Math.max(settings.getTextLeft() - delta, 0));
				break;
		}
	}

	/**
	 * Pushes the current settings into every built control. The hue bar and the saturation pane
	 * draw only once their views have a width, and the layout-change listeners redraw them later.
	 */
	private void applyTextStyle() {
		TextImageSettings settings = getTextSettings();
		updateToggleStates();
		syncSliders(settings);
		updateHueBar();
		updateSvBar();
		if (textListAdapter != null)
			textListAdapter.setSelectedFont(settings.getFontName());
	}

	private void setSliderValue(ValueSlider slider, float value, float min, float max) {
		// Inverse of mapProgressToValue, truncated; a width of 60 on 20..100 gives progress 50.
		// Values outside the range give progress outside 0..100, which is passed to the slider
		// unchanged.
		int progress = (int)((value - min) * 100 / (max - min));
		slider.setProgress(progress);
	}

	private float getTextSizeMin() {
		// Fixed lower bound of the text size slider, in percent.
		return 3.0f;
	}

	private float getTextSizeMax() {
		return(textSizeMax);
	}

	private void updateWidthSlider() {
		// Also called after a pinch so the slider follows the gesture-driven width.
		if (widthSlider != null)
			setSliderValue(widthSlider, getTextSettings().getTextWidth(), 20.0f, 100.0f);
	}

	/**
	 * Export type 1 takes the save path in exportImage, and 2 the share path.
	 */
	public void exportImageAsImage() {
		exportImage(1);
	}

	public void exportVideoAsVideo() {
		exportVideoFlow(1);
	}

	public void exportImageAsShare() {
		exportImage(2);
	}

	public void exportVideoAsShare() {
		exportVideoFlow(2);
	}

	@Override
	public int getLayoutType() {
		return 75;
	}

	/**
	 * Routes menu item ids to the four export entry points; any other id is ignored.
	 */
	public void handleAction(int itemId) {
		switch (itemId) {
			case 200:
				exportImageAsShare();
				break;
			case 201:
				exportVideoAsShare();
				break;
			case 202:
				exportImageAsImage();
				break;
			case 203:
				exportVideoAsVideo();
				break;
		}
	}

	/**
	 * Lists the font names of the project's font set for the current entry. When the project or
	 * the set is missing, the adapter gets a null list. Choosing a font reloads the typefaces
	 * field before refreshing, because renderText draws with that field and not with the name.
	 */
	private TabPage buildFontPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(CommonIcons.font);

		FragmentActivity activity = getActivity();
		if (activity != null)
		{
			RecyclerView fontList = new RecyclerView(activity);
			fontList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			fontList.setHasFixedSize(true);

			fontList.setLayoutManager(new LinearLayoutManager(activity));

			// Stays null when there is no project or no font set for the entry.
			List fontNames = null;
			BackgroundSet fontSet = null;
			if (project != null)
				fontSet = project.getFonts(entry);
			if (fontSet != null)
				fontNames = fontSet.getItems();

			textListAdapter = new TextListAdapter(fontList, this.getActivity(), getAppLibrary(), fontNames);
			textListAdapter.setTextColor(getTextColorSetting());
			textListAdapter.setAccentColor(getAccentColor());
			textListAdapter.setOnItemClickListener(new TextListAdapter.ItemClickListener()
			{
				@Override
				public void onItemClick(View view, String fontName)
				{
					getTextSettings().setFontName(fontName);
					textListAdapter.setSelectedFont(fontName);
					reloadFont();
					refreshPreview();
				}
			});
			fontList.setAdapter(textListAdapter);

			page.addView(fontList);

			registerScrollView(fontList);
		}

		return tabPage;
	}

	/**
	 * Shows the configured backgrounds in a four-column grid. Position 0 starts the image picker,
	 * and every other position selects an asset background.
	 */
	private TabPage buildBackgroundPage() {
		LinearLayout page = createColumnLayout(0);
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.image);

		FragmentActivity activity = getActivity();
		if (activity != null)
		{
			RecyclerView backgroundGrid = new RecyclerView(activity);
			final LinearLayout.LayoutParams backgroundGridParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT
			);
			backgroundGrid.setLayoutParams(backgroundGridParams);
			backgroundGrid.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
			backgroundGrid.setHasFixedSize(true);
			backgroundGrid.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));

			Section backgrounds = getBackgroundList();
			backgroundAdapter = new FontAdapter(this.getActivity(), getAppLibrary(), backgrounds);
			backgroundAdapter.setAccentColor(getAccentColor());
			backgroundAdapter.setOnItemClickListener(new FontAdapter.OnFontClickListener()
			{
				@Override
				public void onItemClick(View view, int position) {
					// Clearing the guard lets the following refreshPreview run even if an earlier
					// render has not finished.
					isRendering = false;
					if (position == 0) {
						startPickImage();
					} else {
						Page image = backgroundAdapter.getItem(position);
						getTextSettings().setImage(ImageSource.ASSETS, image.getFilename());
						// Dropping the bitmaps makes refreshPreview decode the new image and rerun
						// the blur and shadow steps.
						recycleBitmaps();
						refreshPreview();
					}
				}
			});
			backgroundGrid.setAdapter(backgroundAdapter);

			page.addView(backgroundGrid);

			registerScrollView(backgroundGrid);
		}

		return tabPage;
	}

	/**
	 * Recycles and clears the shadow result so the next renderText call with a shadow effect
	 * rebuilds it.
	 */
	private void recycleShadowBitmap() {
		if (shadowBitmap != null) {
			shadowBitmap.recycle();
			shadowBitmap = null;
		}
	}

	/**
	 * The blurred result is only dropped, not recycled, because it belongs to the blur request;
	 * so is baseImage, which the preview shows until the next render. The other two are recycled.
	 */
	private void recycleBitmaps() {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		filteredBitmap = null;

		recycleShadowBitmap();

		if (baseImage != null) {
			baseImage = null;
		}
	}

	/**
	 * The renderer works in percentages, so the current image size is stored in the settings
	 * before measuring. The return value is the text block height in image pixels; baseImage must
	 * exist.
	 */
	private int measureText() {
		getTextSettings().setImageWidth(baseImage.getWidth());
		getTextSettings().setImageHeight(baseImage.getHeight());
		return getTextRenderer().measureTextHeight(getTextSettings(), typefaces, text, refText);
	}

	/**
	 * The sliders are stored in fields because onSliderChanged tells them apart by identity.
	 */
	private TabPage buildTextPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(CommonIcons.textSize);

		addBoldItalicButtons(page);

		sizeSlider = addSlider(page, CommonIcons.textSize);
		opacitySlider = addSlider(page, DrawerIcons.opacity);

		return tabPage;
	}

	private TabPage buildLayoutPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.alignCenter);

		addAlignmentButtons(page);

		rotationSlider = addSlider(page, CommonIcons.rotation);
		widthSlider = addSlider(page, DrawerIcons.width);

		return tabPage;
	}

	/**
	 * Bold and italic toggles for the reference line, which flip their settings independently of
	 * the main text's bold and italic.
	 */
	private void addReferenceStyleButtons(LinearLayout parentLayout) {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
		);

		LinearLayout buttonLayout = new LinearLayout(this.getActivity());
		buttonLayout.setLayoutParams(params);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		referenceBoldButton = createToggleButton(DrawerIcons.bold);
		buttonLayout.addView(referenceBoldButton);
		referenceItalicButton = createToggleButton(DrawerIcons.italic);
		buttonLayout.addView(referenceItalicButton);
		referenceBoldButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				getTextSettings().setReferenceBold(!getTextSettings().isReferenceBold());
				updateToggleStates();
				refreshPreview();
			}
		});
		referenceItalicButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				getTextSettings().setReferenceItalic(!getTextSettings().isReferenceItalic());
				updateToggleStates();
				refreshPreview();
			}
		});
		parentLayout.addView(buttonLayout);
	}

	/**
	 * Splits the page into two weighted columns: the saturation and brightness pane on the left
	 * (0.90), and the hue bar with the spacing slider on the right (1.1). Both images are drawn at
	 * their view size, so each column redraws on layout changes, once its width is known.
	 */
	private TabPage buildColorPage()
	{
		LinearLayout page = createDefaultColumn();
		page.setOrientation(LinearLayout.HORIZONTAL);
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.color);

		LinearLayout colorLayout = new LinearLayout(getActivity());
		final ViewGroup.LayoutParams colorLayoutParams = new LinearLayout.LayoutParams(
						0,
						ViewGroup.LayoutParams.MATCH_PARENT,
						0.90f
		);

		colorLayout.setLayoutParams(colorLayoutParams);
		colorLayout.setPadding(dpToPx(18), dpToPx(6), dpToPx(6), dpToPx(12));
		colorLayout.setOrientation(LinearLayout.VERTICAL);

		page.addView(colorLayout);

		colorLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
						 int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateSvBar();
			}
		});

		colorPreview = new ImageView(getActivity());
		final ViewGroup.LayoutParams imgParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT
		);
		colorPreview.setLayoutParams(imgParams);
		colorPreview.setScaleType(ImageView.ScaleType.FIT_XY);
		colorLayout.addView(colorPreview);

		colorPreview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and move events pick a color; returning false for the rest leaves them
				// to the view.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					// Get the action coordinates
					int x = (int) event.getX();
					int y = (int) event.getY();

					int color = computeSvColor(x, y);

					getTextSettings().setTextColor(color);
					updateSvBar();
					refreshPreview();

					return(true);
				}

				return(false);
			}
		});

		LinearLayout colorSelectLayout = new LinearLayout(getActivity());
		final ViewGroup.LayoutParams colorSelectLayoutParams = new LinearLayout.LayoutParams(
						0,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						1.1f
		);

		colorSelectLayout.setLayoutParams(colorSelectLayoutParams);
		colorSelectLayout.setPadding(0, dpToPx(8), dpToPx(10), 0);
		colorSelectLayout.setOrientation(LinearLayout.VERTICAL);

		page.addView(colorSelectLayout);

		colorSelectLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
						 int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateHueBar();
			}
		});

		huePreview = new ImageView(getActivity());
		final ViewGroup.LayoutParams imgHueParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
		);
		huePreview.setLayoutParams(imgHueParams);
		huePreview.setScaleType(ImageView.ScaleType.FIT_XY);
		colorSelectLayout.addView(huePreview);

		huePreview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					// The hue is stored first, then applied to the text color while keeping the
					// current saturation and brightness, and both pictures are redrawn to move
					// their indicators.
					hue = computeHueFromX((int) event.getX());
					applyHueColor(hue);
					updateHueBar();
					updateSvBar();
					refreshPreview();
					return(true);
				}

				return(false);
			}
		});

		spacingSlider = addSliderRow(colorSelectLayout, DrawerIcons.spacing, dpToPx(4), dpToPx(12));

		return tabPage;
	}

	/**
	 * Maps a touch inside the pane's 8dp padding to saturation along x and brightness along an
	 * inverted y, each clamped to 0..1. With a 20px padding and a 220x220 pane, a touch at (110,
	 * 65) gives saturation 90/180 = 0.5 and brightness 1 - 45/180 = 0.75. The saturation is also
	 * stored in the field for getCurrentHsv.
	 */
	private int computeSvColor(int px, int py) {
		final int paddingX = dpToPx(8), paddingY = paddingX;
		saturation = Math.min(1, Math.max(0, (float)(px - paddingX) / (colorPreview.getWidth() - 2 * paddingX)));
		float value = (float)(py - paddingY) / (colorPreview.getHeight() - 2 * paddingY);
		value = Math.max(0, Math.min(1, 1 - value));
		return Color.HSVToColor(new float[]{hue, saturation, value});
	}

	private boolean hasFontChoices() {
		// The font tab is worth showing only when the app offers more than one font.
		return getAppConfig().getFonts().size() > 1;
	}

	private Section getBackgroundList() {
		// May be null when no "background" image set is configured; pickBackgroundPath handles
		// that case.
		return(getAppConfig().getImageSets().get("background"));
	}

	/**
	 * The order of pages here sets the tab order. The font tab appears only with more than
	 * one choice, and the last tab only when reference text exists. The icon loop relies on the
	 * same order.
	 */
	private void setupTabs() {
		TabLayout tabs = rootView.findViewById(ids.tabs);
		CustomViewPager viewPager = rootView.findViewById(ids.viewPager);
		// Tabs change only by tapping them.
		viewPager.setSwipeable(false);
		if (tabs != null) {
			tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
			tabs.setSelectedTabIndicatorHeight(dpToPx(4));
			tabs.setSelectedTabIndicatorColor(getAccentColor());
			tabs.setBackgroundColor(getColorSetting("ImageTabsBackgroundColor", Color.WHITE));

			List<TabPage> pages = new ArrayList<>();
			pages.add(buildBackgroundPage());
			if (hasFontChoices())
				pages.add(buildFontPage());
			pages.add(buildTextPage());
			pages.add(buildLayoutPage());
			pages.add(buildColorPage());
			pages.add(buildSpacingPage());
			pages.add(buildShadowPage());
			pages.add(buildBlurPage());
			if (StringUtils.isNotEmpty(refText)) {
				pages.add(buildReferencePage());
			}

			PageAdapter adapter = new PageAdapter(pages);
			viewPager.setAdapter(adapter);
			// With at most nine pages and a limit of 10, no page is torn down when it goes off
			// screen, so the slider and button fields keep pointing at live views.
			viewPager.setOffscreenPageLimit(10);
			tabs.setupWithViewPager(viewPager);

			// Icons are set after setupWithViewPager, which rebuilds the tabs from the adapter.
			// Tab 0 starts selected, so it gets the accent color and all others the inactive gray.
			for (int i = 0; i < tabs.getTabCount(); i++) {
				TabLayout.Tab tab = tabs.getTabAt(i);
				if (tab != null) {
					tab.setIcon(pages.get(i).getIcon());
					Drawable icon = tab.getIcon();
					if (icon != null) {
						icon.setColorFilter(makeColorFilter(i == 0 ? getSelectedTabColor() : getInactiveTabColor()));
					}
				}
			}

			TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener()
			{
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					Drawable icon = tab.getIcon();
					if (icon != null) {
						icon.setColorFilter(makeColorFilter(getSelectedTabColor()));
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					Drawable icon = tab.getIcon();
					if (icon != null) {
						icon.setColorFilter(makeColorFilter(getInactiveTabColor()));
					}
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {}
			};

			tabs.addOnTabSelectedListener(tabListener);
		}
	}

	private int getSelectedTabColor() {
		return(getAccentColor());
	}

	private int getInactiveTabColor() {
		return(Color.parseColor("#909090"));
	}

	private int getAccentColor() {
		return(getSliderProgressColor());
	}

	private ColorFilter makeColorFilter(int color) {
		// SRC_IN keeps the icon's shape and alpha and replaces its color.
		return(androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN));
	}

	/**
	 * Holds the none, shadow and glow toggles together with the line spacing slider.
	 */
	private TabPage buildSpacingPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.styleShadow);

		addShadowOptions(page);

		lineSpacingSlider = addSlider(page, DrawerIcons.lineSpacing);

		return tabPage;
	}

	/**
	 * Shadow strength, offset and blur sliders, mapped to -100..100, -80..80 and -100..100 in
	 * onSliderChanged.
	 */
	private TabPage buildShadowPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.shadow);
		shadowSlider = addSlider(page, DrawerIcons.shadow);
		shadowOffsetSlider = addSlider(page, DrawerIcons.shadowOffset);
		shadowBlurSlider = addSlider(page, DrawerIcons.shadowBlur);
		return(tabPage);
	}

	/**
	 * Background blur slider, mapped to 0..10 and applied through the Glide blur request in
	 * refreshPreview.
	 */
	private TabPage buildBlurPage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.outline);
		blurSlider = addSlider(page, DrawerIcons.outline);
		return tabPage;
	}

	/**
	 * Built only when reference text exists; its size slider maps to 40..100.
	 */
	private TabPage buildReferencePage() {
		LinearLayout page = createDefaultColumn();
		TabPage tabPage = new TabPage(page);
		tabPage.setIcon(DrawerIcons.referenceText);
		addReferenceStyleButtons(page);
		referenceSizeSlider = addSlider(page, CommonIcons.textSize);
		return tabPage;
	}

	/**
	 * Each button sets one alignment, repaints all toggles and refreshes the preview.
	 */
	private void addAlignmentButtons(LinearLayout page) {
		final LinearLayout.LayoutParams alignParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
		);

		LinearLayout buttonLayout = new LinearLayout(this.getActivity());
		buttonLayout.setLayoutParams(alignParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		// Forcing left-to-right keeps the left, center and right buttons in that order in
		// right-to-left locales.
		buttonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		alignLeftButton = createToggleButton(DrawerIcons.alignLeft);
		buttonLayout.addView(alignLeftButton);
		alignCenterButton = createToggleButton(DrawerIcons.alignCenter);
		buttonLayout.addView(alignCenterButton);
		alignRightButton = createToggleButton(DrawerIcons.alignRight);
		buttonLayout.addView(alignRightButton);
		alignLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setTextAlignment(HorizontalAlign.LEFT);
				updateToggleStates();
				refreshPreview();
			}
		});
		alignCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setTextAlignment(HorizontalAlign.CENTER);
				updateToggleStates();
				refreshPreview();
			}
		});
		alignRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setTextAlignment(HorizontalAlign.RIGHT);
				updateToggleStates();
				refreshPreview();
			}
		});
		page.addView(buttonLayout);
	}

	private void addBoldItalicButtons(LinearLayout page) {
		final LinearLayout.LayoutParams styleParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
		);

		LinearLayout buttonLayout = new LinearLayout(this.getActivity());
		buttonLayout.setLayoutParams(styleParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		boldButton = createToggleButton(DrawerIcons.bold);
		buttonLayout.addView(boldButton);
		italicButton = createToggleButton(DrawerIcons.italic);
		buttonLayout.addView(italicButton);
		boldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setBold(!getTextSettings().isBold());
				updateToggleStates();
				refreshPreview();
			}
		});
		italicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setItalic(!getTextSettings().isItalic());
				updateToggleStates();
				refreshPreview();
			}
		});
		page.addView(buttonLayout);
	}

	/**
	 * The three buttons select one of NONE, SHADOW and GLOW, so only one of them shows as active
	 * at a time.
	 */
	private void addShadowOptions(LinearLayout page) {
		final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
		);

		LinearLayout buttonLayout = new LinearLayout(this.getActivity());
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		noneButton = createToggleButton(DrawerIcons.styleNone);
		buttonLayout.addView(noneButton);
		shadowButton = createToggleButton(DrawerIcons.styleShadow);
		buttonLayout.addView(shadowButton);
		glowButton = createToggleButton(DrawerIcons.styleGlow);
		buttonLayout.addView(glowButton);

		noneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setShadowType(ShadowType.NONE);
				updateToggleStates();
				refreshPreview();
			}
		});

		shadowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setShadowType(ShadowType.SHADOW);
				updateToggleStates();
				refreshPreview();
			}
		});

		glowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTextSettings().setShadowType(ShadowType.GLOW);
				updateToggleStates();
				refreshPreview();
			}
		});

		page.addView(buttonLayout);
	}

	/**
	 * Tints each built button by whether its setting is on. The null checks cover buttons that are
	 * never created, such as the reference toggles when there is no reference text.
	 */
	private void updateToggleStates() {
		TextImageSettings settings = getTextSettings();

		if (alignLeftButton != null)
			updateButtonTint(alignLeftButton, DrawerIcons.alignLeft, settings.getTextAlignment() == HorizontalAlign.LEFT);
		if (alignCenterButton != null)
			updateButtonTint(alignCenterButton, DrawerIcons.alignCenter, settings.getTextAlignment() == HorizontalAlign.CENTER);
		if (alignRightButton != null)
			updateButtonTint(alignRightButton, DrawerIcons.alignRight, settings.getTextAlignment() == HorizontalAlign.RIGHT);
		if (boldButton != null)
			updateButtonTint(boldButton, DrawerIcons.bold, settings.isBold());
		if (italicButton != null)
			updateButtonTint(italicButton, DrawerIcons.italic, settings.isItalic());
		if (noneButton != null)
			updateButtonTint(noneButton, DrawerIcons.styleNone, settings.getShadowType() == ShadowType.NONE);
		if (shadowButton != null)
			updateButtonTint(shadowButton, DrawerIcons.styleShadow, settings.getShadowType() == ShadowType.SHADOW);
		if (glowButton != null)
			updateButtonTint(glowButton, DrawerIcons.styleGlow, settings.getShadowType() == ShadowType.GLOW);
		if (referenceBoldButton != null)
			updateButtonTint(referenceBoldButton, DrawerIcons.bold, settings.isReferenceBold());
		if (referenceItalicButton != null)
			updateButtonTint(referenceItalicButton, DrawerIcons.italic, settings.isReferenceItalic());
	}

	/**
	 * Loads a fresh drawable from the resource each time, so the tint of one button does not
	 * affect another drawable.
	 */
	private void updateButtonTint(ImageButton button, int drawableRes, boolean isActive) {
		button.setImageDrawable(ImageUtils.tint(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), drawableRes, null),
						isActive ? getAccentColor() : Color.GRAY));
	}

	private ImageButton createToggleButton(int iconResId) {
		ImageButton button = new ImageButton(this.getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
		);
		button.setLayoutParams(params);
		button.setImageResource(iconResId);
		return button;
	}

	/**
	 * Uses the first entry of the "watermark" image set, or null when the set is missing or empty.
	 */
	private String getWatermarkPath() {
		Section watermarks = getAppConfig().getImageSets().get("watermark");
		if ((watermarks == null) || watermarks.isEmpty())
			return(null);

		return(watermarks.get(0).getFilename());
	}

	/**
	 * The watermark bitmap is loaded once and cached. It is scaled to a configured percent of
	 * baseImage's width, with its height taken from its own aspect ratio, and placed by the
	 * configured position and margin. For example, with a 1080px image and 20 percent, the width
	 * is 216; a 400x100 watermark then gets a height of 54.
	 */
	private void drawWatermark(Canvas canvas)
	{
		String watermark_path = getWatermarkPath();
		if (StringUtils.isNotEmpty(watermark_path)) {
			if (watermarkBitmap == null) {
				watermarkBitmap = ImageUtils.loadAssetBitmap(this.getAssetContext(), watermark_path);
			}

			SettingsList config_settings = getSettings();
			int margin = config_settings.getInt("text-on-image-watermark-margin");
			int desired_width_percent = config_settings.getInt("text-on-image-watermark-width");
			WatermarkPosition watermarkPosition = WatermarkPosition.fromString(config_settings.getString("text-on-image-watermark-position"));

			int desired_width = baseImage.getWidth() * desired_width_percent / 100;
			int calculated_height = (int)(desired_width * ((double)watermarkBitmap.getHeight() / watermarkBitmap.getWidth()));
			Position position = WatermarkPosition.computePosition(watermarkPosition, baseImage.getWidth(), baseImage.getHeight(), desired_width, calculated_height, margin);

			Rect destRect = new Rect();
			destRect.set(position.getX(), position.getY(), position.getX() + desired_width, position.getY() + calculated_height);

			canvas.drawBitmap(watermarkBitmap, null, destRect, null);
		}
	}

	@Override
	public void onAttach(Context context)
	{
		// Contexts that are not activities leave listener null; an activity that does not
		// implement the interface fails here.
		super.onAttach(context);
		if (context instanceof Activity)
		{
			try
			{
				listener = (OnTextSelectedListener) context;
			}
			catch (ClassCastException e)
			{
				throw new ClassCastException(context.toString() + " must implement OnSelectedTextListener");
			}
		}
	}

	/**
	 * The order matters: the style and font load before the tabs are built, so applyTextStyle can
	 * set every control from them. The preview is sized before the first render.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(Layouts.textOnImage, container, false);

		Bundle args = getArguments();
		if (args != null) {
			text = args.getString("text");
			refText = args.getString("ref-text");
			String book_ref = args.getString("reference");
			// The project and entry are looked up from the serialized reference; entry stays null
			// when the project is not found.
			reference = new BookReference(book_ref);
			project = getAppLibrary().getProject(reference.getCollectionId());
			if (project != null) {
				entry = project.getEntry(reference.getEntryId());
			}
		}

		loadTextStyle();
		lastRenderParams = null;  // force clearing out of anything in cached backgrounds
		loadFont();

		// registerForActivityResult has to be called before the fragment is started, so
		// registration happens while the view is created.
		registerPhotoPicker();

		prepareView();

		imagePreview = rootView.findViewById(ids.imagePreview);
		imagePreview.setAdjustViewBounds(true);
		imagePreview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both detectors see every event, and returning true keeps the rest of the gesture
				// coming to this view.
				gestureDetector.onTouchEvent(event);
				scaleDetector.onTouchEvent(event);
				return true;
			}
		});
		gestureDetector = new GestureDetectorCompat(imagePreview.getContext(), new DoubleTapScrollListener());
		scaleDetector = new ScaleGestureDetector(imagePreview.getContext(), new ScaleListener());

		setupTabs();
		applyTextStyle();
		// The first render fits the text size to the image.
		needsRedraw = true;
		layoutPreview();
		refreshPreview();

		return rootView;
	}


	/**
	 * Seeds bold, italic and color from the "ui.text-on-image" style. When a color is set, the hue
	 * field is taken from it so the hue bar starts at that color.
	 */
	private void loadTextStyle()
	{
		// Initialize text style from settings
		textSettings = new TextImageSettings();

		// check for bold
		String weight = getAppConfig().getStyleValue("ui.text-on-image", "font-weight");
		if (StringUtils.isNotEmpty(weight) && weight.equals("bold"))
			textSettings.setBold(true);

		// check for italic
		String style = getAppConfig().getStyleValue("ui.text-on-image", "font-style");
		if (StringUtils.isNotEmpty(style) && style.equals("italic"))
			textSettings.setItalic(true);

		// check for color
		String text_color = getAppConfig().getStyleValue("ui.text-on-image", "color");
		if (StringUtils.isNotEmpty(text_color))
		{
			int color_value = ImageUtils.parseColor(text_color, Color.WHITE);
			textSettings.setTextColor(color_value);
			hue = (int) getCurrentHsv()[0];
		}
	}

	/**
	 * Prefers the project's font for the current entry and falls back to the app's default font
	 * family. The name is stored in the settings, then resolved into typefaces.
	 */
	private void loadFont()
	{
		String font_name = null;
		if ((entry != null) && (project != null))
		{
			font_name = project.getFontName(entry);
		}

		if (StringUtils.isEmpty(font_name))
		{
			font_name = getAppConfig().getFonts().getDefault().getFamily();
		}

		getTextSettings().setFontName(font_name);

		reloadFont();
	}

	/**
	 * Resolves the stored font name into the typeface set renderText draws with; it must run after
	 * any font name change.
	 */
	private void reloadFont() {
		String fontname = getTextSettings().getFontName();
		typefaces = getFontLoader().loadFontFamily(getContext(), getAppLibrary(), fontname);
	}

	/**
	 * The picked image is not applied here. The resolved file path goes to the host through
	 * onImageSelected.
	 */
	private void registerPhotoPicker() {
		if (isPhotoPickerAvailable()) {
			photoPickerLauncher = registerForActivityResult(
							new ActivityResultContracts.PickVisualMedia(),
							uri -> {
								if (uri != null) {
									String real_path = getFileManager().getPathFromUri(uri);

									Log.d("AB-PhotoPicker", "Selected URI: " + uri);
									Log.d("AB-PhotoPicker", "Selected Filename: " + real_path);

									listener.onImageSelected(real_path);
								} else {
									Log.d("AB-PhotoPicker", "No media selected");
								}
							});
		}
	}

	private boolean isPhotoPickerAvailable() {
		return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(getContext());
	}

	/**
	 * True only when the arguments hold a non-empty serialized reference, which newInstance stores
	 * only for a non-null reference.
	 */
	public boolean hasReference() {
		Bundle args = getArguments();
		if (args != null)
		{
			String book_ref = args.getString("reference");
			return(StringUtils.isNotEmpty(book_ref));
		}

		return false;
	}

	private LinearLayout createDefaultColumn() {
		return createColumnLayout(10);
	}

	/**
	 * Vertical column filling the width, with the given top padding in dp.
	 */
	private LinearLayout createColumnLayout(int verticalPadding) {
		LinearLayout column = new LinearLayout(getActivity());
		column.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
		));
		column.setPadding(0, dpToPx(verticalPadding), 0, 0);
		column.setOrientation(LinearLayout.VERTICAL);
		return(column);
	}

	private ValueSlider addSlider(ViewGroup parent, int iconId) {
		return addSliderRow(parent, iconId, dpToPx(18), dpToPx(6));
	}

	/**
	 * Each slider row is an icon plus a weighted slider. Every progress change updates the
	 * settings through onSliderChanged and then refreshes the preview.
	 */
	private ValueSlider addSliderRow(ViewGroup parent, int iconId,
	                                 int paddingLeft, int paddingTop) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(paddingLeft, paddingTop, dpToPx(18), 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView icon = new ImageView(getActivity());
		icon.setLayoutParams(new LinearLayout.LayoutParams(
				dpToPx(36),
				LinearLayout.LayoutParams.MATCH_PARENT
		));
		icon.setPadding(dpToPx(6), 0, dpToPx(6), 0);
		icon.setImageResource(iconId);
		icon.setColorFilter(getIconColor());
		layout.addView(icon);

		ValueSlider slider = new ValueSlider(getActivity());
		LinearLayout.LayoutParams slider_params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.MATCH_PARENT
		);
		slider_params.weight = 1;
		slider_params.setMargins(0,0,0,0);

		slider.setLayoutParams(slider_params);
		slider.setPadding(dpToPx(4), dpToPx(8), 0, dpToPx(8));
		slider.setBarColor(getSliderBarColor());
		slider.setProgressColor(getSliderProgressColor());
		slider.setProgressListener(new ValueSlider.ProgressListener() {
			@Override
			public void onProgressChanged(ValueSlider valueSlider, int progress) {
				onSliderChanged(valueSlider, progress);
				refreshPreview();
			}
		});
		layout.addView(slider);

		parent.addView(layout);
		return slider;
	}

	/**
	 * The ranges here must match those in onSliderChanged, or the sliders jump when first touched.
	 * For example, an opacity of 0.1 on 0..0.2 shows progress 50.
	 */
	private void syncSliders(TextImageSettings settings)
	{
		if (sizeSlider != null) {
			setSliderValue(sizeSlider, settings.getTextSize(),
							getTextSizeMin(), getTextSizeMax());
		}

		if (opacitySlider != null) {
			setSliderValue(opacitySlider, settings.getOverlayOpacity(),
							0.0f, 0.2f);
		}

		if (rotationSlider != null) {
			setSliderValue(rotationSlider, settings.getRotation(),
							-20.0f, 100.0f);
		}

		updateWidthSlider();

		if (spacingSlider != null) {
			setSliderValue(spacingSlider, settings.getSpacing(),
							50.0f, 100.0f);
		}

		if (shadowSlider != null) {
			setSliderValue(shadowSlider, settings.getShadow(),
							-100.0f, 100.0f);
		}

		if (shadowOffsetSlider != null) {
			setSliderValue(shadowOffsetSlider, settings.getShadowOffset(),
							-80.0f, 80.0f);
		}

		if (shadowBlurSlider != null) {
			setSliderValue(shadowBlurSlider, settings.getShadowBlur(),
							-100.0f, 100.0f);
		}

		if (blurSlider != null) {
			setSliderValue(blurSlider, settings.getBlur(),
							0.0f, 10.0f);
		}

		if (lineSpacingSlider != null) {
			setSliderValue(lineSpacingSlider, settings.getLineSpacing(),
							0.0f, 0.2f);
		}

		if (referenceSizeSlider != null) {
			setSliderValue(referenceSizeSlider, settings.getReferenceSize(),
					40.0f, 100.0f);
		}
	}

	/**
	 * Finds the slider by identity and maps its progress into the matching setting. Width goes
	 * through applyScale so the alignment anchor stays put; the size uses the current textSizeMax
	 * as its top.
	 */
	private void onSliderChanged(View slider, int progress)
	{
		TextImageSettings textSettings = getTextSettings();

		if (slider == sizeSlider)
		{
			float value = mapProgressToValue(progress, getTextSizeMin(), getTextSizeMax());
			textSettings.setTextSize(SizeUnit.PERCENT, value);
		}
		else if (slider == opacitySlider)
		{
			float value = mapProgressToValue(progress, 0.0f, 0.2f);
			textSettings.setOverlayOpacity(value);
		}
		else if (slider == rotationSlider)
		{
			int value = mapProgressToIntValue(progress, -20, 100);
			textSettings.setRotation(SizeUnit.PERCENT, value);
		}
		else if (slider == widthSlider)
		{
			applyScale(mapProgressToValue(progress, 20, 100));
		}
		else if (slider == spacingSlider)
		{
			int value = mapProgressToIntValue(progress, 50, 100);
			textSettings.setSpacing(value);
		}
		else if (slider == shadowSlider)
		{
			textSettings.setShadow(mapProgressToIntValue(progress, -100, 100));
		}
		else if (slider == shadowOffsetSlider)
		{
			textSettings.setShadowOffset(mapProgressToIntValue(progress, -80, 80));
		}
		else if (slider == shadowBlurSlider)
		{
			textSettings.setShadowBlur(mapProgressToIntValue(progress, -100, 100));
		}

		else if (slider == blurSlider)
		{
			textSettings.setBlur(mapProgressToIntValue(progress, 0, 10));
		}
		else if (slider == lineSpacingSlider)
		{
			textSettings.setLineSpacing(mapProgressToValue(progress, 0.0f, 0.2f));
		}
		else if (slider == referenceSizeSlider) {
			textSettings.setReferenceSize(mapProgressToIntValue(progress, 40, 100));
		}
	}

	private int getSliderBarColor() {
		return getColorSetting("SliderBarColor", Color.LTGRAY);
	}

	private int getSliderProgressColor()
	{
		return getColorSetting("SliderProgressColor", Color.GRAY);
	}

	/**
	 * 361 pixels cover every whole degree from 0 to 360 inclusive, so each pixel holds one fully
	 * saturated, full-brightness hue.
	 */
	private Bitmap createHueGradient() {
		int width = 361;
		Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[width];
		float[] hsv = new float[3];
		hsv[1] = 1f;
		hsv[2] = 1f;
		for (int i = 0, c = 0; c <= 360; c++, i++) {
			hsv[0] = c;
			pixels[i] = Color.HSVToColor(hsv);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, 1);
		return bitmap;
	}

	private void updateHueBar() {
		// Skipped until the view has been laid out; the layout-change listener calls it again
		// then.
		if (huePreview.getWidth() > 0) {
			Bitmap bitmap = createHueBitmap(huePreview.getWidth());
			huePreview.setImageBitmap(bitmap);
		}
	}

	private void updateSvBar() {
		if ((colorPreview.getWidth() > 0) && (colorPreview.getHeight() > 0)) {
			Bitmap bitmap = createSvBitmap(colorPreview.getWidth(), colorPreview.getHeight());
			colorPreview.setImageBitmap(bitmap);
		}
	}

	private int getHandlePadding() {
		return(dpToPx(16));
	}

	/**
	 * Inverse of the indicator position in createHueBitmap. For a 400px view with 40px handle
	 * padding, the bar is 320px wide, and a touch at x=200 gives 160 * 360 / 320 = 180 degrees.
	 * Integer division truncates, and the result is clamped to 0..360.
	 */
	private int computeHueFromX(int touchX) {
		int barWidth = huePreview.getWidth() - 2 * getHandlePadding();
		int degrees = (touchX - getHandlePadding()) * 360 / barWidth;
		return Math.max(0, Math.min(degrees, 360));
	}

	/**
	 * hueBarCache is created at the first width seen and created again when the width changes.
	 */
	private Bitmap createHueBitmap(int w) {
		int h = dpToPx(36);

		if (hueBarBitmap == null) {
			hueBarBitmap = createHueGradient();
		}

		Canvas canvas;
		int padding = dpToPx(6);
		int indicatorPadding = getHandlePadding();

		if (hueBarCache == null || hueBarCache.getWidth() != w) {
			hueBarCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		canvas = new Canvas(hueBarCache);

		// Fully clear the canvas
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Rect dest = new Rect(indicatorPadding, padding, w - indicatorPadding, h - padding);
		canvas.drawBitmap(hueBarBitmap, null, dest, null);

		// Draw Indicator
		int x = (int) (hue / 360f * (w - 2 * indicatorPadding) + indicatorPadding);
		Paint paint = new Paint();
		float[] hsv = new float[]{hue, 1f, 1f};
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.HSVToColor(hsv));
		RectF indicatorRect = new RectF(x - dpToPx(6), dpToPx(3), x + dpToPx(6), h - dpToPx(3));
		canvas.drawRoundRect(indicatorRect, dpToPx(3), dpToPx(3), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getIconColor());
		paint.setStrokeWidth(ImageUtils.toPixels(getContext(), 2.5f));
		canvas.drawRoundRect(indicatorRect, dpToPx(3), dpToPx(3), paint);

		return hueBarCache;
	}

	/**
	 * A color with zero brightness converts to saturation 0, so the saturation last picked on the
	 * pane is used instead to keep the indicator where the user left it.
	 */
	private float[] getCurrentHsv() {
		float[] hsv = new float[3];
		Color.colorToHSV(getTextColor(), hsv);
		if (hsv[2] == 0)
			hsv[1] = saturation;
		return(hsv);
	}

	/**
	 * Only the hue component changes; saturation and brightness come from the current color.
	 */
	private void applyHueColor(int newHue) {
		float[] hsv = getCurrentHsv();
		hsv[0] = newHue;
		getTextSettings().setTextColor(Color.HSVToColor(hsv));
	}

	/**
	 * Paints a 101x101 grid with brightness falling from 1 at the top row to 0 at the bottom and
	 * saturation rising from 0 to 1 across, using the hue field. It is stretched into the padded
	 * view area. The indicator sits at the color's saturation and brightness, the reverse of
	 * computeSvColor, and is outlined in black on light, unsaturated colors and in white
	 * otherwise.
	 */
	private Bitmap createSvBitmap(int w, int h) {
		int bri_range = 100;
		int sat_range = 100;
		int size = bri_range + 1;

		if (svBarBitmap == null) {
			svBarBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		float[] hsv = getCurrentHsv();
		int padding = dpToPx(8);

		// Repaint the saturation/brightness pane for the current hue
		int[] pixels = new int[size * size];
		int i = 0;
		for (int bri_v = bri_range; bri_v >= 0; bri_v--)
		{
			for (int sat_v = 0; sat_v <= sat_range; sat_v++) {
				float sat = (float) sat_v / sat_range;
				float bri = (float) bri_v / (float) bri_range;
				pixels[i++] = Color.HSVToColor(new float[]{hue, sat, bri});
			}
		}
		svBarBitmap.setPixels(pixels, 0, size, 0, 0, size, size);

		Bitmap paneBitmap = svBarBitmap;
		Canvas canvas;

		// The cache is rebuilt only when the view size changes; otherwise it is cleared and
		// redrawn in place.
		if ((svBarCache != null) && ((svBarCache.getWidth() != w) || (svBarCache.getHeight() != h)))
		{
			svBarCache.recycle();
			svBarCache = null;
		}

		if (svBarCache == null) {
			svBarCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		canvas = new Canvas(svBarCache);

		// Fully clear the canvas
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Rect dest = new Rect(padding, padding, w - padding, h - padding);
		canvas.drawBitmap(paneBitmap, null, dest, null);

		// Draw Indicator
		float s = hsv[1];
		float bri = hsv[2];

		int x = (int) (s * (w - 2 * padding) + padding);
		int y = (int) ((1 - bri) * (h - 2 * padding) + padding);
		int r = dpToPx(6);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getTextColor());
		canvas.drawCircle(x, y, r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(hsv[1] < 0.4 && hsv[2] > 0.6 ? Color.BLACK : Color.WHITE);
		paint.setStrokeWidth(dpToPx(3));
		canvas.drawCircle(x, y, r, paint);

		return svBarCache;
	}

	private boolean isImageSaved(String fullpath) {
		// Writes the current composed image as a JPEG at quality 90; used for file export and for
		// the video's still frame.
		int quality = 90;
		return(ImageUtils.saveJpeg(baseImage, fullpath, quality));
	}


	// save image to gallery
	private Uri saveImageToGallery(String filename) {
		// Saves under a relative folder built from the export folder and the library's folder
		// name, and returns the gallery Uri or null.
		String relative_path = FileUtils.combine(getFileManager().getRelativeFolder(filename), getAppLibrary().getFolderName());
		return(ImageUtils.saveToGallery(getGalleryContext(), baseImage, filename, 90, relative_path));
	}

	private void scanFile(String fullpath) {
		FileUtils.scanMediaFile(getHostActivity(), fullpath);
	}

	private void startPickImage() {
		// Uses the system photo picker when present, otherwise the legacy content chooser.
		if (isPhotoPickerAvailable())
			launchPhotoPicker();
		else
			pickImageLegacy();
	}

	public void pickImageLegacy() {
		// The legacy path does nothing on Android 13 and later. When the permission is not granted
		// yet, the request is made and nothing is launched. The chooser is started from the
		// activity, so its result arrives at the activity rather than at this fragment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return;

		PermissionHelper permissions = getPermissions();
		if (permissions.checkAndRequest(210)) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"}); // Allow only JPEG and PNG
			Activity activity = getActivity();
			if (activity != null) {
				activity.startActivityForResult(intent, 2000);
			}
		}
	}

	private void launchPhotoPicker() {
		photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
				.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
				.build());
	}

	/**
	 * An empty path keeps the current image setting, but the bitmaps are still dropped and the
	 * preview reloaded.
	 */
	public void onImagePicked(String fullpath) {
		if (StringUtils.isNotEmpty(fullpath)) {
			getTextSettings().setImage(ImageSource.STORAGE, fullpath);
		}

		recycleBitmaps();
		refreshPreview();
	}

	// refresh preview
	private void refreshPreview()
	{
		if (isRendering)
			return;

		isRendering = true;
		TextImageSettings settings = getTextSettings();
		if (backgroundBitmap == null) {
			switch (settings.getImageSource()) {
				case ASSETS:
					backgroundBitmap = ImageUtils.loadAssetBitmap(getAssetContext(), pickBackgroundPath());
					break;
				case STORAGE:
					backgroundBitmap = BitmapFactory.decodeFile(pickBackgroundPath());
					break;
			}

			if (backgroundBitmap == null) {
				backgroundBitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(backgroundBitmap);
				canvas.drawColor(Color.BLACK);
			}

			// A new background invalidates the cached blur and shadow results.
			lastRenderParams = null;
		}

		if (backgroundBitmap != null) {

			int newBlur = Math.max(0, Math.min(100, settings.getBlur()));
			if ((newBlur > 0) && ((lastRenderParams == null) || (settings.getBlur() != lastRenderParams.getBlur()))) {
				int size = Math.round(Math.min(backgroundBitmap.getWidth(), backgroundBitmap.getHeight()) * newBlur / 200.0f);
				size = Math.min(50, size);
				size = Math.max(1, size);

				BlurTransformation bt = new BlurTransformation(size, 0.33f);
				Glide.with(getHostActivity())
								.asBitmap()
								.load(backgroundBitmap)
								.transform(bt)
								.listener(new BlurRequestListener())
								.submit();
			} else {
				if (settings.getBlur() > 0)
					renderText(filteredBitmap);
				else
					renderText(backgroundBitmap);
			}
		}

	}

	/**
	 * Last blurred background from Glide, reused while the blur value is unchanged.
	 */
	private Bitmap filteredBitmap;

	/**
	 * This listener is attached to the blur request. Both callbacks finish the render that
	 * refreshPreview started, so isRendering is cleared on success and on failure. Glide calls
	 * them on its own thread for a submitted request, so each hands the render to the UI thread.
	 */
	private class BlurRequestListener implements RequestListener<Bitmap> {
		/**
		 * Bound to the main looper so the posted renders run on the UI thread.
		 */
		private final Handler uiHandler = new Handler(Looper.getMainLooper());

		@Override
		public boolean onLoadFailed(GlideException error, Object model, Target<Bitmap> target, boolean isFirstResource) {
			uiHandler.post(new Runnable()
			{
				@Override
				public void run() {
					// When the blur fails, the unblurred background is rendered, so isRendering is
					// still cleared.
					renderText(backgroundBitmap);
				}
			});
			// Returning false lets Glide go on with its usual handling of the result.
			return(false);
		}

		@Override
		public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			uiHandler.post(new Runnable()
			{
				@Override
				public void run() {
					filteredBitmap = resource;
					renderText(filteredBitmap);
				}
			});
			return(false);
		}
	}

	/**
	 * Composes one frame into baseImage, and only while a refresh is in progress. The shadow
	 * effect is rebuilt only when blur or shadow settings changed since lastRenderParams.
	 * baseImage is created at the source size, or at half size in RGB_565 when memory runs out.
	 * The source is drawn scaled whenever the widths differ, then the watermark, then the text.
	 * The settings are snapshotted at the end for the next comparison.
	 */
	private void renderText(Bitmap sourceBitmap) {
		if (isRendering) {
			TextImageSettings settings = getTextSettings();

			Bitmap bitmapToUse;
			if (getTextSettings().hasShadowEffect()) {
				if ((lastRenderParams == null) ||
								(settings.getBlur() != lastRenderParams.getBlur()) ||
								(settings.getShadow() != lastRenderParams.getShadow()) ||
								(settings.getShadowOffset() != lastRenderParams.getShadowOffset()) ||
								(settings.getShadowBlur() != lastRenderParams.getShadowBlur())) {
					recycleShadowBitmap();
					int shadow = settings.getShadow();
					int shadowOffset = settings.getShadowOffset();
					int shadowBlur = settings.getShadowBlur();
					shadowBitmap = ImageUtils.applyEffects(sourceBitmap, shadowOffset, shadow, shadowBlur);
				}

				bitmapToUse = shadowBitmap;
			} else {
				// Without a shadow effect, the source (the blurred copy when the blur is on) is drawn.
				bitmapToUse = sourceBitmap;
			}

			// baseImage is allocated only after recycleBitmaps clears it, so one size holds for
			// every render until the background changes.
			if (baseImage == null) {
				Bitmap.Config config = getConfig(bitmapToUse);
				try {
					baseImage = Bitmap.createBitmap(bitmapToUse.getWidth(), bitmapToUse.getHeight(), config);
				} catch (OutOfMemoryError e) {
					baseImage = Bitmap.createBitmap(bitmapToUse.getWidth() / 2, bitmapToUse.getHeight() / 2, Bitmap.Config.RGB_565);
				}
			}
			Canvas canvas = new Canvas(baseImage);

			// Draw the original image onto the canvas
			if (bitmapToUse.getWidth() == baseImage.getWidth())
				canvas.drawBitmap(bitmapToUse, 0, 0, null);
			else {
				Rect bounds = new Rect();
				bounds.set(0, 0, baseImage.getWidth() - 1, baseImage.getHeight() - 1);
				canvas.drawBitmap(bitmapToUse, null, bounds, null);
			}
			int height = baseImage.getHeight();

			drawWatermark(canvas);

			if (StringUtils.isNotEmpty(text)) {
				if (needsRedraw) {
					// First fit: measureText gives pixels, so multiplying by 100 and dividing by
					// the image height gives percent of height. The size shrinks by 0.5 until the
					// text takes no more than 80 percent. Starting from that size, it grows by 2
					// until the text reaches 90 percent, and that size becomes textSizeMax; then
					// the starting size is restored. For a 1000px image with an 850px block, 85
					// percent triggers the shrink step.
					float percentage = (measureText() * 100);
					float percent_text_height;
					while (true) {
						percent_text_height = percentage / height;
						if (percent_text_height > 80.0f) {
							settings.setTextSize(SizeUnit.PERCENT, settings.getTextSize() - 0.5f);
							percentage = (measureText() * 100);
						} else
							break;
					}

					float startingTextSize = settings.getTextSize();
					while (true) {
						percent_text_height = (measureText() * 100) / height;
						if (percent_text_height < 90.0f)
							settings.setTextSize(SizeUnit.PERCENT, settings.getTextSize() + 2.0f);
						else
							break;
					}
					textSizeMax = settings.getTextSize();
					settings.setTextSize(SizeUnit.PERCENT, startingTextSize);

					// The slider is placed against the newly found maximum so its range covers the
					// fitted sizes.
					setSliderValue(sizeSlider, settings.getTextSize(), getTextSizeMin(), getTextSizeMax());

					// The text starts vertically centered; onScroll switches the alignment to NONE
					// once the user drags it.
					settings.setTextTop(SizeUnit.PERCENT, 0);
					settings.setVerticalAlignment(Alignment.CENTER);
				}

				// The renderer positions in percent, so the image size is stored again in case
				// measureText did not run.
				getTextSettings().setImageWidth(baseImage.getWidth());
				getTextSettings().setImageHeight(baseImage.getHeight());
				textHeight = getTextRenderer().drawTextBlock(canvas, getTextSettings(), typefaces, text, refText);
			}

			needsRedraw = false;
			isRendering = false;

			if (lastRenderParams == null)
				lastRenderParams = new TextImageSettings();
			lastRenderParams.copyFrom(settings);

			Activity activity = getActivity();
			if (activity != null) {
				// The blur callback hands its render to the UI thread too, so runOnUiThread updates
				// the preview at once.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						imagePreview.setImageBitmap(baseImage);
						imagePreview.requestLayout();
					}
				});
			}
		}
	}

	/**
	 * When no image is set, a random background from the configured list is chosen and stored in
	 * the settings, so later reloads reuse the same image instead of choosing again.
	 */
	private String pickBackgroundPath() {
		if (!getTextSettings().hasImage()) {
			Section backgrounds = getBackgroundList();
			if ((backgrounds != null) && !backgrounds.isEmpty()) {
				final Random rand = new Random();

				final int i = rand.nextInt(backgrounds.size());
				getTextSettings().setImage(ImageSource.ASSETS, backgrounds.get(i).getFilename());
			}
		}

		// If the background list is missing or empty and no image is set, this returns whatever
		// path the settings hold, and the caller falls back to the black canvas when decoding fails.
		return(getTextSettings().getImagePath());
	}

	/**
	 * Leaves 220dp below the preview for the controls. For example, with a 2000px screen, a 150px
	 * toolbar and 605px for 220dp, the limit is 1245px: a desired height of 1080 keeps wrap
	 * content, while 1400 is fixed at 1245.
	 */
	private void layoutPreview() {
		int desiredHeight = getPreviewHeight();
		int screenHeight = getScreenHeight();

		int toolbarHeight = getMainScreen().getToolbarHeight();

		int verticalSpaceForText = dpToPx(220);
		int max_height = screenHeight - toolbarHeight - verticalSpaceForText;

		int previewHeight;
		if (max_height >= desiredHeight)
			previewHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
		else {
			previewHeight = max_height;
		}

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, previewHeight);
		imagePreview.setLayoutParams(params);
	}

	/**
	 * Drags move the text block, and a double tap asks the host to edit the text.
	 */
	private class DoubleTapScrollListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent event)
		{
			// Claiming the down event is what lets GestureDetector report the scroll and
			// double-tap events that follow.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// Ignored during a pinch, so scaling does not also move the block.
			if (isScaling == false)
			{
				if (baseImage != null)
				{
					TextImageSettings settings = getTextSettings();

					// Converts preview pixels to image pixels; with a 1080px image in a 360px view
					// the ratio is 3, so a 10px drag moves the text 30px.
					float ratio = (float) baseImage.getWidth() / imagePreview.getWidth();
					int x = sizeToPixels(settings.getTextLeft()) - (int) (distanceX * ratio);
					x = Math.max(x, sizeToPixels(3.0f));
					// Left stays at least 3 percent and at most 100 minus the width minus 3, so
					// the block keeps a margin on both sides.
					settings.setTextLeft(Math.min(pixelsToPercentWidth(x), 100 - settings.getTextWidth() - 3.0f));

					int y1 = percentToPixelsHeight(settings.getTextTop());
					int y0 = percentToPixelsHeight(3.0f);
					// Top stays between 3 percent and the point where the block's last measured
					// height plus a 3 percent margin meets the bottom; it is never below 0.
					int y = Math.min(Math.max(y1 - (int) (distanceY * ratio), y0), Math.max(0, baseImage.getHeight() - textHeight - percentToPixelsHeight(3.0f)));
					settings.setTextTop(SizeUnit.PERCENT, pixelsToPercentHeight(y));
					// NONE keeps the renderer at the dragged top instead of recentering.
					settings.setVerticalAlignment(Alignment.NONE);

					refreshPreview();
				}
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// Edit requests go to the host only when the project enables the edit feature.
			editTextOnImage();
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return true;
		}
	}

	/**
	 * Pinching scales the current width by the gesture factor, so 40 percent at a factor of 1.1
	 * becomes 44, and then clamps and re-anchors it in applyScale.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			TextImageSettings settings = getTextSettings();
			float newWidth = (settings.getTextWidth() * detector.getScaleFactor());

			applyScale(newWidth);

			updateWidthSlider();
			refreshPreview();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			isScaling = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
			isScaling = false;
		}
	}

	/**
	 * Pixels to percent of baseImage's width, computed in double before narrowing; 540 of 1080
	 * gives 50.
	 */
	public float pixelsToPercentWidth(int pixels) {
		return((float)((double)pixels * 100 / baseImage.getWidth()));
	}

	public float pixelsToPercentHeight(int pixels) {
		return((float)((double)pixels * 100 / baseImage.getHeight()));
	}

	/**
	 * Percent of baseImage's height to pixels, truncating; 3 percent of 1000 gives 30.
	 */
	public int percentToPixelsHeight(float percent) {
		return((int)(percent * baseImage.getHeight() / 100));
	}

	private int getColorSetting(String key, int defaultColor) {
		// Looks the key up in the current theme's color scheme and falls back to the given color
		// when it is missing or unparsable.
		return ImageUtils.parseColor(getAppConfig().getColorScheme().getColor(key, getAppConfig().getThemeName()), defaultColor);
	}

	private int getTextColorSetting() {
		return(getColorSetting("TextColor", Color.BLACK));
	}

	private int getIconColor() {
		return(getColorSetting("TextColor", Color.DKGRAY));
	}

	private int getTextColor() {
		// The text color is stored as a string, so it is parsed each time, with white as the
		// fallback.
		return ImageUtils.parseColor(getTextSettings().getTextColor(), Color.WHITE);
	}

	private TextImageSettings getTextSettings() {
		return(textSettings);
	}

	private String getShareTitle() {
		return getAppLibrary().getShareTitle(reference);
	}

	/**
	 * Export type 2 means share and any other value means save. Each uses its own permission
	 * request code.
	 */
	public void exportImage(int exportType) {
		int request_code;
		if (exportType == 2) {
			request_code = 205;
		} else {
			request_code = 204;
		}

		PermissionHelper permissions = getPermissions();
		boolean has_permission = permissions.isAllowed(request_code);

		// ensureGranted is called only when the permission is allowed for this request code; if
		// either check fails, nothing is exported.
		if (has_permission)
			has_permission = permissions.ensureGranted(request_code);

		if (has_permission) {
			// save off image
			String filename = getExportPath(reference, "jpg");

			Uri uri = null;
			// With scoped storage only a file name is used, and the image goes to the gallery.
			// Otherwise the JPEG is written to the export path, and its folder is created first.
			// Either way, a null Uri ends the export without a message.
			if (DeviceUtils.useScopedStorage()) {
				filename = getExportName(reference) + ".jpg";
				uri = saveImageToGallery(filename);
			} else {
				String output_dir = FileHelper.getParent(filename);
				FileHelper.createFolder(output_dir);
				if (isImageSaved(filename)) {
					uri = getFileManager().getUriForFile(new File(filename));
					scanFile(filename);
				}
			}

			if (uri != null) {
				if (exportType == 2) {
					ShareHelper shareHelper = new ShareHelper(getActivity(), getShareSettings());
					logShare("image", reference);
					shareHelper.shareImage(getLocalString("Share_Image"), uri, getShareTitle());
				} else {
					Uri gallery_uri = null;
					// The save callback gets a gallery Uri only under scoped storage; otherwise it
					// gets the file path alone.
					if (DeviceUtils.useScopedStorage()) {
						gallery_uri = uri;
					}

					getExportHost().onImageExported(filename, gallery_uri);
				}
			}
		}
	}

	private ExportHost getExportHost() {
		return(getHostActivity().getCallback());
	}

	/**
	 * Looks up the media option of the reference's chapter, so entry must be set. WebM sources are
	 * refused on devices without WebM support. After the permission checks, a progress dialog
	 * opens, and prepareMedia reports through ExportCallback, which either proceeds to exportVideo
	 * or starts an audio download.
	 */
	public void exportVideoFlow(int exportType) {
		this.exportType = exportType;

		int book_chapter = reference.getChapterNumber();
		MediaOption videoOption = entry.getChapter(book_chapter).getMediaOption();

		boolean ok = true;
		if (videoOption.getFile().getContentType() == ContentType.MEDIA_WEBM) {
			ok = MediaSupport.isWebmSupported();
			if (!ok)
				showMessage(getLocalString("Message_Feature_Not_Supported_On_Device"));
		}

		if (ok) {
			int request_code;
			// Share and save use separate permission request codes, as in exportImage.
			if (exportType == 2) {
				request_code = 206;
			} else {
				request_code = 209;
			}

			PermissionHelper permissions = getPermissions();
			ok = permissions.isAllowed(request_code);
			if (ok)
				ok = permissions.ensureGranted(request_code);
		}

		if (ok) {
			showVideoProgress(exportType);
			prepareMedia(videoOption, new ExportCallback(this, videoOption, exportType));
		}
	}

	/**
	 * This callback is static and holds the fragment explicitly. Its fields fix the option and
	 * export type that were in effect when the export started.
	 */
	private static class ExportCallback implements ExportStatusListener {
		final TextOnImageFragment fragment;
		final MediaOption option;
		final int exportType;

		ExportCallback(TextOnImageFragment fragment, MediaOption option, int exportType) {
			this.fragment = fragment;
			this.option = option;
			this.exportType = exportType;
		}

		private static class ExportDoneCallback implements ExportDoneListener {
			final ExportCallback exportCallback;
			final ExportResult result;

			ExportDoneCallback(ExportCallback callback, ExportResult result) {
				this.exportCallback = callback;
				this.result = result;
			}

			/**
			 * Runs when a result that needed a download completes: the progress dialog is
			 * reopened, and the flow continues as if the media had been ready.
			 */
			@Override
			public void onComplete() {
				exportCallback.fragment.showVideoProgress(exportCallback.exportType);
				exportCallback.onReady(result);
			}
		}

		@Override
		public void onReady(ExportResult result) {
			String mediaPath = result.getMedia().getPath();
			fragment.exportVideo(option, mediaPath, exportType);
		}

		@Override
		public void onFailed(ExportResult result) {
			fragment.dismissDialog();
			fragment.showMediaError(result.getMedia().getName());
		}

		@Override
		public void onNotFound(ExportResult result) {
			// A missing file is handled exactly like a file that needs downloading.
			onDownloadNeeded(result);
		}

		@Override
		public void onDownloadNeeded(ExportResult result) {
			// The progress dialog is closed before the download prompt or its progress dialog
			// takes over.
			fragment.dismissDialog();

			result.setOnCompleteListener(new ExportCallback.ExportDoneCallback(this, result));

			fragment.startAudioExport();
		}
	}

	/**
	 * The only button is Cancel, which closes the dialog and cancels any running media task.
	 */
	private void showVideoProgress(int exportType) {
		String title = getLocalString(exportType == 2 ? "Share_Video" : "Text_On_Image_Save_Video");
		String message = getLocalString("Video_Creating_Video");

		DialogBuilder builder = new DialogBuilder(title, message);
		builder.setProgressMode(ProgressState.INDETERMINATE);
		builder.setButtons(EnumSet.of(DialogButton.CANCEL));
		builder.setListener(new DialogListener()
		{
			@Override
			public void onButtonClick(Dialog dialog, DialogButton button) {
				if (button == DialogButton.CANCEL) {
					cancelExport();
				}
			}
		});
		showDialog(builder);
	}

	private void cancelExport() {
		dismissDialog();

		MediaTaskManager mediaTasks = getMediaTasks();
		if (mediaTasks != null)
			mediaTasks.cancel();
	}

	/**
	 * Extracts the chapter audio into output.m4a in the temp folder, then builds the video from
	 * that file. A content Uri is turned into a file path first, because the extractor receives a
	 * path. Failure closes the progress dialog.
	 */
	private void exportVideo(MediaOption selected_option, String audio_path, final int exportType) {
		final String output_audio_path = FileUtils.combine(getTempFolder(), "output.m4a");

		final MediaCallback export_callback = new MediaCallback() {
			@Override
			public void onSuccess(String path)
			{
				createVideo(output_audio_path, exportType);
			}

			@Override
			public void onProgress(String message, int progress)
			{
			}

			@Override
			public void onFailure(String error)
			{
				dismissDialog();
			}
		};

		if (audio_path.startsWith("content://")) {
			Uri uri = Uri.parse(audio_path);
			getFileManager().prepare();
			audio_path = getFileManager().getPathFromUri(uri);
		}

		getMediaTasks().extractAudio(reference, selected_option, audio_path, output_audio_path, export_callback, false);
	}

	/**
	 * Saves the composed image as image.jpg in the temp folder and combines it with the audio into
	 * an mp4 at the export path. Under scoped storage the mp4 is copied into the gallery and the
	 * exported file deleted; otherwise it is scanned and shared by file Uri. If the image cannot
	 * be saved, the dialog is closed and no video is made.
	 */
	private void createVideo(String audio_path, final int exportType) {
		final String image_path = FileUtils.combine(getTempFolder(), "image.jpg");
		if (isImageSaved(image_path)) {
			final String video_path = getExportPath(reference, "mp4");
			FileHelper.createFolder(FileHelper.getParent(video_path));

			final MediaCallback callback = new MediaCallback()
			{
				@Override
				public void onSuccess(String output_path)
				{
					dismissDialog();

					Uri gallery;
					if (DeviceUtils.useScopedStorage()) {
						String filename = getExportName(reference) + ".mp4";
						String relative_path = FileUtils.combine(getFileManager().getRelativeFolder(filename), getAppLibrary().getFolderName());
						gallery = getFileManager().saveVideoToGallery(video_path, relative_path, filename);
						FileHelper.delete(video_path);
					} else {
						scanFile(video_path);
						gallery = getFileManager().getUriForFile(new File(video_path));
					}

					if (exportType == 2) {
						ShareHelper shareHelper = new ShareHelper(getActivity(), getShareSettings());
						logShare("image-video", reference);
						shareHelper.shareVideo(getLocalString("Share_Video"), gallery, getShareTitle());
					} else {
						getExportHost().onVideoExported(video_path, gallery, image_path);
					}
				}

				@Override
				public void onProgress(String message, int progress)
				{
					Log.d("Video", message + " " + progress);
				}

				@Override
				public void onFailure(String error)
				{
					dismissDialog();
				}
			};

			getMediaTasks().createVideo(image_path, audio_path, video_path, callback);
		} else
			dismissDialog();
	}

	/**
	 * Does nothing when audio download is disabled. Without a network it shows a message;
	 * otherwise it downloads at once if already confirmed, or asks first.
	 */
	private void startAudioExport() {
		if (isAudioDownloadEnabled())
		{
			if (DeviceUtils.isNetworkAvailable(requireContext()))
			{
				if (isAudioDownloadConfirmed())
				{
					exportAudio();
				}
				else
				{
					// ask user for permission to download audio
					confirmAudioDownload();
				}
			}
			else
			{
				showMessage(getLocalString("Audio_Download_Connect"));
			}
		}
	}

	/**
	 * Yes starts the download, and any other button closes the dialog.
	 */
	private void confirmAudioDownload() {
		String title = getLocalString("Audio_Download_Title");
		String message = getLocalString("Audio_Download_Confirm");

		DialogListener listener = new DialogListener()
		{
			@Override
			public void onButtonClick(Dialog dialog, DialogButton button) {
				if (button == DialogButton.YES) {
					exportAudio();
				} else {
					dismissDialog();
				}
			}
		};

		DialogBuilder builder = new DialogBuilder(title, message);
		builder.setYesNoButtons();
		builder.setListener(listener);
		showConfirmDialog(builder);
	}

	/**
	 * Downloads the audio option found for the entry and session, showing a progress dialog. The
	 * listener ignores events from any item other than audioTask, and either onAudioReady or
	 * onFinished continues the export. Nothing happens when no audio option is found.
	 */
	private void exportAudio()
	{
		SessionInfo session = getSession();
		MediaOption media_option = findAudioOption(entry, session);
		if (media_option != null)
		{
			audioTask = new AudioDownload(project, entry, media_option.getUrl(), media_option.getFile());
			DownloadListener export_audio_listener = new DownloadListener()
			{
				@Override
				public void onCancelled(DownloadItem item) {
					dismissDialog();
				}

				@Override
				public void onLocationFailed(AudioDownload item) {
					if (item == audioTask) {
						showError(getLocalString("Audio_Fail_DBT_Location"));
					}
				}

				@Override
				public void onFailed(DownloadItem item) {
					dismissDialog();
				}

				@Override
				public void onAudioReady(AudioDownload item) {
					if (item == audioTask) {
						onAudioDownloaded(item);
					}
				}

				@Override
				public void onProgress(DownloadItem item) {
					if (item == audioTask) {
						updateProgress(item.getProgress());
					}
				}

				@Override
				public void onFinished(DownloadItem item) {
					if (item == audioTask) {
						onAudioDownloaded((AudioDownload) item);
					}
				}
			};
			runDownload(audioTask);
			getMediaTasks().startDownload(audioTask, export_audio_listener);
		}
	}

	private void runDownload(DownloadItem item) {
		showDialog(getMediaTasks().createProgressDialog(item));
	}

	/**
	 * Reopens the video progress with the mode saved in exportType, looks up the chapter's video
	 * option again, and builds the video from the downloaded file.
	 */
	private void onAudioDownloaded(AudioDownload item)
	{
		showVideoProgress(exportType);

		int book_chapter = reference.getChapterNumber();
		MediaOption videoOption = entry.getChapter(book_chapter).getMediaOption();

		String audio_path = item.getFile().getPath();
		exportVideo(videoOption, audio_path, exportType);
	}

	private void editTextOnImage()
	{
		if (project != null)
		{
			if (project.getFeatures().isEnabled("bc-allow-text-on-image-edit-text"))
			{
				listener.onEditText(project, entry, text, refText);
			}
		}
	}

	/**
	 * Implemented by the host activity, as checked in onAttach.
	 */
	public interface OnTextSelectedListener {
		public void onImageSelected(String path);

		public void onEditText(Project project, Entry entry, String text, String refText);
	}

	/**
	 * The reference is stored only when non-null, so hasReference reports false for a fragment
	 * made without one.
	 */
	public static TextOnImageFragment newInstance(BookReference reference, String text, String refText) {
		TextOnImageFragment fragment = new TextOnImageFragment();

		Bundle args = new Bundle();
		args.putString("text", text);
		args.putString("ref-text", refText);
		if (reference != null)
			args.putString("reference", reference.serialize());
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The new texts are also written into the arguments, so a recreated view starts with them.
	 * needsRedraw is not reset, so the current text size is kept and not fitted again.
	 */
	public void setTexts(String text, String refText) {
		this.text = text;
		this.refText = refText;

		Bundle args = getArguments();
		if (args != null) {
			args.putString("text", this.text);
			args.putString("ref-text", this.refText);
		}

		refreshPreview();
	}
}
