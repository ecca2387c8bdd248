/*
 * Serializable report category with an int id and a name.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class LiveReportCategory implements Serializable {
    public int category_id;
    public String category_name;
}
