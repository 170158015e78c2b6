package valrofen;

import java.util.Calendar;

/**
 * Opetus-olio, joka sisältää kurssin opetustapahtuman tiedot
 * (ryhmä, vetäjä, sali sekä alkamis- ja loppumisajat).
 */
public class Opetus implements Comparable<Opetus>{

	private String kurssikoodi;
	private String ryhma_nro;
	private String ilmo_jnro;
	private String vetaja;
	private String opetustehtava;
	private char kielikoodi; 
	private char tyyppi;
	private Calendar alkamisaika;
	private Calendar loppumisaika;
	private String sali;

	/**
	 * Luo opetustapahtuman
	 *
	 * @param kurssikoodi Kurssin koodi
	 * @param ryhma_nro Ryhmän numero
	 * @param ilmo_jnro Ilmoittautumisen järjestysnumero
	 * @param kielikoodi Opetuskielen koodi
	 * @param vetaja Opetuksen vetäjä
	 * @param opetustehtava Opetustehtävä
	 * @param tyyppi Opetuksen tyyppi
	 * @param alkamisaika Opetuksen alkamisaika
	 * @param loppumisaika Opetuksen loppumisaika
	 * @param sali Sali, jossa opetus pidetään
	 */
	public Opetus(String kurssikoodi, String ryhma_nro, String ilmo_jnro, char kielikoodi, String vetaja,
			String opetustehtava, char tyyppi, Calendar alkamisaika, Calendar loppumisaika, String sali )
	{
		this.kurssikoodi = kurssikoodi;
		this.ryhma_nro = ryhma_nro;
		this.ilmo_jnro = ilmo_jnro;
		this.kielikoodi = kielikoodi;
		this.vetaja = vetaja;
		this.opetustehtava = opetustehtava;
		this.tyyppi = tyyppi;
		// The Calendar objects are stored as given, so later changes to them by the caller show up
		// here.
		this.alkamisaika = alkamisaika;
		this.loppumisaika = loppumisaika;
		this.sali = sali;
	}


	/**
	 * Asettaa kurssikoodin
	 *
	 * @param kurssikoodi Uusi kurssikoodi
	 */
	public void setKurssikoodi(String kurssikoodi) {
		this.kurssikoodi = kurssikoodi;
	}


	/**
	 * Antaa kurssikoodin
	 *
	 * @return Kurssikoodi merkkijonona
	 */
	public String getKurssikoodi() {
		return kurssikoodi;
	}


	/**
	 * Asettaa ryhmän numeron
	 *
	 * @param ryhma_nro Uusi ryhmän numero
	 */
	public void setRyhma_nro(String ryhma_nro) {
		this.ryhma_nro = ryhma_nro;
	}


	/**
	 * Antaa ryhmän numeron
	 *
	 * @return Ryhmän numero merkkijonona
	 */
	public String getRyhma_nro() {
		return ryhma_nro;
	}


	/**
	 * Asettaa ilmoittautumisen järjestysnumeron
	 *
	 * @param ilmo_jnro Uusi järjestysnumero
	 */
	public void setIlmo_jnro(String ilmo_jnro) {
		this.ilmo_jnro = ilmo_jnro;
	}


	/**
	 * Antaa ilmoittautumisen järjestysnumeron
	 *
	 * @return Järjestysnumero merkkijonona
	 */
	public String getIlmo_jnro() {
		return ilmo_jnro;
	}


	/**
	 * Asettaa opetuksen vetäjän
	 *
	 * @param vetaja Uusi vetäjä
	 */
	public void setVetaja(String vetaja) {
		this.vetaja = vetaja;
	}


	/**
	 * Antaa opetuksen vetäjän
	 *
	 * @return Vetäjä merkkijonona
	 */
	public String getVetaja() {
		return vetaja;
	}


	/**
	 * Asettaa opetustehtävän
	 *
	 * @param opetustehtava Uusi opetustehtävä
	 */
	public void setOpetustehtava(String opetustehtava) {
		this.opetustehtava = opetustehtava;
	}


	/**
	 * Antaa opetustehtävän
	 *
	 * @return Opetustehtävä merkkijonona
	 */
	public String getOpetustehtava() {
		return opetustehtava;
	}


	/**
	 * Asettaa opetuksen tyypin
	 *
	 * @param tyyppi Uusi tyyppi
	 */
	public void setTyyppi(char tyyppi) {
		this.tyyppi = tyyppi;
	}


	/**
	 * Antaa opetuksen tyypin
	 *
	 * @return Tyyppi merkkinä
	 */
	public char getTyyppi() {
		return tyyppi;
	}


	/**
	 * Asettaa alkamisajan
	 *
	 * @param alkamisaika Uusi alkamisaika
	 */
	public void setAlkamisaika(Calendar alkamisaika) {
		this.alkamisaika = alkamisaika;
	}


	/**
	 * Antaa alkamisajan
	 *
	 * @return Alkamisaika
	 */
	public Calendar getAlkamisaika() {
		return alkamisaika;
	}


	/**
	 * Asettaa loppumisajan
	 *
	 * @param loppumisaika Uusi loppumisaika
	 */
	public void setLoppumisaika(Calendar loppumisaika) {
		this.loppumisaika = loppumisaika;
	}


	/**
	 * Antaa loppumisajan
	 *
	 * @return Loppumisaika
	 */
	public Calendar getLoppumisaika() {
		return loppumisaika;
	}


