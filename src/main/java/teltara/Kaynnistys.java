/*
 * At web application startup, hands the real filesystem path of dbconf.txt to
 * Konfiguraatio.alustaKonfiguraatio; a missing file is only printed, so deployment continues
 * without that configuration.
 */
package teltara;

import valrofen.Konfiguraatio;

import java.io.FileNotFoundException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

//Luetaan tietokannan konffaus web-sovelluksen dbconf.txt:stä, kun sovellus käynnistyy
public class Kaynnistys implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            Konfiguraatio.alustaKonfiguraatio(sce.getServletContext().getRealPath("/dbconf.txt"));
        } catch (FileNotFoundException e) {
            System.out.println("Konffaustiedostoa ei löytynyt: " + e.getMessage());
        }
    }

    /**
     * Shutdown needs no cleanup here, so this is empty.
     */
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }
}
