/*
 * Central holder of values the rest of the app reads by static access: mode settings, date formats
 * and age limits, service host and namespace strings, SOAP method names and the key names for
 * their parameters, plus mutable state such as response objects, check-in entries and a passenger
 * list. Every member is public, static and non-final, so any class can read or reassign any of
 * them at runtime, and all later readers see the change. Fields are initialized once, in textual
 * order, when the class is first loaded, and nothing here resets them afterwards. There are no
 * methods, so keeping paired values consistent is left to the code that uses them, for example a
 * key name with its value or a language code with its index.
 */
package com.normelia.constants;

import android.content.Context;

import com.normelia.WSDLClasses.Classes;

import java.util.ArrayList;

/**
 * Only static fields are declared, so an instance would carry no state and callers go through the
 * class name. Because none of the fields is final, none is a compile-time constant, so readers
 * always get the current value rather than one fixed at build time.
 */
public class Constants {

    public static String PACKAGE_NAME = "com.obvevex.normelia";
    public static String APPLICATION_NAME = "NormeLia";
    /**
     * Starts false; being non-final, it can be changed at runtime, and every reader sees the
     * latest value.
     */
    public static boolean DEVELOPMENT_MODE = false;

    public static String NORMELIA = "NormeLia";
    /**
     * Length of an average Gregorian year: 365.2425 days × 86,400,000 ms per day = 31,556,952,000
     * ms. The L suffix is required because the value exceeds Integer.MAX_VALUE (2,147,483,647).
     * Dividing a millisecond span by it gives years averaged over leap years, not whole calendar
     * years.
     */
    public static long DATE_YEAR_IN_MILLISECONDS = 31556952000L;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int literal and widens to long on
     * assignment. Because the field is long, multiplying it by an int day count stays in long
     * arithmetic.
     */
    public static long DATE_DAY_IN_MILLISECONDS = 86400000;
    /**
     * Age limits in years. The child band runs from 2 to 12 and the adult band starts at 12, so 12
     * both closes one band and opens the next. Whether a 12-year-old counts as a child or an adult
     * depends on the comparison operators in the code that reads these.
     */
    public static int RULE_ADULT_DOWNLIMIT = 12;
    public static int RULE_CHILD_DOWNLIMIT = 2;
    public static int RULE_CHILD_UPLIMIT = 12;
    /**
     * Holders typed as Object so that any response shape can be stored without a shared type. Each
     * starts null, so readers must cast to the type they expect and handle null for anything not
     * yet assigned.
     */
    public static Object lastSoapObject = null, portsSoapObject = null, portsByCitySoapObject = null;
    public static Object lastSoapObjectBanner = null, internationalTicketFares = null, awardTicketFares = null, jetgencAwardTicketFares = null, checkInSoapObject = null;
    public static Object ticketOptionsObject = null, ticketOptionsForAwardTicketObject = null, faresPayAndFlyObject = null, ticketOptionsForPayAndFlyObject = null, ticketInstalmentObject = null;
    /**
     * These follow the same convention. Nothing here clears them, so a stored value stays until
     * some caller overwrites it.
     */
    public static Object payandflyUcretSoapObject = null, payandflySoapObject = null, reservTicketSoapObject = null;
    /**
     * Patterns use the letters of java.text.SimpleDateFormat: MM is the two-digit month, dd the
     * two-digit day and yyyy the four-digit year. The ENG form puts the month first and the TR
     * form puts the day first, so the same date gives different strings. Parsing with the wrong
     * pattern swaps day and month when both are 12 or less.
     */
    public static String DATEFORMAT_ENG = "MM.dd.yyyy";
    public static String DATEFORMAT_TR = "dd.MM.yyyy";
    /**
     * Both MBK patterns are the same year-month-day form, so the language choice does not change
     * dates built with them.
     */
    public static String MBK_DATEFORMAT_ENG = "yyyy-MM-dd";
    public static String MBK_DATEFORMAT_TR = "yyyy-MM-dd";
    /**
     * MM.yy gives a two-digit month and a two-digit year. MMMM in the dialog pattern gives the
     * full month name in the formatter's locale.
     */
    public static String DATEFORMAT_MONTHANDYEAR = "MM.yy";
    public static String DATEFORMAT_MONTHANDYEAR_DIALOG = "MMMM, yyyy";
    /**
     * Mode selectors for the date picker dialog: 0 selects the full date and 1 selects month and
     * year only.
     */
    public static int DATEPICKERDIALOG_MODE_FULL = 0;
    public static int DATEPICKERDIALOG_MODE_MONTHANDYEAR = 1;
    public static int DATE_START_YEAR = 1900;
    /**
     * Single-letter codes that tell departure (D) apart from arrival (A).
     */
    public static String FLIGHTTYPE_DEPARTURE = "D";
    public static String FLIGHTTYPE_ARRIVAL = "A";

