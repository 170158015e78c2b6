/*
 * Runs the command-line TietokantaTesti against the shared test rows and checks what it prints.
 * Class setup inserts the data and points user.home at a fresh directory. Each test captures
 * main's standard output for one test number, and teardown deletes the rows again. Test number 0
 * yields XML course elements, 1 a text listing and 2 JSON.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import valrofen.TestiData;

public class TietokantaTestiTest {

    @BeforeClass
    public static void alusta() throws Exception {
        TestiData.lisaa();
        TestiData.asennaKotihakemisto();
    }

    @AfterClass
    public static void poistaData() throws Exception {
        TestiData.poista();
    }

    /**
     * Swaps System.out for an autoflushing UTF-8 buffer and restores the old stream in finally, so
     * an exception from main cannot leave later tests writing into the buffer.
     */
    private static String aja(String testi) {
        PrintStream vanha = System.out;
        ByteArrayOutputStream tuloste = new ByteArrayOutputStream();
        System.setOut(new PrintStream(tuloste, true, StandardCharsets.UTF_8));
        try {
            TietokantaTesti.main(new String[] { testi, "" + TestiData.VUOSI, "2" });
        } finally {
            System.setOut(vanha);
        }
        return tuloste.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void oletuksenaKurssitXml() {
        String tuloste = aja("0");
        assertTrue(tuloste.contains("<kurssi koodi=\"990001\" nimi=\"Ohjelmoinnin perusteet\" taso=\"P\" linja=\"A\">"));
        assertTrue(tuloste.contains("<kurssi koodi=\"990002\" nimi=\"Tietokantojen perusteet\""));
        assertTrue(tuloste.contains("<opetusTapahtuma tyyppi=\"LU\" numero=\"1\" kieli=\"E\" vetaja=\"Mäkinen\" >"
                + "<opetusAika paiva=\"TO\" alku=\"12:00:00\" loppu=\"14:00:00\" sali=\"B123\" /></opetusTapahtuma>"));
    }

    @Test
    public void testi1TulostaaOpetustapahtumatJaVirheet() {
        String tuloste = aja("1");
        assertTrue(tuloste.contains("990002 - Tietokantojen perusteet, tyyppi: K, kurssi_nro: 1 kielikoodi: E"));
        assertTrue(tuloste.contains("->Opetus-ryhmä: 11 - opetus-ilmo-jnro: 1 - opetustehtava : LH - opetus-vetäjä: Hämäläinen"));
        // Requires a line break straight after the label, so nothing may be printed on the Virheet
        // line itself.
        assertTrue(tuloste.contains("Virheet: \n"));
    }

    @Test
    public void testi2TulostaaJson() {
        assertTrue(aja("2").contains("{\"nimi\":\"Databases & \\\"SQL\\\"\",\"taso\":\"A\",\"linja\":\"B\",\"koodi\":\"990002\",\"tapaht\":[{\"paiva\":\"TO\""));
    }
}
