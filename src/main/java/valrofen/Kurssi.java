package valrofen;

import java.util.ArrayList;

/**
 * Kurssi-tietotyyppi, joka sisältää kurssin tiedot (nimi, koodi, ajoittuminen [kurssin jakso])
 * sekä kurssin opetustapahtumat.
 */
public class Kurssi {

	private String kurssikoodi;
	private String tyyppi;
	private String nimi;
	private String nimiSE;
	private String nimiEN;
	private int lukuvuosi;
	private char lukukausi;
	private int periodi;
	private int periodi2;
	private char taso;
	private char linja;
	private char kielikoodi;
	private int kurssi_nro;

	/**
	 * This list is never null. It starts empty and is only replaced by new lists, and getJson and
	 * getXML iterate it without a check.
	 */
	private ArrayList<Opetus> opetus = new ArrayList<Opetus>();

	/**
	 * Luo kurssin. Taso ja linja otetaan annettujen merkkijonojen ensimmäisistä merkeistä.
	 * Jos päättyvä periodi on 0, käytetään alkavaa periodia.
	 * 
	 * @param kurssikoodi Kurssikoodi merkkijonona
	 * @param tyyppi Kurssin tyyppi merkkijonona
	 * @param kielikoodi Kielikoodi merkkinä
	 * @param nimi Kurssin nimi suomeksi
	 * @param nimiSE Ruotsiksi
	 * @param nimiEN Enkuksi
	 * @param lukuvuosi Lukuvuosi jolloin kurssi pidetään
	 * @param lukukausi Lukukausi
	 * @param periodi Alkavan periodin numero
	 * @param periodi2 Päättyvän periodin numero
	 * @param tasoMerkkijono Koodin taso, joka on merkkijonona
	 * @param linjaMerkkijono Koodin linjakoodi merkkijonona
	 * @param kurssi_nro Kurssin järjestysnumero
	 */
	public Kurssi(final String kurssikoodi, final String tyyppi, final char kielikoodi,
			final String nimi, final String nimiSE, final String nimiEN, final int lukuvuosi,
			final char lukukausi, final int periodi, final int periodi2,
			final String tasoMerkkijono, final String linjaMerkkijono, final int kurssi_nro) {

		this.kurssikoodi = kurssikoodi;
		this.tyyppi = tyyppi;
		this.kielikoodi = kielikoodi;
		this.nimi = nimi;
		this.nimiSE = nimiSE;
		this.nimiEN = nimiEN;
		this.lukuvuosi = lukuvuosi;
		this.lukukausi = lukukausi;
		this.periodi = periodi;

		// 0 marks a single-period course. For example, periodi 3 with periodi2 0 becomes periods
		// 3-3.
		if ( periodi2 == 0 )
			this.periodi2 = this.periodi;
		else
			this.periodi2 = periodi2;

		// An empty string makes charAt throw StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		this.taso = tasoMerkkijono.charAt(0);
		this.linja = linjaMerkkijono.charAt(0);
		this.kurssi_nro = kurssi_nro;
	}//1.rakentaja


	/**
	 * Kopiointia varten oleva rakentaja, jolle taso ja linja annetaan suoraan merkkeinä.
	 * 
	 * @param kurssikoodi Kurssikoodi merkkijonona
	 * @param tyyppi Kurssin tyyppi merkkijonona
	 * @param kielikoodi Kielikoodi merkkinä
	 * @param nimi Kurssin nimi suomeksi
	 * @param nimiSE Ruotsiksi
	 * @param nimiEN Enkuksi
	 * @param lukuvuosi Lukuvuosi jolloin kurssi pidetään
	 * @param lukukausi Lukukausi
	 * @param periodi Alkavan periodin numero
	 * @param periodi2 Päättyvän periodin numero
	 * @param taso Koodin taso merkkinä
	 * @param linja Koodin linjakoodi
	 * @param kurssi_nro Kurssin järjestysnumero
	 */
	private Kurssi(final String kurssikoodi, final String tyyppi, final char kielikoodi,
			final String nimi, final String nimiSE, final String nimiEN, final int lukuvuosi,
			final char lukukausi, final int periodi, final int periodi2, final char taso,
			final char linja, final int kurssi_nro) {

		this.kurssikoodi = kurssikoodi;
		this.tyyppi = tyyppi;
		this.kielikoodi = kielikoodi;
		this.nimi = nimi;
		this.nimiSE = nimiSE;
		this.nimiEN = nimiEN;
		this.lukuvuosi = lukuvuosi;
		this.lukukausi = lukukausi;
		this.periodi = periodi;

		if (periodi2 == 0)
			this.periodi2 = this.periodi;
		else
			this.periodi2 = periodi2;

		this.taso = taso;
		this.linja = linja;
		this.kurssi_nro = kurssi_nro;
	} //2.rakentaja


