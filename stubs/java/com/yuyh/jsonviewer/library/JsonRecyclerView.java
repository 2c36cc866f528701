/**
 * Stand-in for the yuyh JsonViewer library's JsonRecyclerView (not served by any registry): a RecyclerView that
 * shows the JSON text it is given, indented two spaces a level, one line a row in a monospace font. Text that is
 * not JSON is shown as it is.
 */
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonRecyclerView extends RecyclerView {

    private static final int INDENT_SPACES = 2;
    private static final float DEFAULT_TEXT_SIZE_SP = 12f;

    private final List<String> lines = new ArrayList<>();
    private final JsonLineAdapter adapter = new JsonLineAdapter();
    private float textSizeSp = DEFAULT_TEXT_SIZE_SP;

    public JsonRecyclerView(Context context) {
        this(context, null);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /** Shows this JSON text; null shows nothing. */
    public void bindJson(String json) {
        lines.clear();
        if (json != null) {
            lines.addAll(Arrays.asList(format(json).split("\n", -1)));
        }
        adapter.notifyDataSetChanged();
    }

    /** Text size of the rows, in sp. */
    public void setTextSize(float sizeSp) {
        textSizeSp = sizeSp;
        adapter.notifyDataSetChanged();
    }

    private static String format(String json) {
        try {
            Object value = new JSONTokener(json.trim()).nextValue();
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString(INDENT_SPACES);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(INDENT_SPACES);
            }
        } catch (JSONException e) {
            // Not JSON: shown as given.
        }
        return json;
    }

    private class JsonLineAdapter extends RecyclerView.Adapter<LineHolder> {

        @NonNull
        @Override
        public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain dark gray monospace line that does nothing when tapped, unlike
            // the library's viewer, which colors keys and values by type and lets a tap fold or
            // unfold an object or array.
            TextView view = new TextView(parent.getContext());
            view.setTypeface(Typeface.MONOSPACE);
            view.setTextColor(Color.DKGRAY);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LineHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LineHolder holder, int position) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            holder.text.setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }

    private static class LineHolder extends RecyclerView.ViewHolder {

        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
