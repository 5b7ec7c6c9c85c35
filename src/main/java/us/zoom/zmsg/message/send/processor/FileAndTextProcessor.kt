/*
 * Prepares a send request's attachments and then passes it down the processor chain. Content-URI
 * files and videos are copied into the session data directory, and images are either copied or
 * compressed. Back on the main looper, the rewritten request is stored in the emitter, emitted,
 * and forwarded with its attachment lists emptied. intercept makes sure handleFilesAndImages runs
 * on the main looper. That method does the disk work in the activity's lifecycleScope on the IO
 * dispatcher under a timeout, then posts the continuation back through a Handler message. The
 * caller gets code 2 right away, or code 14 when the activity is finishing or destroyed.
 */
package us.zoom.zmsg.message.send.processor

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.lifecycleScope
import com.belrozo.cmmlib.AppUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.BuzzTracker
import us.zoom.proguard.FileCopyUtils
import us.zoom.proguard.ImageCompressUtils
import us.zoom.proguard.ItemUtils
import us.zoom.proguard.LocalFileInfo
import us.zoom.proguard.Logger2
import us.zoom.proguard.SendFileItem
import us.zoom.proguard.SendMessageEmitter
import us.zoom.proguard.SendMessageProcessor
import us.zoom.proguard.SendMessageRequest
import us.zoom.proguard.SendMessageResult
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TrackedMessageBuzz
import us.zoom.proguard.UriImageCompressor
import us.zoom.proguard.VideoThumbnailUtils

/**
 * The class is open, and the two variant classes extend it without overriding anything; the
 * emitter supplies the current request and receives the processed one.
 */
