/*
 * Clickable mention span that holds a jId and a label, and can be parcelled, serialized and
 * copied. It leaves the text paint untouched and forwards clicks to an optional listener. It
 * reports span type 2 and says it has custom text and background colours. Only jId and label
 * survive a parcel round trip or copy(); isFromReplaceByAtSpan and the listener come back as false
 * and null.
 */
package us.zoom.zmsg.msgapp.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import us.zoom.proguard.CustomStyleSpan;
import us.zoom.proguard.SpanUrlHelper;
import us.zoom.proguard.MentionSpan;

public class AtNotInChannelSpan extends ClickableSpan implements MentionSpan, Serializable, Parcelable, CustomStyleSpan {

    private static final long serialVersionUID = 6230084340060258219L;

    @Nullable
    public String jId;

    @Nullable
    public String label;

    public boolean isFromReplaceByAtSpan;

    @SuppressLint("SerializableCheck")
    @Nullable
    private View.OnClickListener mOnClickListener;

    public AtNotInChannelSpan() {
    }

    /**
     * Reads jId and then label, the same order writeToParcel writes them; changing one side alone
     * would swap the two strings.
     */
    protected AtNotInChannelSpan(Parcel in) {
        jId = in.readString();
        label = in.readString();
    }

    public static final Creator<AtNotInChannelSpan> CREATOR = new Creator<AtNotInChannelSpan>() {
        @Override
        public AtNotInChannelSpan createFromParcel(Parcel in) {
            return new AtNotInChannelSpan(in);
        }

        @Override
        public AtNotInChannelSpan[] newArray(int size) {
            return new AtNotInChannelSpan[size];
        }
    };

    public AtNotInChannelSpan(@Nullable String jId, @Nullable String label) {
        this.jId = jId;
        this.label = label;
    }

    /**
     * Copies only jId and label, so the copy has isFromReplaceByAtSpan false and no click
     * listener.
     */
    @NonNull
    public AtNotInChannelSpan copy() {
        AtNotInChannelSpan span = new AtNotInChannelSpan();
        span.jId = this.jId;
        span.label = this.label;
        return span;
    }

    @Override
    public boolean showUnderline() {
        return false;
    }

    /**
     * Kept empty so ClickableSpan's default link colour and underline are not applied to the
     * paint.
     */
    @Override
    public void updateDrawState(TextPaint ds) {

    }

    @Nullable
    @Override
    public String getUrl() {
        return SpanUrlHelper.getUrl(this);
    }

    @Override
    public boolean hasCustomTextColor() {
        return true;
    }

    @Override
    public boolean hasCustomBackgroundColor() {
        return true;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener set, a click does nothing.
        if (this.mOnClickListener != null) {
            this.mOnClickListener.onClick(widget);
        }
    }

    @Override
    public int getSpanType() {
        return 2;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(jId);
        dest.writeString(label);
    }
}
