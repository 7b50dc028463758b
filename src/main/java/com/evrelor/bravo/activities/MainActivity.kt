/*
 * Hosts four pages in a ViewPager that is driven by a separate tab bar. It starts RadioService and
 * also binds to it between onStart and onStop. Once connected, it keeps the service in
 * radioService and broadcasts "service-changed" so that listeners can read it. radioService and
 * isServiceBound are public, and they are null and false before the first connection. The Live
 * page also receives the channels passed to setLiveChannel.
 */
package com.evrelor.bravo.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.evrelor.bravo.R
import com.evrelor.bravo.databinding.ActivityMainBinding
import com.evrelor.bravo.databinding.TabBarItemBinding
import com.evrelor.bravo.fragments.ChannelsFragment
import com.evrelor.bravo.fragments.ConcertsFragment
import com.evrelor.bravo.fragments.ContactsFragment
import com.evrelor.bravo.fragments.LiveFragment
import com.evrelor.bravo.models.Channel
import com.evrelor.bravo.radio.RadioService

/*
 * The app's one activity: a tab bar over the pager of the Live, Channels, Concerts and Contact
 * pages, bound to the RadioService whose players the pages use.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    private lateinit var tabBinding: TabBarItemBinding

    /**
     * Kept in its own field as well as in the list, so setLiveChannel can reach it directly
     * instead of looking it up in the fragment manager.
     */
    private val liveFragment = LiveFragment()
    private val fragments: List<Fragment> =
        listOf(liveFragment, ChannelsFragment(), ConcertsFragment(), ContactsFragment())

    var radioService: RadioService? = null
    var isServiceBound = false

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // as? gives null for a binder of any other type, which leaves isServiceBound false
            // instead of throwing.
            radioService = (service as? RadioService.RadioBinder)?.serviceInstance
            isServiceBound = radioService != null
            // The pages attach themselves to the service's players when they receive this.
            sendBroadcast(Intent("service-changed"))
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            radioService = null
            isServiceBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The tab bar's views are added to rootView here, after the layout's own children, which
        // is why the progress bar has to be raised just after.
        tabBinding = TabBarItemBinding.inflate(layoutInflater, binding.rootView)
        // Added after the tab bar, so the progress bar is drawn over it again.
        binding.progressBar.root.bringToFront()

        // Every page stays created, so the Channels page can hand the live channel over at once.
        binding.viewPager.offscreenPageLimit = fragments.size - 1
        // getItem hands out the instances built in the list, so pager position i always shows
        // fragments[i].
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = fragments[position]

            override fun getCount() = fragments.size
        }

        val tabs = listOf(tabBinding.liveLayout, tabBinding.channelsLayout,
            tabBinding.concertsLayout, tabBinding.contactLayout)
        // Tab i selects page i, so the order of these layouts must match the order of fragments.
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { selectTab(index) }
        }
        // Opens on the Live page and sets all four tab icons to match it.
        selectTab(0)

        // Started as well as bound, so the service keeps running when onStop unbinds it.
        startService(RadioService.newIntent(this))
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not running. serviceConnection's callback
        // arrives later, on the main thread.
        bindService(RadioService.newIntent(this), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        unbindService(serviceConnection)
        // Cleared here, because onServiceDisconnected is not called when the activity unbinds.
        isServiceBound = false
    }

    /**
     * Moves the pager to the page and gives only that index's tab its selected drawable. For
     * example, index 2 shows concerts_selected, and the other three tabs show their plain icons.
     */
    private fun selectTab(index: Int) {
        binding.viewPager.currentItem = index
        tabBinding.tabLive.setImageResource(if (index == 0) R.drawable.live_selected else R.drawable.live)
        tabBinding.tabChannels.setImageResource(if (index == 1) R.drawable.channels_selected else R.drawable.channels)
        tabBinding.tabConcerts.setImageResource(if (index == 2) R.drawable.concerts_selected else R.drawable.concerts)
        tabBinding.tabContact.setImageResource(if (index == 3) R.drawable.contact_selected else R.drawable.contact)
    }

    fun showProgressBar() {
        binding.progressBar.root.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        binding.progressBar.root.visibility = View.GONE
    }

    /**
     * Passes the channel to the Live page's fragment instance held in liveFragment.
     */
    fun setLiveChannel(channel: Channel) {
        liveFragment.setLiveChannel(channel)
    }
}
