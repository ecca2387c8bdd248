package room.block

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the view model store owner.
private inline val Fragment.ownerProducer: () -> Fragment
    get() = {
        this
    }
