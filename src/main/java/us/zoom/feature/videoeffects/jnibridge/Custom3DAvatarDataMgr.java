/*
 * Wraps native calls for custom 3D avatars behind one shared instance, turning protobuf messages
 * into byte arrays on the way in and parsing byte arrays back into messages on the way out. Lookup
 * methods serialize an id, or build one from a type and index, then call the native side and parse
 * what comes back. When the native side returns null or the bytes fail to parse, they return a
 * placeholder message instead of null. Count, readiness and download methods pass the native
 * result straight through and log it. Download requests always pass false for their flag; progress
 * is read back through the isDownloading and Ready methods.
 */
package us.zoom.feature.videoeffects.jnibridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;

import java.util.HashMap;
import java.util.List;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;

public class Custom3DAvatarDataMgr {

    private static final String TAG = "Custom3DAvatarDataMgr";

    /**
     * Created eagerly when the class loads. With the private constructor below, getInstance is the
     * only way to reach an instance, so every caller shares this one.
     */
    @NonNull
    private static Custom3DAvatarDataMgr sInstance = new Custom3DAvatarDataMgr();

    private Custom3DAvatarDataMgr() {}

    @NonNull
    public static Custom3DAvatarDataMgr getInstance() {
        return sInstance;
    }

    /**
     * Every avatar, element and color crosses the native boundary as serialized protobuf bytes. A
     * null return from any byte-returning native is treated by the public wrappers as failure and
     * replaced by a placeholder.
     */
    @Nullable
    private native byte[] getAvatarComponentImpl(@NonNull byte[] bytesAvatarID);

    private native int getAvatarsCountImpl();

    @Nullable
    private native byte[] getAvatarByIndexImpl(int index);

    @Nullable
    private native byte[] getDefaultComponentImpl();

    private native boolean areAllElementsInDefaultComponentReadyImpl();

    /**
     * The public wrapper always passes false here, as do the other download wrappers for their
     * flag.
     */
    private native boolean downloadAllElementsInDefaultComponentImpl(boolean watchDownload);

    private native boolean isDownloadingAllElementsInDefaultComponentImpl();

    @Nullable
    private native byte[] getAvatarByIDImpl(@NonNull byte[] bytesAvatarID);

    @Nullable
    private native byte[] addAvatarByComponentImpl(@NonNull byte[] bytesAvatarComponent, long renderHandle);

    private native boolean updateAvatarComponentImpl(@NonNull byte[] bytesAvatarID, @NonNull byte[] bytesAvatarNewComponent, long renderHandle);

    private native boolean areAllElementsInAvatarReadyImpl(@NonNull byte[] bytesAvatarID);

    /**
     * The count travels alongside the array; areAllElementsThumbnailsReady passes the list size,
     * which always equals the array length.
     */
    private native boolean areAllElementsThumbnailsReadyImpl(int count, @Nullable int[] elementIdList);

    private native int getElementColorsCountOfCategoryImpl(int elementCategory);

    @Nullable
    private native byte[] getElementColorByCategoryAndIndexImpl(int elementCategory, int index);

    private native int getElementsCountOfCategoryImpl(int elementCategory);

    @Nullable
    private native byte[] getElementByCategoryAndIndexImpl(int elementCategory, int index);

    private native int getElementTypeCategoryImpl(int palType);

    private native boolean downloadAllElementsInAvatarImpl(@NonNull byte[] bytesAvatarID, boolean watchDownload);

    private native boolean isDownloadingAllElementsInAvatarImpl(@NonNull byte[] bytesAvatarID);

    @Nullable
    private native byte[] getElementByIdImpl(@NonNull byte[] bytesElementID);

    private native boolean downloadElementDataImpl(@NonNull byte[] bytesElementID, boolean bNeedNotify);

    private native boolean isDownloadingElementDataImpl(@NonNull byte[] bytesElementID);

    private native boolean isElementDataReadyImpl(@NonNull byte[] bytesElementID);

    private native boolean isCustom3DAvatarImpl(int palType);

    private native boolean removeAvatarImpl(@NonNull byte[] bytesAvatarID);

    private native boolean duplicateAvatarByIdImpl(@NonNull byte[] bytesAvatarID);

    /**
     * Marks failure for id lookups: both type and index are -1. Callers can test for -1 to tell a
     * failed call from a real id.
     */
    @NonNull
    private ConfAppProtos.Custom3DAvatarID emptyAvatarId() {
        ConfAppProtos.Custom3DAvatarID.Builder b = ConfAppProtos.Custom3DAvatarID.newBuilder();
        b.setType(-1);
        b.setIndex(-1);
        return b.build();
    }

