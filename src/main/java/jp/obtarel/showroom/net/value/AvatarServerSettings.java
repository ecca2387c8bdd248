/*
 * Avatar image settings that turn an avatar index into an image URL.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * アバター設定
 */
public class AvatarServerSettings extends BatchApiResponse implements Serializable {
    public String path;
    public int version;
    public String f_ext;

    /**
     * アバター画像のURL
     * @param avatarIndex
     * @return 引数で指定されたインデックスのアバター画像のURL。
     */
    public String getAvatarPath(int avatarIndex) {
        // Example: path /img/avatar/, index 5, f_ext png and version 3 give /img/avatar/5.png?v=3;
        // a null field becomes the text null.
        return path + avatarIndex + "." + f_ext + "?v=" + version;
    }

}
