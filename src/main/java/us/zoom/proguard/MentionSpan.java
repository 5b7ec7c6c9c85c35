package us.zoom.proguard;

import androidx.annotation.Nullable;

/**
 * A span that marks an @mention in a message. Kinds that differ from a plain mention override
 * the type or give a url.
 */
public interface MentionSpan {

    /** Type code of a plain @mention of a member. */
    int SPAN_TYPE_MENTION = 1;

    /**
     * Kinds other than a plain mention override this with their own code.
     */
    default int getSpanType() {
        return SPAN_TYPE_MENTION;
    }

    /** A plain mention links nowhere. */
    @Nullable
    default String getUrl() {
        return null;
    }
}
