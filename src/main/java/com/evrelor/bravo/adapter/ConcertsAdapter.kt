/*
 * Lists concerts in a RecyclerView, and each row shows a title and an image loaded by Picasso.
 * Every row uses the same layout, and setData fills it. Tapping a row opens the concert's URL
 * through an ACTION_VIEW intent.
 */
package com.evrelor.bravo.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evrelor.bravo.R
import com.evrelor.bravo.models.Concert
import com.squareup.picasso.Picasso

class ConcertsAdapter(private var context : Context) : RecyclerView.Adapter<ConcertsAdapter.ConcertsViewHolder>() {

    var concerts : ArrayList<Concert> = arrayListOf()

    override  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcertsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.concert_item, parent, false)
        return ConcertsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConcertsViewHolder, position: Int) {
        val concert : Concert = concerts[position]
        holder.setData(concert)
        // A new listener is set on each bind, replacing the one from the row's earlier use. Any
        // exception from parsing the URL or starting the activity is caught, so the tap just does
        // nothing. One example is when no app can open the URL.
        holder.view.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(concerts[position].url))
                context.startActivity(intent)
            }
            catch (_: Exception){}
        }
    }

    override fun getItemCount(): Int {
        return concerts.size
    }

    inner class ConcertsViewHolder(internal var view : View) : RecyclerView.ViewHolder(view) {
        internal fun setData(concert: Concert){
            val title = view.findViewById<TextView>(R.id.title)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            // fit() scales the image to the ImageView's measured size. centerCrop() fills the view
            // and cuts off the overflow.
            Picasso.get().load(concert.imageUrl).fit().centerCrop().into(imageView);
            title.text = concert.title
        }
    }
}
