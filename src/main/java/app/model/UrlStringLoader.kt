package app.model

import ed.n_2
import u50.v_2

class UrlStringLoader : Loader<v_2, String> {
    /**
     * The string form comes from v_2's toString; options are ignored.
     */
    override fun invoke(data: v_2, options: n_2): String = data.toString()
}
