/*
 * Shows the search web page in an SRWebViewFragment under a toolbar, and delegates NavigationHost
 * to MainShellLinks. onCreate sets the helpers, calls super, sets the layout and toolbar, and
 * builds the search URL. It then reuses the fragment tagged "StoreFragment" or creates one with
 * that URL and puts it into R.id.container. Back presses, including the toolbar's navigation icon,
 * go to the fragment first and reach the activity only when the fragment does not handle them.
 */
package jp.obtarel.showroom.feature.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.databinding.ActivitySearchBinding
import app.navigation2.MainShellLinks
import app.navigation2.NavigationHost
import app.net.ServerConfig
import jp.obtarel.showroom.R
import jp.obtarel.showroom.base.BaseActionBarActivity
import jp.obtarel.showroom.feature.navigation.SRWebViewFragment
import jp.obtarel.showroom.helper.BasicActivityHelper_
import jp.obtarel.showroom.helper.BasicHelper_

// The search page's links into the app (showroom:///room ...) open in the newer shell.
class SearchActivity : BaseActionBarActivity(), NavigationHost by MainShellLinks {

    /**
     * Inflated on first access, so setContentView and getToolbar share one binding instance.
     */
    private val binding: ActivitySearchBinding by lazy {
        ActivitySearchBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Assigned in onCreate, so onBackPressed relies on onCreate having run first.
     */
    private lateinit var webViewFragment: SRWebViewFragment

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun addSupportFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag).commit()
    }

    override fun onBackPressed() {
        // A true result means the fragment consumed the press and the activity stays open.
        if (webViewFragment.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base reads its helpers in onCreate; no generated subclass sets them for this screen.
        helper = BasicHelper_.getInstance_(this)
        activityHelper = BasicActivityHelper_.getInstance_(this)
        // Helpers must be assigned before this call, because the base reads them in its onCreate.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolBar(null, toolbar)
        // Sends toolbar navigation clicks through onBackPressed, so the fragment gets the first
        // chance to handle them.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // Built on every onCreate but used only when no tagged fragment exists; a restored
        // fragment keeps the pageUrl from its original arguments.
        val url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.SEARCH)

        // 既にタグ付きのFragmentがあれば再利用し、なければ生成する
        webViewFragment =
            (supportFragmentManager.findFragmentByTag("StoreFragment") as SRWebViewFragment?)
                ?: SRWebViewFragment().apply { arguments = bundleOf("pageUrl" to url) }
        // On recreation this replaces the container with the restored fragment itself under the
        // same tag, so a second instance is never created.
        addSupportFragment(webViewFragment, "StoreFragment")
    }

    companion object {

        /**
         * Carries no extras, because the screen always loads the fixed SEARCH endpoint.
         */
        fun createIntent(
            context: Context,
        ) = Intent(
            context,
            SearchActivity::class.java,
        )
    }
}
