// Stand-in for the obvevex framework's FMDialogButton: a button of a server dialog or joker and its action.
package com.obvevex.framework.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FMDialogButton implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Text;
    /** -2 open ActionRequestData[0] as a URI, -1/-3 app callback, else a MethodID to send. */
    public int Action;
    public ArrayList<Object> ActionRequestData;
}
