package util;

/**
 * Key of a mode in the vendor store: the host app id with the mode id.
 */
public final class ModeKey {
    private final int mAppId;
    private final int mModeId;

    public ModeKey(int appId, int modeId) {
        mAppId = appId;
        mModeId = modeId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModeKey)) {
            return false;
        }
        ModeKey key = (ModeKey) o;
        return mAppId == key.mAppId && mModeId == key.mModeId;
    }

    @Override
    public int hashCode() {
        return 31 * mAppId + mModeId;
    }
}
