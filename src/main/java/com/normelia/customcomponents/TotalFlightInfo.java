/*
 * Builds a card view that shows one flight's details, filling an inflated child layout with the
 * strings it is given. Each of the four constructors inflates a layout into this LinearLayout,
 * looks up its text and label views by id, and copies its arguments straight into them. It then
 * picks the title text, background drawable and label style from the flags. Three constructors
 * share one layout and differ in whether the status row shows, which backgrounds apply and whether
 * the title is animated. The fourth uses a separate e-ticket layout with baggage, ticket state and
 * before/after fields. Nothing is kept in fields; all content is fixed at construction, so showing
 * other data needs a new instance.
 */
package com.normelia.customcomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevex.normelia.R;

/**
 * TToplam uçuş bilgisini gosteren componenttir
 */
public class TotalFlightInfo extends LinearLayout {
	/**
	 * Gidis/donus ucus bilgisi, statu satiri gizli.
	 */
	public TotalFlightInfo(Context context, int indexofFlight,
			Boolean isReturn, String ucusNo, String kalkıs, String varis,
			String kalkisTarih, String varisTarih, String sinif,
			String operator) {
		// Only the Context-only superclass constructor is used and no (Context, AttributeSet)
		// constructor is declared, so this view is created in code rather than declared in an XML
		// layout.
		super(context);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The two-argument inflate with a non-null root attaches the inflated children to this
		// view, which is why the findViewById calls below, made on this, can find them; they must
		// run after this line. If an id is missing from the layout, findViewById returns null and
		// the later setText or setVisibility call throws NullPointerException.
		mInflater.inflate(R.layout.customcomponent_totalflightinfo_layout,
				this);

		LinearLayout layoutStatu = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_statu_linearlayout);
		// GONE takes the status row out of the layout entirely, so the card shrinks instead of
		// leaving a blank gap as INVISIBLE would.
		layoutStatu.setVisibility(View.GONE);

