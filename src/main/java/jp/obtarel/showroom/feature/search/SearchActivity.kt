package jp.obtarel.showroom.feature.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import app.core.shared.data.remote.source.url.WebUrls
import app.core.shared.databinding.ActivitySearchBinding
import app.core.shared.ui.web.SRWebViewFragment
import app.core.shared.ui.web.SRWebViewFragment_
import jp.obtarel.showroom.base.BaseActionBarActivity

class SearchActivity : BaseActionBarActivity() {

    private val binding: ActivitySearchBinding by lazy {
        ActivitySearchBinding.inflate(LayoutInflater.from(this))
    }

    private lateinit var webViewFragment: SRWebViewFragment

    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    override fun onBackPressed() {
        // When the fragment reports it handled back, the activity stays open; otherwise the normal
        // back behaviour applies.
        if (webViewFragment.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setUpActionBar(null, toolbar)
        // The toolbar's navigation button takes the same path as the system back key.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        supportActionBar?.run {
            s(true)
            y(true)
        }

        val url = WebUrls.getUrl(WebUrls.Page.SEARCH)

        // 既にタグ付きのFragmentがあれば再利用し、なければ生成する
        webViewFragment =
            (supportFragmentManager.findFragmentByTag("StoreFragment") as SRWebViewFragment?) ?: SRWebViewFragment_.builder()
                .enabled(false)
                .pageUrl(url)
                .build()
        // The tag must match the lookup above, so a fragment restored after recreation is reused
        // rather than added twice.
        showFragment(webViewFragment, "StoreFragment")
    }

    companion object {

        fun createIntent(
            context: Context,
        ) = Intent(
            context,
            SearchActivity::class.java,
        )
    }
}
