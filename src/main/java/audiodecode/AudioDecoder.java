/*
 * Turns a set of numbered compressed chunk files into one raw PCM file, optionally pitch-shifted
 * and upsampled through TmsApi. Callers store chunks with writeChunk, join them into the source
 * file with combineChunks, then call decode, which blocks while MediaCodec decodes track 0. Each
 * decoded output buffer is copied and posted to the file handler thread, where writeData converts
 * it and appends it to the output file. Completion, stop or failure wakes decode through a shared
 * lock, after which the listener receives 0 or -1. The stopped flag is shared across threads so
 * every stage can cut its work short.
 */
package audiodecode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import jp.co.dkkaraoke.spk.audioplayer.TmsApi;

import karaoke.KaraokeLog;

/**
 * One instance handles one decode at a time, since the codec, extractor, output stream and chunk
 * range are single fields.
 */
public class AudioDecoder {

    public final int frameSize = 512;
    /**
     * Number of shorts read back from TmsApi per pass in the pitch path: 512 * 2 = 1024.
     */
    public final int readBufferSize = frameSize * 2;
    /**
     * Files in workDir are named from these tags: SPK_m is the joined source, SPK_p the decoded
     * output and SPK_tmp<index> each chunk, for example SPK_tmp3.
     */
    public final String filePrefix = "SPK_";
    public final String mainFileTag = "m";
    public final String outputFileTag = "p";
    public final String tempFileTag = "tmp";

    /**
     * The argument is a result code, 0 when decode finished without a stop or error and -1
     * otherwise, not a stop flag.
     */
    public interface DecodeListener {
        void onDecodeResult(int stopped);
    }

    public File sourceFile = null;
    public File outputFile = null;
    public File workDir;
    public Handler decodeHandler;
    public MediaExtractor extractor = null;
    public MediaCodec codec;
    public Handler fileHandler;
    public FileOutputStream outputStream = null;
    /**
     * Set by reset, by write, decode and codec failures, and cleared only by start; each stage
     * checks it and winds down.
     */
    public boolean stopped;
    /**
     * Monitor that decode waits on; writeData, releaseCodec and createCodec's failure path notify
     * it.
     */
    public final Object lock = new Object();

    public int pitch = 0;
    public int sampleRate = 0;
    /**
     * Handle from TmsApi.openEZUpsmpl, opened and closed per decode and passed to every EZUpsmpl
     * call.
     */
    public byte[] resampler = null;

    /**
     * Range of chunk indices written so far; min greater than max, as set here and by reset, means
     * no chunks.
     */
    public int minChunkIndex;
    public int maxChunkIndex;

    /**
     * Held weakly, so the caller must keep its own reference to the listener or the result is
     * silently dropped.
     */
    public WeakReference listenerRef;

    public final String logTag = "AR";

    //コンストラクタ
    public AudioDecoder(File targetDir) {

        // Both paths use fixed names in targetDir, so two decoders sharing a directory would
        // overwrite each other's files.
        workDir = targetDir;
        sourceFile = new File(workDir.getPath(), filePrefix + mainFileTag);
        outputFile = new File(workDir.getPath(), filePrefix + outputFileTag);

        minChunkIndex = Integer.MAX_VALUE;
        maxChunkIndex = -1;

        TmsApi.setPitch(0);

        // AR.Decode hosts codec creation and teardown, and AR.File runs writeData one buffer at a
        // time in post order; both live until release quits their loopers.
        HandlerThread handlerThread = new HandlerThread("AR.Decode");
        handlerThread.start();
        decodeHandler = new Handler(handlerThread.getLooper());
        handlerThread = new HandlerThread("AR.File");
        handlerThread.start();
        fileHandler = new Handler(handlerThread.getLooper());

    }

    /**
     * Joins chunk files from minChunkIndex through maxChunkIndex in index order into SPK_m,
     * deleting each after copying. Returns -1 if any file fails, for example an index inside the
     * range that was never written. With no chunks the range is empty, an empty SPK_m is produced
     * and the result is 0. A stop ends the loop early but still returns 0, leaving the remaining
     * chunks on disk.
     */
    public int combineChunks() {  //分割されたファイルを結合する

        // tmp0, tmp1, ....というファイルを連結していく
        KaraokeLog.log(logTag, "start combine audio file");
        int rc = -1;
        try (FileOutputStream os = new FileOutputStream(sourceFile)) {
            for (int i = minChunkIndex; i <= maxChunkIndex; i++) {
                if (stopped) {
                    break;
                }

                final File inputFile = new File(workDir.getPath(), filePrefix + tempFileTag + i);
                try (FileInputStream is = new FileInputStream(inputFile)) {
                    // Each chunk is read into one array sized by its file length.
                    byte[] buffer = new byte[(int) inputFile.length()];
                    if (is.read(buffer) < 0) {
                        break;
                    }
                    os.write(buffer);
                }

                // A failed delete is only logged; deleteTempFiles removes leftovers later.
                if (!inputFile.delete()) {
                    KaraokeLog.log(logTag, "delete split file failed.");
                }
            }
            os.flush();
            rc = 0;
        } catch (Exception e) {
            KaraokeLog.warn(logTag, e.getMessage());
        }

        KaraokeLog.log(logTag, "end combine audio file");
        return (rc);
    }

