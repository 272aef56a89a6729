// Stand-in for the place search screen of Google's Places SDK
// (com.google.android.libraries.places.widget.AutocompleteActivity): an EditText and a ListView,
// built in code. Each change of the text asks the Places web service's text search for it, off the
// main thread, with the key given to Places.initialize; a tap on a result returns RESULT_OK with
// that place (read with Autocomplete.getPlaceFromIntent). A status other than OK or ZERO_RESULTS,
// or a failed request, returns RESULT_ERROR with the status in EXTRA_STATUS.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.Places;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;
    /**
     * The error status travels in this extra as a plain string; the Places SDK instead returns a
     * Status that is read with Autocomplete.getStatusFromIntent.
     */
    public static final String EXTRA_STATUS = "places.status";

    private static final String SEARCH_URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?query=%s&key=%s";

    /** A result row: its label and the result Intent that a tap returns. */
    private static class Row {
        final String label;
        final Intent data;

        Row(String label, Intent data) {
            this.label = label;
            this.data = data;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> fields;
    private EditText searchText;
    private ArrayAdapter<Row> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);

        searchText = new EditText(this);
        searchText.setSingleLine(true);
        searchText.setHint("Search");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<Row>());
        list.setAdapter(adapter);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, adapter.getItem(position).data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    private void search(final String query) {
        adapter.clear();
        if (query.isEmpty()) {
            return;
        }
        final String key = Places.getApiKey();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Row> rows = new ArrayList<>();
                String status;
                try {
                    JSONObject root = new JSONObject(get(String.format(SEARCH_URL,
                            URLEncoder.encode(query, "UTF-8"), URLEncoder.encode(key == null ? "" : key, "UTF-8"))));
                    status = root.getString("status");
                    if (status.equals("OK")) {
                        JSONArray results = root.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            rows.add(row(results.getJSONObject(i)));
                        }
                    }
                } catch (IOException | JSONException e) {
                    status = e.toString();
                }
                final String answer = status;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer to an older text is dropped.
                        if (isFinishing() || !query.equals(searchText.getText().toString().trim())) {
                            return;
                        }
                        if (answer.equals("OK") || answer.equals("ZERO_RESULTS")) {
                            adapter.clear();
                            adapter.addAll(rows);
                        } else {
                            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_STATUS, answer));
                            finish();
                        }
                    }
                });
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The row of one result; its Intent holds only the fields that the caller asked for. */
    private Row row(JSONObject result) throws JSONException {
        String name = result.optString("name");
        String address = result.has("formatted_address") ? result.getString("formatted_address") : result.optString("vicinity");
        Intent data = new Intent();
        if (fields.contains("ID")) {
            data.putExtra(Autocomplete.EXTRA_ID, result.optString("place_id"));
        }
        if (fields.contains("NAME")) {
            data.putExtra(Autocomplete.EXTRA_NAME, name);
        }
        if (fields.contains("ADDRESS")) {
            data.putExtra(Autocomplete.EXTRA_ADDRESS, address);
        }
        if (fields.contains("LAT_LNG") && result.has("geometry")) {
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            data.putExtra(Autocomplete.EXTRA_LAT, location.getDouble("lat"));
            data.putExtra(Autocomplete.EXTRA_LNG, location.getDouble("lng"));
        }
        return new Row(name + "\n" + address, data);
    }
}
