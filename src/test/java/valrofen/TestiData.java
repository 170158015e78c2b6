/*
 * Shares test fixtures: SQL run against the database named in src/main/webapp/dbconf.txt to add
 * and remove the rows from testidata.sql, and a temporary home directory whose
 * tomcat/webapps/brandnew links to the webapp sources.
 */
package valrofen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;

/**
 * Testien yhteinen apu: testidata.sql tietokantaan ja sieltä pois, sekä käyttäjän kotihakemisto,
 * jonka tomcat/webapps/brandnew on web-sovelluksen hakemisto kuten Tomcatin purkamana.
 */
public class TestiData {

    public static final int VUOSI = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * LIKE '99000_' matches any six-character code starting with 99000, such as 990001 and 990002;
     * VUOSI is substituted later in aja.
     */
    private static final String POISTO = "DELETE FROM opintojakso WHERE kurssikoodi LIKE '99000_';"
            + "DELETE FROM kurssi WHERE kurssikoodi LIKE '99000_';"
            + "DELETE FROM opetus WHERE kurssikoodi LIKE '99000_';"
            + "DELETE FROM salivaraus WHERE kurssikoodi LIKE '99000_';"
            + "DELETE FROM periodi WHERE vuosi = VUOSI AND pnumero = 2 AND alkupvm = 'VUOSI-10-26';";

    public static void lisaa() throws Exception {
        // Runs the deletions first so rows left by an interrupted earlier run don't clash with the
        // fresh inserts.
        aja(POISTO + new String(TestiData.class.getResourceAsStream("/testidata.sql").readAllBytes(), StandardCharsets.UTF_8));
    }

    public static void poista() throws Exception {
        aja(POISTO);
    }

    private static void aja(String sql) throws Exception {
        List<String> konffi = Files.readAllLines(Paths.get("src/main/webapp/dbconf.txt"));
        // In dbconf.txt the fourth line is the JDBC URL, the first the user and the second the
        // password.
        try (Connection yhteys = DriverManager.getConnection(konffi.get(3), konffi.get(0), konffi.get(1));
             Statement lause = yhteys.createStatement()) {
            // Every VUOSI in the script, testidata.sql included, becomes the current year, so
            // 'VUOSI-10-26' turns into October 26 of that year.
            lause.execute(sql.replace("VUOSI", "" + VUOSI));
        }
    }

    /** Asettaa user.home:ksi uuden hakemiston ja palauttaa sen alta web-sovelluksen hakemiston. */
    public static File asennaKotihakemisto() throws IOException {
        Path koti = Files.createTempDirectory("koti");
        Path sovellus = Files.createDirectories(koti.resolve("tomcat/webapps")).resolve("brandnew");
        // The relative path resolves against the working directory, so tests must run from the
        // project root; the link lets Tomcat serve the sources in place.
        Files.createSymbolicLink(sovellus, Paths.get("src/main/webapp").toAbsolutePath());
        System.setProperty("user.home", koti.toString());
        return sovellus.toFile();
    }
}