	/**
	 * Antaa opetuksen tiedot luettavassa muodossa
	 *
	 * @return Opetuksen tiedot merkkijonona
	 */
	@Override
	public String toString() {

		String s = "";

		s += "Opetus-ryhmä: " +ryhma_nro + " - opetus-ilmo-jnro: " +ilmo_jnro;
		s += " - opetustehtava : " + opetustehtava + " - opetus-vetäjä: " + vetaja + " - opetus-tyyppi: " + tyyppi;

		// Both times are needed, because either one alone would leave half the line empty.
		if ( alkamisaika != null && loppumisaika != null ) {
			s += " - opetus-alkamisaika: " + annaAika24(alkamisaika,false)
					+ " - " + annaViikonpaiva( alkamisaika )
					+ " - opetus-loppumisaika: " + annaAika24(loppumisaika,false)
					+ " - " + annaViikonpaiva( loppumisaika );

		} else {
			s+= " - Opetusajoista vähintään toinen on null! ";
		}
		return s;
	}


	/**
	 * Antaa ajan viikonpäivän kahden kirjaimen lyhenteenä
	 *
	 * @param c Aika, jonka viikonpäivä halutaan
	 * @return Viikonpäivän lyhenne (esim. MA), tai "??" tuntemattomalle päivälle
	 */
	public static String annaViikonpaiva( Calendar c )
	{
		String v;

		// DAY_OF_WEEK runs from SUNDAY to SATURDAY, so "??" comes only from a value outside that
		// range. A null c throws NullPointerException.
		switch( c.get( Calendar.DAY_OF_WEEK ) ) {

		case( Calendar.SUNDAY ):
			v = "SU";
			break;
		case( Calendar.MONDAY ):
			v = "MA";
			break;
		case( Calendar.TUESDAY ):
			v = "TI";
			break;
		case( Calendar.WEDNESDAY ):
			v = "KE";
			break;
		case( Calendar.THURSDAY ):
			v = "TO";
			break;
		case( Calendar.FRIDAY ):
			v = "PE";
			break;
		case( Calendar.SATURDAY ):
			v = "LA";
			break;
		default:
			v = "??";
			break;

		}
		return v;
	}


	/**
	 * Antaa kellonajan 24-tuntisena merkkijonona etunollilla
	 *
	 * @param c Aika, josta kellonaika otetaan
	 * @param sekunnit true, jos mukaan otetaan sekunnit ja erottimena käytetään kaksoispistettä;
	 * 				muuten erottimena on piste
	 * @return Kellonaika muodossa HH.MM tai HH:MM:SS
	 */
	public static String annaAika24(Calendar c,boolean sekunnit)
	{
		String s = "";
		String erotin;
		int arvo;

		if( sekunnit )
			erotin=":";
		else
			erotin=".";

		// Hours and minutes are zero-padded to two digits. For example, 9:05:07 gives "09.05"
		// without seconds and "09:05:07" with them.
		if( (arvo=c.get(Calendar.HOUR_OF_DAY) ) < 10 )
			s += "0";
		s += arvo + erotin;
		if( (arvo=c.get(Calendar.MINUTE) ) < 10 )
			s += "0";
		s += arvo;
		if( sekunnit ) {
			s += erotin;
			if( (arvo=c.get(Calendar.SECOND) ) < 10 )
				s += "0";
			s += arvo;
		} //if
		return s;
	}


	@Override
	public int compareTo(Opetus o) {
		// Both start times must be non-null. Ordering follows Calendar time, so events sort
		// chronologically.
		return this.alkamisaika.compareTo( o.alkamisaika );
	}

	/**
	 * Antaa opetuksen JSON-olion merkkijonona
	 * 
	 * @param kieli Kielikoodi
	 * @return Opetus JSON-muotoisena merkkijonona
	 */
	public String getJson(char kieli) {

		// The weekday comes from the start time only. Both times must be non-null here.
		String s = "{\"paiva\":\"" + annaViikonpaiva(this.alkamisaika);
		s += "\",\"a_aika\":\"" + annaAika24(this.alkamisaika, false);
		// JSON times omit seconds and use a dot, while getXML includes seconds with a colon.
		s += "\",\"l_aika\":\"" + annaAika24(this.loppumisaika, false);	
		s += "\",\"sali\":\"" + this.sali;
		s += "\",\"tyyppi\":\"";
		s += this.opetustehtava;
		s += "\",\"kieli\":\"";
		s += this.kielikoodi;
		s += "\",\"num\":";
		// "num" is written without quotes, so ilmo_jnro has to be numeric text for the result to
		// be valid JSON.
		s += this.ilmo_jnro;	
		s += ", \"vetaja\":\"" + this.vetaja;
		s += "\"";
		s += "}";

		return s;
	}


	/**
	 * Rakentaa opetuksesta XML-muotoisen merkkijonon
	 * 
	 * @return Opetustapahtuma XML-muotoisena merkkijonona
	 */
	public String getXML()
	{
		String s = "<opetusTapahtuma tyyppi=\"" + this.opetustehtava + "\" ";
		s += "numero=\"" + this.ilmo_jnro + "\" ";
		s += "kieli=\"" + this.kielikoodi + "\" ";
		s += "vetaja=\"" + this.vetaja + "\" ";
		s += ">";
		// The weekday is taken from the start time, and both times must be non-null.
		s += "<opetusAika paiva=\"" + annaViikonpaiva( this.alkamisaika ) + "\" ";
		s += "alku=\"" + annaAika24(this.alkamisaika, true) + "\" ";
		s += "loppu=\"" + annaAika24(this.loppumisaika,true) + "\" ";
		s += "sali=\"" + this.sali + "\" ";
		s += "/></opetusTapahtuma>";

		return s;
	}


} //Opetus
