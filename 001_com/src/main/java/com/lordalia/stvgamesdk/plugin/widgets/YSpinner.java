/*
 * Spinner fed with a list of strings through a standard ArrayAdapter, with its own listener type
 * that receives the YSpinner itself rather than a plain AdapterView.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Spinner filled with a list of texts, reporting a choice together with the spinner that made it.
 */
public class YSpinner extends Spinner {

    public interface OnItemSelectedListener {
        void onItemSelected(YSpinner parent, int position, long id);
    }

    public YSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        // A new adapter on each call, so the whole item list is replaced.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * An overload, not an override: it takes this class's listener and wraps it in the platform
     * one.
     */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passes this spinner, so one listener can serve several spinners and tell them
                // apart.
                listener.onItemSelected(YSpinner.this, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
