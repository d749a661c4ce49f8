/*
 * Plain data holders for flight search, fares, ports, passengers, bookings and payment
 * installments, all declared as static nested types of one outer class. Their constructors copy
 * arguments into public fields and set a few defaults, and callers then read or change those
 * fields directly. The nested types point at each other: Flight, TotalFareInfo and BestBuyItem
 * hold lists of Fare, TotalFlights holds two lists of Flight, GetBooking_Segment holds two Port
 * objects, and ApisDocTypes holds one NameList. MilesAndSmilesMemberDetails stores its values in
 * static fields, so those values are shared by every instance and by any code that reads the
 * class.
 */
package com.normelia.WSDLClasses;

import com.normelia.commons.Commons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer class has no fields or methods of its own; because every type inside is static, each
 * one is created as new Classes.X(...) without an enclosing Classes instance.
 */
public class Classes
{
    public static class EksikMilFlight
    {
        public String destinationCityName;
        public String destinationPort;
        public String originCityName;
        public String originPort;

        /**
         * The argument order is destination before origin, the reverse of the usual reading order,
         * so callers must pass the two city and port pairs in exactly this sequence.
         */
        public EksikMilFlight(String mDestinationCityName, String mDestinationPort, String mOriginCityName, String mOriginPort)
        {
            destinationCityName = mDestinationCityName;
            destinationPort = mDestinationPort;
            originCityName = mOriginCityName;
            originPort = mOriginPort;
        }
    }

    /**
     * Dates, times, baggage and status are kept as raw text with no parsing or checking, so any
     * formatting or comparison is left to the code that reads these fields.
     */
    public static class ETicketFlight
    {
        public String flightNumber;
        public String departurePortName;
        public String arrivalPortName;
        public String departureDate;
        public String departureTime;
        public String arrivalDate;
        public String arrivalTime;
        public String availableFareCode;
        public String baggage;
        public String status;
        public String beforeAfter;
        public String airline;

        public ETicketFlight(String mFlightNumber, String mDeparturePortName, String mArrivalPortName, String mDepartureDate, String mDepartureTime, String mArrivalDate, String mArrivalTime, String mAvailableFareCode, String mBaggage, String mStatus, String mBeforeAfter, String mAirline)
        {
            flightNumber = mFlightNumber;
            departurePortName = mDeparturePortName;
            arrivalPortName = mArrivalPortName;
            departureDate = mDepartureDate;
            departureTime = mDepartureTime;
            arrivalDate = mArrivalDate;
            arrivalTime = mArrivalTime;
            availableFareCode = mAvailableFareCode;
            baggage = mBaggage;
            status = mStatus;
            beforeAfter = mBeforeAfter;
            airline = mAirline;
        }
    }

    /**
     * Totals are kept as text, so summing or comparing them means parsing totalFare and totalTax
     * first.
     */
    public static class TotalFareInfo
    {
        public ArrayList<Fare> fareList;
        public String totalFare = "";
        public String totalTax = "";

        /**
         * Starts with an empty, non-null fare list so callers can add Fare entries straight away;
         * the two totals keep their "" initial values.
         */
        public TotalFareInfo()
        {
            fareList = new ArrayList<Classes.Fare>();
        }

        /**
         * Stores the caller's list reference as given, so later changes to that list show through
         * fareList; a null list argument leaves fareList null.
         */
        public TotalFareInfo(ArrayList<Fare> _farelist, String _totalFare, String _totalTax)
        {
            fareList = _farelist;
            totalFare = _totalFare;
            totalTax = _totalTax;
        }

    }

    public static class CurrencyInfo
    {
        public List<String> currencyItems;
        public String paymentInsturment;

        /**
         * The list is stored as the same reference the caller passed, not a copy.
         */
        public CurrencyInfo(List<String> _currencyItems, String _paymentInstrumnet)
        {
            currencyItems = _currencyItems;
            paymentInsturment = _paymentInstrumnet;
        }
    }

    /**
     * Has no constructor, so gridSpan, type and value all start null and must be set by direct
     * assignment before use.
     */
    public static class CI_CabinElement // CheckIn Cabin Element
    {
        public String gridSpan;
        public String type;
        public String value;
    }