    /**
     * Any non-zero value routes writeData through TmsApi's pitch processing; 0 bypasses it.
     */
    public void setPitch(int value) {
        pitch = value;
        TmsApi.setPitch(pitch);
    }

    public void setListener(DecodeListener listener) {
        listenerRef = new WeakReference(listener);
    }

    /**
     * デコード済みデータをStreamに書き出す。<br>
     * デコード時のコールバックから呼び出される。<br>
     *
     * @param os 出力ストリーム
     * @param buffer デコードされたPCMデータ
     * @param eos EOS有無
     */
    public final void writeData(OutputStream os, short[] buffer, boolean eos) {

        // A stop or null buffer still wakes decode so it can finish and report.
        if (stopped || buffer == null) {
            KaraokeLog.log(logTag, "stop detected at writeData()");
            synchronized (lock) {
                lock.notify();
            }
            return;
        }
        try {
            // PCMデータがある場合
            if (pitch == 0) {
                ByteBuffer bb;

                // ピッチ0の場合
                //  44.1kHzの楽曲の場合、TmsApiによる48kHzへのリサンプルを行わず、ピッチ処理をスキップする
                if (sampleRate == 48000) {
                    // サンプリングレートの変換
                    // サンプリングレートを44.1kHzから48kHzに
                    // 入力: 44.1kHz ... 441サンプルに対し480サンプルが出力
                    // [ 441 x N + 1 ] + 1で入力サンプルを確保

                    short[] vptrUpsample = new short[((int) (buffer.length * 480.0 / 441.0 + 1.0) + 1) & 0xfffffffe];

                    // The array bound is 480/441 of the input plus slack, rounded down to even:
                    // 1024 input samples give (int)(1114.56 + 1.0) = 1115, plus 1 is 1116, masked
                    // to 1116. Only the returned count is copied out.
                    final int predictOutSample = TmsApi.EZUpsmpl(resampler, vptrUpsample, buffer, buffer.length);

                    // Two bytes per 16-bit sample in native byte order; the short view writes
                    // straight into the backing array.
                    bb = ByteBuffer.allocate(predictOutSample * 2);
                    bb.order(ByteOrder.nativeOrder());
                    bb.asShortBuffer().put(vptrUpsample, 0, predictOutSample);
                } else {
                    // サンプリングレートの変換無し
                    bb = ByteBuffer.allocate(buffer.length * 2);
                    bb.order(ByteOrder.nativeOrder());
                    bb.asShortBuffer().put(buffer);
                }

                bb.flip();
                // os.write takes the whole backing array, so every byte filled above is written
                // regardless of the flip.
                os.write(bb.array());
            } else {
                // Drains pitched output from TmsApi until it reports more writable room than rest,
                // then queues the whole buffer once; at EOS it goes on reading until TmsApi is empty.
                int rest = buffer.length / 2;

                // Example: a 2048-sample buffer sets rest to 1024; output is drained in reads of
                // up to 1024 samples until getWritableLength exceeds 1024, then all 2048 samples
                // are queued. Without EOS the loop ends right after that write.
                while (rest > 0 || eos) {
                    if (rest > 0 && TmsApi.getWritableLength() > rest) {
                        TmsApi.write(buffer, 0, buffer.length);
                        rest = 0;
                    } else {
                        short[] pitchChanged = new short[readBufferSize];
                        int readLen = TmsApi.read(pitchChanged, 0, pitchChanged.length);
                        // With nothing to read while input is still pending, the loop retries the
                        // writable-room check.
                        if (readLen > 0) {

                            ByteBuffer bb;

                            // サンプリングレートの変換
                            if (sampleRate == 48000) {
                                // サンプリングレートを44.1kHzから48kHzに
                                // 入力: 44.1kHz ... 441サンプルに対し480サンプルが出力
                                // [ 441 x N + 1 ] + 1で入力サンプルを確保
                                short[] vptrUpsample = new short[((int) (readLen * 480.0 / 441.0 + 1.0) + 1) & 0xfffffffe];

                                // Same bound as the pitch-0 path, computed from readLen; a full
                                // 1024-sample read gets room for 1116.
                                final int predictOutSample = TmsApi.EZUpsmpl(resampler, vptrUpsample, pitchChanged, readLen);

                                bb = ByteBuffer.allocate(predictOutSample * 2);
                                bb.order(ByteOrder.nativeOrder());
                                bb.asShortBuffer().put(vptrUpsample, 0, predictOutSample);
                            } else {
                                bb = ByteBuffer.allocate(readLen * 2);
                                bb.order(ByteOrder.nativeOrder());
                                bb.asShortBuffer().put(pitchChanged, 0, readLen);
                            }

                            bb.flip();
                            os.write(bb.array());
                        } else if (rest == 0) {
                            break;
                        }
                    }
                }
            }
            // EOSの場合
            if (eos) {
                // Only the EOS buffer flushes and wakes decode; ordinary buffers just return.
                KaraokeLog.log(logTag, "write decode output data finished.");
                os.flush();
                synchronized (lock) {
                    lock.notify();
                }
                return;
            }
            return;
        } catch (Exception e) {
            KaraokeLog.log(logTag, e.getMessage());
            // Marking the run stopped makes later codec callbacks release the codec, and decode,
            // once woken, reports -1.
            stopped = true;

            synchronized (lock) {
                lock.notify();
            }
            return;
        }
    }

