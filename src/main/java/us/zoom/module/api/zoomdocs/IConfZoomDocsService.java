/*
 * Declares the in-meeting docs service, which extends IZoomDocsService. It provides typed LiveData
 * for each activity, the docs share fragment and a check for it, module initialization, queries on
 * who is sharing, a tip dialog, a way to stop sharing, and the collaboration info as bytes.
 */
package us.zoom.module.api.zoomdocs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

public interface IConfZoomDocsService extends IZoomDocsService {

    /**
     * Returns LiveData selected by activity and DocsShareViewModelType and typed by clazz. The
     * result may be null, so callers must check it.
     */
    @Nullable <T> LiveData<T> getLiveData(@NonNull FragmentActivity activity, @NonNull DocsShareViewModelType type, Class<T> clazz);

    /**
     * 会中是否可以 "New Docs"()
     */
    boolean canNewDocs();

    /**
     * Docs的共享fragment
     */
    @NonNull
    Fragment getZoomDocsShareFragment();

    boolean isZoomDocsShareFragment(@NonNull Fragment fragment);

    /**
     * 初始化会中Docs模块
     */
    void initConfDocsModule();

    /**
     * 判断是否有人在共享Docs
     */
    boolean isSharingDocs();

    /**
     * 判断是否是当前用户在共享Docs
     */
    boolean isSharingPresenter();

    /**
     * 判断是否其他人在共享Docs
     */
    boolean isOtherSharingDocs();

    /**
     * The dialog variant is chosen by DocsShareDialogType, and the non-null activity hosts it.
     */
    void showDocsShareTipDialog(@NonNull FragmentActivity activity, @NonNull DocsShareDialogType type);

    /**
     * 停止共享Docs
     */
    void stopDocsShare(boolean isFinishing);

    /**
     * 获取协作文档信息
     */
    @NonNull byte[] getCollaborationDocsInfo();
}
