/*
 * Reads courses, their teaching events and period dates from a relational database over JDBC and
 * turns the rows into Kurssi and Opetus objects, asking TietokantaCache first. haeKurssit checks
 * the cache, opens a connection through avaaYhteys and runs the course query. It then calls
 * haeOpetus once per course, and haeOpetus calls haePeriodinPaivat to bound room bookings by the
 * period's first and last day. The open connection is handed down these calls, and a method that
 * receives a usable connection does not close it. Caught exceptions and failed checks are appended
 * to the shared static string virheet instead of being thrown, so callers mostly see failures as
 * null or partial results.
 */
package valrofen;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/**
 * Luokka Tietokanta kapseloi tietokantayhteyden ja
 * tietokantakyselyjen suorituksen ja virhetilanteiden käsittelyn
 */
public class Tietokanta {

    /**
     * Driver class name, connection URL, user name and password, fixed in the constructor from the
     * arguments or, for a null argument, from Konfiguraatio.
     */
    private final String dbAjuri;
    private final String dbPalvelin;
    private final String dbKayttaja;
    private final String dbSalasana;
    /**
     * Stays null if DriverManager.getConnection throws, and onSuljettu treats null as closed, so a
     * failed open shows up as a closed instance.
     */
    private Connection yhteys = null;
    /**
     * Static, so messages from every instance and every call accumulate in one string; the methods
     * here only append to it.
     */
    public static String virheet = "";


    /**
     * Privaatti konstruktori, jota käytetään vain avaaYhteys-metodista,
     * luo ja initialisoi taustalla tarvittavat muuttujat (avaa yhteyden tietokantaan)
     *
     * @param dbKayttaja
     * @param dbSalasana
     * @param dbAjuri
     * @param dbPalvelin
     */
    private Tietokanta(String dbKayttaja, String dbSalasana, String dbAjuri, String dbPalvelin) {

        // Each null argument falls back to the matching Konfiguraatio value, so avaaYhteys(null,
        // null, null, null) uses the program-wide settings.
        if (dbKayttaja == null)
            this.dbKayttaja = Konfiguraatio.getKayttaja();
        else
            this.dbKayttaja = dbKayttaja;

        if (dbSalasana == null)
            this.dbSalasana = Konfiguraatio.getSalasana();
        else
            this.dbSalasana = dbSalasana;

        if (dbAjuri == null)
            this.dbAjuri = Konfiguraatio.getAjuri();
        else
            this.dbAjuri = dbAjuri;

        if (dbPalvelin == null)
            this.dbPalvelin = Konfiguraatio.getPalvelin();
        else
            this.dbPalvelin = dbPalvelin;

        try {
            // Loading the driver class by name lets it register with DriverManager; a failure is
            // only logged, and the connection attempt below still runs.
            Class.forName(this.dbAjuri);
        } catch (ClassNotFoundException e) {
            virheet += "Tietokanta-ajuriluokan lataus epäonnistui: " + e.getMessage() + "\n";
        }

        try {
            // If this throws, yhteys keeps its null value and the object is left in the closed
            // state that callers detect with onSuljettu.
            yhteys = DriverManager.getConnection(this.dbPalvelin, this.dbKayttaja, this.dbSalasana);
        } catch (SQLException e) {
            virheet += "Yhteyden avaus epäonnistui: " + e.getMessage() + "\n";
            if (yhteys != null) {
                try {
                    yhteys.close();
                } catch (Exception e1) {
                    virheet += "Yhteyden sulkusiivous epäonnistui: " + e1.getMessage() + "\n";
                }
            }

        }
    }


    /**
     * Metodin avulla voi tarkastaa onko tietokantayhteys suljettu vai ei.
     *
     * @return false kun ei ole suljettu.
     */
    public boolean onSuljettu() {
        // A missing connection and a failing isClosed call both count as closed, so callers can
        // read true as "do not query".
        if (yhteys != null) {
            try {
                return yhteys.isClosed();
            } catch (Exception e) {
                virheet += "Yhteystilan tarkistus epäonnistui: " + e.getMessage() + "\n";
                return true;
            }
        } else
            return true;

    }


