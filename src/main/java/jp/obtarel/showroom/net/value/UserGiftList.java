/*
 * Two gift count lists, normal and voting, where the JSON key enquete fills voting.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class UserGiftList implements Serializable {
    public ArrayList<UserGift> normal;

    @JsonProperty("enquete")
    public ArrayList<UserGift> voting;
}
