// Stand-in for the obvevex framework's InsertLocationsRequest: payload of MethodID 4.
package com.obvevex.framework.network.model;

import java.util.ArrayList;

public class InsertLocationsRequest {
    public ArrayList<DeviceLocationModel> LocationList;
}