    /**
     * Avaa yhteyden tietokantaan. Jokaisen muun Tietokanta-olion metodin edellytyksenä on,
     * että käytössä on jo valmis tietokantayhteys: tavallisesti käytetään seuraavanlaista
     * tyyliä olion käytössä:<br>
     * <pre>
     *     Tietokanta tietokanta = Tietokanta.avaaYhteys(null, null, null, null);
     *
     *     if( tietokanta.onSuljettu() )
     *          return;
     *      // nyt tietokantayhteys on valmiina...
     * </pre>
     * <br>
     * Tämä metodi palauttaa null jos jokin parametreista on null ja Konfiguraatio.alustettu()
     * on false. Kun Konfiguraatio on alustettu, null-parametrien tilalla käytetään
     * ohjelman yleisiä tietokantaparametreja Konfiguraatio-luokasta.
     *
     * @param kayttaja
     * @param salasana
     * @param ajuri
     * @param palvelin
     * @return Tietokanta-olio tietokantayhteydelle.
     */
    private static Tietokanta avaaYhteys(String kayttaja, String salasana, String ajuri, String palvelin) {
        Tietokanta tietokanta = null;

        if (Konfiguraatio.alustettu()) {
            tietokanta = new Tietokanta(kayttaja, salasana, ajuri, palvelin);
            //kutsutaan privaattikonstruktoria -> konstruktori käsittelee  parametrinä annetut null-arvot
        } else {

            if (kayttaja == null || salasana == null || ajuri == null || palvelin == null) {
                return tietokanta; //(null) mikäli syötteet eivät kelpaa.
            }
            //syötteet kelpaa.	Sama privaattikonstruktori kuin ylemmässä.
            tietokanta = new Tietokanta(kayttaja, salasana, ajuri, palvelin);
        }

        // Printed after every construction, including one whose connection failed, together with
        // the whole accumulated virheet log.
        System.out.println("[DEBUG_KATA] Tietokantayhteys avattiin, aika: " + System.currentTimeMillis() + ": " + virheet);

        return tietokanta;
    }


