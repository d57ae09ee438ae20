/*
 * Walks the user through picking a province, then a city, then a district, all in one ListView
 * whose list is swapped at each step. onCreate splits the saved area on spaces to mark the current
 * choices. The click handler then records the tap into the field for the current level and raises
 * level. After that it either loads the next list from AreaData or saves and finishes. An entry
 * ending in ">>" has a further level; any other entry, or a third pick, ends the walk. The level
 * field ties these steps together: recordSelection, loadAreas and isSelected all read it.
 */
package com.mivenor.hill.setting.setUserInfo.setUserInfoAcitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.activity2.SlipBaseActivity;
import com.mivenor.hill.setting.prefs.UserPrefs;
import com.mivenor.hill.setting.setUserInfo.area.AreaData;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 3级区域选择
 */
public class SetMyAreaActivity extends SlipBaseActivity{

    /**
     * Fetched lazily in loadAreas and closed in finishWithResult. It is set back to null there, so
     * a later loadAreas would fetch it again.
     */
    AreaData areaData;
    /**
     * Raw strings for the current level, shared with AreaAdapter; items may carry a trailing ">>".
     */
    private List areas;
    private AreaAdapter adapter;
    private ListView areaListView;

    /**
     * Current choice per level, held as plain names with no ">>". The fields are seeded from the
     * saved area and overwritten as the user taps, and nothing is stored until a final pick.
     */
    private String province = null;
    private String city = null;
    private String district = null;

    /**
     * level
     * 0 - level 1
     * 1 - level 2
     * 2 - level 3
     */
    private int level = 0;

    public static void start(Activity context, int requestCode) {
        Intent it = new Intent(context, SetMyAreaActivity.class);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = 0;
        setContentView(R.layout.act_set_my_info_area);
        areaListView = (ListView) findViewById(R.id.areaLV);
        // The saved area is space separated, e.g. "A B C" gives province A, city B and district C.
        // With fewer tokens, the remaining fields stay null.
        String area = UserPrefs.getUserArea();
        StringTokenizer st = new StringTokenizer(area, " ");
        if(st.hasMoreTokens()){
            province = st.nextToken();
        }
        if(st.hasMoreTokens()){
            city = st.nextToken();
        }
        if(st.hasMoreTokens()){
            district = st.nextToken();
        }
        loadAreas();
        adapter = new AreaAdapter();
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // recordSelection must run before level++ so the tap lands in the field of the
                // list it came from.
                String txt = (String) areas.get(position);
                recordSelection(txt);
                level++;
                // Example: at level 0, tapping "X>>" sets province X, level becomes 1 and
                // getCities(X) fills the list. Tapping the leaf "Y" then sets city Y, level
                // becomes 2, and the saved area is X, Y, null.
                boolean isLeaf = !txt.endsWith(">>");
                if (isLeaf || level > 2) {
                    // Levels below the final pick are not kept from the old area.
                    UserPrefs.setUserArea(province, level > 1 ? city : null, level > 2 ? district : null);
                    finishWithResult();
                } else {
                    // Replacing areas alone does not refresh the ListView; notifyDataSetChanged
                    // makes the adapter redraw from the new list.
                    loadAreas();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Strips ">>" and stores the name in the field for the current level; a level outside 0 to 2
     * stores nothing.
     */
    private String recordSelection(String txt){
        txt = txt.replace(">>", "");
        switch (level){
            case 0:
                province = txt;
                break;
            case 1:
                city = txt;
                break;
            case 2:
                district = txt;
                break;
        }
        return txt;
    }

    /**
     * Fills areas from AreaData for the current level, using the province and city already
     * recorded as keys.
     */
    private void loadAreas(){
        if (areaData == null) {
            areaData = AreaData.getInstance();
        }
        switch (level){
            case 0:
                areas = areaData.getProvinces();
                break;
            case 1:
                areas = areaData.getCities(province);
                break;
            case 2:
                areas = areaData.getDistricts(province, city);
                break;
        }
    }

    /**
     * True when txt equals the remembered choice for the current level, so earlier choices are
     * marked when each list is shown. txt must already have ">>" removed.
     */
    private boolean isSelected(String txt){
        switch (level){
            case 0:
                if(txt.equals(province)){
                    return true;
                }
                break;
            case 1:
                if(txt.equals(city)){
                    return true;
                }
                break;
            case 2:
                if(txt.equals(district)){
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back at any level returns RESULT_OK without writing UserPrefs, so picks made so far in
        // this screen are dropped.
        finishWithResult();
    }

    /**
     * Releases AreaData before finishing. The result Intent carries no extras; the chosen area is
     * only in UserPrefs.
     */
    private void finishWithResult() {
        areaData.close();
        areaData = null;
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 城市列表适配器
     */
    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The display text drops ">>"; the marker only decides whether the next-level view is
            // shown.
            String txt = (String) getItem(position);
            boolean isLeaf = !txt.endsWith(">>");
            if (!isLeaf) {
                txt = txt.replace(">>", "");
            }
            AreaViewHolder holder = null;
            // Inflates once per row view and caches its three TextViews in a holder stored as the
            // tag; reused views take the holder back from getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.act_set_my_info_item_area, null);
                holder = new AreaViewHolder();
                holder.valueView = (TextView)convertView.findViewById(R.id.item_area_value);
                holder.selectedView = (TextView)convertView.findViewById(R.id.item_area_selected);
                holder.nextView = (TextView)convertView.findViewById(R.id.item_area_next);
                convertView.setTag(holder);
            } else {
                holder = (AreaViewHolder)convertView.getTag();
            }
            holder.valueView.setText(txt);
            // Visibility is set in both branches because a reused row may still carry the state of
            // another item.
            if(isSelected(txt)){
                holder.selectedView.setVisibility(View.VISIBLE);
            }else{
                holder.selectedView.setVisibility(View.GONE);
            }
            if(isLeaf){
                holder.nextView.setVisibility(View.GONE);
            }else{
                holder.nextView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class AreaViewHolder {
            TextView valueView;
            TextView selectedView;
            TextView nextView;
        }

    }

}
