/*
 * Deploys the web application in an embedded Tomcat on a free port and calls two of its endpoints
 * over HTTP. Setup inserts the test rows and serves the brandnew directory from a temporary home
 * at /brandnew. Tests send GET or form POST requests through laheta and check JSON, PDF text and
 * error replies, and teardown stops Tomcat and deletes the rows.
 */
package teltara;

import static org.junit.Assert.*;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import valrofen.TestiData;

/** Web-sovellus upotetussa Tomcat 9:ssä omalla web.xml:llään, kotihakemisto kuten ~/tomcat:ssa. */
public class WebSovellusTest {

    private static Tomcat tomcat;
    private static String osoite;

    @BeforeClass
    public static void kaynnista() throws Exception {
        TestiData.lisaa();
        tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        // Port 0 lets the operating system choose a free port; the real one is known only after
        // start, so osoite is built last.
        tomcat.setPort(0);
        tomcat.getConnector();
        // Keeps Tomcat's global default web.xml out, so the application's own web.xml alone
        // defines its servlets and mappings.
        tomcat.setAddDefaultWebXmlToWebapp(false);
        Context sovellus = tomcat.addWebapp("/brandnew", TestiData.asennaKotihakemisto().getAbsolutePath());
        ((StandardJarScanner) sovellus.getJarScanner()).setScanClassPath(false);
        tomcat.start();
        osoite = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/brandnew/";
    }

    @AfterClass
    public static void pysayta() throws Exception {
        tomcat.stop();
        tomcat.destroy();
        TestiData.poista();
    }

    /**
     * Sends a GET when lomake is null and otherwise a POST with lomake as a urlencoded form body.
     * The reply is kept as raw bytes so each test chooses how to decode it.
     */
    private static HttpResponse<byte[]> laheta(String polku, String lomake) throws Exception {
        HttpRequest.Builder pyynto = HttpRequest.newBuilder(URI.create(osoite + polku));
        if (lomake != null) {
            pyynto.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(lomake));
        }
        return HttpClient.newHttpClient().send(pyynto.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Builds the form KurssienVastaanotto reads: period label, selection string, title, term text
     * and XSL file name, each URL-encoded so spaces, commas and & survive.
     */
    private static String valinnat(String valitut, String xsl) {
        return "periodi=" + URLEncoder.encode("Periodi 2 " + TestiData.VUOSI, StandardCharsets.UTF_8)
                + "&valitut=" + URLEncoder.encode(valitut, StandardCharsets.UTF_8)
                + "&otsikko=Lukujarjestys&aika=Syksy&xsl=" + URLEncoder.encode(xsl, StandardCharsets.UTF_8);
    }

    @Test
    public void jsonTulosteAntaaPeriodinKurssit() throws Exception {
        // Decoded as ISO-8859-1, so the matches on Mäkinen and Hämäläinen hold only when the
        // servlet writes those letters as single Latin-1 bytes.
        String json = new String(laheta("JsonTuloste?periodi=Periodi%202%20" + TestiData.VUOSI, null).body(), StandardCharsets.ISO_8859_1);
        assertTrue(json.startsWith("[{") && json.endsWith("}]"));
        assertTrue(json.contains("{\"nimi\":\"Ohjelmoinnin perusteet\",\"taso\":\"P\",\"linja\":\"A\",\"koodi\":\"990001\",\"tapaht\":[{"));
        assertTrue(json.contains("\"tyyppi\":\"LU\",\"kieli\":\"S\",\"num\":1, \"vetaja\":\"Laine\"}"));
        assertTrue(json.contains("{\"nimi\":\"Databases & \\\"SQL\\\"\",\"taso\":\"A\",\"linja\":\"B\",\"koodi\":\"990002\",\"tapaht\":["
                + "{\"paiva\":\"TO\",\"a_aika\":\"12.00\",\"l_aika\":\"14.00\",\"sali\":\"B123\",\"tyyppi\":\"LU\",\"kieli\":\"E\",\"num\":1, \"vetaja\":\"Mäkinen\"},"
                + "{\"paiva\":\"PE\",\"a_aika\":\"10.00\",\"l_aika\":\"12.00\",\"sali\":\"D2\",\"tyyppi\":\"LH\",\"kieli\":\"E\",\"num\":1, \"vetaja\":\"Hämäläinen\"}]}"));
    }

    @Test
    public void kurssienVastaanottoPalauttaaValitutPdf() throws Exception {
        // The selection gives a course code followed by (type,number) pairs: here lecture 1 and
        // exercise group 2 of 990001, and lecture 1 of 990002.
        HttpResponse<byte[]> vastaus = laheta("KurssienVastaanotto", valinnat("(990001,(LU,1),(LH,2))(990002,(LU,1))", "listaus.xsl"));
        assertEquals("application/pdf", vastaus.headers().firstValue("Content-Type").orElse(null));
        String teksti;
        try (PDDocument pdf = Loader.loadPDF(vastaus.body())) {
            teksti = new PDFTextStripper().getText(pdf);
        }
        for (String haettu : new String[] { "Lukujarjestys", "Syksy", "Ohjelmoinnin perusteet", "Laine", "Nieminen", "Databases & \"SQL\"", "Mäkinen" }) {
            assertTrue(haettu, teksti.contains(haettu));
        }
        // These names teach unselected events, e.g. Virtanen has LU 2 of 990001 and Hämäläinen LH
        // 1 of 990002, so their absence shows the PDF holds only the chosen events.
        assertFalse(teksti.contains("Virtanen"));
        assertFalse(teksti.contains("Hämäläinen"));
    }

    @Test
    public void xslHakemistonUlkopuoleltaTaiPuuttuvaAntaaVirheen() throws Exception {
        // A path climbing out of the XSL directory must be answered with the not-found message.
        String vastaus = new String(laheta("KurssienVastaanotto", valinnat("(990001,(LU,1))", "../dbconf.txt")).body(), StandardCharsets.ISO_8859_1);
        assertTrue(vastaus.startsWith("Virhe: Ei löydetty xsl-tiedostoa: "));
        // The missing name is echoed with & escaped as &amp;, so the error text is HTML-escaped.
        vastaus = new String(laheta("KurssienVastaanotto", valinnat("(990001,(LU,1))", "vanha & uusi.xsl")).body(), StandardCharsets.ISO_8859_1);
        assertTrue(vastaus.contains("/xsl/vanha &amp; uusi.xsl"));
    }
}
