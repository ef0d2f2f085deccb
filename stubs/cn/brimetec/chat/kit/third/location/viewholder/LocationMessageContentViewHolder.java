// Stand-in for the IM UI kit's LocationMessageContentViewHolder (kit source not in the first
// commit). Location rendering is a device service: the row shows just its layout.
package cn.brimetec.chat.kit.third.location.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LocationMessageContentViewHolder extends RecyclerView.ViewHolder {

    public LocationMessageContentViewHolder(View itemView) {
        super(itemView);
    }
}
