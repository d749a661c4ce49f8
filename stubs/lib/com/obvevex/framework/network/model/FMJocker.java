// Stand-in for the obvevex framework's FMJocker: a "joker" (web content popup) the trace server asks the app to show.
package com.obvevex.framework.network.model;

import java.io.Serializable;

public class FMJocker implements Serializable {
    private static final long serialVersionUID = 1L;

    /** HTML shown in the joker; when empty, Url is loaded instead. */
    public String Html;
    public String Url;
    /** Optional action button, shown with the app's trace button layout. */
    public FMDialogButton Button;
}
