/*
 * Loads the concert list into a swipe-to-refresh list. The first load in onViewCreated and each
 * pull-to-refresh both go through getConcerts. There, isLoading drops any request made while one
 * is still pending. The response clears the flag, replaces the adapter data, and stops both the
 * swipe indicator and the progress bar.
 */
package com.evrelor.bravo.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evrelor.bravo.R
import com.evrelor.bravo.adapter.ConcertsAdapter
import com.evrelor.bravo.databinding.FragmentConcertsBinding
import com.evrelor.bravo.models.Concert
import com.evrelor.bravo.network.APIClient
import com.evrelor.bravo.network.APIResponse

import java.util.ArrayList

class ConcertsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var adapter: ConcertsAdapter? = null
    /**
     * True from the start of a request until its response arrives.
     */
    private var isLoading = false

    lateinit var binding: FragmentConcertsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConcertsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ConcertsAdapter(requireContext())

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapter
        binding.swipeLayout.setOnRefreshListener(this)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable: Drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!
        dividerItemDecoration.setDrawable(dividerDrawable)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // The bar is hidden in onResponse, or at once if a request is already pending.
        showProgressBar()
        getConcerts()
    }

    private fun getConcerts() {
        // A repeated request only hides the progress bar; the swipe spinner stays until the
        // pending response turns it off.
        if (isLoading) {
            hideProgressBar()
            return
        } else {
            isLoading = true
        }
        APIClient.shared.getConcerts(object : APIResponse<ArrayList<Concert>>() {
            override fun onResponse(result: ArrayList<Concert>) {
                isLoading = false
                // Replaces the whole list rather than merging with the previous result.
                adapter?.concerts = result
                adapter?.notifyDataSetChanged()
                binding.swipeLayout.isRefreshing = false
                hideProgressBar()
            }
        })
    }

    /**
     * Called by the swipe layout, which was given this listener in onViewCreated.
     */
    override fun onRefresh() {
        getConcerts()
    }
}
