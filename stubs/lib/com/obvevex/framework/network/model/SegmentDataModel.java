// Stand-in for the obvevex framework's SegmentDataModel: segmentation entries of one page.
package com.obvevex.framework.network.model;

import java.util.ArrayList;

public class SegmentDataModel {
    public String PageIdentity;
    public ArrayList<SegmentData> SegmentDataList;
}