    /**
     * Type labels matched as exact strings. The lira label contains a space, so trimming or
     * reformatting it changes what matches.
     */
    public static String GSMNUMBERVALIDATION_GSMTYPE_UNDEFINED = "UNDEFINED";
    public static String GSMNUMBERVALIDATION_GSMTYPE_MINUTE = "MINUTE";
    public static String GSMNUMBERVALIDATION_GSMTYPE_TURKISHLIRA = "TURKISH LIRA";

    /**
     * Process-wide Context reference. It is null until some caller assigns it, so any use before
     * then needs a null check.
     */
    public static Context mContext = null;


    /**
     * Carries a departure date between screens through static access. It starts empty and
     * otherwise holds whatever the last writer stored.
     */
    public static String buyTicketDepartureDate = "";

    /**
     * A boxed Boolean that starts as true. Unboxing it in a condition throws NullPointerException
     * if null is ever assigned.
     */
    public static Boolean splashIsView = true;


    /**
     * Path part that begins with a slash, kept separate from the host strings below.
     */
    public static String SERVICEPATH = "/service/v2/webservicestructure.asmx";
    /**
     * URL and URLRECOVERY include a scheme, while URLBENCH, URLMILESANDSMILES and URLSSL are bare
     * host names, so the two kinds cannot be swapped where a full URL is expected.
     */
    public static String URL = "https://m.airline.example";
    public static String URLRECOVERY = "https://m.airline.example";
    public static String URLBENCH = "m.airline.example";
    public static String URLMILESANDSMILES = "m.airline.example";
    public static String URLSSL = "m.airline.example";
    /**
     * A complete address ending in a wsdl query, unlike the host-only entries above.
     */
    public static String URLPROD = "http://prodservice.vendor.example/WebServiceStructure.asmx?wsdl";


