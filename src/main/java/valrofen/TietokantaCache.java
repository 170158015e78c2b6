/*
 * Keeps recent database results in static memory: one list of period labels and up to CACHE_SIZE
 * course lists keyed by period and academic year, each stamped with the time it was stored. A
 * reader gets an entry back only while it is younger than VANH_AIKA minutes and otherwise gets
 * null, which Tietokanta takes as the cue to query the database and store the fresh result. An
 * existing key is overwritten in place, a new key takes the first empty slot, and when every slot
 * is taken the new list is not stored.
 */
package valrofen;

import java.util.ArrayList;
import java.util.Calendar;

public class TietokantaCache {
    


    public static final int CACHE_SIZE = 12;

    public static final int VANH_AIKA = 5; //datan vanhenemisaika minuutteina
    
    private TietokantaCache(){

    }

    private static ArrayList<String> periodit = null;
    /**
     * Starts at 0, so before the first asetaPeriodit the elapsed time is huge and haePeriodit
     * returns null.
     */
    private static long periodi_timestamp;

    /**
     * Slots are filled from index 0 and never emptied, so once CACHE_SIZE distinct period/year
     * pairs are stored, no new pair gets cached.
     */
    private static KurssiTallenne[] kurssit = new KurssiTallenne[CACHE_SIZE];

    
    public static ArrayList<String> haePeriodit(){
        
        long nykyhetki = Calendar.getInstance().getTimeInMillis();
        // Integer division truncates, so 4 min 59 s counts as 4 and still hits, while 5 min counts
        // as 5 and misses.
        long eletty_aika_min = (nykyhetki - periodi_timestamp ) / (60*1000);

        if( eletty_aika_min < VANH_AIKA){
            return periodit;
        }
        return null;
    }

    public static void asetaPeriodit( ArrayList<String> periodit ){
        TietokantaCache.periodit = periodit;

        TietokantaCache.periodi_timestamp = Calendar.getInstance().getTimeInMillis();
    }


    public static ArrayList<Kurssi> haeKurssit( int periodi, int lukuvuosi ){
    	
    	Calendar cal = Calendar.getInstance();
    	// Calendar.HOUR is the hour on a 12-hour clock, so the logged time carries no AM/PM.
    	String teksti = cal.get(Calendar.HOUR)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
    	System.out.println("[DEBUG_KATA](" + teksti + "): TietokantaCache.haeKurssit metodissa..");
    	

        for(int i=0; i<CACHE_SIZE; i++){
            if(kurssit[i] != null){
                // The first slot whose key matches decides the result: a fresh entry is returned,
                // and a stale one gives null at once.
                if(kurssit[i].periodi == periodi && kurssit[i].lukuvuosi == lukuvuosi){
                    long eletty_aika_min = (Calendar.getInstance().getTimeInMillis() - kurssit[i].timestamp) / (60*1000);
                    
                    if(eletty_aika_min < VANH_AIKA){
                    	  System.out.println("[DEBUG_KATA]: TietokantaCache.haeKurssit: palautetaan kurssidata.");
                    	  return kurssit[i].data;
                    }
                    else{// data on vanhentunut: palautetaan null, jolloin tehdään uusi tietokantakysely
                       System.out.println("[DEBUG_KATA]: TietokantaCache.haeKurssit: Data vanhentunut, palautetaan null.");
                        return null;
                    }
                }
            }
        }
        System.out.println("[DEBUG_KATA]: TietokantaCache.haeKurssit: Dataa ei löytynyt, palautetaan null.");
        return null;
    }


    public static void asetaKurssit(int periodi, int lukuvuosi, ArrayList<Kurssi> kurssit){
    	
    	Calendar cal = Calendar.getInstance();
    	String teksti = cal.get(Calendar.HOUR)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
    	System.out.println("[DEBUG_KATA](" + teksti + "): TietokantaCache.asetaKurssit metodissa..");

        for(int i=0; i<CACHE_SIZE; i++){
            // An existing entry for the key is replaced with a new timestamp whether or not it had
            // expired.
            if(TietokantaCache.kurssit[i] != null)
                if(TietokantaCache.kurssit[i].periodi == periodi
                        && TietokantaCache.kurssit[i].lukuvuosi == lukuvuosi){
                    //PÄIVITETÄÄN VANHENEVAA DATAA:
                    TietokantaCache.kurssit[i] = new KurssiTallenne(
                            periodi,
                            lukuvuosi,
                            Calendar.getInstance().getTimeInMillis(),
                            kurssit
                    );

                    return;
                }
        }

        // TÄHÄN TULLAAN VAIN JOS EI LÖYDETTY VANHENTUNUTTA TAI OLEMASSAOLEVAA DATAA
        // => LISÄTÄÄN UUSI DATA ENSIMMÄISEEN VAPAAseen PAIKKAAN (täydessä cachessa ei tallenneta)

        for(int i=0; i<CACHE_SIZE; i++){
            if(TietokantaCache.kurssit[i] == null){
                TietokantaCache.kurssit[i] = new KurssiTallenne(
                        periodi,
                        lukuvuosi,
                        Calendar.getInstance().getTimeInMillis(),
                        kurssit
                );
                return;
            }
        }
    }
}
