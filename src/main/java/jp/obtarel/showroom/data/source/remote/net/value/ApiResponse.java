/*
 * Base for response types: a message and an errors list, which hasError in BatchRequestResponse
 * treats as failure whenever it is non-null.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class ApiResponse implements Serializable {

    public String message;
    public ArrayList<ErrorInfo> errors;
}
