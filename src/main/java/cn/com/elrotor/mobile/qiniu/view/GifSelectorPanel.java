/*
 * Shows a horizontal strip of GIF entries and reports the chosen entry's URL to a listener. The
 * constructor inflates the panel layout into the panel, then gives the RecyclerView a horizontal
 * linear layout manager and an adapter. The adapter makes one row per entry in the fixed name list
 * and builds each row's URL from Config.gifBaseUrl, the name and ".gif". Tapping a row's icon
 * passes that URL to whatever listener is set at tap time.
 */
package cn.com.elrotor.mobile.qiniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.elrotor.mobile.qiniu.common.Config;
import cn.com.elrotor.mobile.qiniu.short_video.R;

import com.bumptech.glide.Glide;

public class GifSelectorPanel extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Fixed, shared by all panels; its order is the display order and its length is the item
     * count.
     */
    private static String[] gifNames = new String[]{"test", "watermark"};

    /**
     * May stay null, in which case taps do nothing; it can be set after construction because it is
     * read only when a tap happens.
     */
    private OnGifSelectedListener listener;

    private Context context;

    public void setOnGifSelectedListener(OnGifSelectedListener listener) {
        this.listener = listener;
    }

    public GifSelectorPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this panel as the root attaches the layout to the panel and returns the
        // panel itself, so the lookup below searches inside the panel.
        View view = inflater.inflate(R.layout.panel_image_selector, this);
        recyclerView = view.findViewById(R.id.recycler_paint_image);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        GifListAdapter adapter = new GifListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);

            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
        }

        public ImageView iconView;
        public TextView nameView;
    }

    private class GifListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            return gifNames.length;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // For the name "test", the URL is Config.gifBaseUrl followed by "test.gif"; the same
            // string is loaded into the icon and later sent to the listener.
            String url = Config.gifBaseUrl + gifNames[position] + ".gif";

            holder.nameView.setText(gifNames[position]);
            Glide.E(context)
                    .b(url)
                    .m1(holder.iconView);

            // Holders are recycled, so the click handler is set again on every bind to capture the
            // URL for the current position rather than an old one.
            holder.iconView.setOnClickListener(v -> onGifClick(url, v));
        }

        private void onGifClick(String url, View v) {
            if (GifSelectorPanel.this.listener != null) {
                GifSelectorPanel.this.listener.onGifSelected(url);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int layoutId = R.layout.filter_item;
            LayoutInflater inflater = LayoutInflater.from(context);
            boolean shouldAttachToParentImmediately = false;

            // Not attached here because the RecyclerView adds the item view itself; attaching now
            // would add it twice.
            View view = inflater.inflate(layoutId, parent, shouldAttachToParentImmediately);
            ItemViewHolder viewHolder = new ItemViewHolder(view);

            return viewHolder;
        }
    }

    public interface OnGifSelectedListener {
        void onGifSelected(String url);
    }
}