    /**
     * MS_TIMEOUT is 3 hours: 3 × 3,600,000 = 10,800,000 ms. PORT_REFRESH_TIME is 30 minutes: 30 ×
     * 60,000 = 1,800,000 ms. Both are long, so adding them to System.currentTimeMillis() results
     * stays in long arithmetic.
     */
    public static long MS_TIMEOUT = 10800000L, PORT_REFRESH_TIME = 1800000L;
    /**
     * XML namespace names are compared as exact strings, so every character, including the
     * trailing slash, is significant.
     */
    public static String NAMESPACE = "http://anadolujetmobil.org/";
    /**
     * Key name for the device identifier. It shares the WS prefix with the other request keys
     * further down.
     */
    public static String DEVICE_ID_KEY_NAME = "WSdeviceID";
    /**
     * Trip-type flag values: one-way is true and two-way is false, so a single boolean carries the
     * choice.
     */
    public static Boolean MILESANDSMILES_TICKETOPTIONS_ONEWAY = true, MILESANDSMILES_TICKETOPTIONS_TWOWAY = false;
    /**
     * Wire values for passenger types. The field named for elders carries the value senior.
     */
    public static String PARAMETER_PASSENGER_TYPE_ADULT_VALUE_NAME = "adult", PARAMETER_PASSENGER_TYPE_INFANT_VALUE_NAME = "infant", PARAMETER_PASSENGER_TYPE_CHILD_VALUE_NAME = "child", PARAMETER_PASSENGER_TYPE_ELDER_VALUE_NAME = "senior", PARAMETER_PASSENGER_TYPE_STUDENT_VALUE_NAME = "student";
    public static String PARAMETER_GENDER_MALE = "M", PARAMETER_GENDER_FEMALE = "F";
    /**
     * Each title value keeps its trailing period as part of the string.
     */
    public static String PARAMETER_TITLE_MALE = "Mr.", PARAMETER_TITLE_FEMALE = "Mrs.", PARAMETER_TITLE_DOCTOR = "Dr.";
    /**
     * Short codes of two or three letters, all distinct. String equality on them is exact and
     * case-sensitive.
     */
    public static String METHODNAME_GETRULES_PARAMETER_MILESANDSMILES = "MS", METHODNAME_GETRULES_PARAMETER_TICKETING = "TG", METHODNAME_GETRULES_PARAMETER_CHECKIN = "CK", METHODNAME_GETRULES_PARAMETER_PAYANDFLY = "PF", METHODNAME_GETRULES_PARAMETER_JETGENC = "JG", METHODNAME_GETRULES_PARAMETER_MBK = "MBK", METHODNAME_GETRULES_PARAMETER_ODULBILET = "AW";
    /**
     * The field named for the restricted economy fare carries the value bestBuy, so match server
     * data by value, not by field name.
     */
    public static String PARAMETER_FARETYPE_ECONOMY_KEY_VALUE = "economy", PARAMETER_FARETYPE_ECONOMYRESTRICTED_KEY_VALUE = "bestBuy", PARAMETER_FARETYPE_ECONOMYNONGUARANTEED_KEY_VALUE = "economyNonGuaranteed";
    public static String PARAMETER_MILESANDSMILES_USERNAME_NAME = "Username", PARAMETER_MILESANDSMILES_MEMBERID = "memberId", PARAMETER_MILESANDSMILES_PIN_NAME = "pin", PARAMETER_MILESANDSMILES_EMAIL_NAME = "email", PARAMETER_FLIGHTNUMBER_KEY_NAME = "flightNumber", PARAMETER_FLIGHTDATE_KEY_NAME = "flightDate", PARAMETER_MILESANDSMILES_AVEA = "AE";
    public static String JETGENC_PARAMETER_MEMBERNO_KEY_NAME = "memberNo", JETGENC_PARAMETER_PASSWORD_KEY_NAME = "password",JETGENC_PARAMETER_UNIQUEMEMBERID_KEY_NAME = "uniqueMemberId";
    /**
     * Both start as empty strings. Being non-final, they can be replaced at runtime, and readers
     * get whatever was stored last.
     */
    public static String SECURITY_KEY = "", SERVER_DATE = "";

 /* ************************
**************************
*************************
************************
SOAP METOD SABİTLERİ
********************************
********************************
*/

    public static int TIME_OUT = 1800;
    /**
     * Key names paired with value fields. PLATFORM_TYPE_KEY_NAME goes with
     * PLATFORM_TYPE_VALUE_NAME, whose value is the single letter a.
     */
    public static String PLATFORM_TYPE_KEY_NAME = "WSplatformType", PLATFORM_LANGUAGE_KEY_NAME = "WSlanguage", PLATFORM_TYPE_VALUE_NAME = "a";
    /**
     * The first two keys share the WS prefix; the conversation and transaction keys do not.
     */
    public static String METHODCODE_KEY_NAME = "WSmethodCode", SOAP_SECURITY_CODE_KEY_NAME = "WSsecurityCode", CONVERSATION_KEY_NAME = "conversationID", TRANSACTION_KEY_NAME = "transactionID";
    /**
     * These codes line up with the LANGUAGE_TYPE indices two lines below, so adding a language
     * means extending both in step.
     */
    public static String LANGUAGE_NAME_TURKISH = "tr", LANGUAGE_NAME_ENGLISH = "en";
    public static String PLATFORM_AGENT = "agent";
    /**
     * Indices for the codes above: 0 goes with tr and 1 with en. They are plain ints, so an index
     * other than 0 or 1 has no matching code here.
     */
    public static int LANGUAGE_TYPE_TURKISH = 0, LANGUAGE_TYPE_ENGLISH = 1;
    /**
     * The version value is the literal string 0.0 set here, not a value read from the installed
     * package.
     */
    public static String APPLICATION_VERSION_KEY_NAME = "WSversionInfo", APPLICATION_VERSION_VALUE_NAME = "0.0";


    /**
     * Password Related Values
     */
    public static String METHODNAME_REMINDWITHSECURITYQUESTION_PARAMETER_SECURITYANSWER_KEY_NAME = "securityAnswer";

