/*
 * Keeps a queue of JSON objects mirrored to a file in the app cache directory, so queued items
 * outlive the process. getInstance hands out one shared queue per name from a static registry. A
 * newly built queue reloads an existing file on the given handler, and the listener fires once
 * that reload is done or not needed. Every add, offer, peek, poll and remove rewrites the whole
 * file through flush, which joins the elements with a fixed delimiter; clear deletes the file
 * instead. Callers should wait for the listener before reading, since the reload runs later on the
 * handler.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Handler
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from getInstance, which keeps one queue per
 * name in the registry.
 */
class GlossomAdsFileBasedQueue private constructor(name: String, basename: String, handler: Handler?, listener: OnQueueRestoreCompleteListener?) :
    ConcurrentLinkedQueue<JSONObject>() {

    companion object {
        const val QUEUE_SUFFIX = ".q"
        /**
         * Keyed by queue name and never emptied here, so a name maps to the same instance for the
         * life of the process.
         */
        private var queueRegistry: ConcurrentHashMap<String, GlossomAdsFileBasedQueue>? = null

        /**
         * ファイルベースのキューを取得する
         */
        @JvmStatic
        fun getInstance(name: String, context: Context?, handler: Handler?, listener: OnQueueRestoreCompleteListener?): GlossomAdsFileBasedQueue? {
            if (queueRegistry == null) queueRegistry = ConcurrentHashMap()
            return queueRegistry?.let {
                if (it.containsKey(name)) {
                    val queue = it[name]
                    if (queue != null) {
                        // For a queue already registered, the listener is called at once on the
                        // calling thread, whether or not that queue's own reload has finished.
                        listener?.onComplete()
                        return queue
                    }
                }
                if (context != null) {
                    // The backing file is "<name>.q" in the application's cache directory.
                    val queue = GlossomAdsFileBasedQueue(name, context.applicationContext.cacheDir.absolutePath, handler, listener)
                    it[name] = queue
                    return queue
                } else {
                    // No cached queue and no context gives null, and nothing is registered.
                    return null
                }

            }
        }

        /**
         * ファイルからキューを復旧する
         */
        private fun restoreFromFile(queue: GlossomAdsFileBasedQueue, listener: OnQueueRestoreCompleteListener?) {
            try {
                if (!queue.filePath.isBlank()) {
                    // read all
                    val path = queue.filePath
                    // Lines are joined with no separator, so records are found only by the
                    // delimiter, never by line breaks.
                    val stream = FileInputStream(path)
                    val br = BufferedReader(InputStreamReader(stream))
                    var str = ""
                    var line: String? = null
                    br.use {
                        line = br.readLine()
                        while (line != null) {
                            str += line
                            line = br.readLine()
                        }
                    }
                    if (!str.isBlank()) {
                        // デシリアライズ
                        val dilimiters = arrayOf("#ADFURIKUN_EVENT_QUEUE")
                        // For example,
                        // "{"a":1}#ADFURIKUN_EVENT_QUEUE{"b":2}#ADFURIKUN_EVENT_QUEUE" splits into
                        // two JSON rows plus a trailing empty row, which the blank check skips.
                        val elements = str.split(*dilimiters)
                        for (row in elements) {
                            if (!row.isBlank()) {
                                val json = JSONObject(row)
                                // offer is overridden to flush, so each restored row rewrites the
                                // file. If a later row fails to parse, the catch ends the loop,
                                // and the file then holds only the rows offered before it.
                                queue.offer(json)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            } finally {
                // The listener fires whether reading succeeded or threw.
                listener?.onComplete()
            }
        }
    }

    interface OnQueueRestoreCompleteListener {
        fun onComplete()
    }

    private var file: File? = null

    init {
        file = File(basename, "$name$QUEUE_SUFFIX")
        if (file?.exists() == true) {
            // The reload runs later on the handler's thread; with a null handler and an existing
            // file, neither the reload nor the listener call happens.
            handler?.post {
                restoreFromFile(this, listener)
            }
        } else {
            // With no file there is nothing to reload, so the listener fires during construction,
            // before getInstance returns.
            listener?.onComplete()
        }
    }

    val fileName: String
        get() {
            val ret = file?.name ?: ""
            // For example, "events.q" gives "events".
            return if (ret.endsWith(QUEUE_SUFFIX)) ret.removeSuffix(QUEUE_SUFFIX) else ret
        }

    val filePath: String
        get() = file?.path ?: ""

    override fun clear() {
        super.clear()
        // A later flush recreates the file through createNewFile.
        file?.delete()
    }

    /**
     * シリアライズする
     */
    private fun serialize(): String {
        var ret = ""
        for (elm in this) {
            // Each element is followed by the delimiter, so the output always ends with one;
            // restoreFromFile drops the empty piece after it.
            ret += "$elm#ADFURIKUN_EVENT_QUEUE"
        }
        return ret
    }

    /**
     * ファイルに保存する
     */
    fun flush(retry: Int = 0) {
        file?.let {
            // The lock is the File object, so flushes of this queue write one at a time; the lock
            // is reentrant, so the retry call inside it does not block itself.
            synchronized(it) {
                // ファイルに書き込む
                // ファイルがなければ作成する
                if (!it.exists()) {
                    LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue file is not exists. make: ${it.path}")
                    it.parentFile?.let { parent ->
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                    }
                    try {
                        it.createNewFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                try {
                    // FileWriter without the append flag truncates, so the file holds only the
                    // current snapshot.
                    FileWriter(it).use { writer ->
                        writer.write(serialize())
                    }
                } catch (e: Exception) {
                    // Retries run while retry is 0, 1 or 2, giving at most four attempts; every
                    // failed attempt also logs the final message.
                    if (retry < 3) {
                        // ファイル書き込みリトライ
                        LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue cannot write ${it.path}, retry: $retry")
                        flush(retry + 1)
                    }
                    LogUtil.v("adfurikun", "GlossomAdsFileBasedQueue cannot write ${it.path}")
                }
            }
        }
    }

    // サイズ
    override val size: Int
        get() = super.size

    /**
     * ConcurrentLinkedQueue rejects a null element with NullPointerException, so flush is never
     * reached in that case.
     */
    override fun add(element: JSONObject?): Boolean {
        val ret = super.add(element)
        flush()
        return ret
    }

    override fun contains(element: JSONObject?): Boolean {
        return super.contains(element)
    }

    override fun offer(element: JSONObject?): Boolean {
        val ret = super.offer(element)
        flush()
        return ret
    }

    override fun peek(): JSONObject? {
        val ret = super.peek()
        // peek leaves the queue unchanged, but it still rewrites the file.
        flush()
        return ret
    }

    override fun poll(): JSONObject? {
        val ret = super.poll()
        flush()
        return ret
    }

    /**
     * On an empty queue this throws NoSuchElementException before flush, whereas poll returns null
     * and still flushes.
     */
    override fun remove(): JSONObject? {
        val ret = super.remove()
        flush()
        return ret
    }

    override fun remove(element: JSONObject?): Boolean {
        val ret = super.remove(element)
        flush()
        return ret
    }


}
