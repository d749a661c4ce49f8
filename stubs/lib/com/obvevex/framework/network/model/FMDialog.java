// Stand-in for the obvevex framework's FMDialog: a dialog the trace server asks the app to show.
package com.obvevex.framework.network.model;

import java.io.Serializable;

public class FMDialog implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Title;
    public String Message;
    public boolean Cancelable;
    /** Positive button. */
    public FMDialogButton Button1;
    /** Negative button. */
    public FMDialogButton Button2;
}
