/*
 * Binds hour-by-hour forecast rows into a list view in the same way as the day adapter. Items go
 * through the typed add into both its own list and the ArrayAdapter storage, and getView recycles
 * rows through a DataHolder tag. Each row shows only the time, icon and temperature of its
 * ModelClass_HourByHour.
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

public class CustomAdapterHour extends ArrayAdapter {
    /**
     * getCount and getItem read this list, so only items added through add(ModelClass_HourByHour)
     * appear.
     */
    List list = new ArrayList();
    Context ctx;

    public CustomAdapterHour(Context context, int resource) {
        super(context, resource);
        ctx = context;
    }

    public void add(ModelClass_HourByHour object) {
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
        // Inflate and look up the child views only when no recycled row is given; otherwise reuse
        // the holder stored in its tag.
        if(row == null){
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.hour_listlayout,parent,false);
            dataHolder = new DataHolder();
            dataHolder.text_time = row.findViewById(R.id.text_time);
            dataHolder.text_temp = row.findViewById(R.id.text_temp);
            dataHolder.hour_img = row.findViewById(R.id.hour_img);

            row.setTag(dataHolder);


        } else {
            dataHolder = (DataHolder)row.getTag();
        }
        ModelClass_HourByHour modelClass_hourByHour = (ModelClass_HourByHour)getItem(position);
        dataHolder.text_time.setText(modelClass_hourByHour.getTime());
        dataHolder.hour_img.setImageResource(modelClass_hourByHour.getIcon());
        // A temperature of "18" is shown as "18°".
        dataHolder.text_temp.setText(modelClass_hourByHour.getTemperature()+"°");


        return row;
    }

    static class DataHolder{
        TextView text_time ;
        TextView text_temp;
        ImageView hour_img;

    }
}
