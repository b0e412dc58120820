/*
 * Shows a drawer list of four tool actions under a header with the current login and an
 * account-manager button, and routes each tap to another screen, to a parent callback, or to a
 * phone-contact dialog. The list rows come from a string array paired by position with four icons,
 * and ActionIndex maps those positions to actions, so all three must stay in the same order. The
 * parent fragment is cast to TrackFragment so its drawers can be closed before settings, reports
 * or the account manager open, and it is also read as the ToolsFragmentCallback for the browser
 * action. The call action builds three contact entries from AccountUtils and shows them in a
 * dialog. Each contact opens a second dialog of its numbers, which dials through ACTION_CALL once
 * CALL_PHONE is granted.
 */
package com.jalvodex.monitor.activities.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.ui.reportList.ReportListActivity;
import com.jalvodex.monitor.activities.AccountManagerActivity;
import com.jalvodex.monitor.activities.SettingsActivity;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.view.adapters.ToolsAdapter;
import com.mapbox.mapboxsdk.Mapbox;

import java.util.ArrayList;

public class ToolsFragment extends ListFragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach; the list, the dialogs and their click handlers all
     * read it, so they rely on the fragment still being attached.
     */
    Context mContext;
    private ToolsFragmentCallback actionListener;
    /**
     * Request code for the activity's permission request; the result goes to the activity and
     * nothing here retries the call, so after granting, the user must tap the number again.
     */
    private static final int REQUEST_CALL_PERMISSION = 25;

    @Override
    public void onAttach(Context context) {
        mContext = context;
        // The parent fragment doubles as the callback; a parent that does not implement
        // ToolsFragmentCallback throws ClassCastException here, while having no parent leaves the
        // field null, which the browser branch checks.
        actionListener = (ToolsFragmentCallback) getParentFragment();
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.userName)).setText(AccountUtils.getCurrLogin(requireContext()));
        view.findViewById(R.id.accountManager).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row i pairs actions[i] with actionIcons[i], and the tapped index is compared with
        // ActionIndex, so reordering the string array means reordering the icon array and
        // ActionIndex too.
        String[] actions = mContext.getResources().getStringArray(R.array.array_tools);
        int[] actionIcons = new int[]{R.drawable.ic_report, R.drawable.ic_browser, R.drawable.ic_settings, R.drawable.ic_call};
        ToolsAdapter toolsAdapter = new ToolsAdapter(actions, actionIcons, mContext);
        setListAdapter(toolsAdapter);
        getListView().setOnItemClickListener((adapterView, view, index, id) -> {
            if (index == ActionIndex.CALL) {
                AnalyticsWrapper.getInstance().sendEvent("maps", "click", "call");
                // Manager phones are stored comma-separated; for example "111,222" gives two
                // entries, while a string with no comma gives a one-element array, so phones[0]
                // always exists.
                String[] phones = AccountUtils.getManagerPhone(getContext()).split(",");
                String techSupport = AccountUtils.getTechSupport(getContext());
                String bookkeepingSupport = AccountUtils.getBookkeepingSupport(getContext());
                // The list always holds exactly three entries, in the order tech support,
                // bookkeeping, personal manager, and the getView switch and the inner-dialog
                // titles rely on that order by position.
                ArrayList<String> managers = new ArrayList<>();
                managers.add(techSupport);
                managers.add(bookkeepingSupport);
                // With two manager numbers the entry becomes "Velcom: 111,MTS: 222", keeping the
                // comma so the inner dialog can split it into one labelled number per row.
                if (phones.length > 1)
                    managers.add("Velcom: " + phones[0] + ",MTS: " + phones[1]);
                else
                    managers.add(phones[0]);

                String[] items = new String[managers.size()];
                managers.toArray(items);
                // Each custom row shows a fixed name and description for its position plus the
                // phone text taken from items.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_phone, items) {
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        int layoutId = R.layout.item_phone;
                        ViewHolder holder;
                        // Inflates through the application context held by Mapbox rather than
                        // through the dialog's context.
                        LayoutInflater inflater = (LayoutInflater) Mapbox.getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A recycled row keeps its ViewHolder in the tag, so findViewById runs
                        // only when a row is first inflated.
                        if (convertView == null) {
                            convertView = inflater.inflate(layoutId, null);
                            holder = new ViewHolder();
                            holder.name = convertView.findViewById(R.id.name);
                            holder.desc = convertView.findViewById(R.id.desc);
                            holder.phone = convertView.findViewById(R.id.phone);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        switch (position) {
                            case 0:
                                holder.name.setText(getString(R.string.string_techSupport));
                                holder.desc.setText(getString(R.string.string_techSupport_desc));
                                holder.phone.setText(items[0]);
                                break;
                            case 1:
                                holder.name.setText(getString(R.string.string_BookKeeping));
                                holder.desc.setText(getString(R.string.string_BookKeeping_desc));
                                holder.phone.setText(items[1]);
                                break;
                            case 2:
                                holder.name.setText(getString(R.string.string_personalManager));
                                holder.desc.setText(getString(R.string.string_personalManager_desc));
                                // A two-number entry is shown with one labelled number per line by
                                // turning the comma into a newline.
                                if (phones.length > 1)
                                    holder.phone.setText(items[2].replace(",", "\n"));
                                else
                                    holder.phone.setText(items[2]);
                                break;
                        }
                        return convertView;
                    }

                    class ViewHolder {
                        TextView name, desc, phone;
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, (dialogInterface, item) -> {
                    if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + phones[item]));
                            mContext.startActivity(callIntent);
                        } else
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                    }
                });

                // Tapping a contact opens a second dialog listing its numbers
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title follows the same position order as the managers list.
                        AlertDialog.Builder innerBuilder = new AlertDialog.Builder(mContext);
                        switch (which) {
                            case 0:
                                innerBuilder.setTitle(getString(R.string.string_techSupport));
                                break;
                            case 1:
                                innerBuilder.setTitle(getString(R.string.string_BookKeeping));
                                break;
                            case 2:
                                innerBuilder.setTitle(getString(R.string.string_personalManager));
                                break;
                        }
                        // Each comma-separated piece becomes a row, so a support string holding
                        // several numbers gives several rows and a single value gives one.
                        innerBuilder.setItems(items[which].split(","), (dialog1, item) -> {
                            // Nothing happens on devices without telephony, and without CALL_PHONE
                            // the permission is requested instead of dialling.
                            if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    // The dialled number is cut from the chosen piece: the text
                                    // before the first slash if there is one, else the segment
                                    // after the first colon, else the whole piece; for example
                                    // "MTS: 222" dials " 222" and "111/2" dials "111".
                                    if (items[which].split(",")[item].contains("/"))
                                        callIntent.setData(Uri.parse("tel:" + items[which].split(",")[item].split("/")[0]));
                                    else if (items[which].split(",")[item].contains(":")) {
                                        String num = items[which].split(",")[item].split(":")[1];
                                        callIntent.setData(Uri.parse("tel:" + num));
                                    } else
                                        callIntent.setData(Uri.parse("tel:" + items[which].split(",")[item]));
                                    mContext.startActivity(callIntent);
                                } else
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                            }
                        });
                        // Cancel dismisses the outer contact dialog as well, and the inner dialog
                        // closes by itself as AlertDialog buttons do.
                        innerBuilder.setPositiveButton(R.string.string_cancel, (dialogInterface, i) -> {
                            dialog.dismiss();
                        });
                        innerBuilder.show();
                    }
                });
                // Cancel on the contact list only closes that dialog.
                builder.setPositiveButton(R.string.string_cancel, (dialogInterface, which) -> dialogInterface.dismiss());
                Dialog phoneDialog = builder.create();
                phoneDialog.show();
            } else if (index == ActionIndex.SETTINGS) {
                startActivity(new Intent(mContext, SettingsActivity.class));
                ((TrackFragment) getParentFragment()).closeDrawers();
                AnalyticsWrapper.getInstance().sendEvent("maps", "click", "settings");
            } else if (index == ActionIndex.SHOW_IN_BROWSER) {
                // The field is null when the fragment has no parent, and then the tap does
                // nothing.
                if (actionListener != null)
                    actionListener.openInBrowser();
            } else if (index == ActionIndex.REPORT) {
                startActivity(new Intent(mContext, ReportListActivity.class));
                ((TrackFragment) getParentFragment()).closeDrawers();
            }
        });
        toolsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the account-manager header view is registered with this listener, so any other id
        // falls through.
        switch (v.getId()) {
            case R.id.accountManager: {
                ((TrackFragment) getParentFragment()).closeDrawers();
                startActivity(new Intent(requireContext(), AccountManagerActivity.class));

                break;
            }
        }
    }


    /**
     * Implemented by the parent fragment and called when the SHOW_IN_BROWSER row is tapped.
     */
    public interface ToolsFragmentCallback {
        void openInBrowser();
    }

    /**
     * Positions of the rows in R.array.array_tools and in the icon array built in
     * onActivityCreated.
     */
    public interface ActionIndex {
        int REPORT = 0;
        int SHOW_IN_BROWSER = 1;
        int SETTINGS = 2;
        int CALL = 3;
    }
}
