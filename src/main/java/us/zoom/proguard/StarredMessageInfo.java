package us.zoom.proguard;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One starred message as the messenger lists it: its chat and its server time. Two infos are equal
 * when both are, so a list of them can be searched for a shown row.
 */
public class StarredMessageInfo {
    private final String sessionId;
    private final long serverTime;

    public StarredMessageInfo(String sessionId, long serverTime) {
        this.sessionId = sessionId;
        this.serverTime = serverTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // An instanceof check, so a subclass instance can equal a base one; a null argument gives
        // false.
        if (!(o instanceof StarredMessageInfo)) return false;
        StarredMessageInfo other = (StarredMessageInfo) o;
        return serverTime == other.serverTime && Objects.equals(sessionId, other.sessionId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal infos give equal hashes.
        return Objects.hash(sessionId, serverTime);
    }
}
