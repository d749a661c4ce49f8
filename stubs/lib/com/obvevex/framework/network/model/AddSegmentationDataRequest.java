// Stand-in for the obvevex framework's AddSegmentationDataRequest: payload of MethodID 7.
package com.obvevex.framework.network.model;

import java.util.ArrayList;

public class AddSegmentationDataRequest {
    public ArrayList<SegmentDataModel> SegmentDatas;
}
