/*
 * Mention span built on a background-colour span, holding a jId, a label and an index into a
 * member list. It can be built from a UidLabelMarkdownBean, parcelled, serialized and copied. The
 * parcel layout is the superclass data first, then jId, label and the index.
 */
package us.zoom.zmsg.msgapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import us.zoom.proguard.UidLabelMarkdownBean;
import us.zoom.proguard.MentionSpan;

public class AtSpan extends BackgroundColorSpan implements MentionSpan, Serializable, Parcelable {

    private static final long serialVersionUID = 7057667270463121322L;

    public static final Creator<AtSpan> CREATOR = new Creator<AtSpan>() {
        @NonNull
        @Override
        public AtSpan createFromParcel(Parcel in) {
            return new AtSpan(in);
        }

        @Override
        public AtSpan[] newArray(int size) {
            return new AtSpan[size];
        }
    };

    /**
     * Passes colour 0, which in ARGB is fully transparent, so the span marks the text without
     * visibly shading it.
     */
    public AtSpan() {
        super(0);
    }

    @Nullable
    public String jId;
    @Nullable
    public String label;
    public int indexOfMemberList;

    /**
     * super(in) consumes the colour written by the superclass first, then the three fields follow
     * in the same order writeToParcel writes them.
     */
    public AtSpan(@NonNull Parcel in) {
        super(in);
        jId = in.readString();
        label = in.readString();
        indexOfMemberList = in.readInt();
    }

    /**
     * A null bean leaves jId and label null; indexOfMemberList stays 0 in both cases.
     */
    public AtSpan(@Nullable UidLabelMarkdownBean uidLabelMarkdownBean) {
        this();
        if (uidLabelMarkdownBean != null) {
            jId = uidLabelMarkdownBean.getJid();
            label = uidLabelMarkdownBean.getLabel();
        }
    }

    @Override
    public String toString() {
        return "AtSpan@" +
            hashCode() +
            "{" +
            "jId='" + jId + '\'' +
            ", label='" + label + '\'' +
            ", indexOfMemberList=" + indexOfMemberList +
            '}';
    }

    /**
     * The copy always gets background colour 0 from the no-argument constructor, whatever colour
     * this span was parcelled with.
     */
    @NonNull
    public AtSpan copy() {
        AtSpan span = new AtSpan();
        span.jId = this.jId;
        span.label = this.label;
        span.indexOfMemberList = indexOfMemberList;
        return span;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(jId);
        dest.writeString(label);
        dest.writeInt(indexOfMemberList);
    }
}
