/*
 * Turns a server Comment into a VR360 event. Longitude and latitude become the Polar angles and
 * the radius is scaled down by 100. Identity, hashing and ordering rest on id alone, so two
 * comments with the same id count as the same comment whatever their text.
 */
package jp.obtarel.showroom.feature.vr360.model;

import jp.obtarel.showroom.net.value.Comment;

public class VR360Comment implements Comparable<VR360Comment>, VR360Event {
    public final long id;
    public final long userId;
    public final Polar polar;
    public final String name;
    public final String text;
    public final int avatarId;

    public VR360Comment(long id, long userId, Polar polar, String name, String text, int avatarId) {
        this.id = id;
        this.userId = userId;
        this.polar = polar;
        this.name = name;
        this.text = text;
        this.avatarId = avatarId;
    }
    
    /**
     * An id of -1 asks for a local id. The static counter is incremented before use, so the first
     * generated id is 1. The counter is separate from VR360Gifting's, so a comment and a gifting
     * can get the same generated id.
     */
    public static VR360Comment from(int id, Comment c) {
        if (id == -1) {
            id = ++idCounter;
        }
        
        // The radius is converted to an int before the division by 100f, so 250 becomes 2.5f.
        return new VR360Comment(id,
                                c.user_id,
                                new Polar(c.longitude,
                                          c.latitude,
                                          c.radius.intValue() / 100f),
                                c.name,
                                c.comment,
                                c.avatar_id);
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public Polar getPolar() {
        return this.polar;
    }

    @Override
    public int compareTo(VR360Comment another) {
        // idは時系列順に発番しているので、id比較でソートされる
        return (int)(id - another.id);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VR360Comment) {
            VR360Comment another = (VR360Comment)o;
            // instanceof also accepts subclass instances, and only the ids are compared.
            return id == another.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id together, matching equals on id.
        return (int)(id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "<" + this.id + ">";
    }

    private static int idCounter = 0;
}
