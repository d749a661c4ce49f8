// Stand-in for the obvevex framework's SegmentData: one segmentation entry, a key and its value (the trace code only passes it on).
package com.obvevex.framework.network.model;

public class SegmentData {
    public String Key;
    public String Value;
}
