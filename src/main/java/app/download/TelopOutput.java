package app.download;

/**
 * Receives a downloaded file of the type it was registered for with FileDownloader.registerListener.
 */
public interface TelopOutput {
    void onDownloadDone(byte[] data, int count, String fileType, String fileName, int index, int totalLength);
}