    /**
     * Writes one chunk to SPK_tmp<index>, replacing any file with that index, and widens the chunk
     * range only after the write succeeds. Returns false on failure with the range untouched.
     * Indices may arrive in any order; combineChunks later walks every index between min and max.
     */
    public boolean writeChunk(int index, byte[] data) {

        final File chunkFile = new File(workDir.getPath(),  filePrefix + tempFileTag + index);

        boolean written = false;
        try (FileOutputStream os = new FileOutputStream(chunkFile)) {
            os.write(data, 0, data.length);
            os.flush();
            os.close();
            minChunkIndex = Math.min(minChunkIndex, index);
            maxChunkIndex = Math.max(maxChunkIndex, index);
            written = true;
        } catch (Exception e) {
            KaraokeLog.log(logTag, e.getMessage());
            return written;
        }

        return true;
    }

    /**
     * Decodes SPK_m into SPK_p, so combineChunks must have run first, and blocks the calling
     * thread until decoding ends. SPK_p is truncated on open and only track 0 is decoded.
     */
    public void decode()
    {

        KaraokeLog.log(logTag, "start decode()");
        int rc = -1;
        try {

            // The upsampler is opened for every run, whether or not sampleRate needs it.
            resampler = TmsApi.openEZUpsmpl();

            outputStream = new FileOutputStream(outputFile.getPath());

            extractor = new MediaExtractor();
            extractor.setDataSource(sourceFile.getPath());

            // 復号させたい形式のファイルを選択する
            if (extractor.getTrackCount() <= 0) {
                throw new IOException("No valid audio track found.");
            }
            extractor.selectTrack(0);

            // createCodec runs on the AR.Decode thread, and this thread waits on lock below.
            // The post is made while holding lock, so no notify can arrive before the wait.
            synchronized (lock) {
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createCodec();
                    }
                });
                // Blocks until writeData sees EOS, stop or an exception, or until releaseCodec or
                // createCodec's failure path notifies.
                lock.wait();
            }

            // The wait ends on success and on failure alike, so the stopped flag is what tells
            // them apart.
            rc = stopped ? -1 : 0;

        } catch(Exception e){
            KaraokeLog.log(logTag, e.getMessage() + "");
            stopped = true;
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    KaraokeLog.log(logTag, e.getMessage() + "");
                }
            }
            // The codec may already be gone through releaseCodec; the null check on the decode
            // thread makes this a no-op then.
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                }
            });
            // setListener must have been called before decode. The listener gets 0 on success and
            // -1 on stop or failure.
            final DecodeListener listener = (DecodeListener) listenerRef.get();
            if (listener != null) {
                listener.onDecodeResult(rc);
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            if (resampler != null) {
                TmsApi.closeEZUpsmpl(resampler);
            }

        }
        KaraokeLog.log(logTag, "end decode()");
    }

    /**
     * Only 48000 switches on upsampling in writeData; any other value writes samples at the
     * decoded rate.
     */
    public void setSampleRate(int rate) {

        sampleRate = rate;
    }

    /**
     * Removes only this class's files: with the defaults the pattern is ^SPK_(m|p|tmp[0-9]+)$,
     * matching SPK_m, SPK_p and SPK_tmp12 but not SPK_tmp or SPK_mx. Delete results are ignored.
     */
    public void deleteTempFiles() {

        // 一時ファイルを削除する
        final String[] tmpFiles = workDir.list();

        // "SPK_"で始まり、"m", "p", "tmp<数字>"が続くファイルを除去する
        final String reText = String.format("^%s(%s|%s|%s[0-9]+)$", filePrefix, mainFileTag, outputFileTag, tempFileTag);

        for (String tmpFile : tmpFiles) {
            if (tmpFile.matches(reText)) {
                new File(workDir, tmpFile).delete();
            }
        }
    }

    /**
     * Null until a decode has created SPK_p, and again after start or deleteTempFiles removes it.
     */
    public String getOutputPath() {
        return outputFile.exists() ? outputFile.getPath() : null;
    }

    /**
     * Clears the stop flag and wipes SPK_m, SPK_p and all chunks, so it must come before
     * writeChunk for a new run; the chunk range itself is reset only by reset.
     */
    public void start() {
        stopped = false;
        deleteTempFiles();
    }

    /**
     * Pending writeData posts are dropped, and the next codec callback sees stopped, releases the
     * codec and wakes decode. Defaults are restored, including sampleRate 44100, which disables
     * upsampling. Returns 0 in every case.
     */
    public int reset() {

        stopped = true;

        fileHandler.removeCallbacksAndMessages(null);

        pitch = 0;
        sampleRate = 44100;
        minChunkIndex = Integer.MAX_VALUE;
        maxChunkIndex = -1;

        TmsApi.reset();
        return (0);
    }

    /**
     * Builds and starts an asynchronous decoder for track 0's format, after which the callbacks
     * drive the decode. On failure it releases any partly made codec, marks the run stopped and
     * wakes decode.
     */
    public final void createCodec() {
        try {
            MediaFormat format = extractor.getTrackFormat(0);

            final String mimeType = format.getString(MediaFormat.KEY_MIME);
            codec = MediaCodec.createDecoderByType(mimeType);

            codec.setCallback(new MediaCodec.Callback() {

                // True when the next input buffer should carry EOS: set before each read so a
                // negative read size makes the following buffer the EOS one, then reset to whether
                // advance found no more samples.
                public boolean inputDone = false;

                // The null check makes a second call a no-op, and each real release wakes decode.
                public final void releaseCodec() {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    KaraokeLog.log(logTag, "audio extractor: returned buffer of size ");
                    // Any codec error ends the run with result -1.
                    stopped = true;
                    releaseCodec();
                }

                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {
                    if (stopped) {
                        KaraokeLog.log(logTag, "stop detected at onInputBufferAvailable()");
                        releaseCodec();
                        return;
                    }

                    try {

                        ByteBuffer inputBuf = codec.getInputBuffer(index);

                        if (inputDone) {
                            KaraokeLog.log(logTag, "audio extractor: EOS");
                            // The EOS buffer carries no data; decoding ends when the flag comes
                            // out on the output side.
                            codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            return;
                        }

                        inputDone = true;
                        int chunkSize = extractor.readSampleData(inputBuf, 0);
                        long presentationTimeUs = extractor.getSampleTime();

                        if (chunkSize >= 0) {
                            codec.queueInputBuffer(index, 0, chunkSize, presentationTimeUs, extractor.getSampleFlags());
                            // After queueing the last sample advance returns false, so the next
                            // available input buffer sends EOS.
                            inputDone = extractor.advance() == false;
                        }
                    } catch (Exception e) {
                        KaraokeLog.debug(e.getMessage());
                        stopped = true;
                        releaseCodec();
                    }
                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {

                    if (stopped) {
                        KaraokeLog.log(logTag, "stop detected at onOutputBufferAvailable()");
                        releaseCodec();
                        return;
                    }

                    // Codec-config buffers hold setup data, not PCM, and are returned without
                    // being written.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(index, false);
                        return;
                    }

                    // Samples are copied out before releaseOutputBuffer, since the codec may reuse
                    // the buffer once released.
                    final ShortBuffer buffer = codec.getOutputBuffer(index).order(ByteOrder.nativeOrder()).asShortBuffer();
                    final short[] tmp = new short[buffer.remaining()];
                    buffer.get(tmp);

                    final boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // Posting keeps file writes on AR.File in decode order; the EOS buffer, even
                    // if empty, is posted so writeData can flush and wake decode.
                    fileHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            writeData(outputStream, tmp, eos);
                        }
                    });

                    codec.releaseOutputBuffer(index, false);
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    // The new output format is only logged; writeData relies on setSampleRate
                    // instead.
                    KaraokeLog.log(logTag, "audio extractor: returned buffer of size ");
                }
            });

            codec.configure(format, null, null, 0);
            codec.start();
        }
        catch (Exception e) {
            KaraokeLog.log(logTag, e.getMessage());
            stopped = true;
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    /**
     * Quits both loopers, discarding tasks still queued; later posts are not run, so the instance
     * cannot decode afterwards.
     */
    public void release() {

        decodeHandler.getLooper().quit();
        fileHandler.getLooper().quit();
    }
}