    /**
     * Metodi hakee kaikki parametrina annettuun periodiin ja lukuvuoteen
     * osuvat kurssit sekä niiden opetustapahtumat.
     *
     * @param periodi
     * @param lukuvuosi
     * @return kurssilista, tai null virhetilanteessa
     */
    public static ArrayList<Kurssi> haeKurssit(int periodi, int lukuvuosi) {
        // A cached list for the same period and year that is younger than
        // TietokantaCache.VANH_AIKA minutes is returned as it is, before periodi is checked.
        ArrayList<Kurssi> haetut_kurssit = TietokantaCache.haeKurssit(periodi, lukuvuosi);
        if (haetut_kurssit != null) {
            System.out.println("[DEBUG_KATA] Haettiin cachesta kurssit periodille " + periodi + " / " + lukuvuosi);
            return haetut_kurssit;
        }

        Tietokanta tietokanta = null;
        ArrayList<Kurssi> kurssilista = null;
        ResultSet tulos;


        // Periods run from 1 to 6; periodi 0 or 7, for example, logs the message and returns null
        // before any connection is opened.
        if (periodi < 1 || periodi > 6) {
            virheet += "haeKurssit() vaatii että periodi on suljetulla välillä 1...6 \n";
            return kurssilista;
        }

        tietokanta = avaaYhteys(null, null, null, null);
        if (tietokanta.onSuljettu()) {
            tietokanta.suljeYhteys();
            return null;
        }

        // "opintojakso" on kurssin yleisominaisuudet, "kurssi" on lukuvuosikohtaiset kurssitiedot:
        String sql_kysely = "SELECT oj.kurssikoodi, oj.taso, oj.suuntautumisvaihtoehto, oj.nimi_suomi, oj.nimi_ruotsi, oj.nimi_englanti, "
                + "k.tyyppi, k.kielikoodi, k.lukuvuosi, k.lukukausi, k.periodi, k.periodi2, k.kurssi_nro FROM opintojakso oj, kurssi k "
                + "WHERE k.kurssikoodi = oj.kurssikoodi AND "
                + "k.lukuvuosi = " + lukuvuosi + " AND "
                + "( "
                + "k.periodi = " + periodi + " OR "
                + "( k.periodi < " + periodi + " AND k.periodi2 >= " + periodi + " )) AND "
                + "(k.tyyppi = 'K' OR k.tyyppi = 'S' OR k.tyyppi = 'A') ";

        // The query above takes a course that starts in the requested period, or that started
        // earlier and whose second period reaches it. For periodi 3, a row with periodi 2 and
        // periodi2 4 matches, but a row with periodi 2 and periodi2 2 does not. Only types K, S
        // and A are included.
        System.out.println("[DEBUG_KATA] Kurssit haetaan kyselyllä: " + sql_kysely);


        //Suoritetaan SQL-kysely
        tulos = tietokanta.ajaKysely(sql_kysely);
        // ajaKysely returns null when the connection is closed or the query throws.
        if (tulos == null) //virhetilanne joka pitäisi käsitellä metodin käyttäjän puolella.
        {
            virheet += "Virhe: haeKurssit: ResultSet on null!\n";
            return kurssilista;
        }

        kurssilista = new ArrayList<Kurssi>();

        String kurssikoodi, taso, suuntautumisvaihtoehto, nimi_suomi, nimi_ruotsi, nimi_englanti, tyyppi, kielikoodi;
        String lukukausi;
        int lukuvuosi2, alkava_periodi, kurssi_nro;

        try {
            // The statement from ajaKysely is scrollable, which is what lets first() position the
            // cursor; an empty result skips the loop and leaves an empty list.
            if (tulos.first()) {
                while (!tulos.isAfterLast()) {
                    kurssikoodi = tulos.getString(1);
                    taso = tulos.getString(2);
                    suuntautumisvaihtoehto = tulos.getString(3);

                    nimi_suomi = tulos.getString(4);
                    nimi_ruotsi = tulos.getString(5);
                    nimi_englanti = tulos.getString(6);

                    tyyppi = tulos.getString(7);
                    kielikoodi = tulos.getString(8);

                    lukuvuosi2 = tulos.getInt(9);
                    lukukausi = tulos.getString(10);
                    alkava_periodi = tulos.getInt(11);
                    int paattyva_periodi = tulos.getInt(12);
                    kurssi_nro = tulos.getInt(13);

                    // Line breaks in the three names become spaces, and only the first character
                    // of kielikoodi and of lukukausi is kept.
                    kurssilista.add(
                            new Kurssi(
                                    kurssikoodi,
                                    tyyppi,
                                    kielikoodi.charAt(0),
                                    nimi_suomi.replaceAll("[\\n\\r]", " "),
                                    nimi_ruotsi.replaceAll("[\\n\\r]", " "),
                                    nimi_englanti.replaceAll("[\\n\\r]", " "),
                                    lukuvuosi2,
                                    lukukausi.charAt(0),
                                    alkava_periodi,
                                    paattyva_periodi,
                                    taso,
                                    suuntautumisvaihtoehto,
                                    kurssi_nro
                            ));

                    tulos.next();
                }
            }

        } catch (SQLException e) {
            // Rows added before the failure stay in the list and still go through the
            // teaching-event step below; each chained SQLException is appended in turn.
            virheet += "ResultSetin läpikäynnissä virhe metodissa haeKurssit: " +
                    e.getErrorCode() + ": " + e.getMessage() + "\n";
            SQLException se = e;
            while ((se = se.getNextException()) != null) {
                virheet += "Lisää SQL-poikkeuksia: " +
                        se.getErrorCode() + ": " + se.getMessage() + "\n";
            }
        }


        //etsitään jokaiselle kurssille opetustapahtumat:
        if (kurssilista != null && kurssilista.size() > 0) {
            ArrayList<Opetus> opetukset = null;
            for (Kurssi k : kurssilista) {
                // The open connection is passed down, so haeOpetus and haePeriodinPaivat reuse it
                // instead of opening their own.
                opetukset = haeOpetus(k, tietokanta, periodi, lukuvuosi);
                if (opetukset == null) continue;


                //numeroidaan luennot (LU) järjestyksessä ilmo_jnro:iksi
                Collections.sort(opetukset);
                int indeksi = 1;
                for (Opetus o : opetukset) {
                    if (o.getOpetustehtava().equals("LU")) {
                        o.setIlmo_jnro("" + indeksi);
                        indeksi++;
                    }
                }


                k.addAllOpetus(opetukset);
            }
        }


        // Closed only after all the per-course lookups, because they share this connection.
        tietokanta.suljeYhteys();

        // Stored under the pair (periodi, lukuvuosi), so the next call within
        // TietokantaCache.VANH_AIKA minutes skips the database; an empty list is stored too.
        TietokantaCache.asetaKurssit(periodi, lukuvuosi, kurssilista);


        return kurssilista;
    }

