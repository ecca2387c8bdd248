/*
 * Batch payload carrying a list of BradaruText entries under the texts key.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class BradaruTexts extends BatchApiResponse implements Serializable {
    public ArrayList<BradaruText> texts;
}
