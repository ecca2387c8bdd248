package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.n;

/**
 * Reader for the private "Pref" file; hasLaunched reads false until something writes it true.
 */
public final class Pref_
    extends n
{


    public Pref_(Context context) {
        super(context.getSharedPreferences("Pref", Context.MODE_PRIVATE));
    }

    public Pref_$PrefEditor_ edit() {
        return new Pref_$PrefEditor_(getSharedPreferences());
    }

    public d hasLaunched() {
        return booleanField("hasLaunched", false);
    }

}
