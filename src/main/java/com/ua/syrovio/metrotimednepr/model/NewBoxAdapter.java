/*
 * Binds a list of NewsItemModel entries to list rows. Each row is inflated from list_item only
 * when no recycled view is offered, then filled with an image loaded through Picasso and with the
 * title, date and content text. The adapter keeps a reference to the caller's list rather than a
 * copy.
 */
package com.ua.syrovio.metrotimednepr.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ua.syrovio.metrotimednepr.R;

import java.util.ArrayList;

public class NewBoxAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<NewsItemModel> objects;

    public NewBoxAdapter(Context context, ArrayList<NewsItemModel> news) {
        ctx = context;
        objects = news;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // Reusing convertView avoids inflating a new row on each scroll. attachToRoot is false
        // because the list adds the returned view to the parent itself.
        if (view == null) {
            view = lInflater.inflate(R.layout.list_item, parent, false);
        }

        NewsItemModel p = getNewsItemModel(position);

// заполняем ImageView
        if ((p.getImageNewsItem()).equals("http://metro.dp.ua")) {
            Picasso.get()
                    .load(R.drawable.ic_launcher)
                    .into((ImageView) view.findViewById(R.id.newTitleImageView));
        } else {
            Picasso.get().load(p.getImageNewsItem()).into((ImageView) view.findViewById(R.id.newTitleImageView));
        }

// заполняем title новости
        ((TextView) view.findViewById(R.id.newTitleTextView)).setText(p.getTitleNewsItem());

// заполняем дату
        ((TextView) view.findViewById(R.id.newDtTextView)).setText(p.getDateTimeNewsItem());

// заполняем контент
        ((TextView) view.findViewById(R.id.newContentTextView)).setText(p.getContentNewsItem());

// заполняем линк
        ((TextView) view.findViewById(R.id.newMoreTextView)).setText("Источник: http://metro.dp.ua");

        return view;
    }

    /**
     * The cast always succeeds because getItem returns an element of the typed list.
     */
    NewsItemModel getNewsItemModel(int position) {
        return ((NewsItemModel) getItem(position));
    }

}