		TextView textViewIndexOfFlight = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_index_textView);
		TextView textViewUcusNo = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview);
		TextView textViewKalkis = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_textview);
		TextView textViewVaris = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_textview);
		TextView textViewKalkısTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_textview);
		TextView textViewVarisTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_textview);
		TextView textViewSinif = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_textview);
		TextView textViewHavayolu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_textview);
		TextView textViewTitle = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_title_textView);

		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfo_linearlayout);

		TextView textViewUcusNoLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label);
		TextView textViewKalkisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_label);
		TextView textViewVarisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_label);
		TextView textViewKalkısTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_label);
		TextView textViewVarisTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_label);
		TextView textViewSinifLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_label);
		TextView textViewHavayoluLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_label);

		// -1 means "no index": for example 2 displays "2" and -1 displays an empty string, while
		// any other negative such as -2 is shown as is.
		if (indexofFlight != -1)
			textViewIndexOfFlight.setText(Integer.toString(indexofFlight));
		else
			textViewIndexOfFlight.setText("");

		// Values are copied unchanged, with no formatting or trimming, so callers must pass
		// display-ready text such as already formatted dates.
		textViewUcusNo.setText(ucusNo);
		textViewKalkis.setText(kalkıs);
		textViewVaris.setText(varis);
		textViewKalkısTarih.setText(kalkisTarih);
		textViewVarisTarih.setText(varisTarih);
		textViewSinif.setText(sinif);
		textViewHavayolu.setText(operator);

		String baslik = "";
		// isReturn is a boxed Boolean, so passing null throws NullPointerException when it is
		// unboxed here.
		if (isReturn) {
			baslik = context
					.getString(R.string.UcusListesi_lbl_UcucTipi_Donus);
			// Only the return branch changes background and label style; an outbound card keeps
			// whatever background and label appearance the layout resource defines.
			layout.setBackgroundResource(R.drawable.totalflightinfodonus);

			// The same return-label style is applied to each of the seven labels one by one; a
			// label added to the layout must be added here too or it keeps the default look on
			// return cards.
			textViewUcusNoLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkısTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewSinifLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewHavayoluLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
		} else {
			baslik = context.getString(R.string.UcusListesi_lbl_UcucTipi_Gidis);
		}

		// The title is set after the branch, so exactly one of the two strings (return or
		// outbound) ends up shown.
		textViewTitle.setText(baslik);

	}

	/**
	 * Statu satiri gosterilen, pay and fly arka planli ucus bilgisi.
	 */
	public TotalFlightInfo(Context context, int indexofFlight,
			Boolean isReturn, String ucusNo, String kalkıs, String varis,
			String kalkisTarih, String varisTarih, String sinif, String statu,
			String operator) {
		// Unlike the first constructor, the status row is never hidden here, so it stays visible
		// with the statu value.
		super(context);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.customcomponent_totalflightinfo_layout,
				this);

		TextView textViewIndexOfFlight = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_index_textView);
		TextView textViewUcusNo = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview);
		TextView textViewKalkis = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_textview);
		TextView textViewVaris = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_textview);
		TextView textViewKalkısTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_textview);
		TextView textViewVarisTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_textview);
		TextView textViewSinif = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_textview);
		TextView textViewHavayolu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_textview);
		TextView textViewTitle = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_title_textView);
		TextView textViewStatu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_statu_textview);
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfo_linearlayout);
		// The pay-and-fly background is set unconditionally first and then replaced in the return
		// branch below, so outbound cards keep it and return cards get the return pay-and-fly
		// variant.
		layout.setBackgroundResource(R.drawable.totalfllightinfo_payandfly);

		TextView textViewUcusNoLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label);
		TextView textViewKalkisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_label);
		TextView textViewVarisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_label);
		TextView textViewKalkısTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_label);
		TextView textViewVarisTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_label);
		TextView textViewSinifLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_label);
		TextView textViewHavayoluLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_label);
		TextView textViewStatuLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_statu_label);

		if (indexofFlight != -1)
			textViewIndexOfFlight.setText(Integer.toString(indexofFlight));
		else
			textViewIndexOfFlight.setText("");

		textViewUcusNo.setText(ucusNo);
		textViewKalkis.setText(kalkıs);
		textViewVaris.setText(varis);
		textViewKalkısTarih.setText(kalkisTarih);
		textViewVarisTarih.setText(varisTarih);
		textViewSinif.setText(sinif);
		// statu goes into the status row that this constructor leaves visible.
		textViewStatu.setText(statu);
		textViewHavayolu.setText(operator);

		String baslik = "";
		if (isReturn) {
			baslik = context
					.getString(R.string.UcusListesi_lbl_UcucTipi_Donus);
			// This overrides the background set earlier; without the earlier line an outbound card
			// would fall back to the layout's default background.
			layout.setBackgroundResource(R.drawable.totalfllightinfodonus_payandfly);

			textViewUcusNoLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkısTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewSinifLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			// The status label is styled here as well, so on return cards all eight labels share
			// one appearance.
			textViewStatuLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);

			textViewHavayoluLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);

		} else {
			baslik = context.getString(R.string.UcusListesi_lbl_UcucTipi_Gidis);
		}

		textViewTitle.setText(baslik);

		// loadAnimation returns a generic Animation; the cast throws ClassCastException unless the
		// anim resource's root element is a rotate animation.
		RotateAnimation ranim = (RotateAnimation) AnimationUtils
				.loadAnimation(context, R.anim.myanim);
		// With fill-after on, the title keeps the rotation's final transform once the animation
		// ends instead of snapping back to its unrotated position.
		ranim.setFillAfter(true);
		// The animation is attached to the title view only; the rest of the card is not animated.
		textViewTitle.setAnimation(ranim);

	}

	/**
	 * JetGenc ucus bilgisi, statu satiri gizli.
	 */
	public TotalFlightInfo(Context context, int indexofFlight,
			Boolean isReturn, String ucusNo, String kalkıs, String varis,
			String kalkisTarih, String varisTarih, String sinif, String operator,Boolean jet) {
		// Apart from the extra Boolean, the arguments are handled as in the first constructor:
		// status row hidden, same field mapping and same return styling.
		super(context);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.customcomponent_totalflightinfo_layout,
				this);

		LinearLayout layoutStatu = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_statu_linearlayout);
		// As in the first constructor, the status row is removed from the layout.
		layoutStatu.setVisibility(View.GONE);

		TextView textViewIndexOfFlight = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_index_textView);
		TextView textViewUcusNo = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_textview);
		TextView textViewKalkis = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_textview);
		TextView textViewVaris = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_textview);
		TextView textViewKalkısTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_textview);
		TextView textViewVarisTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_textview);
		TextView textViewSinif = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_textview);
		TextView textViewHavayolu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_textview);
		TextView textViewTitle = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_title_textView);

		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfo_linearlayout);

		TextView textViewUcusNoLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_ucusno_label);
		TextView textViewKalkisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkis_label);
		TextView textViewVarisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varis_label);
		TextView textViewKalkısTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_kalkistarihi_label);
		TextView textViewVarisTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_varistarihi_label);
		TextView textViewSinifLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_sinif_label);
		TextView textViewHavayoluLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfo_aciklamalar_havayolu_label);

		// Same -1 rule as above: -1 shows empty text, anything else its decimal value.
		if (indexofFlight != -1)
			textViewIndexOfFlight.setText(Integer.toString(indexofFlight));
		else
			textViewIndexOfFlight.setText("");

		textViewUcusNo.setText(ucusNo);
		textViewKalkis.setText(kalkıs);
		textViewVaris.setText(varis);
		textViewKalkısTarih.setText(kalkisTarih);
		textViewVarisTarih.setText(varisTarih);
		textViewSinif.setText(sinif);
		textViewHavayolu.setText(operator);

		String baslik = "";
		if (isReturn) {
			baslik = context
					.getString(R.string.UcusListesi_lbl_UcucTipi_Donus);
			// Return cards here get the same background as the first constructor's return cards.
			layout.setBackgroundResource(R.drawable.totalflightinfodonus);

			// The return label style is applied here just as in the first constructor, so the
			// label look of a return card is the same across both overloads.
			textViewUcusNoLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewKalkısTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewVarisTarihLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewSinifLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
			textViewHavayoluLabel.setTextAppearance(context,
					R.style.totalflightinfodonuslabel);
		} else {
			baslik = context.getString(R.string.UcusListesi_lbl_UcucTipi_Gidis);
			// Only here does the outbound branch set a background, so this overload differs from
			// the first constructor only on outbound cards and in the title animation below.
			layout.setBackgroundResource(R.drawable.totalfllightinfo_jetgenc);
		}

		textViewTitle.setText(baslik);

		// Same title rotation as the pay-and-fly constructor, including the cast requirement and
		// fill-after behaviour.
		RotateAnimation ranim = (RotateAnimation) AnimationUtils
				.loadAnimation(context, R.anim.myanim);
		ranim.setFillAfter(true);
		textViewTitle.setAnimation(ranim);

	}
	
	
	/**
	 * E-bilet ucus bilgisi; bagaj, bilet durumu ve once/sonra alanlari ile.
	 */
	public TotalFlightInfo(Context context, int indexofFlight,
			String ucusNo, String kalkıs, String varis,
			String kalkisTarih, String varisTarih, String sinif, String operator,String bagaj,String biletdurumu,String oncesonra) {
		// This overload takes no isReturn flag, so it has no return/outbound branching and no
		// label restyling.
		super(context);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A different layout is inflated here, and every id below carries the ebilet prefix;
		// mixing in ids from the shared layout would return null and fail at setText.
		mInflater.inflate(R.layout.customcomponent_totalflightinfo_eticket_layout,
				this);

		TextView textViewIndexOfFlight = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_index_textView);
		TextView textViewUcusNo = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_ucusno_textview);
		TextView textViewKalkis = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_kalkis_textview);
		TextView textViewVaris = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_varis_textview);
		TextView textViewKalkısTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_kalkistarihi_textview);
		TextView textViewVarisTarih = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_varistarihi_textview);
		TextView textViewSinif = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_sinif_textview);
		TextView textViewHavayolu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_havayolu_textview);
		TextView textViewTitle = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_title_textView);
		// The three extra value views exist only in the e-ticket layout.
		TextView textViewBagaj = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_bagaj_textview);
		TextView textViewOncesonra = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_oncesonra_textview);	
		TextView textViewBiletDurumu = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_biletdurumu_textview);	
		
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_linearlayout);

		TextView textViewUcusNoLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_ucusno_label);
		TextView textViewKalkisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_kalkis_label);
		TextView textViewVarisLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_varis_label);
		TextView textViewKalkısTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_kalkistarihi_label);
		TextView textViewVarisTarihLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_varistarihi_label);
		TextView textViewSinifLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_sinif_label);
		TextView textViewHavayoluLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_havayolu_label);
		// This label id is spelled "lable" in the resource name and must match the layout exactly.
		TextView textViewBagajLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_bagaj_lable);
		TextView textViewOncesonraLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_oncesonra_label);

		TextView textViewBiletDurumuLabel = (TextView) this
				.findViewById(R.id.customcomponent_totalflightinfoebilet_aciklamalar_biletdurumu_label);
		// Same -1 rule for the index: -1 shows empty text.
		if (indexofFlight != -1)
			textViewIndexOfFlight.setText(Integer.toString(indexofFlight));
		else
			textViewIndexOfFlight.setText("");

		textViewUcusNo.setText(ucusNo);
		textViewKalkis.setText(kalkıs);
		textViewVaris.setText(varis);
		textViewKalkısTarih.setText(kalkisTarih);
		textViewVarisTarih.setText(varisTarih);
		textViewSinif.setText(sinif);
		textViewHavayolu.setText(operator);
		// Parameter order is bagaj, biletdurumu, oncesonra, but each value is written to its own
		// matching view, so the order of these setText calls does not matter.
		textViewBagaj.setText(bagaj);
		textViewOncesonra.setText(oncesonra);
		textViewBiletDurumu.setText(biletdurumu);

		// The title is always the e-ticket string, whatever the flight's direction.
		String baslik = context.getString(R.string.UcusListesi_lbl_UcucTipi_Ebilet);

		textViewTitle.setText(baslik);
		
		
		// Same title rotation as the other animated constructors; the anim resource must have a
		// rotate root or the cast fails.
		RotateAnimation ranim = (RotateAnimation) AnimationUtils
				.loadAnimation(context, R.anim.myanim);
		// Fill-after keeps the title in its final rotated position after the animation completes.
		ranim.setFillAfter(true);
		textViewTitle.setAnimation(ranim);

	}


	
}
