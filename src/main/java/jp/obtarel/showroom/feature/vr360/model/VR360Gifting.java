/*
 * Turns a server ThrownGift into a VR360 event that carries a gift id. Here the -1 id substitution
 * happens in the constructor, so it applies both to direct construction and to from(). Equality
 * and hashing use only id, and they reject subclasses through the getClass check.
 */
package jp.obtarel.showroom.feature.vr360.model;

import jp.obtarel.showroom.net.value.ThrownGift;

public class VR360Gifting implements Comparable<VR360Gifting>, VR360Event {
    public final long id;
    public final long userId;
    public final int giftId;
    public final Polar polar;
    public final String name;

    public VR360Gifting(long id, long userId, int giftId, Polar polar, String name) {
        // -1 means "generate one": this class's own counter is incremented first, so the first
        // generated id is 1.
        this.id = id == -1 ? ++idCounter : id;
        this.userId = userId;
        this.giftId = giftId;
        this.polar = polar;
        this.name = name;
    }

    public static VR360Gifting from(int id, ThrownGift g) {
        return new VR360Gifting(id,
                                g.user_id,
                                g.gift_id,
                                new Polar(g.longitude, g.latitude, g.radius / 100f),
                                g.name);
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
    public int compareTo(VR360Gifting another) {
        return (int)(id - another.id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // VR360Gifting.
        if (o == null || getClass() != o.getClass()) return false;

        VR360Gifting that = (VR360Gifting) o;

        // Only id decides equality, so user, gift and position are ignored.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "VR360Gifting{" + "id=" + id + ", userId=" + userId
               + ", giftId=" + giftId + ", polar=" + polar + ", name='" + name + '\'' + '}';
    }

    private static int idCounter = 0;
}
