/*
 * Lists either airports with their cities or, when no port names are given, distinct city names
 * alone. The constructor picks the mode: a null port array makes the for-each throw, which sets
 * isOnlyCity, and from then on getCount, getItem, indexOf and getView all read the city list
 * instead of the port list.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CustomAdapterForAirport extends BaseAdapter {

    private Context context;
    public ArrayList<String> portNames;
    public ArrayList<String> cityNames;
    private Boolean isOnlyCity = false;


    public CustomAdapterForAirport(Context context, String[] _portNames, String[] _cityNames) {
        super();
        this.context = context;


        portNames = new ArrayList<>();


        try {
            for (String myPortName : _portNames) {

                portNames.add(myPortName);


            }
        } catch (Exception e) {

            isOnlyCity = true;

        }

        try {

            cityNames = new ArrayList<>();

            // In city-only mode duplicates are dropped, keeping first-occurrence order, e.g. A, B,
            // A becomes A, B; with ports, cities stay parallel to them.
            for (String myCityName : _cityNames) {

                if (isOnlyCity) {

                    if (!cityNames.contains(myCityName))
                        cityNames.add(myCityName);

                } else {
                    cityNames.add(myCityName);
                }


            }
        } catch (Exception e) {
            // A null city array leaves a single empty string.
            cityNames.add("");
        }


    }


    @Override
    public int getCount() {
        return isOnlyCity ? cityNames.size() : portNames.size();
    }

    /**
     * Returns the first position whose entry equals item in the active list, or -1 if none does.
     */
    public int indexOf(String item) {
        int idx = -1;
        if (isOnlyCity) {

            for (String myPort : cityNames) {
                if (myPort.equals(item)) {
                    idx = cityNames.indexOf(myPort);
                    break;
                }
            }
        } else {
            for (String myPort : portNames) {
                if (myPort.equals(item)) {
                    idx = portNames.indexOf(myPort);
                    break;
                }
            }
        }


        return idx;
    }

    @Override
    public String getItem(int position) {
        return isOnlyCity ? cityNames.get(position) : portNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("UnusedAssignment")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if (isOnlyCity) {

            String currentCity = cityNames.get(position);

            // City-only rows pass an empty port name.
            view = new CustomAdapterViewForAirport(context, "", currentCity);

        } else {

            String currentPort = portNames.get(position);
            // Port mode reads the city at the same position, so the city list must be at least as
            // long as the port list.
            String currentCity = cityNames.get(position);

            view = new CustomAdapterViewForAirport(context, currentPort, currentCity);

        }

        return view;
    }


}