    /**
     * Application Related Values
     */
    public static String METHODNAME_BUYTICKET_PARAMETER_APPLICATION_KEY_NAME = "application", METHODNAME_BUYTICKET_PARAMETER_APPLICATION_KEY_VALUE = "onlineTicket";

    /**
     * GetPorts Related Values
     */
    public static String METHODNAME_BYCITY_PARAMETER_KALKIS_KEY_NAME = "departure", METHODNAME_BYCITY_PARAMETER_VARIS_KEY_NAME = "arival";
    /**
     * Key names for the date and flight number parameters. Their field names differ from their
     * wire values, for example the date key is calendar.
     */
    public static String METHODNAME_BYCITYANDFLIGHT_PARAMETER_TARIH_KEY_NAME = "calendar", METHODNAME_BYFLIGHT_PARAMETER_FLIGHTNO_KEY_NAME = "flightNo";
    public static String METHODNAME_BYAIRPORT_PARAMETER_DEP_ARR_KEY_NAME = "dep_arr", METHODNAME_BYAIRPORT_PARAMETER_AIRPORT_KEY_NAME = "airport", METHODNAME_BYAIRPORT_PARAMETER_DATE_KEY_NAME = "date", METHODNAME_BYAIRPORT_PARAMETER_TIME_KEY_NAME = "time";

    /**
     * GetAvailability Related Values
     */
    public static String METHODNAME_GETAVAILABILITY_PARAMETER_KABINSINIFI_KEY_NAME = "fareType", METHODNAME_GETAVAILABILITY_PARAMETER_KABINSINIFI_ECONOMY_KEY_VALUE = "economy", METHODNAME_GETAVAILABILITY_PARAMETER_KABINSINIFI_BUSINESS_KEY_VALUE = "business";

    /**
     * EnterFQTVNumber Related Values
     */
    public static String METHODNAME_ENTERFQTVNUMBER_PARAMETER_KABINSINIFITIPI_KEY_NAME = "cardType", METHODNAME_ENTERFQTVNUMBER_PARAMETER_FQTVNUMBER_KEY_NAME = "fqtvNumber";

    /**
     * AssignSeat Related Values
     */
    public static String METHODNAME_ASSIGNSEAT_PARAMETER_NEWSEATNUMBER_KEY_NAME = "newSeatNumber";

    /**
     * sendEmailOrSms Related Values
     */
    public static String METHODNAME_SENDEMAILORSMS_PARAMETER_EMAIL_KEY_NAME = "email", METHODNAME_SENDEMAILORSMS_PARAMETER_PHONENUMBER_KEY_NAME = "phoneNumber";

    /**
     * printBoardingPass Related Values
     */
    public static String METHODNAME_PRINTBOARDINGPASS_PARAMETER_DEVICEMARKA_KEY_NAME = "deviceMarka", METHODNAME_PRINTBOARDINGPASS_PARAMETER_DEVICEMODEL_KEY_NAME = "deviceModel", METHODNAME_PRINTBOARDINGPASS_PARAMETER_PHONENUMBER_KEY_NAME = "mobilePhoneNumber";

    /**
     * getTimeTable Related Values
     */
    public static String METHODNAME_GETTIMETABLE_PARAMETER_DATE_KEY_NAME = "date";
    /**
     * From and to keys that bound a timetable query, alongside the date key above.
     */
    public static String METHODNAME_GETTIMETABLE_PARAMETER_FROM_KEY_NAME = "from", METHODNAME_GETTIMETABLE_PARAMETER_TO_KEY_NAME = "to";

    /**
     * getPnr Related Values
     */
    public static String METHODNAME_GETPNR_PARAMETER_PNRCODE_KEY_NAME = "pnrCode", METHODNAME_GETPNR_PARAMETER_SURNAME_KEY_NAME = "surName";

    /**
     * getPnrForPayAndFly Related Values
     */
    public static String METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_PNRCODE_KEY_NAME = "pfPnrCode", METHODNAME_GETPNRFORPAYANDFLY_PARAMETER_SURNAME_KEY_NAME = "pfSurName";

