/*
 * Shows one asset image full screen in a zoomable TouchImageView, with a half-transparent control
 * bar holding close and hide buttons. The intent extras "image-filename" and "fullscreen" (default
 * true) choose the image and whether it opens with the controls hidden. A confirmed single tap
 * switches between the hidden state (fullscreen, system UI hidden, bar invisible) and the shown
 * state. The control bar field is set in setupInsets, which onCreate runs before the first hide or
 * show. An insets listener keeps the bar just below the status bar and sizes a background view to
 * fill the status bar area.
 */
package app.drawer;

import app.render.ColorUtils;
import app.util.StringUtils;

import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.IOException;
import java.io.InputStream;

import org.sil.app.android.common.components.TouchImageView;

public abstract class FullscreenImageActivity extends BaseDrawerActivity {
    /**
     * Null until setupInsets runs; the hide, show and toggle methods all read it.
     */
    private RelativeLayout controlBar;

    /**
     * If the asset cannot be opened, the error is printed and decodeStream receives null, which
     * returns a null bitmap, so the image view ends up empty.
     */
    private Bitmap loadAssetBitmap(String fileName) {
        AssetManager assetManager = this.getAssets();
        InputStream inputStream = null;

        try {
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void hideControls() {
        this.enterFullscreen();
        this.hideSystemUi();
        this.controlBar.setVisibility(View.INVISIBLE);
        // Re-runs the insets listener so that the bar's margin and the background's height follow
        // the system bars after they are hidden or shown.
        ViewCompat.requestApplyInsets(this.controlBar);
    }

    private void setupInsets() {
        this.controlBar = findViewById(ViewIds.controlBar);
        View background = this.findViewById(ViewIds.statusBarBackground);

        // Alpha 128 of 255 gives a black about half opaque.
        this.controlBar.setBackground(new ColorDrawable(Color.argb(128, 0, 0, 0)));

        this.setupButton(ViewIds.closeButton, DrawableIds.closeIcon);
        this.setupButton(ViewIds.hideControlsButton, DrawableIds.hideControlsIcon);

        // Keep the control bar below the status bar and size the background behind the status bar to match
        ViewCompat.setOnApplyWindowInsetsListener(this.controlBar, new OnApplyWindowInsetsListener() {
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                int topInset = systemBarInsets.top;
                // Only the left and right padding come from the insets; the top inset is applied
                // as a margin below, and the existing top and bottom padding are kept.
                view.setPadding(systemBarInsets.left, view.getPaddingTop(), systemBarInsets.right, view.getPaddingBottom());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Layout params are reassigned only when the value changes, because
                // setLayoutParams asks for a new layout pass.
                if (mlp.topMargin != topInset) {
                    mlp.topMargin = topInset;
                    view.setLayoutParams(mlp);
                }

                ViewGroup.LayoutParams backgroundLp = background.getLayoutParams();
                if (backgroundLp.height != topInset) {
                    backgroundLp.height = topInset;
                    background.setLayoutParams(backgroundLp);
                }

                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
        });
    }

    private void showControls() {
        this.exitFullscreen();
        this.showSystemUi();
        this.controlBar.setVisibility(View.VISIBLE);
        ViewCompat.requestApplyInsets(this.controlBar);
    }

    private void toggleControls() {
        if (this.controlBar.getVisibility() == View.VISIBLE) {
            this.hideControls();
        } else {
            this.showControls();
        }

    }

    private void setupButton(int id, int iconId) {
        Drawable icon = ResourcesCompat.getDrawable(this.getResources(), iconId, null);
        // Icons are tinted white so they show up on the dark bar.
        icon = ColorUtils.tint(icon, Color.WHITE);
        ImageButton button = findViewById(id);
        button.setImageDrawable(icon);
        // Uses the theme's selectable background as press feedback; the TypedArray must be
        // recycled after reading.
        TypedArray array = this.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        button.setBackgroundResource(array.getResourceId(0, 0));
        array.recycle();
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The same listener serves both buttons: close finishes the activity, and any
                // other id hides the controls.
                if (view.getId() == ViewIds.closeButton) {
                    finish();
                } else {
                    hideControls();
                }

            }
        });
    }

protected void setupEdgeToEdge(View view) {
        Window window = this.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Bar colours are only set below API 35, where the platform does not already force
        // transparent, edge-to-edge bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(this.getWindow(), view);
        // False requests light status bar icons, which stay readable over the black background.
        controller.setAppearanceLightStatusBars(false);
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(LayoutIds.imageViewer, null);
        setContentView(view);
        this.setupEdgeToEdge(view);
        // The root view is black, so any area the image does not cover is dark.
        view.setBackgroundColor(Color.BLACK);
        TouchImageView imageView = view.findViewById(ViewIds.image);
        GestureDetector.OnDoubleTapListener tapListener = new GestureDetector.OnDoubleTapListener() {
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            // This fires only once the tap is known not to begin a double tap, so double-tap
            // gestures never toggle the controls.
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                FullscreenImageActivity.this.toggleControls();
                return false;
            }
        };
        imageView.setOnDoubleTapListener(tapListener);
        Bundle extras = this.getIntent().getExtras();
        // Without extras, no image is loaded and the viewer still opens with the controls hidden.
        boolean fullscreen = true;
        if (extras != null) {
            String imageFileName = extras.getString("image-filename");
            fullscreen = extras.getBoolean("fullscreen", true);
            if (StringUtils.isNotEmpty(imageFileName)) {
                imageView.setImageBitmap(this.loadAssetBitmap(imageFileName));
            }
        }

        // Must run before hideControls or showControls, which use the control bar it assigns.
        this.setupInsets();
        if (fullscreen) {
            this.hideControls();
        } else {
            this.showControls();
        }

    }
}
