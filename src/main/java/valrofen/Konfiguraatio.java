package valrofen;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * Pitää sisällään konfiguraatiotiedoston sisällön, eli tietokannan salasanat ja
 * muut, jotka ovat salaisia.
 * 
 */
public class Konfiguraatio {

	/**
	 * These stay null until alustaKonfiguraatio has read all four lines.
	 */
	private static String dbKayttaja = null;
	private static String dbSalasana = null;
	private static String dbAjuri = null;
	private static String dbPalvelin = null;
	private static boolean alustettu = false;

	/**
	 * Aluksi luetaan nyt konffaukset tiedostosta
	 *
	 * @param tiedostoPolku Tiedoston sijainti, josta konffaukset luetaan
	 * @throws FileNotFoundException Heitetään ulos, jos ei löydy tiedostoa
	 */
	public static void alustaKonfiguraatio( final String tiedostoPolku ) throws FileNotFoundException {

		// The file must list the user, password, driver and server on its first four lines, in
		// that order. With fewer lines, nextLine throws NoSuchElementException, some fields may
		// already be overwritten, and alustettu is not set. A later call re-reads and overwrites
		// everything.
		Scanner lukija = new Scanner( new File( tiedostoPolku ) );

		System.out.println("[DEBUG_KATA] Konfiguraatio alustettu: "+System.currentTimeMillis() +tiedostoPolku);
		
		dbKayttaja = lukija.nextLine().trim();
		dbSalasana = lukija.nextLine().trim();
		dbAjuri = lukija.nextLine().trim();
		dbPalvelin = lukija.nextLine().trim();

		// This is set last, so the getters never report a half-read configuration.
		alustettu = true;
	}

	/**
	 * Kertoo, onko konffaukset luettu tiedostosta
	 *
	 * @return true, jos tiedot on luettu onnistuneesti
	 */
	public static boolean alustettu() {
		return alustettu;
	}

	/**
	 * Metodi, jolla saa tietokannan käyttäjän nimen.
	 *
	 * @return Jos alustaKonfiguraatio on suoritettu, niin metodi palauttaa
	 * 			tietokannan käyttäjänimen merkkijonona. Muussa tapauksessa
	 * 			palautetaan null.
	 */
	protected static String getKayttaja() {
		if( alustettu )
			return dbKayttaja;
		return null;
	}

	/**
	 * Aivan sama, kuin käyttäjä, mutta edellisen tilalla salasana
	 * 
	 * @return Salasana merkkijonona, jos alustaKonfiguraatio on suoritettu, muuten palautetaan null
	 */
	protected static String getSalasana() {
		if( alustettu )
			return dbSalasana;
		return null;
	}

	/**
	 * Aivan sama, kuin käyttäjä ja salasana, mutta nyt tietokannan kyselyjen vaatima ajuri
	 * 
	 * @return Ajuri merkkijonona, jos alustaKonfiguraatio on suoritettu, muuten palautetaan null
	 */
	protected static String getAjuri() {
		if( alustettu )
			return dbAjuri;
		return null;
	}

	/**
	 * Aivan sama, kuin käyttäjä, salasana ja ajuri, mutta nyt palvelimen osoite
	 * 
	 * @return Palvelimen osoite merkkijonona, jos alustaKonfiguraatio on suoritettu, muuten palautetaan null
	 */
	protected static String getPalvelin() {
		if( alustettu )
			return dbPalvelin;
		return null;
	}
}