    /**
     * CalculateAward Related Values
     */
    public static String METHODNAME_CALCULATEAWARD_PARAMETER_AWARDTYPE_KEY_NAME = "awardType", METHODNAME_CALCULATEAWARD_PARAMETER_WANTMOREMILES_KEY_NAME = "wantMoreMiles", METHODNAME_CALCULATEAWARD_PARAMETER_ISONEWAY_KEY_NAME = "isOneWay", METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREORIGIN_KEY_NAME = "departureOrigin", METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREDESTINATION_KEY_NAME = "departureDestination";
    /**
     * Date keys for the award calculation. Together with the origin, destination and isOneWay keys
     * above, they make up its trip description.
     */
    public static String METHODNAME_CALCULATEAWARD_PARAMETER_DEPARTUREDATE_KEY_NAME = "departureDate", METHODNAME_CALCULATEAWARD_PARAMETER_ARRIVALDATE_KEY_NAME = "arrivalDate";

    /**
     * processOnlineRetro Related Values
     */
    public static String METHODNAME_PROCESSONLINERETRO_PARAMETER_REQUESTCHANNEL_KEY_NAME = "requestChannel", METHODNAME_PROCESSONLINERETRO_PARAMETER_REQUESTCHANNEL_VALUE_NAME = "MOBILE";
    /**
     * Several of these values, such as flightDate, flightNumber and ticketNumber, also appear
     * under other field names. Each field is independent, so changing one leaves its twins as they
     * are.
     */
    public static String METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTDATE_KEY_NAME = "flightDate", METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTNUMBER_KEY_NAME = "flightNumber", METHODNAME_PROCESSONLINERETRO_PARAMETER_FLIGHTCLASS_KEY_NAME = "flightClass", METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETNUMBER_KEY_NAME = "ticketNumber", METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETEDNAME_KEY_NAME = "ticketedName", METHODNAME_PROCESSONLINERETRO_PARAMETER_TICKETEDSURNAMENAME_KEY_NAME = "ticketedSurname";

    /**
     * MilesToRedeem Related Values
     */
    public static String METHODNAME_MILESTOREDEEM_PARAMETER_QUANTITY_KEY_NAME = "quantity", METHODNAME_MILESTOREDEEM_PARAMETER_PHONE_KEY_NAME = "phone", METHODNAME_MILESTOREDEEM_PARAMETER_LIRADAKIKA_KEY_NAME = "liradakika";

    /**
     * GetETicket Related Values
     */
    public static String METHODNAME_GETETICKET_PARAMETER_TICKETNUMBER_KEY_NAME = "ticketNumber", METHODNAME_GETETICKET_PARAMETER_SURNAME_KEY_NAME = "surName";

    /**
     * GetMemberAwardGsmInfoMember Related Values
     */
    public static String METHODNAME_GETMEMBERAWARDGSMINFOMEMBER_PARAMETER_COMPANY_KEY_NAME = "company";

    /**
     * msGsmNumberValidation Related Values
     */
    public static String METHODNAME_GSMNUMBERVALIDATION_PARAMETER_COMPANY_KEY_NAME = "_company";
    /**
     * Both keys for this validation call start with an underscore, unlike the other parameter
     * keys, and the underscore is part of the key text.
     */
    public static String METHODNAME_GSMNUMBERVALIDATION_PARAMETER_PHONENUMBER_KEY_NAME = "_phoneNumber";

    /**
     * ChangePin Related Values
     */
    public static String METHODNAME_METHODNAME_CHANGEPIN_PARAMETER_NEWPINNUMBER_KEY_NAME = "newPinNumber";