    /**
     * Serializable, so Port objects can be written out alone or inside a GetBooking_Segment, which
     * holds two of them.
     */
    public static class Port implements Serializable
    {
        /**
         * Fixed at 2L so serialized ports stay readable after edits that keep the field layout; it
         * must change if a field change breaks compatibility with data already stored.
         */
        private static final long serialVersionUID = 2L;

        public String portCode;
        public String portName;
        public String cityCode;
        public String cityName;
        /**
         * The flags are Boolean objects rather than primitives, so any of them can be null, and
         * unboxing a null one in an if or a && throws NullPointerException.
         */
        public Boolean isDomestic;
        public Boolean isClicked;
        public Boolean isDepartureAllowed;
        public Boolean isArrivalAllowed;

        public Port(String _portCode, String _portName, String _cityCode, String _cityName, Boolean _isDomestic, Boolean _isClicked, Boolean _isDepartureAllowed, Boolean _isArrivalAllowed)
        {
            portCode = _portCode;
            portName = _portName;
            cityCode = _cityCode;
            cityName = _cityName;
            isDomestic = _isDomestic;
            isClicked = _isClicked;
            isDepartureAllowed = _isDepartureAllowed;
            isArrivalAllowed = _isArrivalAllowed;
        }

        /**
         * Same as the full constructor except that isClicked is not set and stays null.
         */
        public Port(String _portCode, String _portName, String _cityCode, String _cityName, Boolean _isDomestic, Boolean _isDepartureAllowed, Boolean _isArrivalAllowed)
        {
            portCode = _portCode;
            portName = _portName;
            cityCode = _cityCode;
            cityName = _cityName;
            isDomestic = _isDomestic;
            isDepartureAllowed = _isDepartureAllowed;
            isArrivalAllowed = _isArrivalAllowed;
        }

        /**
         * Returns only portName, so a list widget or a string concatenation that calls toString
         * shows the port name; a null portName makes this return null.
         */
        public String toString()
        {
            return portName;
        }

    }

    public static class Flight // Flight bilgilerini tutmak icin olusturulan class
    {
        public String flightNumber;
        public String departurePortName;
        public String arrivalPortName;
        public String departureDate;
        public String arrivalDate;
        public String availableFareCode;
        public String departureTime;
        public String arrivalTime;
        public Boolean isNormeLiaSegment;
        public String statusCode;
        public String departurePortCode;
        public String arrivalPortCode;
        public Boolean isCodeShare;
        public Boolean isElectronicTicketAvailable;
        public String totalTaxes;
        public String totalFare;
        public ArrayList<Fare> fares;
        public String operatedBy;
        public Boolean isClicked;
        public Boolean isTheCheapest;
        public Boolean isDirect;

        /**
         * This constructor and the next fill only the basic schedule fields; port codes, fares,
         * totals, operatedBy and isCodeShare, isElectronicTicketAvailable, isClicked,
         * isTheCheapest and isDirect all stay null.
         */
        public Flight(String _FlightNumber, String _DeparturePortName, String _ArrivalPortName, String _DepartureDate, String _DepartureTime, String _ArrivalDate, String _ArrivalTime, String _AvailableFareCode, Boolean _isNormeLiaSegment)
        {
            this.flightNumber = _FlightNumber;
            this.departurePortName = _DeparturePortName;
            this.arrivalPortName = _ArrivalPortName;
            this.departureDate = _DepartureDate;
            this.arrivalDate = _ArrivalDate;
            this.availableFareCode = _AvailableFareCode;
            this.departureTime = _DepartureTime;
            this.arrivalTime = _ArrivalTime;
            this.isNormeLiaSegment = _isNormeLiaSegment;
        }

        /**
         * Identical to the previous constructor except that it also records statusCode.
         */
        public Flight(String _FlightNumber, String _DeparturePortName, String _ArrivalPortName, String _DepartureDate, String _DepartureTime, String _ArrivalDate, String _ArrivalTime, String _AvailableFareCode, String _StatusCode, Boolean _isNormeLiaSegment)
        {
            this.flightNumber = _FlightNumber;
            this.departurePortName = _DeparturePortName;
            this.arrivalPortName = _ArrivalPortName;
            this.departureDate = _DepartureDate;
            this.arrivalDate = _ArrivalDate;
            this.availableFareCode = _AvailableFareCode;
            this.departureTime = _DepartureTime;
            this.arrivalTime = _ArrivalTime;
            this.statusCode = _StatusCode;
            this.isNormeLiaSegment = _isNormeLiaSegment;
        }

