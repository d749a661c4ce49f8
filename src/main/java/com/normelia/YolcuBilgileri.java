/*
 * Edits and stores one passenger's details: title, names, birth date, loyalty number, e-mail twice
 * and two phone numbers. onCreate finds the widgets, attaches the button and date listeners, then
 * fills the form from the default SharedPreferences. Tapping the birth-date text parses it into
 * mYear/mMonth/mDay and opens the picker dialog, whose callback writes the date back through
 * updateDisplay. The save button either removes the stored keys when the form is empty, or
 * normalises, validates and writes all values, then closes the activity. The birth date is held
 * twice: as locale-dependent display text and as dogumTarihiBilgisi, which always uses the Turkish
 * format and is the value that gets stored.
 */
package com.normelia;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normelia.analitik.GALogger;
import com.normelia.commons.Commons;
import com.normelia.constants.Constants;
import com.obvevex.normelia.R;
import com.obvevex.app.DayMonthYearPickerDialog;
import com.obvevex.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YolcuBilgileri extends BaseActivity
{
    private Spinner titleSpinner;
    private EditText isimEditText;
    private EditText soyadEditText;
    private TextView dogumTarihiTextView;
    /**
     * Birth date in Constants.DATEFORMAT_TR whatever the locale. Save writes this string, not the
     * visible text, and validation treats an empty string as no date chosen.
     */
    private String dogumTarihiBilgisi = "";
    private EditText milesAndSmilesEditText;
    private EditText EpostaEditText;
    private EditText EpostaTekrarEditText;
    private EditText IrtibatEditText;
    private EditText CepEditText;
    private Button btnTemizle; 
    private Button btnKaydet;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Picker state. The month is zero-based as in java.util.Date, so 0 is January, and the click
     * handler refills these from the shown text before each dialog opens.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    
    // the callback received when the user "sets" the date in the dialog
    private DayMonthYearPickerDialog.OnDateSetListener mDateSetListener =
            new DayMonthYearPickerDialog.OnDateSetListener() {

                // Stores the chosen date, then refreshes both the visible text and the stored-form
                // string.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) 
                {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
                }
            };
    

    /**
     * Builds the date picker for DATE_DIALOG_ID, seeded with mYear/mMonth/mDay and the current
     * Calendar. Any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	DayMonthYearPickerDialog dialog;
        switch (id) 
        {
        case DATE_DIALOG_ID:
	        final Calendar c = Calendar.getInstance();
	        
	        // The theme is switched before the dialog is constructed, so the picker is created
	        // under that style.
	        setTheme(R.style.denemePicker);
	        dialog = new DayMonthYearPickerDialog(this, mDateSetListener, mYear, mMonth, mDay, null, c, "dialogTitle", 
	        		                              "", "", getResources().getString(R.string.btn_Iptal), getResources().getString(R.string.Alert_Dialog_OK));
            return dialog;
        }
        return null;
    }

    // updates the date we display in the TextView
    private void updateDisplay() 
    {
		// The English language shows DATEFORMAT_ENG and any other shows DATEFORMAT_TR. The Date
		// constructor takes an offset year, so DATE_START_YEAR is subtracted here and added back
		// when the click handler parses. The two must stay paired or the year shifts.
		if(Locale.getDefault().getLanguage().toString().equals("en"))
			this.dogumTarihiTextView.setText(
			        DateFormat.format(Constants.DATEFORMAT_ENG, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay)));
		else
			this.dogumTarihiTextView.setText(
			        DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay)));
		// Always uses the Turkish format, so the stored value parses the same way in onCreate
		// whatever the language.
		this.dogumTarihiBilgisi = (String) DateFormat.format(Constants.DATEFORMAT_TR, new Date(mYear - Constants.DATE_START_YEAR, mMonth, mDay));
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anaekran_ayarlar_yolcubilgileri_layout);
        
        btnTemizle = (Button) findViewById(R.id.yolcuBilgileri_btnTemizle);                
        titleSpinner = (Spinner) findViewById(R.id.yolcubilgileri_form_unvan_spinner);        
        isimEditText = (EditText) findViewById(R.id.yolcubilgileri_form_isim_edittext);
        soyadEditText = (EditText) findViewById(R.id.yolcubilgileri_form_soyad_edittext);
        milesAndSmilesEditText = (EditText) findViewById(R.id.yolcubilgileri_form_milesandsmiles_edittext);
        EpostaEditText = (EditText) findViewById(R.id.yolcubilgileri_form_eposta_edittext);
        EpostaTekrarEditText = (EditText) findViewById(R.id.yolcubilgileri_form_eposta_tekrar_edittext);
        IrtibatEditText = (EditText) findViewById(R.id.yolcubilgileri_form_irtibattel_edittext);
        CepEditText = (EditText) findViewById(R.id.yolcubilgileri_form_cep_edittext);
        dogumTarihiTextView = (TextView) findViewById(R.id.yolcubilgileri_form_dogumtarihi_textview);
        btnKaydet = (Button)  findViewById(R.id.yolcuBilgileri_btnKaydet);
        
        // Save stores the selected position as unvanIndex, not the text, so this order must match
        // stored data; position 0 is the first entry.
        String[] unvanArray = { 	getResources().getString(R.string.lbl_unvan_bay),
				                    getResources().getString(R.string.lbl_unvan_bayan)};
		
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getBaseContext(), R.layout.spinner_line_layout, unvanArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);
        
        // Clear only blanks the views and the date string. Stored preferences stay until save, and
        // the title spinner keeps its selection.
        btnTemizle.setOnClickListener(new View.OnClickListener() 
        {				
			@Override
			public void onClick(View v) 
			{
				isimEditText.setText(""); 
				soyadEditText.setText(""); 
				dogumTarihiTextView.setText(""); dogumTarihiBilgisi = "";
				milesAndSmilesEditText.setText(""); 
				EpostaEditText.setText(""); 
				EpostaTekrarEditText.setText(""); 
				IrtibatEditText.setText(""); 
				CepEditText.setText("");				
			}
		});
        
        btnKaydet.setOnClickListener(new View.OnClickListener() 
        {				
  			@Override
  			public void onClick(View v) 
  			{
  				// The form counts as empty only when every text field and the shown birth date are
  				// blank; the spinner is not considered.
  				Boolean FormEmpty = false;
  				// herhangi bir deger yoksa ve kaydet butonuna basiliyorsa
  				if ( 	isimEditText.getText().toString().equals("") && soyadEditText.getText().toString().equals("") &&
  						milesAndSmilesEditText.getText().toString().equals("") && EpostaEditText.getText().toString().equals("") && 
  						EpostaTekrarEditText.getText().toString().equals("") && IrtibatEditText.getText().toString().equals("") &&  
  				        CepEditText.getText().toString().equals("") && dogumTarihiTextView.getText().toString().equals(""))
					FormEmpty = true;
  				if (!FormEmpty)
  				{
  					// Trimming runs first, so leading or trailing spaces don't produce empty
  					// tokens in the capitalisation below.
  					isimEditText.setText( isimEditText.getText().toString().trim() );  			
  					soyadEditText.setText( soyadEditText.getText().toString().trim() );
  					
  					String name = isimEditText.getText().toString();
  					try 
  					{
  						// Title-cases each space-separated word, so "aLi veLi" becomes "Ali Veli".
  						// An empty token, from an empty field or a double space as in "ali  veli",
  						// makes substring(0, 1) throw, and the catch then keeps the trimmed text
  						// unchanged.
  						String [] nameArray = name.split(" ");
  						name = "";
  						for (int i = 0; i < nameArray.length; i++)
  							name += nameArray[i].substring(0, 1).toUpperCase() + nameArray[i].substring(1).toLowerCase() + " ";
  						name = name.trim();
  					}
  					catch (Exception e) { name = isimEditText.getText().toString(); }
  					isimEditText.setText( name );
  					
  					// Same title-casing and fallback for the surname.
  					String lastname = soyadEditText.getText().toString();
  					try 
  					{
  						String [] lastnameArray = lastname.split(" ");
  						lastname = "";
  						for (int i = 0; i < lastnameArray.length; i++)
  							lastname += lastnameArray[i].substring(0, 1).toUpperCase() + lastnameArray[i].substring(1).toLowerCase() + " ";
  						lastname = lastname.trim();
  					}
  					catch (Exception e) { lastname = soyadEditText.getText().toString(); }
  					soyadEditText.setText( lastname );
  					
  					milesAndSmilesEditText.setText( milesAndSmilesEditText.getText().toString().trim() );
  					EpostaEditText.setText( EpostaEditText.getText().toString().trim() );
  					EpostaTekrarEditText.setText( EpostaTekrarEditText.getText().toString().trim() );
  					IrtibatEditText.setText( IrtibatEditText.getText().toString().trim() );
  					CepEditText.setText( CepEditText.getText().toString().trim() );
  					
  					// Values are read back from the views after normalisation, so what is saved
  					// matches what the user now sees.
  					int unvanIndex = titleSpinner.getSelectedItemPosition();
  					String isim = isimEditText.getText().toString();
  	  				String soyad = soyadEditText.getText().toString();
  	  				String dogumTarihi = dogumTarihiBilgisi;
  	  				String milesAndSmiles = milesAndSmilesEditText.getText().toString();
  	  				String Eposta = EpostaEditText.getText().toString();
  	  				String EpostaTekrar = EpostaTekrarEditText.getText().toString();
  	  				String Irtibat = IrtibatEditText.getText().toString();
  	  				String Cep = CepEditText.getText().toString();    	  				
  	  				// The full locale string, language plus any country part, is saved as
  	  				// KayitDili.
  	  				String kayitDili = Locale.getDefault().toString();
  	  				
  	  				// form validation eger form hatali ise yola devam edilmeyecek
  	  				if (!Commons.nameValidation(isim) || !Commons.nameValidation(soyad) || dogumTarihi.equals("") ||
  	 					((!milesAndSmiles.equals("")) && (milesAndSmiles.length()!=9)) || !Commons.eMailValidation(EpostaEditText.getText().toString()) || 
  						!EpostaTekrar.equals(Eposta) || Irtibat.length() <= 9 || ((!Cep.equals("")) && (Cep.length() <= 9)) )
  	  				{
  	  					// The rules are: both names must pass Commons.nameValidation; a birth date
  	  					// must be set; the loyalty number is optional but must have exactly 9
  	  					// characters if given; the e-mail must validate and equal its repeat; the
  	  					// contact phone needs at least 10 characters; the mobile is optional but
  	  					// needs at least 10 if given. Each failing rule appends its message, and
  	  					// all of them show together in one long toast.
  	  					String hataMesaji = "";
  	  					if (!Commons.nameValidation(isim) || !Commons.nameValidation(soyad))
  	  						hataMesaji += getResources().getString(R.string.invalid_name_or_lastname);
  	  					if (dogumTarihiTextView.getText().toString().equals(""))
  	  						hataMesaji += getResources().getString(R.string.invalid_dob);
  	  					if ((!milesAndSmiles.equals("")) && (milesAndSmiles.length()!=9))
  	  						hataMesaji += getResources().getString(R.string.invalid_tkno);
  	  	  				if (!Commons.eMailValidation(EpostaEditText.getText().toString()))
  	  	  					hataMesaji += getResources().getString(R.string.invalid_email);
  	  	  				if (!Eposta.equals(EpostaTekrar))
  	  	  					hataMesaji += getResources().getString(R.string.invalid_email_match);
  	  	  				if (Irtibat.length() <= 9)
  	  	  					hataMesaji += getResources().getString(R.string.invalid_contactphone);
  	  	  				if ((!Cep.equals("")) && (Cep.length() <= 9))
  	  	  					hataMesaji += getResources().getString(R.string.invalid_cellphone);
  						Commons.makeText(YolcuBilgileri.this, hataMesaji, Toast.LENGTH_LONG).show();  						
  	  				}
  	  				else
  	  				{
		  				// Every value goes through one editor. commit writes synchronously, so the
		  				// data is stored before finish closes the screen.
		  				SharedPreferences settingsSave = 
		  					PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		            
		                SharedPreferences.Editor editor = settingsSave.edit();
		                
		                editor.putInt		("unvanIndex", unvanIndex);
		                editor.putString	("isim", isim);
		                editor.putString	("soyad", soyad);
		                // Stored in the Turkish format from dogumTarihiBilgisi, which onCreate
		                // expects when restoring.
		                editor.putString	("dogumTarihi", dogumTarihi);
		                editor.putString	("milesAndSmiles", milesAndSmiles);
		                editor.putString	("Eposta", Eposta);
		                editor.putString	("EpostaTekrar", EpostaTekrar);
		                editor.putString	("Irtibat", Irtibat);
		                editor.putString	("Cep", Cep);
		                editor.putString	("KayitDili", kayitDili);
	
		                editor.commit();
		                
		                Commons.makeText(getApplicationContext(), 
		                        getResources().getString(R.string.SettingsSavedMessage), 
		                        Toast.LENGTH_SHORT).show();
		                
		                finish();
  	  				}
  				}
  				else
  				{
	  				// With an empty form, save skips validation and removes the stored details,
	  				// keeping only the language key. It then reports success and closes, as a
	  				// normal save does.
	  				SharedPreferences settingsSave = 
	  					PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		            
	                SharedPreferences.Editor editor = settingsSave.edit();
	                editor.remove("unvanIndex");
	                editor.remove("isim");
	                editor.remove("soyad");
	                editor.remove("dogumTarihi");
	                editor.remove("milesAndSmiles");
	                editor.remove("Eposta");
	                editor.remove("EpostaTekrar");
	                editor.remove("Irtibat");
	                editor.remove("Cep");
	                editor.putString("KayitDili", Locale.getDefault().toString());
                    editor.commit();
	                Commons.makeText(getApplicationContext(), 
	                        getResources().getString(R.string.SettingsSavedMessage), 
	                        Toast.LENGTH_SHORT).show();	                
	                finish();
  				}
  			}
  		});
        
        // Restore runs after the listeners are attached. Missing keys fall back to 0 or empty
        // strings, so a first launch shows a blank form with the first title selected.
        SharedPreferences settingsRestore = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
               
        titleSpinner.setSelection(settingsRestore.getInt("unvanIndex", 0));
        isimEditText.setText(settingsRestore.getString("isim", ""));
        soyadEditText.setText(settingsRestore.getString("soyad", ""));
        dogumTarihiBilgisi = settingsRestore.getString("dogumTarihi", "");
        if (Locale.getDefault().getLanguage().toString().equals("en"))
        {
        	// The stored date is always in Turkish format, so for English it is reparsed and shown
        	// in DATEFORMAT_ENG. An empty or unparsable value leaves the text blank, while
        	// dogumTarihiBilgisi keeps the stored string.
        	SimpleDateFormat curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
        	try
            {
        		Date dateObj = curFormater.parse(dogumTarihiBilgisi);
        		dogumTarihiTextView.setText(
        		        DateFormat.format(Constants.DATEFORMAT_ENG, dateObj));
            }
            catch (ParseException e)
            {
            	dogumTarihiTextView.setText("");
            }
        }
        else
			dogumTarihiTextView.setText(dogumTarihiBilgisi);
        milesAndSmilesEditText.setText(settingsRestore.getString("milesAndSmiles", ""));
  		EpostaEditText.setText(settingsRestore.getString("Eposta", ""));
  		EpostaTekrarEditText.setText(settingsRestore.getString("EpostaTekrar", ""));
  		IrtibatEditText.setText(settingsRestore.getString("Irtibat", ""));
  		CepEditText.setText(settingsRestore.getString("Cep", ""));
  		
  		// Without a stored date the picker starts at 1 January 1980. Otherwise these fields stay
  		// unset here, because the click handler parses the shown text before opening the dialog.
  		if (dogumTarihiBilgisi.equals(""))
		{
			mYear = 1980;		// default date for the picker: 1 January 1980
		    mMonth = 0;
		    mDay = 1;
		}
        
  		// Each tap parses the visible text with the locale's format to seed the picker. Blank or
  		// mismatched text throws ParseException and falls back to 1 January 1980.
  		dogumTarihiTextView.setOnClickListener(new View.OnClickListener() 
        {     
            public void onClick(View arg0) 
            {
            	SimpleDateFormat curFormater;
        		if(Locale.getDefault().getLanguage().toString().equals("en"))
        			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_ENG);
        		else        		
        			curFormater = new SimpleDateFormat(Constants.DATEFORMAT_TR);
            	
            	try 
        		{	            	
        			// init the default year, month and day of the dialog according to value                    
        			Date dateObj = curFormater.parse(dogumTarihiTextView.getText().toString());
        			// getYear returns the offset year, so DATE_START_YEAR is added back, mirroring
        			// updateDisplay.
        			mYear = dateObj.getYear() + Constants.DATE_START_YEAR;
        			mMonth = dateObj.getMonth();
        			mDay = dateObj.getDate();
        		} 
        		catch (ParseException e) 
        		{
        			// init the default year, month and day of the dialog                    
        			mYear = 1980;
        		    mMonth = 0;
        		    mDay = 1;
        		}
        		// Routes to onCreateDialog with this id.
        		showDialog(DATE_DIALOG_ID);
            }
        });
    }
    
    /* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// The menu items come from Commons.CreateMenu, and returning true shows the menu.
    	super.onCreateOptionsMenu(menu);
    	Commons.CreateMenu(menu, this);
    	
        // Return true to display menu
        return true;
    }
    
    /* Handles item selections */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Any item launches the intent attached to it and closes this screen, so unsaved edits are
        // dropped.
        startActivity(item.getIntent());
    	finish();
    	return true;
    }
    
    @Override
    protected void onResume() 
    {
    	// Reports this screen to analytics on every resume, before the base class's onResume runs.
    	GALogger.sendView(this, getString(R.string.GA_YolcuBilgileriEkrani));

		super.onResume();
	}
}