    /*
     * haeOpetus: Opetus on kurssin opetustapahtuman tiedot: tehtävätyyppi(lh,lu), salin tiedot, aika, päivä.
     */
    public static ArrayList<Opetus> haeOpetus(Kurssi kurssi, Tietokanta tk, int periodi, int lukuvuosi) {
        if (kurssi == null) return null;

        Tietokanta tietokanta = null;
        ResultSet tulos;

        // Records ownership of the connection: only a connection opened here is closed at the end
        // of the method.
        boolean avasimmeYhteyden = true;

        //Jos tietokantayhteys ei ole auki, avataan uusi yhteys ja suljetaan se metodin lopussa:
        if (tk == null || tk.onSuljettu()) {
            tietokanta = avaaYhteys(null, null, null, null);
        } else {
            tietokanta = tk;
            avasimmeYhteyden = false; //merkitään, jottei parametrina saatua yhteyttä suljettaisi.
        }

        // Haetaan parametrina saadun kurssin luentojen ja harjoitusten opetustapahtumien tiedot:

        System.out.println("[DEBUG_KATA] Seuraavaksi kutsutaan periodinpäiviä ");
        // Uses the same connection; index 0 holds the period's first day and index 1 its last day,
        // as YYYY-MM-DD strings from java.sql.Date.toString.
        String[] paivat = haePeriodinPaivat(periodi, lukuvuosi, tietokanta);
        System.out.println("[DEBUG_KATA] Nyt ollaan tultu periodipäivien hausta ");
        System.out.println("[DEBUG_KATA] Haetut periodipäivät ovat: " + paivat[0] + " ja " + paivat[1] + ". ");

        ArrayList<Opetus> opetukset = new ArrayList<Opetus>();

        // Joins each teaching event to its room bookings on course code, term, year, type, course
        // number and group, for this course only. A booking is kept when it starts no later than
        // the period's last day and ends no earlier than its first day, so a booking that only
        // partly overlaps the period still counts.
        String sql_kysely = "SELECT o.kurssikoodi, o.ryhma_nro, o.ilmo_jnro, o.kieli, s.kayttaja, o.opetustehtava, "
                + "o.tyyppi, s.alkamis_pvm, s.alkamisaika, s.paattymis_pvm, s.paattymisaika, s.viikonpaiva, s.sali_nro "
                + "FROM opetus o, salivaraus s WHERE o.kurssikoodi = '" + kurssi.getKurssikoodi() + "' AND "
                + "o.lukukausi = '" + kurssi.getLukukausi() + "' AND "
                + "o.lukuvuosi = '" + kurssi.getLukuvuosi() + "' AND "
                + "s.kurssikoodi = o.kurssikoodi AND "
                + "o.tyyppi = '" + kurssi.getTyyppi() + "' AND "            //varmistetaan että saadaan oikean tyyppiset opetukset.
                + "o.kurssi_nro = '" + kurssi.getKurssi_nro() + "' AND "   //sama kuin ed. mutta kurssinumerolle
                + "s.lukukausi = o.lukukausi AND "
                + "s.lukuvuosi = o.lukuvuosi AND "
                + "s.tyyppi = o.tyyppi AND "
                + "s.kurssi_nro = o.kurssi_nro AND "
                + "s.ryhma_nro = o.ryhma_nro  AND "
                + "(o.opetustehtava = 'LH' OR o.opetustehtava = 'LB' OR o.opetustehtava = 'LU' OR o.opetustehtava is null OR o.opetustehtava = 'SM') "

                        //Ohitetaan varaukset, joiden alkamispäivä ei ole ennen päättymispäivää.
                + "AND s.alkamis_pvm < s.paattymis_pvm "

                        //Vain periodin aikana voimassa olevat salivaraukset:
                + "AND s.alkamis_pvm <= to_date('" + paivat[1] + "', 'YYYY-MM-DD') "
                + "AND s.paattymis_pvm >= to_date('" + paivat[0] + "', 'YYYY-MM-DD') "

                + "ORDER BY o.ilmo_jnro";
        System.out.println("[DEBUG_KATA]\u00a0Opetustapahtumat haetaan kyselyllä: " + sql_kysely);

        tulos = tietokanta.ajaKysely(sql_kysely);
        if (tulos == null) return null;

        //LU = luennot, LH = harjoitukset; kummallekin oma juokseva numerointi
        int ilmo_jnro = -1, luento_jnro = -1, harjoitus_jnro = -1;

        String nykyisen_rivin_kurssikoodi;
        String ryhma, kieli, vetaja, sali;
        String opetustehtava, tyyppi;

        Date alkamis_pvm;
        int alkamis_aika, paattymisaika;
        Calendar cal_alkuaika, cal_loppuaika;

        try {
            luento_jnro = 1;
            harjoitus_jnro = 1;
            ilmo_jnro = 42; //käytetään, jos opetustehtävä ei ole luento eikä harjoitus
            if (tulos.first()) {
                while (!tulos.isAfterLast()) {
                    cal_alkuaika = new GregorianCalendar();
                    cal_loppuaika = new GregorianCalendar();

                    nykyisen_rivin_kurssikoodi = tulos.getString(1);
                    ryhma = tulos.getString(2);
                    kieli = tulos.getString(4);
                    vetaja = tulos.getString(5);
                    opetustehtava = tulos.getString(6);
                    tyyppi = tulos.getString(7);

                    // Passing a calendar makes the driver read the stored date in that calendar's
                    // time zone.
                    alkamis_pvm = tulos.getDate(8, cal_alkuaika);

                    alkamis_aika = tulos.getInt(9);
                    paattymisaika = tulos.getInt(11);
                    String viikonpaiva = tulos.getString(12);
                    sali = tulos.getString(13);

                    // The cursor moves on before the values are used, which works because every
                    // column of this row has already been copied into locals.
                    tulos.next();

                    //calendareihin asetetaan alkamispäivä sekä opetustapahtuman tunti ja viikonpäivä
                    cal_alkuaika.setTime(alkamis_pvm);  //Setataan alkamispäivä..
                    // Both calendars start from the booking's first date; asetaTuntiJaPaiva then
                    // sets the weekday and the hour, so the two differ only in their hour.
                    cal_loppuaika.setTime(alkamis_pvm);//..ja sama päivä loppuajalle.

                    //asetetaan tunti ja päivä:
                    asetaTuntiJaPaiva(cal_alkuaika, alkamis_aika, viikonpaiva);
                    asetaTuntiJaPaiva(cal_loppuaika, paattymisaika, viikonpaiva);

                    // Null, SM and LU all become LU and take numbers from luento_jnro, while LB
                    // and LH both become LH and take numbers from harjoitus_jnro. Rows LU, LB,
                    // null, LH, for example, get 1, 1, 2, 2. Any other value keeps its own code
                    // and the previous ilmo_jnro, which is 42 if it comes first.
                    if (opetustehtava != null && !opetustehtava.equals("SM") && !opetustehtava.equals("LU")) {
                        if (opetustehtava.equals("LB") || opetustehtava.equals("LH")) {
                            opetustehtava = "LH";
                            ilmo_jnro = harjoitus_jnro++;
                        }
                    } else {
                        opetustehtava = "LU";
                        ilmo_jnro = luento_jnro++;
                    }

                    char opetus_kielikoodi;
                    // A null language falls back to the course's language code.
                    if (kieli == null)
                        opetus_kielikoodi = kurssi.getKielikoodi();
                    else
                        opetus_kielikoodi = kieli.charAt(0);

                    opetukset.add(new Opetus(nykyisen_rivin_kurssikoodi, ryhma, String.valueOf(ilmo_jnro), opetus_kielikoodi, vetaja, opetustehtava, tyyppi.charAt(0), cal_alkuaika, cal_loppuaika, sali));

                }
            }

        } catch (SQLException e) {
            virheet += "ResultSetin läpikäynnissä virhe metodissa haeOpetus: " +
                    e.getErrorCode() + ": " + e.getMessage() + "\n";
            SQLException se = e;
            while ((se = se.getNextException()) != null) {
                virheet += "Lisää SQL-poikkeuksia: " +
                        se.getErrorCode() + ": " + se.getMessage() + "\n";
            }
        } catch (Exception ee) {
            // Any other exception is logged as well, and the events collected so far are still
            // returned.
            virheet += "Resultsetin läpikäynnissä muu virhe: " + ee.getMessage() + "\n";
        }


        // A connection received from the caller stays open, so the caller can use it for the next
        // course.
        if (avasimmeYhteyden) {
            tietokanta.suljeYhteys();
        }


        return opetukset;
    }