        /**
         * The only Flight constructor that fills fares, totals and port codes, and the only one
         * that gives the UI flags default values.
         */
        public Flight(String _FlightNumber, String _DeparturePortName, String _DeparturePortCode, String _ArrivalPortName, String _ArrivalPortCode, String _DepartureDate, String _DepartureTime, String _ArrivalDate, String _ArrivalTime, String _AvailableFareCode, String _TotalTaxes, String _TotalFare, ArrayList<Fare> _Fares, String operatedBy, Boolean _isNormeLiaSegment, Boolean _isCodeShare, Boolean _isElectronicTicketAvailable)
        {
            this.flightNumber = _FlightNumber;
            this.departurePortName = _DeparturePortName;
            this.departurePortCode = _DeparturePortCode;
            this.arrivalPortName = _ArrivalPortName;
            this.arrivalPortCode = _ArrivalPortCode;
            this.departureDate = _DepartureDate;
            this.departureTime = _DepartureTime;
            this.arrivalDate = _ArrivalDate;
            this.arrivalTime = _ArrivalTime;
            this.availableFareCode = _AvailableFareCode;
            this.isCodeShare = _isCodeShare;
            this.isElectronicTicketAvailable = _isElectronicTicketAvailable;
            this.totalTaxes = _TotalTaxes;
            this.totalFare = _TotalFare;
            this.fares = _Fares;
            this.operatedBy = operatedBy;
            this.isNormeLiaSegment = _isNormeLiaSegment;
            // Each flight from this constructor starts unselected, not marked cheapest, and marked
            // direct; code that later finds it is a connection or the cheapest option has to
            // change these fields itself.
            this.isClicked = false;
            this.isTheCheapest = false;
            this.isDirect = true;
            // The port names are first stored as received and then replaced with the result of
            // Commons.makeItCap, so the fields end up holding the converted text rather than the
            // raw arguments.
            this.departurePortName = Commons.makeItCap(this.departurePortName);
            this.arrivalPortName = Commons.makeItCap(this.arrivalPortName);

        }

    }

    public static class SimpleData
    {
        public String dataString;
        public Boolean isSelected;

        /**
         * Pairs a display string with a selection flag; both arguments are stored as given, so
         * isSelected can be null.
         */
        public SimpleData(String dataString, Boolean isSelected)
        {
            this.dataString = dataString;
            this.isSelected = isSelected;
        }
    }

    /**
     * The same shape as AllBankInstallment plus cardOrigin and cardType; installmentItems is
     * stored as the same list the caller passed.
     */
    public static class BankInstallment
    {
        public String bankAndGroupId;
        public String bankId;
        public String bankIndex;
        public String cardOrigin;
        public String cardType;
        public String groupId;
        public ArrayList<String > installmentItems;

        public BankInstallment(String bankAndGroupId, String bankId, String bankIndex, String cardOrigin, String cardType, String groupId, ArrayList<String > installmentItems)
        {
            this.bankAndGroupId = bankAndGroupId;
            this.bankId = bankId;
            this.bankIndex = bankIndex;
            this.cardOrigin = cardOrigin;
            this.cardType = cardType;
            this.groupId = groupId;
            this.installmentItems = installmentItems;
        }
    }

    /**
     * Carries the bank and group identifiers and the installment list, without the card origin and
     * card type that BankInstallment adds.
     */
    public static class AllBankInstallment
    {
        public String bankAndGroupId;
        public String bankId;
        public String bankIndex;
        public String groupId;
        public ArrayList<String > installmentItems;

        public AllBankInstallment(String bankAndGroupId, String bankId, String bankIndex, String groupId, ArrayList<String > installmentItems)
        {
            this.bankAndGroupId = bankAndGroupId;
            this.bankId = bankId;
            this.bankIndex = bankIndex;
            this.groupId = groupId;
            this.installmentItems = installmentItems;
        }
    }

    public static class BankInstallmentModel
    {
        public String bankName;
        public String installmentCount;
        public String groupName;

