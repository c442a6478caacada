/*
 * Binds day-by-day forecast rows into a list view. Each ModelClass_DayByDay passed to the typed
 * add is stored both in this adapter's own list and in the ArrayAdapter's storage, and the count
 * and item lookups read only the own list. For each position, getView reuses a recycled row or
 * inflates days_listlayout, keeps its child views in a DataHolder tag, then writes that day's
 * fields into them.
 */
package weather.world.accurateweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapterDays extends ArrayAdapter {
    /**
     * getCount and getItem read only this list, so only items added through
     * add(ModelClass_DayByDay) are counted and shown.
     */
    List list = new ArrayList();
    Context ctx;

    public CustomAdapterDays(Context context, int resource) {
        super(context, resource);
        ctx = context;
    }

    /**
     * Appends to both stores so they stay the same length; each call adds one more row, duplicates
     * included.
     */
    public void add(ModelClass_DayByDay object) {
        list.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHolder dataHolder;
        // A null convertView means no row can be recycled, so the layout is inflated and its views
        // looked up once.
        if(row == null){
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.days_listlayout,parent,false);
            dataHolder = new DataHolder();
            dataHolder.text_time = row.findViewById(R.id.days_day);
            dataHolder.text_mintemp = row.findViewById(R.id.days_mintemp);
            dataHolder.text_maxtemp = row.findViewById(R.id.days_maxtemp);
            dataHolder.text_summary = row.findViewById(R.id.days_sum);
            dataHolder.text_sunrise = row.findViewById(R.id.days_sunrise);
            dataHolder.text_sunset = row.findViewById(R.id.days_sunset);
            dataHolder.days_img = row.findViewById(R.id.days_img);

            // Tagging the holder lets recycled rows skip the findViewById calls in the else
            // branch.
            row.setTag(dataHolder);


        } else {
            dataHolder = (DataHolder)row.getTag();
        }
        ModelClass_DayByDay modelClass_dayByDay = (ModelClass_DayByDay)getItem(position);
        dataHolder.text_time.setText(modelClass_dayByDay.getTimeDays());
        // A min temperature of "12" is shown as "12°↓", and a max of "20" in the next line as
        // "20°↑".
        dataHolder.text_mintemp.setText(modelClass_dayByDay.getMinTemp()+"°↓");
        dataHolder.text_maxtemp.setText(modelClass_dayByDay.getMaxTemp()+"°↑");
        dataHolder.text_summary.setText(modelClass_dayByDay.getSummaryDays());
        dataHolder.text_sunrise.setText("Sunrise: "+modelClass_dayByDay.getSunriseTime());
        dataHolder.text_sunset.setText("Sunset: "+modelClass_dayByDay.getSunsetTime());
        // The int icon path is used as a drawable resource id.
        dataHolder.days_img.setImageResource(modelClass_dayByDay.getIconPathDays());


        return row;
    }

    static class DataHolder{
        TextView text_time ;
        TextView text_mintemp;
        TextView text_maxtemp;
        TextView text_summary ;
        TextView text_sunrise;
        TextView text_sunset ;
        ImageView days_img;
    }
}