    @NonNull
    private ConfAppProtos.Custom3DAvatarItem emptyItem() {
        ConfAppProtos.Custom3DAvatarItem.Builder b = ConfAppProtos.Custom3DAvatarItem.newBuilder();
        b.setId(emptyAvatarId());
        return b.build();
    }

    @NonNull
    private ConfAppProtos.Custom3DAvatarComponents emptyComponents() {
        ConfAppProtos.Custom3DAvatarComponents.Builder b = ConfAppProtos.Custom3DAvatarComponents.newBuilder();
        b.putAllElementMap(new HashMap<>());
        return b.build();
    }

    @NonNull
    private ConfAppProtos.Custom3DAvatarElement emptyElement() {
        ConfAppProtos.Custom3DAvatarElement.Builder b = ConfAppProtos.Custom3DAvatarElement.newBuilder();
        b.setId(emptyAvatarId());
        return b.build();
    }

    @NonNull
    private ConfAppProtos.Custom3DAvatarElementColor emptyElementColor() {
        return ConfAppProtos.Custom3DAvatarElementColor.newBuilder().build();
    }

    /**
     * Builds the id from the two ints before calling native code; for example, type 2 and index 0
     * are sent as the serialized id {type: 2, index: 0}. A null result or a parse failure both
     * yield emptyComponents(), so the caller never receives null.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarComponents getAvatarComponent(int type, int index) {
        ZMLog.d(TAG, "getAvatarComponent() called with: type = [" + type + "], index = [" + index + "]");
        ConfAppProtos.Custom3DAvatarID.Builder idb = ConfAppProtos.Custom3DAvatarID.newBuilder();
        idb.setType(type);
        idb.setIndex(index);
        byte[] bytes = getAvatarComponentImpl(idb.build().toByteArray());
        if (null == bytes) {
            ZMLog.d(TAG, "getAvatarComponent() called, bytes == null");
            return emptyComponents();
        }

        // Parsing into a fresh builder on each call means the result holds only the fields present
        // in the returned bytes.
        ConfAppProtos.Custom3DAvatarComponents.Builder b = ConfAppProtos.Custom3DAvatarComponents.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getAvatarComponent() called, mergeFrom failed, e=" + e);
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents ret = b.build();
        ZMLog.d(TAG, "getAvatarComponent() called with: ret = [" + ret + "]");
        return ret;
    }

    /**
     * Sends the serialized component together with the render handle and parses the id the native
     * side assigns. If no id comes back or it fails to parse, the result is the -1/-1 placeholder
     * id, which callers can check to detect a failed add.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarID addAvatarByComponent(@NonNull ConfAppProtos.Custom3DAvatarComponents component, long renderHandle) {
        byte[] bytes = addAvatarByComponentImpl(component.toByteArray(), renderHandle);
        if (null == bytes) {
            ZMLog.d(TAG, "addAvatarByComponent() called, bytes == null");
            return emptyAvatarId();
        }

        ConfAppProtos.Custom3DAvatarID.Builder b = ConfAppProtos.Custom3DAvatarID.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "addAvatarByComponent() called, mergeFrom failed, e=" + e);
            return emptyAvatarId();
        }
        ConfAppProtos.Custom3DAvatarID ret = b.build();
        ZMLog.d(TAG, "addAvatarByComponent() called with: components = [" + component + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Unlike the getters, this returns the native boolean directly with no fallback; the id is
     * rebuilt from type and index just as in getAvatarComponent.
     */
    public boolean updateComponent(@NonNull ConfAppProtos.Custom3DAvatarComponents component, int type, int index,
                                   long renderHandle) {
        ZMLog.d(TAG, "updateComponent() called with: components = [" + component + "], type = [" + type + "], index = [" + index + "], renderHandle = [" + renderHandle + "]");
        ConfAppProtos.Custom3DAvatarID.Builder idb = ConfAppProtos.Custom3DAvatarID.newBuilder();
        idb.setType(type);
        idb.setIndex(index);
        return updateAvatarComponentImpl(idb.build().toByteArray(), component.toByteArray(), renderHandle);
    }

    /**
     * Reports readiness for the avatar named by id; pair it with downloadAllElementsInAvatar and
     * isDownloadingAllElementsInAvatar to fetch what is missing and watch progress.
     */
    public boolean areAllElementsInAvatarReady(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = areAllElementsInAvatarReadyImpl(id.toByteArray());
        ZMLog.d(TAG, "areAllElementsInAvatarReady(), ret = [" + ret + "]");
        return ret;
    }

    public boolean areAllElementsInDefaultComponentReady() {
        boolean ret = areAllElementsInDefaultComponentReadyImpl();
        ZMLog.d(TAG, "areAllElementsInDefaultComponentReady(), ret = [" + ret + "]");
        return ret;
    }

