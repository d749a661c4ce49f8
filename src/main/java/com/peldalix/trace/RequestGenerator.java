package com.peldalix.trace;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.obvevex.framework.network.model.AddSegmentationDataRequest;
import com.obvevex.framework.network.model.ApplicationStatus;
import com.obvevex.framework.network.model.BeaconModel;
import com.obvevex.framework.network.model.BeaconRegionRequest;
import com.obvevex.framework.network.model.DeviceInformation;
import com.obvevex.framework.network.model.DeviceLocationModel;
import com.obvevex.framework.network.model.InitRequest;
import com.obvevex.framework.network.model.InsertLocationsRequest;
import com.obvevex.framework.network.model.InsertPushNotificationTokenRequest;
import com.obvevex.framework.network.model.NotificationResponseRequest;
import com.obvevex.framework.network.model.NotificationSuccessRequest;
import com.obvevex.framework.network.model.RegisterApiUserIdRequest;
import com.obvevex.framework.network.model.SegmentData;
import com.obvevex.framework.network.model.SegmentDataModel;
import com.obvevex.framework.network.model.SendBeaconPushRequest;
import com.obvevex.framework.network.model.base.TRequest;
import com.obvevex.framework.tools.Preferences;
import com.obvevex.framework.utility.AndroidUtilities;

import java.util.ArrayList;

public final class RequestGenerator {

    /**
     * Every builder below reads this value when it builds the request, so a request built before
     * it changes keeps the old value. It starts empty.
     */
    public static String sessionId = "";


