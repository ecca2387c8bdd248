/*
 * Avatar server settings returned by a batch call, used to build avatar image URLs.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class AvatarServerSettings extends BatchApiResponse implements Serializable {

    public String path;
    public String f_ext;
    public int version;

    /**
     * Concatenates path, id, '.', f_ext, "?v=" and version, so id 42, png and version 3 give path
     * followed by "42.png?v=3"; a null part appears as the text null.
     */
    public String getAvatarPath(int avatarId) {
        StringBuilder sb = new StringBuilder();
        sb.append(path)
                .append(avatarId)
                .append('.')
                .append(f_ext)
                .append("?v=")
                .append(version);
        return sb.toString();
    }

}
