/*
 * Opens the screen that matches a grid tile's tag_type and passes tag_actual_id in the extra that
 * screen reads. Demand and LiveList open the video list with the type as a string. Video and Live
 * open a player with Id and a VideoDao type. Special opens the special page with its id, and
 * Personal opens the personal page without extras. Any other type does nothing.
 */
package com.teltaria.esportsgo.settings;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.teltaria.esportsgo.R;
import com.teltaria.esportsgo.activity.MediaPlayerActivity;
import com.teltaria.esportsgo.activity.MediaPlayerActivityTencent;
import com.teltaria.esportsgo.activity.PersonalActivity;
import com.teltaria.esportsgo.activity.SpecialActivity;
import com.teltaria.esportsgo.activity.VideoListActivity;
import com.teltaria.esportsgo.videolist.VideoDao;

class GridItemClickListener implements View.OnClickListener {
    final GridFragment fragment;

    GridItemClickListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 实现点击动作,点击后根据type实现跳转，并传递相应Extra
        if (view.getTag(R.id.tag_type).equals("Demand")) {
            Intent intent = new Intent(fragment.getActivity(), VideoListActivity.class);
            intent.putExtra("Type", "Demand");
            intent.putExtra("Tag", (int) view.getTag(R.id.tag_actual_id));
            fragment.startActivity(intent);
        } else if (view.getTag(R.id.tag_type).equals("LiveList")) {
            Intent intent = new Intent(fragment.getActivity(), VideoListActivity.class);
            intent.putExtra("Type", "LiveList");
            intent.putExtra("Tag", (int) view.getTag(R.id.tag_actual_id));
            fragment.startActivity(intent);
        } else if (view.getTag(R.id.tag_type).equals("Video")) {
            // A null source type shows source_error. The value "1" picks MediaPlayerActivity and
            // any other value picks MediaPlayerActivityTencent; both are sent as TYPE_DEMAND.
            if (view.getTag(R.id.tag_para) == null) {
                Toast.makeText(fragment.getActivity(), R.string.source_error, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent;
                if (view.getTag(R.id.tag_para).equals("1"))
                    intent = new Intent(fragment.getActivity(), MediaPlayerActivity.class);
                else
                    intent = new Intent(fragment.getActivity(), MediaPlayerActivityTencent.class);
                intent.putExtra("Id", (int) view.getTag(R.id.tag_actual_id));
                intent.putExtra("Type", VideoDao.TYPE_DEMAND);
                fragment.startActivity(intent);
            }
        } else if (view.getTag(R.id.tag_type).equals("Live")) {
            // Live tiles always use MediaPlayerActivity, whatever their source type.
            Intent intent = new Intent(fragment.getActivity(), MediaPlayerActivity.class);
            intent.putExtra("Id", (int) view.getTag(R.id.tag_actual_id));
            intent.putExtra("Type", VideoDao.TYPE_LIVE);
            fragment.startActivity(intent);
        } else if (view.getTag(R.id.tag_type).equals("Special")) {
            Intent intent = new Intent(fragment.getActivity(), SpecialActivity.class);
            intent.putExtra("specialId", (int) view.getTag(R.id.tag_actual_id));
            fragment.startActivity(intent);
        } else if (view.getTag(R.id.tag_type).equals("Personal")) {
            Intent intent = new Intent(fragment.getActivity(), PersonalActivity.class);
            fragment.startActivity(intent);
        }
    }
}