        /**
         * The parameter order (bankName, groupName, installmentCount) differs from the field
         * order, so positional calls must put the group name second and the count third.
         */
        public BankInstallmentModel(String bankName, String groupName, String installmentCount)
        {
            this.bankName = bankName;
            this.installmentCount = installmentCount;
            this.groupName = groupName;
        }
    }

    /**
     * fare is text while count is a primitive int, so count defaults to 0 and can never be null.
     */
    public static class Fare
    {
        public String passengerDescriptionCode;
        public String passengerDescriptionString;
        public String fare;
        public int count;

        public Fare(String _passengerDescriptionCode, String _passengerDescriptionString, String _fare, int _count)
        {
            passengerDescriptionCode = _passengerDescriptionCode;
            passengerDescriptionString = _passengerDescriptionString;
            fare = _fare;
            count = _count;
        }
    }

    public static class TotalFareItem
    {
        public String priceTemp;
        public String totalTaxTemp;
        public String airlineTaxes;
        public String ticketingTaxes;
        public String passengerTotalPriceText;

        /**
         * Every amount is stored as a String exactly as passed, so callers parse them before doing
         * arithmetic.
         */
        public TotalFareItem(String priceTemp, String totalTaxTemp, String airlineTaxes, String ticketingTaxes, String passengerTotalPriceText)
        {
            this.priceTemp = priceTemp;
            this.totalTaxTemp = totalTaxTemp;
            this.airlineTaxes = airlineTaxes;
            this.ticketingTaxes = ticketingTaxes;
            this.passengerTotalPriceText = passengerTotalPriceText;
        }
    }

    public static class TotalFlights
    {
        public ArrayList<Flight> gidisFlights;
        public ArrayList<Flight> donusFlights;

        /**
         * Both list references are stored as given; either can be null if the caller passes null.
         */
        public TotalFlights(ArrayList<Flight> _gidisFlights, ArrayList<Flight> _donusFlights)
        {
            gidisFlights = _gidisFlights;
            donusFlights = _donusFlights;
        }
    }

    public static class TG_Bank
    {
        public String bankName;
        public String bankID;
        public String installmentNumber;

        /**
         * Identifiers and installmentNumber are kept as text, in the same order as the parameters.
         */
        public TG_Bank(String _bankName, String _bankID, String _installmentNumber)
        {
            bankName = _bankName;
            bankID = _bankID;
            installmentNumber = _installmentNumber;
        }
    }

    public static class Nationality
    {
        /**
         * The fields are capitalised Code and Name, unlike most fields in this file, so callers
         * must use those exact spellings.
         */
        public String Code;
        public String Name;

        public Nationality(String code, String name)
        {
            this.Code = code;
            this.Name = name;
        }
    }

    public static class MenuElement
    {
        public int icon;
        public Class itemClass;
        public String stringValue;

        /**
         * icon is a plain int and itemClass a raw Class, both stored unchanged.
         */
        public MenuElement(int _icon, Class _itemClass, String _stringValue)
        {
            icon = _icon;
            itemClass = _itemClass;
            stringValue = _stringValue;
        }
    }

    /**
     * Both lists are created empty at construction, so callers can add entries without a null
     * check; the four totals start null.
     */
    public static class BestBuyItem
    {
        public String airlineTaxes;
        public String ticketingTaxes;
        public String totalFares;
        public String totalTaxes;
        public ArrayList<Fare> fareByPassengerTypeArrayList = new ArrayList<>();
        public ArrayList<String> bookingClassArrayList = new ArrayList<>();
    }

    /**
     * A mutable passenger record that is filled in stages: a constructor, then SetPassangerInfo,
     * then optionally SetReceiptInfo.
     */
    public static class Passenger
    {
        public String masterJGNo;
        public String title;
        public String name;
        public String lastname;
        public String dob;
        public String frequentFlyerID;
        public String ccCardHolder;
        public String ccCardNUmber;
        public String ccCvc;
        public String ccExpireDate;
        public String ccInstallmentBankID;
        public String ccNumberOfInstallment;
        public Boolean ccVirtualCard;
        public String email;
        public String contactPhone;
        public String cellPhone;
        public String city;
        public String address;
        public String company;
        public String country;
        public String taxNumber;
        public String taxOffice;
        public String TCKimlikNo;
        public String zipCode;
        public Boolean isAdult;
        public Boolean isDone;
        public Boolean isSMSWanted;
        public Boolean isMale;
        public Boolean isMaster;
        public Boolean isReceiptWanted;
        public String receiptName;
        public String type;

