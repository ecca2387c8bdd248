/*
 * Downloads ad content files into a directory named by contentDir under the app's files or cache
 * path, and keeps that directory as a bounded cache. startDownload names the target file by the
 * SHA-256 of the URL plus its extension, then starts a worker thread. The worker trims the cache,
 * reuses the file if it already exists, or streams it over HTTP, and reports a Response to the
 * Listener from that thread. Both eviction routines remove the entry with the oldest modification
 * time, so setLastModified can refresh files to keep them. Files found on disk or downloaded are
 * collected in prepareAdList until destroy clears it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * 広告コンテンツのダウンロード処理
 *
 * @property contentDir コンテンツファイルを保存するディレクトリ
 * @property useFilesDir コンテンツファイルを保存するディレクトリを getFilesDir にするかを指定
 */
internal class AdfurikunAdDownloadManager(
        val contentDir: String,
        private val useFilesDir: Boolean = true
) {

    companion object {
        /**
         * HttpURLConnection reads both timeouts as milliseconds, so each allows 20 seconds.
         */
        const val CONNECTION_TIMEOUT_SEC = 20 * 1000
        const val READ_TIMEOUT_SEC = 20 * 1000

        /**
         * These strings go into Response.errorMessage, so a listener can tell a timeout from
         * having no network.
         */
        const val NETWORK_TIMEOUT = "network is timeout"
        const val NETWORK_OFFLINE = "network is offline"

        /**
         * Default for maxCacheCount; init replaces it when it is given a non-null count.
         */
        const val MAXIMUM_AD_CACHE = 20

        @JvmStatic
        fun getFileExtensionSuffix(fileName: String?): String {
            var suffix = ""
            // A null, empty or whitespace-only name has no suffix.
            if (fileName == null || fileName.isBlank()) {
                return suffix
            }
            // The suffix is whatever follows the last dot of the last path segment, with any query
            // or fragment left out. For example, "a.mp4" gives "mp4", and a name with no dot gives "".
            val name = fileName.substringBefore("?").substringBefore("#").substringAfterLast("/")
            val index = name.lastIndexOf(".")
            if (index != -1) {
                suffix = name.substring(index + 1)
            }
            return suffix
        }

        /**
         * Stamps every listed regular file with one shared current time, making them the newest
         * entries so that the oldest-first eviction in both delete routines picks other files
         * first; directories are skipped and any exception is swallowed.
         */
        @JvmStatic
        fun setLastModified(list: ArrayList<File>?) {
            try {
                if (list == null) {
                    return
                }
                val now = System.currentTimeMillis()
                for (file in list) {
                    if (file.isFile) {
                        file.setLastModified(now)
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Builds "<files or cache path>/adfurikun/<contentDir>/", for example
         * ".../adfurikun/movie/" when contentDir is "movie"; if a step throws, the File is made
         * from whatever was appended so far.
         */
        @JvmStatic
        fun getAdDownloadPath(contentDir: String, useFilesDir: Boolean = true): File {
            var adDownloadPath = StringBuilder()
            try {
                if (useFilesDir) {
                    adDownloadPath.append(AdfurikunSdk.getAppInfo()?.getFilesPath())
                } else {
                    adDownloadPath.append(AdfurikunSdk.getAppInfo()?.getCachePath())
                }
                adDownloadPath.append("/adfurikun/")
                adDownloadPath.append(contentDir)
                adDownloadPath.append("/")
            } catch (e: Exception) {
            }

            return File(adDownloadPath.toString())
        }

        /**
         * Deletes the directory's entries one at a time and stops at the first delete that fails,
         * leaving the rest; a missing directory makes listFiles return null, so nothing happens.
         */
        @JvmStatic
        fun deleteAdCacheAll(contentDir: String, useFilesDir: Boolean = true) {
            try {
                val dir = getAdDownloadPath(contentDir, useFilesDir)
                for (file in dir.listFiles() ?: arrayOf()) {
                    if (!file.delete()) {
                        return
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Returns {"key":"contents_cache_file","value":<last path segment>}, so ".../abc.mp4"
         * gives "abc.mp4"; a null file gives null.
         */
        @JvmStatic
        fun convertContentsCacheFileJsonObject(contentsCacheFile: File?): JSONObject? {
            try {
                val addOnStr = contentsCacheFile?.toString()
                        ?.split("/")
                        ?.last()

                if (addOnStr != null) {
                    return JSONObject()
                            .put("key", "contents_cache_file")
                            .put("value", addOnStr)
                }
            } catch (e: Exception) {
            }
            return null
        }
    }

    /**
     * Files known to this manager, appended on each cache hit and each successful or cached
     * download; entries may repeat and may later be evicted, which existPrepareAdList filters out.
     */
    val prepareAdList: ArrayList<File> = ArrayList<File>()

    private var listener: Listener? = null
    private var currentUrl: String = ""
    private var adDownloadPath: String = ""
    /**
     * Target file for the current download, set by startDownload and read by the worker thread.
     */
    private var downloadFile: File? = null
    /**
     * Running worker, cleared by the worker itself when it ends or by destroy.
     */
    private var downloadTask: DownloadImageTask? = null
    // 空き容量がこの値以上なら空き容量が十分とする
    private var enoughFreeSpace: Long =  50L * 1024L * 1024L
    // キャッシュの最大件数
    private var maxCacheCount: Int = MAXIMUM_AD_CACHE

    /**
     * Filled by the worker for each attempt; the defaults describe a failed attempt with no
     * response code.
     */
    data class Response(
            // 広告ダウンロードが成功したか
            var isSuccess: Boolean = false,
            // すでにキャッシュ済みかどうか
            var isCached: Boolean = false,
            // HTTPレスポンスコード
            var responseCode: Int = -1,
            // ダウンロード対象のファイルURL
            var contentsUrl: String = "",
            // ファイルサイズ
            var contentsSize: Int = 0,
            // ダウンロードされたファイルサイズ
            var downloadedContentsSize: Int = 0,
            // ダウンロード時間(秒)
            var elapsedTime: Float = 0f,
            // ダウンロード速度(MB/秒)
            var downloadSpeed: Float = 0f,
            // ダウンロード失敗時のエラーメッセージ
            var errorMessage: String = "",
            // ダウンロードしたファイルそのもの
            var contentFilePath: File? = null
    )

    /**
     * Called on the worker thread once per download attempt, whether it succeeds, fails or finds
     * the file cached.
     */
    interface Listener {
        @Throws(JSONException::class)
        fun onDownloadFinish(result: Response)
    }

    /**
     * 初期化処理
     *
     * @param listener ダウンロード完了時等のコールバック
     * @param enoughFreeSpace 空き容量がこの値(MB)以上なら空き容量が十分とする
     * @param maxCacheCount キャッシュの最大件数
     */
    fun init(listener: Listener?, enoughFreeSpace: Int?, maxCacheCount: Int?) {
        // The space limit arrives in megabytes and is stored in bytes, so 100 becomes 104,857,600.
        try {
            enoughFreeSpace?.let {
                this.enoughFreeSpace = it * 1024L * 1024L
            }
            maxCacheCount?.let {
                this.maxCacheCount = it
            }

            this.listener = listener
            // The directory is created before eviction so the later listing has a folder to read;
            // eviction with size 0 applies the count and free-space limits before any download.
            createAdDownloadPath()
            deleteAdCacheNotEnoughMemoryOrCountLimit(0L)
        } catch (e: JSONException) {
        }
    }

    fun destroy() {
        // The listener is dropped before the worker is interrupted, so a worker still finishing
        // reports to no one.
        prepareAdList.clear()
        downloadFile = null
        listener = null
        downloadTask?.interrupt()
        downloadTask = null
    }

    /**
     * コンテンツの保存パスを生成する
     */
    private fun createAdDownloadPath() {
        val dir = getAdDownloadPath(contentDir, useFilesDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Stored as the absolute path, which setupValidAdCacheDownloadedFile and startDownload
        // join with the file name.
        adDownloadPath = dir.absolutePath
    }

    fun isFiles(): Boolean {
        return useFilesDir
    }

    /**
     * Looks up a cached file by the same name startDownload would use; on a hit the file is
     * recorded in prepareAdList and returned, otherwise null.
     */
    fun setupValidAdCacheDownloadedFile(imageUrl: String): File? {
        createAdDownloadPath()
        val suffix = getFileExtensionSuffix(imageUrl)
        // imageUrl でユニークになるよう hash化
        val hashUrl: String = GlossomAdsUtils.convertToSHA256(imageUrl)
        val file = File("$adDownloadPath/$hashUrl.$suffix")

        if (file.isFile) {
            prepareAdList.add(file)
            return file
        }
        return null
    }

    /**
     * 非同期でコンテンツのダウンロード処理を実行する
     */
    private inner class DownloadImageTask: Thread() {
        /**
         * Set at the start of download and used to compute elapsedTime.
         */
        private var startTime: Long = 0L

        private fun download() {
            startTime = System.currentTimeMillis()
            val result = Response(contentsUrl = currentUrl)
            var connection: HttpURLConnection? = null
            var inputStream: InputStream? = null
            var input: BufferedInputStream? = null
            var out: BufferedOutputStream? = null

            try {
                // The count limit is checked before the cache lookup, so the oldest entry may be
                // removed even when the target file is already present.
                deleteAdCache()
                // An existing target file counts as cached and skips the network entirely.
                if (!isDownloaded()) {
                    if (AdfurikunSdk.isConnected()) {
                        val url: URL = URL(currentUrl)
                        connection = url.openConnection() as HttpURLConnection
                        connection.readTimeout = READ_TIMEOUT_SEC
                        connection.connectTimeout = CONNECTION_TIMEOUT_SEC
                        connection.doInput = true
                        connection.instanceFollowRedirects = true
                        connection.connect()
                        result.responseCode = connection.responseCode
                        result.contentsSize = connection.contentLength
                        // Space is freed using the advertised length; an unknown length of -1 is
                        // always below the free space, so only the count limit and the general
                        // space threshold apply.
                        deleteAdCacheNotEnoughMemoryOrCountLimit(result.contentsSize.toLong())

                        inputStream = connection.inputStream
                        input = BufferedInputStream(inputStream)
                        // The read buffer grows with the file: 5,242,880 bytes gives 5 and a 5 KB
                        // buffer, while files under 1 MB or an unknown length give 0, raised to 1
                        // KB.
                        var fileSize = connection.contentLength/1024/1024
                        if (fileSize == 0) {
                            fileSize = 1
                        }
                        // FileOutputStream creates or truncates the target file.
                        out = BufferedOutputStream(FileOutputStream(downloadFile))
                        while (true) {
                            val buffer = ByteArray(1024 * fileSize)
                            val read = input.read(buffer)
                            if (read <= 0) {
                                break
                            }
                            out.write(buffer, 0, read)
                        }
                        out.flush()
                        // The header's length is reported here, not a count of written bytes; an
                        // unknown length of -1 is clamped to 0 below.
                        result.downloadedContentsSize = connection.contentLength
                        result.isSuccess = true
                    } else {
                        // With no connection, the attempt is reported as HTTP 503 with the offline
                        // message.
                        result.apply {
                            responseCode = HttpURLConnection.HTTP_UNAVAILABLE
                            errorMessage = NETWORK_OFFLINE
                        }
                    }
                } else {
                    result.isCached = true
                }
            } catch (e: SocketTimeoutException) {
                result.errorMessage = NETWORK_TIMEOUT
            } catch (e: StackOverflowError) {
                result.errorMessage = e.message ?: ""
            } catch (e: OutOfMemoryError) {
                result.errorMessage = e.message ?: ""
            } catch (e: Exception) {
                result.errorMessage = GlossomAdsUtils.printStackTrace(e)
                // For other failures the server's error body, if it can be read, replaces the
                // stack trace as the message; if reading it fails, the second exception's trace is
                // used instead.
                try {
                    connection?.let {
                        result.downloadedContentsSize = it.contentLength
                        result.responseCode = it.responseCode
                        val buf = it.errorStream
                        BufferedReader(InputStreamReader(buf)).use { reader ->
                            val sb = StringBuilder()
                            while (true) {
                                val line = reader.readLine() ?: break
                                sb.append(line)
                            }
                            result.errorMessage = sb.toString()
                        }
                    }
                } catch (e1: Exception) {
                    result.errorMessage = GlossomAdsUtils.printStackTrace(e1)
                }
            } finally {
                inputStream?.close()
                input?.close()
                out?.close()
                // A partial file is deleted only when an output stream was opened, so a failure
                // before writing never removes an existing file.
                if (out != null && !result.isSuccess) {
                    downloadFile?.delete()
                }
                connection?.disconnect()
            }

            val time = System.currentTimeMillis()
            // Milliseconds are converted to seconds, for example 1500 ms gives 1.5.
            result.elapsedTime = (time -startTime).toFloat()/1000f
            result.downloadedContentsSize.also {
                if (it < 0) {
                    result.downloadedContentsSize = 0
                }
            }
            if (0 < result.downloadedContentsSize) {
                // Speed is megabytes divided by seconds: 2,097,152 bytes in 0.5 s gives 2 MB / 0.5
                // s = 4 MB/s.
                result.downloadSpeed = (1f/result.elapsedTime)*(result.downloadedContentsSize.toFloat()/1024f/1024f)
            }

            // Only a downloaded or already cached file is attached to the result and added to
            // prepareAdList.
            when (result.isCached || result.isSuccess) {
                true -> {
                    result.contentFilePath = downloadFile
                    downloadFile?.let {
                        prepareAdList.add(it)
                    }
                }
                false -> Unit
            }
            listener?.onDownloadFinish(result)
        }

        override fun run() {
            try {
                download()
            } finally {
                // Runs even if download throws, so downloadTask never points at a finished thread.
                downloadTask = null
            }
        }
    }

    /**
     * コンテンツのダウンロードを開始する
     *
     * @param url コンテンツのURL
     */
    fun startDownload(url: String) {
        // The worker reads currentUrl when it runs.
        currentUrl = url
        val dir = getAdDownloadPath(contentDir, useFilesDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        createAdDownloadPath()
        adDownloadPath = dir.absolutePath
        val suffix = getFileExtensionSuffix(url)
        // url でユニークになるよう hash化
        val hashUrl = GlossomAdsUtils.convertToSHA256(url)
        // The same URL always maps to the same file name, so a second request finds the file and
        // reports it as cached; a URL without an extension gives a name ending in a dot.
        downloadFile = File("$dir/$hashUrl.$suffix")
        DownloadImageTask().also {
            downloadTask = it
            it.start()
        }
    }

    /**
     * Returns a new list holding only the recorded files that are still regular files on disk.
     */
    fun existPrepareAdList(): ArrayList<File> {
        val existFiles = ArrayList<File>()
        try {
            prepareAdList.forEach {
                if (it.isFile) {
                    existFiles.add(it)
                }
            }
        } catch (e: Exception) {
        }
        return existFiles
    }

    /**
     * False when no target has been set yet.
     */
    fun isDownloaded(): Boolean {
        return downloadFile?.isFile ?: false
    }

    /**
     * Removes at most one entry, the one with the oldest modification time, and only while the
     * count limit is positive and exceeded; for example, a limit of 20 with 21 entries deletes
     * one.
     */
    private fun deleteAdCache() {
        try {
            val adDownloadDirectoryPath: File = getAdDownloadPath(contentDir, useFilesDir)
            val contentsCacheFiles: Array<File>? = adDownloadDirectoryPath.listFiles()
            contentsCacheFiles?.let { list ->
                if (0 < maxCacheCount && maxCacheCount < list.size) {
                    val lastModFile = list.sortedBy { it.lastModified() }
                    val deleteFile: File? = lastModFile.first()
                    deleteFile?.let {
                        LogUtil.v("adfurikun", "before delete content count: ${adDownloadDirectoryPath.listFiles()?.size ?: 0}")
                        // The content info log entry is removed before the file itself.
                        FileUtil.deleteContentInfoLog(it)
                        it.deleteRecursively()
                        LogUtil.v("adfurikun", "after delete content count: ${adDownloadDirectoryPath.listFiles()?.size ?: 0}")
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 空き容量が足りない、またはキャッシュ件数が上限を超えている間、一番古いキャッシュから削除する
     */
    private fun deleteAdCacheNotEnoughMemoryOrCountLimit(contentsSize: Long) {
        // Each recursive call reads free space again, so space freed by the previous deletion is
        // counted.
        val currentFreeSpace: Long = FileUtil.getDataFreeSpace()
        try {
            val dir = getAdDownloadPath(contentDir, useFilesDir)
            val list: Array<File>? = dir.listFiles()
            // 空き容量確認
            if (enoughFreeSpace < currentFreeSpace && contentsSize < currentFreeSpace) {
                // キャッシュの最大件数が0以下、または件数が上限以内の場合はキャッシュを削除しない
                if (maxCacheCount <= 0 || (list?.size ?: 0) <= maxCacheCount) {
                    return
                }
            }

            // 最終更新日時が古い順に並べ替え
            val lastModFile = list?.sortedBy { it.lastModified() }
            // 一番古い1件の取得
            val deleteFile: File? = lastModFile?.first()
            deleteFile?.let {
                LogUtil.v("adfurikun", "before delete content count: ${dir.listFiles()?.size}")
                // コンテンツ情報ログ削除
                FileUtil.deleteContentInfoLog(it)
                // コンテンツ削除
                it.deleteRecursively()
                LogUtil.v("adfurikun", "after delete content count: ${dir.listFiles()?.size ?: 0}")
                // Repeats one deletion at a time, so with enough space, a limit of 20 and 22
                // entries it deletes two and returns on the third call; once the directory is
                // empty, first() throws, the catch takes it and deletion stops.
                deleteAdCacheNotEnoughMemoryOrCountLimit(contentsSize)
            }
        } catch (e: Exception) {
        }
    }
}