open class FileAndTextProcessor(
    protected val emitter: SendMessageEmitter,
) : SendMessageProcessor {

    companion object {
        private const val TAG = "FileAndTextProcessor"
    }

    // 获取不重名的文件
    private fun resolveUniqueFilePath(path: String, fileName: String?): String {
        // The path is returned unchanged unless fileName is non-empty, the path is an existing
        // regular file, and that file's name differs from fileName.
        var filePath = path
        val file = File(filePath)
        if (!StringUtils.isEmptyOrNull(fileName) && file.exists() && file.isFile) {
            if (!StringUtils.isSameString(fileName, file.name)) {
                val parentFile = file.parentFile
                var newPath = File(parentFile, fileName!!)

                if (newPath.exists()) {
                    val targetParent = newPath.parentFile
                    val fullName = newPath.name
                    // The name is split at the first dot, so "clip.final.mp4" gives name "clip"
                    // and suffix ".final.mp4", and the candidates tried are "clip(2).final.mp4",
                    // then "clip(3).final.mp4", and so on.
                    var index = fullName.indexOf(".")
                    var name = fullName
                    var suffix = ""
                    if (index >= 0) {
                        name = fullName.substring(0, index)
                        suffix = fullName.substring(index)
                    }
                    index = 2
                    // This loop has no upper bound; it stops at the first numbered name that does
                    // not exist in the same directory.
                    while (true) {
                        newPath = File(targetParent, name + String.format("(%d)", index) + suffix)
                        if (!newPath.exists()) {
                            break
                        }
                        index++
                    }
                }
                // When the rename fails, the file keeps its old path, which is returned.
                if (file.renameTo(newPath)) {
                    filePath = newPath.absolutePath
                }
            }
        }
        return filePath
    }

    // 将 content:// 文件拷贝到会话目录
    private fun copyContentUriFiles(context: Context, tempPath: String, originalFiles: List<SendFileItem>):
            List<SendFileItem> {
        // Output order follows input order, but the list can be shorter: empty paths, URIs whose
        // file info query returns null, and failed copies are all dropped.
        val resultFiles = mutableListOf<SendFileItem>()
        for (info in originalFiles) {
            val path = info.path()
            if (StringUtils.isEmptyOrNull(path)) {
                continue
            }
            if (path!!.startsWith("content://")) {
                val uri = Uri.parse(path)

                val fileInfo = ZmMimeTypeUtils.queryFileInfo(context, uri)
                if (fileInfo != null) {
                    // Each content URI is copied to a newly generated file under tempPath, named
                    // from the queried display name and extension.
                    val targetFilePath = ItemUtils.generateNonexistentFile(context, tempPath, fileInfo.displayName, fileInfo.ext)
                    if (FileCopyUtils.copyFileFromUri(context, uri, targetFilePath)) {
                        // The new item takes the copy's path and keeps the original sourceType and
                        // itemType.
                        resultFiles.add(SendFileItem(targetFilePath, info.sourceType(), info.itemType()))
                    } else {
                        Logger2.error("MMChatInputFragment", "[copyFileFromUri] file copyFileFromUri failed!")
                    }
                }
            } else {
                // Paths that are not content URIs are passed through as the same item, with no
                // copy made.
                resultFiles.add(info)
            }
        }
        return resultFiles
    }

    // 处理媒体文件：视频和 gif 直接拷贝，其余图片按 maxImageFileSize 压缩
    private fun processImageFiles(
        context: Context,
        sessionDataPath: String,
        originalImages: List<SendFileItem>,
        maxImageFileSize: Int
    ): List<SendFileItem> {
        // Any item whose copy or compression fails is dropped, so the result can hold fewer items
        // than originalImages.
        val processImages = mutableListOf<SendFileItem>()
        for (info in originalImages) {
            val imagePath = info.path()
            if (StringUtils.isEmptyOrNull(imagePath)) continue
            if (imagePath!!.startsWith("content://")) {
                val uri = Uri.parse(imagePath)
                var targetPath = ""
                val fileType: String? = ItemUtils.getMimeType(context, uri)
                // Content URIs whose MIME type starts with "video/" are copied byte for byte,
                // without compression.
                if (!StringUtils.isEmptyOrNull(fileType) && fileType!!.startsWith("video/")) {
                    targetPath = ItemUtils.generateFilePath(context, uri, sessionDataPath)
                    if (ItemUtils.copyFileFromUri(context, uri, targetPath)) {
                        processImages.add(SendFileItem(targetPath, info.sourceType(), info.itemType()))
                    }
                } else {
                    // A missing MIME type, or any type other than "image/gif", goes to the
                    // compressor with maxImageFileSize; only GIFs are copied raw into a temp file
                    // with a gif suffix.
                    if (StringUtils.isEmptyOrNull(fileType) || fileType != "image/gif") {
                        targetPath = UriImageCompressor.compressImageFromUri(context, uri, "pic", sessionDataPath, maxImageFileSize)
                        if (targetPath == null) {
                            Logger2.error("MMChatInputFragment", "[copyAndCompressImagsFromUri] compressImageFromUri failed!")
                            continue
                        }
                        processImages.add(SendFileItem(targetPath, info.sourceType(), info.itemType()))
                    } else {
                        targetPath = "pic"
                        val gifPath = AppUtil.createTempFile(targetPath, sessionDataPath, "gif")
                        if (ItemUtils.copyFileFromUri(context, uri, gifPath)) {
                            processImages.add(SendFileItem(gifPath, info.sourceType(), info.itemType()))
                        } else {
                            Logger2.error("MMChatInputFragment", "[copyAndCompressImagsFromUri] gif copyFileFromUri failed!")
                        }
                    }
                }
            } else {
                var targetPath = ""
                // The MIME type is read before the giphy check, so it is computed even for paths
                // that end up kept as they are.
                val mimeType = ImageCompressUtils.getImageMimeType(imagePath)
                // giphy 图片直接使用，不做处理
                if (imagePath.contains("giphy")) {
                    processImages.add(info)
                    continue
                }
                if (mimeType == "image/gif") {
                    targetPath = "pic"
                    val suffix = "gif"
                    val targetFilePath = AppUtil.createTempFile(targetPath, sessionDataPath, suffix)
                    if (FileCopyUtils.copyFile(imagePath, targetFilePath)) {
                        processImages.add(SendFileItem(targetFilePath, info.sourceType(), info.itemType()))
                    } else {
                        Logger2.error("MMChatInputFragment", "[copyAndCompressImagsFromUri] copyFile failed!")
                    }
                } else {
                    targetPath = "pic"
                    // Only PNG keeps its own extension; every other non-GIF type, including an
                    // unknown one, is written to a .jpg temp file before compression.
                    val ext = if (mimeType == "image/png") "png" else "jpg"
                    val targetFilePath = AppUtil.createTempFile(targetPath, sessionDataPath, ext)
                    val result = ImageCompressUtils.compressImage(imagePath, targetFilePath, maxImageFileSize)
                    if (result) {
                        processImages.add(SendFileItem(targetFilePath, info.sourceType(), info.itemType()))
                    } else {
                        Logger2.error("MMChatInputFragment", "preprocessImages, compressImage failed!")
                    }
                }
            }
        }
        return processImages
    }

    // 在协程中处理文件、视频和图片（8 秒超时），处理完成后
    // 回到主线程继续向下传递请求。
    private fun handleFilesAndImages(chain: SendMessageProcessor.Chain, isSupportVideoClip: Boolean): SendMessageResult {
        val request = emitter.currentRequest()
        val files = request.files
        val videos = request.videos
        val images = request.images
        val context = request.activity
        val sessionDataPath = request.sessionDataPath
        val maxImageFileSize = request.maxImageFileSize
        // The posted continuation runs through this main-looper handler, and buzz is captured here
        // so that the same instance is tracked later.
        val mainThreadHandler = Handler(Looper.getMainLooper())
        val buzz = chain.buzz()

        chain.buzz().prepare()

        // lifecycleScope is cancelled when the activity is destroyed, so a destroyed activity
        // partway through the work also cancels the coroutine, and nothing is posted.
        if (!context.isFinishing && !context.isDestroyed) {
            context.lifecycleScope.launch {
                // All copying and compression run on the IO dispatcher and must finish within
                // 8000 ms; on timeout nothing is posted, proceedWithRequest never runs and only an
                // error is logged.
                val ret = withTimeoutOrNull(8000) {
                    // The three IO blocks run one after another (files, then videos, then images)
                    // and share the single 8000 ms budget.
                    val handledFiles = withContext(Dispatchers.IO) { copyContentUriFiles(context, sessionDataPath, files) }
                    val handledVideos: List<SendFileItem> = withContext(Dispatchers.IO) {
                        // Only type 6 messages get a LocalFileInfo for each copied video;
                        // isSupportVideoClip is passed as forceForward and decides whether a
                        // thumbnail is made.
                        if (request.messageType == 6) {
                            copyContentUriFiles(context, sessionDataPath, videos)
                                .map { info ->
                                    info.apply {
                                        // buildFileInfo may rename the copied file on disk. It
                                        // returns null for an empty returnTid, a missing file or
                                        // an oversized one, and that null is passed to setFileInfo
                                        // as it is.
                                        setFileInfo(buildFileInfo(request.returnTid, info.path(), info.fileName(), info.fileSize(), isSupportVideoClip))
                                    }
                                }
                                .toMutableList()
                        } else {
                            copyContentUriFiles(context, sessionDataPath, videos)
                        }
                    }
                    val handledImages = withContext(Dispatchers.IO) {
                        processImageFiles(context, sessionDataPath, images, maxImageFileSize)
                    }

                    // 投递到主线程继续处理
                    val task = Message.obtain(mainThreadHandler) {
                        // The copy replaces only files, videos and images; every other field,
                        // including extraFiles, is carried over from the original request.
                        val newRequest = request.copy(
                            files = handledFiles,
                            videos = handledVideos,
                            images = handledImages,
                        )
                        ((buzz as? TrackedMessageBuzz)?.tracker() ?: BuzzTracker.DEFAULT).track(buzz)
                        proceedWithRequest(chain, newRequest)
                    }
                    // An asynchronous message is not held back by sync barriers in the main
                    // looper's queue.
                    task.isAsynchronous = true
                    mainThreadHandler.sendMessage(task)
                }
                // The block's last value is the Boolean from sendMessage, which is never null, so
                // ret is null only when the timeout hits.
                if (ret == null) {
                    Logger2.error(TAG, "[handleFilesAndImages]timeout, and canceled.")
                }
            }
        } else {
            // The failure is reported to the chain, and the same code 14 is also returned to the
            // caller.
            chain.fail(
                code = 14,
                ex = RuntimeException("FileAndTextProcessor handles with files and images failed(context's lifecycle has been ended up)."),
            )
            return SendMessageResult(
                returnTid = request.returnTid,
                code = 14,
                returnThreadId = request.returnThreadId,
            )
        }
        // Code 2 comes back while the copying is still pending; the result for the emitted message
        // arrives later through chain.postResult in proceedWithRequest.
        return SendMessageResult(
            returnTid = request.returnTid,
            code = 2,
            returnThreadId = request.returnThreadId,
        )
    }

    private fun buildFileInfo(
        returnTid: String?,
        path: String?,
        fileName: String?,
        size: Long,
        forceForward: Boolean,
    ): LocalFileInfo? {
        // Sizes of Int.MAX_VALUE and above yield no file info at all.
        if (StringUtils.isEmptyOrNull(returnTid) || StringUtils.isEmptyOrNull(path) || size >= Int.MAX_VALUE) {
            return null
        }

        val context = ZmBaseApplication.getAppContext() ?: return null
        val cFile = File(path!!)
        // A non-empty fileName is required, so the fallback to cFile.name in the constructor below
        // is only a guard.
        if (StringUtils.isEmptyOrNull(fileName) || !cFile.exists() || !cFile.isFile) {
            return null
        }

        // 重名命名策略
        val filePath: String = resolveUniqueFilePath(path, fileName)

        // 在外部构造fileInfo需要补齐封面信息
        val result = ZmMimeTypeUtils.getMimeTypeInfo(filePath)
        var pic = ""
        var picWidth = 0
        var picHeight = 0
        // A thumbnail is made only when forceForward is true, the MIME type starts with "video/",
        // and the file is at most 31457280 bytes; otherwise pic stays "" and both dimensions stay
        // 0.
        if (forceForward) {
            if (result != null && (!StringUtils.isEmptyOrNull(result.mimeType) && result.mimeType.startsWith("video/"))) {
                val picFile = File(filePath)
                if (picFile.length() <= 31457280L) {
                    pic = ItemUtils.createTempFile(context, "preview", null, "jpg")
                    // If thumbnail creation fails, pic still holds the temp path, but the width
                    // and height remain 0.
                    if (VideoThumbnailUtils.createVideoThumbnail(
                            filePath,
                            pic, 420,
                            320, 80
                        )
                    ) {
                        // With inJustDecodeBounds set, decodeFile fills in only outWidth and
                        // outHeight and allocates no pixels.
                        val tmpOptions = BitmapFactory.Options()
                        tmpOptions.inJustDecodeBounds = true
                        tmpOptions.inSampleSize = 1
                        BitmapFactory.decodeFile(pic, tmpOptions)
                        picWidth = tmpOptions.outWidth
                        picHeight = tmpOptions.outHeight
                    }
                }
            }
        }

        // The path reflects any rename, while size is the value passed in and is not re-read from
        // disk.
        return LocalFileInfo(
            path = filePath,
            fileName = fileName ?: cFile.name,
            size = size,
            pic = pic,
            picWidth = picWidth,
            picHeight = picHeight,
            isLocalFile = true
        )
    }

    /**
     * Off the main looper handleFilesAndImages is posted to the main looper, and the caller gets
     * code 2 at once.
     */
    override fun intercept(chain: SendMessageProcessor.Chain): SendMessageResult {
        // isSupportVideoClip is taken from the request at intercept time, while
        // handleFilesAndImages reads the file lists again from the emitter when it runs.
        val currentRequest = emitter.currentRequest()
        val handler = Handler(Looper.getMainLooper())
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // 投递到主线程处理
            Message.obtain(handler) {
                // The call is wrapped as a callback message on the main handler, and its own
                // result is discarded.
                handleFilesAndImages(chain, currentRequest.isSupportVideoClip)
            }.sendToTarget()

            return SendMessageResult(
                returnTid = currentRequest.returnTid,
                code = 2,
                returnThreadId = currentRequest.returnThreadId,
            )
        } else {
            return handleFilesAndImages(chain, currentRequest.isSupportVideoClip)
        }
    }

    /**
     * The order matters: updateRequest comes before emit so that the emitted message uses the
     * processed attachments, and the copy with all four lists emptied, extraFiles included, means
     * processors further down receive no attachments.
     */
    override fun proceedWithRequest(chain: SendMessageProcessor.Chain, newRequest: SendMessageRequest): SendMessageResult {
        // 同步最新的请求并发送，再清空已处理的文件列表继续向下传递
        emitter.updateRequest(newRequest)
        val returnTid = emitter.emit(chain.buzz())
        val currentRequest = newRequest.copy(
            files = mutableListOf(),
            videos = mutableListOf(),
            images = mutableListOf(),
            extraFiles = mutableListOf()
        )
        // The returnTid from emit is posted to the chain before the request moves on to the next
        // processor.
        chain.postResult(returnTid)
        return chain.proceed(currentRequest)
    }
}
