package app.download;

/**
 * One file of a song's control file: ControlFileParser fills it, FileDownloader fetches it.
 */
public class BattleType {
    public String id = "";
    public String encrypt = "";
    public String compress = "";
    public int timestamp = 0;
    public String fileName = "";
    public String fileType = "";
    public String groupName = "";
}
