// Stand-in for the obvevex framework's SegmentData: one segmentation entry (the trace code only passes it on).
package com.obvevex.framework.network.model;

public class SegmentData {
}
