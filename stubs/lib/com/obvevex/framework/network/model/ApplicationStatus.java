// Stand-in for the obvevex framework's ApplicationStatus: the app state reported to the trace service.
package com.obvevex.framework.network.model;

public enum ApplicationStatus {
    ACTIVE(1), INACTIVE(0), BACKGROUND(2);

    private final int value;

    ApplicationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