    /**
     * UpdateMemberDataFromMobile Related Values
     */
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_NATIONALITY_KEY_NAME = "nationality";
    /**
     * The identity card field's wire key is tcNo, so its value does not follow its field name.
     */
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_IDENTITYCARDNO_KEY_NAME = "tcNo";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_EMAILADDRESS_KEY_NAME = "emailAddress";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_DATEOFBIRTH_KEY_NAME = "dateOfBirth";
    /**
     * The preference keys are spelled with "Preferance" in their values, and those exact strings
     * are what the keys hold.
     */
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_LANGUAGEPREFERANCE_KEY_NAME = "languagePreferance";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_ADDRESSPREFERANCE_KEY_NAME = "addressPreferance";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_ADDRESS_KEY_NAME = "address";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_CITY_KEY_NAME = "city";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_COUNTRY_KEY_NAME = "country";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_HOMEPHONE_KEY_NAME = "homePhone";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_OFFICEPHONE_KEY_NAME = "officePhone";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_OFFICEPHONEEXTENSION_KEY_NAME = "officePhoneExtension";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_MOBILEPHONE_KEY_NAME = "mobilePhone";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_WANTSMS_KEY_NAME = "wantSms";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_WANTEMAIL_KEY_NAME = "wantEmail";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_MEALPREFERANCECODE_KEY_NAME = "mealPreferanceCode";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_SEATPREFERANCECODE_KEY_NAME = "seatPreferanceCode";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_SECURITYQUESTION_KEY_NAME = "securityQuestion";
    /**
     * Same value as the security-answer key for the reminder call. The two are separate fields, so
     * editing one leaves the other unchanged.
     */
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_SECURITYANSWER_KEY_NAME = "securityAnswer";
    public static String METHODNAME_UPDATEMEMBERDATAFROMMOBILE_PARAMETER_TITLE_KEY_NAME = "title";

    /**
     * JetGenC Related Values
     */
    public static String METHODNAME_JETGENCPASSCHANGE_PARAMETER_OLDPASSWORD_KEY_NAME = "oldPassword";
    /**
     * The password change takes the old password, the new one and a repeat of the new one as three
     * separate keys.
     */
    public static String METHODNAME_JETGENCPASSCHANGE_PARAMETER_NEWPASSWORD_KEY_NAME = "newPassword";
    public static String METHODNAME_JETGENCPASSCHANGE_PARAMETER_NEWPASSWORDAGAIN_KEY_NAME = "newPasswordAgain";
    /**
     * Key names for creating a membership, one per form field.
     */
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_BIRTHDATE_KEY_NAME = "birthDate";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_EMAIL_KEY_NAME = "email";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_FIRSTNAME_KEY_NAME = "firstName";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_LASTNAME_KEY_NAME = "lastName";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_GENDER_KEY_NAME = "gender";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_PASSWORD_KEY_NAME = "password";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_SCHOOLCODE_KEY_NAME = "schoolCode";
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_SCHOOLNAME_KEY_NAME = "schoolName";
    /**
     * The identity number key is tckimlikNo, so its value does not follow its field name.
     */
    public static String METHODNAME_JETGENCCREATEMEMBERSHIP_PARAMETER_TCKIMLIKNO_KEY_NAME = "tckimlikNo";

    /**
     * MBK Check-In Values
     */
    public static String METHODNAME_CHECKIN_MBK_PNRNUMBER = "pnrNumber";
    /**
     * Check-in parameter keys. The CHECKIN_ state fields further down hold values under similar
     * names, for example CHECKIN_PNR_NUMBER next to pnrNumber.
     */
    public static String METHODNAME_CHECKIN_MBK_GIVENNAME = "givenName";
    public static String METHODNAME_CHECKIN_MBK_GIVENSURNAME = "givenSurname";
    public static String METHODNAME_CHECKIN_MBK_FLIGHT_NUMBER = "flightNumber";
    /**
     * The field name spells CLAAS, but the value is cabinClassCode.
     */
    public static String METHODNAME_CHECKIN_MBK_CABINCLAASCODE = "cabinClassCode";
    public static String METHODNAME_CHECKIN_MBK_DEPARTUREDATE = "departureDate";
    public static String METHODNAME_CHECKIN_MBK_LOCATIONCODE = "locationCode";
    public static String METHODNAME_CHECKIN_MBK_APISNAME = "apisName";
    public static String METHODNAME_CHECKIN_MBK_APISSURNAME = "apisSurname";
    public static String METHODNAME_CHECKIN_MBK_NATIONALITY = "nationality";
    public static String METHODNAME_CHECKIN_MBK_PASSPORTNO = "passportNo";
    public static String METHODNAME_CHECKIN_MBK_BIRTHDAY = "birthday";
    public static String METHODNAME_CHECKIN_MBK_NAMEPREFIX = "namePrefix";
    public static String METHODNAME_CHECKIN_MBK_GENDER = "gender";
    public static String METHODNAME_CHECKIN_MBK_SEATNUMBER = "seatNumber";
    public static String METHODNAME_CHECKIN_MBK_IDENTITYNUMBER = "identityNumber";
    public static String METHODNAME_CHECKIN_MBK_DOCTYPE = "docType";
    /**
     * hasInfant sits beside the infant detail keys that follow.
     */
    public static String METHODNAME_CHECKIN_MBK_HASINFANT = "hasInfant";
    public static String METHODNAME_CHECKIN_MBK_INFANTNAME = "infantName";
    public static String METHODNAME_CHECKIN_MBK_INFANTNATIONALITY = "infantNationality";
    public static String METHODNAME_CHECKIN_MBK_INFANTBIRTHDAY = "infantBirthday";
    public static String METHODNAME_CHECKIN_MBK_INFANTGENDER = "infantGender";



