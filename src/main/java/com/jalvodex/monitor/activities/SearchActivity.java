/*
 * Lets the user search for an address and pick one, returned as EXTRA_ADDRESS with RESULT_OK, or
 * leave with RESULT_CANCELED through the back button. Typing more than two characters starts
 * SearchService with the text, and its replies come back as broadcasts to SearchResponseReceiver,
 * which fills the suggestion list or hands a resolved place back to onAddressClick. A CursorLoader
 * reloads up to 30 recent picks from the AddressHistoryContract provider on each resume into a
 * second list. A pick that has coordinates is stored in that history by place_id and returned; one
 * without coordinates is first resolved through the service.
 */
package com.jalvodex.monitor.activities;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.database.contracts.AddressHistoryContract;
import com.jalvodex.monitor.services.SearchService;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;
import com.jalvodex.monitor.view.DividerItemDecoration;
import com.jalvodex.monitor.view.adapters.AddressAdapter;

import java.util.ArrayList;
import java.util.Date;

public class SearchActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, AddressAdapter.AddressAdapterListener, View.OnClickListener {

    private EditText etSearch;
    private RecyclerView rvAddresses;
    private RecyclerView rvAddressesHistory;

    /**
     * Key for the picked AddressItem in the result intent.
     */
    public static String EXTRA_ADDRESS = "extra_string";

    private AddressAdapter adapter;
    private AddressAdapter adapterHistory;

    /**
     * Both lists are cleared and refilled in place, then their adapter is notified, rather than
     * being replaced.
     */
    private ArrayList<AddressItem> addressItems = new ArrayList<>();
    private ArrayList<AddressItem> addressHistoryItems = new ArrayList<>();

    private SearchResponseReceiver searchResponseReceiver;
    private View ivClose;

    private View containerAddressHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // The action string must match the one checked in SearchResponseReceiver.onReceive.
        IntentFilter filter = new IntentFilter("com.jalvodex.monitor.search.notification");
        searchResponseReceiver = new SearchResponseReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, searchResponseReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        containerAddressHistory = findViewById(R.id.containerAddressHistory);
        findViewById(R.id.ivBack).setOnClickListener(this);

        // One decoration instance is shared by both lists.
        DividerItemDecoration itemDecor = new DividerItemDecoration(this);

        rvAddresses = findViewById(R.id.rvAddresses);
        rvAddresses.setLayoutManager(new LinearLayoutManager(this));
        rvAddresses.scrollToPosition(0);
        rvAddresses.addItemDecoration(itemDecor);
        adapter = new AddressAdapter(this, addressItems);
        rvAddresses.setAdapter(adapter);

        rvAddressesHistory = findViewById(R.id.rvAddressesHistory);
        rvAddressesHistory.setLayoutManager(new LinearLayoutManager(this));
        rvAddressesHistory.scrollToPosition(0);
        rvAddressesHistory.addItemDecoration(itemDecor);
        adapterHistory = new AddressAdapter(this, addressHistoryItems);
        rvAddressesHistory.setAdapter(adapterHistory);

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least three characters: typing "ab" sends nothing, "abc" sends a
                // request, and each further keystroke sends another.
                if (s.length() > 2) {
                    getSuggestionList(s.toString());
                }

                // The clear button shows whenever there is any text, including one or two
                // characters that start no search.
                ivClose.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With nothing focused, a new View stands in so there is still a window token to pass.
        if (view == null) {
            view = new View(this);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // restartLoader reruns the history query on every resume rather than reusing the previous
        // result.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(searchResponseReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishCanceled();
                break;
            case R.id.ivClose:
                onResetInput();
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The sort order string also carries the limit, giving the 30 newest entries by date,
        // newest first.
        return new CursorLoader(this,
                AddressHistoryContract.CONTENT_URI,
                AddressHistoryContract.PROJECTION,
                null,
                null,
                "date DESC " + " LIMIT 30");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each load replaces the whole list; the fresh cursor starts before its first row, so
        // moveToNext visits every row.
        addressHistoryItems.clear();

        while (data.moveToNext()) {
            AddressItem item = AddressHistoryContract.createAddressItemFromCursor(data);
            addressHistoryItems.add(item);
        }

        if (adapterHistory != null) {
            adapterHistory.notifyDataSetChanged();
        } else {
            adapterHistory = new AddressAdapter(this, addressHistoryItems);
            rvAddressesHistory.setAdapter(adapterHistory);
        }

        // The history section is hidden when the query returns no rows.
        containerAddressHistory.setVisibility(addressHistoryItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapterHistory != null) {
            addressHistoryItems.clear();
            adapterHistory.notifyDataSetChanged();
        }
    }