        /**
         * Sets contact, address and receipt strings to "" and isAdult and isSMSWanted to false;
         * title, name, lastname, dob, type, every cc field, isDone, isMale, isMaster and
         * isReceiptWanted are left null.
         */
        public Passenger()
        {
            this.masterJGNo = "";
            this.frequentFlyerID = "";
            this.email = "";
            this.contactPhone = "";
            this.cellPhone = "";
            this.city = "";
            this.address = "";
            this.company = "";
            this.country = "";
            this.taxNumber = "";
            this.taxOffice = "";
            this.TCKimlikNo = "";
            this.zipCode = "";
            this.isAdult = false;
            this.isSMSWanted = false;
            this.receiptName = "";

        }

        /**
         * Runs the no-arg constructor first and then sets isDone, isMaster and isReceiptWanted to
         * false, so only passengers built here have those three flags non-null from the start.
         */
        public Passenger(String _type)
        {
            this();
            this.type = _type;
            this.isDone = false;
            this.isSMSWanted = false;
            this.isMaster = false;
            this.isReceiptWanted = false;
        }

        /**
         * Chains to the no-arg constructor, so isDone, isMaster and isReceiptWanted stay null here
         * and in the four-argument form below.
         */
        public Passenger(String _title,String _name, String _lastname)
        {
            this();
            this.title = _title;
            this.name = _name;
            this.lastname = _lastname;
        }

        public Passenger(String _title, String _name, String _lastname, Boolean _isAdult)
        {
            this();
            this.title = _title;
            this.name = _name;
            this.lastname = _lastname;
            this.isAdult = _isAdult;
        }

        /**
         * Marks the passenger as done and empties every receipt field except receiptName, so it
         * must be called before SetReceiptInfo; calling it afterwards wipes the receipt address
         * and tax data while isReceiptWanted stays true.
         */
        public void SetPassangerInfo(String _title, String _name, String _lastname, String _dob, String _frequentFlyerID, String _email, String _contactPhone, String _cellPhone, Boolean _isSMSWanted, Boolean _isMaster)
        {
            this.title = _title;
            this.name = _name;
            this.lastname = _lastname;
            this.dob = _dob;
            this.frequentFlyerID = _frequentFlyerID;
            this.email = _email;
            this.contactPhone = _contactPhone;
            this.cellPhone = _cellPhone;
            this.isDone = true;
            this.isSMSWanted = _isSMSWanted;
            this.isMaster = _isMaster;
            this.city = "";
            this.address = "";
            this.company = "";
            this.country = "";
            this.taxNumber = "";
            this.taxOffice = "";
            this.TCKimlikNo = "";
            this.zipCode = "";

            // Requires a non-null title, since equals is called on it. isMale is true only for an
            // exact, case-sensitive match with "Bay"; any other text, including a different case,
            // gives false.
            if(this.title.equals("Bay"))
            {
                this.isMale = true;
            }
            else
            {
                this.isMale = false;
            }
        }

        /**
         * Stores the receipt details and sets isReceiptWanted to true. It does not touch the name,
         * contact or isDone fields, so it can follow SetPassangerInfo without undoing it.
         */
        public void SetReceiptInfo(String _TCKimlikNo, String _address, String _city, String _country, String _zipCode, String _company, String _taxNumber, String _taxOffice, String _receiptName)
        {
            this.city = _city;
            this.company = _company;
            this.address = _address;
            this.country = _country;
            this.taxNumber = _taxNumber;
            this.taxOffice = _taxOffice;
            this.TCKimlikNo = _TCKimlikNo;
            this.zipCode = _zipCode;
            this.receiptName = _receiptName;

            this.isReceiptWanted = true;
        }
    }

    public static class MilesAndSmilesUser
    {
        public String username;
        public String name;
        public String lastname;
        public String memberStatus;
        public String pinNumber;

        /**
         * Sets only the login pair; name, lastname and memberStatus stay null until assigned
         * directly.
         */
        public MilesAndSmilesUser(String _username, String _pinNumber)
        {
            this.username = _username;
            this.pinNumber = _pinNumber;
        }

        /**
         * Leaves every field null.
         */
        public MilesAndSmilesUser()
        {

        }
    }