	/**
	 * Luo kurssista kopion, jolle lisätään samat opetustapahtumat.
	 * 
	 * @return Kurssin kopio
	 */
	public Kurssi luoKopio() {

		// The copy gets its own list holding the same Opetus objects. A change to one event is
		// seen through both courses.
		Kurssi kopio = new Kurssi(this.kurssikoodi, this.tyyppi, this.kielikoodi, this.nimi,
				this.nimiSE, this.nimiEN, this.lukuvuosi, this.lukukausi, this.periodi, this.periodi2,
				this.taso, this.linja, this.kurssi_nro);

		kopio.addAllOpetus( this.getOpetus());
		return kopio;
	}

	/**
	 * Lisää kurssille opetustapahtuman
	 * 
	 * @param opetus Lisättävä opetustapahtuma
	 */
	public void setOpetus(final Opetus opetus) {
		if (this.opetus == null) {
			this.opetus = new ArrayList<Opetus>();
		}
		this.opetus.add(opetus);
	}

	/**
	 * Lisää kurssille kaikki listan opetustapahtumat.
	 * 
	 * @param lista Lisättävät opetustapahtumat
	 * @return false, jos lista on null, muuten lisäyksen tulos
	 */
	public boolean addAllOpetus(final ArrayList<Opetus> lista) {
		if (this.opetus == null) {
			this.opetus = new ArrayList<Opetus>();
		}
		// Also false when lista is empty, because addAll reports that nothing changed.
		return this.opetus != null && lista != null && this.opetus.addAll(lista);
	}

	/**
	 * Poistaa kurssilta kaikki opetustapahtumat.
	 */
	public void deleteAllOpetus() {
		// The list is replaced, not cleared, so a list obtained earlier from getOpetus keeps its
		// old events.
		opetus = new ArrayList<Opetus>();
	}

