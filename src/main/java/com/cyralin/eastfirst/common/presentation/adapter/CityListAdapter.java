/*
 * Binds a list of CityModel entries to rows that show the city name above a divider, choosing
 * colors on each bind from the global night-mode flag.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CityListAdapter extends BaseAdapter {

    /**
     * 城市数据源
     */
    private List<CityModel> cities;
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<CityModel> cities) {
        inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder = null;
        // Recycled rows reuse the CityHolder stored as the view's tag, which avoids repeated
        // findViewById lookups.
        if (convertView == null) {
            holder = new CityHolder();
            convertView = inflater.inflate(R.layout.item_city_list, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        holder.cityName.setText(cities.get(position).getCity());

        // Text color and divider are reapplied on every bind, because a recycled row may still
        // carry the other theme.
        if (AppState.nightMode) {
            holder.cityName
                    .setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_night));
            holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            holder.cityName
                    .setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day));
            holder.line.setBackgroundResource(R.drawable.line_backgroud);
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class CityHolder {
        TextView cityName;
        View line;
    }
}