    /**
     * Every field here is static, so all instances share one set of values, and the last
     * constructor call decides what every reader sees.
     */
    public static class MilesAndSmilesMemberDetails
    {
        public static String NATIONALITY;
        public static String IDENTITYCARDNO;
        public static String EMAILADDRESS;
        public static String DATEOFBIRTH;
        public static String LANGUAGEPREFERANCE;
        public static String LANGUAGEPREFERANCECODE;
        public static String ADDRESSPREFERANCE;
        public static String ADDRESS;
        public static String CITY;
        public static String COUNTRY;
        public static String HOMEPHONE;
        public static String OFFICEPHONE;
        public static String OFFICEPHONEEXTENSION;
        public static String MOBILEPHONE;
        public static Boolean WANTSMS;
        public static Boolean WANTEMAIL;
        public static String MEALPREFERANCECODE;
        public static String SEATPREFERANCECODE;
        public static String SECURITYQUESTION;
        public static String SECURITYANSWER;
        public static String TITLE;

        /**
         * Changes nothing, so the static fields keep whatever values they already hold.
         */
        public MilesAndSmilesMemberDetails()
        {

        }

        /**
         * The this. assignments write to the shared static fields. LANGUAGEPREFERANCECODE and
         * TITLE are not parameters, so they keep their earlier values.
         */
        public MilesAndSmilesMemberDetails(String _NATIONALITY, String _IDENTITYCARDNO, String _EMAILADDRESS, String _DATEOFBIRTH, String _LANGUAGEPREFERANCE, String _ADDRESSPREFERANCE, String _ADDRESS, String _CITY, String _COUNTRY, String _HOMEPHONE, String _OFFICEPHONE, String _OFFICEPHONEEXTENSION, String _MOBILEPHONE, Boolean _WANTSMS, Boolean _WANTEMAIL, String _MEALPREFERANCECODE , String _SEATPREFERANCECODE, String _SECURITYQUESTION, String _SECURITYANSWER)
        {
            this.NATIONALITY = _NATIONALITY;
            this.IDENTITYCARDNO = _IDENTITYCARDNO;
            this.EMAILADDRESS = _EMAILADDRESS;
            this.DATEOFBIRTH = _DATEOFBIRTH;
            this.LANGUAGEPREFERANCE = _LANGUAGEPREFERANCE;
            this.ADDRESSPREFERANCE = _ADDRESSPREFERANCE;
            this.ADDRESS = _ADDRESS;
            this.CITY = _CITY;
            this.COUNTRY = _COUNTRY;
            this.HOMEPHONE = _HOMEPHONE;
            this.OFFICEPHONE = _OFFICEPHONE;
            this.OFFICEPHONEEXTENSION = _OFFICEPHONEEXTENSION;
            this.MOBILEPHONE = _MOBILEPHONE;
            this.WANTSMS = _WANTSMS;
            this.WANTEMAIL = _WANTEMAIL;
            this.MEALPREFERANCECODE = _MEALPREFERANCECODE;
            this.SEATPREFERANCECODE = _SEATPREFERANCECODE;
            this.SECURITYQUESTION = _SECURITYQUESTION;
            this.SECURITYANSWER = _SECURITYANSWER;
        }
    }

    /**
     * Serializable, together with the two Port references it holds, so a booking segment can be
     * written out as a whole.
     */
    public static class GetBooking_Segment implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String departureTime;
        public String number;
        public String departureDate;
        public String arrivalDate;
        public Port departurePort;
        public Port arrivalPort;
        public String cabinCode;
        public String seatCode;
        public String ID;
        /**
         * The field initializers run before either constructor body, so isCheckinDone starts false
         * and isEnabled starts true even if a constructor does not set them.
         */
        public Boolean isCheckinDone = false;
        public Boolean isClicked;
        public Boolean isMBKPresent;
        public Boolean isMBKWanted;
        public int segID;
        public String localtime;
        public Boolean isFlightPreventionEmpty;
        public Boolean isBoardingPassPrintable;
        public Boolean isReservationSeat;
        public Boolean isEnabled = true;
        public Boolean checkedIn;
        public Boolean checkedInOnline;
        public Boolean isBoardingPassPrintedByIT;