	/**
	 * Antaa kurssin opetustapahtumat.
	 * 
	 * @return Palautetaan arraylista tapahtumista
	 */
	public ArrayList<Opetus> getOpetus() {
		// This returns the live list, so changes made by the caller alter this course.
		return opetus;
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
	 * Asettaa kurssikoodin
	 * 
	 * @param kurssikoodi Uusi kurssikoodi
	 */
	public void setKurssikoodi(String kurssikoodi) {
		this.kurssikoodi = kurssikoodi;
	}

	/**
	 * Antaa kurssin tyypin
	 * 
	 * @return Tyyppi merkkijonona
	 */
	public String getTyyppi() {
		return tyyppi;
	}

	/**
	 * Asetetaan tyyppi uudeksi
	 * 
	 * @param tyyppi Uusi tyyppi
	 */
	public void setTyyppi(String tyyppi) {
		this.tyyppi = tyyppi;
	}

	/**
	 * Antaa kurssin kielikoodin
	 * 
	 * @return Kielikoodi merkkinä
	 */
	public char getKielikoodi() {
		return kielikoodi;
	}

	/**
	 * Asettaa kurssin kielikoodin
	 * 
	 * @param kielikoodi Uusi kielikoodi
	 */
	public void setKielikoodi(char kielikoodi) {
		this.kielikoodi = kielikoodi;
	}

	/**
	 * Antaa kurssin suomenkielisen nimen
	 * 
	 * @return Nimi merkkijonona
	 */
	public String getNimi() {
		return nimi;
	}

	/**
	 * Asettaa kurssin suomenkielisen nimen
	 * 
	 * @param nimi Uusi nimi
	 */
	public void setNimi(String nimi) {
		this.nimi = nimi;
	}

	public int getPeriodi() {
		return periodi;
	}

	/**
	 * Setteri alkavalle periodille
	 * 
	 * @param periodi Periodi numerona
	 */
	public void setPeriodi(int periodi) {
		this.periodi = periodi;
	}

	/**
	 * Antaa päättyvän periodin
	 * 
	 * @return Päättyvän periodin numero
	 */
	public int getPeriodi2() {
		return periodi2;
	}

	/**
	 * Asettaa päättyvän periodin
	 * 
	 * @param periodi2 Päättyvän periodin numero
	 */
	public void setPeriodi2(int periodi2) {
		this.periodi2 = periodi2;
	}

	/**
	 * Antaa kurssin tason
	 * 
	 * @return Taso merkkinä
	 */
	public char getTaso() {
		return taso;
	}

	/**
	 * Asettaa kurssin tason
	 * 
	 * @param taso Uusi taso
	 */
	public void setTaso(char taso) {
		this.taso = taso;
	}

	/**
	 * Antaa kurssin linjan
	 * 
	 * @return Linja merkkinä
	 */
	public char getLinja() {
		return linja;
	}

	/**
	 * Asettaa kurssin linjan
	 * 
	 * @param linja Uusi linja
	 */
	public void setLinja(char linja) {
		this.linja = linja;
	}

	/**
	 * Asettaa lukuvuoden
	 * 
	 * @param lukuvuosi Uusi lukuvuosi
	 */
	public void setLukuvuosi(int lukuvuosi) {
		this.lukuvuosi = lukuvuosi;
	}

	/**
	 * Antaa lukuvuoden
	 * 
	 * @return Lukuvuosi
	 */
	public int getLukuvuosi() {
		return lukuvuosi;
	}

	/**
	 * Asettaa lukukauden
	 * 
	 * @param lukukausi Uusi lukukausi
	 */
	public void setLukukausi(char lukukausi) {
		this.lukukausi = lukukausi;
	}

	/**
	 * Antaa lukukauden
	 * 
	 * @return Lukukausi merkkinä
	 */
	public char getLukukausi() {
		return lukukausi;
	}

	/**
	 * Asettaa kurssin järjestysnumeron
	 * 
	 * @param kurssi_nro Uusi järjestysnumero
	 */
	public void setKurssi_nro(int kurssi_nro) {
		this.kurssi_nro = kurssi_nro;
	}

	/**
	 * Antaa kurssin järjestysnumeron
	 * 
	 * @return Järjestysnumero
	 */
	public int getKurssi_nro() {
		return kurssi_nro;
	}
	
	/**
	 * Antaa kurssin tiedot luettavassa muodossa
	 * 
	 * @return Kurssin tiedot merkkijonona
	 */
	@Override
	public String toString() {
		return "" + kurssikoodi + " - " + nimi + ", tyyppi: " + tyyppi + ", kurssi_nro: " + kurssi_nro
				+ " kielikoodi: " + kielikoodi + ", taso: " + taso + ", linja: " + linja
				+ ", lukuvuosi: " + lukuvuosi + ", lukukausi: " + lukukausi + ", Periodit: " + periodi
				+ "-" + periodi2;
	}

	/**
	 * Antaa kurssin JSON-muodossa kurssin omalla kielikoodilla.
	 * 
	 * @return Merkkijono JSON-muodossa
	 */
	public String getJson() {
		return this.getJson(this.kielikoodi);
	}

	/**
	 * Antaa kurssin oliosta JSON-muodossa merkkijonon. Kurssiin lisätyt
	 * opetustiedot tulevat tapaht-listaan.
	 * 
	 * @param kieli Kielikoodi, joka määrää käytetäänkö nimeä ruotsiksi, suomeksi vai englanniksi
	 * @return Kurssi JSON-muotoisena merkkijonona
	 */
	public String getJson(char kieli) {
		//{"nimi":"Automata and Formal Languages","taso":"3","linja":"B","koodi":"581351","tapaht":
		String json = "{\"nimi\":\"";
		String kielellaNimi;

		// 'r'/'R' selects the Swedish name and 's'/'S' the Finnish one. Any other character falls
		// through to English.
		switch( kieli )
		{
		case 'r':
		case 'R':
			kielellaNimi = this.nimiSE;
			break;
		case 's':
		case 'S':
			kielellaNimi = this.nimi;
			break;
		case 'e':
		case 'E':
		default:
			kielellaNimi = this.nimiEN;
			break;
		}

		// Jos valitun kielen nimeä ei ole, käytetään jotain muuta saatavilla olevaa
		if( kielellaNimi == null )
			kielellaNimi = this.nimi;
		// The fallback order is Finnish, English, then Swedish. If all three are null,
		// String.valueOf writes the text "null".
		if( kielellaNimi == null )
			kielellaNimi = this.nimiEN;
		if( kielellaNimi == null )
			kielellaNimi = this.nimiSE;

		// Backslashes are escaped first so that the ones added before quotes are not doubled. For
		// example, a"b\c becomes a\"b\\c.
		json += String.valueOf(kielellaNimi).replace("\\", "\\\\").replace("\"", "\\\"");
		json += "\",\"taso\":\"";
		json += this.taso;
		json += "\",\"linja\":\"";
		json += this.linja;
		json += "\",\"koodi\":\"";
		json += this.kurssikoodi;
		json += "\",\"tapaht\":";


		// Each event is followed by a comma. "[e1,e2," has its last character cut and "]"
		// appended, giving "[e1,e2]".
		String opetusRivit = "[";
		for( Opetus op : this.opetus )
		{
			opetusRivit += op.getJson(kieli);
			opetusRivit+= ",";
		}//for
		// Viimeinen pilkku jätetään pois
		int i = opetusRivit.length();
		// With no events the builder is just "[" (length 1), so "[]" is written instead.
		if( i > 1 )
		{
			json += opetusRivit.substring(0, i-1);
			json +="]";
		}else{
			json +="[]";
		}

		json +="}";

		return json;
	}

	/**
	 * Antaa kurssin XML-muodossa kurssin omalla kielikoodilla.
	 * 
	 * @return Merkkijono XML-muodossa
	 */
	public String getXML() {
		return this.getXML(this.kielikoodi);
	}

	/**
	 * Antaa kurssin ja sen opetustapahtumat XML-muotoisena merkkijonona.
	 * 
	 * @param kieli Kielikoodi, joka määrää käytetäänkö nimeä ruotsiksi, suomeksi vai englanniksi
	 * @return Kurssi XML-muotoisena merkkijonona
	 */
	public String getXML(char kieli) {
		String xml = "<kurssi koodi=\"" + kurssikoodi + "\" nimi=\"";
		String kielellaNimi;

		switch( kieli )
		{
		case 'r':
		case 'R':
			kielellaNimi = this.nimiSE;
			break;
		case 's':
		case 'S':
			kielellaNimi = this.nimi;
			break;
		case 'e':
		case 'E':
		default:
			kielellaNimi = this.nimiEN;
			break;
		}

		if( kielellaNimi == null )
			kielellaNimi = this.nimi;
		if( kielellaNimi == null )
			kielellaNimi = this.nimiEN;
		if( kielellaNimi == null )
			kielellaNimi = this.nimiSE;

		// & is replaced first so the entities added for < and " are not escaped again. For
		// example, A&B<C becomes A&amp;B&lt;C.
		xml += String.valueOf(kielellaNimi).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
		xml += "\"";

		xml +=" taso=\"";
		xml += this.taso;
		xml += "\" linja=\"";
		xml += this.linja;
		xml += "\">";

		// Events are written the same way whatever kieli is, since Opetus.getXML takes no
		// language.
		for( int i = 0; i < this.opetus.size(); i++)
		{
			xml += this.opetus.get( i ).getXML();

		}

		xml +="</kurssi>";

		return xml;
	}
}
