/*
 * Answers GET and POST alike with a JSON array of one period's courses. The periodi parameter's
 * character at index 8 gives the period number, and everything from index 10 gives the year; both
 * go to Tietokanta.haeKurssit, and each course's getJson text is printed in order inside brackets.
 */
package teltara;

import valrofen.Kurssi;
import valrofen.Tietokanta;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JsonTuloste extends HttpServlet {

    //Jos saadaan post-pyyntö
    @Override
    public void doPost(HttpServletRequest hsr, HttpServletResponse hsr1) throws ServletException, IOException {
        doGet(hsr, hsr1);
    }

    //Asetetaan vastaukseksi asiakkaalle JSON
    @Override
    public void doGet(HttpServletRequest hsr, HttpServletResponse hsr1) throws ServletException, IOException {
        hsr1.setContentType("text/html; charset=ISO-8859-1");
        ServletOutputStream out = hsr1.getOutputStream();

        //Haetaan parametri HTTP pyynnöstä
        String periodi = hsr.getParameter("periodi");

        //Haetaan tietokannasta annetun periodin kurssit
        ArrayList<Kurssi> kurssit = Tietokanta.haeKurssit(Integer.parseInt(periodi.substring(8, 9)), Integer.parseInt(periodi.substring(10, periodi.length())));

        //JSON tulos
        out.print("[");
        for (int i = 0; i < kurssit.size(); i++) {

            //Kirjoitetaan kurssi ulos
            out.print(kurssit.get(i).getJson());

            // A comma follows every element but the last, so two courses print as [a,b] and an
            // empty result as [].
            if (i != kurssit.size() - 1) {
                out.print(",");
            }
        }

        out.print("]");
    }
}
