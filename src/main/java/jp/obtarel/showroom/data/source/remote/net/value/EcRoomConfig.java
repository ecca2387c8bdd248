package jp.obtarel.showroom.data.source.remote.net.value;

/**
 * Room sales settings. Any field missing from the JSON keeps its Java default: 0, false or null.
 */
public class EcRoomConfig extends BatchApiResponse {

    /**
     * flag to distinguish EC sales type
     */
    @EcType.Type
    public int type;

    /**
     * repeat interval of polling included in EC sales information
     */
    public int polling_interval;

    /**
     * whether EC sales is possible
     */
    public boolean sales_available;

    /**
     * comment prompting purchase
     */
    public String annotation;

    /**
     * maximum quantity to purchase in one item
     */
    public int selectable_max_purchase_amount;

    /**
     * whether gifting is possible
     */
    public boolean present_available;

    /**
     * quantity when giving away by default
     */
    public int default_present_limit;
}
