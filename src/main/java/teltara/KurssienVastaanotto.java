/*
 * Builds a PDF listing of the courses a client picked for one period. doGet forms a stylesheet
 * path from the xsl_polku context parameter and the xsl request parameter, and refuses it unless
 * its canonical path lies under that directory. It loads the period's courses and keeps only
 * those, with the teaching entries, named in valitut. The kept courses, title and timestamp go to
 * a temporary XML file, which FopServlet.renderXML turns into PDF bytes sent by sendPDF. Earlier
 * failures are printed as text instead.
 */
package teltara;

import valrofen.Kurssi;
import valrofen.Opetus;
import valrofen.Tietokanta;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.FopServlet;

public class KurssienVastaanotto extends HttpServlet {

    //Jos saadaan post-pyyntö
    @Override
    public void doPost(HttpServletRequest hsr, HttpServletResponse hsr1) throws ServletException, IOException {
        doGet(hsr, hsr1);
    }

    //Asetetaan vastaukseksi joko PDF tai html.
    @Override
    public void doGet(HttpServletRequest hsr, HttpServletResponse hsr1) throws ServletException, IOException {
        // The text/html type covers the error messages; on success sendPDF resets it to
        // application/pdf.
        hsr1.setContentType("text/html");
        ServletOutputStream out = hsr1.getOutputStream();
        
        
        //Haetaan parametreja		
        String periodi = hsr.getParameter("periodi");//Periodi
        String valitut = hsr.getParameter("valitut");//valitut avaimet ja opetustehtävä
        String otsikko = hsr.getParameter("otsikko");   //Otsikko tulosteeseen
        String aika = hsr.getParameter("aika");  //Ajankohta
        String xsl = hsr.getParameter("xsl");//Xsl mukaan tulosteen malli

        // Luetaan web.xml:stä xsl-tiedostojen polku
        String xsl_polku = getServletContext().getInitParameter("xsl_polku");
        if (xsl_polku == null) {
            out.println("Virhe: 'xsl_polku' osiota ei löytynyt web.xml:sta.");
            return;
        }

        
        String kotihakemisto = System.getProperty("user.home");
        // An xsl_polku starting with / is used as is; any other value is taken relative to the
        // process user's home directory, so styles/ becomes home/styles/.
        String xsl_kohde = null;
        
        //Määritetään käytettävä xsl
        if (xsl_polku.charAt(0) == '/') {
            xsl_kohde = xsl_polku;
        } else {
            xsl_kohde = kotihakemisto + "/" + xsl_polku;
        }
        String xsl_pohja = xsl_kohde;
        // The name is appended with no separator, and xsl_pohja keeps the directory part for the
        // containment check.
        xsl_kohde += xsl;
        
        //Tarkistetaan, että xsl-tiedosto on xsl-hakemiston sisällä
        if (!onHakemistossa(xsl_pohja, xsl_kohde)) {
            out.println("Virhe: Ei löydetty xsl-tiedostoa: " + escapeXml(xsl_kohde));
            return;
        }
        
        //Parsitaan periodin numero
        int periodi_num = Integer.parseInt(periodi.substring(8, 9));       
        // A value with 3 at index 8 and 2023 from index 10 gives period 3 and year 2023; a shorter
        // or non-numeric value throws.
        int lukuvuosi = Integer.parseInt(periodi.substring(10, periodi.length()));
        
        //Valitut kurssit
        ArrayList<Kurssi> kurssit = new ArrayList();
        
        ArrayList<Kurssi> kaikki=Tietokanta.haeKurssit(periodi_num,lukuvuosi);
    	
    	

    	//=================================
    	//Etsitään valitut kurssit ja opetustapahtumat 
        //=================================
        
        //(),()()
        //Regexi osien etsintään
        Pattern r = Pattern.compile("\\(([0-9]++),((\\(([a-zA-Z]++),([0-9]++)\\),?+)++)\\)");
        // Each match is one course: for (123,(abc,4),(def,5)), group 1 is 123 and group 2 is
        // (abc,4),(def,5).
        Matcher m = r.matcher(valitut);
        while(m.find()){
        
            Kurssi mika = etsiKurssi(kaikki,m.group(1));
            mika = mika.luoKopio();
                        
            // The entries are copied to kop before deleteAllOpetus empties the course, so only the
            // listed ones are looked up and re-added.
            ArrayList<Opetus> kop = new ArrayList(mika.getOpetus());
            mika.deleteAllOpetus();
            
            //Haetaan vielä opetukset ja opettajat
            //() tai (,)
            
            String opettajat = m.group(2);
            valitut.replaceFirst("\\(([0-9]++),((\\(([a-zA-Z]++),([0-9]++)\\),?+)++)\\)", "");
            
            Pattern o = Pattern.compile("\\(([a-zA-Z]++),([0-9]++)\\)");
            // For (abc,4), the entry with opetustehtava abc and ilmo_jnro 4 is chosen.
            Matcher n = o.matcher(opettajat);
            
            while(n.find()){         
                mika.setOpetus(etsiOpetus(n.group(2),n.group(1), kop));
                opettajat.replaceFirst("\\(([a-zA-Z]++),([0-9]++)\\)", "");
            }
            
            //Lisätään kurssi
            kurssit.add(mika);
        }

        //============================
        //Siirretään xml tiedostoon
        //============================
        File temp;
        BufferedWriter bw;
        
        try {
            temp = File.createTempFile("foo", ".xml");
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp), "UTF8"));
        } catch (Exception ex) {
            throw new ServletException("Temppifilu kosahti");
        }

        bw.write("<listaus xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"listaus2.xsd\">");

        // Request text is escaped before going into the XML.
        bw.write("<otsikko>" + escapeXml(otsikko) + "</otsikko>");
 
        bw.write("<aikaleima>"+escapeXml(aika)+"</aikaleima>");
        //Kirjoitetaan kurssit ja opettajat
        for (Kurssi oli : kurssit) {
            bw.write(oli.getXML());
        }

        bw.write("</listaus>");

        bw.flush();
        bw.close();

        byte[] b;
        
        try {
            // Any exception from parsing, XSLT or FOP ends the request with the same not-found
            // message and no PDF.
            b = FopServlet.renderXML(temp.getAbsolutePath(), xsl_kohde);
        } catch (Exception npe) {
            out.println("Virhe: Ei löydetty xsl-tiedostoa: " + escapeXml(xsl_kohde));
            return;
        }
        
        temp.delete();
        
        //Lähetetään PDF ulos
        FopServlet.sendPDF(b, hsr1);
 
    }

    //Tarkistaa, että kohdepolku on pohjapolun hakemiston sisällä
    private static boolean onHakemistossa(String pohja, String kohde) throws IOException {
        File hakemisto = new File(pohja);
        // A base without a trailing separator is replaced by its parent, so /srv/xsl accepts
        // anything under /srv/, while /srv/xsl/ accepts only that directory.
        if (!pohja.endsWith("/") && !pohja.endsWith(File.separator) && hakemisto.getParentFile() != null) {
            hakemisto = hakemisto.getParentFile();
        }
        String hakemistoPolku = hakemisto.getCanonicalPath();
        if (!hakemistoPolku.endsWith(File.separator)) {
            hakemistoPolku += File.separator;
        }
        // Canonical paths resolve .. and links, so /srv/xsl/../x.xsl becomes /srv/x.xsl and fails;
        // the added separator keeps /srv/xsl2/a.xsl out.
        return new File(kohde).getCanonicalPath().startsWith(hakemistoPolku);
    }

    //Suojataan XML:n erikoismerkit tekstisisällössä
    private static String escapeXml(String teksti){
        if (teksti == null) {
            return null;
        }
        // & goes first so entities from later replacements are not escaped twice; a<b becomes
        // a&lt;b.
        return teksti.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * Funktio etsii opetuksen sille tehtävälle arraylististä
     */    
    private Opetus etsiOpetus(String ilmo_jnro, String tehtava,ArrayList<Opetus> mista){
        Opetus mika = null;

        for(int i = 0; i < mista.size(); i++){
            if(mista.get(i).getIlmo_jnro().equals(ilmo_jnro) && mista.get(i).getOpetustehtava().equals(tehtava)){
                mika = mista.get(i);
                return mika;
            }
        }
        return mika;
    }
    /**
     * Etsii kurssin
     */
    private Kurssi etsiKurssi(ArrayList<Kurssi> mista, String mika){

        for(int i = 0; i < mista.size(); i++){
            // A course with this code but no teaching entries is passed over for a later one; null
            // if none qualifies.
            if(mista.get(i).getKurssikoodi().equals(mika) && mista.get(i).getOpetus().size() != 0){
                return mista.get(i);
            }
        }
        return null;
    }

}
