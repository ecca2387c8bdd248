/*
 * Orders file entries by ascending timestamp for collectFiles; any other element type makes the
 * casts throw ClassCastException.
 */
package app.download;

import java.util.Comparator;

public class SequenceComparator implements Comparator<Object>
{
	@Override
    public int compare( Object o1, Object o2 )
    {
		BattleType sf1 = (BattleType)o1;
		BattleType sf2 = (BattleType)o2;

		// Negative when o1 is earlier: timestamps 100 and 250 give -150.
		return sf1.timestamp - sf2.timestamp;
    }
}