    /**
     * Returns labels "Periodi <period> <year>" for every distinct period of courses from the
     * previous calendar year onward, and keeps the result in TietokantaCache for VANH_AIKA
     * minutes.
     */
    public static ArrayList<String> haePeriodit() {
        ArrayList<String> haetut_periodit = TietokantaCache.haePeriodit();
        if (haetut_periodit != null) return haetut_periodit;

        Tietokanta tietokanta = null;
        ArrayList<String> periodit = null;

        tietokanta = avaaYhteys(null, null, null, null);
        if (tietokanta == null) return null;

        if (tietokanta.onSuljettu()) {
            tietokanta.suljeYhteys();
            return null;
        }

        periodit = new ArrayList<String>();
        ResultSet tulos;

        int nykyinenVuosi = Calendar.getInstance().get(Calendar.YEAR);
        // One year back, so with a current year N, rows whose lukuvuosi is N-1 or later are
        // listed.
        nykyinenVuosi--;

        String sql_kysely = "select distinct periodi, lukuvuosi " +
                "from kurssi where lukuvuosi >= " + nykyinenVuosi
                + " and periodi is not null order by periodi";

        System.out.println("[DEBUG_KATA] Periodit haettiin kyselyllä: " + sql_kysely);

        try {


            tulos = tietokanta.ajaKysely(sql_kysely);
            if (tulos == null) {
                virheet += "Virhe haePeriodit-metodissa: ResultSet oli null \n";
                System.out.println("");
                return null;
            }


            if (tulos.first()) {
                while (!tulos.isAfterLast()) {
                    // Only the period is used for ordering, so different years of the same period
                    // appear in whatever order the database returns them.
                    periodit.add("Periodi " + tulos.getString("periodi") + " " + tulos.getString("lukuvuosi"));
                    tulos.next();
                }
            }


            tietokanta.suljeYhteys();

        } catch (SQLException e) {
            virheet += "ResultSetin läpikäynnissä virhe metodissa haePeriodit: " +
                    e.getErrorCode() + ": " + e.getMessage() + "\n";
            SQLException se = e;
            while ((se = se.getNextException()) != null) {
                virheet += "Lisää SQL-poikkeuksia: " +
                        se.getErrorCode() + ": " + se.getMessage() + "\n";
            }
        }


        // Stored even when it is empty, so repeated calls within VANH_AIKA minutes do not query
        // again.
        TietokantaCache.asetaPeriodit(periodit);


        System.out.println("[DEBUG_KATA] Periodit haettiin. Periodeita palautetaan jsp:lle: " + periodit);

        return periodit;
    }


