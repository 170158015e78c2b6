/*
 * Checks Tietokanta's queries directly against the shared test rows, after loading the database
 * configuration from the webapp's dbconf.txt. Several tests look courses up through hae, which
 * scans period 2 of the current year.
 */
package valrofen;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TietokantaTest {

    @BeforeClass
    public static void lisaaData() throws Exception {
        TestiData.lisaa();
        Konfiguraatio.alustaKonfiguraatio("src/main/webapp/dbconf.txt");
    }

    @AfterClass
    public static void poistaData() throws Exception {
        TestiData.poista();
    }

    private static Kurssi hae(String koodi) {
        // Returns null when no course in the period has the code.
        for (Kurssi k : Tietokanta.haeKurssit(2, TestiData.VUOSI)) {
            if (k.getKurssikoodi().equals(koodi))
                return k;
        }
        return null;
    }

    @Test
    public void haePeriodit() {
        ArrayList<String> periodit = Tietokanta.haePeriodit();
        assertTrue(periodit.contains("Periodi 1 " + TestiData.VUOSI));
        assertTrue(periodit.contains("Periodi 2 " + TestiData.VUOSI));
    }

    @Test
    public void periodiValin1_6UlkopuoleltaAntaaNullinJaVirheen() {
        assertNull(Tietokanta.haeKurssit(7, TestiData.VUOSI));
        // The failure is reported through the static virheet text as well as through the null
        // result.
        assertTrue(Tietokanta.virheet.contains("haeKurssit() vaatii että periodi on suljetulla välillä 1...6"));
    }

    @Test
    public void luennotNumeroidaanAlkamisajanMukaanHarjoituksetOmallaNumeroinnillaan() {
        ArrayList<String> tapahtumat = new ArrayList<String>();
        for (Opetus o : hae("990001").getOpetus()) {
            tapahtumat.add(o.getOpetustehtava() + " " + o.getIlmo_jnro() + " " + o.getVetaja());
        }
        // The expected list fixes both the order getOpetus returns and each event's number:
        // lectures LU 1 and LU 2 are numbered apart from exercise groups LH 1 and LH 2.
        assertEquals(Arrays.asList("LH 2 Nieminen", "LU 1 Laine", "LU 2 Virtanen", "LH 1 Korhonen"), tapahtumat);
    }

    @Test
    public void periodinYliKestavaKurssiListataan() {
        assertEquals(2, hae("990002").getOpetus().size());
    }

    @Test
    public void kurssiListataanVaikkaPeriodillaEiOlePaivia() {
        assertEquals("990002", Tietokanta.haeKurssit(1, TestiData.VUOSI).get(0).getKurssikoodi());
    }

    @Test
    public void toinenHakuViidenMinuutinSisallaTuleeCachesta() {
        // assertSame checks identity, so it passes only if the second call returns the very same
        // list object rather than a new query result.
        assertSame(Tietokanta.haeKurssit(2, TestiData.VUOSI), Tietokanta.haeKurssit(2, TestiData.VUOSI));
    }
}
