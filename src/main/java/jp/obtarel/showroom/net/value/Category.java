package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * A named entry of a category list; subclasses may read id and name from other fields.
 */
public class Category implements Serializable {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