    /**
     * Generates the init request with device informations.
     *
     * @param tushApiKey Trace api key.
     * @return TRequest for send to sever application for init procecss in sever-side.
     */
    protected static TRequest init(String tushApiKey) {

        ArrayList<Object> mData = new ArrayList<>();
        DeviceInformation deviceInformation = new DeviceInformation();
        InitRequest initRequest = new InitRequest();
        initRequest.ApplicationVersion = "1.4";
        // Casting to int truncates the density, so 1.5 becomes 1 and 0.75 becomes 0.
        deviceInformation.ScreenDensity = (int) TraceHelper.getInstance().getMetrics().density;
        deviceInformation.ScreenHeight = TraceHelper.getInstance().getMetrics().heightPixels;
        deviceInformation.ScreenWidth = TraceHelper.getInstance().getMetrics().widthPixels;
        deviceInformation.OperationSystemVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceInformation.DeviceCode = "android-phone";
        deviceInformation.DeviceOSType = "android";
        deviceInformation.DeviceManufacturer = String.valueOf(Build.MANUFACTURER);
        // Exactly one identifier is sent. With no stored id, the AndroidId from system settings
        // goes in the device info and DeviceID stays unset. With a stored id, DeviceID is set and
        // AndroidId stays unset.
        String deviceId = Preferences.getStringValue("key_device_id");
        if (deviceId == null) {
            deviceInformation.AndroidId = Settings.Secure.getString(TraceHelper.getInstance().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            initRequest.DeviceID = deviceId;
        }
        initRequest.DeviceInfo = deviceInformation;
        initRequest.TushAPIKey = tushApiKey;
        initRequest.ConnectionType = AndroidUtilities.connectionType(TraceHelper.getInstance().getApplicationContext());
        // Language code 1 is sent when no language has been stored.
        initRequest.LanguageCode = Preferences.getInt("key_default_language", 1);
        mData.add(initRequest);

        // Each builder passes its own first argument to TRequest, from 0 to 12. Reusing a number
        // here would give two builders requests that differ only in payload.
        return new TRequest(0, sessionId, mData);
    }

    /**
     * Generates the close session request.
     *
     * @return TRequest for send to sever application for CloseSession procecss in sever-side.
     */
    protected static TRequest closeSession() {

        // Sends an empty payload list rather than null. getBeaconsAndConfigurations does the same.
        ArrayList<Object> mData = new ArrayList<>();

        return new TRequest(1, sessionId, mData);
    }

    /**
     * Generates and add to tag informations.
     *
     * @param tagList List of the tag that we want added.
     * @return TRequest for send to sever application for Add Tag procecss in sever-side.
     */
    protected static TRequest addTag(ArrayList<String> tagList) {

        ArrayList<Object> mData = new ArrayList<>();
        // The caller's list is added directly as the payload, not wrapped in a request model, so
        // later changes to it show up in this request.
        mData.add(tagList);
        return new TRequest(3, sessionId, mData);
    }

    /**
     * Notification response.
     *
     * @param notificationIdentity push notification id.
     * @param applicationState     application state of device.
     * @return TRequest for send to sever application for notification response procecss in sever-side.
     */
    public static TRequest notification(String notificationIdentity, ApplicationStatus applicationState) {

        ArrayList<Object> mData = new ArrayList<>();
        NotificationResponseRequest notificationResponseRequest = new NotificationResponseRequest();
        notificationResponseRequest.NotificationIdentity = notificationIdentity;
        // A null applicationState throws NullPointerException here.
        notificationResponseRequest.ApplicationState = applicationState.getValue();
        mData.add(notificationResponseRequest);

        return new TRequest(5, sessionId, mData);
    }

    /**
     * Generates and add to trigger informations.
     *
     * @param trigger that we want send to trigger.
     * @return TRequest for send to sever application for add trigger event in sever-side.
     */
    protected static TRequest trigger(String trigger) {

        ArrayList<Object> mData = new ArrayList<>();
        // The raw string is the whole payload, with no wrapping model.
        mData.add(trigger);
        return new TRequest(6, sessionId, mData);
    }

    /**
     * Create inserLocationRequest model for send location informations .
     *
     * @param latitude       latitude of the device.
     * @param longitude      longitude of the device.
     * @param currentTimeMil time in milliseconds.
     * @return TRequest for send to sever application for insert device location.
     */
    protected static TRequest insertLocation(double latitude, double longitude, long currentTimeMil) {

        InsertLocationsRequest insertLocationRequest = new InsertLocationsRequest();
        insertLocationRequest.LocationList = new ArrayList<>();
        DeviceLocationModel deviceLocationModel = new DeviceLocationModel();
        // Casting to float keeps about 7 significant digits, so 41.0123456 becomes roughly
        // 41.01235.
        deviceLocationModel.Latitude = (float) latitude;
        deviceLocationModel.Longitude = (float) longitude;
        // Integer division drops the milliseconds, so 1500 ms becomes 1 s.
        deviceLocationModel.TimeInterval = currentTimeMil / 1000; // seconds
        // The location list always holds exactly one entry.
        insertLocationRequest.LocationList.add(deviceLocationModel);
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(insertLocationRequest);

        return new TRequest(4, sessionId, mData);
    }

    /**
     * Insert device notification token.
     * This for push notifications state.
     *
     * @param notificationToken push notification token.
     * @return TRequest for send to sever application for insert push notification token procecss in sever-side.
     */

    public static TRequest sendPushToken(String notificationToken) {

        InsertPushNotificationTokenRequest pushNotificationTokenRequest = new InsertPushNotificationTokenRequest();
        pushNotificationTokenRequest.NotificationToken = notificationToken;
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(pushNotificationTokenRequest);

        return new TRequest(2, sessionId, mData);
    }

    /**
     * Add segmentation informations to sever.
     *
     * @param pageIdentity Page identity.
     * @param segmentDatas List of the segmentation informations.
     * @return TRequest for send to sever application for add segmentation procecss in sever-side.
     */
    protected static TRequest addSegmentation(String pageIdentity, ArrayList<SegmentData> segmentDatas) {

        AddSegmentationDataRequest addSegmentationDataRequest = new AddSegmentationDataRequest();
        ArrayList<SegmentDataModel> segmentDataModels = new ArrayList<>();
        // Always sends a single model, so every segment in the list is tied to one page identity.
        SegmentDataModel segmentDataModel = new SegmentDataModel();
        segmentDataModel.PageIdentity = pageIdentity;
        // The caller's list is assigned, not copied, so later changes to it reach this request.
        segmentDataModel.SegmentDataList = segmentDatas;
        segmentDataModels.add(segmentDataModel);
        addSegmentationDataRequest.SegmentDatas = segmentDataModels;
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(addSegmentationDataRequest);

        return new TRequest(7, sessionId, mData);
    }

    /**
     * Get Beacons and Configurations of this device.
     *
     * @return TRequest for send to sever application for Get Beacons and Configurations of this device.
     */
    protected static TRequest getBeaconsAndConfigurations() {
        ArrayList<Object> mData = new ArrayList<>();
        return new TRequest(8, sessionId, mData);
    }

    /**
     * Entered device in Beacon area.
     *
     * @param uuid  UUID of the beacon.
     * @param major major beacon declared.
     * @param minor minor beacon declared.
     * @return TRequest for send to sever application procecss in sever-side.
     */
    public static TRequest beaconRegion(String uuid, int major, int minor) {
        BeaconRegionRequest beaconRegionRequest = new BeaconRegionRequest();
        beaconRegionRequest.Beacon = new BeaconModel();
        beaconRegionRequest.Beacon.ProximityUUID = uuid;
        beaconRegionRequest.Beacon.Major = major;
        beaconRegionRequest.Beacon.Minor = minor;
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(beaconRegionRequest);

        return new TRequest(9, sessionId, mData);
    }

    /**
     * Register api user UserID in sever.
     *
     * @return TRequest for send to sever application for register users login.
     */
    protected static TRequest registerUser(String userId) {

        RegisterApiUserIdRequest registerApiUserIdRequest = new RegisterApiUserIdRequest();
        registerApiUserIdRequest.UserId = userId;
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(registerApiUserIdRequest);

        return new TRequest(10, sessionId, mData);
    }


    /**
     * Sends the beacon in range with the stored device id and api key.
     */
    public static TRequest sendBeaconInRange(Context context, String uuid, int major, int minor, boolean isTablet) {

        SendBeaconPushRequest beaconPushRequest = new SendBeaconPushRequest();
        // The API key is read from the helper at build time, not passed in, unlike init.
        beaconPushRequest.TushAPIKey = TraceHelper.getInstance().getTraceApiKey();
        // A missing id becomes an empty string here, not null, unlike the null check in init.
        beaconPushRequest.DeviceID = PreferenceManager.getDefaultSharedPreferences(context).getString("key_device_id", "");
        beaconPushRequest.Beacon = new BeaconModel();
        beaconPushRequest.Beacon.ProximityUUID = uuid;
        beaconPushRequest.Beacon.Major = major;
        beaconPushRequest.Beacon.Minor = minor;

        ArrayList<Object> mData = new ArrayList<>();
        mData.add(beaconPushRequest);

        return new TRequest(11, sessionId, mData);
    }

    /**
     * Generates and send to notification success for Trace.
     *
     * @param notificationId notification id.
     * @return TRequest for send to sever application for notification success.
     */
    protected static TRequest notificationSuccess(String notificationId) {

        NotificationSuccessRequest notificationSuccessRequest = new NotificationSuccessRequest();
        notificationSuccessRequest.NotificationIdentity = notificationId;
        ArrayList<Object> mData = new ArrayList<>();
        mData.add(notificationSuccessRequest);

        return new TRequest(12, sessionId, mData);
    }


}
