/*
 * Feeds a list of strings to a spinner-style view. getView shows the closed row with each string
 * in nav_list_item's title field, and getDropDownView shows the open list with nav_dropdown_item's
 * date field. The list is read by position, and both view methods inflate a new row for each call.
 */
package com.garvevex.familyagecalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NavListAdapter extends BaseAdapter {
        Context context;
        /**
         * Held by reference rather than copied, so the caller's list and this adapter share the
         * same entries.
         */
        ArrayList<String> items;
        LayoutInflater inflater;

        public NavListAdapter(Context ctx, ArrayList<String> itemList) {
            context = ctx;
            items = itemList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, so ids change if the list is reordered.
            return i;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // The inflater is fetched on every call. The field only carries the latest one between
            // calls.
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent but not attached (false), so the caller can add the view
            // itself.
            final View mySpinner = inflater.inflate(R.layout.nav_dropdown_item, prnt,
                    false);

            TextView tv1 = (TextView) mySpinner.findViewById(R.id.date);
            tv1.setText(items.get(position));

            return mySpinner;
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            // This uses the same inflate-and-fill pattern as the dropdown, but with the
            // collapsed-row layout and the title TextView.
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View mySpinner = inflater.inflate(R.layout.nav_list_item, prnt,
                    false);

            TextView tv1 = (TextView) mySpinner.findViewById(R.id.title);
            tv1.setText(items.get(pos));

            return mySpinner;
        }
    }
