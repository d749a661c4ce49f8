/*
 * Drives a flight search form: it loads the port list once, lets the user choose departure and
 * arrival ports, dates, passengers, trip type and fare flexibility, then sends an availability
 * request. getPortsTask fetches the ports over SOAP, or reuses the list cached in
 * Constants.portsByCitySoapObject, and fills parallel name, city and Port lists whose indices stay
 * aligned. The port pickers read those lists, and their results come back through
 * onActivityResult. The Devam button validates the form, writes several static Commons fields for
 * the next screen and starts getAvailabilityTask. Both tasks read the service response from the
 * shared Constants.lastSoapObject rather than from their own return value.
 */
package com.normelia.BiletSatinAl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.NormeLiaActivity;
import com.normelia.BaseActivity;
import com.normelia.CustomSpinnerActivity;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CorePickerListener;
import com.normelia.customcomponents.CustomAdapterForAirport;
import com.normelia.customcomponents.SearchHotelRoomPicker;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements CorePickerListener so that the passenger picker built in onCreate can report the
 * confirmed passenger list back through onCorePickerConfirmed.
 */
public class BiletSatinAl extends BaseActivity implements CorePickerListener {
    private int selectedPortIndex = -1;
    /**
     * Departure date in DATEFORMAT_TR, sent as riDate; it stays empty until a date is accepted in
     * the picker.
     */
    private String gidisTarihBilgisi = "";
    /**
     * Return date in DATEFORMAT_TR; it is set by the return date listener and reset to empty on
     * every slider change, so after a slider change a return date must be chosen again.
     */
    private String donusTarihBilgisi = "";
    /**
     * Both port pickers use request code 101, so this flag is the only thing that tells
     * onActivityResult whether the chosen port is the departure or the arrival.
     */
    private Boolean isFromDeparture = false;
    /**
     * The three departure lists and the three arrival lists are parallel: index i in the Port
     * list, the name list and the city list describe the same port, and every reorder in
     * getPortsTask moves all three together.
     */
    private ArrayList<Classes.Port> departurePortsObjectArray;
    private ArrayList<Classes.Port> arrivalPortsObjectArray;
    private ArrayList<String> departurePortsStringArray;
    private ArrayList<String> departureCitiesStringArray;
    private ArrayList<String> arrivalPortsStringArray;
    private ArrayList<String> arrivalCitiesStringArray;
    /**
     * Array copies of the lists above, passed as intent extras to CustomSpinnerActivity; they stay
     * null until getPortsTask has built them.
     */
    private String[] departurePortSpinnerList;
    private String[] arrivalPortSpinnerList;
    private String[] departureCitySpinnerList;
    private String[] arrivalCitySpinnerList;
    private TextView kalkisYeriTextView;
    private TextView varisYeriTextView;
    private TextView kalkisTarihBilgisiTextView;
    private TextView donusTarihBilgisiTextView;
    private TextView tvPassengerCount;
    private TextView tvPassengerText;
    /**
     * Airport name returned by the picker, used as the indexOf key into the port name lists; an
     * empty string means no port has been chosen yet.
     */
    private String kalkisPortString = "";
    private String varisPortString = "";
    private Button devamButton;
    private CustomAdapterForAirport lvAirPortAdapter;
    private Classes.Port selectedPort;
    /**
     * Domestic flags for the chosen ports; both start true, and a search counts as domestic only
     * while both remain true.
     */
    private Boolean isDepPortDomestic = true;
    private Boolean isArrPortDomestic = true;
    private String[] combinedCount = {"1", "0", "0", "0", "0"};
    private SearchHotelRoomPicker roomPicker;
    /**
     * Flexible fare toggle; true selects the ECONOMY fare type and false selects ECONOMYRESTRICTED
     * in the Devam handler.
     */
    private Boolean isEsnek;
    private ImageView esnekImageView;
    private LinearLayout esnekLinearLayout;
    private TextView biletTipiSeek;
    private String fareType;
    private LinearLayout mainYolcuLinearLayout;
    /**
     * Passenger groups from the passenger picker; null until the picker has been confirmed at
     * least once, and the request falls back to one adult while it is null.
     */
    private ArrayList<Classes.PassengerDateData> passengerDateDataList;
    /**
     * Departure date parts with a zero-based month, as Calendar uses; donusDay, donusMonth and
     * donusYear below follow the same convention.
     */
    private int gidisDay;
    private int gidisMonth;
    private int gidisYear;
    /**
     * Lower bound of the date window checked by both date listeners; it is fixed once in onCreate
     * from the initial departure date.
     */
    private Date gidisMinDate;
    /**
     * updateDisplay_2 compares its argument with 0 directly, so this ID must stay 0 for
     * departure-date formatting to be chosen.
     */
    static final int GIDIS_DATE_DIALOG_ID = 0;
    private int donusDay;
    private int donusMonth;
    private int donusYear;
    static final int DONUS_DATE_DIALOG_ID = 1;
    private final int YOLCULISTESI_REQUEST_CODE = 2105;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biletsatinal_layout);
        // This layout and biletTipiSeekBar are captured by the anonymous listeners below, so they
        // must stay effectively final local variables.
        LinearLayout donusTarihBilgisiLayout = (LinearLayout) findViewById(R.id.DonusTarihBilgisi_LinearLayout);
        final LinearLayout ucusBilgisiLayout = (LinearLayout) findViewById(R.id.UcucBilgisi_LinearLayout);
        isEsnek = false;
        devamButton = (Button) findViewById(R.id.DevamButton);
        kalkisYeriTextView = (TextView) findViewById(R.id.KalkisYeri_TextView);
        varisYeriTextView = (TextView) findViewById(R.id.VarisYeri_TextView);
        kalkisTarihBilgisiTextView = (TextView) findViewById(R.id.KalkisTarihBilgisi_TextView);
        donusTarihBilgisiTextView = (TextView) findViewById(R.id.DonusTarihBilgisi_TextView);
        tvPassengerCount = (TextView) findViewById(R.id.YolcuBilgisi_LabelCount);
        tvPassengerText = (TextView) findViewById(R.id.YolcuBilgisi_LabelPassenger);
        esnekImageView = (ImageView) findViewById(R.id.BiletTipi_Esnek_imageView);
        esnekLinearLayout = (LinearLayout) findViewById(R.id.biletclass_linearLayout);
        mainYolcuLinearLayout = (LinearLayout) findViewById(R.id.YolcuTipiBilgisi_LinearLayout);
        biletTipiSeek = (TextView) (TextView) findViewById(R.id.BiletTipi_seekbar_label);

        // The slider label is rotated by the myanim resource; setFillAfter keeps the view in its
        // end position once the animation completes.
        RotateAnimation ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.myanim);
        ranim.setFillAfter(true);

        biletTipiSeek.setAnimation(ranim);

        final Calendar c = Calendar.getInstance();
        // The server date, when present, takes precedence over the device clock.
        // generateServerDate returns a zero-padded dd.MM.yyyy string, so characters 0-2 hold the
        // day, 3-5 the month and 6-10 the year. The month is reduced by one: a month text of 12
        // becomes 11.
        try {
            //Gidis Date Field'ina günün tarihini set ettigimiz yerdir.
            if (!(Constants.SERVER_DATE == null || Constants.SERVER_DATE.equals(""))) //sunucudan alınan tarih olup olmadigi
            {
                final String serverDateGidis = generateServerDate();
                gidisDay = Integer.parseInt(serverDateGidis.substring(0, 2).toString());
                gidisMonth = Integer.parseInt(serverDateGidis.substring(3, 5).toString()) - 1;
                gidisYear = Integer.parseInt(serverDateGidis.substring(6, 10).toString());
            } else {
                gidisYear = c.get(Calendar.YEAR);
                gidisMonth = c.get(Calendar.MONTH);
                gidisDay = c.get(Calendar.DAY_OF_MONTH);
            }


        } catch (NumberFormatException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        } catch (ParseException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        }

        // Both calendars carry the current time of day, so gidisMinDate is the initial day at the
        // moment the screen was created, not at midnight.
        final Calendar gidisMinCal = Calendar.getInstance();
        gidisMinCal.set(gidisYear, gidisMonth, gidisDay);
        gidisMinDate = gidisMinCal.getTime();

        // The return date starts on the same day as the departure date, using the same source and
        // parsing rules.
        try {
            //Donus Date Field'ina günün tarihini set ettigimiz yerdir.
            if (!(Constants.SERVER_DATE == null || Constants.SERVER_DATE.equals(""))) //sunucudan alınan tarih olup olmadigi
            {
                final String serverDateDonus = generateServerDate();
                donusDay = Integer.parseInt(serverDateDonus.substring(0, 2).toString());
                donusMonth = Integer.parseInt(serverDateDonus.substring(3, 5).toString()) - 1;
                donusYear = Integer.parseInt(serverDateDonus.substring(6, 10).toString());
            } else {
                donusYear = c.get(Calendar.YEAR);
                donusMonth = c.get(Calendar.MONTH);
                donusDay = c.get(Calendar.DAY_OF_MONTH);
            }


        } catch (NumberFormatException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        } catch (ParseException e) {
            GALogger.trackException(this, e);
            Commons.infoLog("Exception: ", e.getMessage());
        }


        // The slider is a two-state switch: progress 28 means round trip and 66 means one-way.
        // Later checks compare progress with 50 or with half of the maximum.
        SeekBar biletTipiSeekBar = (SeekBar) findViewById(R.id.BiletTipi_slider);
        biletTipiSeekBar.setProgress(28);
        biletTipiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > 50) {
                    seekBar.setProgress(66);
                } else {
                    seekBar.setProgress(28);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // One-way clears the stored return date so it is not sent. Round trip shows the
                // placeholder label again and clears donusTarihBilgisi with it.
                if (progress > 50) {
                    donusTarihBilgisiLayout.setVisibility(View.GONE);
                    donusTarihBilgisiTextView.setText("");
                    donusTarihBilgisi = "";
                    ucusBilgisiLayout.setBackgroundResource(R.drawable.bilet_satin_al_tekyon);
                } else {
                    donusTarihBilgisiLayout.setVisibility(View.VISIBLE);
                    donusTarihBilgisiTextView.setText(R.string.lbl_seciniz);
                    donusTarihBilgisi = "";
                    donusTarihBilgisiTextView.setVisibility(View.VISIBLE);
                    ucusBilgisiLayout.setBackgroundResource(R.drawable.bilet_satin_al_gidisdonus);
                }

                // These clamps keep the thumb between 5 and 94. Because setProgress triggers this
                // callback again, the branch above runs a second time with the clamped value.
                if (progress < 5) {
                    seekBar.setProgress(5);
                }
                if (progress > 94) {
                    seekBar.setProgress(94);
                }


            }
        });
        // Request for the port list: device ID, platform, language and security code, with
        // METHOD_NAME selecting the service operation.
        LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
        myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
        myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
        myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));

        myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETPORTSBYCITY));

        // The security code is masked as *** in the log, and every other parameter is logged as
        // is.
        for (Commons.SoapParameter item : myPar) {
            Commons.infoLog(item.key + "->>>>>>", Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(item.key) ? "***" : item.value);
        }

        // From API 11 the thread pool executor is requested explicitly so that this task runs in
        // parallel instead of on the serial default executor; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            new getPortsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
        } else {
            new getPortsTask().execute(myPar);
        }

        esnekLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip isEsnek; the image is chosen from the value before the flip,
                // so the radio image always matches the new state.
                if (isEsnek) {
                    esnekImageView.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
                    isEsnek = isEsnek ? false : true;
                } else {
                    esnekImageView.setImageDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
                    isEsnek = isEsnek ? false : true;
                }
            }
        });


        kalkisYeriTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The departure spinner arrays are null until getPortsTask has finished, so a tap
                // before then sends null extras.
                isFromDeparture = true;
                Intent kalkisYeriIntent = new Intent(BiletSatinAl.this, CustomSpinnerActivity.class);
                Bundle kalkisYeriData = new Bundle();
                kalkisYeriData.putStringArray("portNames", departurePortSpinnerList);
                kalkisYeriData.putStringArray("cityNames", departureCitySpinnerList);
                kalkisYeriIntent.putExtras(kalkisYeriData);
                startActivityForResult(kalkisYeriIntent, 101);


            }
        });

        varisYeriTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDeparture = false;
                Intent varisYeriIntent = new Intent(BiletSatinAl.this, CustomSpinnerActivity.class);
                Bundle varisYeriData = new Bundle();
                varisYeriData.putStringArray("portNames", arrivalPortSpinnerList);
                varisYeriData.putStringArray("cityNames", arrivalCitySpinnerList);
                varisYeriIntent.putExtras(varisYeriData);
                startActivityForResult(varisYeriIntent, 101);
            }
        });

        // The first tap only constructs the picker, and later taps call show on the same instance,
        // so the picker keeps its state between openings. The domestic flag it receives is the
        // value at construction time and does not follow later port changes.
        mainYolcuLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (roomPicker == null) {
                    roomPicker = new SearchHotelRoomPicker(BiletSatinAl.this, new String[]{"Header"}, BiletSatinAl.this, Constants.passengerDateTypeArray, (isDepPortDomestic && isArrPortDomestic));
                } else {
                    roomPicker.show();
                }
            }
        });

        devamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The texts shown on screen, including the weekday suffix, are stored in Commons
                // for later screens; the request below uses the plain DATEFORMAT_TR strings
                // instead.
                Commons.biletSatinAl_gidisDate = kalkisTarihBilgisiTextView.getText().toString();
                Commons.biletSatinAl_donusDate = donusTarihBilgisiTextView.getText().toString();

                // The deprecated Date(int,int,int) constructor takes an offset year, which is why
                // DATE_START_YEAR is subtracted; these dates are used only for the order
                // comparison below.
                Date gidisTarihi = new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay);
                Date donusTarihi = new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay);

                Boolean isDonusValid = false;
                // Round trip needs a chosen return date. One-way needs the return row hidden
                // and its text cleared, which onProgressChanged does above 50.
                if (donusTarihBilgisiLayout.getVisibility() == View.VISIBLE && !donusTarihBilgisi.equals("")) {
                    isDonusValid = true;
                } else if (donusTarihBilgisiLayout.getVisibility() == View.GONE && donusTarihBilgisiTextView.getText().toString().equals("")) {
                    isDonusValid = true;
                }

                // A return date earlier than the departure date invalidates only a round trip; for
                // a one-way search the stored return parts are ignored.
                if (donusTarihi.compareTo(gidisTarihi) < 0) {
                    if (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax() / 2) {
                        isDonusValid = false;
                    }
                }

                // The form is accepted only when both ports, the departure date and the return
                // state are valid and the two port labels differ. Any failure goes to the error
                // branch, which rebuilds the reasons one by one.
                if (!(kalkisPortString.equals("") || varisPortString.equals("") || kalkisTarihBilgisiTextView.getText().toString().equals("") || !isDonusValid) //Validation ok, Havalimanlari ayni degil ise
                        && !kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())) {

                    String depAirPortName;
                    String arrAirPortName;

                    // The shared result slot is cleared before the request, so getAvailabilityTask
                    // cannot mistake an older response for this one.
                    Constants.lastSoapObject = null;
                    String depAirPortCode;
                    String arrAirPortCode;

                    if (isDepPortDomestic && isArrPortDomestic) {
                        Commons.isBiletSatinAlDomestic = true;
                    } else {
                        Commons.isBiletSatinAlDomestic = false;
                    }

                    depAirPortName = kalkisPortString;
                    // The port code is found by the name's index in the name list and read from
                    // the Port at the same index, which relies on the lists being parallel.
                    depAirPortCode = departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).portCode;
                    arrAirPortName = varisPortString;
                    arrAirPortCode = arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).portCode;

                    // Builds the route label for the next screen. A port whose name differs from
                    // its city gets the city appended, so port P in city C gives P C, and the two
                    // ends are joined with " - ". A label longer than 15 characters has the
                    // separator replaced by a line break, putting each end on its own line.
                    Commons.biletSatinAlUcusSecimiLabel = "";
                    //Ucus secimi ekrani icin kalkis etiketi hazirlaniyor
                    if (!kalkisPortString.equals(departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName)) {
                        Commons.biletSatinAlUcusSecimiLabel = kalkisPortString + " " + departurePortsObjectArray.get(departurePortsStringArray.indexOf(depAirPortName)).cityName;
                    } else {
                        Commons.biletSatinAlUcusSecimiLabel = kalkisPortString;
                    }
                    //Varis Havaalani ekleniyor
                    if (!varisPortString.equals(arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName)) {
                        Commons.biletSatinAlUcusSecimiLabel = Commons.biletSatinAlUcusSecimiLabel + " - " + varisPortString + " " + arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(arrAirPortName)).cityName;
                    } else {
                        Commons.biletSatinAlUcusSecimiLabel = Commons.biletSatinAlUcusSecimiLabel + " - " + varisPortString;
                    }
                    if (Commons.biletSatinAlUcusSecimiLabel.length() > 15) {
                        Commons.biletSatinAlUcusSecimiLabel = Commons.biletSatinAlUcusSecimiLabel.replace(" - ", "\n");
                    }
                    Commons.biletSatinAl_FareType = isEsnek ? Constants.PARAMETER_FARETYPE_ECONOMY_KEY_VALUE : Constants.PARAMETER_FARETYPE_ECONOMYRESTRICTED_KEY_VALUE;


                    LinkedList<Commons.SoapParameter> myPar = new LinkedList<Commons.SoapParameter>();
                    myPar.add(new Commons.SoapParameter(Constants.DEVICE_ID_KEY_NAME, Commons.getUniqueID(getApplicationContext(), getContentResolver())));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_TYPE_KEY_NAME, Constants.PLATFORM_TYPE_VALUE_NAME));
                    myPar.add(new Commons.SoapParameter(Constants.PLATFORM_LANGUAGE_KEY_NAME, Locale.getDefault().getLanguage()));
                    myPar.add(new Commons.SoapParameter(Constants.SOAP_SECURITY_CODE_KEY_NAME, Constants.SECURITY_KEY));
                    // Availability request: the common fields plus the application type, route,
                    // dates, passengers, fare type, an empty coverage and the operation name.
                    myPar.add(new Commons.SoapParameter("application", "onlineTicket"));


                    // A round trip sends semicolon-joined pairs: riDate is departure;return,
                    // riOrigin is DEP;ARR and riDestination is ARR;DEP, so each position describes
                    // one leg. A one-way search sends single values.
                    if (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax() / 2) {
                        String gidisDonusDate = gidisTarihBilgisi + ";" + donusTarihBilgisi;
                        String gidisDonusOrigin = depAirPortCode + ";" + arrAirPortCode;
                        String gidisDonusDestination = arrAirPortCode + ";" + depAirPortCode;

                        myPar.add(new Commons.SoapParameter("riDate", gidisDonusDate));
                        myPar.add(new Commons.SoapParameter("riOrigin", gidisDonusOrigin));
                        myPar.add(new Commons.SoapParameter("riDestination", gidisDonusDestination));
                    } else {
                        myPar.add(new Commons.SoapParameter("riDate", gidisTarihBilgisi));
                        myPar.add(new Commons.SoapParameter("riOrigin", depAirPortCode));
                        myPar.add(new Commons.SoapParameter("riDestination", arrAirPortCode));
                    }

                    // Passenger types and counts are joined with ';' and the trailing separator is
                    // cut off, so groups with counts 2 and 1 give 2;1. A non-null but empty list
                    // sends an empty passengerTypes, while a null list sends adult; in both cases
                    // passengerCounts falls back to 1.
                    String passengerTypes = "";
                    String passengerCounts = "";

                    if (passengerDateDataList != null) {
                        if (passengerDateDataList.size() > 0) {
                            for (int i = 0; i < passengerDateDataList.size(); ++i) {
                                passengerTypes += (passengerDateDataList.get(i).longType + ";");
                                passengerCounts += (passengerDateDataList.get(i).passengerCount + ";");

                            }
                            passengerTypes = passengerTypes.substring(0, passengerTypes.length() - 1);
                            passengerCounts = passengerCounts.substring(0, passengerCounts.length() - 1);
                        }
                        myPar.add(new Commons.SoapParameter("passengerTypes", passengerTypes));
                    } else {
                        myPar.add(new Commons.SoapParameter("passengerTypes", "adult"));
                    }

                    if (passengerCounts.equals("")) {
                        myPar.add(new Commons.SoapParameter("passengerCounts", "1"));
                    } else {
                        myPar.add(new Commons.SoapParameter("passengerCounts", passengerCounts));
                    }

                    myPar.add(new Commons.SoapParameter("fareType", Commons.biletSatinAl_FareType));
                    myPar.add(new Commons.SoapParameter("coverage", ""));
                    myPar.add(new Commons.SoapParameter("METHOD_NAME", Constants.METHODNAME_GETAVAILABILITYV1));


                    for (Commons.SoapParameter soapParameter : myPar) {
                        Commons.infoLog("--Bilet Satin Al -- " + soapParameter.key, Constants.SOAP_SECURITY_CODE_KEY_NAME.equals(soapParameter.key) ? "***" : soapParameter.value);

                    }

                    // UcusTipi uses the same threshold as the slider listener: 1 for a one-way
                    // search (progress above 50) and 2 for a round trip.
                    Commons.biletSatinAl_UcusTipi = biletTipiSeekBar.getProgress() > 50 ? "1" : "2";
                    if (Build.VERSION.SDK_INT >= 11) {
                        new getAvailabilityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myPar);
                    } else {
                        new getAvailabilityTask().execute(myPar);
                    }

                } else {
                    // Each failed check appends its own message, so a single toast can list
                    // several problems at once.
                    String hataMesaji = "";
                    if (kalkisPortString.equals("")) {
                        hataMesaji += (getResources().getString(R.string.InvalidDeparturePort));
                    }
                    if (varisPortString.equals("")) {
                        hataMesaji += (getResources().getString(R.string.InvalidReturnPort));
                    }
                    if (kalkisTarihBilgisiTextView.getText().toString().equals("")) {
                        hataMesaji += (getResources().getString(R.string.InvalidDepartureDate));
                    }
                    if (!isDonusValid) {
                        // A round trip with a return date before the departure date gets
                        // invalid_returndate; any other invalid return state gets
                        // InvalidReturnDate.
                        if (donusTarihi.compareTo(gidisTarihi) < 0) {
                            if (biletTipiSeekBar.getProgress() < biletTipiSeekBar.getMax() / 2) {
                                hataMesaji += (getResources().getString(R.string.invalid_returndate));
                            } else {
                                hataMesaji += (getResources().getString(R.string.InvalidReturnDate));
                            }
                        } else {
                            hataMesaji += (getResources().getString(R.string.InvalidReturnDate));
                        }

                    }
                    if (kalkisYeriTextView.getText().toString().equals(varisYeriTextView.getText().toString())) {
                        hataMesaji += (getResources().getString(R.string.InvalidPort));
                    }

                    Commons.makeText(BiletSatinAl.this, hataMesaji, Toast.LENGTH_LONG).show();


                }

            }
        });

        kalkisTarihBilgisiTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // showDialog uses the activity's managed dialogs: onCreateDialog runs only on
                    // the first call for each ID, and the same dialog is reused after that, so its
                    // min and max bounds are the ones computed at the first opening.
                    showDialog(GIDIS_DATE_DIALOG_ID);
                } catch (InflateException e) {
                    Commons.infoLog("Exception: ", e.getMessage());
                } catch (IllegalArgumentException e) {
                    Commons.infoLog("Exception: ", e.getMessage());
                }

            }
        });

        donusTarihBilgisiTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    showDialog(DONUS_DATE_DIALOG_ID);
                } catch (InflateException e) {
                    Commons.infoLog("Exception: ", e.getMessage());
                } catch (IllegalArgumentException e) {
                    Commons.infoLog("Exception: ", e.getMessage());
                }

            }
        });


    }

    /**
     * Parsing and reformatting with the same dd.MM.yyyy pattern pads the day and month to two
     * digits, so the fixed substring offsets in onCreate line up even when SERVER_DATE has single
     * digits. A string that does not match the pattern throws ParseException, which onCreate
     * catches.
     */
    private String generateServerDate() throws ParseException {
        final SimpleDateFormat myFormatter = new SimpleDateFormat("dd.MM.yyyy");
        final Date date = myFormatter.parse(Constants.SERVER_DATE);
        final String serverDate = myFormatter.format(date).toString();
        return serverDate;
    }

    /**
     * Sums passengerCount over all groups for the passenger summary. A total of 0 leaves both
     * labels unchanged; a total of 1 uses the singular text, and any larger total uses the plural
     * text.
     */
    private void adjustYolcuListesi() {
        int count = 0;
        if (passengerDateDataList != null) {

            for (int i = 0; i < passengerDateDataList.size(); i++) {
                count += passengerDateDataList.get(i).passengerCount;
            }

            if (count != 0) {
                tvPassengerCount.setText(String.valueOf(count));

                if (count == 1) {
                    tvPassengerText.setText(R.string.yolcu_sayisi);
                } else {
                    tvPassengerText.setText(R.string.biletsatinal_yolcu_text);
                }

            }
        }

    }

    public void onCorePickerConfirmed(Object resultData) {
        // The unchecked cast assumes the picker reports an ArrayList of PassengerDateData; the
        // Devam handler reads this list for the request.
        passengerDateDataList = (ArrayList<Classes.PassengerDateData>) resultData;
        adjustYolcuListesi();
    }

    public void onCorePickerCanceled(Object resultData) {
        // No implementation needed.
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Resources res = this.getResources();
        DayMonthYearPickerDialog daytDialog = null;

        // Each dialog allows dates from its stored date up to 350 days later. setTheme is called
        // before the dialog is built so that the dialog picks up the picker style. An unknown ID
        // returns null.
        switch (id) {
            case GIDIS_DATE_DIALOG_ID:

                Calendar minDateCal = Calendar.getInstance();
                minDateCal.set(gidisYear, gidisMonth, gidisDay);

                Calendar maxDateCal = Calendar.getInstance();
                maxDateCal.set(gidisYear, gidisMonth, gidisDay);
                maxDateCal.add(Calendar.DATE, 350);
                setTheme(R.style.denemePicker);
                daytDialog = new DayMonthYearPickerDialog(this, gidisDateSetListener, gidisYear, gidisMonth, gidisDay, minDateCal, maxDateCal, "dialogTitle", res.getString(R.string.InvalidDate_Present350), "", res.getString(R.string.btn_Iptal), res.getString(R.string.Alert_Dialog_OK));
                break;

            case DONUS_DATE_DIALOG_ID:

                minDateCal = Calendar.getInstance();
                minDateCal.set(donusYear, donusMonth, donusDay);

                maxDateCal = Calendar.getInstance();
                maxDateCal.set(donusYear, donusMonth, donusDay);
                maxDateCal.add(Calendar.DATE, 350);
                setTheme(R.style.denemePicker);
                daytDialog = new DayMonthYearPickerDialog(this, donusDateSetListener, donusYear, donusMonth, donusDay, minDateCal, maxDateCal, "dialogTitle", res.getString(R.string.InvalidDate_Present350), "", res.getString(R.string.btn_Iptal), res.getString(R.string.Alert_Dialog_OK));

                break;
            default: {
            }
        }
        return daytDialog;
    }

    private DayMonthYearPickerDialog.OnDateSetListener gidisDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
        // The allowed window is measured from the initial departure date set in onCreate. The
        // upper bound is exclusive and lies 350 × DATE_DAY_IN_MILLISECONDS past that date.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar earliestDate = Calendar.getInstance();
            earliestDate.setTime(gidisMinDate);
            // The window is measured in milliseconds from gidisMinDate. The 350L literal keeps the
            // multiplication in long arithmetic, so it cannot overflow int whatever the size of
            // DATE_DAY_IN_MILLISECONDS.
            Date maxDate = new Date(earliestDate.getTimeInMillis() + ((350L) * Constants.DATE_DAY_IN_MILLISECONDS));

            Calendar newSelectedDate = Calendar.getInstance();
            // Both calendars keep the current time of day, and this one is built after earliestDate.
            // Picking the initial day itself therefore compares as later or equal and is accepted.
            newSelectedDate.set(year, monthOfYear, dayOfMonth);

            // Accepted only when the chosen day lies within the window. An accepted date updates
            // the fields and the label; a rejected one resets the picker to the last accepted date
            // and shows a toast.
            if (newSelectedDate.getTime().compareTo(earliestDate.getTime()) >= 0 && newSelectedDate.getTime().compareTo(maxDate) < 0) {
                gidisYear = year;
                gidisMonth = monthOfYear;
                gidisDay = dayOfMonth;
                updateDisplay_2(GIDIS_DATE_DIALOG_ID);
            } else {
                view.updateDate(gidisYear, gidisMonth, gidisDay);
                Commons.makeText(BiletSatinAl.this, getResources().getString (R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
            }
        }

    };

    private DayMonthYearPickerDialog.OnDateSetListener donusDateSetListener = new DayMonthYearPickerDialog.OnDateSetListener() {
        // Same window rule as the departure listener, measured from the initial date set in
        // onCreate, not from the chosen departure date.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar earliestDate = Calendar.getInstance();
            earliestDate.setTime(gidisMinDate);
            // The return date is not compared with the chosen departure date here; the Devam
            // handler rejects a round-trip return that falls before departure.
            Date maxDate = new Date(earliestDate.getTimeInMillis() + ((350L) * Constants.DATE_DAY_IN_MILLISECONDS));

            Calendar newSelectedDate = Calendar.getInstance();
            newSelectedDate.set(year, monthOfYear, dayOfMonth);

            // The outcome mirrors the departure listener: an accepted return date updates the
            // return fields and label, and a rejected one puts the picker back on the last
            // accepted return date.
            if (newSelectedDate.getTime().compareTo(earliestDate.getTime()) >= 0 && newSelectedDate.getTime().compareTo(maxDate) < 0) {
                donusYear = year;
                donusMonth = monthOfYear;
                donusDay = dayOfMonth;
                updateDisplay_2(DONUS_DATE_DIALOG_ID);
            }
            else {
                view.updateDate(donusYear, donusMonth, donusDay);
                Commons.makeText(BiletSatinAl.this, getResources().getString (R.string.InvalidDate_Present350), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Formats the stored date for the given ID: 0 selects departure and any other value selects
     * return. The label uses the locale-specific format plus a weekday abbreviation, while the
     * request string always uses DATEFORMAT_TR.
     */
    private void updateDisplay_2(int notiflessId) {
        if (notiflessId == 0) {
            final Calendar myCal = Calendar.getInstance();
            myCal.set(gidisYear, gidisMonth, gidisDay);

            final String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index from 0 to 6
            // into the daysOfWeekAbv array.
            final String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];

            // Locale.toString yields forms such as tr_TR or tr, so all four spellings are checked
            // before the Turkish display format is chosen.
            if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR")) {
                kalkisTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + " " + dayOfWeek);
            } else {
                kalkisTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay)) + " " + dayOfWeek);
            }
            // Commons receives the month plus one, a one-based month, unlike the zero-based fields
            // kept here.
            Commons.gidisTarihiStringDuzenleme(gidisYear, (gidisMonth + 1), gidisDay);
            gidisTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(gidisYear - Constants.DATE_START_YEAR, gidisMonth, gidisDay));
        } else {

            final Calendar myCal = Calendar.getInstance();
            myCal.set(donusYear, donusMonth, donusDay);

            final String[] days = getResources().getStringArray(R.array.daysOfWeekAbv);
            final String dayOfWeek = days[myCal.get(Calendar.DAY_OF_WEEK) - 1];

            if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR")) {
                donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + " " + dayOfWeek);
            } else {
                donusTarihBilgisiTextView.setText(DateFormat.format(Constants.DATEFORMAT_ENG, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay)) + " " + dayOfWeek);
            }
            donusTarihBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(donusYear - Constants.DATE_START_YEAR, donusMonth, donusDay));

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker is closed without a choice, leaves every field
        // unchanged.
        if (data != null) {
            if (requestCode == YOLCULISTESI_REQUEST_CODE) {
                combinedCount = data.getExtras().getStringArray("combinedCount");
                adjustYolcuListesi();
            } else {
                // The returned name is looked up in the name list, and its index is reused in the
                // spinner arrays, which were built from the same lists in the same order. A port
                // whose name equals its city is shown once; otherwise it is shown as port / city.
                String portResult = data.getExtras().getString("result");
                if (isFromDeparture) {
                    if (departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)].equals(departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)])) {
                        kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)]);
                    } else {
                        kalkisYeriTextView.setText(departurePortSpinnerList[departurePortsStringArray.indexOf(portResult)] + " / " + departureCitySpinnerList[departurePortsStringArray.indexOf(portResult)]);
                    }
                    kalkisPortString = portResult;
                } else {
                    if (arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)].equals(arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)])) {
                        varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
                    } else {
                        varisYeriTextView.setText(arrivalPortSpinnerList[arrivalPortsStringArray.indexOf(portResult)] + " / " + arrivalCitySpinnerList[arrivalPortsStringArray.indexOf(portResult)]);
                    }
                    varisPortString = portResult;
                }
                // While the other port is still unchosen, its name is empty and indexOf returns
                // -1, so get throws; the exception is logged and that domestic flag keeps its
                // previous value.
                try {
                    if (!departurePortsObjectArray.get(departurePortsStringArray.indexOf(kalkisPortString)).isDomestic) {
                        isDepPortDomestic = false;
                    } else {
                        isDepPortDomestic = true;
                    }
                } catch (Exception e) {
                    GALogger.trackException(this, e);
                    Commons.exceptionLog(e);
                }
                try {
                    if (!arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(varisPortString)).isDomestic) {
                        isArrPortDomestic = false;
                    } else {
                        isArrPortDomestic = true;
                    }
                } catch (Exception e) {
                    GALogger.trackException(this, e);
                    Commons.exceptionLog(e);
                }

                // When both ports are chosen and both are domestic, both flags are set true
                // together.
                if (!(kalkisPortString.equals("") || varisPortString.equals("")) && departurePortsObjectArray.get(departurePortsStringArray.indexOf(kalkisPortString)).isDomestic && arrivalPortsObjectArray.get(arrivalPortsStringArray.indexOf(varisPortString)).isDomestic) {
                    isDepPortDomestic = true;
                    isArrPortDomestic = true;
                }
            }
        }
    }

    /**
     * Loads the port list and fills the parallel departure and arrival lists. The progress dialog
     * is created in onPreExecute, which runs before the other two methods.
     */
    class getPortsTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
        private ProgressDialog dialog;
        private AlertDialog alert;
        private Boolean isServiceConnection;

        @Override
        protected Object doInBackground(LinkedList<Commons.SoapParameter>... params) {
            // A service call is made only when no cached port response exists. Otherwise
            // doInBackground returns at once, and onPostExecute works from the cache.
            Commons.checkPortRefreshSession();
            if (Constants.portsByCitySoapObject == null) {
                Calendar now = Calendar.getInstance();
                Commons.portRefreshTime = now.getTimeInMillis();
                // The result slot is cleared before the call, so onPostExecute reads only this
                // call's response from lastSoapObject.
                Constants.lastSoapObject = null;
                Commons.getSoapResultRecoveryMode(params[0], BiletSatinAl.this);
                isServiceConnection = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only a response fetched by this task is copied into the cache; when the cache was
            // used, isServiceConnection stays false.
            if (isServiceConnection) {
                Constants.portsByCitySoapObject = Constants.lastSoapObject;
            }
            if (Constants.portsByCitySoapObject != null) {
                // A missing code field defaults to -1, so only an explicit code of 0 is treated as
                // success.
                if (((SoapObject) Constants.portsByCitySoapObject).getPropertySafelyAsString("code", "-1").equals("0"))
                {

                    Commons.infoLog("getPortsTask result is", Constants.portsByCitySoapObject.toString());
                    departurePortsObjectArray = new ArrayList<Classes.Port>();
                    departurePortsStringArray = new ArrayList<String>();
                    departureCitiesStringArray = new ArrayList<String>();
                    arrivalPortsObjectArray = new ArrayList<Classes.Port>();
                    arrivalPortsStringArray = new ArrayList<String>();
                    arrivalCitiesStringArray = new ArrayList<String>();

                    String airportName;
                    String airportCode;
                    String cityCode;
                    String cityName;
                    Boolean isDepAllowed;
                    Boolean isArrAllowed;
                    Boolean isDomestic;

                    SoapObject soapObjectsPorts = (SoapObject) (((SoapObject) Constants.portsByCitySoapObject).getProperty("portList"));
                    SoapObject TG_Port;
                    // Each port goes into the departure lists if departure is allowed and into the
                    // arrival lists if arrival is allowed, so one port can appear on both sides.
                    // The three lists on each side are appended together, which keeps them
                    // parallel.
                    for (int i = 0; i < soapObjectsPorts.getPropertyCount(); i++) {
                        TG_Port = (SoapObject) soapObjectsPorts.getProperty(i);

                        airportName = TG_Port.getProperty("airportName").toString();
                        airportCode = TG_Port.getProperty("airportCode").toString();
                        cityCode = TG_Port.getProperty("cityCode").toString();
                        cityName = TG_Port.getProperty("cityName").toString();
                        isDepAllowed = Boolean.parseBoolean(TG_Port.getProperty("isDepartureAllowed").toString());
                        isArrAllowed = Boolean.parseBoolean(TG_Port.getProperty("isArrivalAllowed").toString());
                        isDomestic = Boolean.parseBoolean(TG_Port.getProperty("isDomestic").toString());

                        if (isDepAllowed) {
                            departurePortsStringArray.add(airportName);
                            departureCitiesStringArray.add(cityName);
                            departurePortsObjectArray.add(new Classes.Port(airportCode, airportName, cityCode, cityName, isDomestic, false, isDepAllowed, isArrAllowed));
                        }
                        if (isArrAllowed) {
                            arrivalPortsStringArray.add(airportName);
                            arrivalCitiesStringArray.add(cityName);
                            arrivalPortsObjectArray.add(new Classes.Port(airportCode, airportName, cityCode, cityName, isDomestic, false, isDepAllowed, isArrAllowed));
                        }

                    }


                    // Up to five stored departure labels are read. The split on " / " keeps the
                    // port name from the "port / city" form used on screen, and a missing key
                    // yields an empty string that is skipped.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BiletSatinAl.this);
                    String kalkisYeri1 = settings.getString("kalkisYeri1", "").toString().split(" / ")[0];
                    String kalkisYeri2 = settings.getString("kalkisYeri2", "").toString().split(" / ")[0];
                    String kalkisYeri3 = settings.getString("kalkisYeri3", "").toString().split(" / ")[0];
                    String kalkisYeri4 = settings.getString("kalkisYeri4", "").toString().split(" / ")[0];
                    String kalkisYeri5 = settings.getString("kalkisYeri5", "").toString().split(" / ")[0];


                    int index = -1;
                    Classes.Port tempDepPort;
                    String tempDepCity;
                    Classes.Port tempArrPort;
                    String tempArrCity;

                    // The stored entries are processed from kalkisYeri5 down to kalkisYeri1, and
                    // each one moves to index 0. kalkisYeri1 therefore ends up first: stored
                    // values A for entry 1 and B for entry 2 give A, B and then the rest.
                    if (!kalkisYeri5.equals("")) {
                        index = departurePortsStringArray.indexOf(kalkisYeri5);
                        if (index >= 0) {
                            tempDepPort = departurePortsObjectArray.get(index);
                            departurePortsObjectArray.remove(index);
                            departurePortsStringArray.remove(index);

                            // The city is read at the same index after only the Port and name
                            // lists have shrunk, which still gives the right entry because the
                            // city list is not changed until the next line.
                            tempDepCity = departureCitiesStringArray.get(index);
                            departureCitiesStringArray.remove(index);

                            departurePortsObjectArray.add(0, tempDepPort);
                            departurePortsStringArray.add(0, kalkisYeri5);
                            departureCitiesStringArray.add(0, tempDepCity);

                            // The arrival lists are searched only when the name was found on the
                            // departure side, and indexOf moves only the first match.
                            index = arrivalPortsStringArray.indexOf(kalkisYeri5);
                            if (index >= 0) {
                            tempArrPort = arrivalPortsObjectArray.get(index);
                            arrivalPortsObjectArray.remove(index);
                            arrivalPortsStringArray.remove(index);

                            tempArrCity = arrivalCitiesStringArray.get(index);
                            arrivalCitiesStringArray.remove(index);

                            arrivalPortsObjectArray.add(0, tempArrPort);
                            arrivalPortsStringArray.add(0, kalkisYeri5);
                            arrivalCitiesStringArray.add(0, tempArrCity);
                            }
                        }
                    }

                    // Same move-to-front step for kalkisYeri4; after it runs, this entry sits
                    // ahead of any kalkisYeri5 moved above.
                    if (!kalkisYeri4.equals("")) {
                        index = departurePortsStringArray.indexOf(kalkisYeri4);
                        if (index >= 0) {
                            tempDepPort = departurePortsObjectArray.get(index);
                            departurePortsObjectArray.remove(index);
                            departurePortsStringArray.remove(index);

                            tempDepCity = departureCitiesStringArray.get(index);
                            departureCitiesStringArray.remove(index);

                            departurePortsObjectArray.add(0, tempDepPort);
                            departurePortsStringArray.add(0, kalkisYeri4);
                            departureCitiesStringArray.add(0, tempDepCity);

                            index = arrivalPortsStringArray.indexOf(kalkisYeri4);
                            if (index >= 0) {
                            tempArrPort = arrivalPortsObjectArray.get(index);
                            arrivalPortsObjectArray.remove(index);
                            arrivalPortsStringArray.remove(index);

                            tempArrCity = arrivalCitiesStringArray.get(index);
                            arrivalCitiesStringArray.remove(index);

                            arrivalPortsObjectArray.add(0, tempArrPort);
                            arrivalPortsStringArray.add(0, kalkisYeri4);
                            arrivalCitiesStringArray.add(0, tempArrCity);
                            }
                        }
                    }

                    // Same move-to-front step for kalkisYeri3.
                    if (!kalkisYeri3.equals("")) {
                        index = departurePortsStringArray.indexOf(kalkisYeri3);
                        if (index >= 0) {
                            tempDepPort = departurePortsObjectArray.get(index);
                            departurePortsObjectArray.remove(index);
                            departurePortsStringArray.remove(index);

                            tempDepCity = departureCitiesStringArray.get(index);
                            departureCitiesStringArray.remove(index);

                            departurePortsObjectArray.add(0, tempDepPort);
                            departurePortsStringArray.add(0, kalkisYeri3);
                            departureCitiesStringArray.add(0, tempDepCity);

                            index = arrivalPortsStringArray.indexOf(kalkisYeri3);
                            if (index >= 0) {
                            tempArrPort = arrivalPortsObjectArray.get(index);
                            arrivalPortsObjectArray.remove(index);
                            arrivalPortsStringArray.remove(index);

                            tempArrCity = arrivalCitiesStringArray.get(index);
                            arrivalCitiesStringArray.remove(index);

                            arrivalPortsObjectArray.add(0, tempArrPort);
                            arrivalPortsStringArray.add(0, kalkisYeri3);
                            arrivalCitiesStringArray.add(0, tempArrCity);
                            }
                        }
                    }

                    // Same move-to-front step for kalkisYeri2.
                    if (!kalkisYeri2.equals("")) {
                        index = departurePortsStringArray.indexOf(kalkisYeri2);
                        if (index >= 0) {
                            tempDepPort = departurePortsObjectArray.get(index);
                            departurePortsObjectArray.remove(index);
                            departurePortsStringArray.remove(index);

                            tempDepCity = departureCitiesStringArray.get(index);
                            departureCitiesStringArray.remove(index);

                            departurePortsObjectArray.add(0, tempDepPort);
                            departurePortsStringArray.add(0, kalkisYeri2);
                            departureCitiesStringArray.add(0, tempDepCity);

                            index = arrivalPortsStringArray.indexOf(kalkisYeri2);
                            if (index >= 0) {
                            tempArrPort = arrivalPortsObjectArray.get(index);
                            arrivalPortsObjectArray.remove(index);
                            arrivalPortsStringArray.remove(index);

                            tempArrCity = arrivalCitiesStringArray.get(index);
                            arrivalCitiesStringArray.remove(index);

                            arrivalPortsObjectArray.add(0, tempArrPort);
                            arrivalPortsStringArray.add(0, kalkisYeri2);
                            arrivalCitiesStringArray.add(0, tempArrCity);
                            }
                        }
                    }

                    // Same move-to-front step for kalkisYeri1, which therefore ends up at index 0
                    // when it is found.
                    if (!kalkisYeri1.equals("")) {
                        index = departurePortsStringArray.indexOf(kalkisYeri1);
                        if (index >= 0) {
                            tempDepPort = departurePortsObjectArray.get(index);
                            departurePortsObjectArray.remove(index);
                            departurePortsStringArray.remove(index);

                            tempDepCity = departureCitiesStringArray.get(index);
                            departureCitiesStringArray.remove(index);

                            departurePortsObjectArray.add(0, tempDepPort);
                            departurePortsStringArray.add(0, kalkisYeri1);
                            departureCitiesStringArray.add(0, tempDepCity);

                            index = arrivalPortsStringArray.indexOf(kalkisYeri1);
                            if (index >= 0) {
                            tempArrPort = arrivalPortsObjectArray.get(index);
                            arrivalPortsObjectArray.remove(index);
                            arrivalPortsStringArray.remove(index);

                            tempArrCity = arrivalCitiesStringArray.get(index);
                            arrivalCitiesStringArray.remove(index);

                            arrivalPortsObjectArray.add(0, tempArrPort);
                            arrivalPortsStringArray.add(0, kalkisYeri1);
                            arrivalCitiesStringArray.add(0, tempArrCity);
                            }
                        }
                    }

                    //STOREDA VAR OLANLARI EN USTE GETIRDI.


                    departurePortSpinnerList = departurePortsStringArray.toArray(new String[departurePortsStringArray.size()]);
                    // The spinner arrays are copied in the final order, which onActivityResult
                    // relies on when it reuses list indices into them.
                    departureCitySpinnerList = departureCitiesStringArray.toArray(new String[departureCitiesStringArray.size()]);
                    arrivalPortSpinnerList = arrivalPortsStringArray.toArray(new String[arrivalPortsStringArray.size()]);
                    arrivalCitySpinnerList = arrivalCitiesStringArray.toArray(new String[arrivalCitiesStringArray.size()]);

                } else //HAVALIMANI LISTESI DONMEDI
                {
                    // When the service reports an error, its own message is shown, OK closes the
                    // screen, and the cache is cleared so the next visit fetches the list again.
                    alert = new AlertDialog.Builder(BiletSatinAl.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.portsByCitySoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {

                            dialog.cancel();
                            BiletSatinAl.this.finish();

                        }
                    });
                    alert.show();
                    Constants.portsByCitySoapObject = null;
                }
            } else {
                // When there is no response at all, a generic message is shown and OK returns to
                // the main activity, clearing the activities above it.
                alert = new AlertDialog.Builder(BiletSatinAl.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
                        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(anaSayfaIntent);
                        BiletSatinAl.this.finish();
                    }
                });

                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {
            // isServiceConnection is reset here so that a run served from the cache does not
            // overwrite the cache in onPostExecute. The progress dialog cannot be cancelled, which
            // blocks input until the task finishes.
            isServiceConnection = false;
            dialog = new ProgressDialog(BiletSatinAl.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    @Override
    protected void onResume() {

        // Constants.mContext is set to this screen each time it returns to the foreground; the
        // screen view is also reported to analytics here.
        Constants.mContext = this;

        GALogger.sendView(this, getString(R.string.GA_BiletSatinAlEkrani));
        Constants.splashIsView = false;
        super.onResume();

    }

    /**
     * Sends the availability request. It opens UcusSecimi only when the code is "0" and, for a
     * domestic search, a bestBuyMatrix is present, and shows an alert otherwise.
     */
    private class getAvailabilityTask extends AsyncTask<LinkedList<Commons.SoapParameter>, Integer, Object> {
        private ProgressDialog dialog;
        private AlertDialog alert;

        @Override
        protected Object doInBackground(
                LinkedList<Commons.SoapParameter>... params) {
            // The response reaches onPostExecute through Constants.lastSoapObject, which the Devam
            // handler cleared before starting this task.
            Commons.getSoapResultRecoveryMode(params[0], BiletSatinAl.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (((SoapObject) Constants.lastSoapObject) != null) {

                SoapObject bestBuyMatrix;
                // The code is read with getProperty, not the safe variant used for ports, while
                // bestBuyMatrix defaults to null when it is absent. A missing matrix blocks only
                // domestic searches.
                if ((((SoapObject) Constants.lastSoapObject).getProperty("code").toString()).equals("0")) {
                    bestBuyMatrix = (SoapObject) (((SoapObject) Constants.lastSoapObject).getPropertySafely("bestBuyMatrix", null));
                    if (bestBuyMatrix != null || !Commons.isBiletSatinAlDomestic) {
                        Intent ucusSecimiIntent = new Intent(BiletSatinAl.this, UcusSecimi.class);
                        startActivity(ucusSecimiIntent);
                    } else {
                        alert = new AlertDialog.Builder(BiletSatinAl.this).create();
                        alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                        alert.setIcon(R.drawable.xx);
                        alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                        alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                        alert.show();
                    }
                } else//hata dönmüş
                {
                    alert = new AlertDialog.Builder(BiletSatinAl.this).create();
                    alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                    alert.setIcon(R.drawable.xx);
                    alert.setMessage(((SoapObject) Constants.lastSoapObject).getProperty("message").toString());
                    alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
                    alert.show();
                }

            } else {
                alert = new AlertDialog.Builder(BiletSatinAl.this).create();
                alert.setTitle(getResources().getString(R.string.Alert_Dialog_Title));
                alert.setIcon(R.drawable.xx);
                alert.setMessage(getResources().getString(R.string.Alert_Dialog_Message));
                alert.setButton(getString(R.string.Alert_Dialog_OK), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(BiletSatinAl.this);
            dialog.setMessage(getResources().getString(R.string.Progress_Dialog_Message));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is expected to carry an intent; it is started and this screen is closed.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Before leaving, the passenger counts are reset in place: type ye and any unrecognised
        // type get 1, and ck, be, jt and ya get 0. The main activity is then started with
        // CLEAR_TOP in place of the default back behaviour.
        if (passengerDateDataList != null) {
            for (int i = 0; i < passengerDateDataList.size(); i++) {
                if (passengerDateDataList.get(i).type.equals("ye")) {
                    passengerDateDataList.get(i).passengerCount = 1;
                } else if (passengerDateDataList.get(i).type.equals("ck")) {
                    passengerDateDataList.get(i).passengerCount = 0;
                } else if (passengerDateDataList.get(i).type.equals("be")) {
                    passengerDateDataList.get(i).passengerCount = 0;
                } else if (passengerDateDataList.get(i).type.equals("jt")) {
                    passengerDateDataList.get(i).passengerCount = 0;
                } else if (passengerDateDataList.get(i).type.equals("ya")) {
                    passengerDateDataList.get(i).passengerCount = 0;
                } else {
                    passengerDateDataList.get(i).passengerCount = 1;
                }
            }

        }

        Intent anaSayfaIntent = new Intent(getApplicationContext(), NormeLiaActivity.class);
        anaSayfaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(anaSayfaIntent);
        finish();

    }

}
