/*
 * Record with final fields, pairing a course list with its period, academic year and timestamp.
 */
package valrofen;

import java.util.ArrayList;

public class KurssiTallenne {

	public final int periodi;
	public final int lukuvuosi;
	public final long timestamp;
	public final ArrayList<Kurssi> data;
	
	public KurssiTallenne( final int per, final int vuosi, final long aika, final ArrayList<Kurssi> dat )
	{
		periodi = per;
		lukuvuosi = vuosi;
		timestamp = aika;
		// Keeps the caller's list itself, so later changes to that list also show here.
		data = dat;
	}

	
	
}
