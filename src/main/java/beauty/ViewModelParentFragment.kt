package beauty

import androidx.fragment.app.Fragment

/** The fragment whose view model store the beauty and filter sheets below it share. */
abstract class ViewModelParentFragment : Fragment()