        /**
         * Leaves segID at 0 and isFlightPreventionEmpty, the check-in and boarding-pass flags and
         * isReservationSeat at null.
         */
        public GetBooking_Segment(String _departureTime, String _number, String _departureDate, String _arrivalDate, Port _departurePort, Port _arrivalPort, String _cabinCode, String _seatCode)
        {
            this.departureTime = _departureTime;
            this.number = _number;
            this.departureDate = _departureDate;
            this.arrivalDate = _arrivalDate;
            this.departurePort = _departurePort;
            this.arrivalPort = _arrivalPort;
            this.cabinCode = _cabinCode;
            this.seatCode = _seatCode;
            // ID is plain string concatenation of the date text and the flight number. For
            // example, departureDate "0103" and number "1234" give "01031234", two segments with
            // the same date and number get the same ID, and a null part appears as the text
            // "null".
            this.ID = this.departureDate + this.number;
            this.isClicked = false;
            this.isCheckinDone = false;
            this.isMBKPresent = false;
            this.isMBKWanted = false;
        }

        /**
         * Extends the basic form with segID, check-in state, boarding-pass flags and the
         * reservation-seat flag. The _flightPrevention argument is stored in
         * isFlightPreventionEmpty.
         */
        public GetBooking_Segment(String _departureTime, String _number, String _departureDate, String _arrivalDate, Port _departurePort, Port _arrivalPort, String _cabinCode, Boolean _flightPrevention, int _segID, Boolean checkedIn, Boolean checkedInOnline, Boolean isBoardingPassPrintable, Boolean isBoardingPassPrintedByIT, String _seatCode, Boolean _isReservationSeat)
        {
            this.departureTime = _departureTime;
            this.number = _number;
            this.departureDate = _departureDate;
            this.arrivalDate = _arrivalDate;
            this.departurePort = _departurePort;
            this.arrivalPort = _arrivalPort;
            this.cabinCode = _cabinCode;
            this.seatCode = _seatCode;
            // Built the same way as in the shorter constructor, so IDs from both constructors can
            // be compared.
            this.ID = this.departureDate + this.number;
            this.isClicked = false;
            this.isCheckinDone = false;
            this.isMBKPresent = false;
            this.isMBKWanted = false;
            this.segID = _segID;
            this.isFlightPreventionEmpty = _flightPrevention;
            this.checkedIn = checkedIn;
            this.checkedInOnline = checkedInOnline;
            this.isBoardingPassPrintable = isBoardingPassPrintable;
            this.isBoardingPassPrintedByIT = isBoardingPassPrintedByIT;
            this.isReservationSeat = _isReservationSeat;
        }
    }

    public static class PassengerDateData
    {
        public String conditionText;
        public String conditonFinish;
        public String conditonStart;
        public String finishDate;
        public String id;
        public String language;
        public String[] passengerType;
        public String startDate;
        public String isForeign;
        public String type;
        public String shortType;
        public String isMaster;
        public String longType;
        public int passengerCount;

        /**
         * passengerCount is not a parameter, so it stays 0 until a caller sets it. The
         * passengerType array is stored as the same reference the caller passed.
         */
        public PassengerDateData(String conditionText, String conditonFinish, String conditonStart, String finishDate, String id, String language, String[] passengerType, String startDate, String isForeign, String type, String shortType, String isMaster, String longType)
        {
            this.conditionText = conditionText;
            this.conditonFinish = conditonFinish;
            this.conditonStart = conditonStart;
            this.finishDate = finishDate;
            this.id = id;
            this.language = language;
            this.passengerType = passengerType;
            this.startDate = startDate;
            this.isForeign = isForeign;
            this.type = type;
            this.shortType = shortType;
            this.isMaster = isMaster;
            this.longType = longType;
        }
    }

    public static class ApisDocTypes
    {
        public String Code;
        public NameList nameList;

        /**
         * Holds one code and a single NameList, meaning one language and name pair per document
         * type.
         */
        public ApisDocTypes(String Code, NameList nameList)
        {
            this.Code = Code;
            this.nameList = nameList;
        }
    }

    public static class NameList
    {
        public String LanguageCode;
        public String name;

        /**
         * The languageCode parameter is stored in the capitalised field LanguageCode, while name
         * keeps lower case.
         */
        public NameList(String languageCode, String name)
        {
            this.LanguageCode = languageCode;
            this.name = name;
        }
    }
}
