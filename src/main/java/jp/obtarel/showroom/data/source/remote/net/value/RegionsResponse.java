/*
 * Result-style response carrying a list of Region values and a region-select flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.ArrayList;

public class RegionsResponse extends ResultResponse {
    public ArrayList<Region> regions;
    public boolean is_opened_region_select;
}
