/*
 * Base response that carries a server message and a list of ErrorInfo entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * api response
 *
 */
public class ApiResponse
implements Serializable
{
    public String message;
    
    public ArrayList<ErrorInfo> errors;
}
