/*
 * Holds a list of supporting users together with an int my_point.
 */
package jp.obtarel.showroom.net.value;

import java.util.ArrayList;

public class VelbeFen {
    public ArrayList<SupportUser> support_users;
    public int my_point;
}
