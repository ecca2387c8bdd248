/*
 * Builds the factory lambda for the confirm view model: the lazy owner is resolved only when the
 * lambda is called, and its default factory is used if it has one, else the fragment's.
 */
package room.block

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private inline fun Lazy<ViewModelStoreOwner>.FactoryProvider(fragment: Fragment): () -> ViewModelProvider.Factory =
    {
        value.run {
            if (this is HasDefaultViewModelProviderFactory) defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
            else fragment.defaultViewModelProviderFactory
        }
    }
