package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Messages of the PT app engine, as the app reads them. */
public final class PTAppProtos {

  private PTAppProtos() {
  }

  /** One kind of problem a user can report (for example audio, video, screen sharing). */
  public static final class FeedbackIssueType {
    private final int type;

    public FeedbackIssueType(int type) {
      this.type = type;
    }

    public int getType() {
      return type;
    }
  }

  /** The problem kinds of one feature, in the engine's order. */
  public static final class FeedbackTypeList {
    @NonNull
    private final List<FeedbackIssueType> types;

    public FeedbackTypeList(@NonNull List<FeedbackIssueType> types) {
      // unmodifiableList is a view, not a copy: later changes to the passed list still show
      // through it.
      this.types = Collections.unmodifiableList(types);
    }

    public int getFeedbackTypeListCount() {
      return types.size();
    }

    @NonNull
    public List<FeedbackIssueType> getFeedbackTypeListList() {
      return types;
    }
  }

  /** The problem kinds of every feature, by feature. */
  public static final class FeedbackIssuesProto {
    @NonNull
    private final Map<Integer, FeedbackTypeList> issues;

    public FeedbackIssuesProto(@NonNull Map<Integer, FeedbackTypeList> issues) {
      // unmodifiableMap is a view, so changes to the passed map still show.
      this.issues = Collections.unmodifiableMap(issues);
    }

    /**
     * Check this before getIssuesOrThrow to avoid its exception.
     */
    public boolean containsIssues(int feature) {
      return issues.containsKey(feature);
    }

    /** The feature's list; a feature without one is an error, as in a protobuf map. */
    @NonNull
    public FeedbackTypeList getIssuesOrThrow(int feature) {
      // A feature mapped to null passes containsIssues yet still throws here.
      FeedbackTypeList list = issues.get(feature);
      if (list == null) {
        throw new IllegalArgumentException("no issues for feature " + feature);
      }
      return list;
    }
  }
}
