/*
 * Shows the chosen flights, a price row for each passenger type, total taxes and total fare, and
 * allows moving on to YolcuBilgileri only after the rules row is ticked. onCreate reads the shared
 * Commons.gidisDonusFlightsBiletSatinAl and takes the fares and totals from the first gidisFlights
 * entry. It rebuilds Commons.passengerListBiletSatinAl with one Passenger per counted fare.
 * Passenger types marked as master fill a spinner, and when there is more than one, btnDevam moves
 * a passenger of the chosen type to the head of that shared list.
 */
package com.normelia.BiletSatinAl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.BaseActivity;
import com.normelia.KurallarKosullar;
import com.normelia.WSDLClasses.Classes;
import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.normelia.customcomponents.CustomUcretRow;
import com.normelia.customcomponents.TotalFlightInfo;
import com.obvevex.normelia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class UcusListesi extends BaseActivity
{
    private LinearLayout lylInfo, lylMainLayout, lylMiddleLayout, lylFlightInfo, lylTotalFlightInfo, lylMasterYolcuSecimi;
    private TextView totalFareTextView;
    private Button btnDevam;
    /**
     * Holds the display labels of master passenger types, in fare order; its size decides whether
     * the selector is shown.
     */
    private ArrayList<String> masterYolcuList;
    private Spinner masterYolcuTipiSpinner;

    private LinearLayout kurallarKosullarSayfasiLinearLayout, kurallarKosullarLinearLayout;
    private ImageView kurallarKosullarImageView;
    /**
     * Only the rules row flips this flag, and btnDevam refuses to continue while it is false; it
     * starts false on each creation.
     */
    private Boolean isRulesAccepted = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biletsatinal_ucuslistesi_layout);
        kurallarKosullarSayfasiLinearLayout = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_header_linearLayout);
        kurallarKosullarLinearLayout = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_kurallarvekosullar_linearLayout);
        kurallarKosullarImageView = (ImageView) findViewById(R.id.biletsatinal_ucuslistesi_kurallaronay_imageView);
        lylMasterYolcuSecimi = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_ucusbilgileri_masteryolcu_linearlayout);
        lylInfo = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_info_linearlayout);
        lylMainLayout = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_ucusbilgileri_main_linearlayout);
        lylMiddleLayout = (LinearLayout) findViewById(R.id.biletsatinal_ucuslistesi_ucusbilgileri_middle_linearlayout);
        totalFareTextView = (TextView) findViewById(R.id.biletsatinal_ucuslistesi_ucusbilgileri_ucret_Toplam_ucret_textview);
        masterYolcuTipiSpinner = (Spinner) findViewById(R.id.biletsatinal_ucuslistesi_masteryolcu_Spinner);
        btnDevam = (Button) findViewById(R.id.biletsatinal_ucuslistesi_ucusbilgileri_devam_btn);

        LinearLayout.LayoutParams tempFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        tempFirst.topMargin = 10;

        // Gidiş - Donuş tiplerindeki ucuslar icin total flight ekleniyor
        String totalFare, totalTaxes;
        // gidisFlights must hold at least one flight, since get(0) throws on an empty list.
        ArrayList<Classes.Flight> gidisFlights = Commons.gidisDonusFlightsBiletSatinAl.gidisFlights;

        // The totals shown come only from the first gidisFlights entry; values on the other legs
        // are not added.
        totalFare = gidisFlights.get(0).totalFare;
        totalTaxes = gidisFlights.get(0).totalTaxes;

        for (Classes.Flight flight : gidisFlights)
        {
            lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (gidisFlights.size() > 1) ? gidisFlights.indexOf(flight) + 1 : -1, false, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
                    flight.operatedBy));
            // This logs the first flight's taxes on every pass, not the taxes of the current
            // flight.
            Commons.infoLog("TAX", gidisFlights.get(0).totalTaxes + " TRY");
        }

        if (Commons.gidisDonusFlightsBiletSatinAl.donusFlights != null)
        {
            ArrayList<Classes.Flight> donusFlights = Commons.gidisDonusFlightsBiletSatinAl.donusFlights;

            for (Classes.Flight flight : donusFlights)
            {
                lylMainLayout.addView(new TotalFlightInfo(getApplicationContext(), (donusFlights.size() > 1) ? donusFlights.indexOf(flight) + 1 : -1, true, flight.flightNumber, flight.departurePortName, flight.arrivalPortName, flight.departureDate + "/" + flight.departureTime, flight.arrivalDate + "/" + flight.arrivalTime, flight.availableFareCode,
                        flight.operatedBy));
            }
        }

        // The passenger breakdown also comes only from the first gidisFlights entry.
        Classes.Flight myFlight = gidisFlights.get(0);

        masterYolcuList = new ArrayList<String>();

        // A new list replaces any earlier one on each creation, so passengers from a previous
        // visit are dropped.
        Commons.passengerListBiletSatinAl = new LinkedList<Classes.Passenger>();

        for (Classes.Fare fare : myFlight.fares)
        {
            Commons.infoLog(fare.passengerDescriptionCode, fare.passengerDescriptionString);

            Commons.infoLog(fare.count + "", fare.fare + " TRY");

            // Adds fare.count passengers typed with the lowercased passengerDescriptionString; a
            // fare with count 2 adds two entries, and a count of 0 adds none.
            for (int i = 0; i < fare.count; i++)
            {
                Commons.passengerListBiletSatinAl.add(new Classes.Passenger(fare.passengerDescriptionString.toLowerCase()));
            }

            for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
            {
                // A fare counts as master when its passengerDescriptionCode matches a shortType,
                // ignoring case, whose isMaster is exactly True; a value such as true does not
                // match.
                if (fare.passengerDescriptionCode.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType) && Constants.passengerDateTypeArray.get(i).isMaster.equals("True"))
                {
                    // When the default locale's toString is TR_TR, tr_TR, tr or TR,
                    // passengerType[0] is used; any other locale, such as en_US, uses
                    // passengerType[1].
                    if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR"))
                    {
                        masterYolcuList.add(Constants.passengerDateTypeArray.get(i).passengerType[0]);
                    }
                    else
                    {
                        masterYolcuList.add(Constants.passengerDateTypeArray.get(i).passengerType[1]);
                    }
                }
            }

            // Ucuslarin Fare lerine gore toplamlari listeleniyor ---------------------------------------
            // Fiyatlar Quantity ler dikkate alinarak olusturulmustur..
			if (Commons.isBiletSatinAlDomestic)
			{
				// Adds one price row per matching fare, labelled with the count and the type, such
				// as 2 and the label. This match uses passengerDescriptionString, unlike the
				// master check above, which uses passengerDescriptionCode. Domestic rows append
				// TRY to the amount.
				for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
				{
					if (fare.passengerDescriptionString.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
					{
						if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR"))
						{
							lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + Constants.passengerDateTypeArray.get(i).passengerType[0], Commons.convertPointToComma(fare.fare) + " TRY", false,false));
						}
						else
						{
							lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + Constants.passengerDateTypeArray.get(i).passengerType[1], Commons.convertPointToComma(fare.fare) + " TRY",false,false));
						}
					}
				}
			}
			else
			{
				// Non-domestic rows show the same label, but the amount has no currency suffix.
				for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
				{
					if (fare.passengerDescriptionString.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
					{
						if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR"))
						{
							lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + Constants.passengerDateTypeArray.get(i).passengerType[0], Commons.convertPointToComma(fare.fare), false,false));
						}
						else
						{
							lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), fare.count + " " + Constants.passengerDateTypeArray.get(i).passengerType[1], Commons.convertPointToComma(fare.fare), false,false));
						}
					}
				}
			}
        }

        // With exactly one master type there is nothing to choose, so the selector and info area
        // are hidden; zero or several types show them.
        if (masterYolcuList.size() == 1)
        {
            lylMasterYolcuSecimi.setVisibility(View.GONE);
            lylInfo.setVisibility(View.GONE);
        }
        else
        {
            lylMasterYolcuSecimi.setVisibility(View.VISIBLE);
            lylInfo.setVisibility(View.VISIBLE);
            
            // The spinner lists masterYolcuList in fare order, with a custom line layout for the
            // closed state and the platform dropdown item for the open list.
            String[] masterYolcuSpinnerList = masterYolcuList.toArray(new String[masterYolcuList.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_line_layout, masterYolcuSpinnerList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            masterYolcuTipiSpinner.setAdapter(adapter);
        }

		// The tax row is added after all the fare rows, so it sits last in lylMiddleLayout; its
		// final true flag is the only difference from those rows.
		if (Commons.isBiletSatinAlDomestic)
		{
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi), Commons.convertPointToComma(totalTaxes) + " TRY", false,true));
		}
		else
		{
			lylMiddleLayout.addView(new CustomUcretRow(getApplicationContext(), getResources().getString(R.string.UcusListesi_lbl_ToplamVergi), Commons.convertPointToComma(totalTaxes), false,true));
		}

        // Domestic totals carry the TRY suffix, as the fare rows do.
        if (Commons.isBiletSatinAlDomestic)
        {
            totalFareTextView.setText(Commons.convertPointToComma(totalFare) + " TRY");
        }
        else
        {
            totalFareTextView.setText(Commons.convertPointToComma(totalFare));
        }

		kurallarKosullarSayfasiLinearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the ticketing rules page. Coming back keeps the current tick state,
				// because only the rules row changes it.
				Intent intent = new Intent(UcusListesi.this, KurallarKosullar.class);
				intent.putExtra("type", Constants.METHODNAME_GETRULES_PARAMETER_TICKETING);
				startActivity(intent);
			}
		});

		kurallarKosullarLinearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Each tap flips isRulesAccepted and sets the matching radio image, so the image
				// and the flag stay in step.
				if (isRulesAccepted)
				{
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_unchecked);
					isRulesAccepted = isRulesAccepted ? false : true;
				}
				else
				{
					kurallarKosullarImageView.setImageResource(R.drawable.radiobutton_checked);
					isRulesAccepted = isRulesAccepted ? false : true;
				}
			}
		});

        btnDevam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moving on needs the rules to be accepted; otherwise a short toast asks for them
                // and nothing else changes.
                if(isRulesAccepted)
                {
                	// The reorder runs only while the selector is visible, that is, with more than
                	// one master type; with one type, the list keeps fare order.
                	if(lylMasterYolcuSecimi.getVisibility() == View.VISIBLE)
                	{
                		 String masterYolcuType = masterYolcuTipiSpinner.getSelectedItem().toString();
                         
                         // tempPassList is the shared list itself, so the removal and insert below
                         // change Commons.passengerListBiletSatinAl directly.
                         LinkedList<Classes.Passenger> tempPassList = Commons.passengerListBiletSatinAl;
                         
                         int removeIndex = -1;
                         
                         Classes.Passenger swapPass = new Classes.Passenger();
                         
                         // The break leaves only the inner loop, so the scan goes through every
                         // passenger; the last passenger whose type and label match the selection
                         // is the one moved.
                         for (Classes.Passenger passenger : tempPassList)
                         {
                             for (int i = 0; i < Constants.passengerDateTypeArray.size(); i++)
                             {
                            	 // A passenger matches when its type equals a shortType, ignoring
                            	 // case, and that entry's locale-chosen label equals the spinner
                            	 // text.
                            	 if (passenger.type.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).shortType))
                            	 {
                            		 if (Locale.getDefault().toString().equals("TR_TR") || Locale.getDefault().toString().equals("tr_TR") || Locale.getDefault().toString().equals("tr") || Locale.getDefault().toString().equals("TR"))
                            		 {
                            			 if (masterYolcuType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).passengerType[0]))
                            			 {
                            				 swapPass = passenger;
                            				 removeIndex = tempPassList.indexOf(passenger);
                            				 break;
                            			 }
                            		 }
                            		 else
                            		 {
                            			 if (masterYolcuType.equalsIgnoreCase(Constants.passengerDateTypeArray.get(i).passengerType[1]))
                            			 {
                            				 swapPass = passenger;
                            				 removeIndex = tempPassList.indexOf(passenger);
                            				 break;
                            			 }
                            		 }
                            	 }
                             }
                         }
                         
                         // Moves the chosen passenger to index 0, so [A1, A2, C1] with C1's type
                         // chosen becomes [C1, A1, A2]. removeIndex stays -1 when nothing matched,
                         // and the list is left unchanged.
                         if (removeIndex != -1)
                         {
                             tempPassList.remove(removeIndex);
                             tempPassList.add(0,swapPass);
                         }
                         
                	}
                	
                    // This activity is not finished. Back from YolcuBilgileri returns here, and
                    // tapping again reorders the already reordered shared list.
                    Commons.passengerCountBiletSatinAl = Commons.biletSatinAl_totalPassCount;
                    Intent i = new Intent(UcusListesi.this, YolcuBilgileri.class);
                    startActivity(i);
                }
                else
                {
                    Commons.makeText(getApplicationContext(), getResources().getString(R.string.AcceptTheRules), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // /-------------------------MenuOluştur-------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        Commons.CreateMenu(menu, this);
        return true;
    }

    // Menu Item leri secildigi zaman...
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Opens the intent attached to the chosen item and finishes this screen.
        startActivity(item.getIntent());
        finish();
        return true;
    }

    @Override
    protected void onResume()
    {
        // The view is reported on every resume, including returns from the rules page, before the
        // base class runs.
        GALogger.sendView(this,getString(R.string.GA_UcusListesiEkrani));
        super.onResume();
    }
}
