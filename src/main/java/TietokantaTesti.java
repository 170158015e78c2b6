import valrofen.Konfiguraatio;
import valrofen.Kurssi;
import valrofen.Opetus;
import valrofen.Tietokanta;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Tietokantatestin main-metodi, jota käytetään tietokannan hakujen testaukseen.
 * 
 *          HUOMIOI, että konfiguraatiotiedoston polku on kiinteä. Pitää muokata ennen käyttöä!!!
 */
public class TietokantaTesti {

	/**
	 * Optional arguments are the test number, the academic year and the period, with defaults
	 * 1111, 2010 and 4. A non-numeric argument makes Integer.parseInt throw NumberFormatException.
	 */
	public static void main(String[] args) {
		// Konffaus luetaan seuraavasta polusta
		try {
			// The path is built from the user's home directory.
			Konfiguraatio.alustaKonfiguraatio(System.getProperty("user.home") + "/tomcat/webapps/brandnew/dbconf.txt");
		} catch (FileNotFoundException e) {
			// A missing file only prints a message. The tests still run, and the Konfiguraatio
			// getters keep returning null.
			System.out.println("Konffaustiedostoa ei löytynyt: " + e.getMessage());
		}

		int testi = 1111, lukuvuosi = 2010, periodi = 4;

		if (args.length > 0)
			testi = Integer.parseInt(args[0]);
		if (args.length > 1)
			lukuvuosi = Integer.parseInt(args[1]);
		if (args.length > 2)
			periodi = Integer.parseInt(args[2]);

		// The default branch comes first but is still taken only for values other than 1 and 2. So
		// the default test number 1111 runs testi03.
		switch (testi) {
		default:
			testi03(lukuvuosi, periodi);
			break;
		case 1:
			testi02(lukuvuosi, periodi);
			break;
		case 2:
			testi04(lukuvuosi, periodi);
			break;
		}
	}

	/**
	 * Hakee kurssit ja tulostaa ne XML-muodossa suomenkielisillä nimillä
	 * @param vuosi käytettävä lukuvuosi
	 * @param per käytettävä periodi
	 */
	public static void testi03(int vuosi, int per) {

		System.out.println("Testi 03");

		ArrayList<Kurssi> kurssit;

		kurssit = Tietokanta.haeKurssit(per, vuosi);

		System.out.println("Saatiin haettua kurssit, tai ainakin päästiin ulos hakumetodista. ");

		System.out.println("Onko kurssit-arraylistissä jotain: " + (kurssit != null && kurssit.size() > 0));

		// A null result is tolerated and prints nothing.
		if (kurssit != null) {
			for (Kurssi kurssi : kurssit) {
				// 's' selects the Finnish name.
				System.out.println(kurssi.getXML('s'));
			}
		}
	}

	/**
	 * Hakee kurssit ja tulostaa ne opetustapahtumineen sekä lopuksi haun virheet
	 * @param vuosi käytettävä lukuvuosi
	 * @param per käytettävä periodi
	 */
	public static void testi02(int vuosi, int per) {

		System.out.println("Testi 02");

		ArrayList<Kurssi> kurssit;

		kurssit = Tietokanta.haeKurssit(per, vuosi);

		System.out.println("Saatiin haettua kurssit, tai ainakin päästiin ulos hakumetodista. ");

		System.out.println("Onko kurssit-arraylistissä jotain: " + (kurssit != null && kurssit.size() > 0));

		ArrayList<Opetus> opetukset = null;

		if (kurssit != null) {

			for (int i = 0; i < kurssit.size(); i++) {

				System.out.println(kurssit.get(i));

				opetukset = kurssit.get(i).getOpetus();

				if (opetukset != null) {
					for (Opetus op : opetukset) {
						System.out.print("->");
						System.out.println(op);
					}
				}
			}
		}
		// The errors are printed after every course has been listed.
		System.out.println("Virheet: \n" + Tietokanta.virheet);
	}

	/**
	 * Hakee kurssit ja tulostaa ne JSON-muodossa
	 * @param vuosi Lukuvuosi, jolta kurssit haetaan
	 * @param per Periodi, jolta kurssit haetaan
	 */
	public static void testi04(int vuosi, int per) {

		ArrayList<Kurssi> kurssit = null;

		kurssit = Tietokanta.haeKurssit(per, vuosi );

		System.out.println("Saatiin haettua kurssit, tai ainakin päästiin ulos hakumetodista. ");
		System.out.println("Onko kurssit-arraylistissä jotain: " + (kurssit != null && kurssit.size() > 0));

		System.out.println("Tästä alkaa JSON: ");
		if (kurssit != null) {
			for (Kurssi kurssi : kurssit) {
				System.out.println(kurssi.getJson());
			}
		}

	}

}
