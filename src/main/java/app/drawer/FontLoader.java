/*
 * Resolves typefaces from style attributes and applies them, with weight, size and colour, to text
 * views. A style name leads to a StyleDefinition, whose font-family, font-weight and font-style
 * attributes are looked up in the project's font registry. The matching font file is turned into
 * an asset path and loaded. Loaded typefaces are kept in a map inside the single enum instance, so
 * every caller shares one cache.
 */
package app.drawer;

import app.fonts.FontEntry;
import app.fonts.FontRegistry;
import app.render.AssetUtils;
import app.render.TypefaceLoader;
import app.render.TypefaceSet;
import app.settings2.AppConfig;
import app.settings2.Project;
import app.styles.StyleDefinition;
import app.util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public enum FontLoader {
    INSTANCE;

    /**
     * Keyed by family plus file name; the shown code only adds entries and never removes them.
     */
    private final Map fontCache = new HashMap();

    private Typeface getCachedTypeface(FontEntry font) {
        // The two parts are joined with no separator, so family "Serif" with file "serif-bold.ttf"
        // gives the key "Serifserif-bold.ttf".
        String key = font.getFamily() + font.getFileName();
        return (Typeface) fontCache.get(key);
    }

    private void cacheTypeface(FontEntry font, Typeface typeface) {
        String key = font.getFamily() + font.getFileName();
        fontCache.put(key, typeface);
    }

    public String resolveFontPath(Context context, String fontName) {
        return AssetUtils.resolveAssetPath(context, fontName, "fonts");
    }

    /**
     * The project argument is not read here; the result is passed as the style flag to
     * TextView.setTypeface.
     */
    public int resolveWeight(Project project, StyleDefinition style) {
        if (style != null) {
            String weight = style.getAttribute("font-weight");
            if (StringUtils.isNotEmpty(weight)) {
                // Only "bold", in any case, gives Typeface.BOLD for setTypeface. Any other
                // value, such as "700", gives Typeface.NORMAL.
                return weight.equalsIgnoreCase("bold") ? Typeface.BOLD : Typeface.NORMAL;
            }
        }

        return Typeface.NORMAL;
    }

    public Typeface loadTypeface(Project project, String styleName, Context context) {
        // Looks the style up through getStyle, while loadTypefaceByName goes through the style
        // registry's findStyle.
        StyleDefinition style = project.getProgram().getStyle(styleName);
        return loadTypefaceFromStyle(context, project, style);
    }

    public Typeface loadTypefaceFromStyle(Context context, Project project, StyleDefinition style) {
        // A null style gives empty attributes, which loadTypefaceByStyle turns into a null
        // typeface.
        String fontFamily = (style != null) ? style.getAttribute("font-family") : "";
        String fontWeight = (style != null) ? style.getAttribute("font-weight") : "";
        String fontStyle = (style != null) ? style.getAttribute("font-style") : "";

        return loadTypefaceByStyle(context, project, fontFamily, fontWeight, fontStyle);
    }

    public Typeface loadTypefaceByName(Context context, Project project, String styleName) {
        StyleDefinition style = project.getProgram().getStyleRegistry().findStyle(styleName);

        return loadTypefaceFromStyle(context, project, style);
    }

    public Typeface loadTypefaceByStyle(Context context, Project project, String fontFamily, String weight, String fontStyle) {
        AppConfig appConfig = project.getProgram();
        // Null means no custom font, so setTypeface falls back to the platform default for the
        // requested style.
        if (StringUtils.isEmpty(fontFamily) || fontFamily.equalsIgnoreCase("system")) {
            return null;
        }

        // The registry chooses a face for the family, weight and style; no match gives null rather
        // than a substitute.
        FontEntry font = appConfig.getFontRegistry().findFont(fontFamily, weight, fontStyle);

        if (font == null) {
            return null;
        }

        String fontPath = resolveFontPath(context, font.getFileName());
        // The cache is checked only after a registry match. A failed load is not cached, so it is
        // tried again on the next call.
        Typeface tf = getCachedTypeface(font);

        if (tf == null) {
            tf = TypefaceLoader.load(context, fontPath);
            if (tf != null) {
                cacheTypeface(font, tf);
            }
        }

        return tf;
    }

    public TypefaceSet loadFontFamily(Context context, Project project, String family) {
        TypefaceSet typefaces = new TypefaceSet();
        FontRegistry fonts = project.getProgram().getFontRegistry();

        // The regular slot is always assigned, though it may be null. The other slots are only
        // filled when the registry reports that face, and are left unset otherwise.
        typefaces.setRegular(this.loadTypefaceByStyle(context, project, family, "normal", "normal"));

        if (fonts.hasFace(family, "bold", "normal")) {
            typefaces.setBold(this.loadTypefaceByStyle(context, project, family, "bold", "normal"));
        }

        if (fonts.hasFace(family, "normal", "italic")) {
            typefaces.setItalic(this.loadTypefaceByStyle(context, project, family, "normal", "italic"));
        }

        if (fonts.hasFace(family, "bold", "italic")) {
            typefaces.setBoldItalic(this.loadTypefaceByStyle(context, project, family, "bold", "italic"));
        }

        return typefaces;
    }

    public void applyStyle(Project project, TextView view, StyleDefinition style, Context context) {
        Typeface tf = loadTypefaceFromStyle(context, project, style);
        applyTypeface(project, view, style, tf);
    }

    public void applyTypeface(Project project, TextView view, StyleDefinition style, Typeface typeface) {
        if (view == null) {
            return;
        }

        // setTypeface with a style flag can synthesise bold when the typeface has no bold face of
        // its own.
        int weight = resolveWeight(project, style);
        view.setTypeface(typeface, weight);

        // A null style gives size 0, which keeps the view's current text size.
        int fontSize = (style != null) ? style.getIntAttribute("font-size") : 0;
        if (fontSize > 0) {
            // A zero or missing size leaves the view's current size unchanged.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        // The colour comes from the program's attribute resolution rather than straight from the
        // style. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        String color = project.getProgram().resolveAttribute(style, "color");
        if (StringUtils.isNotEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    public void applyNamedFont(Project project, TextView view, String styleName, Context context) {
        Typeface tf = this.loadTypefaceByName(context, project, styleName);
        applyFontToView(project, view, styleName, tf);
    }

    public void applyFontToView(Project project, TextView view, String styleName, Typeface typeface) {
        // The style is looked up again by name because only the typeface, not the style, is passed
        // in.
        StyleDefinition style = project.getProgram().getStyleRegistry().findStyle(styleName);
        this.applyTypeface(project, view, style, typeface);
    }
}