    /**
     * Results do not return here; SearchService reports them by broadcast to
     * SearchResponseReceiver.
     */
    private void getSuggestionList(String inputText) {
        Intent intent = new Intent(this, SearchService.class);
        intent.setAction("get_suggestion_list");
        intent.putExtra("extra_text_input", inputText);
        startService(intent);
    }

    private void getAddressDetail(AddressItem item) {
        Intent intent = new Intent(this, SearchService.class);
        intent.setAction("get_address_detail");
        intent.putExtra("extra_address_item", item);
        startService(intent);
    }

    /**
     * setText("") fires onTextChanged with length 0, which hides the clear button and starts no
     * search; the suggestions are then emptied.
     */
    private void onResetInput(){
        etSearch.setText("");
        addressItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both coordinates must be non-zero to count as resolved, so a point with a latitude or
     * longitude of exactly 0 is sent for detail instead; a detail reply comes back here through
     * successGetPlace.
     */
    @Override
    public void onAddressClick(AddressItem item) {
        if (item.latitude != 0 && item.longitude != 0) {
            saveAddressHistory(item);
            finishOk(item);
        } else {
            getAddressDetail(item);
        }
    }

    /**
     * Works as an upsert: update the row with this place_id, and insert only when the update
     * matched no row, so a place appears once; the date is set to now so it sorts first in the
     * history.
     */
    private void saveAddressHistory(AddressItem item) {
        ContentValues values = new ContentValues();
        values.put("place_id", item.place_id);
        values.put("main_text", item.structured_formatting.main_text);
        values.put("secondary_text", item.structured_formatting.secondary_text);
        values.put("latitude", item.latitude);
        values.put("longitude", item.longitude);
        values.put("date", new Date().getTime());

        int count = getContentResolver().update(
                AddressHistoryContract.CONTENT_URI
                , values
                , "place_id = ?"
                , new String[]{item.place_id});

        if(count == 0){
            getContentResolver().insert(
                    AddressHistoryContract.CONTENT_URI
                    , values);
        }
        // Notifying the URI lets observers of the history content, such as the CursorLoader,
        // reload.
        getContentResolver().notifyChange(AddressHistoryContract.CONTENT_URI, null);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and may change the lists
     * and adapters directly.
     */
    private class SearchResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null &&
                    action.equals("com.jalvodex.monitor.search.notification")) {
                // The type extra picks the outcome; the two error types only show a toast and
                // leave both lists untouched.
                SearchService.AlertType type = (SearchService.AlertType) intent.getSerializableExtra("com.jalvodex.monitor.search.notification.type");
                switch (type){
                    case error:
                        Toast.makeText(SearchActivity.this, getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
                        break;
                    case errorNoConnection:
                        Toast.makeText(SearchActivity.this, getString(R.string.toast_internet_error), Toast.LENGTH_SHORT).show();
                        break;
                    case successAutocomplete:
                        // A reply still pending when the input was cleared is dropped, so the
                        // cleared list stays empty.
                        if (etSearch.length() == 0) break;
                        addressItems.clear();
                        // Suggestions from a reply replace the previous ones instead of adding to
                        // them.
                        addressItems.addAll(intent.getParcelableArrayListExtra("address_items"));

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new AddressAdapter(SearchActivity.this, addressItems);
                            rvAddresses.setAdapter(adapter);

                        }
                        break;
                    case successGetPlace:
                        AddressItem addressItem = intent.getParcelableExtra("address_item");
                        // The detailed item goes through onAddressClick again, where it is saved
                        // and returned when it now has coordinates.
                        onAddressClick(addressItem);
                        break;
                }
            }
        }
    }

    /**
     * RESULT_CANCELED with no data tells the caller that no address was picked.
     */
    private void finishCanceled(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The AddressItem is returned under EXTRA_ADDRESS together with RESULT_OK.
     */
    private void finishOk(AddressItem item){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, item);
        setResult(RESULT_OK, intent);
        finish();
    }
}