    /**
     * Request and result codes for Android activity results. 450 differs from Activity.RESULT_OK
     * (-1) and RESULT_CANCELED (0), so a success check has to compare against INTENT_SUCCESS_CODE
     * itself. 350 fits in the lower 16 bits that support-library activities allow for request
     * codes.
     */
    public static int INTENT_REQUEST_CODE = 350;
    public static int INTENT_SUCCESS_CODE = 450;
    /**
     * Service method names. METHODNAME_REMEMBERPASSWORD and METHODNAME_GSMNUMBERVALIDATION both
     * end in a space, and that space is part of their values wherever they are used.
     */
    public static String METHODNAME_RULES = "getRulesAndConditions", METHODNAME_REMEMBERPASSWORD = "jgRememberPassword ", METHODNAME_INIT = "init", METHODNAME_BYCITY = "byCity", METHODNAME_BYFLIGHT = "byFlight", METHODNAME_BYAIRPORT = "byAirport", METHODNAME_CREATENEWMEMBER = "msCreateNewMember", METHODNAME_GSMNUMBERVALIDATION = "msGsmNumberValidation ";
    /**
     * Some names here come in pairs with and without a V1 suffix, for example getAvailability and
     * getAvailabilityV1. Both strings exist, so each caller picks one explicitly.
     */
    public static String METHODNAME_GETPORTS = "getPorts", METHODNAME_NATIONALITY = "GetApisDocList", METHODNAME_APISINFO = "EnterApisInfo", METHODNAME_APISINFOV1 = "EnterApisInfoV1", METHODNAME_GETPORTSBYCITY = "getPortsForByCity", METHODNAME_GETBOOKING = "getBooking", METHODNAME_GETAVAILABILITY = "getAvailability", METHODNAME_GETAVAILABILITYV1 = "getAvailabilityV1", METHODNAME_GETAVAILABILITYFORAWARDTICKET = "getAvailibilityForAwardTicket", METHODNAME_GETSEATMAP = "getSeatMap", METHODNAME_GETTICKETOPTIONS = "getTicketOptions", METHODNAME_GETINSTALMENTLIST = "getPaymentInstalment", METHODNAME_GETJETMILINFO = "getJgPassengerInfo";
    public static String METHODNAME_GETTICKETOPTIONSFORPAYANDFLY = "getTicketOptionForPayAndFly", METHODNAME_ENTERFQTVNUMBER = "enterFQTVNumber", METHODNAME_DOCHECKIN = "doCheckIn", METHODNAME_ASSIGNSEAT = "assignSeat", METHODNAME_SENDEMAILORSMS = "sendEmailOrSms", METHODNAME_GETVENDORS = "getVendors", METHODNAME_GETMODELS = "getModels", METHODNAME_PRINTBOARDINGPASS = "printBoardingPass", METHODNAME_GETTIMETABLE = "getTimeTable", METHODNAME_GETPNR = "getPnr", METHODNAME_GETPNRFORPAYANDFLY = "getPnrForPayAndFly", METHODNAME_GETFARESFORPAYANDFLY = "getFaresForPayAndFly", METHODNAME_GETFARES = "getFares";
    /**
     * Names in this group mostly carry the ms prefix; getETicket is the exception.
     */
    public static String METHODNAME_GETEFTINFO = "getEftInfo", METHODNAME_AUTHENTICATEMEMBER = "msAuthenticateMember", METHODNAME_GETNATIONALITY = "msGetNationalityList", METHODNAME_GETMEMBERACTIVITIESSUMMARY = "msGetMemberActivitiesSummary", METHODNAME_GETMEMBERACTIVITIES = "msGetMemberActivities", METHODNAME_REMINDPINWITHEMAIL = "msRemindPinWithEmail", METHODNAME_GETMEMBERSECURITYQUESTION = "msGetMemberSecurityQuestion", METHODNAME_REMINDWITHSECURITYQUESTION = "msRemindPinWithSecurityQuestion", METHODNAME_GETMEMBERDETAILS = "msGetMemberDetails", METHODNAME_CALCULATEEXPIRED = "msCalculateExpiredAwards", METHODNAME_CALCULATEAWARD = "msCalculateAward", METHODNAME_GETMEMBERAWARDGSMINFOMEMBER = "msGetMemberAwardGsmInfoMember", METHODNAME_PROCESSONLINERETRO = "msProcessOnlineRetro", METHODNAME_RETURNAWARDTYPE = "msReturnAwardType", METHODNAME_MILESTOREDEEM = "msMilesToRedeem", METHODNAME_GETMILESREDEMPTION = "msGetMilesRedemption", METHODNAME_GETETICKET = "getETicket", METHODNAME_CHANGEPIN = "msChangePin", METHODNAME_MEALSEATLANGUAGEPREFERENCES = "msGetMealSeatLanguagePreferences", METHODNAME_UPDATEMEMBERDATAFROMMOBILE = "msUpdateMemberDataFromMobile", METHODNAME_GETUNIVERSITIES = "jgGetUniversities";
    /**
     * Names in this group mostly carry the jg prefix; the reserve, buy and payAndFly entries do
     * not.
     */
    public static String METHODNAME_RESERVETICKET = "reserveTicket", METHODNAME_BUYTICKET = "buyTicket", METHODNAME_PAYANDFLY = "payAndFly", METHODNAME_JETGENCLOGIN = "jgLoginUser", METHODNAME_JETGENCPASSCHANGE = "jgPassChange", METHODNAME_JETGENCCREATEMEMBERSHIP = "jgCreateMembership", METHODNAME_JETGENCGETAWARDABLETICKETSFLIGHTS = "jgGetAwardableTicketsFlight", METHODNAME_JETGENCGETAWARDABLETICKETSUNFLIGHTS = "jgGetAwardableTicketsUnFlight", METHODNAME_JETGENCGETMEMBERSHIP = "jgGetMembership", METHODNAME_JETGENCGETPROMOTIONINFO = "jgGetPromotionInfo", METHODNAME_JETGENCGETAWARDEDTICKETS = "jgGetAwardedTickets", METHODNAME_JETGENCMEMBERSHIPUPDATE = "jgMembershipUpdate";

