package us.zoom.proguard;

/**
 * A span that draws itself: the text view leaves its colors and underline alone where the span
 * says it has its own.
 */
public interface CustomStyleSpan {

    /**
     * Whether the span's own text is to be underlined.
     */
    boolean showUnderline();

    boolean hasCustomTextColor();

    boolean hasCustomBackgroundColor();
}
