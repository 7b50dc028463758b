/*
 * Lists the streams by name so the listener can pick a station. A row is bold when its URL equals
 * the app's current stream URL. Tapping a row asks MainActivity to change station and then rebinds
 * every row, so the bold mark can move to the new stream.
 */
package co.taltevio.narodni.streams;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import co.taltevio.narodni.R;
import co.taltevio.narodni.model.StreamModel;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.activities.MainActivity;

/**
 * The streams of the radio screen's bottom sheet; choosing one changes the station. The current
 * stream is shown in bold.
 */
public class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.StreamViewHolder> {

    private final List<StreamModel> mStreamList;

    public StreamAdapter(List<StreamModel> streamList) {
        mStreamList = streamList;
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream, parent, false);
        return new StreamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StreamViewHolder holder, int position) {
        final StreamModel stream = mStreamList.get(position);
        // equals is called on the stream's URL, so a null current URL, when no stream has been
        // chosen yet, leaves every row in normal weight.
        boolean isCurrent = stream.getStreamUrl().equals(NarodniApp.getInstance().getCurrentStreamUrl());
        holder.mTextName.setText(stream.getName());
        holder.mTextName.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) v.getContext()).changeStation(stream.getStreamUrl());
                // A full refresh, because the position of the previously bold row is not kept. The
                // rebind reads getCurrentStreamUrl again, so the bold mark moves only if
                // changeStation has stored the new URL by the time the rows are rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStreamList.size();
    }

    static class StreamViewHolder extends RecyclerView.ViewHolder {
        final TextView mTextName;

        StreamViewHolder(View itemView) {
            super(itemView);
            mTextName = itemView.findViewById(R.id.textStreamName);
        }
    }
}