    /**
     * Check-in entries shared across screens. They all start empty and any class can overwrite
     * them, so values from one check-in remain until they are replaced.
     */
    public static String CHECKIN_GIVEN_NAME = "";
    public static String CHECKIN_GIVEN_SURNAME = "";
    public static String CHECKIN_HAS_INFANT = "";
    public static String CHECKIN_PNR_NUMBER = "";
    public static String CHECKIN_FLIGHT_NUMBER = "";
    public static String CHECKIN_CABIN_CLASS = "";
    public static String CHECKIN_DEPARTURE_DATE = "";
    public static String CHECKIN_LOCATION_CODE = "";
    public static String CHECKIN_SEAT_NUMBER = "";

    /**
     * Traveller document details for check-in, with the same shared lifetime as the entries above.
     */
    public static String CHECKIN_GIVEN_NATIONALITY = "";
    public static String CHECKIN_GIVEN_BIRTHDAY = "";
    public static String CHECKIN_GIVEN_GENDER = "";
    public static String CHECKIN_GIVEN_DOCTYPE = "";
    public static String CHECKIN_GIVEN_DOCNUMBER = "";


    /**
     * One list created at class load and shared by every reader. ArrayList is unsynchronized, so
     * concurrent use needs outside coordination. Calling clear() empties it for everyone holding
     * the reference, while assigning a new list to the field leaves earlier holders with the old
     * one.
     */
    public static ArrayList<Classes.PassengerDateData> passengerDateTypeArray = new ArrayList<>();

}
