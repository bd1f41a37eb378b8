/*
 * Holds the four faces of one family in separate slots, each set by its own setter and null until
 * then. A null passed in, such as TypefaceLoader returns for a file it cannot load, leaves that
 * slot empty.
 */
package app.render;

import android.graphics.Typeface;

/** The regular, bold, italic and bold italic faces of one font family; unset faces are null. */
public class TypefaceSet {
    private Typeface regular;
    private Typeface bold;
    private Typeface italic;
    private Typeface boldItalic;

    public Typeface getRegular() {
        return regular;
    }

    public void setRegular(Typeface regular) {
        this.regular = regular;
    }

    public Typeface getBold() {
        return bold;
    }

    public void setBold(Typeface bold) {
        this.bold = bold;
    }

    public Typeface getItalic() {
        return italic;
    }

    public void setItalic(Typeface italic) {
        this.italic = italic;
    }

    public Typeface getBoldItalic() {
        return boldItalic;
    }

    public void setBoldItalic(Typeface boldItalic) {
        this.boldItalic = boldItalic;
    }

    /**
     * Each has method checks only its own slot, so a set bold italic face does not make hasBold
     * true.
     */
    public boolean hasBold() {
        return bold != null;
    }

    public boolean hasItalic() {
        return italic != null;
    }

    public boolean hasBoldItalic() {
        return boldItalic != null;
    }
}
