package com.blogspot.norroren.xbandradar;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blogspot.norroren.googlemap.XBandAreaType;

/**
 * Area list of the main screen. Row i is XBandAreaType.values()[i], so area_names lists the
 * areas in declaration order; a tap is handed to the hosting activity.
 */
public class ZoneSelectFragment extends ListFragment {
    public interface OnArticleSelectedListener {
        void showRadarMapActivity(XBandAreaType area);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.area_names,
                android.R.layout.simple_list_item_1));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnArticleSelectedListener) getActivity())
                .showRadarMapActivity(XBandAreaType.values()[position]);
    }
}