    /**
     * Turns the boxed list into a primitive array for the native call. Java zero-fills new arrays,
     * so a null entry is sent as 0: the list [5, null, 7] becomes {5, 0, 7} with count 3. An empty
     * list sends count 0 and an empty array.
     */
    public boolean areAllElementsThumbnailsReady(@NonNull List<Integer> list) {
        int count = list.size();
        int[] intList = new int[count];
        for (int index = 0; index < count; index++) {
            Integer v = list.get(index);
            if (v != null) {
                intList[index] = v;
            }
        }

        boolean ret = areAllElementsThumbnailsReadyImpl(count, intList);
        ZMLog.d(TAG, "areAllElementsThumbnailsReady() called, ret = [" + ret + "]");
        return ret;
    }

    /**
     * The native count is returned unchanged; a caller walking avatars with getAvatarByIndex gets
     * emptyItem() for any index the native side rejects.
     */
    public int getAvatarsCount() {
        int ret = getAvatarsCountImpl();
        ZMLog.d(TAG, "getAvatarsCount() called, ret = [" + ret + "]");
        return ret;
    }

    /**
     * Counts the colors for one element category, as used by getElementColorByCategoryAndIndex.
     * The category and index are passed through unchecked.
     */
    public int getElementColorsCountOfCategory(int category) {
        int ret = getElementColorsCountOfCategoryImpl(category);
        ZMLog.d(TAG, "getElementColorsCountOfCategory() called with: colorCategory = [" + category + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Follows the same pattern as the other lookups: a null result or a parse failure returns an
     * element color with no fields set.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarElementColor getElementColorByCategoryAndIndex(int elementCategory, int index) {
        byte[] bytes = getElementColorByCategoryAndIndexImpl(elementCategory, index);
        if (null == bytes) {
            ZMLog.d(TAG, "getElementColorByCategoryAndIndex() called, bytes == null");
            return emptyElementColor();
        }

        ConfAppProtos.Custom3DAvatarElementColor.Builder b = ConfAppProtos.Custom3DAvatarElementColor.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getElementColorByCategoryAndIndex() called, mergeFrom failed, e=" + e);
            return emptyElementColor();
        }
        ConfAppProtos.Custom3DAvatarElementColor ret = b.build();
        ZMLog.d(TAG, "getElementColorByCategoryAndIndex() called with: colorCategory = [" + elementCategory + "], index = [" + index + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Counts the elements in one category, as used by getElementByCategoryAndIndex.
     */
    public int getElementsCountOfCategory(int category) {
        int ret = getElementsCountOfCategoryImpl(category);
        ZMLog.d(TAG, "getElementsCountOfCategory() called with: category = [" + category + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * On failure this returns emptyElement(), whose id has type and index -1, not null.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarElement getElementByCategoryAndIndex(int category, int index) {
        byte[] bytes = getElementByCategoryAndIndexImpl(category, index);
        if (null == bytes) {
            ZMLog.d(TAG, "getElementByCategoryAndIndex() called, bytes == null");
            return emptyElement();
        }

        ConfAppProtos.Custom3DAvatarElement.Builder b = ConfAppProtos.Custom3DAvatarElement.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getElementByCategoryAndIndex() called, mergeFrom failed, e=" + e);
            return emptyElement();
        }
        ConfAppProtos.Custom3DAvatarElement ret = b.build();
        ZMLog.d(TAG, "getElementByCategoryAndIndex() called with: category = [" + category + "], index = [" + index + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Reads the avatar at a position in the native avatar list. On failure it returns emptyItem(),
     * whose id is -1/-1.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarItem getAvatarByIndex(int index) {
        byte[] bytes = getAvatarByIndexImpl(index);
        if (null == bytes) {
            ZMLog.d(TAG, "getAvatarByIndex() called, bytes == null");
            return emptyItem();
        }

        ConfAppProtos.Custom3DAvatarItem.Builder b = ConfAppProtos.Custom3DAvatarItem.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getAvatarByIndex() called, mergeFrom failed, e=" + e);
            return emptyItem();
        }
        ConfAppProtos.Custom3DAvatarItem ret = b.build();
        ZMLog.d(TAG, "getAvatarByIndex() called with: index = [" + index + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Fetches the default component with no id argument. A null result or a parse failure returns
     * a component with an empty element map.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarComponents getDefaultComponent() {
        byte[] bytes = getDefaultComponentImpl();
        if (null == bytes) {
            ZMLog.d(TAG, "getDefaultComponent() called, bytes == null");
            return emptyComponents();
        }

        ConfAppProtos.Custom3DAvatarComponents.Builder b = ConfAppProtos.Custom3DAvatarComponents.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getDefaultComponent() called, mergeFrom failed, e=" + e);
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents ret = b.build();
        ZMLog.d(TAG, "getDefaultComponent() called with: ret = [" + ret + "]");
        return ret;
    }

    /**
     * Starts the download of every element in the default component, passing false to the native
     * flag. Completion is checked with isDownloadingAllElementsInDefaultComponent and
     * areAllElementsInDefaultComponentReady.
     */
    public boolean downloadAllElementsInDefaultComponent() {
        boolean ret = downloadAllElementsInDefaultComponentImpl(false);
        ZMLog.d(TAG, "downloadAllElementsInDefaultComponent(), ret = [" + ret + "]");
        return ret;
    }

    public boolean isDownloadingAllElementsInDefaultComponent() {
        boolean ret = isDownloadingAllElementsInDefaultComponentImpl();
        ZMLog.d(TAG, "isDownloadingAllElementsInDefaultComponent() called with, ret = [" + ret + "]");
        return ret;
    }

    /**
     * Starts the element downloads for the avatar named by id, passing false as the watch flag.
     * The returned boolean is the native result, logged together with the id.
     */
    public boolean downloadAllElementsInAvatar(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = downloadAllElementsInAvatarImpl(id.toByteArray(), false);
        ZMLog.d(TAG, "downloadAllElementsInAvatar() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    public boolean isDownloadingAllElementsInAvatar(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isDownloadingAllElementsInAvatarImpl(id.toByteArray());
        ZMLog.d(TAG, "isDownloadingAllElementsInAvatar() called with, ret = [" + ret + "]");
        return ret;
    }

    /**
     * Elements are addressed by the same Custom3DAvatarID message type as avatars; the id is
     * serialized and sent to the element lookup.
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarElement getElementById(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        byte[] bytes = getElementByIdImpl(id.toByteArray());
        if (null == bytes) {
            ZMLog.d(TAG, "getElementById() called, bytes == null");
            return emptyElement();
        }

        ConfAppProtos.Custom3DAvatarElement.Builder b = ConfAppProtos.Custom3DAvatarElement.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getElementById() called, mergeFrom failed, e=" + e);
            return emptyElement();
        }
        ConfAppProtos.Custom3DAvatarElement ret = b.build();
        ZMLog.d(TAG, "getElementById() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Requests the data of a single element, passing false for the notify flag. Readiness is
     * checked with isElementDataReady and progress with isDownloadingElementData.
     */
    public boolean downloadElementData(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = downloadElementDataImpl(id.toByteArray(), false);
        ZMLog.d(TAG, "downloadElementData() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    public boolean isDownloadingElementData(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isDownloadingElementDataImpl(id.toByteArray());
        ZMLog.d(TAG, "isDownloadingElementData() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    public boolean isElementDataReady(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isElementDataReadyImpl(id.toByteArray());
        ZMLog.d(TAG, "getElementById() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Asks the native side whether an integer type counts as a custom 3D avatar; no id message is
     * built here.
     */
    public boolean isCustom3DAvatar(int type) {
        boolean ret = isCustom3DAvatarImpl(type);
        ZMLog.d(TAG, "isCustom3DAvatar() called with: type = [" + type + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * Sends the serialized id and returns the native success flag after logging it.
     */
    public boolean removeAvatar(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = removeAvatarImpl(id.toByteArray());
        ZMLog.d(TAG, "removeAvatar() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    /**
     * duplicate an copy of an existed avatar by id
     */
    public boolean duplicateAvatarById(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        // Only the request is logged here; the native result is returned without being logged.
        ZMLog.d(TAG, "duplicateAvatarByIdImpl() called with: id = [" + id + "]");
        return duplicateAvatarByIdImpl(id.toByteArray());
    }

    /**
     * get the conf avatar item by specified id
     */
    public @NonNull
    ConfAppProtos.Custom3DAvatarItem getAvatarByID(@NonNull ConfAppProtos.Custom3DAvatarID id) {
        byte[] bytes = getAvatarByIDImpl(id.toByteArray());
        // A missing or unparsable result returns emptyItem(), so callers check for the -1/-1 id,
        // not for null.
        if (null == bytes) {
            ZMLog.d(TAG, "getAvatarByID() called, bytes == null");
            return emptyItem();
        }

        ConfAppProtos.Custom3DAvatarItem.Builder b = ConfAppProtos.Custom3DAvatarItem.newBuilder();
        try {
            b.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(TAG, "getAvatarByID() called, mergeFrom failed, e=" + e);
            return emptyItem();
        }
        ConfAppProtos.Custom3DAvatarItem ret = b.build();
        ZMLog.d(TAG, "getAvatarByID() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }
}
