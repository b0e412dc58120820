/*
 * Screen where the user picks a report type, edits its settings and requests the report as PDF or
 * Excel. The current report type lives in ReportNewViewModel, and every emission rebuilds the
 * settings list and the format buttons. A setting click opens one of several editors: a date
 * picker activity, the device multi-select activity, a popup of preset ranges, a multiple-choice
 * dialog or InputSettingDialog. Each result is written back through the view model at the
 * setting's list position. For child activities, that position is parked in the view model's
 * lastSettingIndex before launch and read back in onActivityResult.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.Option;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.jalvodex.monitor.ac.service.ReportStatusUpdateService;
import com.jalvodex.monitor.ac.ui.activity.BaseAppActivity;
import com.jalvodex.monitor.ac.ui.deviceMultiSelect.MultiSelectActivity;
import com.jalvodex.monitor.databinding.ActivityReportNewBinding;
import com.jalvodex.monitor.databinding.DialogReportTypeListBinding;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.utils.DateUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.jalvodex.monitor.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReportNewActivity extends BaseAppActivity {

    public static final int REQUEST_CODE_NEW_REPORT = 2001;

    private ActivityReportNewBinding binding;
    private ReportNewViewModel viewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initUI runs before viewModel is assigned. Its click lambdas read viewModel only when
        // clicked, which cannot happen before onCreate returns.
        initUI();

        viewModel = new ViewModelProvider(this).get(ReportNewViewModel.class);
        subscribeUi();
    }

    private void initUI() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        binding.pdf.setOnClickListener(view -> requestNewReport(DataType.pdf));
        binding.excel.setOnClickListener(view -> requestNewReport(DataType.excel));
        binding.reportTypeContainer.setOnClickListener(view -> openChooseReportTypeDialog());
        binding.reportSettings.addItemDecoration(new DividerItemDecoration(this));
        // Item animations are off for the settings list, which is replaced with a new adapter on
        // every change of the current type.
        binding.reportSettings.setItemAnimator(null);
    }

    private void subscribeUi() {
        // The observer body is empty; the list is read later with getValue() in
        // openChooseReportTypeDialog.
        viewModel.getReportTypeListLiveData().observe(this, reportTypeList -> {});
        viewModel.getCurrReportTypeLiveData().observe(this, (reportType -> {
            binding.reportType.setText(reportType.getName());
            binding.pdf.setVisibility(reportType.isPdf() ? View.VISIBLE : View.GONE);
            binding.excel.setVisibility(reportType.isExcel() ? View.VISIBLE : View.GONE);

            // A new adapter is built on each emission, so every row is bound again from the
            // emitted settings. This includes the case where the view model's setters mutate and
            // re-emit the same object.
            SettingsAdapter adapter = new SettingsAdapter(this, settingsListener);
            binding.reportSettings.setAdapter(adapter);
            adapter.submitList(reportType.getSettings());
        }));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow cancels just like back, then still hands the item to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            onCanceledResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base implementation is not called; the screen sets RESULT_CANCELED and finishes.
        onCanceledResult();
    }

    public void requestNewReport(DataType dataType) {
        // Validation comes first: a non-empty message from checkInput is shown and no request is
        // sent.
        String error = viewModel.checkInput(this);
        if(!StringUtils.isEmpty(error)) {
            showErrorMessage(error);
        } else {
            // Each call observes a new LiveData from the repository. LOADING shows progress, and
            // every failure status hides it and shows its own message.
            viewModel.requestNewReport(dataType).observe(this, newReportResponseResource -> {
                switch (newReportResponseResource.status) {
                    case AUTHORIZATION_FAILED:
                        hideProgress();
                        showErrorMessage(getString(R.string.toast_authentication_error));
                        break;
                    case NO_INTERNET:
                        hideProgress();
                        showErrorMessage(getString(R.string.toast_internet_error));
                        break;
                    case ERROR:
                        hideProgress();
                        showErrorMessage(getString(R.string.toast_error));
                        break;
                    case LOADING:
                        showProgress();
                        break;
                    case SUCCESS:
                        // Status tracking for the report in the requested format starts only when
                        // the response carries a report, and only then does the screen close with
                        // RESULT_OK.
                        if(newReportResponseResource.data != null &&
                                newReportResponseResource.data.getReport() != null) {
                            startService(ReportStatusUpdateService.getStartUpdateService(this,
                                    newReportResponseResource.data.getReport(),
                                    dataType));
                            onSuccessResult();
                        }
                        break;
                }
            });
        }
    }

    private void onSuccessResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onCanceledResult() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled child activity only resets the parked index. The switch below runs only
        // for a non-cancelled result, whose data intent it reads.
        if (resultCode == Activity.RESULT_CANCELED) {
            viewModel.setLastSettingIndex(0);
            return;
        }
        // Each branch writes to the setting at the index parked before launch, then resets the
        // index to 0.
        switch (requestCode) {
            case MultiSelectActivity.SELECT_DEVICES_REQUEST:
                ArrayList<Device> deviceList = data.getParcelableArrayListExtra(MultiSelectActivity.KEY_SELECTED_DEVICE_LIST);
                viewModel.setSelectedDeviceList(viewModel.getLastSettingIndex(), deviceList);
                viewModel.setLastSettingIndex(0);
                break;
            case DATE_FROM_REQUEST:
                // A missing timestamp extra reads as 0.
                viewModel.setDateFrom(viewModel.getLastSettingIndex(),
                        data.getLongExtra(ActivityDateTimePicker.KEY_TIMESTAMP, 0));
                viewModel.setLastSettingIndex(0);
                break;
            case DATE_TO_REQUEST:
                viewModel.setDateTo(viewModel.getLastSettingIndex(),
                        data.getLongExtra(ActivityDateTimePicker.KEY_TIMESTAMP, 0));
                viewModel.setLastSettingIndex(0);
                break;
        }
    }

    public void openChooseReportTypeDialog() {
        List<ReportType> list = viewModel.getReportTypeListLiveData().getValue();
        // A null list means the repository has not delivered any types yet.
        if (list == null || list.isEmpty()) {
            showErrorMessage(getString(R.string.string_no_reports_type));
        } else {
            DialogReportTypeListBinding listBinding = DialogReportTypeListBinding.inflate(getLayoutInflater());

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.string_report_type)
                    .setView(listBinding.getRoot())
                    .setNegativeButton(R.string.string_cancel, null)
                    .create();

            // Picking a type goes through initCurrReportType, which carries the current dates and
            // devices over to the new type.
            ReportTypeAdapter adapter = new ReportTypeAdapter(this, list, (item) -> {
                viewModel.initCurrReportType(item);
                dialog.dismiss();
            });
            listBinding.reports.setAdapter(adapter);

            listBinding.search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change of the search text filters the adapter's list of types.
                    adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            dialog.show();

        }
    }

    /**
     * Routes clicks on each setting row to its editor. position is the row's index in the current
     * type's settings list, which every view model setter uses.
     */
    private SettingsAdapter.SettingsListener settingsListener = new SettingsAdapter.SettingsListener() {
        @Override
        public void onDateFromClick(Setting setting, int position) {
            // The picker's result arrives without the position, so it is parked in the view model
            // first. The picker opens at the setting's current from-date.
            viewModel.setLastSettingIndex(position);
            startActivityForResult(ActivityDateTimePicker.getStartIntent(ReportNewActivity.this,
                    setting.getDateFrom()), DATE_FROM_REQUEST);
        }

        @Override
        public void onDateToClick(Setting setting, int position) {
            viewModel.setLastSettingIndex(position);
            startActivityForResult(ActivityDateTimePicker.getStartIntent(ReportNewActivity.this,
                    setting.getDateTo()), DATE_TO_REQUEST);
        }

        @Override
        public void onDateMoreClick(View view, Setting setting, int position) {
            showDateMorePopupMenu(view, position);
        }

        @Override
        public void onSelectClick(Setting setting, int position) {
            showSelectDialog(setting, position);
        }

        @Override
        public void onTextClick(Setting setting, int position) {
            showInputDialog(setting, position);
        }

        @Override
        public void onObjectClick(Setting setting, int position) {
            viewModel.setLastSettingIndex(position);
            // The multi-select activity starts from the setting's current device list, and its
            // result comes back under SELECT_DEVICES_REQUEST.
            startActivityForResult(MultiSelectActivity.getStartIntent(ReportNewActivity.this, setting.getSelectedDeviceList()), MultiSelectActivity.SELECT_DEVICES_REQUEST);
        }
    };

    final private int DATE_FROM_REQUEST = 901;
    final private int DATE_TO_REQUEST = 902;

    /**
     * Presets write both ends of the range at once. The current week runs from
     * DateUtils.getStartCurrWeek to the end of today, not to a week end.
     */
    private void showDateMorePopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.today:
                    viewModel.setDateFromTo(position, DateUtils.getStartCurrDay(), DateUtils.getEndCurrDay());
                    return true;
                case R.id.yesterday:
                    viewModel.setDateFromTo(position, DateUtils.getStartPrevDay(), DateUtils.getEndPrevDay());
                    return true;
                case R.id.current_week:
                    viewModel.setDateFromTo(position, DateUtils.getStartCurrWeek(), DateUtils.getEndCurrDay());
                    return true;
                case R.id.last_week:
                    viewModel.setDateFromTo(position, DateUtils.getStartPrevWeek(), DateUtils.getEndPrevWeek());
                    return true;
            }
            // Items not handled above are reported as unhandled.
            return false;
        });

        popupMenu.inflate(R.menu.date_more_menu);
        popupMenu.show();
    }

    private void showInputDialog(Setting setting, int position) {
        // The position is captured by the lambda, so this path does not use lastSettingIndex.
        InputSettingDialog.newInstance(setting, (text) -> viewModel.setText(position, text))
                .show(getSupportFragmentManager(), null);
    }

    private void showSelectDialog(Setting setting, int position) {
        // items and checkedItems run parallel to setting.getOptions(), so the dialog's index which
        // is the option's index.
        String[] items = new String[setting.getOptions().size()];
        boolean[] checkedItems = new boolean[setting.getOptions().size()];
        for(int i = 0; i < setting.getOptions().size(); i++) {
            Option option = setting.getOptions().get(i);
            items[i] = option.getName();
            checkedItems[i] = option.isChecked();
        }

        new AlertDialog.Builder(this)
                .setTitle(StringUtils.isEmpty(setting.getLabel()) ?
                        (StringUtils.isEmpty(setting.getPlaceholder()) ? "" : setting.getPlaceholder())
                        : setting.getLabel())
                .setMultiChoiceItems(items,
                        checkedItems,
                        (dialog, which, isChecked) -> checkedItems[which] = isChecked)
                .setPositiveButton(R.string.string_ok, (dialog, which) -> viewModel.setSelect(position, checkedItems))
                .setNegativeButton(R.string.string_cancel, null)
                .show();
    }
}
