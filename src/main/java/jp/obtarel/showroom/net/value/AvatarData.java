/*
 * Pairs one description string with a list of string entries in public fields.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * アバター画面表示情報
 *
 */
public class AvatarData
implements Serializable
{
    public String description;
    public ArrayList<String> list;
}