    /**
     * haePeriodinPaivat -metodilla haetaan periodin alkamis- ja loppumispäivä.
     *
     * @param periodi    - Periodi, josta alku- ja loppupvm hae
     * @param lukuvuosi  - Vuosi, josta alku- ja loppupvm hae
     * @param tietokanta - Tietokanta, josta alku- ja loppup. haetaan
     * @return paivat    - String-taulukko, jossa kahdella alkiolla alku- ja loppupvm
     */
    private static String[] haePeriodinPaivat(int periodi, int lukuvuosi, Tietokanta tietokanta) {
        ResultSet tulos;

        String kysely = null;
        String[] paivat;
        String alkupvm = null, loppupvm = null;
        // Same ownership rule as in haeOpetus: a connection opened here is closed here, and a
        // caller's connection is left open.
        boolean avasimmeYhteyden = true;

        //Jos tietokantayhteys ei ole auki, avataan uusi yhteys ja suljetaan se metodin lopussa:
        if (tietokanta == null || tietokanta.onSuljettu()) {
            tietokanta = avaaYhteys(null, null, null, null);
        } else {
            avasimmeYhteyden = false; //merkitään, jottei parametrina saatua yhteyttä suljettaisi.
        }
        // Year and period number are compared as quoted literals.
        kysely = "SELECT " + "alkupvm, loppupvm FROM periodi WHERE " + "vuosi = '" + lukuvuosi + "' AND " + "pnumero ='" + periodi + "' ";


        tulos = tietokanta.ajaKysely(kysely);

        try {
            // If several rows match, the last one wins; if none match, both dates stay null.
            for (boolean rivi = tulos.first(); rivi; rivi = tulos.next()) {
                alkupvm = tulos.getDate(1).toString();
                loppupvm = tulos.getDate(2).toString();
            }
        } catch (SQLException e) {
            virheet += "Periodin alku- ja loppupäivien haussa tuli ongelma: " + e.getMessage();
            System.out.println(virheet);
            return null;
        }

        if (avasimmeYhteyden) {
            tietokanta.suljeYhteys();
        }

        // Index 0 is the start and index 1 the end, matching how haeOpetus uses them as the lower
        // and upper bound of a booking.
        paivat = new String[2];
        paivat[0] = alkupvm;
        paivat[1] = loppupvm;

        return paivat;
    }


