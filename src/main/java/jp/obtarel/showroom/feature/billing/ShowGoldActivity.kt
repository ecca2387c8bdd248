/*
 * Opens the gold purchase screen and keeps its toolbar's navigation in step with the fragment back
 * stack. The static start method leaves null contexts and activities that are finishing or
 * destroyed alone. onCreate sets the helpers, inflates the layout, binds the toolbar and registers
 * a back stack listener. Each fragment passed to addSupportFragment replaces the container, and
 * each stack change reruns updateNavigation.
 */
package jp.obtarel.showroom.feature.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import jp.obtarel.showroom.R
import jp.obtarel.showroom.helper.BasicActivityHelper_
import jp.obtarel.showroom.helper.BasicHelper_

@AndroidEntryPoint
class ShowGoldActivity : Hilt_ShowGoldActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            if (context == null) return
            // Skip starting from an activity that is going away
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return
                }
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(context.applicationContext, ShowGoldActivity::class.java)
            // A non-activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK
            // to start the activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate, so getToolbar throws if it is called before then.
     */
    private lateinit var toolbar: Toolbar

    override fun getToolbar(): Toolbar {
        return toolbar
    }

    // Stacked on the back stack, so updateNavigation shows up navigation while it is open.
    override fun addSupportFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base reads its helpers in onCreate; no generated subclass sets them for this screen.
        helper = BasicHelper_.getInstance_(this)
        activityHelper = BasicActivityHelper_.getInstance_(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_gold)

        toolbar = findViewById(R.id.toolbar)
        setupToolbar()

        // Runs after each commit or pop, for example adding one fragment gives count 1 and up
        // navigation, and popping it gives 0 and the close icon again.
        supportFragmentManager.addOnBackStackChangedListener { updateNavigation() }
    }

    fun setupToolbar() {
        val title = getString(R.string.L_GOLD_BUY)
        setupToolBar(title, toolbar)
        // Back pops the top stacked fragment if there is one, otherwise it finishes the activity.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Called once here because the listener only reacts to later stack changes.
        updateNavigation()
    }

    // Close icon on the root screen, action bar up navigation once fragments are stacked
    fun updateNavigation() {
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) {
            toolbar.setNavigationIcon(R.drawable.ic_close)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                setHomeButtonEnabled(false)
            }
        } else {
            toolbar.navigationIcon = null
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                setDisplayShowHomeEnabled(false)
            }
        }
    }
}