    /*
     * asetaTuntiJaPaiva: Asetetaan paivamaaraan ja aikaan viikonpaivaa oikea aika.
     * Paivamaaran on siis oltava kello 00:00:00
     */
    private static void asetaTuntiJaPaiva(Calendar cal_aika, int kellonaika, String viikonpaiva) {
        //validaatio
        if (cal_aika == null || viikonpaiva == null) return;
        // Only whole hours from 0 to 23 are accepted. An hour of 8 gives 08:00 on the chosen
        // weekday, while 24 or a negative hour leaves the calendar unchanged. An unknown weekday
        // code also leaves it unchanged, hour included, because the hour is set only after a
        // weekday match.
        if (kellonaika < 0 || kellonaika > 23)
            return; //Tätä isompaa kellonaikaa ei hyväksytä.

        //Asetetaan viikonpäivä:
        if (viikonpaiva.equals("MA")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        else if (viikonpaiva.equals("TI")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        else if (viikonpaiva.equals("KE")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        else if (viikonpaiva.equals("TO")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        else if (viikonpaiva.equals("PE")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        else if (viikonpaiva.equals("LA")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        else if (viikonpaiva.equals("SU")) cal_aika.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        else return;


        //Asetetaan kellonaika:
        cal_aika.set(Calendar.HOUR_OF_DAY, kellonaika);
    }


    /**
     * Creates a scroll-insensitive, read-only statement so callers can call first() and step with
     * next() and isAfterLast(). Returns null when the connection is closed or the query fails,
     * with the message and the SQL text appended to virheet.
     */
    private ResultSet ajaKysely(String kysely) {
        if (onSuljettu()) return null;

        Statement sql_statement = null;
        ResultSet tulos = null;

        try {
            sql_statement = yhteys.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            tulos = sql_statement.executeQuery(kysely);

        } catch (SQLException e) {

            virheet = virheet +
                    "Tietokantapoikkeus: " + e.getMessage() + "\n" +
                    "Yritetty kysely oli: \n" +
                    kysely + "\n";
            try {
                tulos.close();
            } catch (Exception ee) {
                virheet += "ResultSetin sulkemisessa poikkeus! : " + ee.getMessage() + "\n";
            }
            tulos = null;

        } catch (Exception e) {
            virheet += "Muu poikkeus: " + e.getMessage() + "\n" +
                    "Yritetty kysely oli: \n" +
                    kysely + "\n";

            tulos = null;
        }

        return tulos;
    }

    private void suljeYhteys() {
        try {
            yhteys.close();
        } catch (Exception e) {
            // A closing failure is only logged, and the method returns normally.
            virheet += "Yhteyden sulkemisessa ongelma: " + e.getMessage() + "\n";
        }
    }

}
